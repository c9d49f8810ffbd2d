// Stand-in for XPopup (com.lxj.xpopup.interfaces.XPopupImageLoader), which no registry serves:
// the app's loader that draws one picture of an image viewer popup.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);
}
