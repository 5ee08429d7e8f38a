/*
 * Drives the home screen's settings dialog and the screens it leads to under Robolectric. Each
 * test launches home through TestSupport, clicks a control and lets queued work run with
 * TestSupport.settle. It then inspects the newest dialog, started activity, toast or log that
 * Robolectric's shadows recorded. openSettings and res keep that click-settle-inspect pattern
 * short.
 */
package com.lorreza.memorycard.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorreza.memorycard.AppTestCase;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.TestSupport;
import com.lorreza.memorycard.dialog.HelpDialog;
import com.lorreza.memorycard.util.SharePrefrenceUtil;
import com.lorreza.memorycard.util.UmengUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Settings and help, the agreement pages, the update check and analytics, the site link. */
public class SettingsTest extends AppTestCase {

    /**
     * Clicks the settings button and settles with no extra time, so the settings dialog is the
     * latest one Robolectric recorded. Callers rely on nothing else opening a dialog between the
     * click and the lookup.
     */
    private static android.app.Dialog openSettings(LevelListActivity home) {
        home.findViewById(R.id.level_setting).performClick();
        TestSupport.settle(0);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads which drawable resource the view's current image was created from, so icons can be
     * compared with R.drawable ids instead of bitmaps.
     */
    private static int res(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void soundToggleIsSavedAndHelpShowsEightRows() {
        LevelListActivity home = TestSupport.launchHome();
        android.app.Dialog settings = openSettings(home);
        ImageView sound = settings.findViewById(R.id.game_sound);
        // Sound starts on for a fresh player. One click must flip the saved preference, the icon,
        // the label and the toast together.
        assertEquals(R.drawable.exit_game_sound_on, res(sound));
        sound.performClick();
        assertFalse(SharePrefrenceUtil.isSoundPlay());
        assertEquals(R.drawable.exit_game_sound_off, res(sound));
        assertEquals(home.getString(R.string.setting_sound_close),
                ((TextView) settings.findViewById(R.id.game_sound_text)).getText().toString());
        assertEquals(home.getString(R.string.close_sound), ShadowToast.getTextOfLatestToast());
        // The bottom text is checked only as a suffix, so the agreement wording before the version
        // may change freely.
        assertTrue(((TextView) settings.findViewById(R.id.setting_bottom)).getText().toString().endsWith("V1.0.3"));

        settings.findViewById(R.id.game_help).performClick();
        TestSupport.settle(0);
        HelpDialog help = (HelpDialog) ShadowDialog.getLatestDialog();
        // The intro is expected to have its markup rendered, so no raw '<' may remain in the
        // displayed text.
        assertFalse(((TextView) help.findViewById(R.id.help_intro)).getText().toString().contains("<"));
        ListView rows = help.findViewById(R.id.help_listview);
        assertEquals(8, rows.getChildCount()); // every row laid out: the list does not scroll
        // The eighth row, at index 7, must pair the order-mode icon with its description: first
        // child is the image, second the text.
        ViewGroup last = (ViewGroup) rows.getChildAt(7);
        assertEquals(R.drawable.levelmode_order, res((ImageView) last.getChildAt(0)));
        assertEquals(home.getString(R.string.order_introduce), ((TextView) last.getChildAt(1)).getText().toString());
        help.findViewById(R.id.help_close).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void agreementTitleOpensItsPage() {
        LevelListActivity home = TestSupport.launchHome();
        TextView bottom = openSettings(home).findViewById(R.id.setting_bottom);
        Spanned text = (Spanned) bottom.getText();
        // Takes the clickable span covering character offset 5, which falls inside the first
        // bracketed title. Its start and end bound exactly the text that reacts to taps.
        ClickableSpan user = text.getSpans(5, 6, ClickableSpan.class)[0];
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(user), text.getSpanEnd(user)).toString());
        // Calling onClick directly runs the same path as a tap. The page address travels to the
        // next activity in the "url" extra.
        user.onClick(bottom);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals("http://cardgame.example/ql/user.html", page.getStringExtra("url"));

        // Builds the web page activity from that same intent. The first child of its content root
        // is the WebView that must have loaded the passed address.
        SimpleWebView view = Robolectric.buildActivity(SimpleWebView.class, page).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://cardgame.example/ql/user.html", shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl());
        // Back must close the page activity rather than leave it open.
        view.onBackPressed();
        assertTrue(view.isFinishing());
    }

    @Test
    public void homeChecksForUpdateAndAnalyticsEventsRun() {
        LevelListActivity home = TestSupport.launchHome();
        boolean noUpdate = false;
        // The update SDK reports through this log tag. Any message ending in "no update" shows
        // that the check ran during launch.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BDAutoUpdateSDK")) noUpdate |= item.msg.endsWith("no update");
        assertTrue(noUpdate);
        // CardApp's Umeng init ran in this application; each event goes through the real SDK
        UmengUtil.umengGamePay(home, 6f, 60, 1);
        UmengUtil.umengGameBuy(home, "bomb", 1, "50", 1);
        UmengUtil.umengGameUse(home, "bomb", 1, "0", 1);
        UmengUtil.umengGameLevel(home, 1, "success", "30");
        UmengUtil.umengGameBonus(home, 1, 100, 1);
        // Advancing 300 ms lets work queued by the events run. The test passes as long as none of
        // the calls throws.
        TestSupport.settle(300);
    }

    @Test
    public void thirdDownOpensTheSite() {
        LevelListActivity home = TestSupport.launchHome();
        // The button must start an ACTION_VIEW intent whose data is the fixed site address, with
        // no activity of the app in between.
        home.findViewById(R.id.third_down).performClick();
        Intent site = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box", site.getDataString());
    }
}
