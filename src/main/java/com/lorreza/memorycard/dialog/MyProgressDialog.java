/*
 * Shows a loading dialog that uses my_progress_layout and by default cannot be cancelled by the
 * back key or by an outside touch. setCancelParam changes those two behaviours separately.
 */
package com.lorreza.memorycard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lorreza.memorycard.R;

public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context) {
        super(context, R.style.theme_dialog_alert);
        commonOperate(context);
    }

    private LayoutInflater inflater;

    /**
     * Public and also called from the constructor; calling it again inflates a new content view
     * and makes it non-cancelable again.
     */
    public void commonOperate(Context context) {
        inflater = LayoutInflater.from(context); //合并layout
        View view = inflater.inflate(R.layout.my_progress_layout, null);
        setContentView(view); //设置content
        setCancelParam(false, false);
    }

    public void setCancelParam(boolean cancel, boolean touchOutSide) {
        setCancelable(cancel);
        setCanceledOnTouchOutside(touchOutSide);
    }
}
