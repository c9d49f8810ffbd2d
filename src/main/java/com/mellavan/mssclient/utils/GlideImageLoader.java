/*
 * Loads banner images with Glide for the banner view's ImageLoader. The path may be a BannerInfo
 * or a BannerInfos.BannerData (whose image path is used) or a plain string.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mellavan.mssclient.bean.BannerInfo;
import com.mellavan.mssclient.newoilstation.bean.BannerInfos;
import com.mellavan.mssclient.view.banner.loader.ImageLoader;

/**
 * Glide图片加载类
 */
public class GlideImageLoader<T> extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        //Glide 加载图片简单用法
        if (path instanceof BannerInfo) {
            // The application context ties each request to the app's lifetime rather than a
            // screen's. A path of any other type leaves the view untouched.
            Glide.with(context.getApplicationContext()).load(((BannerInfo) path).getImgPath()).into(imageView);
        } else if (path instanceof String) {
            Glide.with(context.getApplicationContext()).load((String) path).into(imageView);
        } else if (path instanceof BannerInfos.BannerData) {
            Glide.with(context.getApplicationContext()).load(((BannerInfos.BannerData) path).getImgPath()).into(imageView);
        }

    }
}
