// Stand-in for XPopup (com.lxj.xpopup.core.PopupInfo), which no registry serves: the options that
// XPopup.Builder collects for one popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean autoOpenSoftInput = false;
    public boolean moveUpToKeyboard = true;
    public View atView;
    public int maxHeight;
    public XPopupCallback xPopupCallback;
}
