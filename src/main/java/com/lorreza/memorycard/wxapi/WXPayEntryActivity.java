package com.lorreza.memorycard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorreza.memorycard.CardApp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调，WeChat starts it by this fixed name. A paid result is sent on as the
 * PaySuccess broadcast that BuyDiamondActivity listens for.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String PAY_SUCCESS = "com.lorreza.memorycard.wxapi.PaySuccess";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * An intent WeChat did not send has no result to wait for, so the page closes.
     */
    private void handleIntent(Intent intent) {
        if (!CardApp.wxapi.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is paid; cancel (-2) and errors (-1) add nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            sendBroadcast(new Intent(PAY_SUCCESS));
        }
        finish();
    }
}
