package com.mellavan.mssclient.newoilstation.bean.body;

/**
 * Request body of the order service's order and reason calls. Fields left null are not sent.
 */
public class OrderDetailsBody {
    private String billno;
    private String userid;
    private String content;
    /**
     * Reason type for the reason list: EW_InterfaceConstant.RESON_TYPE_USER or RESON_TYPE_SHOP.
     */
    private Integer type;

    public OrderDetailsBody(int type) {
        this.type = type;
    }

    public OrderDetailsBody(String billno) {
        this.billno = billno;
    }

    public OrderDetailsBody(String billno, String userid) {
        this.billno = billno;
        this.userid = userid;
    }

    public OrderDetailsBody(String billno, String userid, String content) {
        this.billno = billno;
        this.userid = userid;
        this.content = content;
    }
}
