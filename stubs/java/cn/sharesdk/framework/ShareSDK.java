// Stand-in for the ShareSDK library (cn.sharesdk, not served by Maven): only the members this
// app calls. Hands out platforms by name and keeps the last share delivered.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {

    /** What the last share sent (platform, text, title, imagePath, ...); null before any. */
    public static volatile HashMap<String, Object> lastShare;

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
