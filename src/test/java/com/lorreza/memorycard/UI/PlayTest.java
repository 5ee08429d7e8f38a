/*
 * Plays levels opened from the home screen and checks steps, score, stars, items, the pause menu,
 * the preview and the guide overlays. openLevel launches the app once per test instance and reuses
 * that home screen for later opens, so a test that opens a level again sees the state it left
 * behind. The helpers read the screen as a player would: numbers through readNumber, stars through
 * the resource their drawable was made from, items by their place in the effect bar, and the guide
 * as an overlay that is added last to the content view and tapped with raw touch events. Time is
 * moved with advance, so delayed steps run at once.
 */
package com.lorreza.memorycard.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorreza.memorycard.AppTestCase;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.TestSupport;
import com.lorreza.memorycard.dialog.ExitGameDialog;
import com.lorreza.memorycard.dialog.FailedDialog;
import com.lorreza.memorycard.dialog.ShopDialog;
import com.lorreza.memorycard.dialog.SuccessDialog;
import com.lorreza.memorycard.dialog.ToastDialog;
import com.lorreza.memorycard.util.PackageFileUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** A level played from the home screen. */
public class PlayTest extends AppTestCase {

    private LevelListActivity home;

    private MainActivity openLevel(int pos) {
        // JUnit makes a new instance for each test, so each test launches home at most once and
        // reuses it afterwards.
        if (home == null) home = TestSupport.launchHome();
        GridView levels = home.findViewById(R.id.level_gridview);
        levels.performItemClick(levels.getAdapter().getView(pos, null, levels), pos, pos);
        MainActivity m = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestSupport.advance(100);
        return m;
    }

    private static View guide(MainActivity m) {
        ViewGroup content = m.findViewById(android.R.id.content);
        // The guide overlay is taken to be the content view's last child; if that child's class
        // name lacks "guide", no guide is showing and null is returned.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last.getClass().getName().contains("guide") ? last : null;
    }

    private static void tap(View overlay, View at) {
        int[] o = new int[2], v = new int[2];
        overlay.getLocationInWindow(o);
        at.getLocationInWindow(v);
        // dispatchTouchEvent takes coordinates in the receiving view's space, so the target's
        // window position is made relative to the overlay and aimed at its centre: a 100 by 100
        // target at window (300, 900) over an overlay at (0, 60) gives (350, 890).
        float x = v[0] - o[0] + at.getWidth() / 2f, y = v[1] - o[1] + at.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time make a tap; the 100 ms advance then runs what the tap
        // posted.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.advance(100);
    }

    private static String guideText(View overlay) {
        return ((TextView) overlay.findViewById(R.id.guide_introduce)).getText().toString();
    }

    private static void skipGuide(MainActivity m) {
        while (guide(m) != null) tap(guide(m), m.findViewById(R.id.card_pause));
    }

    private static View card(MainActivity m, int pos) {
        return ((GridView) m.findViewById(R.id.card_grid)).getChildAt(pos).findViewById(R.id.rl_card_root);
    }

    private static void turn(MainActivity m, int a, int b) {
        card(m, a).performClick();
        card(m, b).performClick();
        // 2500 ms lets a mismatched pair turn back, or a matched pair leave, before the next turn.
        TestSupport.advance(2500);
    }

    private static int steps(MainActivity m) {
        return TestSupport.readNumber(m.findViewById(R.id.step_num));
    }

    private static int progress(MainActivity m) {
        return ((SeekBar) m.findViewById(R.id.card_seekbar)).getProgress();
    }

    private static boolean lit(MainActivity m, int star) {
        return shadowOf(((ImageView) m.findViewById(star)).getDrawable()).getCreatedFromResId() == R.drawable.level_star;
    }

    private static View item(MainActivity m, int pos) {
        return ((ViewGroup) ((ViewGroup) m.findViewById(R.id.card_effect)).getChildAt(0)).getChildAt(pos).findViewById(R.id.effect_item_root);
    }

    private static int count(MainActivity m, int pos) {
        return Integer.parseInt(((TextView) item(m, pos).findViewById(R.id.effect_item_num)).getText().toString());
    }

    private static int inFile(int position) {
        // The stored count at that place in the package file's list; the places differ from the
        // bar's, since bar item 0 is checked against place 1 and item 1 against place 2.
        return PackageFileUtil.get().refreshList().get(position).getNum();
    }

    @Test
    public void levelOneFailedThenRestartedAndWon() throws Exception {
        MainActivity m = openLevel(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ToastDialog);
        assertEquals(View.VISIBLE, m.findViewById(R.id.level_order).getVisibility());
        skipGuide(m);
        // Level 1 starts with 8 steps, and each turned pair uses one.
        assertEquals(8, steps(m));
        turn(m, 0, 1);
        assertEquals(7, steps(m));
        assertEquals(View.VISIBLE, card(m, 0).findViewById(R.id.back_root).getVisibility());
        // Seven more mismatches use up the remaining steps, and that brings up the FailedDialog.
        for (int i = 0; i < 7; i++) turn(m, 0, 1);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed instanceof FailedDialog && failed.isShowing());
        failed.findViewById(R.id.failed_restart).performClick();
        TestSupport.advance(2000);
        assertEquals(8, steps(m));

        int diamonds = PackageFileUtil.get().getDiamonNum();
        turn(m, 0, 3);
        assertEquals(View.INVISIBLE, card(m, 0).getVisibility());
        // One pair gives 200 points; 200 * 1000 / 1560 is 128 in integer division.
        assertEquals(200 * 1000 / 1560, progress(m));
        assertFalse(lit(m, R.id.card_star1));
        turn(m, 1, 4);
        // The first star lights at the second pair, 400 points, while the second star stays dark.
        assertTrue(lit(m, R.id.card_star1));
        assertFalse(lit(m, R.id.card_star2));
        assertEquals(6, steps(m));
        turn(m, 2, 5);
        // 200 + 200 + (200 + 300 for the third pair in a row) + 6 steps left * 200 = 2100
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success instanceof SuccessDialog && success.isShowing());
        assertTrue(lit(m, R.id.card_star3));
        // Unlike the event, no doubling here: 2100 / 300 = 7 diamonds.
        assertEquals(m.getString(R.string.diamond_cost, 7), ((TextView) success.findViewById(R.id.success_giver_text)).getText().toString());
        JSONArray pass = new JSONObject(new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), ".mcfile").toPath()))).getJSONArray("passlist");
        assertEquals(2, pass.length());
        // The cleared level is stored with status 2, 3 stars and 2100 points, and level 2 gets an
        // entry of its own.
        assertEquals("{\"cid\":1,\"starnum\":3,\"points\":2100,\"status\":2}", pass.get(0).toString());
        assertEquals(2, pass.getJSONObject(1).getInt("cid"));
        // The reward is not paid yet; success_next pays the 7 diamonds and loads level 2, which
        // starts with 10 steps.
        assertEquals(diamonds, PackageFileUtil.get().getDiamonNum());

        success.findViewById(R.id.success_next).performClick();
        TestSupport.advance(100);
        assertEquals(diamonds + 7, PackageFileUtil.get().getDiamonNum());
        assertEquals(2, TestSupport.readNumber(m.findViewById(R.id.level_num)));
        assertEquals(10, steps(m));
    }

    private static int shown(View card, int image) {
        return shadowOf(((ImageView) card.findViewById(image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void previewLevelShowsTheFacesFirstAndEffectCardsTheirBacks() throws Exception {
        JSONArray passed = new JSONArray();
        // Pass entries for levels 1 to 6, written before the launch so the home screen lets
        // position 5 open.
        for (int cid = 1; cid <= 6; cid++) passed.put(new JSONObject().put("cid", cid).put("starnum", 1).put("points", 0).put("status", 1));
        Files.write(new File(Environment.getExternalStorageDirectory(), ".mcfile").toPath(),
                new JSONObject().put("passlist", passed).toString().getBytes());
        // level 6: 3000 ms preview, a hole on card 4, backs of type 3
        MainActivity m = openLevel(5);
        // Midway through the preview card 11 still shows its face; 3000 ms later the faces are
        // hidden and the backs shown.
        TestSupport.advance(1500);
        assertEquals(View.VISIBLE, card(m, 11).findViewById(R.id.imageView_front).getVisibility());
        TestSupport.advance(3000);
        assertEquals(View.INVISIBLE, card(m, 11).findViewById(R.id.imageView_front).getVisibility());
        assertEquals(View.VISIBLE, card(m, 11).findViewById(R.id.back_root).getVisibility());
        // Plain cards show back3; the hole card shows backe3 with its effect icon visible.
        assertEquals(R.drawable.back3, shown(card(m, 0), R.id.imageView_back));
        assertEquals(R.drawable.backe3, shown(card(m, 4), R.id.imageView_back));
        assertEquals(R.drawable.effect_hole, shown(card(m, 4), R.id.effect_icon));
        assertEquals(View.VISIBLE, card(m, 4).findViewById(R.id.effect_icon).getVisibility());
        assertEquals(View.INVISIBLE, card(m, 0).findViewById(R.id.effect_icon).getVisibility());
    }

    @Test
    public void itemsAddStepsBombCardsAndOpenTheShopAtZero() {
        MainActivity m = openLevel(0);
        skipGuide(m);
        item(m, 0).performClick();
        // Adding steps uses one item: the bar and the package file both show 1.
        assertEquals(1, count(m, 0));
        assertEquals(1, inFile(1));
        TestSupport.advance(1300);
        // the second add comes while the first is still counting up
        item(m, 0).performClick();
        TestSupport.advance(3500);
        // Two adds take the steps from 8 to 14, 3 each, even though the second came during the
        // first's count-up.
        assertEquals(14, steps(m));

        item(m, 2).performClick();
        // Item 2 has none left, so the click toasts and opens the ShopDialog.
        assertEquals(m.getString(R.string.effect_haveno), ShadowToast.getTextOfLatestToast());
        Dialog shop = ShadowDialog.getLatestDialog();
        assertTrue(shop instanceof ShopDialog);
        // Lets the goods list lay out so that its children exist.
        TestSupport.advance(500);
        RecyclerView goods = shop.findViewById(R.id.shop_content);
        goods.getChildAt(2).findViewById(R.id.shop_root).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_effect_confirm).performClick();
        // The bar does not show the bought item until the shop is dismissed.
        assertEquals(0, count(m, 2));
        shop.dismiss();
        TestSupport.advance(100);
        assertEquals(1, count(m, 2));

        item(m, 1).performClick();
        // The bomb on card 4 ends level 1 in a win, and both the bar and the package file show 1
        // left.
        card(m, 4).performClick();
        TestSupport.advance(2000);
        assertEquals(1, count(m, 1));
        assertEquals(1, inFile(2));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SuccessDialog);
    }

    @Test
    public void pauseMenuTogglesSoundAndMusicAndRestarts() {
        MainActivity m = openLevel(0);
        skipGuide(m);
        turn(m, 0, 3);
        // A matched pair has raised progress above 0, so the reset done by restart can be seen.
        assertTrue(progress(m) > 0);
        m.findViewById(R.id.card_pause).performClick();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause instanceof ExitGameDialog);
        ImageView sound = pause.findViewById(R.id.exit_game_sound), music = pause.findViewById(R.id.exit_game_music);
        sound.performClick();
        assertEquals(m.getString(R.string.close_sound), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.exit_game_sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        music.performClick();
        assertEquals(m.getString(R.string.close_music), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.exit_game_music_off, shadowOf(music.getDrawable()).getCreatedFromResId());
        // Music off stops BackMusicService with an intent whose action is its class name, and
        // music on starts it again.
        assertEquals("com.lorreza.memorycard.service.BackMusicService", shadowOf(m).getNextStoppedService().getAction());
        music.performClick();
        assertEquals(m.getString(R.string.open_music), ShadowToast.getTextOfLatestToast());
        assertEquals("com.lorreza.memorycard.service.BackMusicService", shadowOf(m).getNextStartedService().getAction());
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(m);
        // Both switches are saved in the default preferences: sound off, music back on.
        assertFalse(settings.getBoolean("sound_effect_key", true));
        assertTrue(settings.getBoolean("music_effect_key", false));

        // Restart closes the menu; after 1000 ms the progress, the steps and the matched card 0
        // are back as they started.
        pause.findViewById(R.id.exit_game_restart).performClick();
        assertFalse(pause.isShowing());
        TestSupport.advance(1000);
        assertEquals(0, progress(m));
        assertEquals(8, steps(m));
        assertEquals(View.VISIBLE, card(m, 0).getVisibility());
        assertEquals(View.VISIBLE, card(m, 0).findViewById(R.id.back_root).getVisibility());

        // Back opens the same exit menu, and its exit button finishes the activity.
        m.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_game_exit).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void guideShowsOnLevelOneOnceAndTheOrderGuideOnLevelTwo() {
        MainActivity m = openLevel(0);
        View overlay = guide(m);
        assertEquals(m.getString(R.string.guide_one), guideText(overlay));
        // below card 2, at the left edge (MyRelativeGuide's offsetMargin)
        View text = (View) overlay.findViewById(R.id.guide_introduce).getParent();
        int[] o = new int[2], c = new int[2];
        overlay.getLocationInWindow(o);
        card(m, 2).getLocationInWindow(c);
        // The text block's top lines up with card 2's bottom, both measured from the overlay's
        // top.
        assertEquals(c[1] - o[1] + card(m, 2).getHeight(), text.getTop());
        assertEquals(0, text.getLeft());
        tap(overlay, m.findViewById(R.id.card_pause));
        assertEquals(m.getString(R.string.guide_two), guideText(overlay));
        tap(overlay, m.findViewById(R.id.card_pause));
        assertEquals(m.getString(R.string.guide_three), guideText(overlay));
        text = (View) overlay.findViewById(R.id.guide_introduce).getParent();
        // The third text fits inside the overlay, with its bottom no lower than the overlay's
        // height.
        assertTrue(text.getHeight() > 0 && text.getBottom() <= overlay.getHeight());
        tap(overlay, m.findViewById(R.id.card_pause));
        assertNull(guide(m));

        // Bombing card 4 wins level 1; next loads level 2, whose guide shows guide_four and then
        // the order guide.
        item(m, 1).performClick();
        card(m, 4).performClick();
        TestSupport.advance(2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.success_next).performClick();
        TestSupport.advance(500);
        overlay = guide(m);
        assertEquals(m.getString(R.string.guide_four), guideText(overlay));
        tap(overlay, m.findViewById(R.id.card_pause));
        assertEquals(m.getString(R.string.order_toast), guideText(overlay));
        // The order guide is left by a tap on card 6.
        tap(overlay, card(m, 6));
        assertNull(guide(m));
        // Opening level 1 again from the same home screen shows no guide, so the guide appears
        // once.
        assertNull(guide(openLevel(0)));
    }
}
