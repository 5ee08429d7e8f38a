// Stand-in for the NewbieGuide library (com.app.hubert.guide, not served by Maven): only the
// members this app calls. Per-highlight options, set as public fields.
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class HighlightOptions {
    /** Layout placed beside the highlight, or null. */
    public RelativeGuide relativeGuide;
    /** Called with the canvas and the highlight's bounds each time the overlay draws it. */
    public OnHighlightDrewListener onHighlightDrewListener;
    /** Called (with the highlighted view) for a tap inside the highlight; the page stays. */
    public View.OnClickListener onClickListener;
}
