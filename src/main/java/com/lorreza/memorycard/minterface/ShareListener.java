/*
 * Routes a click on one of the share buttons to the ShareUtil method for that target, passing
 * along the resource id and points that were given when the listener was built.
 */
package com.lorreza.memorycard.minterface;

import android.content.Context;
import android.view.View;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.util.ShareUtil;

public class ShareListener implements View.OnClickListener {

    private Context context;
    private int resId;
    private int points;

    public ShareListener(Context context, int resId, int points) {
        this.context = context;
        this.resId = resId;
        this.points = points;
    }

    @Override
    public void onClick(View view) {
        // A click on a view whose id matches no case does nothing. Each case fetches an instance
        // through ShareUtil.get with the same resId and points, then calls that target's share
        // method.
        switch (view.getId()) {
            case R.id.share_sina://新浪微博
                // This is the only case that passes the Context on to ShareUtil.
                ShareUtil.get(resId, points).share(context, resId, points);
                break;
            case R.id.share_wechat://微信好友
                ShareUtil.get(resId, points).shareForWechat(resId, points);
                break;
            case R.id.share_moment://微信朋友圈
                ShareUtil.get(resId, points).shareForMoment(resId, points);
                break;
            case R.id.share_qq://QQ好友
                ShareUtil.get(resId, points).shareForQQ(resId, points);
                break;
            case R.id.share_qzone://QQ空间
                ShareUtil.get(resId, points).shareForQzone(resId, points);
                break;
        }

    }
}
