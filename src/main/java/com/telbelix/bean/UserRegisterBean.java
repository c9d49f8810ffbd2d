package com.telbelix.bean;

/**
 * Old register request (registerssl), signed with RSA over phoneNo@checkCode@ver.
 */
public class UserRegisterBean {
    String phoneNo;
    String checkCode;//短信验证码
    String ver;//签名版本
    String sign;//签名

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getCheckCode() {
        return checkCode;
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
