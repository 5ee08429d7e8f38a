/*
 * Shows the dialog for a failed game, with two image buttons: one goes to the list and one
 * restarts. Each button dismisses the dialog and then calls gotoList or restart on a
 * SuccessDialog.SuccessCallback. Only the first constructor stores a callback, so with the other
 * constructors the buttons just close the dialog.
 */
package com.lorreza.memorycard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.util.PGUtil;

/**
 * description :失败的时候显示的弹窗，很多通用东西
 */
public class FailedDialog extends Dialog implements View.OnClickListener {
    public FailedDialog(Context context, SuccessDialog.SuccessCallback callback) {
        super(context, R.style.theme_dialog_alert);
        this.callback = callback;
        initView(context);
    }

    public FailedDialog(@NonNull Context context) {
        super(context, R.style.theme_dialog_alert);
        initView(context);
    }

    public FailedDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * Null unless the callback constructor was used; onClick checks for null before each call.
     */
    SuccessDialog.SuccessCallback callback;

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.failed_dialog_layout, null);
        View root = view.findViewById(R.id.failed_root);
        // The width is the screen width minus 60dp, and the height keeps a 652:800 ratio; a width
        // of 652 gives a height of 800.
        int w = CardApp.getmSWidth() - PGUtil.dp2px(60);
        int h = w * 800 / 652;
        root.getLayoutParams().width = w;
        root.getLayoutParams().height = h;
        ImageView failed_list = (ImageView) view.findViewById(R.id.failed_list);
        failed_list.setOnClickListener(this);
        ImageView failed_restart = (ImageView) view.findViewById(R.id.failed_restart);
        failed_restart.setOnClickListener(this);
        setContentView(view);
        // Back and outside touches are disabled, so the player has to pick one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.failed_list:
                dismiss();
                if (callback != null) callback.gotoList();
                break;
            case R.id.failed_restart:
                dismiss();
                if (callback != null) callback.restart();
                break;
        }
    }
}
