package com.mellavan.mssclient.newoilstation.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;

/**
 * Application-wide helpers of the shop. init must run first (EWalletManager.init does it).
 */
public class AppsUtils {

    private static Context appContext;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
        ActivityTool.track(application);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getString(int resId) {
        return appContext.getString(resId);
    }

    public static float getDimension(int resId) {
        return appContext.getResources().getDimension(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(appContext, resId);
    }

    /**
     * True when the activity is gone or going, so no dialog may be shown on it.
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Exact product of two prices or quantities, e.g. 2.5 x 6 = 15.0.
     */
    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * Turns a package-size field into one integer string: null or "" becomes "1", and a comma list
     * keeps its first entry, so "6,12" gives "6".
     */
    public static String slimstr(String str) {
        if (str == null || str.equals("")) {
            return "1";
        }
        if (str.contains(",")) {
            return str.split(",")[0];
        }
        return str;
    }
}
