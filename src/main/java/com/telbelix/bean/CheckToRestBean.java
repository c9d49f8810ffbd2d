/*
 * Carries the phone number sent in a phone-binding check request.
 */
package com.telbelix.bean;

public class CheckToRestBean {
    String phoneNo;//    string    是    11    需绑定的手机号

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
