/*
 * Models a reply listing pay options for a quick-pay checkout. It holds a numeric retCode plus one
 * DataBean per option, each carrying codes, names, an icon string, an ischecked int, and order and
 * discount objects.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

/**
 * 闪付可用的支付方式
 */
public class QuickPayCheckoutPayType {

    private int retCode;
    /**
     * Null until set, like every object field in this file.
     */
    private List<DataBean> data;

    public int getRetCode() {
        return retCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String paycode;
        private String payname;
        private String payicon;
        private String typecode;
        private String typename;
        private int ischecked;
        /**
         * These two reuse the nested types of AddOilCardQuickpayInfo.DataBean, so changing those
         * types also changes the shape parsed here.
         */
        private AddOilCardQuickpayInfo.DataBean.OrderInfoBean orderInfo;
        private AddOilCardQuickpayInfo.DataBean.DiscountDataBean discountData;

        public String getPaycode() {
            return paycode;
        }

        public String getPayname() {
            return payname;
        }

        public String getPayicon() {
            return payicon;
        }

        public String getTypecode() {
            return typecode;
        }

        public String getTypename() {
            return typename;
        }

        public int getIschecked() {
            return ischecked;
        }

        public AddOilCardQuickpayInfo.DataBean.OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public AddOilCardQuickpayInfo.DataBean.DiscountDataBean getDiscountData() {
            return discountData;
        }
    }
}
