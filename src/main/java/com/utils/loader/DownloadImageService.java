/*
 * Fetches an image into Glide's disk cache on the calling thread. For type 0 it copies the cached
 * file into the app's files directory; otherwise it decodes the file to a Bitmap. The result goes
 * to ImageDownLoadCallBack on that same thread, and any exception in fetching, copying or decoding
 * becomes onDownLoadFailed.
 */
package com.utils.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载图片（如开屏广告图），在自己的线程里运行: new Thread(service).start().
 * Type 0 keeps the image as the file saveFileName in the app's files directory and reports that
 * file; any other type reports the decoded Bitmap.
 */
public class DownloadImageService implements Runnable {
    private final Context context;
    private final String url;
    private final String saveFileName;
    private final int type;
    private final ImageDownLoadCallBack callBack;

    public DownloadImageService(Context context, String url, String saveFileName, int type,
                                ImageDownLoadCallBack callBack) {
        this.context = context;
        this.url = url;
        this.saveFileName = saveFileName;
        this.type = type;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            // get blocks until Glide holds the original-size file, which is why run must not be
            // called on the main thread.
            File cached = Glide.with(context).load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            if (type == 0) {
                // An existing file with this name is overwritten.
                File file = new File(context.getFilesDir(), saveFileName);
                try (InputStream in = new FileInputStream(cached); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                // The callback comes after both streams are closed, so the file is complete when
                // the callback reads it.
                callBack.onDownLoadSuccess(file);
            } else {
                // Decodes at full size with no sampling. A file BitmapFactory cannot decode gives
                // null and the failure callback.
                Bitmap bitmap = BitmapFactory.decodeFile(cached.getAbsolutePath());
                if (bitmap == null) {
                    callBack.onDownLoadFailed();
                } else {
                    callBack.onDownLoadSuccess(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onDownLoadFailed();
        }
    }
}
