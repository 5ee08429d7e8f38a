/*
 * Mutable state for one card on the board: its view, grid position, id, face image and image
 * index, status, and the effect and dismiss flag used when its action ends. Status reads and
 * writes both lock on the card, so a status change made on one thread is visible to another.
 */
package com.lorreza.memorycard.bean;

import android.view.View;
import com.lorreza.memorycard.constants.CardConstants;
import com.lorreza.memorycard.constants.EffectConstant;

public class Card {
    private View rootView;//自定义视图
    private int cardPos;//卡牌位置
    private int cardId;//卡牌id
    private int cardRes;//卡牌出现的图片
    private int cardResInt;//卡牌图片对应的序号
    /**
     * Takes the CardConstants status codes, which also include CARD_STATUS_DELETE (2).
     */
    private int cardStatus = CardConstants.CARD_STATUS_CLOSE;//0为关闭，1为开启
    private boolean dismiss = false;//动作结束后是否消失
    /**
     * Defaults to EffectConstant.NO_EFFECT (-1).
     */
    private int effect = EffectConstant.NO_EFFECT;//结束时的动作

    public boolean isDismiss() {
        return dismiss;
    }

    public void setDismiss(boolean dismiss) {
        this.dismiss = dismiss;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getCardResInt() {
        return cardResInt;
    }

    public void setCardResInt(int cardResInt) {
        this.cardResInt = cardResInt;
    }

    public int getCardRes() {
        return cardRes;
    }

    /**
     * Sets the image and its index in one call, so both stay in step; setCardResInt changes the
     * index alone.
     */
    public void setCardRes(int cardRes, int resPos) {
        this.cardRes = cardRes;
        this.cardResInt = resPos;
    }

    public int getCardPos() {
        return cardPos;
    }

    public void setCardPos(int cardPos) {
        this.cardPos = cardPos;
    }

    public int getCardStatus() {
        synchronized (this) {
            return cardStatus;
        }
    }

    public void setCardStatus(int cardStatus) {
        synchronized (this) {
            this.cardStatus = cardStatus;
        }
    }
}
