package com.mellavan.mssclient.bean;

import java.util.List;

public class CarModelResult {

    private int retCode;
    private String msg;
    private List<CarModelBean> data;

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

    public List<CarModelBean> getData() {
        return data;
    }

    public void setData(List<CarModelBean> data) {
        this.data = data;
    }
}
