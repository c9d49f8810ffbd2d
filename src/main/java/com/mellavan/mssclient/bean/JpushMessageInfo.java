package com.mellavan.mssclient.bean;

/**
 * 推送消息
 */
public class JpushMessageInfo {

    private String type;
    private String value;
    private String popValue;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPopValue() {
        return popValue;
    }

    public void setPopValue(String popValue) {
        this.popValue = popValue;
    }
}
