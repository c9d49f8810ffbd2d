/*
 * Downloads an APK through the system DownloadManager and installs it when done. download enqueues
 * the request and registers a receiver for the completion broadcast. On a matching id the receiver
 * unregisters itself and calls installAPK, which hands the file to the package installer through
 * the app's FileProvider. The id lives in one field, so each download call replaces the id that
 * earlier receivers compare against.
 */
package com.utils.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 新版本安装包：系统 DownloadManager 下载到公共 Download 目录，完成后打开安装。
 */
public class DownloadUtils {
    private final Context mContext;
    private long downloadId = -1;

    public DownloadUtils(Context context) {
        // The application context ties neither the receiver nor the installer start to the calling
        // screen.
        mContext = context.getApplicationContext();
    }

    public void download(String url, final String apkName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(apkName);
        request.setDescription("新版本下载中");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file lands at Download/apkName, the path installAPK rebuilds, so both calls must use
        // the same name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = manager.enqueue(request);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The -2 default never equals the -1 start value, so a broadcast without the extra
                // is ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -2) == downloadId) {
                    // Unregistering on the first match makes the receiver run once.
                    mContext.unregisterReceiver(this);
                    installAPK(apkName);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The completion broadcast comes from the download provider, another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * Opens the package installer on Download/apkName (through the app's FileProvider).
     */
    public void installAPK(String apkName) {
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkName);
        // A missing file returns quietly without opening anything.
        if (!apk.exists()) {
            return;
        }
        // The authority must match the provider declared in the manifest, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a non-Activity context, and the read
        // grant lets the installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
