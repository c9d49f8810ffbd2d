package com.mellavan.mssclient.bean;

import java.util.List;

/**
 * 可用优惠列表
 */
public class FindDisAmountAppListResult {

    private int retCode;
    private String msg;
    private List<DataBean> data;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String describe;
        private String url;
        private int isoilcoupon;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIsoilcoupon() {
            return isoilcoupon;
        }

        public void setIsoilcoupon(int isoilcoupon) {
            this.isoilcoupon = isoilcoupon;
        }
    }
}
