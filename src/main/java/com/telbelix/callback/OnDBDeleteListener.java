/*
 * A callback for a delete operation: success takes no data, and error gets a content string.
 */
package com.telbelix.callback;

public interface OnDBDeleteListener {
    public void onDeleteSuccess();

    public void onDeleteError(String content);
}
