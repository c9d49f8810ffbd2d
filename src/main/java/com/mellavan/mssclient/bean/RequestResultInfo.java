/*
 * Holds a generic reply in which every field, code included, is a string except the int remainNum;
 * only getters exist.
 */
package com.mellavan.mssclient.bean;

/**
 * 通用返回, data 可能是加密的
 */
public class RequestResultInfo {

    /**
     * A String, unlike the int codes in the other replies here, so compare it with equals; ==
     * tests identity.
     */
    private String code;
    private String msg;
    private String data;
    private String sysKey;
    private String operation;
    private String orderstatus;
    private String orderinfo;
    private String orderId;
    private int remainNum;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public String getSysKey() {
        return sysKey;
    }

    public String getOperation() {
        return operation;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getOrderinfo() {
        return orderinfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getRemainNum() {
        return remainNum;
    }
}
