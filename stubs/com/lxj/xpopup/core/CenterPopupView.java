// Stand-in for XPopup (com.lxj.xpopup.core.CenterPopupView), which no registry serves: a popup in
// the middle of the screen, most of its width wide.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lxj.xpopup.util.XPopupUtils;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void layoutWindow(Window window, WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        params.width = (int) (XPopupUtils.getWindowWidth(getContext()) * .86f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
