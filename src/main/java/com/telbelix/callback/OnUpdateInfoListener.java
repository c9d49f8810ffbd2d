/*
 * Success returns a result string, and error returns a content string.
 */
package com.telbelix.callback;

public interface OnUpdateInfoListener {
    public void onUpdateSuccess(String result);
    public void onUpdateError(String content);
}
