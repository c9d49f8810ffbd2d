// Stand-in for the UnionPay SDK (com.unionpay), which no registry serves: its log helper, whose b
// logs a failure under a tag.
package com.unionpay.utils;

import android.util.Log;

public class j {
    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}
