/*
 * Success returns a code string, and error returns a content string.
 */
package com.telbelix.callback;

public interface OnGetPictureCodeListener {

    public void onGetPictureCodeSuccess(String code);

    public void onGetPictureCodeError(String content);
}
