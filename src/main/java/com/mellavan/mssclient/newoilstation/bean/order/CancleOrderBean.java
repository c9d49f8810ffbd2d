/*
 * Holds only the message text of a cancel result; msg stays null when unset.
 */
package com.mellavan.mssclient.newoilstation.bean.order;

/**
 * Result of cancelling an order.
 */
public class CancleOrderBean {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
