/*
 * Holds four String fields behind plain getters and setters; it is not Parcelable, and getMsg
 * returns the stored value, which may be null.
 */
package com.mellavan.mssclient.bean;

public class AlreadyOpenEwalletInfo {
    private String csrId;
    private String csrSmy;
    private String msg;

    private String orgCode;
    public String getCsrId() {
        return csrId;
    }

    public void setCsrId(String csrId) {
        this.csrId = csrId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCsrSmy() {
        return csrSmy;
    }

    public void setCsrSmy(String csrSmy) {
        this.csrSmy = csrSmy;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
