/*
 * Turns a list of PackageInfo into grid cells. Each cell is a centred LinearLayout holding the
 * item's icon and its count as "x" plus the number, for example "x3". Subclasses change iconSize
 * and orientation in their constructors. getView reads both only when it builds a new cell, so a
 * reused cell keeps the size and direction it was built with. A ViewHolder in the view's tag keeps
 * the icon and text for rebinding.
 */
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
 * 商品包含的道具：图标和数量，用于商店条目和购买弹窗的GridView
 */
public class ShopEffectGridAdapter extends BaseAdapter {
    protected Context context;
    protected ArrayList<PackageInfo> list;
    protected int iconSize;
    protected int orientation = LinearLayout.HORIZONTAL;//图标和数量的排列方向

    public ShopEffectGridAdapter(Context context, ArrayList<PackageInfo> list) {
        this.context = context;
        this.list = list;
        iconSize = PGUtil.dp2px(30);
    }

    @Override
    public int getCount() {
        // The list is held, not copied, so changes made to it by the caller show up after
        // notifyDataSetChanged.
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
            root.setOrientation(orientation);
            root.setGravity(Gravity.CENTER);
            holder.icon = new ImageView(context);
            holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(holder.icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            holder.num = new TextView(context);
            // The count text takes its colour from a color resource. The icon and text sit side by
            // side unless a subclass changed orientation.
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
