/*
 * Success hands over a JSONObject result, and error hands over a content string.
 */
package com.telbelix.callback;

import org.json.JSONObject;

public interface OnWechatLoginListener {
    public void onGetWechatLoginSuccess(JSONObject result);
    public void onGetWechatLoginError(String content);
}
