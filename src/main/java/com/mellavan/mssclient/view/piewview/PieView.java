/*
 * Draws a ring chart in which each entry gets an arc whose sweep is its share of the total value,
 * starting at startDegree and laid end to end, with its label centred on the arc. The setters only
 * store settings and return the view for chaining, and nothing redraws until refresh(). refresh()
 * either animates progress from 0 to 1 or sets it straight to 1 and invalidates. onDraw scales
 * every sweep by progress, so during the animation all arcs grow together.
 */
package com.mellavan.mssclient.view.piewview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 环形饼图：各块按数值占比画成圆环，可带展开动画
 */
public class PieView extends View {

    private final Paint blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The caller's list is stored by reference, so changes to it show on the next draw.
     */
    private List<PieEntry> entries = new ArrayList<>();
    private boolean showAnimator;
    private long animatorDuration = 1000;
    /**
     * Fraction of the outer radius left empty in the middle; 0.5 gives a ring half the radius
     * wide.
     */
    private float holeRadiusPercent = 0.5f;
    private float startDegree;
    /**
     * Share of each arc that is drawn, from 0 to 1; it starts at 1 so the view shows the full ring
     * if it draws before refresh.
     */
    private float progress = 1f;

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        blockPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.WHITE);
    }

    public PieView setData(List<PieEntry> entries) {
        this.entries = entries;
        return this;
    }

    public PieView setShowAnimator(boolean showAnimator) {
        this.showAnimator = showAnimator;
        return this;
    }

    public PieView setBlockTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public PieView setHoleRadiusPercent(float percent) {
        this.holeRadiusPercent = percent;
        return this;
    }

    public PieView setAnimatorDuration(long duration) {
        this.animatorDuration = duration;
        return this;
    }

    public PieView setStartDegree(float degree) {
        this.startDegree = degree;
        return this;
    }

    public void refresh() {
        if (showAnimator) {
            // Each refresh starts a new animator whose update listener sets progress and redraws
            // on every frame.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(animatorDuration);
            animator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            progress = 1f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        // With no entries, or a total of zero or less, there is nothing to divide by, so nothing
        // is drawn.
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The arc is stroked along the middle of the ring: radius 100 with a hole of 0.5 gives a
        // stroke 50 wide on a path of radius 75, covering 50 to 100.
        float ringWidth = radius * (1 - holeRadiusPercent);
        float ringRadius = radius - ringWidth / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        blockPaint.setStrokeWidth(ringWidth);
        float angle = startDegree;
        for (PieEntry entry : entries) {
            // Values 1 and 3 give sweeps of 90 and 270 degrees at full progress, and 45 and 135
            // halfway through the animation.
            float sweep = entry.getValue() / total * 360f * progress;
            blockPaint.setColor(entry.getColor());
            canvas.drawArc(oval, angle, sweep, false, blockPaint);
            // Labels sit on the stroke's centre line at the arc's middle angle. drawArc measures
            // angles clockwise from 3 o'clock, which matches cos and sin on a screen where y grows
            // downward.
            double middle = Math.toRadians(angle + sweep / 2);
            canvas.drawText(entry.getLabel(), cx + (float) (ringRadius * Math.cos(middle)),
                    cy + (float) (ringRadius * Math.sin(middle)), textPaint);
            angle += sweep;
        }
    }
}
