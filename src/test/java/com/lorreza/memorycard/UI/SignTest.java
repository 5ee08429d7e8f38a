/*
 * Exercises the daily sign-in screen, an activity that reads the current time from its "time"
 * extra. Tests seed earlier claims through SignFileUtil, open SignDialog with a chosen time and
 * tap grid cells by adapter position. They then check the diamond balance in PackageFileUtil and
 * the latest toast. Shifting the "time" extra by DAY simulates later days without moving the
 * clock.
 */
package com.lorreza.memorycard.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorreza.memorycard.AppTestCase;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.TestSupport;
import com.lorreza.memorycard.dialog.GetSignDialog;
import com.lorreza.memorycard.dialog.MyProgressDialog;
import com.lorreza.memorycard.util.PackageFileUtil;
import com.lorreza.memorycard.util.SignFileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Daily sign-in (set 0 of DataUtil: 10, 20, ... diamonds; secret 300 diamonds and a lamp). */
public class SignTest extends AppTestCase {
    /**
     * One day in milliseconds: 86,400,000, computed as a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static SignDialog open(Intent intent) {
        return Robolectric.buildActivity(SignDialog.class, intent).setup().get();
    }

    /**
     * Advances the clock 50 ms so the RecyclerView binds its holders first.
     * findViewHolderForAdapterPosition returns null for an unbound position, and the next
     * dereference would throw.
     */
    private static View cell(SignDialog sign, int pos) {
        TestSupport.advance(50);
        RecyclerView grid = sign.findViewById(R.id.sign_content);
        return grid.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void tap(SignDialog sign, int pos) {
        cell(sign, pos).findViewById(R.id.sign_item_bg).performClick();
    }

    private static int diamonds() {
        return PackageFileUtil.get().getDiamonNum();
    }

    @Test
    public void claimTodayThenTomorrow() {
        LevelListActivity home = TestSupport.launchHome();
        // On the first launch, home starts the sign screen by itself. Its intent is reused so the
        // screen gets the same extras.
        Intent due = shadowOf(home).getNextStartedActivity();
        assertEquals(SignDialog.class.getName(), due.getComponent().getClassName());
        SignDialog sign = open(due);
        tap(sign, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GetSignDialog);
        TestSupport.settle(100);
        // A new player holds 500 diamonds, and the first cell pays 10: 500 + 10 = 510. The counter
        // on home must show the new total as well as the stored value.
        assertEquals(510, diamonds());
        assertEquals(510, TestSupport.readNumber(home.findViewById(R.id.diamond_text)));
        // A second tap on the claimed day gives the already-claimed toast. Tapping the next day
        // early gives the not-yet toast.
        tap(sign, 0);
        assertEquals(sign.getString(R.string.sign_haveget), ShadowToast.getTextOfLatestToast());
        tap(sign, 1);
        assertEquals(sign.getString(R.string.sign_time), ShadowToast.getTextOfLatestToast());

        // The sign button first shows a progress dialog. After settling, it starts the sign screen
        // with the fetched time in "time".
        home.findViewById(R.id.bottom_sign).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyProgressDialog);
        TestSupport.settle(800);
        long now = shadowOf(home).getNextStartedActivity().getLongExtra("time", 0);
        // Same intent one day later: cell 1 pays 20, so 510 + 20 = 530, and the record then holds
        // two claims.
        SignDialog tomorrow = open(new Intent(due).putExtra("time", now + DAY));
        tap(tomorrow, 1);
        assertEquals(530, diamonds());
        assertEquals(2, SignFileUtil.get().getArrayLength());

        TestSupport.advance(3100);
        String port = System.getProperty("http.proxyPort");
        // Pointing the HTTP proxy at port 1 makes the time request fail. The finally block puts
        // the previous port back so later requests in this run still connect.
        System.setProperty("http.proxyPort", "1");
        try {
            home.findViewById(R.id.bottom_sign).performClick();
            TestSupport.settle(800);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // With the request failed, only the no-network toast appears and no sign screen is
        // started.
        assertEquals(home.getString(R.string.net_invisible), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void secretPrizeAfterSevenClaims() {
        TestSupport.launchHome();
        long now = System.currentTimeMillis();
        // Seeds claims on each of the six previous days, so today's cell at index 6 is the seventh
        // claim.
        for (int d = 6; d > 0; d--) SignFileUtil.get().addData(now - d * DAY);
        SignDialog sign = open(new Intent(RuntimeEnvironment.getApplication(), SignDialog.class).putExtra("time", now));
        int before = diamonds();
        // Claims index 6 and then the secret cell at index 7. The test expects 100 for the day
        // plus 300 for the secret, and the prize icon shown afterwards.
        tap(sign, 6);
        tap(sign, 7);
        assertNotEquals(sign.getString(R.string.sign_time), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 100 + 300, diamonds());
        assertEquals(View.VISIBLE, cell(sign, 7).findViewById(R.id.sign_secret_prize).getVisibility());
        tap(sign, 7);
        assertEquals(sign.getString(R.string.sign_haveget), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secretPrizeTheDayAfterTheSeventhClaim() {
        TestSupport.launchHome();
        long now = System.currentTimeMillis();
        // Seven earlier claims mean the secret cell is open today on its own, worth 300.
        for (int d = 7; d > 0; d--) SignFileUtil.get().addData(now - d * DAY);
        SignDialog sign = open(new Intent(RuntimeEnvironment.getApplication(), SignDialog.class).putExtra("time", now));
        int before = diamonds();
        tap(sign, 7);
        assertEquals(before + 300, diamonds());
    }
}
