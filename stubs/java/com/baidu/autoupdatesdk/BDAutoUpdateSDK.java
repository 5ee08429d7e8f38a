// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk, not served by Maven): only
// the members this app calls. There is no app store to ask here, so every check answers
// "no update": onNoUpdateFound() then onCheckComplete(), posted on the main thread.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class BDAutoUpdateSDK {

    private BDAutoUpdateSDK() {
    }

    public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
        Log.i("BDAutoUpdateSDK", "update check for " + context.getPackageName() + ": no update");
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onNoUpdateFound();
                callback.onCheckComplete();
            }
        });
    }
}
