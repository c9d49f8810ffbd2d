/*
 * Carries approveid and btradeNo as plain strings through getters and setters, so long digit ids
 * cannot overflow or lose leading zeros.
 */
package com.mellavan.mssclient.bean;

public class CreateOrderResult {


    /**
     * approveid : 0000000238000201806111443465376721
     * amount : 10.0
     * btradeNo : 1726263216128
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
