/*
 * Places a guide layout next to a highlighted view and always sets its left margin to zero. When
 * guide text was given, it writes that text into the guide_introduce TextView of the inflated
 * layout.
 */
package com.lorreza.memorycard.newuserguide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.util.PGUtil;
import com.app.hubert.guide.model.RelativeGuide;

public class MyRelativeGuide extends RelativeGuide {

    private String guideText;

    public MyRelativeGuide(int layoutResId, int gravity, String guideText) {
        super(layoutResId, gravity);
        this.guideText = guideText;
    }

    /**
     * This constructor leaves guideText null, so onLayoutInflated changes no text for guides built
     * this way.
     */
    public MyRelativeGuide(int layoutResId, int gravity, int offset) {
        super(layoutResId, gravity, offset);
    }

    @Override
    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View child) {
        // Only the left margin is overwritten. The other fields of marginInfo keep the values they
        // already hold.
        marginInfo.leftMargin = 0;
    }

    @Override
    protected void onLayoutInflated(View view) {
        if (!PGUtil.isStringNull(guideText)) {
            TextView tv = (TextView) view.findViewById(R.id.guide_introduce);
            tv.setText(guideText);
        }
    }

}
