/*
 * Success gets a JSONArray. The error method alone is spelled with an uppercase "On".
 */
package com.telbelix.callback;

import org.json.JSONArray;

public interface OnGetProvinceArrayListener {
    public void onGetProvinceSuccess(JSONArray array);

    public void OnGetProvinceError(String content);
}
