/*
 * Reads and saves the sound-effect and music on/off settings as booleans in CardApp.mSettings.
 * Both settings default to true when nothing has been saved.
 */
package com.lorreza.memorycard.util;

import android.content.SharedPreferences;

import com.lorreza.memorycard.CardApp;

public class SharePrefrenceUtil {
    public static boolean isSoundPlay(){
        boolean isSoundEffect = CardApp.mSettings.getBoolean("sound_effect_key", true);
        return isSoundEffect;
    }
    public static void saveSoundSetting(boolean isSoundPlay){
        SharedPreferences.Editor editor = CardApp.mSettings.edit();
        editor.putBoolean("sound_effect_key", isSoundPlay);
        // commit writes synchronously, so the value is on disk before the method returns.
        editor.commit();
    }

    public static boolean isMusicPlay(){
        boolean isMusicPlay = CardApp.mSettings.getBoolean("music_effect_key", true);
        return isMusicPlay;
    }
    public static void saveMusicSetting(boolean isMusicPlay){
        SharedPreferences.Editor editor = CardApp.mSettings.edit();
        editor.putBoolean("music_effect_key", isMusicPlay);
        editor.commit();
    }
}
