package com.mellavan.mssclient.newoilstation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The add-to-cart control of a goods row.
 */
public class AddWidget extends FrameLayout {

    public AddWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Listener a goods row keeps for its add-to-cart control; nothing calls it yet.
     */
    public interface OnAddClick {
    }
}
