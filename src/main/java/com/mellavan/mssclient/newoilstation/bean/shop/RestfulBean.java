package com.mellavan.mssclient.newoilstation.bean.shop;

/**
 * Reply of the account query: code 0 means success, msg tells why not.
 */
public class RestfulBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
