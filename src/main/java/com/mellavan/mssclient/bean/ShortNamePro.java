/*
 * Holds a single shortname string, exposed through a getter only.
 */
package com.mellavan.mssclient.bean;

public class ShortNamePro {

    private String shortname;

    public String getShortname() {
        return shortname;
    }
}
