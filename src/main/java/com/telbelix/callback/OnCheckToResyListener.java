/*
 * Success reports a single boolean flag, and the error callback carries no detail.
 */
package com.telbelix.callback;

public interface OnCheckToResyListener {
    public void onCheckToRestSuccess(boolean showRest);

    public void onCheckToRestError();
}
