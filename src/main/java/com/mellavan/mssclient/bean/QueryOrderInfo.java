/*
 * Models an order query reply as a list of MsgBean records. Neither class has setters or an
 * explicit constructor, so fields are filled only by code that writes private fields directly,
 * such as a reflection-based JSON mapper.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

public class QueryOrderInfo {

    /**
     * Stays null until filled. getMsg hands back this same list, not a copy, so callers must check
     * for null, and any change they make to the list is shared.
     */
    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {

        private String saleno;
        private String stncode;
        private String stnname;
        private String oilno;
        private long createtime;
        private long prc;
        private long vol;
        private long ystotal;
        private long yhtotal;
        private long sstotal;
        private long preamount;
        private int orderstatus;

        public String getSaleno() {
            return saleno;
        }

        public String getStncode() {
            return stncode;
        }

        public String getStnname() {
            return stnname;
        }

        public String getOilno() {
            return oilno;
        }

        public long getCreatetime() {
            return createtime;
        }

        public long getPrc() {
            return prc;
        }

        public long getVol() {
            return vol;
        }

        public long getYstotal() {
            return ystotal;
        }

        public long getYhtotal() {
            return yhtotal;
        }

        public long getSstotal() {
            return sstotal;
        }

        public long getPreamount() {
            return preamount;
        }

        public int getOrderstatus() {
            return orderstatus;
        }
    }
}
