/*
 * Shows a game-rules dialog with an HTML intro text and a list of icon and description pairs,
 * drawn by HelpAdapter in a NoScrollListView inside a ScrollView. The background is sized from the
 * screen width. Either the close button or the back key or an outside touch dismisses the dialog.
 */
package com.lorreza.memorycard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.adapter.HelpAdapter;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.view.NoScrollListView;

/**
 * description :帮助的一个弹窗。说明游戏规则。
 */
public class HelpDialog extends Dialog implements View.OnClickListener {
    public HelpDialog(@NonNull Context context) {
        super(context, R.style.theme_dialog_alert);
        initView(context);
    }

    public HelpDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    //所有帮助的意思都在这里
    private int[][] effects = {
            {R.drawable.diamond_icon_nowhite, R.string.intro_diamond},
            {R.drawable.effect_count, R.string.intro_step},
            {R.drawable.effect_bomb, R.string.intro_bomb},
            {R.drawable.effect_magic, R.string.intro_magic},
            {R.drawable.effect_hole, R.string.intro_hole},
            {R.drawable.effect_lamp, R.string.intro_lamb},
            {R.drawable.effect_hammer, R.string.intro_hammer},
            {R.drawable.levelmode_order, R.string.order_introduce}
    };

    private void initView(Context context) {
        // The content is set from the layout id first, so the findViewById calls below search the
        // dialog's own views.
        setContentView(R.layout.help_layout);
        TextView help_intro = (TextView) findViewById(R.id.help_intro);
        // Html.fromHtml lets the help_intro string use markup such as bold text.
        help_intro.setText(Html.fromHtml(context.getString(R.string.help_intro)));
        NoScrollListView help_listview = (NoScrollListView) findViewById(R.id.help_listview);
        RelativeLayout help_bg = (RelativeLayout) findViewById(R.id.help_bg);
        ImageView help_close = (ImageView) findViewById(R.id.help_close);
        help_close.setOnClickListener(this);
        RelativeLayout.LayoutParams bglp = (RelativeLayout.LayoutParams) help_bg.getLayoutParams();
        // The width is the screen width minus 20dp, and the height keeps a 596:978 ratio; a width
        // of 596 gives a height of 978.
        bglp.width = CardApp.getmSWidth() - PGUtil.dp2px(20);
        bglp.height = bglp.width * 978 / 596;
        help_bg.setLayoutParams(bglp);
        // Each row of effects is a drawable id followed by a string id, and the array order is the
        // order the list shows.
        help_listview.setAdapter(new HelpAdapter(context, effects));
        ScrollView help_scroll = (ScrollView) findViewById(R.id.help_scroll);
        help_scroll.setFocusable(true);
        help_scroll.setFocusableInTouchMode(true);
        help_scroll.requestFocus();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_close:
                dismiss();
                break;
        }
    }
}
