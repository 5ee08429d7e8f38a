// Stand-in for the NewbieGuide library (com.app.hubert.guide, not served by Maven): only the
// members this app calls. One highlighted view of a guide page: its shape and options.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    public enum Shape { RECTANGLE, OVAL }

    private final View view;
    private final Shape shape;
    private final HighlightOptions options;

    HighLight(View view, Shape shape, HighlightOptions options) {
        this.view = view;
        this.shape = shape == null ? Shape.RECTANGLE : shape;
        this.options = options == null ? new HighlightOptions() : options;
    }

    public View getView() {
        return view;
    }

    public Shape getShape() {
        return shape;
    }

    public HighlightOptions getOptions() {
        return options;
    }

    /** The view's bounds in the coordinates of {@code target} (both must be in one window). */
    public RectF getRectF(View target) {
        int[] v = new int[2];
        int[] t = new int[2];
        view.getLocationInWindow(v);
        target.getLocationInWindow(t);
        float left = v[0] - t[0];
        float top = v[1] - t[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
