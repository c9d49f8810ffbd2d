package com.mellavan.mssclient.newoilstation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The product page's cart bar; the page declares it and draws nothing in it yet.
 */
public class ShopCarView extends FrameLayout {

    public ShopCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
