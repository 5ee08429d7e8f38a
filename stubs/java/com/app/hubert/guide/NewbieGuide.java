// Stand-in for the NewbieGuide library (com.app.hubert.guide, not served by Maven): only the
// members this app calls. Entry point: NewbieGuide.with(activity) starts a guide Builder.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
