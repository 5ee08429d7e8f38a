package com.lorreza.memorycard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lorreza.memorycard.UI.LevelListActivity;
import com.lorreza.memorycard.UI.StartActivity;
import com.lorreza.memorycard.dialog.RewardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: Robolectric is the host. This does the phone's part and no more: it starts the app
 * from its launcher activity, answers the permission request with "allow", taps the enter button
 * of the first-run screen and lets the app reach its home screen. Screenshots go to
 * target/screenshots. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        shadowOf(start.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        start.onRequestPermissionsResult(1024, asked, granted);
        TestSupport.settle(1500);
        TestSupport.screenshot("start", start.getWindow().getDecorView());

        start.findViewById(R.id.first_enter).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        LevelListActivity home = Robolectric.buildActivity(LevelListActivity.class, next).setup().get();
        TestSupport.settle(2000);
        Dialog reward = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof RewardDialog) reward = d;
        }
        TestSupport.screenshot("home", home.getWindow().getDecorView(), reward.getWindow().getDecorView());
        assertTrue(reward.isShowing());
        System.out.println("screenshots in target/screenshots: start.png, home.png");
    }
}
