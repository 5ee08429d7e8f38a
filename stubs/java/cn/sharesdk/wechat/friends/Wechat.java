// Stand-in for the ShareSDK library (cn.sharesdk, not served by Maven): only the members this
// app calls: the platform's NAME, passed to ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
