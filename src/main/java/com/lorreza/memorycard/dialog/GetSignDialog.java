/*
 * Shows a sign-in reward popup with up to three prop icons over a rotating background. On show,
 * the content scales up from the point (x, y). Three seconds later the dialog shows a toast and
 * dismisses itself. Icons two and three become visible only when the list has that many entries,
 * and any entries beyond three are ignored.
 */
package com.lorreza.memorycard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.bean.PackageInfo;
import com.lorreza.memorycard.util.ResUtil;

import java.util.ArrayList;

/**
 * description :签到随机获得道具弹窗
 */
public class GetSignDialog extends Dialog {
    Context context;
    View view;
    /**
     * Can be changed with setToastResId at any point before the three-second timer fires.
     */
    int toastResId = R.string.sign_success;

    public void setToastResId(int toastResId) {
        this.toastResId = toastResId;
    }

    /**
     * With this constructor, infos stays the empty list from its field initializer and x and y
     * stay 0, so no icon is set and the scale pivot is the top-left corner.
     */
    public GetSignDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public GetSignDialog(@NonNull Context context, ArrayList<PackageInfo> infos, int x, int y) {
        super(context, R.style.dialog_style_anim);
        // These fields are assigned before initView, because initView reads infos.
        this.infos = infos;
        this.x = x;
        this.y = y;
        initView(context);
    }

    ArrayList<PackageInfo> infos = new ArrayList<>();
    int x, y;

    private void initView(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.sign_get_dialog, null);
        ImageView sign_get_bg = (ImageView) view.findViewById(R.id.sign_get_bg);
        ImageView sign_get_icon1 = (ImageView) view.findViewById(R.id.sign_get_icon1);
        ImageView sign_get_icon2 = (ImageView) view.findViewById(R.id.sign_get_icon2);
        ImageView sign_get_icon3 = (ImageView) view.findViewById(R.id.sign_get_icon3);
        if (infos.size() >= 1)
            sign_get_icon1.setImageResource(ResUtil.getResIdByPos(infos.get(0).getPosition()));
        if (infos.size() >= 2) {
            sign_get_icon2.setVisibility(View.VISIBLE);
            sign_get_icon2.setImageResource(ResUtil.getResIdByPos(infos.get(1).getPosition()));
        }
        if (infos.size() >= 3) {
            sign_get_icon3.setVisibility(View.VISIBLE);
            sign_get_icon3.setImageResource(ResUtil.getResIdByPos(infos.get(2).getPosition()));
        }
        //做动画
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.sign_bg_rotate);
        //添加旋转动画
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        sign_get_bg.startAnimation(animation);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    //从(x, y)处放大弹出的动画
    private Animation getAnimation() {
        // Scales from zero to full size over 1000 ms around the pivot (x, y), given in pixels.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, x, y);
        scaleAnimation.setDuration(1000);
        return scaleAnimation;
    }

    @Override
    public void show() {
        // super.show() runs first so that the content view is attached before its animation
        // starts.
        super.show();
        view.startAnimation(getAnimation());
        // The Handler uses the looper of the calling thread, so show must be called on a thread
        // that has one. After 3000 ms the toast appears and dismiss runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, toastResId, Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }, 3000);
    }
}
