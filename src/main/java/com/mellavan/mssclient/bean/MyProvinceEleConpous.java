/*
 * Holds one e-coupon for display: title, an abbreviation, present name and count, a scope code,
 * record and end strings, and a URL string. It has getters only and is neither Parcelable nor
 * Serializable, so it cannot be put in a Bundle as it stands.
 */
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

    public String getBuabbr() {
        return buabbr;
    }

    public String getPresentName() {
        return presentName;
    }

    public int getPrsentNum() {
        return prsentNum;
    }

    public int getCouponScope() {
        return couponScope;
    }

    public String getRecordString() {
        return recordString;
    }

    public String getEndString() {
        return endString;
    }

    public String getSwturl() {
        return swturl;
    }
}
