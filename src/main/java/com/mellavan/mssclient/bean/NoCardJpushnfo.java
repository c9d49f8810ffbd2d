/*
 * Holds the payload of a no-card push notice: a notice code, a notice number and a pay account, as
 * strings with getters only.
 */
package com.mellavan.mssclient.bean;

public class NoCardJpushnfo {

    private String noticeCode;
    private String noticeNo;
    private String payAccount;

    public String getNoticeCode() {
        return noticeCode;
    }

    public String getNoticeNo() {
        return noticeNo;
    }

    public String getPayAccount() {
        return payAccount;
    }
}
