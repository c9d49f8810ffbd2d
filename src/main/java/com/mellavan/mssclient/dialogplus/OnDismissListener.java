/*
 * Callback run after the wrapped Dialog closes, receiving the DialogPlus and not the Dialog.
 */
package com.mellavan.mssclient.dialogplus;

public interface OnDismissListener {

    void onDismiss(DialogPlus dialog);
}
