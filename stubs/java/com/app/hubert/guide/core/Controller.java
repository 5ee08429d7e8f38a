// Stand-in for the NewbieGuide library (com.app.hubert.guide, not served by Maven): only the
// members this app calls. Runs one guide: a dimmed full-screen overlay on the activity's
// content with the page's highlights cut out; a tap goes to the next page, the last one ends it.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one overlay per guide. show() does nothing when there are no pages, when an overlay is
 * already up, or when the label's flag is already set. It sets the flag before adding the overlay,
 * so a guide that is cut short still counts as shown. Page changes reuse the same overlay:
 * showPage clears its guide views and marks it pending, and the next layout pass posts the
 * relative guides once the highlighted views have their bounds.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final List<GuidePage> pages;
    private GuideLayout overlay;
    private int current;

    Controller(Activity activity, String label, List<GuidePage> pages) {
        this.activity = activity;
        this.label = label;
        this.pages = new ArrayList<>(pages);
    }

    void show() {
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (pages.isEmpty() || overlay != null || (label != null && sp.getBoolean(label, false))) {
            return;
        }
        if (label != null) {
            sp.edit().putBoolean(label, true).apply();
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        overlay = new GuideLayout(activity);
        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
    }

    private void showPage(int index) {
        current = index;
        overlay.removeAllViews();
        overlay.pendingGuides = true;
        overlay.requestLayout();
        overlay.invalidate();
    }

    /** Removes the guide overlay (if it is up). */
    public void remove() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    private class GuideLayout extends FrameLayout {
        boolean pendingGuides;
        private final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            dim.setColor(0xB2000000);
            outline.setColor(Color.WHITE);
            outline.setStyle(Paint.Style.STROKE);
            outline.setStrokeWidth(3f);
        }

        private List<HighLight> highLights() {
            return pages.get(current).getHighLights();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (pendingGuides) {
                pendingGuides = false;
                final int page = current;
                // After this layout pass, so the highlighted views have their final bounds.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The posted run is dropped if the overlay was removed or the page moved
                        // on before it ran, so guide layouts of an old page are never added.
                        if (overlay != GuideLayout.this || page != current) return;
                        for (HighLight h : highLights()) {
                            HighlightOptions o = h.getOptions();
                            if (o.relativeGuide != null) {
                                addView(o.relativeGuide.getGuideLayout(GuideLayout.this,
                                        h.getRectF(GuideLayout.this)));
                            }
                        }
                    }
                });
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            List<HighLight> list = highLights();
            List<RectF> rects = new ArrayList<>();
            path.reset();
            for (HighLight h : list) {
                RectF r = h.getRectF(this);
                rects.add(r);
                if (h.getShape() == HighLight.Shape.OVAL) {
                    path.addOval(r, Path.Direction.CW);
                } else {
                    path.addRect(r, Path.Direction.CW);
                }
            }
            path.setFillType(Path.FillType.INVERSE_WINDING); // fill everything but the highlights
            canvas.drawPath(path, dim);
            for (int i = 0; i < list.size(); i++) {
                RectF r = rects.get(i);
                if (list.get(i).getShape() == HighLight.Shape.OVAL) {
                    canvas.drawOval(r, outline);
                } else {
                    canvas.drawRect(r, outline);
                }
                HighlightOptions o = list.get(i).getOptions();
                if (o.onHighlightDrewListener != null) {
                    o.onHighlightDrewListener.onHighlightDrew(canvas, new RectF(r));
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            for (HighLight h : highLights()) {
                HighlightOptions o = h.getOptions();
                if (o.onClickListener != null && h.getRectF(this).contains(event.getX(), event.getY())) {
                    o.onClickListener.onClick(h.getView());
                    return true;
                }
            }
            if (current + 1 < pages.size()) {
                showPage(current + 1);
            } else {
                remove();
            }
            return true;
        }
    }
}
