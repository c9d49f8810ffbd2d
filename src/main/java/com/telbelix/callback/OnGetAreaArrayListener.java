/*
 * Success delivers an org.json JSONArray, and error delivers a content string.
 */
package com.telbelix.callback;

import org.json.JSONArray;

public interface OnGetAreaArrayListener {
    public void onGetAreaSuccess(JSONArray array);

    public void onGetAreaError(String content);
}
