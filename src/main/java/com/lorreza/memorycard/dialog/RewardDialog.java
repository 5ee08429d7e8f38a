/*
 * Fixed reward screen: initData builds four PackageInfo entries (POS_DIAMOND 500, POS_STEP 2,
 * POS_BOMB 2, POS_HAMMER 3), and initView lays them out in one grid row over a full-width
 * background that closes only through the reward button.
 */
package com.lorreza.memorycard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.adapter.RewardAdapter;
import com.lorreza.memorycard.bean.PackageInfo;
import com.lorreza.memorycard.constants.CardConstants;

import java.util.ArrayList;

public class RewardDialog extends Dialog {

    ArrayList<PackageInfo> rewardInfo;

    /**
     * 奖励对话框
     *
     * @param context
     */
    public RewardDialog(@NonNull Context context) {
        super(context, R.style.theme_dialog_alert);
        initData();
        initView(context);
    }

    private void initData() {
        // initData must run before initView, which sizes the grid from this list.
        rewardInfo = new ArrayList<>();
        rewardInfo.add(new PackageInfo(CardConstants.POS_DIAMOND, 500));
        rewardInfo.add(new PackageInfo(CardConstants.POS_STEP, 2));
        rewardInfo.add(new PackageInfo(CardConstants.POS_BOMB, 2));
        rewardInfo.add(new PackageInfo(CardConstants.POS_HAMMER, 3));
    }

    private void initView(Context context) {
        setContentView(R.layout.reward_layout);
        setFullScreen();
        RelativeLayout bg = findViewById(R.id.reward_bg);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bg.getLayoutParams();
        lp.width = CardApp.getmSWidth();
        // Background keeps a 720:751 width-to-height ratio at full screen width; 1080 px wide
        // gives 1080*751/720 = 1126 px tall.
        lp.height = CardApp.getmSWidth() * 751 / 720;
        bg.setLayoutParams(lp);

        GridView gridView = findViewById(R.id.reward_grid);
        // One column per entry, so the four rewards sit in a single row.
        gridView.setNumColumns(rewardInfo.size());
        gridView.setAdapter(new RewardAdapter(context, rewardInfo));
        ImageView btn = findViewById(R.id.reward_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Neither Back nor an outside touch closes the dialog; the button's dismiss is the only
        // way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Removes the decor view's padding and stretches the window to full screen width so the
     * background can span it.
     */
    private void setFullScreen() {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }
}
