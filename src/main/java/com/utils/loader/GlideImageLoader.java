/*
 * Loads local files for GalleryPick's grid through Glide, sized and center-cropped to each cell. A
 * placeholder shows while loading and an error image on failure.
 */
package com.utils.loader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvaria.chongqingapp902978.R;
import com.yancy.gallerypick.inter.ImageLoader;

import java.io.File;

/**
 * 相册选图（GalleryPick）的图片加载：Glide 读本地文件，按格子大小裁剪。
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height) {
        // Disk caching is off because the source is already a local file. The request follows the
        // lifecycle of context, not activity.
        Glide.with(context)
                .load(new File(path))
                .placeholder(R.drawable.zwf)
                .error(R.drawable.img_error2)
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }
}
