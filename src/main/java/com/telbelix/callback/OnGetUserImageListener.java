package com.telbelix.callback;

/**
 * Success gives two strings in order: url first, then name.
 */
public interface OnGetUserImageListener {
    public void onGetUserImageSuccess(String url, String name);
    public void onGetUserImageError(String content);
}
