package com.mellavan.mssclient.bean;

import java.util.List;

/**
 * 闪付可用的支付方式
 */
public class QuickPayCheckoutPayType {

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

        private String paycode;
        private String payname;
        private String payicon;
        private String typecode;
        private String typename;
        private int ischecked;
        private AddOilCardQuickpayInfo.DataBean.OrderInfoBean orderInfo;
        private AddOilCardQuickpayInfo.DataBean.DiscountDataBean discountData;

        public String getPaycode() {
            return paycode;
        }

        public void setPaycode(String paycode) {
            this.paycode = paycode;
        }

        public String getPayname() {
            return payname;
        }

        public void setPayname(String payname) {
            this.payname = payname;
        }

        public String getPayicon() {
            return payicon;
        }

        public void setPayicon(String payicon) {
            this.payicon = payicon;
        }

        public String getTypecode() {
            return typecode;
        }

        public void setTypecode(String typecode) {
            this.typecode = typecode;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public int getIschecked() {
            return ischecked;
        }

        public void setIschecked(int ischecked) {
            this.ischecked = ischecked;
        }

        public AddOilCardQuickpayInfo.DataBean.OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(AddOilCardQuickpayInfo.DataBean.OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public AddOilCardQuickpayInfo.DataBean.DiscountDataBean getDiscountData() {
            return discountData;
        }

        public void setDiscountData(AddOilCardQuickpayInfo.DataBean.DiscountDataBean discountData) {
            this.discountData = discountData;
        }
    }
}
