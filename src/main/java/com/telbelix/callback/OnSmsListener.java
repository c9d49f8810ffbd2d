/*
 * Send result: success passes a result string, and error carries no detail.
 */
package com.telbelix.callback;

public interface OnSmsListener {

    public void onSendSuccess(String result);

    public void onSendError();
}
