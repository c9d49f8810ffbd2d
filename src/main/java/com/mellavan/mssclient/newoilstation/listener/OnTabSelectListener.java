package com.mellavan.mssclient.newoilstation.listener;

/**
 * Told when the user taps a tab: onTabSelect for a new tab, onTabReselect for the current one.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
