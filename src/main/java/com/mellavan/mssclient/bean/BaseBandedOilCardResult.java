/*
 * Keeps success as a String and data as unparsed text, so the caller has to decode data itself.
 */
package com.mellavan.mssclient.bean;

/**
 * code 0 成功, data 为 JSON 字符串
 */
public class BaseBandedOilCardResult {

    private int code;
    private String success;
    private String data;

    public int getCode() {
        return code;
    }

    public String getSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
