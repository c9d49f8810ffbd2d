/*
 * A numeric EditText limited to six characters that hides its own text and cursor. It draws a
 * six-cell box with one dot per entered digit. When an edit brings the text to six characters,
 * onInputCompleted receives the full string.
 */
package com.mellavan.mssclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 6位支付密码输入框：6个格子，已输入的位显示圆点，输满6位时回调InputListener
 */
public class PasswordInputView extends AppCompatEditText {

    private static final int LENGTH = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputListener inputListener;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Transparent text and background plus the hidden cursor leave only what onDraw paints
        // visible.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setColor(Color.parseColor("#333333"));
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // super.onDraw is not called, so only this drawing appears. Cells are width/6 and the dot
        // radius is min(cell, height)/8. Example: width 300 and height 50 give 50-pixel cells and
        // dots of radius 6.25 centered at x=25, 75 and so on.
        float cell = width / LENGTH;
        canvas.drawRect(new RectF(1, 1, width - 1, height - 1), borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, borderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(cell * i + cell / 2, height / 2, Math.min(cell, height) / 8, dotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // lengthAfter > 0 means characters were inserted, so deleting back from six never fires.
        // Deleting a digit and typing it again fires again.
        if (text.length() == LENGTH && lengthAfter > 0 && inputListener != null) {
            inputListener.onInputCompleted(text.toString());
        }
        invalidate();
    }

    public interface InputListener {
        void onInputCompleted(String psw);
    }
}
