package com.mellavan.mssclient.newoilstation.bean;

/**
 * Reply of the 到车 check: retCode 1 with data "1" means the station delivers to the car.
 */
public class SendToCardResult {
    private int retCode;
    private String data;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
