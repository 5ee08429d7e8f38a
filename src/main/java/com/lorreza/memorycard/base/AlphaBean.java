/*
 * Tracks a fade alpha that starts at 0 and grows by 0.02 per increaseAlpha call; isTran holds
 * while it stays below 1.
 */
package com.lorreza.memorycard.base;

public class AlphaBean {
    private float alpha = 0;

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void increaseAlpha(){
        alpha += 0.02;
    }

    public boolean isTran() {
        return alpha < 1;
    }
}
