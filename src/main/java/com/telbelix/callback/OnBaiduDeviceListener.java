/*
 * A callback pair: success passes a result string, and error passes a content string.
 */
package com.telbelix.callback;

public interface OnBaiduDeviceListener {
    public void onDeviceSuccess(String result);
    public void onDeviceError(String content);
}
