package com.lorreza.memorycard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorreza.memorycard.R;

/**
 * 弹窗基类：内容放在 layout 容器中，默认可点击外部或返回键关闭
 */
public class BaseDialog extends Dialog {
    /**
     * The dialog's content view. Subclasses put their view in it through setContent.
     */
    protected FrameLayout layout;//内容容器

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.theme_dialog_alert);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        layout = new FrameLayout(getContext());
        setContentView(layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Replaces the content with view, centred and wrapping its size. The view has
     * FrameLayout.LayoutParams right after, so callers can set its width and height.
     */
    protected void setContent(View view) {
        layout.removeAllViews();
        layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 禁止返回键和点击外部关闭，只能通过按钮关闭
     */
    protected void dismissClose() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
