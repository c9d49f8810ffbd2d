/*
 * Holds a reply with an int code plus success and error as strings, read through getters only.
 */
package com.mellavan.mssclient.bean;

public class ResultInfo {

    private int code;
    private String success;
    private String error;

    public int getCode() {
        return code;
    }

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
