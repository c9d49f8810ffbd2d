/*
 * Response wrapper with retCode and a list of offer entries, each holding title, describe, url and
 * an int isoilcoupon flag.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

/**
 * 可用优惠列表
 */
public class FindDisAmountAppListResult {

    private int retCode;
    private List<DataBean> data;

    public int getRetCode() {
        return retCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String describe;
        private String url;
        /**
         * isoilcoupon is an int, so it reads 0 when the entry leaves it out.
         */
        private int isoilcoupon;

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getUrl() {
            return url;
        }

        public int getIsoilcoupon() {
            return isoilcoupon;
        }
    }
}
