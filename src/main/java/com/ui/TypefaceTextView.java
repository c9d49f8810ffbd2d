package com.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn with the icon font (assets/iconfont/iconfont.ttf), so its text can be icon
 * glyphs such as the scan, message and back icons.
 */
public class TypefaceTextView extends AppCompatTextView {
    private static Typeface iconfont;

    public TypefaceTextView(Context context) {
        super(context);
        init(context);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (iconfont == null) {
            iconfont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "iconfont/iconfont.ttf");
        }
        setTypeface(iconfont);
    }
}
