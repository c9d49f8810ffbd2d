package com.mellavan.mssclient.newoilstation.bean.body;

/**
 * Request body of the refund detail and refund revoke calls. Fields left null are not sent.
 */
public class RefundBody {
    private String userid;
    private String returnbillno;
    private String device;

    public RefundBody() {
    }

    public RefundBody(String userid, String returnbillno) {
        this.userid = userid;
        this.returnbillno = returnbillno;
    }

    public void setReturnbillno(String returnbillno) {
        this.returnbillno = returnbillno;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
