/*
 * Banner image loader that draws each path through Glide with loading and error placeholders. When
 * constructed with type 0, it also starts a GetImageCacheTask to pre-download the same image. The
 * path object must be a String. The stored context is not used; displayImage uses the context it
 * is passed.
 */
package com.ui;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvaria.chongqingapp902978.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    private Context context;
    private int type;
    public GlideImageLoader(Context context,int type){
        this.context = context;
        this.type = type;
    }
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String url = (String) path;
        // replaceAll reads its first argument as a regular expression, so the dots in the prefix
        // match any character. The rewritten URL is used only for the Glide request; the cache
        // task below receives the unchanged path.
        url = url.replaceAll("https://app.fuelcard.example","https://app.fuelcard.example/app");
        Uri uri = Uri.parse(url);
        RequestBuilder builder = Glide.with(context)
                .load(uri)
                .dontAnimate()
                .fitCenter()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.img_error2);
        builder.into(imageView);
        GetImageCacheTask task = new GetImageCacheTask(context);
        if(type == 0 ){
            task.execute((String)path);
        }
    }
}
