/*
 * Gathers app-wide helpers: null and empty checks, a serialization-based list copy,
 * character-shift string transforms, dp, sp and px conversions from the display metrics, bitmap
 * checks, a network time lookup and UI-thread dispatch. Context-dependent helpers go through
 * CardApp.getContext(). getNetTime does its network work on a new thread and returns to the UI
 * through runOnUiThread. runOnUiThread runs the task inline when isRunOnUiThread matches CardApp's
 * stored main thread id, and otherwise posts it to CardApp.getMainHandler().
 */
package com.lorreza.memorycard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.minterface.TimeCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PGUtil {

	public static final boolean IS_DEBUG = false;// 这里可以定义测试版本和正式版本

	public static final boolean IS_CLOSE_PAY = false;

	/**
	 * 获取context
	 */
	public static Context getContext() {
		return CardApp.getContext();
	}

	/**
	 * 检查字符串是否为空或null或长度为0
	 * 
	 * @param string
	 *            待检查字符串
	 */
	public static boolean isStringNull(String string) {
		// Whitespace-only strings count as empty, so a string of spaces returns true.
		if (string == null || string.trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 检查 集合是否为null或为空
	 */
	@SuppressWarnings("rawtypes")
	public static boolean isListNull(List list) {
		if (list == null || list.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * 检查 数组是否为null或为空
	 */
	public static boolean isArrayNull(Object[] array) {
		if (array == null || array.length == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 复制一个集合,注意,复制的时候需要集合内的元素实现一下Serializable
	 */
	@SuppressWarnings("rawtypes")
	public static List deepCopy(List src) {
		List dest = null;
		// The list is written to a byte array and read back, so the copy shares no element objects
		// with the source. An element that is not Serializable raises an IOException, in which
		// case the method returns null, as it also does on ClassNotFoundException.
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(src);

			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			ObjectInputStream in = new ObjectInputStream(byteIn);
			dest = (List) in.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return dest;
	}

	/**
	 * 解密
	 */
	public static String parserString(String string) {
		String result = string;
		if (!isStringNull(string)) {
			char[] tempchar1 = string.toCharArray();
			for (int i = 0; i < tempchar1.length; i++) {
				// The shift grows with the index: the char at index 0 drops by 3 and the one at
				// index 2 by 5. Null or blank input is returned unchanged.
				tempchar1[i] -= i + 3;
			}
			result = String.valueOf(tempchar1);
		}
		return result;
	}

	/**
	 * 解密
	 */
	public static String unsecretString(String string) {
		String result = string;
		if (!isStringNull(string)) {
			char[] tempchar1 = string.toCharArray();
			for (int i = 0; i < tempchar1.length; i++) {
				// Adds 10 to each char, undoing secretString, which subtracts 10: 'A' (65) becomes
				// 55 there and 65 again here.
				tempchar1[i] += 10;
			}
			result = String.valueOf(tempchar1);
		}
		return result;
	}

	/**
	 * 加密
	 */
	public static String secretString(String string) {
		Log.i("xcf", "--------secretString----0000-----"+string);
		String result = string;
		if (!isStringNull(string)) {
			char[] tempchar1 = string.toCharArray();

			for (int i = 0; i < tempchar1.length; i++) {
				tempchar1[i] -= 10;
			}
			Log.i("xcf", "--------secretString----1111-----"+String.valueOf(tempchar1));
			result = String.valueOf(tempchar1);
		}else{
			Log.i("xcf", "--------secretString----1111-----"+string);
		}
		return result;
	}

	public static int dp2px(float dipValue) {
		final float scale = PGUtil.getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5, so 28.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dp(float pxValue) {
		final float scale = PGUtil.getContext().getResources().getDisplayMetrics().density;
		// Same rounding in the other direction: 28 px at density 2.75 gives about 10.18 + 0.5, so
		// 10.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 */
	public static int sp2px(float spValue) {
		// scaledDensity also includes the user's font size setting, so sp results can differ from
		// dp ones.
		final float fontScale = PGUtil.getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static int px2sp(float pxValue) {
		final float fontScale = PGUtil.getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 检查图片
	 */
	public static boolean isBitmapNotNull(Bitmap bmp) {
		// A recycled bitmap is treated the same as a missing one.
		return bmp != null && !bmp.isRecycled();
	}

	/**
	 * 回收bmp
	 */
	public static void clearBmp(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static void getNetTime(final TimeCallback callback) {
		// Each call starts a new thread, since the connection blocks; the connect timeout is 10
		// seconds.
		new Thread() {
			@Override
			public void run() {
				try {
					
					URL url = new URL("http://www.baidu.com");
					URLConnection uc = url.openConnection();
					uc.setConnectTimeout(10000);
					uc.connect();
					// getDate reads the server's Date response header as milliseconds since the
					// epoch, or 0 if the header is absent.
					final long time = uc.getDate();
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UiUtil.dismissProgressDialog();
							callback.getNetTime(time);
						}
					});
					
				} catch (Exception e) {
					
					// On any failure, the callback is never invoked; the progress dialog is still
					// dismissed and a toast is shown instead.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UiUtil.dismissProgressDialog();
							Toast.makeText(CardApp.getContext(), R.string.net_invisible, Toast.LENGTH_SHORT).show();
						}
					});
					
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static String formatDate(long date) {
		// Produces fourteen digits, year through second, with no separators, in the default time
		// zone; a new formatter per call keeps threads from sharing one.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return simpleDateFormat.format(new Date(date));
	}
	
	/**
	 * Runs the specified <code>Runnable</code> on the UI thread. If the current
	 * thread is the UI thread, then the <code>Runnable</code> is executed
	 * immediately. If the current thread is not the UI thread, the
	 * <code>Runnable</code> is posted to the event queue of the UI thread.
	 * 
	 * @param r the action to run on the UI thread
	 */
	public static void runOnUiThread(Runnable r) {
		// When already on the UI thread, r has finished before this returns; otherwise it runs
		// later.
		if (isRunOnUiThread()) {
			r.run();
		}else{
			CardApp.getMainHandler().post(r);
		}
	}
	
	/**
	 * <p>
	 * Returns true if the current thread is the UI thread, false
	 * otherwise.
	 * </p>
	 */
	public static boolean isRunOnUiThread() {
		int tid = android.os.Process.myTid();
		// Compares the kernel thread id from Process.myTid with the id CardApp recorded for its
		// main thread.
		if (tid == CardApp.getMainThreadId()) {
			return true;
		} else {
			return false;
		}
	}
}
