/*
 * Immutable data for one block of the ring chart: its value sets its share of the ring, its label
 * is drawn at the middle of its arc and its colour paints the arc.
 */
package com.mellavan.mssclient.view.piewview;

/**
 * 饼图的一块：数值、文字和颜色
 */
public class PieEntry {

    private final float value;
    private final String label;
    private final int color;

    public PieEntry(float value, String label, int color) {
        this.value = value;
        this.label = label;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }
}
