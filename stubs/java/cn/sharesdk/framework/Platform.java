// Stand-in for the ShareSDK library (cn.sharesdk, not served by Maven): only the members this
// app calls. A share is delivered in place of the social app: it is logged under tag
// "ShareSDK", kept in ShareSDK.lastShare, and reported to the listener on the main thread:
// onComplete when its picture file exists, onError (FileNotFoundException) when it does not.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    /** The action reported to the listener for a share. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final HashMap<String, Object> record = new HashMap<>(params.values);
        record.put("platform", name);
        Log.i("ShareSDK", "share " + record);
        ShareSDK.lastShare = record;
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        final String imagePath = (String) record.get("imagePath");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (imagePath != null && new File(imagePath).isFile()) {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<>(record));
                } else {
                    l.onError(Platform.this, ACTION_SHARE,
                            new FileNotFoundException("share picture not found: " + imagePath));
                }
            }
        });
    }

    /** What to share; only the fields that are set are sent. */
    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }
    }
}
