/*
 * Collects the fields of an after-sale application as Strings, set through setters before the body
 * is sent. Nothing here validates them, so a missing bill number or user id goes out as null.
 */
package com.mellavan.mssclient.newoilstation.bean.body;

/**
 * Request body of an after-sale (refund or return) application.
 */
public class ApplyAfterSaleRequestBodyBean {
    private String billno;
    /**
     * type holds text, so it is "0" or "1" rather than a number.
     */
    private String type; // 0 退款 1 退货退款
    private String userid;
    private String returncause;
    private String remark;
    private String returntype;
    private String pickupaddress;
    /**
     * returnPics is one String holding the whole array, so a list of urls must be serialized to
     * JSON text before setReturnPics. Three pictures still make a single value.
     */
    private String returnPics; // JSON array of the uploaded proof pictures' urls

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getReturncause() {
        return returncause;
    }

    public void setReturncause(String returncause) {
        this.returncause = returncause;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReturntype() {
        return returntype;
    }

    public void setReturntype(String returntype) {
        this.returntype = returntype;
    }

    public String getPickupaddress() {
        return pickupaddress;
    }

    public void setPickupaddress(String pickupaddress) {
        this.pickupaddress = pickupaddress;
    }

    public String getReturnPics() {
        return returnPics;
    }

    public void setReturnPics(String returnPics) {
        this.returnPics = returnPics;
    }
}
