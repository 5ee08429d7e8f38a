/*
 * Integer codes for card effects, 0 through 10, with -1 (NO_EFFECT, Card's default) meaning none,
 * plus the two level modes: step 1 and time 2.
 */
package com.lorreza.memorycard.constants;

public class EffectConstant {
    //核弹效果
    public static final int BOMB_EFFECT = 0;
    //魔术方杖
    public static final int VERTICAL_EFFECT = 1;
    //十字镭射
    public static final int HORIZONTAL_EFFECT = 2;
    //回力镖
    public static final int BLACKHOLE_EFFECT = 3;
    //狂热引擎
    public static final int HAMMER_EFFECT = 4;
    //增牌
    public static final int ADDSREP_EFFECT = 5;
    //时间停止
    public static final int TIMESTOP_EFFECT = 6;
    //天降正义
    public static final int LIGNT_EFFECT = 7;
    //双记忆
    public static final int MEMORY_EFFECT = 8;
    //滑稽砍
    public static final int SLASH_EFFECT = 9;
    //砍砍砍
    public static final int BACKSLASH_EFFECT = 10;
    //没有额外效果
    public static final int NO_EFFECT = -1;

    /**
     * CardLevelBean defaults to step mode.
     */
    public static final int LEVEL_MODE_STEP = 1;
    public static final int LEVEL_MODE_TIME = 2;
}
