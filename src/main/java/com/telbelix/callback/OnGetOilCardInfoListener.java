/*
 * Shared by IBindCardModel.getOilCardInfo and ICardQueryModel.queryMainCardInfo. Success gets a
 * JSONObject, and error gets a string.
 */
package com.telbelix.callback;

import org.json.JSONObject;

public interface OnGetOilCardInfoListener {
    public void onGetOilCardInfo(JSONObject object);
    public void onGetOilCardIndoError(String content);
}
