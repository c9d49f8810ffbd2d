/*
 * Holds a pay type's pname and pimage strings, read-only.
 */
package com.mellavan.mssclient.bean;

public class ZhiFuType {

    private String pname;
    private String pimage;

    public String getPname() {
        return pname;
    }

    public String getPimage() {
        return pimage;
    }
}
