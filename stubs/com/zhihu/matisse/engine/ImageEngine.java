// Stand-in for Matisse (com.zhihu.matisse.engine.ImageEngine), which no registry serves: the app's way
// of drawing a picture's thumbnail in the chooser's grid.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    /** Draws uri into imageView at about resize x resize pixels, placeholder until it is ready. */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
