/*
 * DownloadImageService calls the File overload for type 0, the Bitmap overload for other types, or
 * onDownLoadFailed.
 */
package com.utils.loader;

import android.graphics.Bitmap;

import java.io.File;

/**
 * DownloadImageService 的结果回调（在下载线程上）
 */
public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(File file);

    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadFailed();
}
