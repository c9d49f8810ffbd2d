// Stand-in for XPopup (com.lxj.xpopup.interfaces.XPopupCallback), which no registry serves:
// told of a popup's life: created once, before each show, shown, dismissed, and the back key.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onCreated();

    void beforeShow();

    void onShow();

    void onDismiss();

    /** Return true to consume the back key; false leaves it to dismissOnBackPressed. */
    boolean onBackPressed();
}
