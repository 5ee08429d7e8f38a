/*
 * Declares a one-method callback that receives a time value as a long.
 */
package com.lorreza.memorycard.minterface;

/**
 * 得到网络时间的回调
 */

public interface TimeCallback {
    void getNetTime(long time);
}
