// Stand-in for the NewbieGuide library (com.app.hubert.guide, not served by Maven): only the
// members this app calls. Collects a label and guide pages; show() puts the overlay up.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** The label is shown only once per install (remembered in SharedPreferences "NewbieGuide"). */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        if (page != null) {
            pages.add(page);
        }
        return this;
    }

    /** Shows the guide unless its label was shown before; returns its Controller either way. */
    public Controller show() {
        Controller controller = new Controller(activity, label, pages);
        controller.show();
        return controller;
    }
}
