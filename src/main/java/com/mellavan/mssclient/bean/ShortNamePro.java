package com.mellavan.mssclient.bean;

public class ShortNamePro {

    private String shortname;

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }
}
