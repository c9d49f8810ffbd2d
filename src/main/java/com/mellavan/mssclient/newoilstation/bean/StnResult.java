/*
 * Wraps a station lookup result. retCode is an int, so an absent code reads 0 rather than 1. msg
 * is the reply text and data the CrdStnBean payload, which is null when unset.
 */
package com.mellavan.mssclient.newoilstation.bean;

/**
 * Reply of the station position call: retCode 1 with the station.
 */
public class StnResult {
    private int retCode;
    private String msg;
    private CrdStnBean data;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CrdStnBean getData() {
        return data;
    }

    public void setData(CrdStnBean data) {
        this.data = data;
    }
}
