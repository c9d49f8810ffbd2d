/*
 * Banner calls displayImage once per created page to fill that page's ImageView.
 */
package com.mellavan.mssclient.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图的图片加载，path为setImages传入的元素
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
