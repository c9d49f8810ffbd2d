package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

/**
 * Request body of the prepay and test-pay calls. Fields left null are not sent.
 */
public class PayBody {
    private String billno;
    private String payway;
    private String unionid;
    private String csrsmy;

    public PayBody(String billno, String payway) {
        this.billno = billno;
        this.payway = payway;
    }

    public PayBody(String billno, String payway, String unionid, String csrsmy) {
        this(billno, payway);
        this.unionid = unionid;
        this.csrsmy = csrsmy;
    }
}
