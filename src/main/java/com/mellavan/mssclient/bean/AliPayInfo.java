/*
 * Read-only holder of the Alipay order reply: code, msg and the order string in data.
 */
package com.mellavan.mssclient.bean;

/**
 * 支付宝下单结果, data 为订单串
 */
public class AliPayInfo {

    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
