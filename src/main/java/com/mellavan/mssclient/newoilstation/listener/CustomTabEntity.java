package com.mellavan.mssclient.newoilstation.listener;

/**
 * One tab of a CommonTabLayout.
 */
public interface CustomTabEntity {

    String getTabTitle();
}
