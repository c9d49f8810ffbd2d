/*
 * Static helpers that start Glide image requests, each tied to the context of the target ImageView
 * and ending by drawing the result into that view, plus two calls that empty Glide's disk or
 * memory cache. The load variants differ only in what they add between load and into: nothing, one
 * drawable used for both loading and failure with decoded-resource disk caching, separate loading
 * and error drawables, or caller-supplied RequestOptions. No state is kept here; Glide runs each
 * request through the view's context.
 */
package com.mellavan.mssclient.newoilstation.gilde;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageUtils {

    public interface onLoadBitmap{
        void onReady(Bitmap resource);
        void onFailed();
    }

    /**
     * 加载图片
     * @param url
     * @param iv
     */
    public static void loadImageView(String url, ImageView iv) {
        Glide.with(iv.getContext()).load(url).into(iv);
    }

    /**
     * 加载图片
     * @param uri
     * @param iv
     */
    public static void loadImageView(Uri uri, ImageView iv) {
        Glide.with(iv.getContext()).load(uri).into(iv);
    }


    /**
     * 本地缓存策略，加载完成前后显示默认图片
     * @param url
     * @param defaultPicId
     * @param iv
     */
    public static void loadImageWithError(String url, int defaultPicId, ImageView iv){
        // One drawable id serves both while loading and on failure, so the view shows it whether
        // or not the URL ever loads.
        Glide.with(iv.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE) // 缓存解码后的图片资源
                .placeholder(defaultPicId)
                .error(defaultPicId)
                .into(iv);
    }

    /**
     * 加载过程及结果显示不同的图片
     * @param url
     * @param loadingPicId
     * @param errorPicId
     * @param iv
     */
    public static void loadImageWithLoading(String url, ImageView iv, int loadingPicId, int errorPicId){
        Glide.with(iv.getContext())
                .load(url)
                .placeholder(loadingPicId) // 原图加载中显示图片
                .error(errorPicId) // 原图加载失败显示图片
                .into(iv);
    }

    /**
     * 清除缓存
     * @param context
     */
    public static void GuideClearDiskCache(Context context) {
        // Glide requires this call on a background thread; calling it from the main thread throws.
        Glide.get(context).clearDiskCache();
    }

    /**
     * Unlike the disk variant, Glide expects this call on the main thread.
     */
    public static void GuideClearMemory(Context context) {
        Glide.get(context).clearMemory();
    }


    /**
     * 加载图片
     * @param url
     * @param options
     * @param iv
     */
    public static void loadImageView(String url, RequestOptions options, ImageView iv) {
        // The options are applied to this single request only, after the URL is set and before the
        // target view is bound.
        Glide.with(iv.getContext()).load(url)
                .apply(options)
                .into(iv);
    }


}
