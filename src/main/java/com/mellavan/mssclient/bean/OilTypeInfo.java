/*
 * Holds an oil type code and display name, both settable, with the name used as the text form.
 */
package com.mellavan.mssclient.bean;

public class OilTypeInfo {

    private String oilTypeCode;
    private String oilTypeName;

    public String getOilTypeCode() {
        return oilTypeCode;
    }

    public void setOilTypeCode(String oilTypeCode) {
        this.oilTypeCode = oilTypeCode;
    }

    public String getOilTypeName() {
        return oilTypeName;
    }

    public void setOilTypeName(String oilTypeName) {
        this.oilTypeName = oilTypeName;
    }

    /** 油品选择器按名称显示 */
    @Override
    public String toString() {
        // Returns null when no name has been set, and an updated name shows up right after
        // setOilTypeName.
        return oilTypeName;
    }
}
