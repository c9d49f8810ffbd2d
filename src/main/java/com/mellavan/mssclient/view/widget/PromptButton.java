/*
 * One option in the alert sheet. Its text and click listener are fixed at construction, while its
 * colour and size can be changed before the sheet is shown.
 */
package com.mellavan.mssclient.view.widget;

import android.graphics.Color;

/**
 * PromptDialog选项单里的一项
 */
public class PromptButton {

    private final String text;
    private final PromptButtonListener listener;
    private int textColor = Color.parseColor("#333333");
    /**
     * This value goes to TextView.setTextSize, so it is in sp.
     */
    private float textSize = 16;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public PromptButtonListener getListener() {
        return listener;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
