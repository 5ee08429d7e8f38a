/*
 * Plays one looping background track from an Android service and lets the app start, pause, resume
 * or stop it. The static helpers target the service with an action intent limited to this app's
 * package, and createBackMusic picks start or stop from the stored music preference. onCreate
 * builds and starts the player once, and each start command then resumes or pauses it by the
 * shared static toPlayMusic flag. Bound clients can pause or resume it through the binder, and
 * onDestroy stops and releases the player.
 */
package com.lorreza.memorycard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.util.SharePrefrenceUtil;

public class BackMusicService extends Service {
	/**
	 * Read on every start command; onCreate sets it back to true, so a newly created service
	 * always begins playing.
	 */
	public static boolean toPlayMusic = true;
	private int musicId = R.raw.background;
	private MediaPlayer mediaPlayer;
	private MusicBinder musicBinder = new MusicBinder();

	public class MusicBinder extends Binder {
		/**
		 * Pauses rather than stops, so play() can resume from the same position; it does nothing
		 * when the player is already paused or absent.
		 */
		public void stop() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}

		public void play() {
			if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		}
	}

	public static void createBackMusic(Context context) {
		Intent serverIntent = new Intent(
				"com.lorreza.memorycard.service.BackMusicService");
		// Setting the package makes the action intent resolve only within this app.
		serverIntent.setPackage(context.getPackageName());
		if(SharePrefrenceUtil.isMusicPlay()){
			context.startService(serverIntent);
		}else{
			context.stopService(serverIntent);
		}
	}

	public static void stopBackMusic(Context context) {
		Intent serverIntent = new Intent(
				"com.lorreza.memorycard.service.BackMusicService");
		serverIntent.setPackage(context.getPackageName());
		context.stopService(serverIntent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("xcf", "--------musicService,onCreate-------");
		toPlayMusic = true;
		// The null check keeps a second player from being created for the same service instance.
		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(this, musicId);
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("xcf", "--------musicService,onStartCommand--------toPlayMusic："
				+ toPlayMusic);
		if (toPlayMusic) {
			if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		} else {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
		// The result is whatever restart mode the base Service returns.
		return super.onStartCommand(intent, flags, startId);
	}

	
	@Override
	public IBinder onBind(Intent intent) {
		return musicBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("xcf", "-----------service,onDestroy----------");
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}
}
