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

    public void setCode(int code) {
        this.code = code;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
