/*
 * Carries the seven WeChat pay parameters handed over by a web page. All are fixed in the
 * constructor, and all but packagename have getters.
 */
package com.telbelix.bean;

/**
 * WeChat pay request as the web page hands it over; WechatUtils.wxPay copies it into a PayReq.
 */
public class WxPayReqBean {
    String appid;
    String partnerid;
    String prepayid;
    String packagename;
    String noncestr;
    String timestamp;
    String sign;

    /**
     * Arguments are stored as given, in parameter order, with no checks, so nulls or empty strings
     * pass straight through.
     */
    public WxPayReqBean(String appid, String partnerid, String prepayid, String packagename,
                        String noncestr, String timestamp, String sign) {
        this.appid = appid;
        this.partnerid = partnerid;
        this.prepayid = prepayid;
        this.packagename = packagename;
        this.noncestr = noncestr;
        this.timestamp = timestamp;
        this.sign = sign;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
