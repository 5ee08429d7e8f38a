/*
 * Fills the grid cells for one page of action levels. Each cell is square, a fifth of the screen
 * width after 112dp, and shows the shared background image from the .mc/action/actionres folder. A
 * level counts as unlocked when its card id is no greater than the cid of the last entry in the
 * action pass list. An unlocked cell shows its number and a star row, with the star count read
 * from the pass list at the level's overall position.
 */
package com.lorreza.memorycard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.bean.CardLevelBean;
import com.lorreza.memorycard.util.FileUtil;
import com.lorreza.memorycard.util.ImageUtil;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.PassLevelFileUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ActionLevelAdapter extends BaseAdapter {
    private ArrayList<CardLevelBean> cardLevelBeans;
    private Context context;
    private int imageSize;
    private int starWidth;
    private String bgPath;
    private int page;

    public ActionLevelAdapter(Context context, ArrayList<CardLevelBean> cardLevelBeans, int page) {
        this.context = context;
        this.cardLevelBeans = cardLevelBeans;
        this.page = page;
        // For example, a 1080px-wide screen where dp2px(112) gives 336 yields (1080 - 336) / 5 =
        // 148px per cell, using integer division.
        this.imageSize = (CardApp.getmSWidth() - PGUtil.dp2px(112))/5;
        this.starWidth = PGUtil.dp2px(15)*3;
        bgPath = FileUtil.getSdPath() + "/.mc/action/actionres/action_item_bg.png";
    }

    @Override
    public int getCount() {
        return cardLevelBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return cardLevelBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder h;
        // Size and background are set only when a view is first inflated. Every cell shares them,
        // so recycled views keep them.
        if (view == null) {
            h = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.level_item, null);
            h.iv = (ImageView) view.findViewById(R.id.level_image);
            ViewGroup.LayoutParams layoutParams = h.iv.getLayoutParams();
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;
            h.iv.setLayoutParams(layoutParams);
            Glide.with(context).load(bgPath).into(h.iv);
            h.tv = (LinearLayout) view.findViewById(R.id.level_text);
            h.level_star = (GridView) view.findViewById(R.id.level_star);
            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }
        int cardId = cardLevelBeans.get(i).getCardid();
        // The pass list must hold at least one entry here. Its last cid is the highest level
        // reached, for example 12.
        int lastPassId = PassLevelFileUtil.getAction().passList.get(PassLevelFileUtil.getAction().passList.size()-1).getCid();
        // With lastPassId 12, card 12 is shown unlocked and card 13 is shown locked.
        if (cardId <= lastPassId) {//已解锁
            // Clears any number view left by the level this view showed before being recycled.
            h.tv.removeAllViews();
            h.tv.setVisibility(View.VISIBLE);
            h.tv.addView(ImageUtil.getNumView(context, cardId, 15, "level"));
            h.level_star.setVisibility(View.VISIBLE);
            // Treats the pass list index as the level's position across all pages: page 1, cell 3
            // reads entry 1*45+3 = 48.
            int pos = page*ActionFragmentAdapter.ONE_PAGE_COUNT + i;
            h.level_star.setAdapter(new LevelStarAdapter(context, PassLevelFileUtil.getAction().passList.get(pos).getStarnum()));
        } else {
            // A view recycled from an unlocked level hides its number and stars again.
            h.tv.setVisibility(View.GONE);
            h.level_star.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Keeps the three looked-up child views on the cell's tag, so recycled cells skip
     * findViewById.
     */
    class ViewHolder {
        ImageView iv;
        LinearLayout tv;
        GridView level_star;
    }
}
