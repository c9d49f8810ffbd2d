/*
 * Compresses one image at a time through a shared singleton. load and setCompressListener store
 * state on the instance, and launch snapshots both before running compress on a new thread.
 * compress downsamples while decoding, scales the long side to MAX_SIDE and writes a JPEG, and the
 * result is posted through a main-looper Handler. Because the instance is shared, load,
 * setCompressListener and launch should run as one chain.
 */
package com.utils.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩（无 RxJava）：get(context).load(file).setCompressListener(l).launch()。
 * The photo is scaled so its long side is at most MAX_SIDE pixels and written as a JPEG into the
 * app's cache directory, on a background thread; the listener hears back on the main thread.
 */
public class LuBanWithoutRxJava {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    /**
     * One instance per process; the first caller's context only supplies the cache directory.
     */
    private static LuBanWithoutRxJava instance;

    private final File cacheDir;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private File file;
    private OnCompressListener listener;

    private LuBanWithoutRxJava(Context context) {
        // Only the application context's directory is kept, so the singleton holds no reference to
        // an Activity.
        cacheDir = context.getApplicationContext().getCacheDir();
    }

    public static synchronized LuBanWithoutRxJava get(Context context) {
        if (instance == null) {
            instance = new LuBanWithoutRxJava(context);
        }
        return instance;
    }

    public LuBanWithoutRxJava load(File file) {
        this.file = file;
        return this;
    }

    public LuBanWithoutRxJava setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        // Snapshots the shared fields, so a later load or setCompressListener cannot change a run
        // that has already started.
        final File source = file;
        final OnCompressListener callback = listener;
        // onStart runs on the caller's thread before any work, and a null listener throws here.
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without a prior load, source is null and compress throws
                    // NullPointerException, which ends in onError.
                    final File result = compress(source);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File compress(File source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        // When BitmapFactory cannot read the file, the bounds come back as -1 or 0, hence this
        // check.
        if (side <= 0) {
            throw new IOException("not an image: " + source);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the decoded side would still reach MAX_SIDE. A 4000-pixel
        // side gives 2 and decodes to 2000, while a 2000-pixel side stays at 1.
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        // Final exact scaling: 2000x1500 gives a scale of 0.64 and an output of 1280x960. An image
        // already within 1280 is written unscaled.
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        // Timestamped names keep runs apart; DataCleanUtils.cleanInternalCache removes these files
        // with the rest of the cache.
        File out = new File(cacheDir, "luban_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        }
        return out;
    }
}
