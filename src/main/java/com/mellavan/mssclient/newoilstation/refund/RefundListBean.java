/*
 * Holds one refund-list response: a numeric code, a message and a list of DataBean records, each
 * carrying its goods as DetailBean entries. Every level implements Serializable, so a whole
 * response or a single record can go through Java serialization together with its nested lists.
 * Values move only through plain getters and setters. The adapters read ordertype, orderstatus,
 * sourcesystem, ocstatus, isnew, rejectreason, returnbillno and detail to build each row.
 */
package com.mellavan.mssclient.newoilstation.refund;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：退款列表的Bean
 */
public class RefundListBean implements Serializable {

    private int code;
    private String message;
    /**
     * Stays null until set; getData returns this list itself.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One refund service order. Status-like values are strings compared by exact text, so "1" and
     * "01" are different codes.
     */
    public static class DataBean  implements Serializable{

        private String billno;
        private String carno;
        private String payTime;
        private String phone;
        private String returnstnname;
        private String returnstncode;
        private String stnname;
        /**
         * Matches REFUND_ORDER_SOURCE_DAOCHE "1" or REFUND_ORDER_SOURCE_CIRIDA "2"; only "1" gets
         * a status title in RefundAdapter.
         */
        private String sourcesystem;
        /**
         * Two-digit code; RefundAdapter handles "00" to "06" for both order types and "07" only
         * when ordertype is "1".
         */
        private String orderstatus;
        /**
         * RefundAdapter labels "0" as 仅退款 and "1" as 退货退款; any other value gets no type label.
         */
        private String ordertype;
        /**
         * Shown after 服务单号 at the top of each row.
         */
        private String returnbillno;
        private String lefttime;
        /**
         * RefundAdapter compares it with "06", the same value as REFUND_ORDER_STATE_COMPLETE.
         */
        private String ocorderstatus; //过期工单详细状态
        private boolean isnew; //是否是新单标识
        /**
         * When true, RefundAdapter hides every apply button and shows delete and contact, whatever
         * the order status.
         */
        private boolean ocstatus; //是否过期
        /**
         * Used as the status description only for ordertype "1" with orderstatus "07"; a null
         * value leaves the description empty.
         */
        private String rejectreason;
        private String stncode;
        private String mdphone;//门店电话
        private boolean returnflag;//是否可退
        /**
         * Its size picks the goods layout in RefundAdapter: one entry uses the single row, more
         * use the nested list, and null or empty changes neither.
         */
        private List<DetailBean> detail;
        private boolean isNdd; //是否是次日达订单
        private String shopNam;
        private String shopCode;

        public boolean isNdd() {
            return isNdd;
        }

        public void setNdd(boolean ndd) {
            isNdd = ndd;
        }

        public String getShopCode() {
            return shopCode;
        }

        public void setShopCode(String shopCode) {
            this.shopCode = shopCode;
        }

        public String getShopNam() {
            return shopNam;
        }

        public void setShopNam(String shopName) {
            this.shopNam = shopName;
        }

        public String getBillno() {
            return billno;
        }

        public void setBillno(String billno) {
            this.billno = billno;
        }

        public String getCarno() {
            return carno;
        }

        public void setCarno(String carno) {
            this.carno = carno;
        }

        public String getSourcesystem() {
            return sourcesystem;
        }

        public void setSourcesystem(String sourcesystem) {
            this.sourcesystem = sourcesystem;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getRejectreason() {
            return rejectreason;
        }

        public void setRejectreason(String rejectreason) {
            this.rejectreason = rejectreason;
        }

        public String getLefttime() {
            return lefttime;
        }

        public void setLefttime(String lefttime) {
            this.lefttime = lefttime;
        }

        public String getOcorderstatus() {
            return ocorderstatus;
        }

        public void setOcorderstatus(String ocorderstatus) {
            this.ocorderstatus = ocorderstatus;
        }

        public boolean isIsnew() {
            return isnew;
        }

        public void setIsnew(boolean isnew) {
            this.isnew = isnew;
        }

        public boolean isOcstatus() {
            return ocstatus;
        }

        public void setOcstatus(boolean ocstatus) {
            this.ocstatus = ocstatus;
        }

        public boolean isReturnflag() {
            return returnflag;
        }

        public void setReturnflag(boolean returnflag) {
            this.returnflag = returnflag;
        }

        public String getMdphone() {
            return mdphone;
        }

        public void setMdphone(String mdphone) {
            this.mdphone = mdphone;
        }

        public String getStncode() {
            return stncode;
        }

        public void setStncode(String stncode) {
            this.stncode = stncode;
        }

        public String getReturnstnname() {
            return returnstnname;
        }

        public void setReturnstnname(String returnstnname) {
            this.returnstnname = returnstnname;
        }

        public String getReturnbillno() {
            return returnbillno;
        }

        public void setReturnbillno(String returnbillno) {
            this.returnbillno = returnbillno;
        }

        public String getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(String orderstatus) {
            this.orderstatus = orderstatus;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getStnname() {
            return stnname;
        }

        public void setStnname(String stnname) {
            this.stnname = stnname;
        }

        public String getReturnstncode() {
            return returnstncode;
        }

        public void setReturnstncode(String returnstncode) {
            this.returnstncode = returnstncode;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * One product in a refund order; RefundAdapter and RefundGoodsAdapter load productpic as
         * an image, and the single-item row also shows productdesc as its title.
         */
        public static class DetailBean implements Serializable {

            private String productid;
            private String productdesc;
            private String productpic;

            public String getProductid() {
                return productid;
            }

            public void setProductid(String productid) {
                this.productid = productid;
            }

            public String getProductpic() {
                return productpic;
            }

            public void setProductpic(String productpic) {
                this.productpic = productpic;
            }

            public String getProductdesc() {
                return productdesc;
            }

            public void setProductdesc(String productdesc) {
                this.productdesc = productdesc;
            }
        }
    }
}
