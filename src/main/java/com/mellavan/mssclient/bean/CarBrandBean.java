/*
 * Brand entry with an id and a display name; because toString returns cartype, a list that renders
 * items with toString shows the name without a custom view.
 */
package com.mellavan.mssclient.bean;

/**
 * 车辆品牌
 */
public class CarBrandBean {

    private String carbrandid;
    private String cartype;

    public String getCarbrandid() {
        return carbrandid;
    }

    public String getCartype() {
        return cartype;
    }

    /** 品牌选择器按名称显示 */
    @Override
    public String toString() {
        return cartype;
    }
}
