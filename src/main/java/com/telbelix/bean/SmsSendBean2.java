/*
 * Holds four private strings for an SMS request: phone number, send type, image key and validation
 * code. Each has a plain getter and setter, and nothing is checked or required.
 */
package com.telbelix.bean;

public class SmsSendBean2 {
    private String imgKey;
    private String phoneNo;
    private String sendType;
    private String validCode;

    public String getImgKey() {
        return imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }
}
