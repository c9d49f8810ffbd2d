/*
 * Downloads an APK from the "download_url" extra with the system DownloadManager, then launches
 * the package installer once that download completes successfully. onStartCommand registers a
 * completion receiver before startDownload enqueues the request and records downloadId. The
 * receiver ignores completions with any other id, unregisters itself after the matching one, and
 * stops the service. onDestroy removes the receiver if the service ends first.
 */
package com.mellavan.mssclient.ewallet;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.File;

/**
 * Description:升级服务，后台下载安装升级
 */
public class UpdateService extends Service {
    private String download_url;
    private BroadcastReceiver receiver;
    /**
     * Stays -1 until enqueue returns an id, and the receiver ignores every event while it is -1.
     */
    private long downloadId = -1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, which happens when the system restarts a START_STICKY
        // service, so the service stops.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        download_url = intent.getStringExtra("download_url");
        LogUtil.getInstance().e("bugtest", "onStartCommand: " + download_url);
        // A repeated start replaces the earlier receiver, so only one stays registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        registerReceiver(receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId == -1 || id != downloadId) {
                    return;
                }
                unregisterReceiver(receiver);
                receiver = null;
                // A failed or unknown download stops the service without launching the installer.
                if (!isDownloadSuccessful(id)) {
                    stopSelf();
                    return;
                }
                //安装应用
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                // This path must match the destination set in startDownload.
                File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + "一键加油.apk");
                LogUtil.getInstance().e("bugtest", "onReceive: " + file.getAbsolutePath());
                //兼容7.0,通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority string must match the FileProvider declared for the app, or
                    // getUriForFile throws.
                    Uri contentUri = FileProvider.getUriForFile(context, "com.mellavan.mssclient.fileProvider", file);
                    intent1.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent1.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent1);
                stopSelf();
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        startDownload();
        // START_STICKY asks the system to restart the service if it is killed; that restart
        // arrives with the null intent handled above.
        return START_STICKY;
    }

    /**
     * 下载最新版本
     */
    private void startDownload() {
        /**
         * 1.创建下载管理者
         */
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        /**
         * 2.创建下载请求
         */
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(download_url));
        request.setTitle(getString(R.string.app_name));// 设置下载中通知栏提示的标题
        request.setDescription("新版本下载中");// 设置下载中通知栏提示的介绍
        request.setMimeType("application/vnd.android.package-archive");// 设置该内容的类型，非必须
        String path = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + "一键加油.apk";
        File file = new File(path);
        // An existing file with the same name is deleted first, because onReceive installs from
        // this exact path.
        if (file.exists()) {
            file.delete();
        }
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "一键加油.apk");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        /**
         * 3.把下载任务入队
         */
        downloadId = downloadManager.enqueue(request);
        Toast.makeText(this, "后台下载中，请稍候...,", Toast.LENGTH_SHORT).show();
    }

    private boolean isDownloadSuccessful(long id) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            // Returns true only when the row exists and its status equals STATUS_SUCCESSFUL; the
            // cursor is closed either way.
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
