package com.telbelix.bean;

/**
 * One row of the queryUserinfoService reply (getData): the account's ID card number and mobile.
 */
public class AccInfoBean {
    String identitycardNo;//身份证号
    String mobile;//手机号

    public String getIdentitycardNo() {
        return identitycardNo;
    }

    public String getMobile() {
        return mobile;
    }
}
