/*
 * A general object callback shared by several models' upload and query methods. Success gets a
 * JSONObject, and error gets a string.
 */
package com.telbelix.callback;

import org.json.JSONObject;

public interface OnGetJsonObjectListener {
    public void onGetSuccess(JSONObject object);

    public void onGetError(String content);
}
