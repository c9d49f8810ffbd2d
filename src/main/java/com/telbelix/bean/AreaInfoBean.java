package com.telbelix.bean;

/**
 * One province, city or district of the area picker (assets/area/*.json).
 */
public class AreaInfoBean {
    String code;
    String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
