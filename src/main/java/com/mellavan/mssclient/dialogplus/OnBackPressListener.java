/*
 * Callback that replaces DialogPlus's default back-press handling, receiving the dialog.
 */
package com.mellavan.mssclient.dialogplus;

public interface OnBackPressListener {

    void onBackPressed(DialogPlus dialogPlus);
}
