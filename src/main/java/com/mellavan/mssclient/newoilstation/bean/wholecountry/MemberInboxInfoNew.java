/*
 * Holds a payment-result response: a message, an error message, a return code and a nested
 * DataBean with an authorization code, sale number, amount and order status. All members are plain
 * fields with accessors. getMsg and DataBean.getSaleno return an empty string in place of null,
 * while the other getters return fields as stored.
 */
package com.mellavan.mssclient.newoilstation.bean.wholecountry;

/**
 * 页面名称：支付完成后显示信息提示语和订单ID bean实体类
 **/
public class MemberInboxInfoNew {

    /**
     * msg : 交易成功
     * data : {"authcode":"956724433758576160","saleno":"820120202185521100000","preamount":40,"orderstatusmsg":"交易成功","orderstatus":1}
     * retCode : 1
     */

    private String msg;
    private DataBean data;
    /**
     * Not in the sample response above, and unlike msg its getter has no null fallback.
     */
    private String errormsg;

    public String getMsg() {
        return msg == null ? "" : msg;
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

    /**
     * Declared after the accessors above. As a primitive int, it reads 0 when unset.
     */
    private int retCode;

    public int getRetCode() {
        return retCode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * The nested data object. iswo is not in the sample and defaults to 0 when absent.
     */
    public static class DataBean {

        /**
         * authcode : 956724433758576160
         * saleno : 820120202185521100000
         * preamount : 40
         * orderstatusmsg : 交易成功
         * orderstatus : 1
         */
        private int iswo;
        private String authcode;
        private String saleno;
        private int preamount;

        public int getIswo() {
            return iswo;
        }

        public void setIswo(int iswo) {
            this.iswo = iswo;
        }

        private String orderstatusmsg;
        private int orderstatus;

        public String getAuthcode() {
            return authcode;
        }

        public void setAuthcode(String authcode) {
            this.authcode = authcode;
        }

        /**
         * Returns an empty string for a missing sale number, while getAuthcode can still return
         * null.
         */
        public String getSaleno() {
            return saleno == null ? "" : saleno;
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

        /**
         * orderstatus and orderstatusmsg are stored separately, and nothing here keeps the code
         * and its text consistent.
         */
        public int getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(int orderstatus) {
            this.orderstatus = orderstatus;
        }
    }
}
