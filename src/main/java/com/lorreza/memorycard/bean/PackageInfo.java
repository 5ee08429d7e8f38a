package com.lorreza.memorycard.bean;

/**
 * 道具信息
 */
public class PackageInfo {
    /**
     * 0 is diamonds, 1 to 6 are the items, the same numbering as ResUtil.getResIdByPos.
     */
    private int position;//道具位置
    private int num;//道具数量
    private boolean select = false;//是否选中

    public PackageInfo(int position, int num) {
        this.position = position;
        this.num = num;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
