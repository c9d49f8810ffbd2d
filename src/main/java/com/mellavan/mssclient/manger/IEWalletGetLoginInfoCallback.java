/*
 * Host hook that returns the logged-in user's id, phone number and app id as strings.
 */
package com.mellavan.mssclient.manger;

public interface IEWalletGetLoginInfoCallback {

    public String getLoginUserId();
    public String getPhoneNumber();
    public String getAppId();
}
