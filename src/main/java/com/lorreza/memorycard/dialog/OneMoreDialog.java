/*
 * Shows a short pop-up that grows from a given point and then closes itself: show scales the
 * inflated view from nothing to full size over one second, pivoting on the x and y passed in, and
 * dismisses two seconds after showing.
 */
package com.lorreza.memorycard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.lorreza.memorycard.R;

public class OneMoreDialog extends Dialog {

    View view;
    Context context;
    /**
     * Pivot point in pixels for the grow animation; the theme constructor leaves both at 0, so the
     * view grows from its top-left corner.
     */
    int x;
    int y;

    public OneMoreDialog(@NonNull Context context, int x, int y) {
        super(context, R.style.dialog_style_anim);
        this.x = x;
        this.y = y;
        initView(context);
    }

    public OneMoreDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.one_more_dialog, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private Animation getAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, this.x, this.y);
        scaleAnimation.setDuration(1000);
        return scaleAnimation;
    }

    @Override
    public void show() {
        super.show();
        view.startAnimation(getAnimation());
        // The Handler binds to the looper of the thread calling show, so dismiss runs there 2000
        // ms later, after the 1000 ms animation has ended.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }
}
