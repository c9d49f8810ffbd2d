/*
 * Text view that paints a placeholder bar over its padded area while it has no text, then draws
 * its normal text once non-empty text is set. The loading flag is set in the constructor from the
 * inflated text, cleared by onTextChanged on non-empty text and set again only by resetLoader.
 */
package com.mellavan.mssclient.view.loadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 数据到来前显示灰色占位条的文字，设置了文字后正常显示
 */
public class LoaderTextView extends AppCompatTextView {

    private final Paint loaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loading;

    public LoaderTextView(Context context) {
        this(context, null);
    }

    public LoaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loaderPaint.setColor(0xFFEEEEEE);
        loading = TextUtils.isEmpty(getText());
    }

    /**
     * 清空文字，显示占位条
     */
    public void resetLoader() {
        loading = true;
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only non-empty text clears the flag, so setting empty text directly shows a blank view
        // rather than the bar unless resetLoader is used.
        if (!TextUtils.isEmpty(text)) {
            loading = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loading) {
            // The bar fills the content box inside the padding, so it keeps the same margins the
            // text would have.
            canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom(), loaderPaint);
        } else {
            super.onDraw(canvas);
        }
    }
}
