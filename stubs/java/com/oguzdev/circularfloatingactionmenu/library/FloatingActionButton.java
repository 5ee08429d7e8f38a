// Stand-in for a changed CircularFloatingActionMenu library (the served 1.0.2 lacks
// setStatusTran and takes other LayoutParams types): only the members this app calls.
// A button placed on the activity's content view at one of eight edge positions.
package com.oguzdev.circularfloatingactionmenu.library;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * All the work happens in the constructor. The content view is moved out of any old parent and
 * centred in the button. The button is then added to android.R.id.content with a copy of the given
 * params, whose gravity comes from the position.
 */
public class FloatingActionButton extends FrameLayout {

    // Positions 1..8, clockwise from the top centre.
    private static final int[] GRAVITY = {
            Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.RIGHT,
            Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.BOTTOM | Gravity.RIGHT,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.LEFT,
            Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.TOP | Gravity.LEFT};

    FloatingActionButton(Activity activity, FrameLayout.LayoutParams params, int position,
                         int backgroundRes, View content, FrameLayout.LayoutParams contentParams) {
        super(activity);
        setClickable(true);
        if (backgroundRes != 0) {
            setBackgroundResource(backgroundRes);
        }
        if (content != null) {
            FrameLayout.LayoutParams cp = contentParams == null
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new FrameLayout.LayoutParams(contentParams);
            cp.gravity = Gravity.CENTER;
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content, cp);
        }
        FrameLayout.LayoutParams lp = params == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(params);
        // Positions outside 1..8 are clamped, so 0 gives top centre and 9 gives top left.
        lp.gravity = GRAVITY[(Math.max(1, Math.min(8, position)) - 1)];
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, lp);
    }

    public static class Builder {
        private final Activity activity;
        private FrameLayout.LayoutParams params;
        private int position = 4;
        private int backgroundRes;
        private View content;
        private FrameLayout.LayoutParams contentParams;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentView(View content, FrameLayout.LayoutParams contentParams) {
            this.content = content;
            this.contentParams = contentParams;
            return this;
        }

        public Builder setBackgroundDrawable(int drawableRes) {
            this.backgroundRes = drawableRes;
            return this;
        }

        /** 1 top centre, 2 top right, 3 right centre, 4 bottom right, ... 8 top left. */
        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setLayoutParams(FrameLayout.LayoutParams params) {
            this.params = params;
            return this;
        }

        /** Builds the button and adds it to the activity's content view. */
        public FloatingActionButton build() {
            return new FloatingActionButton(activity, params, position, backgroundRes, content,
                    contentParams);
        }
    }
}
