/*
 * Models a coupon query response: an int return code plus a list of DataBean coupon records, each
 * with an amount, category, code, description, validity window, issue and prefix numbers, name,
 * status, pay type and owner ids. Unlike the Parcelable beans in this package, it is a plain
 * holder with getters and setters and no marshalling code. The nested type is static, so records
 * can be created without an outer CouponsInfo instance.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

public class CouponsInfo {


    /**
     * retCode : 0
     * data : [{"coupon_amount":300,"coupon_category":"XJQ","coupon_expiretime":"20180421","coupon_name":"63加气站现金券","coupon_prefno":"10001","coupon_starttime":"20180415","coupon_status":"03","paytype":"10001"}]
     */

    private int retCode;
    /**
     * data stays null until setData is called, so getData can return null as well as an empty
     * list.
     */
    private List<DataBean> data;

    /**
     * retCode reads 0 when it was never set, which cannot be told apart from a returned 0.
     */
    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The field names keep the underscore spelling of the keys in the sample record above
     * (coupon_amount, coupon_status and so on), so each field lines up with one key of that
     * record.
     */
    public static class DataBean {
        /**
         * coupon_amount : 300
         * coupon_category : XJQ
         * coupon_expiretime : 20180421
         * coupon_name : 63加气站现金券
         * coupon_prefno : 10001
         * coupon_starttime : 20180415
         * coupon_status : 03  //是否可用  01等同于可用
         * paytype : 10001
         */

        private long coupon_amount;
        private String coupon_category;
        private String coupon_code;
        private String coupon_desc;
        /**
         * The start and expiry times are strings of digits. Sorting them as text matches time
         * order only while every value has the same length and layout.
         */
        private String coupon_expiretime;
        private String coupon_issno;
        private String coupon_memo;
        private String coupon_name;
        private String coupon_prefno;
        private String coupon_starttime;
        /**
         * coupon_status is a String, so codes such as "01" and "03" keep their leading zero;
         * compare with equals, because "1" would not match "01".
         */
        private String coupon_status;
        private String paytype;
        private String userid;
        private String usersysid;

        /**
         * coupon_amount is a long; the sample's 300 is stored as given, and this class does no
         * unit conversion.
         */
        public long getCoupon_amount() {
            return coupon_amount;
        }

        public void setCoupon_amount(long coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public String getCoupon_category() {
            return coupon_category;
        }

        public void setCoupon_category(String coupon_category) {
            this.coupon_category = coupon_category;
        }

        public String getCoupon_code() {
            return coupon_code;
        }

        public void setCoupon_code(String coupon_code) {
            this.coupon_code = coupon_code;
        }

        public String getCoupon_desc() {
            return coupon_desc;
        }

        public void setCoupon_desc(String coupon_desc) {
            this.coupon_desc = coupon_desc;
        }

        public String getCoupon_expiretime() {
            return coupon_expiretime;
        }

        public void setCoupon_expiretime(String coupon_expiretime) {
            this.coupon_expiretime = coupon_expiretime;
        }

        public String getCoupon_issno() {
            return coupon_issno;
        }

        public void setCoupon_issno(String coupon_issno) {
            this.coupon_issno = coupon_issno;
        }

        public String getCoupon_memo() {
            return coupon_memo;
        }

        public void setCoupon_memo(String coupon_memo) {
            this.coupon_memo = coupon_memo;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getCoupon_prefno() {
            return coupon_prefno;
        }

        public void setCoupon_prefno(String coupon_prefno) {
            this.coupon_prefno = coupon_prefno;
        }

        public String getCoupon_starttime() {
            return coupon_starttime;
        }

        public void setCoupon_starttime(String coupon_starttime) {
            this.coupon_starttime = coupon_starttime;
        }

        public String getCoupon_status() {
            return coupon_status;
        }

        public void setCoupon_status(String coupon_status) {
            this.coupon_status = coupon_status;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsersysid() {
            return usersysid;
        }

        public void setUsersysid(String usersysid) {
            this.usersysid = usersysid;
        }

        /**
         * Prints all fourteen fields raw, including nulls, for logging.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "coupon_amount=" + coupon_amount +
                    ", coupon_category='" + coupon_category + '\'' +
                    ", coupon_code='" + coupon_code + '\'' +
                    ", coupon_desc='" + coupon_desc + '\'' +
                    ", coupon_expiretime='" + coupon_expiretime + '\'' +
                    ", coupon_issno='" + coupon_issno + '\'' +
                    ", coupon_memo='" + coupon_memo + '\'' +
                    ", coupon_name='" + coupon_name + '\'' +
                    ", coupon_prefno='" + coupon_prefno + '\'' +
                    ", coupon_starttime='" + coupon_starttime + '\'' +
                    ", coupon_status='" + coupon_status + '\'' +
                    ", paytype='" + paytype + '\'' +
                    ", userid='" + userid + '\'' +
                    ", usersysid='" + usersysid + '\'' +
                    '}';
        }
    }
}
