/*
 * Plays card-game effects on Android views. turnCardAnimator flips a card by turning one view out
 * and another in around the Y axis. The other helpers clear an overlay RelativeLayout, place one
 * ImageView over a grid column, row, cell or 3x3 block, and run an XML tween on it. Grid positions
 * assume square cells of side width with a 5 dp gap, so index n sits at offset (width + 5dp) * n.
 */
package com.lorreza.memorycard.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.lorreza.memorycard.R;

public class AnimUtil {
	public static final String ALPHA = "alpha";
	public static final String TRANSLATIONX = "translationX";
	public static final String TRANSLATIONY = "translationY";
	public static final String SCALEX = "scaleX";
	public static final String SCALEY = "scaleY";
	public static final String ROTATIONX = "rotationX";
	public static final String ROTATIONY = "rotationY";
	
	/**
	 * AnimatorSet.setDuration applies time to each child animator, and the two run one after the
	 * other, so the whole flip lasts twice time.
	 */
	public static void turnCardAnimator(final View oldView, final View newView, long time){
		final ObjectAnimator oneRotation = ObjectAnimator.ofFloat(oldView, ROTATIONY, 0f, 90f);
		// The new view starts edge-on at -90 degrees, so it appears to carry on the old view's
		// turn, and the overshoot makes it swing past flat before settling.
		final ObjectAnimator twoRotation = ObjectAnimator.ofFloat(newView, ROTATIONY, -90f, 0f);
		twoRotation.setInterpolator(new OvershootInterpolator(2.0f));
		oneRotation.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				oldView.setVisibility(View.INVISIBLE);
				newView.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

		AnimatorSet animSet = new AnimatorSet();
		animSet.play(twoRotation).after(oneRotation);
		animSet.setDuration(time);
		animSet.start();
	}
	
	public static void animVertical(Context context, RelativeLayout anim_layout, int width, int x) {
		ImageView view = new ImageView(context);
		view.setImageResource(R.drawable.anim_vertical_icon);
		// Clearing first means the layout shows only the newest effect.
		anim_layout.removeAllViews();
		LayoutParams lp = new LayoutParams(width, LayoutParams.MATCH_PARENT);
		// Example: width 100 px and a 5 dp gap of 10 px at density 2 give column x = 3 a left
		// margin of (100 + 10) * 3 = 330.
		lp.leftMargin = (width + PGUtil.dp2px(5)) * x;
		view.setLayoutParams(lp);
		anim_layout.addView(view);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_vertical);
		view.startAnimation(anim);
	}
	public static void animHorizal(Context context, RelativeLayout anim_layout, int width, int y) {
		ImageView view = new ImageView(context);
		view.setImageResource(R.drawable.anim_horizal_icon);
		anim_layout.removeAllViews();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, width);
		// Same spacing as animVertical, applied downward for row y.
		lp.topMargin = (width + PGUtil.dp2px(5)) * y;
		view.setLayoutParams(lp);
		anim_layout.addView(view);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_horizal);
		view.startAnimation(anim);
	}
	
	public static void animHole(Context context, RelativeLayout anim_layout, int width, int x, int y) {
		ImageView view = new ImageView(context);
		view.setImageResource(R.drawable.effect_hole);
		anim_layout.removeAllViews();
		LayoutParams lp = new LayoutParams(width, width);
		// Both margins use the cell pitch, so the square image covers exactly cell (x, y).
		lp.topMargin = (width + PGUtil.dp2px(5)) * y;
		lp.leftMargin = (width + PGUtil.dp2px(5)) * x;
		view.setLayoutParams(lp);
		anim_layout.addView(view);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_hole);
		view.startAnimation(anim);
	}
	
	public static void animBomb(Context context, RelativeLayout anim_layout, int width, int x, int y) {
		ImageView view = new ImageView(context);
		view.setImageResource(R.drawable.anim_bomb_icon);
		// From here width is the cell pitch rather than the cell size.
		width += PGUtil.dp2px(5);
		anim_layout.removeAllViews();
		// The image spans 3x3 pitches centred on (x, y), so the margins start one pitch up and
		// left. With pitch 110, x = 2 and y = 1, the view is 330 square at left 110 and top 0. For
		// x = 0 the left margin is -110.
		LayoutParams lp = new LayoutParams(width * 3, width * 3);
		lp.topMargin = width * (y - 1);
		lp.leftMargin = width * (x - 1);
		view.setLayoutParams(lp);
		anim_layout.addView(view);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_bomb);
		view.startAnimation(anim);
	}
}
