/*
 * Always gives three star cells and lights the first starNum of them. For example, with starNum 2,
 * cells 0 and 1 use the lit drawable and cell 2 uses the grey one.
 */
package com.lorreza.memorycard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.util.PGUtil;

/**
 * 关卡的三颗星，前starNum颗点亮
 */
public class LevelStarAdapter extends BaseAdapter {
    private static final int STAR_COUNT = 3;
    private Context context;
    private int starNum;
    private int starSize;

    public LevelStarAdapter(Context context, int starNum) {
        this.context = context;
        this.starNum = starNum;
        starSize = PGUtil.dp2px(15);
    }

    @Override
    public int getCount() {
        return STAR_COUNT;
    }

    @Override
    public Object getItem(int i) {
        // Returns whether star i is lit. A starNum of 0 or less lights none, and 3 or more lights
        // all three.
        return i < starNum;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView star;
        if (view == null) {
            star = new ImageView(context);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // AbsListView params are used because the ImageView goes straight into the adapter's
            // list view as a cell. MATCH_PARENT fills the cell width, and the height is fixed at
            // 15dp.
            star.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, starSize));
        } else {
            star = (ImageView) view;
        }
        star.setImageResource(i < starNum ? R.drawable.level_star : R.drawable.level_star_gray);
        return star;
    }
}
