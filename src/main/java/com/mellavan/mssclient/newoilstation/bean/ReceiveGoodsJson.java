/*
 * Holds two result levels: the outer code and message, and inside data a second code and msg from
 * the order service. Both codes are ints that read 0 when absent, and data is null if unset.
 * Success therefore needs the outer check, then a null check on data, then the inner check.
 */
package com.mellavan.mssclient.newoilstation.bean;

/**
 * Reply of the confirm-receipt call: code 200, then the order service's own code and msg.
 */
public class ReceiveGoodsJson {
    private int code;
    private String message;
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
