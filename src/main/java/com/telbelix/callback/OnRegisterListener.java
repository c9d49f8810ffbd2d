/*
 * Registration callback: success passes a result string, and error passes no argument.
 */
package com.telbelix.callback;

public interface OnRegisterListener {
    public void onRegisterSuccess(String result);

    public void onRegisterError();
}
