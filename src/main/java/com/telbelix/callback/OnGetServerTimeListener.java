/*
 * Success returns the server time as a string, and error returns a content string.
 */
package com.telbelix.callback;

public interface OnGetServerTimeListener {
    public void onGetServerTimeSuccess(String result);

    public void onGetServerTimeError(String content);
}
