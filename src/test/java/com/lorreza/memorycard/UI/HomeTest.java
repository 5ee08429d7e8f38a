/*
 * Checks the home screen after a first launch: the reward dialog, 500 diamonds, a one-page grid of
 * 13 levels in which level 1 is open and starts MainActivity while level 2 is locked, and leaving
 * by pressing back twice within a time window.
 */
package com.lorreza.memorycard.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.lorreza.memorycard.AppTestCase;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.TestSupport;
import com.lorreza.memorycard.dialog.RewardDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen. */
public class HomeTest extends AppTestCase {

    @Test
    public void newPlayerSeesLevelOneOpenAndFiveHundredDiamonds() {
        LevelListActivity home = TestSupport.launchHome();
        boolean reward = false;
        // True if any dialog shown so far is a RewardDialog that is still showing.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) reward |= d instanceof RewardDialog && d.isShowing();
        assertTrue(reward);
        assertEquals(500, TestSupport.readNumber(home.findViewById(R.id.diamond_text)));

        ViewPager pager = home.findViewById(R.id.level_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        GridView grid = pager.findViewById(R.id.level_gridview);
        // the start screen fetched the served level file: the asset's 12 levels and one more
        assertEquals(13, grid.getAdapter().getCount());
        View one = grid.getAdapter().getView(0, null, grid);
        View two = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.VISIBLE, one.findViewById(R.id.level_text).getVisibility());
        assertEquals(1, TestSupport.readNumber(one.findViewById(R.id.level_text)));
        assertEquals(View.GONE, two.findViewById(R.id.level_text).getVisibility());
        // Level 0's view, passed as the view to reuse for locked level 1, must come back with the
        // number hidden and the star INVISIBLE.
        View recycled = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals(View.GONE, recycled.findViewById(R.id.level_text).getVisibility());
        assertEquals(View.INVISIBLE, recycled.findViewById(R.id.level_star).getVisibility());

        grid.performItemClick(two, 1, 1);
        assertEquals(home.getString(R.string.unlock_str), ShadowToast.getTextOfLatestToast());
        grid.performItemClick(one, 0, 0);
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from position 0.
        assertEquals(0, play.getIntExtra(MainActivity.CARD_LEVEL_POS, -1));
    }

    @Test
    public void backTwiceLeaves() {
        LevelListActivity home = TestSupport.launchHome();
        home.onBackPressed();
        assertEquals(home.getString(R.string.click_once_more), ShadowToast.getTextOfLatestToast());
        // After 3100 ms the first press has lapsed, so the next press starts a new window and the
        // press after that finishes the activity.
        TestSupport.advance(3100);
        home.onBackPressed();
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
