package com.lorreza.memorycard.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

/**
 * activity 基类
 */
public class BaseActivity extends FragmentActivity {
    /**
     * True when onCreate made the status bar translucent, so the content starts under it and
     * subclasses add the status bar height to their top margins.
     */
    protected boolean isStatusTran = false;//状态栏是否透明

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog-looking activities (SignDialog) float and keep the normal status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !getWindow().isFloating()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            isStatusTran = true;
        }
    }
}
