/*
 * Model list response; unlike CarBrandResult, it has no msg field, only retCode and data.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

public class CarModelResult {

    private int retCode;
    private List<CarModelBean> data;

    public int getRetCode() {
        return retCode;
    }

    public List<CarModelBean> getData() {
        return data;
    }
}
