package com.lorreza.memorycard;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Base of the app's tests. Each test gets a new application and a new storage folder from
 * Robolectric, but the app's singletons and static flags live as long as the JVM: they are put
 * back to their first state after each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final String[][] STATICS = {
            {"util.PackageFileUtil", "packageFileUtil"},
            {"util.PassLevelFileUtil", "passLevelFileUtil"},
            {"util.PassLevelFileUtil", "passLevelFileUtilAction"},
            {"util.PrizeFileUtil", "prizeFileUtil"},
            {"util.SignFileUtil", "signFileUtil"},
            {"util.PointsUtil", "pointsUtil"},
            {"util.DataUtil", "dataUtil"},
            {"util.ShareUtil", "sUtil"},
            {"util.UiUtil", "progressDialog"},
            {"util.EffectUtil", "callback"},
            {"ForegroundCallbacks", "instance"},
            {"newuserguide.NewUserUtil", "viewList"},
            {"newuserguide.NewUserUtil", "effectView"},
            {"newuserguide.NewUserUtil", "orderView"},
    };

    @Before
    public void startServer() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void resetStatics() throws Exception {
        for (String[] s : STATICS) {
            Field f = Class.forName("com.lorreza.memorycard." + s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        CardApp.passLevelNum = 0;
        com.lorreza.memorycard.util.TwoCardCompareUtil.seriesNum = 0;
        com.lorreza.memorycard.dialog.ShareDialogFive.haveGive = false;
        com.lorreza.memorycard.download.ActionDownloadUtil.action = 0;
        com.lorreza.memorycard.service.BackMusicService.toPlayMusic = true;
    }
}
