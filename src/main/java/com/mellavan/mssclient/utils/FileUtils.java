/*
 * Returns a cache directory path, preferring the external cache when storage is mounted.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * 应用的缓存根目录：有外部存储时用外部缓存目录，否则用内部缓存目录
     */
    public static String createRootPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even while storage is mounted, so the internal cache
        // is the fallback in that case too.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
