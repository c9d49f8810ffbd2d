/*
 * A bind-card callback: success passes a result string, and error passes a content string.
 */
package com.telbelix.callback;

public interface OnBindCardListener {
    public void onBindCardSuccess(String result);
    public void onBindCardError(String content);
}
