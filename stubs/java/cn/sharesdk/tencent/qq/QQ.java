// Stand-in for the ShareSDK library (cn.sharesdk, not served by Maven): only the members this
// app calls: the platform's NAME, passed to ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
