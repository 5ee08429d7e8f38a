/*
 * Follows a new player through the backpack dialog, the shop dialog and the diamond purchase
 * screen. After each step it checks both the widgets and the totals saved in PackageFileUtil. The
 * home helper first closes any reward dialog shown at launch, then each test clicks a home button,
 * settles and takes the latest dialog. The WeChat test builds the SDK's pay response intent itself
 * and starts the entry activity with it.
 */
package com.lorreza.memorycard.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorreza.memorycard.AppTestCase;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.TestSupport;
import com.lorreza.memorycard.UI.BuyDiamondActivity;
import com.lorreza.memorycard.UI.LevelListActivity;
import com.lorreza.memorycard.util.PackageFileUtil;
import com.lorreza.memorycard.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The backpack, the shop and buying diamonds, each from the home screen of a new player. */
public class DiamondItemsTest extends AppTestCase {

    /**
     * Presses the button of each RewardDialog shown on launch, after checking its grid is four
     * columns holding four items. Other dialogs are left as they are.
     */
    private static LevelListActivity home() {
        LevelListActivity home = TestSupport.launchHome();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!(d instanceof RewardDialog)) continue;
            GridView reward = d.findViewById(R.id.reward_grid);
            assertEquals(4, reward.getNumColumns());
            assertEquals(4, reward.getAdapter().getCount());
            d.findViewById(R.id.reward_btn).performClick();
        }
        return home;
    }

    /**
     * Reads the number displayed on home, as opposed to the stored count.
     */
    private static int diamonds(LevelListActivity home) {
        return TestSupport.readNumber(home.findViewById(R.id.diamond_text));
    }

    /**
     * Item count at a backpack position. refreshList rebuilds the list from saved data, so the
     * count reflects purchases just made.
     */
    private static int count(int position) {
        return PackageFileUtil.get().refreshList().get(position).getNum();
    }

    @Test
    public void backpackListsTheNewPlayersItemsAndShowsAnIntro() {
        LevelListActivity home = home();
        home.findViewById(R.id.bottom_package).performClick();
        TestSupport.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PackageDialog && dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.package_content);
        // The grid has 20 slots. Slot 3 is the hammer with 3 in stock and shows its effect icon,
        // while slot 4 has the icon hidden.
        assertEquals(20, grid.getAdapter().getCount());
        // diamonds, add step, bomb, hammer
        assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.package_effect_icon).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(4).findViewById(R.id.package_effect_icon).getVisibility());
        assertEquals("3", ((TextView) grid.getChildAt(3).findViewById(R.id.package_effect_num)).getText().toString());
        // Tapping the hammer opens an intro popup with its name and text. The popup is found
        // through the application shadow, not the dialog.
        grid.getChildAt(3).findViewById(R.id.package_effect_root).performClick();
        PopupWindow pop = shadowOf(home.getApplication()).getLatestPopupWindow();
        assertTrue(pop instanceof EffectIntroPopWindow && pop.isShowing());
        assertEquals(home.getString(R.string.hammer_str), ((TextView) pop.getContentView().findViewById(R.id.effect_title)).getText().toString());
        assertEquals(home.getString(R.string.intro_hammer), ((TextView) pop.getContentView().findViewById(R.id.effect_intro)).getText().toString());
    }

    @Test
    public void shopBuysABundleTwiceAndRefusesWhenShort() {
        LevelListActivity home = home();
        home.findViewById(R.id.bottom_shopping).performClick();
        TestSupport.settle(100);
        ShopDialog shopDialog = (ShopDialog) ShadowDialog.getLatestDialog();
        RecyclerView shop = shopDialog.findViewById(R.id.shop_content);
        // The first row costs 50. Minus at the starting amount leaves it at 1, then plus makes 2,
        // so the cost line reads 100.
        assertEquals(50, TestSupport.readNumber(shop.getChildAt(0).findViewById(R.id.shop_diamond_price)));
        shop.getChildAt(0).findViewById(R.id.shop_root).performClick();   // hammer x1 for 50
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.buy_effect_minus).performClick();
        buy.findViewById(R.id.buy_effect_add).performClick();
        assertEquals("2", ((TextView) buy.findViewById(R.id.buy_effect_text)).getText().toString());
        assertEquals(home.getString(R.string.diamond_cost, 100), ((TextView) buy.findViewById(R.id.buy_effect_cost_tv)).getText().toString());
        // Confirming spends 100: 500 − 100 = 400 shown on home. The bought item's slot at position
        // 6 goes from 3 to 5, the buy sound plays and the dialog closes.
        buy.findViewById(R.id.buy_effect_confirm).performClick();
        TestSupport.settle(100);
        assertEquals("购买道具成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(shopDialog.mgr.soundPool).wasResourcePlayed(R.raw.buy_effect));
        assertTrue(!buy.isShowing());
        assertEquals(400, diamonds(home));
        assertEquals(5, count(6));

        // The bomb row at index 2 costs 200. One add makes 2 for 400, which the 400 held still
        // covers, so the shortfall bar stays gone.
        shop.getChildAt(2).findViewById(R.id.shop_root).performClick();   // bomb x1 for 200
        buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.buy_effect_add).performClick();
        assertEquals(View.GONE, buy.findViewById(R.id.buy_effect_bottom_toast_root).getVisibility());
        buy.findViewById(R.id.buy_effect_add).performClick();
        // A second add makes 3 for 600, more than the 400 held, so the bar shows and confirm turns
        // gray.
        assertEquals(View.VISIBLE, buy.findViewById(R.id.buy_effect_bottom_toast_root).getVisibility());
        assertEquals(R.drawable.buy_confirm_gray, shadowOf(((ImageView) buy.findViewById(R.id.buy_effect_confirm)).getDrawable()).getCreatedFromResId());
        // Confirming while short only toasts. Neither the diamonds nor the bomb count of 2 change,
        // and the buy button leads to BuyDiamondActivity.
        buy.findViewById(R.id.buy_effect_confirm).performClick();
        assertEquals(home.getString(R.string.diamond_haveno), ShadowToast.getTextOfLatestToast());
        assertEquals(400, PackageFileUtil.get().getDiamonNum());
        assertEquals(2, count(2));
        buy.findViewById(R.id.buy_goto_buy_btn).performClick();
        assertEquals(BuyDiamondActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Dismisses the latest dialog and reopens the shop. On this second opening the first row
        // costs 100, showing the other group of offers.
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.bottom_shopping).performClick();   // the other group
        TestSupport.settle(100);
        shop = ShadowDialog.getLatestDialog().findViewById(R.id.shop_content);
        assertEquals(100, TestSupport.readNumber(shop.getChildAt(0).findViewById(R.id.shop_diamond_price)));
    }

    @Test
    public void weChatPayUnpaidGivesNothingAndAPaidResponseAddsThePack() {
        LevelListActivity home = home();
        home.findViewById(R.id.diamond_layout).performClick();
        BuyDiamondActivity buy = Robolectric.buildActivity(BuyDiamondActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Six taps on the top area reveal the buy_secret section.
        for (int i = 0; i < 6; i++) buy.findViewById(R.id.buy_diamond_top).performClick();
        assertEquals(View.VISIBLE, buy.findViewById(R.id.buy_secret).getVisibility());
        // The pack under buy_new costs 12000 according to the pay dialog's text. Confirming cannot
        // start the payment here, so only a toast appears and the balance stays 500.
        buy.findViewById(R.id.buy_new).findViewById(R.id.buy_diamond_btn).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof PayDialog);
        assertEquals(buy.getString(R.string.diamond_cost, 12000), ((TextView) pay.findViewById(R.id.pay_diamond_text)).getText().toString());
        pay.findViewById(R.id.pay_confirm).performClick();
        TestSupport.settle(100);
        assertEquals("微信支付未能启动", ShadowToast.getTextOfLatestToast());
        assertEquals(500, PackageFileUtil.get().getDiamonNum());

        // WeChat's answer to the pay, made here in the test: paid
        PayResp resp = new PayResp();
        // errCode 0 marks a paid response. toBundle writes the response fields into the extras the
        // entry activity reads.
        resp.errCode = 0;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String pkg = "com.tencent.mm";
        // The token, version, package and checksum extras are what the SDK's handler receives with
        // the intent. The checksum is computed from the same version and package values passed
        // beside it.
        Intent answer = new Intent(buy, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0x27000D00, pkg))
                .putExtra("_wxapi_command_type", 5);
        // Handling the response must finish the entry activity, close the pay dialog and add the
        // pack: 500 + 12000 = 12500, both stored and shown on home.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        TestSupport.settle(100);
        assertTrue(entry.isFinishing());
        assertEquals("钻石购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!pay.isShowing());
        assertEquals(12500, PackageFileUtil.get().getDiamonNum());
        assertEquals(12500, diamonds(home));
    }
}
