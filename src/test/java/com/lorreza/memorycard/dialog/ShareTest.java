/*
 * Wins level 1 from home by matching its pairs, then taps share buttons on the dialog the win
 * brings up. Each test checks the toast, the share fields kept in ShareSDK.lastShare and the saved
 * diamond total. CardApp.passLevelNum is set before a win to choose which dialog appears.
 */
package com.lorreza.memorycard.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorreza.memorycard.AppTestCase;
import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.TestSupport;
import com.lorreza.memorycard.UI.LevelListActivity;
import com.lorreza.memorycard.UI.MainActivity;
import com.lorreza.memorycard.bean.Card;
import com.lorreza.memorycard.util.FileUtil;
import com.lorreza.memorycard.util.PackageFileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.sharesdk.framework.ShareSDK;

/** Sharing for rewards, after winning level 1 (three pairs) from home. */
public class ShareTest extends AppTestCase {

    /** Plays level 1 from home, matching its pairs; returns the dialog the win shows. */
    private static Dialog winLevelOne(LevelListActivity home) {
        GridView levels = home.findViewById(R.id.level_gridview);
        // performItemClick at position 0 starts level 1 as a tap on the first tile would. The
        // started intent is then used to build MainActivity.
        levels.performItemClick(levels.getAdapter().getView(0, null, levels), 0, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Waits 5 s of scheduler time before any card is tapped.
        TestSupport.advance(5000);
        ListAdapter cards = ((GridView) main.findViewById(R.id.card_grid)).getAdapter();
        // Tries every pair i < j and clicks both cards whose resources match. Each match waits 1.5
        // s to resolve before the next, so three pairs take three rounds.
        for (int i = 0; i < cards.getCount(); i++) {
            for (int j = i + 1; j < cards.getCount(); j++) {
                Card a = (Card) cards.getItem(i), b = (Card) cards.getItem(j);
                if (a.getCardRes() == b.getCardRes()) {
                    a.getRootView().performClick();
                    b.getRootView().performClick();
                    TestSupport.advance(1500);
                }
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Strips every non-digit from the reward text and parses the rest, so a text holding 30 gives
     * 30. It throws if no digit is left.
     */
    private static int reward(Dialog success) {
        String text = ((TextView) success.findViewById(R.id.success_giver_text)).getText().toString();
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }

    @Test
    public void successShareDoublesDiamondsOnlyWithPicture() throws Exception {
        LevelListActivity home = TestSupport.launchHome();
        int diamonds = PackageFileUtil.get().getDiamonNum();
        // a file where the picture folder goes: the share picture cannot be written
        File pictures = new File(FileUtil.getSdPath(), "mcard/picture");
        // Replaces the picture folder with a plain file. The assert fails if the folder cannot be
        // deleted, as when it still has files in it.
        assertTrue(pictures.delete() && pictures.createNewFile());
        Dialog success = winLevelOne(home);
        assertTrue(success instanceof SuccessDialog);
        View platforms = success.findViewById(R.id.share_platform);
        assertEquals(View.VISIBLE, platforms.getVisibility());
        int reward = reward(success);
        // Without a picture the WeChat share fails, so both the reward text and the platform row
        // stay as they were.
        success.findViewById(R.id.share_wechat).performClick();
        TestSupport.settle(100);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(reward, reward(success));
        assertEquals(View.VISIBLE, platforms.getVisibility());

        // Once the file is removed the picture can be written. The QQ share then records its
        // platform and an existing image file, doubles the reward text and hides the platforms.
        assertTrue(pictures.delete());
        success.findViewById(R.id.share_qq).performClick();
        TestSupport.settle(100);
        assertEquals(home.getString(R.string.share_for_double), ShadowToast.getTextOfLatestToast());
        assertEquals("QQ", ShareSDK.lastShare.get("platform"));
        assertTrue(new File((String) ShareSDK.lastShare.get("imagePath")).isFile());
        assertEquals(2 * reward, reward(success));
        assertEquals(View.INVISIBLE, platforms.getVisibility());
        // Leaving through the level list credits the doubled reward to the saved balance.
        success.findViewById(R.id.success_list).performClick();
        TestSupport.settle(50);
        assertEquals(diamonds + 2 * reward, PackageFileUtil.get().getDiamonNum());
    }

    @Test
    public void fifthUnlockShareGivesTwoHundredOnce() {
        LevelListActivity home = TestSupport.launchHome();
        int diamonds = PackageFileUtil.get().getDiamonNum();
        // Setting the passed count to 4 makes this win the fifth, which shows ShareDialogFive in
        // place of SuccessDialog.
        CardApp.passLevelNum = 4;
        Dialog five = winLevelOne(home);
        assertTrue(five instanceof ShareDialogFive);
        // The first share toasts the 200 reward. A second share on another platform adds nothing,
        // so the total rises by exactly 200.
        five.findViewById(R.id.share_wechat).performClick();
        TestSupport.settle(100);
        assertEquals(home.getString(R.string.share_for200), ShadowToast.getTextOfLatestToast());
        five.findViewById(R.id.share_moment).performClick();
        TestSupport.settle(100);
        assertEquals(diamonds + 200, PackageFileUtil.get().getDiamonNum());
        // Dismissing the fifth-win dialog brings up the success dialog.
        five.dismiss();
        TestSupport.settle(50);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SuccessDialog);
    }
}
