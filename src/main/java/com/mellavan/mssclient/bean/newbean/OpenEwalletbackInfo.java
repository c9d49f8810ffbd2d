/*
 * Holds a csrId and csrSmy string pair, with getters only.
 */
package com.mellavan.mssclient.bean.newbean;

public class OpenEwalletbackInfo {

    private String csrId;
    private String csrSmy;

    public String getCsrId() {
        return csrId;
    }

    public String getCsrSmy() {
        return csrSmy;
    }
}
