/*
 * Wraps msg, retCode and one DataBean holding an order's authcode, saleno, preamount and status,
 * storing each value as given.
 */
package com.mellavan.mssclient.bean;

public class MemberInboxInfoNew {

    private DataBean data;
    private String msg;
    private int retCode;

    public String getMsg() {
        // Returns an empty string rather than null; getSaleno does the same, while getAuthcode and
        // getOrderstatusmsg return null when unset.
        return msg==null?"":msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public static class DataBean {
        private String authcode;

        private String saleno;
        /**
         * preamount and orderstatus are ints, so both read 0 when not supplied and an absent
         * status cannot be told from status 0.
         */
        private int preamount;
        private String orderstatusmsg;
        private int orderstatus;

        public String getAuthcode() {
            return authcode;
        }

        public void setAuthcode(String authcode) {
            this.authcode = authcode;
        }

        public String getSaleno() {
            return saleno==null?"":saleno;
        }

        public void setSaleno(String saleno) {
            this.saleno = saleno;
        }

        public int getPreamount() {
            return preamount;
        }

        public void setPreamount(int preamount) {
            this.preamount = preamount;
        }

        public String getOrderstatusmsg() {
            return orderstatusmsg;
        }

        public void setOrderstatusmsg(String orderstatusmsg) {
            this.orderstatusmsg = orderstatusmsg;
        }

        public int getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(int orderstatus) {
            this.orderstatus = orderstatus;
        }
    }
}
