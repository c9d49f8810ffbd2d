package com.mellavan.mssclient.shopraise.bean;

/**
 * A plain reply: code 200 means success; data is the value asked for (the cart's goods count).
 */
public class ResultMode {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
