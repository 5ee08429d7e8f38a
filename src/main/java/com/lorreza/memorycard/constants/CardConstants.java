/*
 * Integer codes for board item kinds (POS_*), with -1 meaning none, and for card status: closed 0,
 * open 1, deleted 2.
 */
package com.lorreza.memorycard.constants;

public class CardConstants {
    public static final int POS_NULL = -1;
    public static final int POS_STEP = 1;

    public static final int POS_BOMB = 2;
    public static final int POS_MAGIC = 3;
    public static final int POS_HOLE = 4;
    /**
     * Diamond uses 0, which comes before POS_STEP in value.
     */
    public static final int POS_DIAMOND = 0;
    public static final int POS_LAMP = 5;
    public static final int POS_HAMMER = 6;
    public static final int CARD_STATUS_CLOSE = 0;//卡牌关闭
    public static final int CARD_STATUS_OPEN = 1;//卡牌打开
    public static final int CARD_STATUS_DELETE = 2;//卡牌删除

}
