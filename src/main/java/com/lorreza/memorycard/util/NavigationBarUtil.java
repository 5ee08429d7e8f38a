/*
 * Looks up the platform's own dimension resources by name to get bar heights in pixels.
 */
package com.lorreza.memorycard.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 获取状态栏和导航栏的高度
 */
public class NavigationBarUtil {

    /**
     * 状态栏高度(px)，取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    /**
     * 导航栏高度(px)，取不到时为0
     */
    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        Resources res = context.getResources();
        int resId = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the name is not found, so a device without that resource
        // gives 0 instead of an exception.
        return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }
}
