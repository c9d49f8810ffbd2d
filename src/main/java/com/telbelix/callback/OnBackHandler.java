/*
 * Callback with one method that answers a back press with a boolean.
 */
package com.telbelix.callback;

public interface OnBackHandler {
    boolean onBackPressed();
}
