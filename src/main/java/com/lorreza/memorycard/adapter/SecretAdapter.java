/*
 * Shows only the item icon of each PackageInfo, one cell per entry. The parent's icon-and-count
 * cell is replaced by a bare ImageView, which is reused as it is.
 */
package com.lorreza.memorycard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lorreza.memorycard.bean.PackageInfo;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.ResUtil;

import java.util.ArrayList;

/**
 * 签到神秘大奖的道具图标，一列一个。The names and counts are in the cell's text below it.
 */
public class SecretAdapter extends ShopEffectGridAdapter {

    public SecretAdapter(Context context, ArrayList<PackageInfo> list) {
        super(context, list);
        // Set after super so it overrides the parent's 30dp. Here it is the cell height, while the
        // width fills the column.
        iconSize = PGUtil.dp2px(20);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView icon;
        if (view == null) {
            icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, iconSize));
        } else {
            icon = (ImageView) view;
        }
        icon.setImageResource(ResUtil.getResIdByPos(list.get(i).getPosition()));
        return icon;
    }
}
