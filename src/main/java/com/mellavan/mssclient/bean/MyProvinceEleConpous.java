package com.mellavan.mssclient.bean;

/**
 * 电子券
 */
public class MyProvinceEleConpous {

    private String title;
    private String buabbr;
    private String presentName;
    private int prsentNum;
    private int couponScope;
    private String recordString;
    private String endString;
    private String swturl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBuabbr() {
        return buabbr;
    }

    public void setBuabbr(String buabbr) {
        this.buabbr = buabbr;
    }

    public String getPresentName() {
        return presentName;
    }

    public void setPresentName(String presentName) {
        this.presentName = presentName;
    }

    public int getPrsentNum() {
        return prsentNum;
    }

    public void setPrsentNum(int prsentNum) {
        this.prsentNum = prsentNum;
    }

    public int getCouponScope() {
        return couponScope;
    }

    public void setCouponScope(int couponScope) {
        this.couponScope = couponScope;
    }

    public String getRecordString() {
        return recordString;
    }

    public void setRecordString(String recordString) {
        this.recordString = recordString;
    }

    public String getEndString() {
        return endString;
    }

    public void setEndString(String endString) {
        this.endString = endString;
    }

    public String getSwturl() {
        return swturl;
    }

    public void setSwturl(String swturl) {
        this.swturl = swturl;
    }
}
