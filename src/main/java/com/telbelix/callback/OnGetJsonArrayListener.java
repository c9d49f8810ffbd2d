/*
 * A general array callback, used by IMePageModel.queryUserInfo. Success gets a JSONArray, and
 * error gets a string.
 */
package com.telbelix.callback;

import org.json.JSONArray;

public interface OnGetJsonArrayListener {
    public void onGetSuccess(JSONArray array);

    public void onGetError(String content);
}
