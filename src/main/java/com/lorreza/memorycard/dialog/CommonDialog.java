/*
 * Builds a general message dialog on BaseDialog with an optional title image, text given as either
 * a String or a string resource id, and zero, one or two buttons. Both buttons go through the
 * inner MyClickListener. It dismisses the dialog first and then passes the click to the caller's
 * listener, which can tell the buttons apart by view id. The optional cancelId and okId values
 * replace the button labels.
 */
package com.lorreza.memorycard.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.util.PGUtil;

public class CommonDialog extends BaseDialog {

    /**
     * description 通用弹框，因为比较常用。所以进行统一封装。 文字只能接入int id 或者String具体描述
     *
     * @param title        标题图片id 如果为0则不设置图片
     * @param content      内容 int或则string
     * @param buttonNum    几个按键 0是不存在按键，1是有一个确定按钮，2则是确定和取消都有（默认会加取消功能
     * @param clickListener 按钮点击事件
     */
    public CommonDialog(@NonNull Context context, int title, Object content, int buttonNum, View.OnClickListener clickListener) {
        super(context);
        // Passing 0 for both label ids keeps the button texts from the layout.
        initView(context, title, content, buttonNum, clickListener, 0, 0);
    }

    /**
     * description 通用弹框，备注按钮文字
     *
     * @param title        标题图片id 如果为0则不设置图片
     * @param content      内容 int或则string
     * @param buttonNum    几个按键 0是不存在按键，1是有一个确定按钮，2则是确定和取消都有（默认会加取消功能
     * @param clickListener 按钮点击事件
     * @param cancelId     取消按钮文字id，0则不修改
     * @param okId         确定按钮文字id，0则不修改
     * @param isDismissClose 是否调用dismissClose
     */
    public CommonDialog(@NonNull Context context, int title, Object content, int buttonNum, View.OnClickListener clickListener, int cancelId, int okId, boolean isDismissClose) {
        super(context);
        initView(context, title, content, buttonNum, clickListener, cancelId, okId);
        // dismissClose is a BaseDialog method; it is called only after the views are set up, and
        // only when the flag is true.
        if (isDismissClose) dismissClose();
    }

    private void initView(Context context, int titleId, Object content, int buttonNum, View.OnClickListener clickListener, int cancelId, int okId) {
        View view = View.inflate(context, R.layout.common_dialog_layout, null);
        setContent(view);
        MyClickListener listener = new MyClickListener(clickListener);
        // The width is the screen width minus 40dp, and the height keeps a 596:451 ratio. For
        // example, a width of 680 gives 680 * 451 / 596 = 514, because integer division truncates.
        int width = CardApp.getmSWidth() - PGUtil.dp2px(40);
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = width * 451 / 596;
        ImageView title = (ImageView) view.findViewById(R.id.common_title);
        if (titleId != 0) title.setImageResource(titleId);
        TextView tv = (TextView) view.findViewById(R.id.common_content);
        // Any content that is not a String is turned into a resource id by parsing its toString.
        // If that text is not numeric, a NumberFormatException is caught and printed, and the
        // layout's default text stays.
        if (content != null) try {
            if (content instanceof String) tv.setText(content.toString());
            else tv.setText(Integer.parseInt(content.toString()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Button cancel = (Button) view.findViewById(R.id.common_cancel);
        Button ok = (Button) view.findViewById(R.id.common_ok);
        // A value of 0 hides both buttons and 1 hides cancel. Any other value wires up cancel. The
        // ok listener is attached in every case, even when the button is hidden.
        if (buttonNum == 0) {
            cancel.setVisibility(View.GONE);
            ok.setVisibility(View.GONE);
        } else if (buttonNum == 1) cancel.setVisibility(View.GONE);
        else cancel.setOnClickListener(listener);
        if(cancelId!=0)cancel.setText(cancelId);
        if(okId!=0)ok.setText(okId);
        ok.setOnClickListener(listener);
    }

    /**
     * description :是否可取消
     */
    public CommonDialog setCancel(boolean flag) {
        setCancelable(flag);
        setCanceledOnTouchOutside(flag);
        return this;
    }

    /**
     * Wraps the caller's listener so that every button click dismisses the dialog before the
     * caller's code runs.
     */
    class MyClickListener implements View.OnClickListener {
        MyClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        View.OnClickListener clickListener;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_cancel:
                    // The dialog is already dismissed when the caller's listener runs; a null
                    // listener means the button only closes the dialog.
                    dismiss();
                    if (clickListener != null) clickListener.onClick(v);
                    break;
                case R.id.common_ok:
                    dismiss();
                    if (clickListener != null) clickListener.onClick(v);
                    break;
            }
        }
    }

}
