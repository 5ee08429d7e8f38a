/*
 * Reuses the shop grid cell with a larger 40dp icon, and stacks the count under the icon instead
 * of beside it.
 */
package com.lorreza.memorycard.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.lorreza.memorycard.bean.PackageInfo;
import com.lorreza.memorycard.util.PGUtil;

import java.util.ArrayList;

/**
 * 新手奖励：每格一个道具图标，下方是数量
 */
public class RewardAdapter extends ShopEffectGridAdapter {

    public RewardAdapter(Context context, ArrayList<PackageInfo> list) {
        super(context, list);
        iconSize = PGUtil.dp2px(40);
        orientation = LinearLayout.VERTICAL;
    }
}
