// Stand-in for youth banner 1.4.x (com.youth.banner.loader.ImageLoader), which no registry serves:
// the app's way of drawing one banner picture.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
