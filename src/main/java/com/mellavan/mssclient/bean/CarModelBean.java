/*
 * Model entry whose fields carry the same names as CarBrandBean's, carbrandid and cartype, so both
 * map from responses with the same keys.
 */
package com.mellavan.mssclient.bean;

/**
 * 车辆型号, carbrandid 为型号 ID
 */
public class CarModelBean {

    private String carbrandid;
    private String cartype;

    public String getCarbrandid() {
        return carbrandid;
    }

    public String getCartype() {
        return cartype;
    }

    /** 车型选择器按名称显示 */
    @Override
    public String toString() {
        return cartype;
    }
}
