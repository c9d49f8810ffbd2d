package com.mellavan.mssclient.newoilstation.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * Emptiness checks and the shop's price formatting.
 */
public class EmptyUtils {

    /**
     * True for null, an empty string, collection, map or array.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        return obj.getClass().isArray() && Array.getLength(obj) == 0;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * Like isNotEmpty, but an amount must also be above zero, so a zero or missing discount counts
     * as empty.
     */
    public static boolean isNotBigEmpty(Object obj) {
        if (obj instanceof BigDecimal) {
            return ((BigDecimal) obj).signum() > 0;
        }
        return isNotEmpty(obj);
    }

    /**
     * A price with two decimals, e.g. 15 gives "15.00".
     */
    public static String dealData(double value) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * Shows "¥" and the price: the sign and the decimals at smallSize sp, the whole yuan at bigSize
     * sp, e.g. "¥15.00" with a big "15".
     */
    public static void setPriceStyle(TextView textView, String price, int smallSize, int bigSize) {
        String text = StationUtils.getYen() + price;
        SpannableString spannable = new SpannableString(text);
        int dot = text.indexOf('.');
        int end = dot < 0 ? text.length() : dot;
        spannable.setSpan(new AbsoluteSizeSpan(smallSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(bigSize, true), 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (end < text.length()) {
            spannable.setSpan(new AbsoluteSizeSpan(smallSize, true), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
