/*
 * Shows a purchase dialog for one shop item. The dialog copies the item's bundled props and lets
 * the user change the quantity with minus and plus buttons. Each change recomputes the diamond
 * cost and checks it against the current balance, which switches the confirm image and a bottom
 * shortage notice. Confirming spends the diamonds through PackageFileUtil, scales every copied
 * prop count by the quantity, stores the props, logs the purchase, plays a sound, broadcasts a
 * refresh of the luck wheel and closes the dialog.
 */
package com.lorreza.memorycard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.UI.BuyDiamondActivity;
import com.lorreza.memorycard.adapter.ShopEffectGridAdapter;
import com.lorreza.memorycard.bean.PackageInfo;
import com.lorreza.memorycard.bean.ShopBean;
import com.lorreza.memorycard.manager.SoundsMgr;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.PackageFileUtil;
import com.lorreza.memorycard.util.PassLevelFileUtil;
import com.lorreza.memorycard.util.UmengUtil;
import com.lorreza.memorycard.view.NineLuckPan;

import java.util.ArrayList;

/**
 * description :购买道具的弹窗
 */
public class BuyEffectDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RelativeLayout buy_root;
    private GridView gridView;
    private View buy_effect_bottom_toast_root;
    /**
     * Holds the dialog's own copies of the item's props, so scaling their counts at purchase
     * leaves the ShopBean's list untouched.
     */
    private ArrayList<PackageInfo> packageInfos = new ArrayList<>();
    int buyCost;//花费的钻石数
    int buyNum = 1;//购买的数量
    int buyType;
    TextView buy_effect_cost_tv, buy_effect_text;//购买结果文字
    /**
     * The diamonds for a quantity of one; buyCost is always buyNum times this value.
     */
    int buyCostUnit; //每次购买的花费钻石数
    private ImageView buy_effect_confirm;
    SoundsMgr mgr;

    public BuyEffectDialog(@NonNull Context context, SoundsMgr mgr, ShopBean bean) {
        super(context, R.style.theme_dialog_alert);
        this.context = context;
        this.buyCostUnit = bean.getCost();
        this.buyNum = 1;
        this.buyCost = buyCostUnit * buyNum;
        this.buyType = bean.getType();
        this.mgr = mgr;
        // initData must run before initView, because the grid takes its column count and adapter
        // data from packageInfos.
        initData(bean);
        initView();
    }

    //复制一份商品包含的道具，购买时按数量累乘
    private void initData(ShopBean bean) {
        for (int i = 0; i < bean.getPackageInfos().size(); i++) {
            PackageInfo temoInfo = bean.getPackageInfos().get(i);
            // A new PackageInfo is built for each entry so that the later setNum multiplication
            // changes only this copy.
            packageInfos.add(new PackageInfo(temoInfo.getPosition(), temoInfo.getNum()));
        }
    }

    private void initView() {
        View view = View.inflate(context, R.layout.buy_effect_layout, null);
        setContentView(view);
        initChildView(view);
        // Fixes the window height at 360dp, converted to pixels.
        getWindow().getAttributes().height = PGUtil.dp2px(360);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initChildView(View view) {
        buy_root = (RelativeLayout) view.findViewById(R.id.buy_root);
        buy_effect_bottom_toast_root = view.findViewById(R.id.buy_effect_bottom_toast_root);
        gridView = (GridView) view.findViewById(R.id.buy_effect_gridview);
        // One column per prop, so all the item's props sit in a single row.
        gridView.setNumColumns(packageInfos.size());
        gridView.setAdapter(new ShopEffectGridAdapter(context, packageInfos));
        buy_effect_cost_tv = (TextView) view.findViewById(R.id.buy_effect_cost_tv);
        buy_effect_text = (TextView) view.findViewById(R.id.buy_effect_text);
        ImageView buy_effect_minus = (ImageView) view.findViewById(R.id.buy_effect_minus);
        ImageView buy_effect_add = (ImageView) view.findViewById(R.id.buy_effect_add);
        ImageView buy_goto_buy_btn = (ImageView) view.findViewById(R.id.buy_goto_buy_btn);
        buy_effect_confirm = (ImageView) view.findViewById(R.id.buy_effect_confirm);
        // Adding 0 keeps buyNum at 1 but fills the cost and quantity texts and sets the
        // affordability state; it has to come after every view it touches has been looked up.
        setCostNum(0); //在这一步里面去刷新对应的view
        buy_effect_minus.setOnClickListener(this);
        buy_effect_add.setOnClickListener(this);
        buy_goto_buy_btn.setOnClickListener(this);
        buy_effect_confirm.setOnClickListener(this);
    }

    /**
     * description :设置要花费的钻石数量
     */
    private void setCostNum(int addNum) {
        // The quantity has a lower bound of 1 and no upper bound. For example, with buyNum 1, a
        // minus click gives 0, which is clamped back to 1. With a unit cost of 30 and buyNum 3,
        // buyCost is 90.
        buyNum += addNum;
        if (buyNum < 1) buyNum = 1;
        buyCost = buyNum * buyCostUnit;
        buy_effect_cost_tv.setText(context.getString(R.string.diamond_cost, buyCost));
        buy_effect_text.setText(buyNum + "");
        // With a balance of 80 and a cost of 90, this turns the confirm image gray, shows the
        // shortage notice and removes the 32dp bottom margin. The confirm button still takes
        // clicks, and costDiamon decides the real outcome.
        if (buyCost > PackageFileUtil.get().getDiamonNum()) {
            buy_effect_confirm.setImageResource(R.drawable.buy_confirm_gray);
            buy_effect_bottom_toast_root.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) buy_root.getLayoutParams();
            lp.bottomMargin = 0;
            buy_root.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) buy_root.getLayoutParams();
            lp.bottomMargin = PGUtil.dp2px(32);
            buy_root.setLayoutParams(lp);
            buy_effect_confirm.setImageResource(R.drawable.buy_confirm_green);
            buy_effect_bottom_toast_root.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_effect_minus:
                setCostNum(-1);
                break;
            case R.id.buy_effect_add:
                setCostNum(1);
                break;
            case R.id.buy_goto_buy_btn:
                Intent intent = new Intent(context, BuyDiamondActivity.class);
                context.startActivity(intent);
                break;
            case R.id.buy_effect_confirm:
                // isBuying blocks a second confirm while one purchase is running; startToBuyEffect
                // clears it on both outcomes.
                if (!isBuying) {
                    isBuying = true;
                    startToBuyEffect();
                }
                break;
        }
    }

    private boolean isBuying = false;//正在购买中。。进行拦截

    /**
     * description :购买道具
     */
    private void startToBuyEffect() {
        // costDiamon's boolean result decides success or failure. On success, each prop count is
        // multiplied by the quantity: a prop count of 2 with buyNum 3 stores 6.
        if (PackageFileUtil.get().costDiamon(buyCost)) {
            for (int i = 0; i < packageInfos.size(); i++)
                packageInfos.get(i).setNum(packageInfos.get(i).getNum() * buyNum);
            PackageFileUtil.get().addData(packageInfos);
            Toast.makeText(context, "购买道具成功", Toast.LENGTH_SHORT).show();
            // Logs the item type, the quantity, the unit cost and the player's latest level.
            UmengUtil.umengGameBuy(context, buyType + "", buyNum, buyCostUnit + "",
                    PassLevelFileUtil.get().getLastestLevel());
            // The sound plays only when a manager was passed in and has not been recycled.
            if (mgr != null && !mgr.isRecycle()) mgr.play(R.raw.buy_effect, 0);
            NineLuckPan.sendBroad(); //刷新幸运轮
            dismiss();
        } else {
            Toast.makeText(context, R.string.diamond_haveno, Toast.LENGTH_SHORT).show();
        }
        // Cleared on both paths so that, after a failure, the user can press confirm again.
        isBuying = false;
    }
}
