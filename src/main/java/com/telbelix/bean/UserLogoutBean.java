/*
 * Carries the account number and current session number for a logout request, with plain getters
 * and setters.
 */
package com.telbelix.bean;

public class UserLogoutBean {
    String acctNo;//    是            登陆账号
    String sessionNo;//    是            当前系统登录的会话标识

    public String getAcctNo() {
        return acctNo;
    }

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public String getSessionNo() {
        return sessionNo;
    }

    public void setSessionNo(String sessionNo) {
        this.sessionNo = sessionNo;
    }
}
