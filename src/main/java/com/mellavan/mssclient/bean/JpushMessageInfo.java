/*
 * Holds a push message as three strings, a type, a value and a pop value, with getters only and no
 * logic.
 */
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

    public String getValue() {
        return value;
    }

    public String getPopValue() {
        return popValue;
    }
}
