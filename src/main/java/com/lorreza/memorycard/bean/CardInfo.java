package com.lorreza.memorycard.bean;

import java.util.ArrayList;

/**
 * 关卡文件内容：版本号和关卡列表
 */
public class CardInfo {
    private int version;//版本号
    /**
     * Empty, not null, when the file has no "level" array, so callers can addAll it.
     */
    private ArrayList<CardLevelBean> cardList = new ArrayList<>();//关卡列表

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ArrayList<CardLevelBean> getCardList() {
        return cardList;
    }

    public void setCardList(ArrayList<CardLevelBean> cardList) {
        this.cardList = cardList;
    }
}
