package com.mellavan.mssclient.newoilstation.view.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

/**
 * A popup rising from the bottom whose layout the subclass picks by style.
 */
public abstract class BottomView extends BottomPopupView {

    private final int style;

    public BottomView(@NonNull Context context, int style) {
        super(context);
        this.style = style;
    }

    /**
     * The layout of the given style.
     */
    public abstract int getLayout(int style);

    @Override
    protected int getImplLayoutId() {
        return getLayout(style);
    }
}
