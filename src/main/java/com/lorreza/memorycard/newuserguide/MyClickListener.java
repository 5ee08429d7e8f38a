package com.lorreza.memorycard.newuserguide;

import android.view.View;

import com.app.hubert.guide.core.Controller;

/**
 * 引导中点击高亮的卡牌时结束引导
 * The controller exists only after the guide is shown, so it is usually given later through
 * setController; a tap before that does nothing.
 */
public class MyClickListener implements View.OnClickListener {

    private Controller controller;

    public MyClickListener(Controller controller) {
        this.controller = controller;
    }

    public void setController(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller != null) {
            controller.remove();
        }
    }
}
