/*
 * Checks BackMusicService and the card sound. Robolectric queues the start and stop intents the
 * app sends without running them, so the first test builds the service itself and uses deliver to
 * hand it each queued start command. It reads the service's private mediaPlayer to see whether
 * music plays as the home screen goes to the background and comes back, and checks the intents
 * sent when music is switched in the settings dialog. The second test opens level 1 and reads the
 * sound pool's played resources before and after sound is turned off.
 */
package com.lorreza.memorycard.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;

import com.lorreza.memorycard.AppTestCase;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.TestSupport;
import com.lorreza.memorycard.service.BackMusicService;
import com.lorreza.memorycard.util.SharePrefrenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Background music and sound effects. */
public class MusicTest extends AppTestCase {

    @Test
    public void musicPausesInTheBackgroundAndResumesOnReturn() {
        // Registers a 1234 ms track with no preparation delay under the background resource's URI,
        // so the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.lorreza.memorycard/" + R.raw.background),
                new ShadowMediaPlayer.MediaInfo(1234, 0));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // the launch with its controllers, so the screens can go to the background
        TestSupport.grantPermissions();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        TestSupport.settle(800);
        start.get().findViewById(R.id.first_enter).performClick();
        ActivityController<LevelListActivity> home = Robolectric.buildActivity(LevelListActivity.class,
                shadowOf(start.get()).getNextStartedActivity()).setup();
        // The start screen is paused and stopped, as it would be once the home screen covers it.
        start.pause().stop();
        TestSupport.settle(500);

        ServiceController<BackMusicService> music = Robolectric.buildService(BackMusicService.class).create();
        deliver(app, music);
        MediaPlayer player = ReflectionHelpers.getField(music.get(), "mediaPlayer");
        assertTrue(player.isPlaying() && player.isLooping());
        while (app.getNextStartedService() != null) ;

        // Stopping home sends a command that pauses the player, and restarting it sends one that
        // plays again.
        home.pause().stop();
        deliver(app, music);
        assertFalse(player.isPlaying());
        home.restart().resume();
        deliver(app, music);
        assertTrue(player.isPlaying());

        home.get().findViewById(R.id.level_setting).performClick();
        View toggle = ShadowDialog.getLatestDialog().findViewById(R.id.game_music);
        toggle.performClick();
        // Music off stops the service with an intent whose action is its class name, and music on
        // starts it the same way.
        assertEquals(BackMusicService.class.getName(), app.getNextStoppedService().getAction());
        toggle.performClick();
        assertEquals(BackMusicService.class.getName(), app.getNextStartedService().getAction());
    }

    /** Hands the service the start command the app sent (Robolectric runs none by itself). */
    private static void deliver(ShadowApplication app, ServiceController<BackMusicService> music) {
        Intent sent = app.getNextStartedService();
        // Fails here when the app sent no command, before startCommand runs.
        assertNotNull(sent);
        music.withIntent(sent).startCommand(0, 0);
    }

    @Test
    public void cardSoundPlaysOnlyWithSoundOn() {
        LevelListActivity home = TestSupport.launchHome();
        GridView levels = home.findViewById(R.id.level_gridview);
        levels.performItemClick(levels.getAdapter().getView(0, null, levels), 0, 0);
        Intent play = shadowOf(home).getNextStartedActivity();
        MainActivity level = Robolectric.buildActivity(MainActivity.class, play).setup().get();
        TestSupport.settle(300);
        GridView cards = level.findViewById(R.id.card_grid);
        // The activity's own sound pool, reached through its soundsMgr field, so its played
        // resources can be read.
        ShadowSoundPool pool = shadowOf(level.soundsMgr.soundPool);

        cards.getChildAt(0).findViewById(R.id.rl_card_root).performClick();
        assertTrue(pool.wasResourcePlayed(R.raw.sound_turn_card));
        pool.clearPlayed();
        // With the saved sound setting off, the next card turn plays nothing.
        SharePrefrenceUtil.saveSoundSetting(false);
        cards.getChildAt(1).findViewById(R.id.rl_card_root).performClick();
        assertFalse(pool.wasResourcePlayed(R.raw.sound_turn_card));
    }
}
