/*
 * Checks the three paths of StartActivity: a first run that waits for the enter button with its
 * box ticked, a later run that counts down and opens the home screen by itself, and the dialog
 * shown when permissions are refused or the request is cancelled. A later run comes either after
 * the first run itself or after the is_first_in_game setting is cleared. Time is moved with
 * advance, so the checks land at set points of the countdown.
 */
package com.lorreza.memorycard.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import com.lorreza.memorycard.AppTestCase;
import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.TestSupport;
import com.lorreza.memorycard.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The start screen. */
public class LaunchTest extends AppTestCase {

    @Test
    public void firstRunWaitsForEnterThenLaterRunsLeaveAfterCountdown() {
        TestSupport.grantPermissions();
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Lets the start-up work make the .mc folder and .mcfile; the 5000 ms that follow show
        // that a first run does not leave on its own.
        TestSupport.settle(500);
        File root = Environment.getExternalStorageDirectory();
        assertTrue(new File(root, ".mc").isDirectory());
        assertTrue(new File(root, ".mcfile").exists());
        TestSupport.advance(5000);
        assertNull(shadowOf(first).getNextStartedActivity());

        // The box starts ticked, because launchHome presses enter without touching it, so this
        // click clears it and enter only toasts and starts nothing.
        first.findViewById(R.id.first_check).performClick();
        first.findViewById(R.id.first_enter).performClick();
        assertEquals(first.getString(R.string.accept), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());

        first.findViewById(R.id.first_check).performClick();
        first.findViewById(R.id.first_enter).performClick();
        assertEquals(LevelListActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // The first run is over, so this start counts down: at 1000 ms the label shows 2 and
        // nothing has started, and by 4000 ms it has opened LevelListActivity and is finishing.
        StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestSupport.advance(1000);
        assertEquals(later.getString(R.string.jump_str, 2), ((TextView) later.findViewById(R.id.click_jump)).getText().toString());
        assertNull(shadowOf(later).getNextStartedActivity());
        TestSupport.advance(3000);
        assertEquals(LevelListActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void laterRunCountsDownOnceOnlyWithPermissionsAndNotAfterLeaving() {
        CardApp.mSettings.edit().putBoolean("is_first_in_game", false).commit();
        StartActivity asking = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestSupport.advance(5000);
        // Without granted permissions the countdown does not open the home screen: the only
        // started activity is the permission request, which Robolectric records as an activity
        // start.
        assertTrue(shadowOf(asking).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        assertNull(shadowOf(asking).getNextStartedActivity());
        // a cancelled request gives empty arrays
        asking.onRequestPermissionsResult(1024, new String[0], new int[0]);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);

        TestSupport.grantPermissions();
        ActivityController<StartActivity> later = Robolectric.buildActivity(StartActivity.class).setup();
        TestSupport.advance(1000);
        // A trip to the background and back at 1000 ms; by 2500 ms nothing has started, so the
        // return did not bring the home screen early.
        later.pause().stop().restart().start().resume();
        TestSupport.advance(1500);
        assertNull(shadowOf(later.get()).getNextStartedActivity());
        later.get().onBackPressed();
        later.pause().stop().destroy();
        // At 5500 ms, past the 4000 ms that was enough in the first test, a screen left by back
        // and destroyed still opens nothing.
        TestSupport.advance(3000);
        assertNull(shadowOf(later.get()).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionShowsTheSettingsDialog() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        // One refusal among the three answers is enough to show the dialog, and its cancel
        // finishes the activity.
        start.onRequestPermissionsResult(1024, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_cancel).performClick();
        assertTrue(start.isFinishing());
    }
}
