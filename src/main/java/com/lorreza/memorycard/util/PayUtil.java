package com.lorreza.memorycard.util;

import android.widget.Toast;

import com.lorreza.memorycard.CardApp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.UUID;

/**
 * 微信支付
 */
public class PayUtil {

    /**
     * 发起微信支付。Only a paid result, reported by WeChat to WXPayEntryActivity, adds diamonds.
     * <p>
     * partnerId, prepayId and sign come from the merchant server's order for costInFen (the
     * amount in fen, for example "198"). This app has no such server, so they stay empty and
     * WeChat refuses the request: the pay is never started and nothing is bought.
     *
     * @param costInFen 支付金额，单位分
     */
    public static void getPayParam(String costInFen) {
        PayReq req = new PayReq();
        req.appId = "";//与CardApp中注册的appId一致
        req.partnerId = "";//商户号，来自服务器
        req.prepayId = "";//预支付订单号，来自服务器
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.sign = "";//签名，来自服务器
        // PayDialog ignores the result, so the user is told here when the pay did not start.
        if (CardApp.wxapi == null || !CardApp.wxapi.sendReq(req)) {
            Toast.makeText(CardApp.getContext(), "微信支付未能启动", Toast.LENGTH_SHORT).show();
        }
    }
}
