/*
 * Spins the lottery wheel opened from home and checks how each spin is paid for as the spin count
 * in PrizeFileUtil grows. The first spin is free, a spin unlocked by sharing follows after five,
 * and a spin costs diamonds after ten. spinsDone pads the record up to a given count using the
 * wheel's own time, so the test can jump ahead without animating every spin. tapCentre sends a
 * down and an up at the wheel's middle to start a spin.
 */
package com.lorreza.memorycard.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorreza.memorycard.AppTestCase;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.TestSupport;
import com.lorreza.memorycard.UI.BuyDiamondActivity;
import com.lorreza.memorycard.UI.LevelListActivity;
import com.lorreza.memorycard.bean.PackageInfo;
import com.lorreza.memorycard.util.PackageFileUtil;
import com.lorreza.memorycard.util.PrizeFileUtil;
import com.lorreza.memorycard.view.NineLuckPan;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lottery from home's lottery button. */
public class PrizeTest extends AppTestCase {

    /**
     * Uses half the width for both coordinates, so it hits the centre of a square view.
     */
    private static void tapCentre(View pan) {
        float c = pan.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        pan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c, c, 0));
        pan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, c, c, 0));
    }

    /**
     * Sums every item count in the backpack list. A rise after a spin means a prize was added.
     */
    private static int packageTotal() {
        int sum = 0;
        for (PackageInfo info : PackageFileUtil.get().getContentList()) sum += info.getNum();
        return sum;
    }

    /**
     * Adds records stamped with pan.getTime() until the count is reached. It does nothing if the
     * count is already there.
     */
    private static void spinsDone(NineLuckPan pan, int count) {
        while (PrizeFileUtil.get().prizeCount() < count) PrizeFileUtil.get().addData(pan.getTime());
    }

    @Test
    public void freeThenShareThenDiamonds() {
        LevelListActivity home = TestSupport.launchHome();
        home.findViewById(R.id.bottom_lottery).performClick();
        TestSupport.settle(800);
        PrizeDialog prize = (PrizeDialog) ShadowDialog.getLatestDialog();
        NineLuckPan pan = prize.findViewById(R.id.prize_content);
        TextView count = prize.findViewById(R.id.prize_count);
        View share = prize.findViewById(R.id.prize_share);
        int items = packageTotal();
        tapCentre(pan);
        // After the first spin the count label is formatted with 4.
        assertEquals(home.getString(R.string.prize_count, 4), count.getText().toString());
        // 5.2 s lets the spin finish and its result dialog appear. A GetSignDialog must come with
        // a rise in the backpack total, and a OneMoreDialog with none.
        TestSupport.advance(5200);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof GetSignDialog || result instanceof OneMoreDialog);
        assertEquals(result instanceof GetSignDialog, packageTotal() > items);

        spinsDone(pan, 5);
        // At five spins a tap does not spin: the count stays 5, the share panel appears and a
        // toast explains it.
        tapCentre(pan);
        assertEquals(5, PrizeFileUtil.get().prizeCount());
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals("分享即可免费抽奖", ShadowToast.getTextOfLatestToast());
        // Sharing to moments grants one spin and hides the panel. The next tap spins, making 6.
        prize.findViewById(R.id.share_moment).performClick();
        TestSupport.settle(100);
        assertEquals(home.getString(R.string.share_for_prize), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, share.getVisibility());
        tapCentre(pan);
        assertEquals(6, PrizeFileUtil.get().prizeCount());
        TestSupport.advance(5200);

        spinsDone(pan, 10);
        int diamonds = PackageFileUtil.get().getDiamonNum();
        // From ten spins on, each spin charges 20 diamonds.
        tapCentre(pan);
        assertEquals(11, PrizeFileUtil.get().prizeCount());
        assertEquals(diamonds - 20, PackageFileUtil.get().getDiamonNum());
        TestSupport.advance(5200);
        // Leaves exactly 19 diamonds, one short of the 20 a spin costs. The tap then neither spins
        // nor charges, and opens the diamond store instead.
        PackageFileUtil.get().costDiamon(PackageFileUtil.get().getDiamonNum() - 19);
        tapCentre(pan);
        assertEquals(11, PrizeFileUtil.get().prizeCount());
        assertEquals(BuyDiamondActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
