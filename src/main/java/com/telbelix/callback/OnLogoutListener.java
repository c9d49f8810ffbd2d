/*
 * Success returns a result string, and error returns a content string.
 */
package com.telbelix.callback;

public interface OnLogoutListener {
    public void onLogoutSuccess(String result);
    public void onLogoutError(String content);
}
