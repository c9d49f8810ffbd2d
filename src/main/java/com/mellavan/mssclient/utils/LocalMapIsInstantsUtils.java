/*
 * Checks whether a package is installed by asking the package manager for its info; a
 * NameNotFoundException means the package is absent and yields false.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断手机上是否安装了某个应用
 */
public class LocalMapIsInstantsUtils {

    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
