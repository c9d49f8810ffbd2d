/*
 * Success passes a JSONObject, and the error callback takes no arguments.
 */
package com.telbelix.callback;

import org.json.JSONObject;

public interface OnGetLatestPriceListener {
    public void onGetLatestPriceSuccess(JSONObject result);

    public void onGetLatestPriceError();
}
