/*
 * Static helpers that use the application Context from CardApp to turn game identifiers into
 * Android resources. Item-position constants from CardConstants map to name strings, title and
 * intro strings, and drawables, and getPosByResId maps those drawables back to positions. Effect
 * constants from EffectConstant map to drawables. The remaining helpers look up resources by name,
 * read image dimensions, and fetch dimensions, colors and strings.
 */
package com.lorreza.memorycard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.constants.CardConstants;
import com.lorreza.memorycard.constants.EffectConstant;

public class ResUtil {
    public static Context getContext(){
        return CardApp.getContext();
    }
    /**
     * 根据道具位置获取名称字符串资源
     *
     * @param position
     * @return
     */
    public static int getStringResIdByPos(int position) {
        // Unknown positions fall back to the diamond name.
        int stringResId = R.string.diamond_str;
        switch (position) {
            case CardConstants.POS_DIAMOND:
                stringResId = R.string.diamond_str;
                break;
            case CardConstants.POS_STEP:
                stringResId = R.string.add_step_str;
                break;
            case CardConstants.POS_BOMB:
                stringResId = R.string.bomb_str;
                break;
            case CardConstants.POS_MAGIC:
                stringResId = R.string.magic_str;
                break;
            case CardConstants.POS_HOLE:
                stringResId = R.string.hole_str;
                break;
            case CardConstants.POS_LAMP:
                stringResId = R.string.lamp_str;
                break;
            case CardConstants.POS_HAMMER:
                stringResId = R.string.hammer_str;
                break;
        }
        return stringResId;
    }
    /**
     * 根据道具标识获取标题名称和介绍
     *
     * @param index
     * @return
     */
    public static int[] getTitleIntroByPos(int index) {
        // Index 0 holds the title string id and index 1 the intro string id. For an unknown index
        // both stay 0, the int array default.
        int[] res = new int[2];
        switch (index) {
            case CardConstants.POS_DIAMOND:
                res[0] = R.string.diamond_str;
                res[1] = R.string.intro_diamond;
                break;
            case CardConstants.POS_STEP:
                res[0] = R.string.add_step_str;
                res[1] = R.string.intro_step;
                break;
            case CardConstants.POS_BOMB:
                res[0] = R.string.bomb_str;
                res[1] = R.string.intro_bomb;
                break;
            case CardConstants.POS_MAGIC:
                res[0] = R.string.magic_str;
                res[1] = R.string.intro_magic;
                break;
            case CardConstants.POS_HOLE:
                res[0] = R.string.hole_str;
                res[1] = R.string.intro_hole;
                break;
            case CardConstants.POS_LAMP:
                res[0] = R.string.lamp_str;
                res[1] = R.string.intro_lamb;
                break;
            case CardConstants.POS_HAMMER:
                res[0] = R.string.hammer_str;
                res[1] = R.string.intro_hammer;
                break;
        }
        return res;
    }
    /**
     * 根据道具位置获取图片资源标识符
     *
     * @param position
     * @return
     */
    public static int getResIdByPos(int position) {
        // Unknown positions fall back to the diamond icon.
        int resId = R.drawable.diamond_icon;
        switch (position) {
            case CardConstants.POS_DIAMOND:
                resId = R.drawable.diamond_icon;
                break;
            case CardConstants.POS_STEP:
                resId = R.drawable.effect_count;
                break;
            case CardConstants.POS_BOMB:
                resId = R.drawable.effect_bomb;
                break;
            case CardConstants.POS_MAGIC:
                resId = R.drawable.effect_magic;
                break;
            case CardConstants.POS_HOLE:
                resId = R.drawable.effect_hole;
                break;
            case CardConstants.POS_LAMP:
                resId = R.drawable.effect_lamp;
                break;
            case CardConstants.POS_HAMMER:
                resId = R.drawable.effect_hammer;
                break;
        }
        return resId;
    }
    /**
     * 根据特效标识创建资源标识符
     *
     * @param effect
     * @return
     */
    public static int getResIdByEffect(int effect) {
        // Starts as effect_count, which the ADDSREP and TIMESTOP cases below keep because they
        // fall through without assigning.
        int resId = R.drawable.effect_count;
        switch (effect) {
            case EffectConstant.BOMB_EFFECT:
                resId = R.drawable.effect_bomb;
                break;
            case EffectConstant.VERTICAL_EFFECT:
                resId = R.drawable.effect_vertical;
                break;
            case EffectConstant.HORIZONTAL_EFFECT:
                resId = R.drawable.effect_horizontal;
                break;
            case EffectConstant.BLACKHOLE_EFFECT:
                resId = R.drawable.effect_hole;
                break;
            case EffectConstant.HAMMER_EFFECT:
                resId = R.drawable.effect_hammer;
                break;
            case EffectConstant.ADDSREP_EFFECT:
            case EffectConstant.TIMESTOP_EFFECT:
                break;
            case EffectConstant.LIGNT_EFFECT:
            case EffectConstant.MEMORY_EFFECT:
                resId = R.drawable.effect_lamp;
                break;
            // Unrecognized effects return -1, not a resource id, so callers must check for it
            // before using the value.
            default:
                resId = -1;
                break;
        }
        return resId;
    }
    /**
     * 将图片资源转化为方位数据
     *
     * @param resId
     * @return
     */
    public static int getPosByResId(int resId) {
        // Reverse of getResIdByPos for item drawables. diamond_icon and any unlisted id both give
        // POS_DIAMOND.
        int pos = CardConstants.POS_DIAMOND;
        switch (resId) {
            case R.drawable.effect_count:
                pos = CardConstants.POS_STEP;
                break;
            case R.drawable.effect_bomb:
                pos = CardConstants.POS_BOMB;
                break;
            case R.drawable.effect_magic:
                pos = CardConstants.POS_MAGIC;
                break;
            case R.drawable.effect_hole:
                pos = CardConstants.POS_HOLE;
                break;
            case R.drawable.effect_lamp:
                pos = CardConstants.POS_LAMP;
                break;
            case R.drawable.effect_hammer:
                pos = CardConstants.POS_HAMMER;
                break;
        }
        return pos;
    }

    /**
     * 根据资源名称获取资源标识符
     *
     * @param resName
     * @param type
     * @return
     */
    public static int getResIdByName(String resName, String type) {
        int resId = 0;
        try {
            // getIdentifier returns 0 when no resource matches the name and type, and 0 is also
            // returned if the lookup throws.
            resId = getContext().getResources().getIdentifier(resName, type,
                    getContext().getPackageName());
        } catch (Exception e) { // 避免在外部报异常
            e.printStackTrace();
        }
        return resId;
    }

    public static int[] getResWH(int resId, int defaultNum) {
        // The defaults survive only if an exception is thrown before the width and height are
        // read.
        int[] resWH = new int[]{defaultNum, defaultNum};
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only bounds are decoded, so no pixel data is allocated and the size is reported in
            // options.outWidth and outHeight.
            options.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeResource(getContext()
                    .getResources(), resId, options);
            resWH[0] = options.outWidth;
            resWH[1] = options.outHeight;
            PGUtil.clearBmp(bmp);
        } catch (Exception e) { // 避免在外部报异常
            e.printStackTrace();
        }
        return resWH;
    }


    public static int getDimen(int dimensId) {
        // Converts the dimension to whole pixels for the current display.
        return getContext().getResources().getDimensionPixelSize(dimensId);
    }

    public static int getColor(int colorResId) {
        return getContext().getResources().getColor(colorResId);
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    /**
     * Fills the string resource's format placeholders from formatArgs.
     */
    public static String getString(int resId, Object... formatArgs) {
        return getContext().getResources().getString(resId, formatArgs);
    }
}
