/*
 * Fetches the image at a URL into Glide's disk cache on a background thread and yields the cached
 * File. doInBackground blocks on Glide's download future at the original size and returns null
 * when any step throws. onPostExecute does nothing with the result.
 */
package com.ui;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * AsyncTask for downloading an image from a given URL.
 */
public class GetImageCacheTask extends AsyncTask<String, Void, File> {
    Context mContect;

    public GetImageCacheTask(Context context){
        mContect = context;
    }
    @Override
    protected File doInBackground(String... params) {
        String url = params[0];

        try {
            // get() blocks until the download finishes, which is acceptable only because
            // doInBackground runs off the main thread.
            File futureStudioIconFile = Glide.with(mContect)
                    .load(Uri.parse(params[0]))
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
            Log.d("GetImageCacheTask","Image download Success");
            return futureStudioIconFile;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("GetImageCacheTask","Image download Failed");
            return null;
        }
    }

    @Override
    protected void onPostExecute(File result) {

    }
}
