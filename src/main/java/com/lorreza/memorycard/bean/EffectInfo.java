package com.lorreza.memorycard.bean;

import java.io.Serializable;
import com.lorreza.memorycard.constants.EffectConstant;

/**
 * 关卡中卡牌的封印效果。Serializable because CardLevelBean holds a list of these.
 */
public class EffectInfo implements Serializable, Cloneable {
    /**
     * -1 when the level file gives no position: CardUtil then picks a random card.
     */
    private int position = -1;//效果所在卡牌位置
    /**
     * -1 equals EffectConstant.NO_EFFECT.
     */
    private int effect = EffectConstant.NO_EFFECT;//效果

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    /**
     * A shallow copy, so placing a random position never changes the parsed level. Null only if
     * cloning fails, which cannot happen while the class is Cloneable.
     */
    @Override
    public EffectInfo clone() {
        try {
            return (EffectInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
