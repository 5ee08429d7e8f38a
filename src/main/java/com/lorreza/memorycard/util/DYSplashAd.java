/*
 * Loads a full-screen splash ad on alternate calls, using an int in default shared preferences to
 * decide whether this call loads the ad or skips it. Results go to the caller's listener.
 */
package com.lorreza.memorycard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;

public class DYSplashAd {
    private static final boolean AUTO_MODE = true;
    public static void loadSplashAd (Context context, TTAdNative.SplashAdListener splashAdListener) {
        String id = "YOUR_SPLASH_CODE_ID";
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(context);
        int lastAdtype = mSettings.getInt("adtype", 0);
        if (AUTO_MODE) {
            // A stored 0 loads an ad and stores 1, a stored 1 stores 0 and loads nothing, and any
            // other value loads an ad without changing the store.
            switch(lastAdtype) {
                case 0:
                    lastAdtype = 1;
                    // commit writes at once, so a call that follows right away reads the new
                    // value.
                    mSettings.edit().putInt("adtype", lastAdtype).commit();
                    // falls through: show the ad after switching the stored type
                default:
                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    display.getMetrics(dm);
                    int mSWidth = dm.widthPixels;
                    int  mSHeight = dm.heightPixels;
                    // The accepted image size is the whole display in pixels, e.g. 1080 by 1920.
                    AdSlot adSlot = new AdSlot.Builder().setCodeId(id).setSupportDeepLink(true)
                            .setImageAcceptedSize(mSWidth, mSHeight).build();
                    TTAdNative ttAdNative = TTAdManagerFactory.getInstance(context).createAdNative(context);
                    ttAdNative.loadSplashAd(adSlot, splashAdListener, 3000);
                break;
                case 1:
                    // Skips the ad on this call, so the next call shows one.
                    lastAdtype = 0;
                    mSettings.edit().putInt("adtype", lastAdtype).commit();
                    break;
            }
        }
    }

}
