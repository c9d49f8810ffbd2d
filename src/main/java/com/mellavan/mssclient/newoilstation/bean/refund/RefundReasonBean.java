/*
 * Carries one refund reason as a single name String, null until set.
 */
package com.mellavan.mssclient.newoilstation.bean.refund;

/**
 * A refund reason to choose.
 */
public class RefundReasonBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
