/*
 * Pairs a type name with a type code and a dismiss flag. Both getters turn null into "", but
 * toString returns the raw name and so can return null.
 */
package com.mellavan.mssclient.bean;

public class CarEleEquipmentInfo {

    public boolean isDismiss() {
        return isDismiss;
    }

    /**
     * Starts as false and changes only when setDismiss is called.
     */
    private boolean isDismiss;

    public CarEleEquipmentInfo() {

    }

    public CarEleEquipmentInfo(String typeName, String typeCode) {
        this.typeName = typeName;
        this.typeCode = typeCode;
    }

    public void setDismiss(boolean dismiss) {
        isDismiss = dismiss;
    }

    /**
     * <pre>
     *     name : 过压
     *     code : 10001
     * </pre>
     */
    private String typeName;
    private String typeCode;

    public String getTypeName() {
        return typeName == null ? "" : typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeCode() {
        return typeCode == null ? "" : typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    @Override
    public String toString() {
        return typeName;

    }
}
