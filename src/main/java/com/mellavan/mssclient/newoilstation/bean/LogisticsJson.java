/*
 * Holds the tracking reply: an int code and a list of DataBean steps, each a set of Strings for
 * the waybill, the status text and time, and the delivery contact's name and phone.
 */
package com.mellavan.mssclient.newoilstation.bean;

import java.util.List;

/**
 * Reply of the waybill tracking call: code 200 and the tracking steps, latest first.
 */
public class LogisticsJson {
    /**
     * Primitive, so it reads 0 until set.
     */
    private int code;
    /**
     * Null until set. getData hands back this list itself, so sorting or trimming it through the
     * getter changes the reply.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One tracking step of a waybill.
     */
    public static class DataBean {
        private String waybillNo;
        private String eclpSoNo;
        private String type;
        private String statusDesc;
        /**
         * Kept as text, so ordering steps by it compares strings. That matches time order only
         * when every value has the same fixed-width format: "9:05" sorts after "10:00" because '9'
         * is greater than '1'.
         */
        private String statusTime;
        private String deliveryName;
        /**
         * A String keeps any leading zero or plus sign that a number type would drop.
         */
        private String deliveryTel;

        public String getWaybillNo() {
            return waybillNo;
        }

        public void setWaybillNo(String waybillNo) {
            this.waybillNo = waybillNo;
        }

        public String getEclpSoNo() {
            return eclpSoNo;
        }

        public void setEclpSoNo(String eclpSoNo) {
            this.eclpSoNo = eclpSoNo;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public String getStatusTime() {
            return statusTime;
        }

        public void setStatusTime(String statusTime) {
            this.statusTime = statusTime;
        }

        public String getDeliveryName() {
            return deliveryName;
        }

        public void setDeliveryName(String deliveryName) {
            this.deliveryName = deliveryName;
        }

        public String getDeliveryTel() {
            return deliveryTel;
        }

        public void setDeliveryTel(String deliveryTel) {
            this.deliveryTel = deliveryTel;
        }
    }
}
