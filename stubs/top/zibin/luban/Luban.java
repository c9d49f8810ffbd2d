// Stand-in for Luban 1.1.x (top.zibin.luban, not served): compresses image files with Android's
// Bitmap on a background thread. An image is scaled down by powers of two until its longer side is
// at most MAX_SIDE pixels and written as a JPEG into the app's cache; images under the ignoreBy
// size, or refused by the filter, are handed back as they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Luban");
        thread.setDaemon(true);
        return thread;
    });

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreByKb = 100;
        private CompressionPredicate filter;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        /** Files of at most this many kilobytes are not compressed. */
        public Builder ignoreBy(int kb) {
            ignoreByKb = kb;
            return this;
        }

        public Builder filter(CompressionPredicate filter) {
            this.filter = filter;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses each loaded file in turn, reporting each to the listener. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final File cacheDir = new File(context.getCacheDir(), "luban_disk_cache");
            for (final File file : files) {
                main.post(() -> {
                    if (listener != null) listener.onStart();
                });
                WORKER.execute(() -> {
                    try {
                        final File result = compress(file, cacheDir);
                        main.post(() -> {
                            if (listener != null) listener.onSuccess(result);
                        });
                    } catch (final IOException | RuntimeException e) {
                        main.post(() -> {
                            if (listener != null) listener.onError(e);
                        });
                    }
                });
            }
        }

        private File compress(File file, File cacheDir) throws IOException {
            String path = file.getAbsolutePath();
            if ((filter != null && !filter.apply(path)) || file.length() <= ignoreByKb * 1024L) {
                return file;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("Not an image: " + path);
            }
            // The sample size only doubles until the longer side fits within MAX_SIDE; Luban's own
            // engine works out its sample size from the image's aspect ratio instead, so
            // compressed sizes here can differ from the library's.
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // The bitmap is written out as decoded, with no turn for a JPEG's EXIF orientation,
            // which Luban's engine applies before compressing.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + path);
            }
            if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
                throw new IOException("Cannot create " + cacheDir);
            }
            File out = new File(cacheDir, System.currentTimeMillis() + "_" + file.getName().hashCode() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                    throw new IOException("Cannot write " + out);
                }
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
