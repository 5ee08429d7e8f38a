// Stand-in for the ShareSDK library (cn.sharesdk, not served by Maven): only the members this
// app calls: the platform's NAME, passed to ShareSDK.getPlatform.
package cn.sharesdk.tencent.qzone;

public final class QZone {
    public static final String NAME = "QZone";

    private QZone() {
    }
}
