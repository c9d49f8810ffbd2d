// Stand-in for FlycoDialog (com.flyco.dialog.entity.DialogMenuItem), which no registry serves:
// one NormalListDialog row, its text and its icon (0 for none).
package com.flyco.dialog.entity;

public class DialogMenuItem {
    public String operName;
    public int resId;

    public DialogMenuItem(String operName, int resId) {
        this.operName = operName;
        this.resId = resId;
    }
}
