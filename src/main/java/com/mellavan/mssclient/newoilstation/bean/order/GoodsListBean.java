package com.mellavan.mssclient.newoilstation.bean.order;

/**
 * Counts of one ordered goods: how many were bought and how many returned.
 */
public class GoodsListBean {
    private int number;
    private int refundNum;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(int refundNum) {
        this.refundNum = refundNum;
    }
}
