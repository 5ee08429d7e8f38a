/*
 * Sets up process-wide state when the app starts and hands it out through static getters: screen
 * size, application context, version code and name, default shared preferences and the main thread
 * id. onCreate fills these fields in order, creates the WeChat API object, starts Umeng analytics,
 * and then registers a foreground/background listener. That listener switches
 * BackMusicService.toPlayMusic and calls createBackMusic, so background music follows whether the
 * app is visible. Apart from getMainHandler, the getters return 0 or null if read before onCreate
 * has run.
 */
package com.lorreza.memorycard;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.lorreza.memorycard.service.BackMusicService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class CardApp extends Application {
    private static int mMainThreadId;
    /**
     * Bound to the main looper when the class loads, so anything posted to it from any thread runs
     * on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static Context mContext;
    private static int mSWidth;
    private static int mSHeight;
    //版本号
    private static int mVersion;
    //版本名称
    private static String mVersionName;
    /**
     * Null until onCreate runs; public and shared by the whole app.
     */
    public static SharedPreferences mSettings;
    public static int passLevelNum = 0;
    public static IWXAPI wxapi;//微信支付

    public static int getMainThreadId() {
        return mMainThreadId;
    }

    public static Handler getMainHandler() {
        synchronized (mHandler) {
            return mHandler;
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public static int getmSWidth() {
        return mSWidth;
    }

    public static int getmSHeight() {
        return mSHeight;
    }

    public static int getVersion() {
        return mVersion;
    }

    public static String getmVersionName() {
        return mVersionName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses getSystemService on this Application itself, so it does not need mContext to be set
        // yet.
        getScreenWH();
        mContext = getApplicationContext();
        mVersion = getAppVersionCode(this);
        mVersionName = getAppVersionName(this);
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // onCreate runs on the main thread, so this stores the main thread's id.
        mMainThreadId = android.os.Process.myTid();
        wxapi = WXAPIFactory.createWXAPI(mContext, "");
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO); //普通Activity自动统计页面
        // Called last, after mContext is set, because both listener callbacks pass mContext to
        // BackMusicService.
        initForeGround();
    }

    private void initForeGround() {
        ForegroundCallbacks.init(this);
        ForegroundCallbacks.get().addListener(new ForegroundCallbacks.Listener() {
            public void onBecameForeground() {
                Log.i("", "当前程序切换到前台");
                // The flag is written before createBackMusic is called, so that call sees the new
                // value.
                BackMusicService.toPlayMusic = true;
                BackMusicService.createBackMusic(mContext);
            }

            public void onBecameBackground() {
                Log.i("", "当前程序切换到后台");
                BackMusicService.toPlayMusic = false;
                BackMusicService.createBackMusic(mContext);
            }
        });
    }

    /**
     * Reads the versionCode of this app's own package; any exception, such as
     * NameNotFoundException, is swallowed and 0 is returned.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * 返回当前程序版本名
     */
    public static String getAppVersionName(Context context) {
        // Stays empty if the lookup throws. If the manifest sets no version name, pi.versionName
        // is null and null is returned instead.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    private void getScreenWH() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Pixel size in the orientation at start-up, e.g. 1080 wide and 1920 tall in portrait. It
        // is read only once here and is not updated on rotation.
        windowManager.getDefaultDisplay().getMetrics(dm);
        mSWidth = dm.widthPixels;
        mSHeight = dm.heightPixels;
    }
}
