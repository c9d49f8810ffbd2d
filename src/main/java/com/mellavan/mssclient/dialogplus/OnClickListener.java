/*
 * Callback for clicks on content views that have an id, given the dialog and the view.
 */
package com.mellavan.mssclient.dialogplus;

import android.view.View;

public interface OnClickListener {

    void onClick(DialogPlus dialog, View view);
}
