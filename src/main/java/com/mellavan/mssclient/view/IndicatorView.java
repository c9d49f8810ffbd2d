/*
 * Draws a centered row of equal dots, one per page, with the dot at currentIndicator red and the
 * rest grey. Each setter stores its value and calls invalidate to redraw.
 */
package com.mellavan.mssclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页圆点指示器，当前页的点为红色
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorCount;
    private int currentIndicator;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorCount(int count) {
        indicatorCount = count;
        invalidate();
    }

    public void setCurrentIndicator(int index) {
        currentIndicator = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorCount <= 0) {
            return;
        }
        // Dot diameter equals the view height, and centers are three radii apart. Example: width
        // 100, height 10 and count 3 give radius 5, gap 15 and start 35, so centers sit at 35, 50
        // and 65.
        float radius = getHeight() / 2f;
        float gap = radius * 3;
        float start = (getWidth() - gap * (indicatorCount - 1)) / 2f;
        for (int i = 0; i < indicatorCount; i++) {
            paint.setColor(i == currentIndicator ? Color.parseColor("#E60012") : Color.parseColor("#DDDDDD"));
            canvas.drawCircle(start + gap * i, radius, radius, paint);
        }
    }
}
