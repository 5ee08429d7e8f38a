/*
 * Draws a label string centred on a highlighted area of the guide overlay. It draws the text
 * twice: first with a wider white stroke, then with a thinner coloured stroke on top, which gives
 * outlined text. The constructor sets up the paint and a baseline offset, and each draw call
 * reuses that paint, resetting its colour and stroke width every time.
 */
package com.lorreza.memorycard.newuserguide;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.lorreza.memorycard.util.PGUtil;
import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class MyOnHighLightDrewListener implements OnHighlightDrewListener {

    String numText;
    TextPaint paint;
    int textSize;
    float distance;

    public MyOnHighLightDrewListener(String text) {
        this.numText = text;
        textSize = PGUtil.sp2px(22);
        paint = new TextPaint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(0xFF343794);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);//居中
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The font metrics are read after the text size is set, because they depend on it.
        Paint.FontMetrics fm = paint.getFontMetrics();
        //文字总高度的一半-baseline距离底部的距离
        distance = (fm.bottom - fm.top) / 2 - fm.bottom;
    }

    @Override
    public void onHighlightDrew(Canvas canvas, RectF rectF) {
        //文本
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        // Adding distance to centerY moves the baseline down, so the middle of the text sits on
        // the middle of the rectangle.
        canvas.drawText(numText, rectF.centerX(), rectF.centerY() + distance, paint);
        // The colour is set back to the constructor's value so that every redraw starts from the
        // same state.
        paint.setColor(0xFF343794);
        paint.setStrokeWidth(1);
        canvas.drawText(numText, rectF.centerX(), rectF.centerY() + distance, paint);
    }
}
