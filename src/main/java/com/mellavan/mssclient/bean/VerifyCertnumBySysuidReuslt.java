/*
 * Holds an int retCode, a message and a verify value that is kept as a string rather than a
 * boolean.
 */
package com.mellavan.mssclient.bean;

public class VerifyCertnumBySysuidReuslt {

    private int retCode;
    private String msg;
    private String verify;

    public int getRetCode() {
        return retCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getVerify() {
        return verify;
    }
}
