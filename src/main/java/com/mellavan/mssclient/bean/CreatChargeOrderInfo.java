/*
 * Holds two string identifiers, approveid and btradeNo, read and set through plain accessors with
 * no conversion or validation.
 */
package com.mellavan.mssclient.bean;

public class CreatChargeOrderInfo {


    /**
     * approveid : 0000000903000201806011418456962399
     * btradeNo : 1725707353088
     */

    private String approveid;
    private String btradeNo;

    public String getBtradeNo() {
        return btradeNo;
    }

    public void setBtradeNo(String btradeNo) {
        this.btradeNo = btradeNo;
    }

    public String getApproveid() {
        return approveid;
    }

    public void setApproveid(String approveid) {
        this.approveid = approveid;
    }
}
