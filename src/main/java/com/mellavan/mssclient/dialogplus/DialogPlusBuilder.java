/*
 * Mutable settings holder: each setter stores one value and returns this for chaining, and
 * create() hands the builder to the DialogPlus constructor, which reads these package-private
 * fields directly. With no setters called, the defaults give a full-width, wrap-height panel at
 * the bottom, a transparent overlay, no content background, zero margins and a cancelable dialog.
 */
package com.mellavan.mssclient.dialogplus;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * DialogPlus的参数，create()时生成对话框
 */
public class DialogPlusBuilder {

    final Context context;
    /**
     * Must be set before create(), because the DialogPlus constructor calls getView on it; a null
     * holder fails there with NullPointerException.
     */
    Holder holder;
    int gravity = Gravity.BOTTOM;
    boolean cancelable = true;
    int contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    int overlayBackgroundResource = android.R.color.transparent;
    /**
     * 0 means no background is set on the content frame.
     */
    int contentBackgroundResource = 0;
    /**
     * Left, top, right, bottom margins in pixels, passed straight to
     * FrameLayout.LayoutParams.setMargins.
     */
    final int[] margin = new int[4];
    OnClickListener onClickListener;
    OnDismissListener onDismissListener;
    /**
     * When set, back presses go here instead of the cancelable-driven dismissal.
     */
    OnBackPressListener onBackPressListener;

    DialogPlusBuilder(Context context) {
        this.context = context;
    }

    public DialogPlusBuilder setContentHolder(Holder holder) {
        this.holder = holder;
        return this;
    }

    public DialogPlusBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 点击遮罩或返回键是否关闭
     */
    public DialogPlusBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogPlusBuilder setContentWidth(int width) {
        this.contentWidth = width;
        return this;
    }

    public DialogPlusBuilder setContentHeight(int height) {
        this.contentHeight = height;
        return this;
    }

    public DialogPlusBuilder setOverlayBackgroundResource(int resourceId) {
        this.overlayBackgroundResource = resourceId;
        return this;
    }

    public DialogPlusBuilder setContentBackgroundResource(int resourceId) {
        this.contentBackgroundResource = resourceId;
        return this;
    }

    public DialogPlusBuilder setMargin(int left, int top, int right, int bottom) {
        margin[0] = left;
        margin[1] = top;
        margin[2] = right;
        margin[3] = bottom;
        return this;
    }

    /**
     * 内容里有id的控件被点击时回调
     */
    public DialogPlusBuilder setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnBackPressListener(OnBackPressListener listener) {
        this.onBackPressListener = listener;
        return this;
    }

    /**
     * Layout values are read once, in the constructor, but the back-press and overlay-click
     * handlers read cancelable and onBackPressListener from this builder at event time, so later
     * setter calls still change them.
     */
    public DialogPlus create() {
        return new DialogPlus(this);
    }
}
