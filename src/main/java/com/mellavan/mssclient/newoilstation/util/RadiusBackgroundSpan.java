/*
 * Draws a span's text in bold on a filled rounded rectangle. It uses its own background color, its
 * own text color and a text size 2dp smaller than the size it is given. getSize reports the width
 * measured with the incoming paint and leaves the font metrics untouched, so line height is
 * unaffected.
 */
package com.mellavan.mssclient.newoilstation.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import com.blankj.utilcode.util.SizeUtils;

public class RadiusBackgroundSpan extends ReplacementSpan {

    /**
     * Fill color of the box; mTvColor is the text color and mTvSize is the base text size in
     * pixels.
     */
    private int mColor;
    private int mTvColor;
    private int mTvSize;
    private static final String TAG = "RadiusBackgroundSpan";

    public RadiusBackgroundSpan(int col, int tvCol, int size) {
        super();
        this.mColor = col;
        this.mTvColor = tvCol;
        this.mTvSize = size;

    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {

        int size = (int) (paint.measureText(text, start, end));

        return size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        //1dp对应的像素，作为边距和圆角的单位
        int translateDP = SizeUtils.dp2px(1);
        int color = paint.getColor();
        paint.setTextAlign(Paint.Align.LEFT);
        //字体减的大小
        paint.setTextSize(mTvSize - 2 * translateDP);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mColor);
        float measureText = paint.measureText(text, start, end);
        // The box runs from 1.5dp plus one text height above the baseline to 2.5dp below it, and
        // is 4dp wider than the text. Example: at 3px per dp with mTvSize 42, the text size is 36
        // and the box is 48px tall.
        RectF rect = new RectF(x, y - translateDP * 1.5F - paint.getTextSize(), x + measureText + translateDP * 4, y + translateDP * 2.5F);
        canvas.drawRoundRect(rect, 2 * translateDP, 2 * translateDP, paint);
        paint.setColor(mTvColor);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(text.toString(), start, end, x + 2 * translateDP, y - translateDP * 0.7F, paint);
        // Only the color is restored; the size, style, bold typeface and alignment stay changed on
        // the paint.
        paint.setColor(color);
    }
}
