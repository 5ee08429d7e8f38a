// Stand-in for a changed CircularFloatingActionMenu library (the served 1.0.2 lacks
// setStatusTran and takes other LayoutParams types): only the members this app calls.
// Tapping the attached button shows its sub-buttons on an arc around it; close() hides them.
package com.oguzdev.circularfloatingactionmenu.library;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor replaces the main button's click listener with an open/close toggle. open()
 * moves each sub-view into the content view with top-left margins around the button's centre.
 * close() takes them back out and restores alpha and scale.
 */
public class FloatingActionMenu {

    private static final long DURATION = 250L;

    private final Activity activity;
    private final View mainButton;
    private final List<View> subViews;
    private final int radius;
    private final int startAngle;
    private final int endAngle;
    // Sub-buttons are placed against the content view, measured in window coordinates, which
    // holds with a transparent status bar as well as without; the flag is kept as given.
    private final boolean statusTran;
    private boolean open;

    FloatingActionMenu(Activity activity, View mainButton, List<View> subViews, int radius,
                       int startAngle, int endAngle, boolean statusTran) {
        this.activity = activity;
        this.mainButton = mainButton;
        this.subViews = new ArrayList<>(subViews);
        this.radius = radius;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.statusTran = statusTran;
        if (mainButton != null) {
            mainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (open) {
                        close(true);
                    } else {
                        open(true);
                    }
                }
            });
        }
    }

    private void open(boolean animated) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int[] buttonLoc = new int[2];
        int[] contentLoc = new int[2];
        mainButton.getLocationInWindow(buttonLoc);
        content.getLocationInWindow(contentLoc);
        float cx = buttonLoc[0] - contentLoc[0] + mainButton.getWidth() / 2f;
        float cy = buttonLoc[1] - contentLoc[1] + mainButton.getHeight() / 2f;
        int n = subViews.size();
        int arc = endAngle - startAngle;
        // Sub-buttons are spread evenly. A full circle uses n gaps so the last button does not
        // land on the first; any other arc uses n-1 so both ends are used. For example, the
        // defaults 180 to 270 with 3 views give 180, 225 and 270 degrees.
        int steps = (Math.abs(arc) >= 360 || n == 1) ? n : n - 1;
        for (int i = 0; i < n; i++) {
            View v = subViews.get(i);
            double angle = Math.toRadians(startAngle + (steps == 0 ? 0 : arc * i / (double) steps));
            ViewGroup.LayoutParams old = v.getLayoutParams();
            int w = old != null && old.width > 0 ? old.width : 0;
            int h = old != null && old.height > 0 ? old.height : 0;
            if (w == 0 || h == 0) {
                v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                w = w == 0 ? v.getMeasuredWidth() : w;
                h = h == 0 ? v.getMeasuredHeight() : h;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h,
                    Gravity.TOP | Gravity.LEFT);
            lp.leftMargin = (int) (cx + radius * Math.cos(angle) - w / 2f);
            lp.topMargin = (int) (cy + radius * Math.sin(angle) - h / 2f);
            v.animate().cancel();
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            content.addView(v, lp);
            if (animated) {
                v.setAlpha(0f);
                v.setScaleX(0f);
                v.setScaleY(0f);
                v.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION);
            }
        }
        open = true;
    }

    /** Hides the sub-buttons (fading them out when animated). */
    public void close(boolean animated) {
        for (final View v : subViews) {
            v.animate().cancel();
            if (!(v.getParent() instanceof ViewGroup)) {
                continue;
            }
            if (animated) {
                v.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(DURATION)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                detach(v);
                            }
                        });
            } else {
                detach(v);
            }
        }
        open = false;
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        v.setAlpha(1f);
        v.setScaleX(1f);
        v.setScaleY(1f);
    }

    public static class Builder {
        private final Activity activity;
        private final List<View> subViews = new ArrayList<>();
        private View mainButton;
        private int radius = 100;
        private int startAngle = 180;
        private int endAngle = 270;
        private boolean statusTran;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addSubActionView(View view) {
            subViews.add(view);
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        /** Degrees, clockwise from 3 o'clock (90 points down). */
        public Builder setStartAngle(int startAngle) {
            this.startAngle = startAngle;
            return this;
        }

        public Builder setEndAngle(int endAngle) {
            this.endAngle = endAngle;
            return this;
        }

        public Builder attachTo(View mainButton) {
            this.mainButton = mainButton;
            return this;
        }

        public Builder setStatusTran(boolean statusTran) {
            this.statusTran = statusTran;
            return this;
        }

        public FloatingActionMenu build() {
            return new FloatingActionMenu(activity, mainButton, subViews, radius, startAngle,
                    endAngle, statusTran);
        }
    }
}
