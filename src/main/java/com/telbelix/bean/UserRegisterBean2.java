/*
 * Holds a registerOrLoginApp request as plain fields set one at a time through setters. Only
 * phoneNo, smsValidCode and ver can be read back. Which fields matter depends on opeType: 0
 * registers or binds and carries a sign, 1 is the SMS quick login.
 */
package com.telbelix.bean;

/**
 * registerOrLoginApp request: opeType 0 registers or binds (signed), 1 is the SMS quick login.
 */
public class UserRegisterBean2 {
    String phoneNo;
    String smsValidCode;//短信验证码
    String validCode;//图形验证码
    String opeType;//0-注册 1-登录
    String acctType;
    String cardNo;
    String thirdType;//第三方类型 0-QQ 1-微信
    String openId;
    String passWord;
    String promoter;//推荐人手机号
    String loginId;
    String acctPass;
    /**
     * Signature version, set with setVer and the only one of ver and sign that can be read back.
     */
    String ver;
    /**
     * Set from outside through setSign; nothing in this class computes or checks it.
     */
    String sign;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getSmsValidCode() {
        return smsValidCode;
    }

    public void setSmsValidCode(String smsValidCode) {
        this.smsValidCode = smsValidCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public void setOpeType(String opeType) {
        this.opeType = opeType;
    }

    public void setAcctType(String acctType) {
        this.acctType = acctType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setPromoter(String promoter) {
        this.promoter = promoter;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setAcctPass(String acctPass) {
        this.acctPass = acctPass;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
