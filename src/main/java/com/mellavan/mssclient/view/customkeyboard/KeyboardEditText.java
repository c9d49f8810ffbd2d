/*
 * An EditText that can hide the soft keyboard itself, using its own window token.
 */
package com.mellavan.mssclient.view.customkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 证件号输入框，可由页面收起它的键盘
 */
public class KeyboardEditText extends AppCompatEditText {

    public KeyboardEditText(Context context) {
        super(context);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 收起键盘
     */
    public void hideKeyboard() {
        // The window token is only available while the view is attached to a window. The call is
        // skipped when no input method service is returned.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
