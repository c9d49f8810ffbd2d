/*
 * Reads a reply envelope of code, message and a nested DataBean holding preBillno, msg and web.
 * Which of msg and web carries a value depends on the chosen channel, per the field notes, so the
 * unused one may be null.
 */
package com.mellavan.mssclient.newoilstation.bean.shop;

/**
 * Reply of the prepay call: code 200 with what the chosen channel needs.
 */
public class PayOrderBean {
    /**
     * Primitive int, so a reply that omits code reads 0, not 200.
     */
    private int code;
    private String message;
    /**
     * Null when the reply carries no data, so check it before reading msg or web.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String preBillno;
        private String msg; // wallet approval or Alipay order string
        private String web; // WeChat pay page

        public String getPreBillno() {
            return preBillno;
        }

        public void setPreBillno(String preBillno) {
            this.preBillno = preBillno;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getWeb() {
            return web;
        }

        public void setWeb(String web) {
            this.web = web;
        }
    }
}
