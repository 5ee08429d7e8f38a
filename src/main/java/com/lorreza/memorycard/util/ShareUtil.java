/*
 * Sends a promotional text and picture for the game to WeChat, WeChat Moments, QZone, QQ and Sina
 * Weibo through ShareSDK, and reacts when a share succeeds, fails or is cancelled. A lazily
 * created singleton keeps a static resource id and the path of the picture generated from it. Call
 * get before a share method so that the cached path matches the picture wanted. All share methods
 * except shareForSina use that path, or make a new picture when the path is empty or the file is
 * missing. The one instance is the listener for every platform, so onComplete chooses a reward
 * from the static resid rather than from the platform.
 */
package com.lorreza.memorycard.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.dialog.ShareDialogFive;

import java.io.File;
import java.util.HashMap;

public class ShareUtil implements PlatformActionListener {
	private static ShareUtil sUtil;

	private ShareUtil() {
	}

	/**
	 * Callers always append WEB_SITE after this text.
	 */
	private final static String TEXT = "星球对对碰是一款经典的卡片翻转配对消除类休闲小游戏，全网绝无仅有的翻转配对类小游戏哟!关卡设置有趣多变，道具丰富多样，随时随地都能玩，消除你所有的烦恼和无聊的时刻，星球对对碰不仅好玩还能考验锻炼你的瞬时记忆哟。如果你记忆力强，那么不妨来挑战一下；如果你记忆差，那还不赶紧来这里锻炼锻炼。每日签到还有礼物赠送哟!!你也来一起玩吧! 下载地址:";
	/**
	 * Hashtags come before the common text; only share uses this variant.
	 */
	private final static String SINA_TEXT = "#软件推广##手机软件推广##安卓手机##app推广##卡牌##卡牌游戏#"
			+ TEXT;
	private final static String TITLE = "星球对对碰";
	private final static String WEB_SITE = "http://starpair.example/ql/home.html";
	/**
	 * The last non-zero rid passed to get, or 0 after get(0, ...). onComplete reads it to decide
	 * which reward applies.
	 */
	private static int resid;
	/**
	 * Path returned by BitmapUtil.createBitmap for resid; get(0, ...) sets it to an empty string.
	 */
	private static String bitPath;

	// Regenerates the share picture only when the resource changes
	public static ShareUtil get(int rid, int points) {
		if (sUtil == null) {
			sUtil = new ShareUtil();
		}
		Log.i("xcf", "--------------rid:" + rid + ",points:" + points);
		// Passing 0 clears the cache without making a picture, so later share calls generate one
		// from their own rid and points.
		if (rid == 0) {
			resid = 0;
			bitPath = "";
			return sUtil;
		}
		// The cache key is rid alone: get(A, 10) followed by get(A, 20) keeps the picture made
		// with 10 points.
		if (resid != rid) {
			resid = rid;
			bitPath = BitmapUtil.createBitmap(resid, points);
		}
		return sUtil;
	}

	public void shareForWechat(int rid, int points) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_IMAGE);
		// The fallback path is not stored in bitPath, so each call makes the picture again until
		// get fills the cache.
		if (PGUtil.isStringNull(bitPath) || !new File(bitPath).exists()) {
			sp.setImagePath(BitmapUtil.createBitmap(rid, points));
		} else {
			sp.setImagePath(bitPath);
		}
		sp.setText(TEXT + WEB_SITE);
		sp.setTitle(TITLE);
		Platform platform = ShareSDK.getPlatform(Wechat.NAME);
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}

	public void shareForMoment(int rid, int points) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_IMAGE);
		if (PGUtil.isStringNull(bitPath) || !new File(bitPath).exists()) {
			sp.setImagePath(BitmapUtil.createBitmap(rid, points));
		} else {
			sp.setImagePath(bitPath);
		}
		sp.setText(TEXT + WEB_SITE);
		sp.setTitle(TITLE);
		Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}

	public void shareForQzone(int rid, int points) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(TITLE);
		// Unlike the WeChat calls, QZone also receives a title link, a site name and a site link.
		sp.setTitleUrl(WEB_SITE);
		sp.setText(TEXT + WEB_SITE);
		if (PGUtil.isStringNull(bitPath) || !new File(bitPath).exists())
			sp.setImagePath(BitmapUtil.createBitmap(rid, points));
		else
			sp.setImagePath(bitPath);
		sp.setSite(TITLE);
		sp.setSiteUrl(WEB_SITE);
		Platform platform = ShareSDK.getPlatform(QZone.NAME);
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}

	public void shareForQQ(int rid, int points) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Only an image is set for QQ; there is no text or title.
		if (PGUtil.isStringNull(bitPath) || !new File(bitPath).exists())
			sp.setImagePath(BitmapUtil.createBitmap(rid, points));
		else
			sp.setImagePath(bitPath);
		Platform platform = ShareSDK.getPlatform(QQ.NAME);
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}

	public void shareForSina(Context context, int rid) {
		// A fixed drawable is saved as a JPEG at quality 100 and shared instead of the cached
		// picture.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.anim_bomb_icon);
		// Must be the same directory plus file name that saveBitmap writes below.
		String picUrl = FileUtil.getSdPath() + "/mcard/picture/share.jpg";
		BitmapUtil.saveBitmap(bitmap, FileUtil.getSdPath(),
				"/mcard/picture/share.jpg", Bitmap.CompressFormat.JPEG, 100, true);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(TEXT + WEB_SITE);
		sp.setImagePath(picUrl);
		Platform p = ShareSDK.getPlatform(SinaWeibo.NAME);
		p.setPlatformActionListener(this);
		p.share(sp);
	}

	public void share(Context context, int rid, int points) {
		OnekeyShare oks = new OnekeyShare();
		// Non-silent mode shows the share editor for Sina Weibo instead of posting at once.
		// disableSSOWhenAuthorize turns off single sign-on during authorization.
		oks.setSilent(false);
		oks.setTitle(TITLE);
		oks.setText(SINA_TEXT + " ");// 分享内容
		oks.setUrl(WEB_SITE);
		if (PGUtil.isStringNull(bitPath) || !new File(bitPath).exists())
			oks.setImagePath(BitmapUtil.createBitmap(rid, points));
		else
			oks.setImagePath(bitPath);
		oks.setPlatform(SinaWeibo.NAME);
		oks.disableSSOWhenAuthorize();
		oks.setCallback(this);
		oks.show(context);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		PGUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Only three picture ids lead to a reward or broadcast; after any other resid a
				// success does nothing.
				if (resid == R.drawable.share_double_picture) {
					Toast.makeText(
							CardApp.getContext(),
							CardApp.getContext().getString(
									R.string.share_for_double),
							Toast.LENGTH_SHORT).show();
					CardApp.getContext().sendBroadcast(
							new Intent("com.lorreza.memorycard.sharedouble_success"));
				} else if (resid == R.drawable.share_five_picture) {
					// The static haveGive flag allows the 200 diamonds to be granted only once
					// while it stays true.
					if (!ShareDialogFive.haveGive) {
						ShareDialogFive.haveGive = true;
						PackageFileUtil.get().buyDiamond(200);
						Toast.makeText(
								CardApp.getContext(),
								CardApp.getContext().getString(
										R.string.share_for200),
								Toast.LENGTH_LONG).show();
					}

				} else if (resid == R.drawable.prize_share_bg) {
					Toast.makeText(
							CardApp.getContext(),
							CardApp.getContext().getString(
									R.string.share_for_prize),
							Toast.LENGTH_SHORT).show();
					CardApp.getContext().sendBroadcast(
							new Intent("com.lorreza.memorycard.shareprize.success"));
				}
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// Failure and cancel only show a short toast; resid and bitPath stay unchanged.
		PGUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(CardApp.getContext(), "分享失败", Toast.LENGTH_SHORT)
						.show();

			}
		});

	}

	@Override
	public void onCancel(Platform platform, int action) {
		PGUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(CardApp.getContext(), "取消分享",
						Toast.LENGTH_SHORT).show();

			}
		});

	}
}
