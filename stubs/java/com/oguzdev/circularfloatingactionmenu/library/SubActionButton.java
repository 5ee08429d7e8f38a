// Stand-in for a changed CircularFloatingActionMenu library (the served 1.0.2 lacks
// setStatusTran and takes other LayoutParams types): only the members this app calls.
// A small round button holding one icon, shown by a FloatingActionMenu.
package com.oguzdev.circularfloatingactionmenu.library;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A round button holding one content view, assembled by its Builder.
 */
public class SubActionButton extends FrameLayout {

    SubActionButton(Activity activity, FrameLayout.LayoutParams params, Drawable background,
                    View content, FrameLayout.LayoutParams contentParams) {
        super(activity);
        // Without params this stub wraps its content, unlike the library, which uses a fixed
        // sub-button size.
        setLayoutParams(params == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(params));
        // No background means none here, whereas the library falls back to its own themed
        // drawable.
        if (background != null) {
            Drawable.ConstantState state = background.getConstantState();
            setBackground(state != null ? state.newDrawable().mutate() : background);
        }
        if (content != null) {
            FrameLayout.LayoutParams cp = contentParams == null
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                    : new FrameLayout.LayoutParams(contentParams);
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content, cp);
        }
    }

    public static class Builder {
        private final Activity activity;
        private FrameLayout.LayoutParams params;
        private Drawable background;
        private View content;
        private FrameLayout.LayoutParams contentParams;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBackgroundDrawable(Drawable background) {
            this.background = background;
            return this;
        }

        /** The size of the sub-buttons built from now on. */
        public Builder setLayoutParams(FrameLayout.LayoutParams params) {
            this.params = params;
            return this;
        }

        public Builder setContentView(View content, FrameLayout.LayoutParams contentParams) {
            this.content = content;
            this.contentParams = contentParams;
            return this;
        }

        public SubActionButton build() {
            return new SubActionButton(activity, params, background, content, contentParams);
        }
    }
}
