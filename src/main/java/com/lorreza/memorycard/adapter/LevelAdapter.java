/*
 * Fills one page of the level-select grid, showing each level as unlocked or locked. A level is
 * unlocked when its card id is no higher than the card id of the last entry in the pass list.
 * Unlocked cells show the level number and a star row taken from the pass list, with the page
 * number used to find the right entry. Locked cells show a plain locked background.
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
import com.lorreza.memorycard.util.ImageUtil;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.PassLevelFileUtil;

import java.util.ArrayList;

public class LevelAdapter extends BaseAdapter {
    private Context                  context;
    private ArrayList<CardLevelBean> cardLevelBeans;
    private int                      imageSize;
    private int                      starWidth;
    /**
     * Zero-based page index, used with LevelFragmentAdapter.ONE_PAGE_COUNT to turn a grid position
     * into a pass list index.
     */
    private int                      page;   //这是第几页的数据

    public LevelAdapter(Context context, ArrayList<CardLevelBean> beans, int page) {
        this.context = context;
        this.cardLevelBeans = beans;
        this.page = page;
        // Five icons per row after 112 dp of margins; for example, a 1080 px screen at density 3
        // gives (1080 - 336) / 5 = 148 px.
        imageSize = (CardApp.getmSWidth() - PGUtil.dp2px(112)) / 5;
        starWidth = 3 * PGUtil.dp2px(15);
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
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.level_item, null);
            viewHolder.iv = (ImageView) view.findViewById(R.id.level_image);
            //最初获取控件原有参数
            ViewGroup.LayoutParams lp = viewHolder.iv.getLayoutParams();
            lp.width  = imageSize;
            lp.height = imageSize;
            viewHolder.iv.setLayoutParams(lp);
            viewHolder.tv = (LinearLayout) view.findViewById(R.id.level_text);
            viewHolder.level_star = (GridView) view.findViewById(R.id.level_star);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //获取现在的关卡
        int cid = cardLevelBeans.get(i).getCardid();
        // The last entry in the pass list holds the highest level reached, and its card id is the
        // unlock limit.
        int level = PassLevelFileUtil.get().passList.get(PassLevelFileUtil.get().passList.size() - 1).getCid();
        if (cid <= level) {
            //已经通过的
            viewHolder.iv.setImageResource(R.drawable.level_bg);
            // Old number views are removed first, because a recycled cell would otherwise show two
            // numbers.
            viewHolder.tv.removeAllViews();
            viewHolder.tv.setVisibility(View.VISIBLE);
            viewHolder.tv.addView(ImageUtil.getNumView(context, cid, 15, "level"));
            viewHolder.level_star.setVisibility(View.VISIBLE);
            // For example, page 1 and grid position 3 give pass list index 35 + 3 = 38.
            int index = page * LevelFragmentAdapter.ONE_PAGE_COUNT + i;
            viewHolder.level_star.setAdapter(new LevelStarAdapter(context, PassLevelFileUtil.get().passList.get(index).getStarnum()));
        } else {
            // A view recycled from an unlocked level goes back to the locked look.
            viewHolder.iv.setImageResource(R.color.level_locked);
            viewHolder.tv.setVisibility(View.GONE);
            viewHolder.level_star.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    class ViewHolder {
        ImageView iv;
        LinearLayout tv;
        GridView level_star;
    }

}
