/*
 * Shows one drawable in a padded dialog that closes itself 1700 ms after show, or earlier on back
 * or an outside tap.
 */
package com.lorreza.memorycard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.util.PGUtil;

public class ToastDialog extends Dialog {

    private int resId;

    public ToastDialog(@NonNull Context context,int resId) {
        super(context,R.style.theme_order_dialog);
        this.resId = resId;
        initView(context);
    }

    private void initView(Context context) {
        ImageView actionToast = new ImageView(context);
        actionToast.setImageResource(resId);

        int padding = PGUtil.dp2px(40);
        // 40 dp of padding on each side around the image.
        actionToast.setPadding(padding,padding,padding,padding);

        setContentView(actionToast);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        // The Handler is bound to the thread that calls show; dismiss runs after 1700 ms even if
        // the user already closed the dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },1700);
    }
}
