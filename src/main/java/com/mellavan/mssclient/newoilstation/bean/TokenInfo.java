/*
 * Carries only the access token string, null until set; the underscore stays in the field and
 * accessor names.
 */
package com.mellavan.mssclient.newoilstation.bean;

/**
 * Reply of the token call.
 */
public class TokenInfo {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
