// Stand-in for FlycoDialog (com.flyco.dialog.listener.OnBtnClickL), which no registry serves:
// called when a NormalDialog button is tapped.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
