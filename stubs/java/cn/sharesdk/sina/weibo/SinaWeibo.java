// Stand-in for the ShareSDK library (cn.sharesdk, not served by Maven): only the members this
// app calls: the platform's NAME, passed to ShareSDK.getPlatform.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
