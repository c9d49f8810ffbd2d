// Stand-in for GalleryPick (com.yancy.gallerypick.inter.ImageLoader), which no registry serves: the
// app's way of drawing one picture of the picker's grid.
package com.yancy.gallerypick.inter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    /** Draws the picture at path into imageView, sized about width x height pixels. */
    void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height);
}
