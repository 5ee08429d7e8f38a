// Stand-in for the ShareSDK library (cn.sharesdk, not served by Maven): only the members this
// app calls: the platform's NAME, passed to ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
