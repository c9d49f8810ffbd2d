/*
 * Success passes a string. Failure has two overloads, one taking a string and one taking a
 * JSONArray.
 */
package com.telbelix.callback;

import org.json.JSONArray;

public interface OnBindCardsListener {
    public void onBindCardsSuccess(String result);

    public void onBindCardsError(String content);

    public void onBindCardsError(JSONArray array);


}
