/*
 * Holds a userid and mobilephone pair as strings, with getters only.
 */
package com.mellavan.mssclient.bean.newbean;

public class LoginInfo {

    private String userid;
    private String mobilephone;

    public String getUserid() {
        return userid;
    }

    public String getMobilephone() {
        return mobilephone;
    }
}
