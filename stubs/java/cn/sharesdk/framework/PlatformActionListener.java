// Stand-in for the ShareSDK library (cn.sharesdk, not served by Maven): only the members this
// app calls. Told how a share ended; called on the main thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
