/*
 * Shows the diamond shop: two large packs and three small packs, each with a button that opens a
 * PayDialog for its diamond count and price. When a dialog opens, the chosen count and price are
 * kept in fields. When a PaySuccess broadcast arrives, the receiver registered in onCreate uses
 * them to credit the diamonds, report the payment to Umeng, close the dialog, play a sound and
 * call NineLuckPan.sendBroad. A hidden code field, shown by tapping the top image, can lower the
 * price of packs under 50. onDestroy releases the sound manager and unregisters the receiver.
 */
package com.lorreza.memorycard.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.base.BaseActivity;
import com.lorreza.memorycard.dialog.PayDialog;
import com.lorreza.memorycard.manager.SoundsMgr;
import com.lorreza.memorycard.util.ImageUtil;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.PackageFileUtil;
import com.lorreza.memorycard.util.PassLevelFileUtil;
import com.lorreza.memorycard.util.UmengUtil;
import com.lorreza.memorycard.view.NineLuckPan;

public class BuyDiamondActivity extends BaseActivity implements View.OnClickListener {
    private static final String mStr = "";
    /**
     * Each row is {diamonds bought, bonus diamonds}, and a pack grants their sum; e.g. row 1 gives
     * 1000 + 100 = 1100.
     */
    private static final int[][] SMALL_BUY = {
            {200, 0},
            {1000, 100},
            {5000, 1000},
    };
    /**
     * Prices for the SMALL_BUY rows, matched by index; all are under 50, so the hidden code can
     * apply to every small pack.
     */
    private static final float[] SMALL_BUY1 = {
            1.98f,
            9.97f,
            49.98f,
    };
    /**
     * One-element rows holding each large pack's diamond count, with no bonus column.
     */
    private static final int[][] BIG_BUY = {
            {12000},
            {80000},
    };
    /**
     * Prices for the BIG_BUY rows, matched by index; both are 50 or more, so the hidden code never
     * applies to them.
     */
    private static final float[] BIG_BUY1 = {
            88.88f,
            499.90f,
    };
    EditText buy_secret;
    /**
     * Never reset, so after the sixth tap every further tap hides the field again for good.
     */
    private int clickNum = 0;
    private PayDialog dialog;
    /**
     * Set by showPayDialog and read by the receiver, so a success broadcast credits the pack whose
     * dialog was opened last.
     */
    private int buyDiamondNum;
    private float cost;
    SoundsMgr mgr;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeMgr();
        unregisterReceiver(receiver);
    }

    private void closeMgr() {
        if (mgr != null) {
            mgr.close();
            mgr = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_diamond_layout);
        initView();
        // Created before the receiver is registered, so a success broadcast finds a sound manager
        // to play through.
        mgr = new SoundsMgr(this, 4);

        IntentFilter filter = new IntentFilter();
        // Only this action is registered, and onReceive checks it again before crediting anything.
        filter.addAction("com.lorreza.memorycard.wxapi.PaySuccess");
        registerReceiver(receiver, filter);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lorreza.memorycard.wxapi.PaySuccess".equals(intent.getAction())) {
                // Credits buyDiamondNum, the count saved by the last showPayDialog call, not a
                // value carried in the intent.
                PackageFileUtil.get().buyDiamond(buyDiamondNum);
                // Reports cost as it was charged, which is 0.11 when the hidden code matched.
                UmengUtil.umengGamePay(BuyDiamondActivity.this, cost, buyDiamondNum, PassLevelFileUtil.get().getLastestLevel());
                dismissPayDialog();
                if (mgr != null) {
                    mgr.play(R.raw.buy_diamond, 0);
                }
                NineLuckPan.sendBroad();
                Toast.makeText(BuyDiamondActivity.this, "钻石购买成功", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void initView() {
        findViewById(R.id.dialog_close).setOnClickListener(this);
        ImageView topView = (ImageView) findViewById(R.id.buy_diamond_top);
        RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        // The top image is two thirds of the screen width and keeps a 448:148 ratio. For example,
        // a 1080 px screen gives a width of 720 and a height of 720 * 148 / 448 = 237 after
        // integer division.
        int topWidth = 2 * CardApp.getmSWidth() / 3;
        topLp.width = topWidth;
        topLp.height = topWidth * 148 / 448;
        topView.setLayoutParams(topLp);
        topView.setOnClickListener(this);
        buy_secret = (EditText) findViewById(R.id.buy_secret);

        View view_new = findViewById(R.id.buy_new);
        LinearLayout diamond_get_new = view_new.findViewById(R.id.diamond_get);
        // Cleared first so that only this pack's number view is left in the container.
        diamond_get_new.removeAllViews();
        diamond_get_new.addView(ImageUtil.getNumView(BuyDiamondActivity.this, BIG_BUY[0][0], 12, "buydiamond"));
        Button btn_new = view_new.findViewById(R.id.buy_diamond_btn);
        // The price float is formatted into the buy_diamond_str string resource.
        btn_new.setText(getString(R.string.buy_diamond_str, BIG_BUY1[0]));
        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog(BIG_BUY[0][0], BIG_BUY1[0]);
            }
        });

        View view_rich = findViewById(R.id.buy_rich);
        LinearLayout diamond_get_rich = view_rich.findViewById(R.id.diamond_get);
        diamond_get_rich.removeAllViews();
        diamond_get_rich.addView(ImageUtil.getNumView(BuyDiamondActivity.this, BIG_BUY[1][0], 12, "buydiamond"));
        ImageView buy_diamond_icon = view_rich.findViewById(R.id.buy_diamond_icon);
        // The rich pack uses the same layout as the new pack, but with its own icon and text
        // images.
        buy_diamond_icon.setImageResource(R.drawable.buy_diamond_luxury_icon);
        ImageView buy_diamond_text = view_rich.findViewById(R.id.buy_diamond_text);
        buy_diamond_text.setImageResource(R.drawable.buy_diamond_luxury_text);

        Button btn_rich = view_rich.findViewById(R.id.buy_diamond_btn);
        btn_rich.setText(getString(R.string.buy_diamond_str, BIG_BUY1[1]));
        btn_rich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog(BIG_BUY[1][0], BIG_BUY1[1]);
            }
        });

        // The small packs show the bought and bonus counts separately, while the button charges
        // for their sum.
        View view1 = findViewById(R.id.buy_small1);
        LinearLayout diamond_buy1 = view1.findViewById(R.id.diamond_buy);
        LinearLayout diamond_song1 = view1.findViewById(R.id.diamond_song);
        Button buy_diamond_btn1 = view1.findViewById(R.id.buy_diamond_btn);
        diamond_buy1.addView(ImageUtil.getNumView(BuyDiamondActivity.this, SMALL_BUY[0][0], 12, "buydiamond"));
        diamond_song1.addView(ImageUtil.getNumView(BuyDiamondActivity.this, SMALL_BUY[0][1], 12, "buydiamond"));
        buy_diamond_btn1.setText(getString(R.string.buy_diamond_str, SMALL_BUY1[0]));
        buy_diamond_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 200 + 0 = 200 diamonds for 1.98.
                int diamondNum = SMALL_BUY[0][0] + SMALL_BUY[0][1];
                showPayDialog(diamondNum, SMALL_BUY1[0]);
            }
        });

        View view2 = findViewById(R.id.buy_small2);
        LinearLayout diamond_buy2 = view2.findViewById(R.id.diamond_buy);
        LinearLayout diamond_song2 = view2.findViewById(R.id.diamond_song);
        Button buy_diamond_btn2 = view2.findViewById(R.id.buy_diamond_btn);
        diamond_buy2.addView(ImageUtil.getNumView(BuyDiamondActivity.this, SMALL_BUY[1][0], 12, "buydiamond"));
        diamond_song2.addView(ImageUtil.getNumView(BuyDiamondActivity.this, SMALL_BUY[1][1], 12, "buydiamond"));
        buy_diamond_btn2.setText(getString(R.string.buy_diamond_str, SMALL_BUY1[1]));
        buy_diamond_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1000 + 100 = 1100 diamonds for 9.97.
                int diamondNum = SMALL_BUY[1][0] + SMALL_BUY[1][1];
                showPayDialog(diamondNum, SMALL_BUY1[1]);
            }
        });

        View view3 = findViewById(R.id.buy_small3);
        LinearLayout diamond_buy3 = view3.findViewById(R.id.diamond_buy);
        LinearLayout diamond_song3 = view3.findViewById(R.id.diamond_song);
        Button buy_diamond_btn3 = view3.findViewById(R.id.buy_diamond_btn);
        diamond_buy3.addView(ImageUtil.getNumView(BuyDiamondActivity.this, SMALL_BUY[2][0], 12, "buydiamond"));
        diamond_song3.addView(ImageUtil.getNumView(BuyDiamondActivity.this, SMALL_BUY[2][1], 12, "buydiamond"));
        buy_diamond_btn3.setText(getString(R.string.buy_diamond_str, SMALL_BUY1[2]));
        buy_diamond_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 5000 + 1000 = 6000 diamonds for 49.98, which is just under 50, so the hidden
                // code can still lower it.
                int diamondNum = SMALL_BUY[2][0] + SMALL_BUY[2][1];
                showPayDialog(diamondNum, SMALL_BUY1[2]);
            }
        });
    }

    private void showPayDialog(int diamondNum, float payNum) {
        float tempPay = payNum;
        // A matching code in the hidden field lowers the price of the smaller packs
        if (payNum < 50) {
            // The field's text is compared exactly, with no trimming, against the value that
            // PGUtil.parserString derives from mStr.
            if (PGUtil.parserString(mStr).equals(buy_secret.getText().toString())) {
                tempPay = (float) 0.11;
            }
        }
        // Any dialog that is already open is dismissed first, so only one PayDialog shows at a
        // time.
        dismissPayDialog();
        dialog = new PayDialog(this, diamondNum, tempPay);
        dialog.show();
        // Both fields are saved for every dialog opened, and the receiver later reads them to
        // credit and report the purchase.
        buyDiamondNum = diamondNum;
        cost = tempPay;
    }

    /**
     * The field is not cleared, so a later call dismisses the same dialog again.
     */
    private void dismissPayDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_diamond_top:
                // The hidden field shows only on the sixth tap of the top image
                clickNum++;
                if (clickNum == 6) {
                    buy_secret.setVisibility(View.VISIBLE);
                } else {
                    buy_secret.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.dialog_close:
                // Closing the shop runs onDestroy, which closes the sound manager and unregisters
                // the receiver.
                finish();
                break;
        }
    }
}
