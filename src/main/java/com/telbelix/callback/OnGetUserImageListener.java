package com.telbelix.callback;

/**
 * Success gives two strings in order: the head image url first, then the openId.
 */
public interface OnGetUserImageListener {
    public void onGetUserImageSuccess(String headImgUrl, String openId);
    public void onGetUserImageError(String openId);
}
