/*
 * A callback for a general operation: success takes no data, and error gets a content string.
 */
package com.telbelix.callback;

public interface OnDBOperateListener {
    public void onOperateSuccess();

    public void onOperateError(String content);
}
