package com.telbelix.bean;

/**
 * acctType is a String, so the numeric login mode is sent as text, for example "5" for WeChat.
 */
public class UserLoginBean {
    String acctType;// 是            登录方式（登录方式：1- 普通用户，2 - 邮箱用户，3- 手机用户，4- 支付宝用户，5- 微信登陆，6- QQ登陆，7- 企业用户）
    String loginId;// 是            登录流水号（对应登录方式）
    String acctPass;// 是            登录密码

    public String getAcctType() {
        return acctType;
    }

    public void setAcctType(String acctType) {
        this.acctType = acctType;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getAcctPass() {
        return acctPass;
    }

    public void setAcctPass(String acctPass) {
        this.acctPass = acctPass;
    }
}
