/*
 * Shows a small popup with a title and an intro text, both taken from string resources. The popup
 * is a third of the screen width wide and a quarter of the screen width tall, and show() places it
 * centered horizontally just above an anchor view.
 */
package com.lorreza.memorycard.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;

/**
 * description :PopWindow
 */
public class EffectIntroPopWindow extends PopupWindow {
    private LayoutInflater inflater;
    private int titleId, introId;
    private int popWidth, popHeight;

    public EffectIntroPopWindow(Context context, int titleId, int introId) {
        this.titleId = titleId;
        this.introId = introId;
        inflater = LayoutInflater.from(context);
        popWidth = CardApp.getmSWidth() / 3;
        popHeight = CardApp.getmSWidth() / 4;
        initView();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.effect_intro_layout, null);
        TextView title = (TextView) view.findViewById(R.id.effect_title);
        TextView intro = (TextView) view.findViewById(R.id.effect_intro);
        title.setText(titleId);
        intro.setText(introId);
        // An empty background drawable is set so that, together with setOutsideTouchable, a touch
        // outside can close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        setWidth(popWidth);
        setHeight(popHeight);
        setAnimationStyle(R.style.pop_animation);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void show(View parent) {
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        int x1 = location[0];
        int y1 = location[1];
        // Centers the popup over the anchor in window coordinates. For example, an anchor at x 100
        // and 60 wide with popWidth 240 gives 100 - 120 + 30 = 10. Subtracting popHeight from y
        // puts the popup's bottom edge on the anchor's top.
        int xPos = x1 - popWidth / 2 + parent.getWidth() / 2;
        showAtLocation(parent, Gravity.NO_GRAVITY, xPos, y1 - popHeight);
    }
}
