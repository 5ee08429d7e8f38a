// Stand-in for the NewbieGuide library (com.app.hubert.guide, not served by Maven): only the
// members this app calls. Told when a highlight has been drawn on the guide overlay.
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    /** @param rectF the highlight's bounds in the overlay's coordinates */
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
