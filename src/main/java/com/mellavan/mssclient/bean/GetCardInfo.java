/*
 * Card query response that uses status and message; its nested data exposes only custType and
 * getInvType, and getData stays null when the response has no data object.
 */
package com.mellavan.mssclient.bean;

public class GetCardInfo {

    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String custType;
        private String getInvType;

        public String getCustType() {
            return custType;
        }

        public String getGetInvType() {
            return getInvType;
        }
    }
}
