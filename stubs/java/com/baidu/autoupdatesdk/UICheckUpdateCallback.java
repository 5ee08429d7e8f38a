// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk, not served by Maven): only
// the members this app calls. Told the result of an update check, on the main thread.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onNoUpdateFound();

    void onCheckComplete();
}
