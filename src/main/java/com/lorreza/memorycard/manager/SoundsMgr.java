/*
 * Loads a set of raw sound resources into a SoundPool chosen by the screen type passed to the
 * constructor, keeping a map from resource id to the pool's sample id. play looks a resource up in
 * that map, recomputes the volume from the current music stream level and plays it when the sound
 * preference is on. close releases the pool and nulls the map, after which isRecycle reports true
 * and play returns without sound.
 */
package com.lorreza.memorycard.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.util.SharePrefrenceUtil;

import java.util.HashMap;

public class SoundsMgr{
	public SoundPool soundPool;
	/**
	 * Keys are R.raw resource ids and values are the sample ids returned by SoundPool.load; play
	 * expects the resource to have been loaded here for the chosen screen type.
	 */
	private HashMap soundPoolMap;
	private Context sContext;
	private static final int MAX_STREAM = 10;
	public float streamVolume;	//音量
	public AudioManager mgr;
	public static final int ACTIVITY_LEVEL_LIST = 0x1;
	public static final int ACTIVITY_MAIN = 0x2;
	public static final int PRIZE = 0x3;
	public static final int BUY_DIAMOND = 0x4;
	public static final int BUY_EFFECT = 0x5;
	public static final int SIGN = 0x6;

	/**
	 * One of the screen constants above, fixed at construction, choosing which sounds loadSfx
	 * loads.
	 */
	private int loadType;		//加载声音至缓存
	
	public SoundsMgr(Context c, int fromActivity){
		sContext = c;
		loadType = fromActivity;
		initSounds();
	}
	
	private void initSounds(){
		initSoundPool();
		soundPoolMap = new HashMap( );
		mgr = (AudioManager)sContext.getSystemService(Context.AUDIO_SERVICE);
		// getStreamVolume returns an int but it is stored in the float first, so the division
		// below is floating point; level 7 of 15 gives 0.467, raised to 0.667 by the 0.2 added
		// next.
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume = streamVolume / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		streamVolume += 0.2f;		//tweak
		loadSfx();
	}

	private void initSoundPool(){
		// SoundPool.Builder exists from Lollipop; older releases use the constructor bound to the
		// music stream.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			SoundPool.Builder builder = new SoundPool.Builder();
			builder.setMaxStreams(MAX_STREAM);	// 传入音频数量
			soundPool = builder.build();

		} else {
			soundPool = new SoundPool(MAX_STREAM, AudioManager.STREAM_MUSIC, 10); // 设置音频流的合适的来源
		}
	}

	private void loadSfx(){
		// Every load uses priority 2; ACTIVITY_LEVEL_LIST and unknown values load nothing.
		switch(loadType){
		case ACTIVITY_LEVEL_LIST:
			break;
		case ACTIVITY_MAIN:
			soundPoolMap.put(R.raw.sound_turn_card, soundPool.load(sContext, R.raw.sound_turn_card, 2));
			soundPoolMap.put(R.raw.sound_bomb, soundPool.load(sContext, R.raw.sound_bomb, 2));
			soundPoolMap.put(R.raw.sound_vertical, soundPool.load(sContext, R.raw.sound_vertical, 2));
			soundPoolMap.put(R.raw.sound_light, soundPool.load(sContext, R.raw.sound_light, 2));
			soundPoolMap.put(R.raw.sound_hole, soundPool.load(sContext, R.raw.sound_hole, 2));
			soundPoolMap.put(R.raw.add_step, soundPool.load(sContext, R.raw.add_step, 2));
			soundPoolMap.put(R.raw.hammer, soundPool.load(sContext, R.raw.hammer, 2));
			soundPoolMap.put(R.raw.game_success, soundPool.load(sContext, R.raw.game_success, 2));
			soundPoolMap.put(R.raw.game_failed, soundPool.load(sContext, R.raw.game_failed, 2));
			break;
		case PRIZE:
			soundPoolMap.put(R.raw.ding, soundPool.load(sContext, R.raw.ding, 2));
			soundPoolMap.put(R.raw.prize_failed, soundPool.load(sContext, R.raw.prize_failed, 2));
			soundPoolMap.put(R.raw.prize_success, soundPool.load(sContext, R.raw.prize_success, 2));
			break;
		case SIGN:
			soundPoolMap.put(R.raw.prize_success, soundPool.load(sContext, R.raw.prize_success, 2));
			break;
		case BUY_DIAMOND:
			soundPoolMap.put(R.raw.buy_diamond, soundPool.load(sContext, R.raw.buy_diamond, 2));
			break;
		case BUY_EFFECT:
			soundPoolMap.put(R.raw.buy_effect, soundPool.load(sContext, R.raw.buy_effect, 2));
			break;
		}
	}
	

	/**
	 * 声音池是否已释放
	 */
	public boolean isRecycle(){
		return (soundPoolMap == null || soundPool == null);
		
	}
	/**
	 * 不用再也不用的时候释放解码器，否则会影响性能
	 */
	public void close(){
		if(soundPoolMap != null)
		{
			soundPoolMap.clear();
			soundPoolMap = null;
		}
		if(soundPool != null){
			soundPool.release();
			soundPool = null;
		}

		if(sContext != null){
			sContext = null;
		}
	}
	/**
	 * 播放声音
	 * @param sID 声音ID
	 * @param uLoop 是否循环播放
	 */
	public void play(int sID, int uLoop) {
		boolean isSoundEffect = SharePrefrenceUtil.isSoundPlay();
		// Returns silently after close or when the user has turned sound effects off.
		if (soundPoolMap == null || !isSoundEffect)
			return;

		// Volume is recomputed on each call so changes to the device's music volume take effect on
		// the next sound.
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume = streamVolume / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		streamVolume += 0.2f;		//tweak

		int soundID = (Integer)soundPoolMap.get(sID);
		if(soundPool == null){
			initSoundPool();
		}
		// uLoop goes to SoundPool as the loop count, where 0 plays once; both channels get the
		// same volume and playback is at normal rate.
		soundPool.play(soundID, streamVolume, streamVolume, 1, uLoop, 1f);
	}
	public void stop(int sid){
		soundPool.stop(sid);
	}
}
