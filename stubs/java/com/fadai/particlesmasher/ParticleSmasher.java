// Stand-in for the ParticleSmasher library (com.fadai.particlesmasher, not served by Maven):
// only the members this app calls. The view is cut into coloured particles that fly apart and
// fade on an overlay over the activity, and the view itself is left INVISIBLE.
package com.fadai.particlesmasher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Draws every running burst on one shared overlay view, added to the decor view on first use and
 * not removed afterwards. Each start() adds at most 100 particles, one per cell of a GRID-by-GRID
 * sampling of the view's pixels. Its own animator advances and then removes just that burst.
 */
public class ParticleSmasher extends View {

    private static final int GRID = 10;          // particles per side
    private static final long DURATION = 700L;   // ms

    private final Activity activity;
    private final List<float[]> particles = new ArrayList<>(); // x, y, vx, vy, size, color, progress
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    public ParticleSmasher(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /** Prepares the smash of one view; nothing happens until {@link SmashAnimator#start()}. */
    public SmashAnimator with(View view) {
        return new SmashAnimator(view);
    }

    private void attach() {
        if (getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] p : particles) {
            float t = p[6];
            paint.setColor((int) p[5]);
            paint.setAlpha((int) (255 * (1f - t)));
            float x = p[0] + p[2] * t;
            float y = p[1] + p[3] * t + 400f * t * t;   // a little gravity
            float s = p[4] * (1f - t * 0.5f);
            canvas.drawRect(x, y, x + s, y + s, paint);
        }
    }

    public class SmashAnimator {
        private final View view;

        SmashAnimator(View view) {
            this.view = view;
        }

        public void start() {
            if (view == null) {
                return;
            }
            int w = view.getWidth(), h = view.getHeight();
            // A view with no size, or one not VISIBLE, makes no burst but is still set INVISIBLE
            // below.
            if (w > 0 && h > 0 && view.getVisibility() == View.VISIBLE) {
                attach();
                Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bmp));
                int[] at = new int[2], me = new int[2];
                view.getLocationInWindow(at);
                getLocationInWindow(me);
                float cell = Math.max(w, h) / (float) GRID;
                final List<float[]> burst = new ArrayList<>();
                for (int i = 0; i < GRID; i++) {
                    for (int j = 0; j < GRID; j++) {
                        int px = Math.min(w - 1, (int) (i * cell + cell / 2));
                        int py = Math.min(h - 1, (int) (j * cell + cell / 2));
                        if (i * cell >= w || j * cell >= h) continue;
                        int color = bmp.getPixel(px, py);
                        if ((color >>> 24) == 0) continue;   // transparent: no particle
                        float x = at[0] - me[0] + i * cell, y = at[1] - me[1] + j * cell;
                        float dx = (i * cell - w / 2f), dy = (j * cell - h / 2f);
                        float speed = 1.5f + random.nextFloat() * 2f;
                        burst.add(new float[]{x, y, dx * speed, dy * speed - h * 0.5f,
                                cell * (0.5f + random.nextFloat() * 0.5f), color, 0f});
                    }
                }
                bmp.recycle();
                particles.addAll(burst);
                ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator a) {
                        float t = (Float) a.getAnimatedValue();
                        for (float[] p : burst) p[6] = t;
                        invalidate();
                    }
                });
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator a) {
                        particles.removeAll(burst);
                        invalidate();
                    }
                });
                anim.start();
            }
            // The smashed view is gone at once; its particles carry on over the overlay.
            view.setVisibility(View.INVISIBLE);
        }
    }
}
