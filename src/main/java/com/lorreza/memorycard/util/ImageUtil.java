/*
 * Builds a horizontal LinearLayout that shows a number as one ImageView per digit, finding each
 * drawable by the name nameHead plus that digit. getNumHeight picks one pixel height for all
 * digits from the digit count, and each width keeps its drawable's proportions.
 */
package com.lorreza.memorycard.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 这个类是获取图片的
 */
public class ImageUtil {
	/**
	 * 获取层叠样式的图片
	 * 
	 * @param number
	 *            传入的要显示的数字
	 * @param height
	 *            图片的高度
	 * @param nameHead resource name
	 */
	public static View getNumView(Context context, int number, int height,String nameHead) {
		// Negative numbers are shown as 0.
		if (number < 0) {
			number = 0;
		}
		LinearLayout numParent = new LinearLayout(context);
		numParent.setOrientation(LinearLayout.HORIZONTAL);
		char[] numbers = String.valueOf(number).toCharArray();
		height = getNumHeight(numbers.length, height);
		for (int i = 0; i < numbers.length; i++) {
			int imageViewResource = ResUtil.getResIdByName(
					nameHead + String.valueOf(numbers[i]),
					"drawable");
			int[] wh = ResUtil.getResWH(imageViewResource, height);
			
			ImageView imageViewScore = new ImageView(context);
			// Width follows the ratio from ResUtil: a 30 by 40 drawable at height 60 gets width
			// 45.
			int width = wh[0] * height / wh[1];
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					width, height);
			imageViewScore.setLayoutParams(layoutParams);
			imageViewScore.setImageResource(imageViewResource);
			numParent.addView(imageViewScore);
		}
		return numParent;
	}

	/**
	 * 根据传入的数字位数来决定图片的大小,以dip为单位
	 */
	private static int getNumHeight(int length, int height) {
		// Shorter numbers get slightly taller digits: 1 to 4 digits add 2 dp, 5 or 6 add 1, and
		// longer numbers keep the given height; the result is then converted to pixels.
		int temp = height;
		switch (length) {
		case 1:
		case 2:
		case 3:
		case 4:
			temp = height + 2;
			break;
		case 5:
		case 6:
			temp = height + 1;
			break;

		default:
			break;
		}
		return PGUtil.dp2px(temp);
	}
}
