/*
 * A callback for an update operation: success takes no data, and error gets a content string.
 */
package com.telbelix.callback;

public interface OnDBUpdateListener {
    public void onUpdateSuccess();

    public void onUpdateError(String content);
}
