/*
 * Carries the station service status: code and message at the top, and in data one status flag and
 * one message each for delivery to the car and to the shop. data is null when unset, so it must be
 * checked before its statuses are read.
 */
package com.mellavan.mssclient.newoilstation.bean;

/**
 * Reply of the station service status call.
 */
public class StnStatusBean {
    private int code;
    private String message;
    private StnStatusItemBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public StnStatusItemBean getData() {
        return data;
    }

    public void setData(StnStatusItemBean data) {
        this.data = data;
    }

    /**
     * Whether the station delivers to the car (dc) and to the shop (dt) now: 1 yes, 0 no, with the
     * text shown when not.
     */
    public static class StnStatusItemBean {
        /**
         * Both statuses are ints, so a missing one reads 0, the same as the station saying no,
         * while dcmsg and dtmsg stay null in that case.
         */
        private int dcstatus;
        private String dcmsg;
        private int dtstatus;
        private String dtmsg;

        public int getDcstatus() {
            return dcstatus;
        }

        public void setDcstatus(int dcstatus) {
            this.dcstatus = dcstatus;
        }

        public String getDcmsg() {
            return dcmsg;
        }

        public void setDcmsg(String dcmsg) {
            this.dcmsg = dcmsg;
        }

        public int getDtstatus() {
            return dtstatus;
        }

        public void setDtstatus(int dtstatus) {
            this.dtstatus = dtstatus;
        }

        public String getDtmsg() {
            return dtmsg;
        }

        public void setDtmsg(String dtmsg) {
            this.dtmsg = dtmsg;
        }
    }
}
