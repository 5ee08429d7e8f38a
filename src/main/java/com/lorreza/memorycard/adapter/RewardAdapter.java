package com.lorreza.memorycard.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.bean.PackageInfo;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.ResUtil;

import java.util.ArrayList;

/**
 * 新手奖励：每格一个道具图标，下方是数量
 */
public class RewardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PackageInfo> list;
    private int iconSize;

    public RewardAdapter(Context context, ArrayList<PackageInfo> list) {
        this.context = context;
        this.list = list;
        iconSize = PGUtil.dp2px(40);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.icon = new ImageView(context);
            holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(holder.icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            holder.num = new TextView(context);
            holder.num.setTextColor(ResUtil.getColor(R.color.color_ff3e62));
            root.addView(holder.num);
            view = root;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PackageInfo info = list.get(i);
        holder.icon.setImageResource(ResUtil.getResIdByPos(info.getPosition()));
        holder.num.setText("x" + info.getNum());
        return view;
    }

    class ViewHolder {
        ImageView icon;
        TextView num;
    }
}
