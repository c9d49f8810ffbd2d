package com.mellavan.mssclient.bean.newbean;

public class OpenEwalletbackInfo {

    private String csrId;
    private String csrSmy;

    public String getCsrId() {
        return csrId;
    }

    public void setCsrId(String csrId) {
        this.csrId = csrId;
    }

    public String getCsrSmy() {
        return csrSmy;
    }

    public void setCsrSmy(String csrSmy) {
        this.csrSmy = csrSmy;
    }
}
