/*
 * Used by IMePageModel.getToken. Success gets a JSONObject, and error gets a string.
 */
package com.telbelix.callback;

import org.json.JSONObject;

public interface OnGetTokenListener {
    public void onGetTokenSuccess(JSONObject object);
    public void onGetTokenError(String result);
}
