/*
 * Holds a province organisation's code, name and mchCode, with getters only.
 */
package com.mellavan.mssclient.bean;

public class ProvinceInfo {

    private String orgCode;
    private String orgName;
    private String mchCode;

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getMchCode() {
        return mchCode;
    }

    /** 省份选择器和所选省份按名称显示 */
    @Override
    public String toString() {
        // Returns null when orgName was never set.
        return orgName;
    }
}
