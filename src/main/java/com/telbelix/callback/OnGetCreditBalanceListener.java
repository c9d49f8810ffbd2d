/*
 * Both methods take one string, and unlike most listeners here their names start with an uppercase
 * "On".
 */
package com.telbelix.callback;

public interface OnGetCreditBalanceListener {
    public void  OnGetCreditBalanceSuccess(String result);

    public void OnGetCreditBalanceError(String content);
}
