/*
 * Holds an invoice title lookup result, a unit name and its tax number, with getters only.
 */
package com.mellavan.mssclient.bean;

/**
 * 发票抬头查询结果
 */
public class InvoiceInfoBeans {

    private String unitName;
    private String unitTaxNo;

    public String getUnitName() {
        return unitName;
    }

    public String getUnitTaxNo() {
        return unitTaxNo;
    }
}
