package com.lorreza.memorycard.bean;

/**
 * 抽奖转盘上的奖品
 */
public class Prize {
    /**
     * A package position (0 diamonds, 1 to 6 items) for a win; negative for no prize (-1) or a
     * free spin (-2).
     */
    private int position;//奖品对应的道具位置
    private int nameId;//名称字符串资源
    private int imgId;//图片资源
    private int num;//数量

    public Prize(int position, int nameId, int imgId, int num) {
        this.position = position;
        this.nameId = nameId;
        this.imgId = imgId;
        this.num = num;
    }

    public int getPosition() {
        return position;
    }

    public int getImgId() {
        return imgId;
    }

    public int getNum() {
        return num;
    }
}
