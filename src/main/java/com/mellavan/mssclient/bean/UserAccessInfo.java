/*
 * Models a reply with an int retCode, a message and a DataBean wrapping one accessid string;
 * getData is null when no data object was filled.
 */
package com.mellavan.mssclient.bean;

public class UserAccessInfo {

    private int retCode;
    private String msg;
    private DataBean data;

    public int getRetCode() {
        return retCode;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String accessid;

        public String getAccessid() {
            return accessid;
        }
    }
}
