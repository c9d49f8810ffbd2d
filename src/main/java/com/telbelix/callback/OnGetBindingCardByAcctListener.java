/*
 * Success comes with or without a leading cardType string, and both overloads carry a JSONArray.
 * Error gets a string.
 */
package com.telbelix.callback;

import org.json.JSONArray;

public interface OnGetBindingCardByAcctListener {
    public void onGetBinddingCardSuccess(String cardType, JSONArray array);

    public void onGetBinddingCardSuccess(JSONArray array);

    public void onGetBindingCardError(String content);
}
