package com.lorreza.memorycard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorreza.memorycard.UI.LevelListActivity;
import com.lorreza.memorycard.UI.StartActivity;

import com.lorreza.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests and the start share: the stub server on the proxy port, letting the main looper
 * and the app's own threads run, and screenshots.
 */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    /** Starts the stub server on http.proxyPort (once per JVM; a server already there is kept). */
    public static synchronized void startServer() throws IOException {
        if (server != null) return;
        try {
            server = StubServer.start(Integer.getInteger("http.proxyPort", 18089), new File("stubs/www"));
        } catch (BindException alreadyRunning) {
            // 另一个沙盒里已经启动
        }
    }

    /** Runs the main looper for ms of real time, so posted work and the app's threads finish. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by ms, running what was posted for that time. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Draws the views, one over the other, into target/screenshots/name.png. */
    public static File screenshot(String name, View... views) throws IOException {
        View base = views[0];
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View v : views) {
            canvas.save();
            canvas.translate((base.getWidth() - v.getWidth()) / 2f, (base.getHeight() - v.getHeight()) / 2f);
            v.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The number a digit view of ImageUtil.getNumView shows (its images are named prefix + digit). */
    public static int readNumber(View numView) {
        ViewGroup group = (ViewGroup) numView;
        if (group.getChildCount() == 1 && group.getChildAt(0) instanceof ViewGroup) {
            group = (ViewGroup) group.getChildAt(0);
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            int res = shadowOf(((ImageView) group.getChildAt(i)).getDrawable()).getCreatedFromResId();
            String name = group.getResources().getResourceEntryName(res);
            digits.append(name.charAt(name.length() - 1));
        }
        return Integer.parseInt(digits.toString());
    }

    /** The permissions StartActivity asks for, granted as a user tapping "allow" would. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * A first launch as a user makes it: the start screen (permissions allowed, files made, the
     * level file and event switch fetched from the stub server), its enter button, then the home
     * screen it opens.
     */
    public static LevelListActivity launchHome() {
        grantPermissions();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        settle(800);
        start.findViewById(R.id.first_enter).performClick();
        Intent home = shadowOf(start).getNextStartedActivity();
        LevelListActivity activity = Robolectric.buildActivity(LevelListActivity.class, home).setup().get();
        settle(800);
        return activity;
    }
}
