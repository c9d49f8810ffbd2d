/*
 * Used by IMePageModel.queryMemLv. Success returns a result string, and error returns a content
 * string.
 */
package com.telbelix.callback;

public interface OnGetMemLvListener {
    public void onGetMemLvSuccess(String result);
    public void onGetMemLvError(String content);
}
