/*
 * Read-only holder of the real-person verification token string.
 */
package com.mellavan.mssclient.bean;

/**
 * 实人认证 token
 */
public class AliTokenInfo {

    private String token;

    public String getToken() {
        return token;
    }
}
