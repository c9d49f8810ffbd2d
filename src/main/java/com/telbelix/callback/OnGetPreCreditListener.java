/*
 * Used by IMePageModel.queryPreCredit. Both methods take a string and begin with an uppercase
 * "On".
 */
package com.telbelix.callback;

public interface OnGetPreCreditListener {
    public void OnGetPreCreditSuccess(String result);

    public void OnGetPreCreditError(String content);
}
