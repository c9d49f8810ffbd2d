/*
 * Three checks a page can run when it goes to the background, to tell whether the user left on
 * purpose. checkActivity asks whether this app's process is still in the foreground, isHome asks
 * whether the top task belongs to a launcher, and isReflectScreen asks whether the keyguard is
 * locked. Each call reads live system state, so its answer reflects the moment it runs.
 */
package com.mellavan.mssclient.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 防界面劫持：页面退到后台时判断是否是用户自己离开（回到桌面、锁屏），否则提示
 */
public class AntiHijackingUtil {

    /**
     * 本应用是否仍在前台
     */
    public static boolean checkActivity(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null process list counts as not foreground, the same as no match below.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process whose name equals the package name is checked, so any extra process
            // with a ":suffix" name is ignored.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 前台是否是桌面
     */
    public static boolean isHome(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is fetched. Its top activity's package is compared against
        // every package that can handle the HOME intent, so any installed launcher counts as home.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        String top = tasks.get(0).topActivity.getPackageName();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo.packageName.equals(top)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否锁屏
     */
    public static boolean isReflectScreen(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }
}
