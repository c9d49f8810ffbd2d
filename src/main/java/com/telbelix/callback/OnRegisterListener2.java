/*
 * Mirrors OnRegisterListener under distinct names, so one class can implement both.
 */
package com.telbelix.callback;

public interface OnRegisterListener2 {
    public void onRegisterSuccess2(String result);

    public void onRegisterError2();
}
