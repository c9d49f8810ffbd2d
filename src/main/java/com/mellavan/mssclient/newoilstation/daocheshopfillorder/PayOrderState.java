package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

/**
 * Reply of the pay state call: code 200 with data true once the order is paid.
 */
public class PayOrderState {
    private int code;
    private boolean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
