/*
 * Holds an int retCode and a data string, both read-only.
 */
package com.mellavan.mssclient.bean;

public class VerifyRcodeResult {

    private int retCode;
    private String data;

    public int getRetCode() {
        return retCode;
    }

    public String getData() {
        return data;
    }
}
