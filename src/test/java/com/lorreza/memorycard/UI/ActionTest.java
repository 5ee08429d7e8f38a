/*
 * Plays the event reached from the home screen's bottom button and checks its switch files. The
 * first test launches the app three times, opens ActionActivity from the last home screen and
 * clears all three event levels in one MainActivity, letting play find and turn the matching
 * pairs, then checks the pass file, the diamond rewards and the closing dialogs. The second writes
 * switch files under the external storage path before each launch and checks which ones a launch
 * keeps, deletes or rewrites. The helpers read Robolectric's records: texts scans every dialog
 * shown so far, tap acts on the latest one, and open takes the next started activity.
 */
package com.lorreza.memorycard.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreza.memorycard.AppTestCase;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.TestSupport;
import com.lorreza.memorycard.bean.Card;
import com.lorreza.memorycard.util.FileUtil;
import com.lorreza.memorycard.util.PackageFileUtil;
import com.lorreza.memorycard.util.PassLevelFileUtil;
import com.lorreza.memorycard.util.PointsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

/** The event (switch 1 served) from the home button to the last event level's reward. */
public class ActionTest extends AppTestCase {

    /** Texts of the shown common dialogs. */
    private static String texts() {
        StringBuilder b = new StringBuilder();
        // Scans every dialog shown so far, closed ones included, and appends each common_content
        // text followed by '|', so callers can count a text or use endsWith to see which came
        // last; dialogs without that view add nothing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView tv = d.findViewById(R.id.common_content);
            if (tv != null) b.append(tv.getText()).append('|');
        }
        return b.toString();
    }

    /** Turns matching pairs until the board is cleared. */
    private static void play(MainActivity m) {
        TestSupport.settle(300);
        GridView g = m.findViewById(R.id.card_grid);
        // Each pass checks pairs in order and stops at the first two cards that both have status 0
        // and share an id, and then a new pass begins, because those statuses have changed; a pass
        // that finds no pair ends the loop. With ids 1,2,3,1,2,3 it turns 0 and 3, then 1 and 4,
        // then 2 and 5, and a fourth pass finds nothing.
        for (boolean moved = true; moved; ) {
            moved = false;
            for (int i = 0; i < g.getCount() && !moved; i++)
                for (int j = i + 1; j < g.getCount() && !moved; j++) {
                    Card a = (Card) g.getItemAtPosition(i), b = (Card) g.getItemAtPosition(j);
                    if (a.getCardStatus() == 0 && b.getCardStatus() == 0 && a.getCardId() == b.getCardId()) {
                        a.getRootView().performClick();
                        b.getRootView().performClick();
                        // Runs the work the second turn posted, so statuses are current before the
                        // next scan.
                        TestSupport.advance(1100);
                        moved = true;
                    }
                }
        }
        TestSupport.settle(100);
    }

    private static MainActivity open(ActionActivity act, GridView g, int pos) {
        // The started intent must carry COME_FROM 1; a missing extra reads as 0 and fails.
        g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(1, play.getIntExtra(MainActivity.COME_FROM, 0));
        return Robolectric.buildActivity(MainActivity.class, play).setup().get();
    }

    private static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        TestSupport.settle(100);
    }

    @Test
    public void eventButtonToastLevelsAndRewardOnce() {
        LevelListActivity home = null;
        // Home is the last launch's screen, and the dialogs of all three launches stay in
        // ShadowDialog's list.
        for (int i = 0; i < 3; i++) home = TestSupport.launchHome();
        // the served toast (GBK) was shown on two launches only
        assertEquals(2, texts().split("限时活动开启啦！", -1).length - 1);
        ImageView button = home.findViewById(R.id.bottom_action);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNotNull(button.getDrawable());
        button.performClick();
        ActionActivity act = Robolectric.buildActivity(ActionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestSupport.settle(500);
        assertNotNull(act.findViewById(R.id.action_root).getBackground());
        ViewPager pager = act.findViewById(R.id.action_viewpager);
        GridView g = pager.findViewById(R.id.level_gridview);
        assertEquals(3, g.getCount());
        View one = g.getAdapter().getView(0, null, g);
        TestSupport.settle(300);
        assertNotNull(((ImageView) one.findViewById(R.id.level_image)).getDrawable());
        assertEquals(View.VISIBLE, one.findViewById(R.id.level_star).getVisibility());
        // Passing level 0's view as the view to reuse checks that the locked level's star is reset
        // to INVISIBLE on a reused view.
        assertEquals(View.INVISIBLE, g.getAdapter().getView(1, one, g).findViewById(R.id.level_star).getVisibility());
        g.performItemClick(g.getAdapter().getView(1, null, g), 1, 1);
        assertEquals(act.getString(R.string.unlock_str), ShadowToast.getTextOfLatestToast());

        MainActivity m = open(act, g, 0);
        play(m);
        GridView cards = m.findViewById(R.id.card_grid);
        assertNotNull(((ImageView) cards.getChildAt(0).findViewById(R.id.imageView_front)).getDrawable());
        assertNotNull(((ImageView) cards.getChildAt(0).findViewById(R.id.imageView_back)).getDrawable());
        // the shown score is doubled: 1 diamond per 300 of it
        TextView giver = ShadowDialog.getLatestDialog().findViewById(R.id.success_giver_text);
        // Integer division: a total of 1600 doubles to 3200, and 3200 / 300 gives 10 diamonds.
        assertEquals(act.getString(R.string.diamond_cost, PointsUtil.get().getTotalPoints() * 2 / 300), giver.getText().toString());
        // After the first clear the pass file holds two entries, the cleared level and the one it
        // opens, which the next line sees as level 1's number now shown.
        assertEquals(2, PassLevelFileUtil.getAction().readPassFile().size());
        assertEquals(View.VISIBLE, g.getAdapter().getView(1, null, g).findViewById(R.id.level_text).getVisibility());
        // Next keeps the same MainActivity and loads the following event level for play to clear.
        tap(R.id.success_next);
        play(m);
        tap(R.id.success_next);
        play(m);
        assertEquals(3, PassLevelFileUtil.getAction().readPassFile().size());
        // Taken before the all-pass dialog's ok, so the 1000 diamond reward is measured from here.
        int diamonds = PackageFileUtil.get().getDiamonNum();
        assertTrue(texts().endsWith(act.getString(R.string.all_pass_action) + "|"));
        tap(R.id.common_ok);
        assertEquals(diamonds + 1000, PackageFileUtil.get().getDiamonNum());
        assertTrue(m.isFinishing());

        // Replaying the last level gives the other closing text, and the count staying at diamonds
        // + 1000 shows the reward is paid once.
        m = open(act, g, 2);
        play(m);
        assertTrue(texts().endsWith(act.getString(R.string.all_pass_action1) + "|"));
        tap(R.id.common_ok);
        assertEquals(diamonds + 1000, PackageFileUtil.get().getDiamonNum());
        act.findViewById(R.id.action_exit).performClick();
        assertTrue(act.isFinishing());
    }

    private static void write(String path, String text) throws Exception {
        try (FileWriter w = new FileWriter(path)) { w.write(text); }
    }

    @Test
    public void firstSwitchIsKeptAndANewOneClearsTheOldEvent() throws Exception {
        String sd = FileUtil.getSdPath();
        // old and got are the two switch files the launch reads or writes; got holds 1 before the
        // first launch.
        File old = new File(sd, ".mc/action/.switch_old"), got = new File(sd, ".sysfile_ag");
        write(got.getPath(), "1");
        TestSupport.launchHome();
        // The first launch stores 1 in .switch_old and keeps got and .mcafile.
        assertEquals("1", new String(Files.readAllBytes(old.toPath())));
        assertTrue(got.exists() && new File(sd, ".mcafile").exists());
        write(old.getPath(), "2"); // as an earlier event would have left it
        TestSupport.launchHome();
        // With 2 stored, the launch deletes got and .mcafile and stores 1 again.
        assertFalse(got.exists() || new File(sd, ".mcafile").exists());
        assertEquals("1", new String(Files.readAllBytes(old.toPath())));
    }
}
