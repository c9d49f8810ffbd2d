/*
 * A callback for an add operation: success takes no data, and error gets a content string.
 */
package com.telbelix.callback;

public interface OnDBAddListener {
    public void onAddSuccess();

    public void onAddError(String content);
}
