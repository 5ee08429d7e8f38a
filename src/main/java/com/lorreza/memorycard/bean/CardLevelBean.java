/*
 * Serializable settings for one level: board size, card background and image resources, game mode
 * and order, a limit, the effect list, and extra viewing time. It holds only getters and setters
 * and does no checking, so callers must handle unset values: 0 for most ints, null for the strings
 * and the effect list.
 */
package com.lorreza.memorycard.bean;

import java.io.Serializable;
import java.util.ArrayList;
import com.lorreza.memorycard.constants.EffectConstant;

public class CardLevelBean implements Serializable{
    /**
     * Kept as text, not boolean, so readers have to compare the string themselves; null when never
     * set.
     */
    private String dismiss;//是否Action首次消失,true代表不消失
    private String show;//是否每次都显示toast,true代表每次都显示
    private int cardid;//id
    private int cardnum;//卡牌数目
    private int verticalnum;
    private int cardbg;//卡牌背景
    private int cardres;//卡牌资源列表
    private int resstart;//卡牌资源起始值
    private int resnum;//资源个数
    /**
     * Defaults to step mode (1); EffectConstant.LEVEL_MODE_TIME (2) is the other mode.
     */
    private int cardMode = EffectConstant.LEVEL_MODE_STEP;//游戏模式
    /**
     * -1 marks a level with no order set.
     */
    private int order = -1;//模式顺序
    private int limit;//限制条件
    /**
     * Null until setEffects is called; the getter returns this same list, not a copy.
     */
    private ArrayList<EffectInfo> effects;//效果列表
    /**
     * 0 by default, meaning no extra viewing time.
     */
    private int seetime = 0;//查看更多时间

    public int getSeetime() {
        return seetime;
    }

    public void setSeetime(int seetime) {
        this.seetime = seetime;
    }

    public String getDismiss() {
        return dismiss;
    }

    public void setDismiss(String dismiss) {
        this.dismiss = dismiss;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public int getVerticalnum() {
        return verticalnum;
    }

    public void setVerticalnum(int verticalnum) {
        this.verticalnum = verticalnum;
    }

    public int getCardid() {
        return cardid;
    }

    public void setCardid(int cardid) {
        this.cardid = cardid;
    }

    public int getCardnum() {
        return cardnum;
    }

    public void setCardnum(int cardnum) {
        this.cardnum = cardnum;
    }

    public int getCardbg() {
        return cardbg;
    }

    public void setCardbg(int cardbg) {
        this.cardbg = cardbg;
    }

    public int getCardres() {
        return cardres;
    }

    public void setCardres(int cardres) {
        this.cardres = cardres;
    }

    public int getResstart() {
        return resstart;
    }

    public void setResstart(int resstart) {
        this.resstart = resstart;
    }

    public int getResnum() {
        return resnum;
    }

    public void setResnum(int resnum) {
        this.resnum = resnum;
    }

    public int getCardMode() {
        return cardMode;
    }

    public void setCardMode(int cardMode) {
        this.cardMode = cardMode;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public ArrayList<EffectInfo> getEffects() {
        return effects;
    }

    public void setEffects(ArrayList<EffectInfo> effects) {
        this.effects = effects;
    }
}
