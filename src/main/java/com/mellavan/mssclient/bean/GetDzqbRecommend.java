/*
 * Holds a reply with an int return code, a message and a nested data object of three int totals;
 * there are no setters or constructors that assign them, so the private fields keep Java defaults
 * (0 or null) unless a deserializer writes them directly.
 */
package com.mellavan.mssclient.bean;

public class GetDzqbRecommend {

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

        private int dateTotal;
        private int dateTotalBs;
        private int dateTotalWs;

        public int getDateTotal() {
            return dateTotal;
        }

        public int getDateTotalBs() {
            return dateTotalBs;
        }

        public int getDateTotalWs() {
            return dateTotalWs;
        }
    }
}
