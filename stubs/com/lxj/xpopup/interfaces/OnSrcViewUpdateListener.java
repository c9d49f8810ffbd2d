// Stand-in for XPopup (com.lxj.xpopup.interfaces.OnSrcViewUpdateListener), which no registry serves:
// told when the image viewer pages to another picture, so the caller can name its source view.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
