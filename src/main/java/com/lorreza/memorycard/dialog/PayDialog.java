/*
 * Purchase confirmation for a diamond pack: the constructor stores the diamond count and price,
 * fills two formatted labels from them, and the confirm button hands the price to PayUtil as a
 * whole-number string.
 */
package com.lorreza.memorycard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.PayUtil;

public class PayDialog extends Dialog implements View.OnClickListener {

    Context context;

    private int diamondNum;
    private float payNum;

    private ImageView pay_weixin_select;

    public PayDialog(@NonNull Context context, int diamondNum, float payNum) {
        super(context, R.style.theme_dialog_alert);
        this.diamondNum = diamondNum;
        this.payNum = payNum;
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.pay_dialog_layout);
        // Sets the window to 400 dp tall by editing its attributes in place.
        getWindow().getAttributes().height = PGUtil.dp2px(400);
        TextView pay_diamond_text = findViewById(R.id.pay_diamond_text);
        pay_diamond_text.setText(context.getString(R.string.diamond_cost, diamondNum));
        TextView pay_num_text = findViewById(R.id.pay_num_text);
        pay_num_text.setText(context.getString(R.string.buy_diamond_str, payNum));
        ImageView pay_confirm = findViewById(R.id.pay_confirm);
        pay_weixin_select = findViewById(R.id.pay_weixin_select);
        pay_weixin_select.setOnClickListener(this);
        pay_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_confirm:
                // Converts the price to hundredths as an integer string, so 6.0 becomes "600"; the
                // cast drops any remaining fraction.
                int tempPay = (int) (payNum * 100);
                String cost = String.valueOf(tempPay);
                PayUtil.getPayParam(cost);
                break;
        }
    }
}
