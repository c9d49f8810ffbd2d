/*
 * Brand list response; each CarBrandBean's toString returns its name, so the list can feed a plain
 * list adapter directly.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

public class CarBrandResult {

    private int retCode;
    private String msg;
    private List<CarBrandBean> data;

    public int getRetCode() {
        return retCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<CarBrandBean> getData() {
        return data;
    }
}
