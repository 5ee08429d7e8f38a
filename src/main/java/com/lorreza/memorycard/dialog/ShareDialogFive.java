/*
 * Share pop-up: a picture scaled to three quarters of the screen width sits above a row of share
 * icons, all driven by one ShareListener sharing share_five_picture, with the fifth icon hidden.
 */
package com.lorreza.memorycard.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.minterface.ShareListener;

public class ShareDialogFive extends BaseDialog {

    /**
     * Static flag shared by all instances; the context-only constructor resets it to false, the
     * theme constructor leaves it as it was.
     */
    public static boolean haveGive = false;

    /**
     * 弹窗分享
     *
     * @param context
     */
    public ShareDialogFive(@NonNull Context context) {
        super(context);
        haveGive = false;
        initView(context);
    }

    public ShareDialogFive(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.share_dialog_five, null);
        ImageView iv = (ImageView) view.findViewById(R.id.share_five_iv);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
        lp.width = CardApp.getmSWidth() * 3 / 4;
        // Keeps the picture at 565:768; 1080 px wide gives 810 wide and 810*768/565 = 1101 tall.
        lp.height = lp.width * 768 / 565;
        iv.setLayoutParams(lp);
        ImageView iv1 = (ImageView) view.findViewById(R.id.share_wechat);
        ImageView iv2 = (ImageView) view.findViewById(R.id.share_moment);
        ImageView iv3 = (ImageView) view.findViewById(R.id.share_qq);
        ImageView iv4 = (ImageView) view.findViewById(R.id.share_qzone);
        ImageView iv5 = (ImageView) view.findViewById(R.id.share_sina);

        // The fifth icon is hidden but still gets the listener below.
        iv5.setVisibility(View.GONE);

        ShareListener listener = new ShareListener(context, R.drawable.share_five_picture, 0);

        iv1.setOnClickListener(listener);
        iv2.setOnClickListener(listener);
        iv3.setOnClickListener(listener);
        iv4.setOnClickListener(listener);
        iv5.setOnClickListener(listener);

        // The content is attached only after every view is sized and wired.
        setContent(view);

    }
}
