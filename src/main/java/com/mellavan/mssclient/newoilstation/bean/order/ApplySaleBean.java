package com.mellavan.mssclient.newoilstation.bean.order;

/**
 * An after-sale type to choose: its code and its name.
 */
public class ApplySaleBean {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
