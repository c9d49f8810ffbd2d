/*
 * Input filter factory for single-line text fields.
 */
package com.mellavan.mssclient.invoice;

import android.text.InputFilter;

/**
 * 输入过滤
 */
public class CharFilter {

    /**
     * 去掉输入中的换行、回车和制表符，输入框内容保持在一行
     */
    public static InputFilter wnrCharFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            String text = source.subSequence(start, end).toString();
            String filtered = text.replaceAll("[\\t\\n\\r]", "");
            // Returning null keeps the source unchanged; otherwise the stripped text replaces it,
            // e.g. pasted "a\tb\n" becomes "ab".
            return filtered.equals(text) ? null : filtered;
        };
    }
}
