/*
 * Overlay effects layer: the constructor attaches this full-screen FrameLayout to the activity's
 * content view. Each anim* call measures a target view with getViewRect, adds an ImageView sized
 * and offset from the target's width, and starts an animation on it, usually playing a sound
 * through the shared SoundsMgr. hideView shakes and shrinks a view in place, and
 * createBitmapFromView renders a view into a bitmap using one reused Canvas.
 */
package com.lorreza.memorycard.effectanim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.manager.SoundsMgr;
import com.lorreza.memorycard.util.PGUtil;

import java.util.Random;

/**
 * 特效图层，只负责绘制特效，需要添加到已有的图层的父容器中，需要调用特效绘制的时候调用对应方法后，特效图层开始绘制
 */
public class EffectView extends FrameLayout {

    private Paint mPaint;
    private Canvas mCanvas;
    private Activity mActivity;
    private SoundsMgr mgr;
    /**
     * Holds a bitmap with the top-left corner of the given rect; oLeft and oTop keep a copy of
     * that starting corner alongside left and top.
     */
    class BitmapBean {
        Bitmap bitmap;
        int left;
        int top;

        int oLeft;
        int oTop;

        BitmapBean(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            left = rect.left;
            top = rect.top;

            oLeft = left;
            oTop = top;
        }
    }

    public EffectView(Activity activity, SoundsMgr mMgr) {
        super(activity);
        // ViewGroups skip onDraw by default, so this turns drawing on for the layer.
        setWillNotDraw(false);
        mActivity = activity;
        mgr = mMgr;
        // Added last to the content root with MATCH_PARENT, so the layer covers the whole content
        // area and draws above the views already there.
        addView2Window(activity);
        init();
    }

    private void init() {
        mCanvas = new Canvas();
        mPaint = new Paint();
    }

    public void clearLayout(){

    }

    private void addView2Window(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(this, layoutParams);
    }

    public void animHorial(View view){
        if(mgr != null)
            mgr.play(R.raw.sound_vertical, 0);
        // The strip is as tall as the target is wide and anchor*951/175 long, starting at the
        // target's top-left corner; for a 175-pixel target it is 951 by 175.
        Rect rect = getViewRect(view);
        int anchor = rect.right - rect.left;
        ImageView img = new ImageView(mActivity);
        img.setImageResource(R.drawable.anim_horizal_icon);
        int stripWidth = anchor*951/175;
        LayoutParams lp = new LayoutParams(stripWidth, anchor);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = rect.left;
        lp.topMargin = rect.top;
        img.setLayoutParams(lp);

        addView(img);

        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_horizal);
        img.startAnimation(anim);
    }

    public void animVertical(View view){
        if(mgr != null)
            mgr.play(R.raw.sound_vertical, 0);
        Rect rect = getViewRect(view);
        int anchor = rect.right - rect.left;
        ImageView img = new ImageView(mActivity);
        img.setImageResource(R.drawable.anim_vertical_icon);
        // Same ratio as animHorial but turned on its side: the strip is anchor wide and
        // anchor*951/175 tall, hanging down from the target's top-left corner.
        int stripHeight = anchor*951/175;
        LayoutParams lp = new LayoutParams(anchor, stripHeight);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = rect.left;
        lp.topMargin = rect.top;
        img.setLayoutParams(lp);

        addView(img);

        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_vertical);
        img.startAnimation(anim);
    }

    public void animAslash(View view){
        if(mgr != null)
            mgr.play(R.raw.sound_vertical, 0);
        Rect rect = getViewRect(view);
        int anchor = rect.right - rect.left;
        ImageView img = new ImageView(mActivity);
        img.setImageResource(R.drawable.anim_aslash_icon);
        LayoutParams lp = new LayoutParams(anchor, anchor);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        // The square's left edge sits on the target's right edge and its bottom edge on the
        // target's top, so the image starts just above and to the right of the target.
        lp.leftMargin = rect.right;
        lp.topMargin = rect.top - anchor;
        img.setLayoutParams(lp);

        addView(img);

        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_aslash);
        img.startAnimation(anim);
    }

    public void animHole(View view){
        if(mgr != null)
            mgr.play(R.raw.sound_hole, 0);
        Rect rect = getViewRect(view);
        int anchor = rect.right - rect.left;
        ImageView img = new ImageView(mActivity);
        img.setImageResource(R.drawable.effect_hole);
        LayoutParams lp = new LayoutParams(anchor, anchor);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = rect.left;
        lp.topMargin = rect.top;
        img.setLayoutParams(lp);

        addView(img);

        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_hole);
        img.startAnimation(anim);
    }

    public void animBomb(View view){
        if(mgr != null)
            mgr.play(R.raw.sound_bomb, 0);
        Rect rect = getViewRect(view);
        int anchor = rect.right - rect.left;
        ImageView img = new ImageView(mActivity);
        img.setImageResource(R.drawable.anim_bomb_icon);
        // Three times the target width, shifted back by one width on each axis, so the image is
        // centred on the target; a 100-pixel target gives a 300 by 300 image at left-100, top-100.
        LayoutParams lp = new LayoutParams(anchor*3, anchor*3);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = rect.left - anchor;
        lp.topMargin = rect.top - anchor;
        img.setLayoutParams(lp);

        addView(img);

        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_bomb);
        img.startAnimation(anim);
    }

    public void animHammer(View view){
        if(mgr != null)
            mgr.play(R.raw.hammer, 0);
        Rect rect = getViewRect(view);
        int anchor = rect.right - rect.left;
        ImageView img = new ImageView(mActivity);
        img.setImageResource(R.drawable.effect_hammer);
        // Half the target width, inset by a quarter on each side, so the image is centred; a
        // 100-pixel target gives a 50 by 50 image at left+25, top+25.
        LayoutParams lp = new LayoutParams(anchor/2, anchor/2);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = rect.left + anchor/4;
        lp.topMargin = rect.top + anchor/4;
        img.setLayoutParams(lp);

        addView(img);

        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_hammer);
        img.startAnimation(anim);
    }

    public void animAddStep(View view){
        Rect rect = getViewRect(view);
        int hitdp = PGUtil.dp2px(60);
        // The icon is two thirds of the target width and offset by a third of that size; for a
        // 90-pixel target it is 60 by 60 at left+20, top+20.
        int anchor = (rect.right - rect.left)*2/3;
        ImageView img = new ImageView(mActivity);
        img.setImageResource(R.drawable.anim_add_step);
        final LayoutParams lp = new LayoutParams(anchor, anchor);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = rect.left + anchor/3;
        lp.topMargin = rect.top + anchor/3;
        img.setLayoutParams(lp);

        addView(img);

        // Translating by hitdp minus the margin carries the icon from its margin to a point 60 dp
        // from the layer's top-left on each axis, wherever the target was.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(img, "translationX", 0, hitdp-lp.leftMargin);
        anim1.setDuration(800);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(img, "translationY", 0, hitdp-lp.topMargin);
        anim2.setDuration(800);

        ObjectAnimator anim3 = ObjectAnimator.ofFloat(img, "alpha", 1f, 0f);
        anim3.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateInterpolator());
        set.play(anim1).with(anim2);
        // after(600) delays the 200 ms fade so it ends at 800 ms together with the movement; the
        // accelerate interpolator set on the AnimatorSet applies to all three children.
        set.play(anim3).after(600);
        set.start();
    }

    public void animLamb(View view){
        if(mgr != null)
            mgr.play(R.raw.sound_light, 0);
        Rect rect = getViewRect(view);
        int anchor = rect.right - rect.left;
        ImageView img = new ImageView(mActivity);
        img.setImageResource(R.drawable.sign_getgift_bg);
        // A glow image three target widths wide, centred on the target as in animBomb; the
        // half-size lamp is added after it, so the lamp is drawn on top.
        LayoutParams lp = new LayoutParams(anchor*3, anchor*3);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = rect.left - anchor;
        lp.topMargin = rect.top - anchor;
        img.setLayoutParams(lp);

        addView(img);

        ImageView lamp = new ImageView(mActivity);
        lamp.setImageResource(R.drawable.effect_lamp);
        LayoutParams lpl = new LayoutParams(anchor/2, anchor/2);
        lpl.gravity = Gravity.TOP | Gravity.LEFT;
        lpl.leftMargin = rect.left + anchor/4;
        lpl.topMargin = rect.top + anchor/4;
        lamp.setLayoutParams(lpl);

        addView(lamp);

        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_lamb);
        img.startAnimation(anim);

        Animation anim1 = AnimationUtils.loadAnimation(mActivity, R.anim.anim_lamb1);
        lamp.startAnimation(anim1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The target's global visible bounds are shifted by the negative of this layer's on-screen
     * origin so they can be used directly as margins inside this layer; a target at top 500 with
     * the layer at screen y 75 gives top 425.
     */
    public Rect getViewRect(View view){
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int[] location = new int[2];
        getLocationOnScreen(location);
        rect.offset(-location[0], -location[1]);
        return rect;
    }

    /**
     * 隐藏消除的区块的动画
     * @param view 要消除的view
     * @param startDelay 缩放消失动画的延迟
     */
    public void hideView(final View view, final long startDelay) {
        // The shake runs for deta plus startDelay, so it lasts until the shrink begins and 50 ms
        // into it.
        int deta = 50;  // 抖动时间
        ValueAnimator animator = new ValueAnimator();
        animator
                .setDuration(deta + startDelay)
                .setFloatValues(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            Random random = new Random();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame picks a fresh random offset within ±2.5% of the view's size; a
                // 200-pixel-wide view moves between -5 and 5 pixels horizontally.
                view.setTranslationX((random.nextFloat() - 0.5f) * view.getWidth() * 0.05f);
                view.setTranslationY((random.nextFloat() - 0.5f) * view.getHeight() * 0.05f);
            }
        });
        animator.start();

        // Scale and alpha reach 0 over 260 ms after startDelay, running alongside the shake
        // started above.
        view.animate()
                .setDuration(260)
                .setStartDelay(startDelay)
                .scaleX(0).scaleY(0)
                .alpha(0)
                .start();

        invalidate();
    }


    public Bitmap createBitmapFromView(View v) {
        v.clearFocus();
        // The bitmap matches the view's current width and height, so the view needs a non-zero
        // laid-out size first.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            // The shared mCanvas is locked while it is bound to the new bitmap, and unbound
            // afterwards so it keeps no reference to it.
            synchronized (mCanvas) {
                Canvas canvas = mCanvas;
                canvas.setBitmap(bitmap);
                v.draw(canvas);
                canvas.setBitmap(null);
            }
        }
        return bitmap;
    }
}
