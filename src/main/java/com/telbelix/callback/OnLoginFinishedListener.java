/*
 * Login outcomes: a username error, a password error, a generic error, or success with a result
 * string.
 */
package com.telbelix.callback;

public interface OnLoginFinishedListener {

    public void onUsernameError();

    public void onPasswordError();

    public void onLoginSuccess(String result);

    public void onLoginError();
}
