/*
 * Renders share images into JPEG files. createBitmap dispatches on a drawable resource id, and
 * each builder copies that background onto a white ARGB canvas and stamps a scaled code image in
 * the bottom-left corner. The score builder also draws a caption, the number as one drawable per
 * character, and a trailing label. The result is written under mcard/picture in the
 * FileUtil.getSdPath directory with a timestamp file name, and the full path is returned. Each
 * intermediate bitmap goes through PGUtil.clearBmp once it has been drawn.
 */
package com.lorreza.memorycard.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
	/**
	 * Returns "" for any id other than the three listed. The five-picture and prize backgrounds
	 * share the layout that has no number.
	 */
	public static String createBitmap(int type, int points){
		String path = "";
		switch(type){
		case R.drawable.share_double_picture:
			path = createBitmapDouble(type, points);
			break;
		case R.drawable.share_five_picture:
			path = createBitmapFive(type);
			break;
		case R.drawable.prize_share_bg:
			path = createBitmapFive(type);
			break;
		}
		return path;
	}
	
	public static String createBitmapDouble(int type, int number) {
		Bitmap bitmap = BitmapFactory.decodeResource(CardApp.getContext().getResources(), type);
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		String sdPath = FileUtil.getSdPath() + "/mcard/picture/";
		FileUtil.mkDirs(sdPath);
		String imagePath = PGUtil.formatDate(System.currentTimeMillis()) + ".jpg";
		Bitmap newbmp = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		newbmp.eraseColor(Color.WHITE);// 填充颜色
		Canvas tempCanvas = new Canvas(newbmp);
		tempCanvas.drawBitmap(bitmap, 0, 0, null);
		PGUtil.clearBmp(bitmap);
		// The code image is scaled to a width of bw / 4.5, so a 900 px background gives 200 px. It
		// sits 10 dp from the left and bottom edges.
		Bitmap tempBit = createBitmapBySize(bw * 1.0f / 4.5f, R.drawable.share_code_image);
		int padding = PGUtil.dp2px(10);
		int p_l = padding;
		int p_t = bh - tempBit.getHeight() - padding;
		tempCanvas.drawBitmap(tempBit, p_l, p_t, null);
		PGUtil.clearBmp(tempBit);
		// 数字
		char[] arr = String.valueOf(number).toCharArray();
		// Example: bw 1000 gives size 100. The caption is scaled to 300 wide and drawn at (100,
		// 100), so k = 400. With 1 dp = 2 px, digit i goes at x = 400 + 100 * i + 2, so 402 and
		// 502 for the number 25.
		int size = bw / 10;
		int lenght = PGUtil.dp2px(1);
		// 获得
		Bitmap shareGetBit = createBitmapBySize(size * 3, R.drawable.share_get_text);
		tempCanvas.drawBitmap(shareGetBit, size, size, null);
		int k = size + shareGetBit.getWidth();
		PGUtil.clearBmp(shareGetBit);

		for (int i = 0; i < arr.length; i++) {
			char c = arr[i];
			// Each character c of the number is looked up as the drawable named "share" + c.
			int id = ResUtil.getResIdByName("share" + c, "drawable");
			Bitmap numBit = createBitmapBySize(size, id);
			tempCanvas.drawBitmap(numBit, i * size + k + lenght, size, null);
			PGUtil.clearBmp(numBit);
		}
		// 分
		Bitmap shareFenBit = createBitmapBySize(size, R.drawable.share_fen_text);
		// For the same number 25, the label lands at (2 + 100) * 2 + 400 = 604, just after the
		// last digit.
		tempCanvas.drawBitmap(shareFenBit, (lenght + size) * arr.length + k, size, null);
		PGUtil.clearBmp(shareFenBit);
		// Passing true lets saveBitmap recycle newbmp once it has been compressed.
		saveBitmap(newbmp, sdPath, imagePath, CompressFormat.JPEG, 100, true);
		PGUtil.clearBmp(newbmp);
		return sdPath + imagePath;
	}
	public static String createBitmapFive(int type) {
		Bitmap bitmap = BitmapFactory.decodeResource(CardApp.getContext().getResources(), type);
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		String sdPath = FileUtil.getSdPath() + "/mcard/picture/";
		FileUtil.mkDirs(sdPath);
		String imagePath = PGUtil.formatDate(System.currentTimeMillis()) + ".jpg";
		Bitmap newbmp = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		newbmp.eraseColor(Color.WHITE);// 填充颜色
		Canvas tempCanvas = new Canvas(newbmp);
		tempCanvas.drawBitmap(bitmap, 0, 0, null);
		PGUtil.clearBmp(bitmap);
		Bitmap tempBit = createBitmapBySize(bw * 1.0f / 4.5f, R.drawable.share_code_image);
		int padding = PGUtil.dp2px(10);
		int p_l = padding;
		int p_t = bh - tempBit.getHeight() - padding;
		tempCanvas.drawBitmap(tempBit, p_l, p_t, null);
		PGUtil.clearBmp(tempBit);
		saveBitmap(newbmp, sdPath, imagePath, CompressFormat.JPEG, 100, true);
		PGUtil.clearBmp(newbmp);
		return sdPath + imagePath;
	}
	/**
	 * Scales a drawable uniformly so its width becomes the given value, and the height follows the
	 * aspect ratio. A scale of exactly 1 is nudged to 1.01 so that Bitmap.createBitmap returns a
	 * new bitmap instead of the source, which is cleared on the next line.
	 */
	private static Bitmap createBitmapBySize(float width, int type) {
		Bitmap codeBitmap = BitmapFactory.decodeResource(CardApp.getContext().getResources(), type);
		Matrix matrix = new Matrix();
		float s = (width) / codeBitmap.getWidth();
		if (s == 1f) {
			s = 1.01f;
		}
		matrix.setScale(s, s);
		Bitmap tempBit = Bitmap.createBitmap(codeBitmap, 0, 0, codeBitmap.getWidth(), codeBitmap.getHeight(), matrix, true);
		PGUtil.clearBmp(codeBitmap);
		return tempBit;
	}
	
	/**
	 * Result codes: 1 means file creation failed with permission denied, 2 means no space left, 3
	 * means compress succeeded, and 0 covers any other creation error, a false compress or a write
	 * exception. Codes 1 and 2 rely on the exception message text.
	 */
	public static int saveBitmap(Bitmap bm, String path, String fileName, CompressFormat format, int quality, boolean isRecycle) {
		int saveCode = 0;
		File desFile = new File(path, fileName);
		// An existing file of the same name is removed first, so the new image replaces it.
		if (desFile.exists()) {
			desFile.delete();
		}
		try {
			desFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
			if(e1.getMessage().contains("Permission denied")){
				saveCode = 1;//无权限保存到此地址
			}else if(e1.getMessage().contains("No space")){
				saveCode = 2;//空间不足
			}
			return saveCode;
		}
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(desFile));
			if (bm.compress(format, quality, bos)) {
				saveCode = 3;//保存成功
			}
			bos.flush();
			
			// Recycling comes after compress and flush because a recycled bitmap can no longer be
			// read.
			if (isRecycle) {
				bm.recycle();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return saveCode;
	}
}
