/*
 * Success delivers a JSONArray of cities, and error delivers a content string.
 */
package com.telbelix.callback;

import org.json.JSONArray;

public interface OnGetCityArrayListener {
    public void onGetCityArraySuccess(JSONArray array);

    public void onGetCityArrayError(String content);
}
