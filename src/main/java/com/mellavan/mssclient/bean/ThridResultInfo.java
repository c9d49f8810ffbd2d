/*
 * Holds a result made of a message, a return code and a nested record of user and account
 * identifiers, as plain fields with getters and setters. The field names match the keys of the
 * sample response in the class comment, where data is a nested object that maps to DataBean.
 */
package com.mellavan.mssclient.bean;

public class ThridResultInfo {

    /**
     * msg : 交易成功
     * data : {"crmnumber":"","memcardnum":"","unionid":"","csrsmy":"1","mobilephone":"","syssource":"wx","systhirduid":"","thirduid":"","userid":""}
     * retCode : 1
     */

    private String msg;
    /**
     * Null until set. getData does no null substitution, so callers must check it before reading
     * the nested fields.
     */
    private DataBean data;
    /**
     * Primitive int, so an unset value reads as 0 rather than the sample's 1.
     */
    private int retCode;

    public String getMsg() {
        return msg;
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

    /**
     * Every identifier here is a String, including csrsmy, whose sample value is the digit 1, so
     * comparisons have to use string equality rather than numbers.
     */
    public static class DataBean {
        /**
         * crmnumber :
         * memcardnum :
         * unionid :
         * csrsmy : 1
         * mobilephone :
         * syssource : wx
         * systhirduid :
         * thirduid :
         * userid :
         */

        private String crmnumber;
        private String memcardnum;
        private String unionid;
        private String csrsmy;
        private String mobilephone;
        private String syssource;
        private String systhirduid;
        private String thirduid;
        private String userid;
        /**
         * myrcode and locking do not appear in the sample above. Like the other fields, they keep
         * their defaults, null and 0, when unset.
         */
        private String myrcode;
        /**
         * 1: the account is locked and must be verified by identity certificate.
         */
        private int locking;

        public String getCrmnumber() {
            return crmnumber;
        }

        public void setCrmnumber(String crmnumber) {
            this.crmnumber = crmnumber;
        }

        public String getMemcardnum() {
            return memcardnum;
        }

        public void setMemcardnum(String memcardnum) {
            this.memcardnum = memcardnum;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public String getCsrsmy() {
            return csrsmy;
        }

        public void setCsrsmy(String csrsmy) {
            this.csrsmy = csrsmy;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public void setMobilephone(String mobilephone) {
            this.mobilephone = mobilephone;
        }

        public String getSyssource() {
            return syssource;
        }

        public void setSyssource(String syssource) {
            this.syssource = syssource;
        }

        public String getSysthirduid() {
            return systhirduid;
        }

        public void setSysthirduid(String systhirduid) {
            this.systhirduid = systhirduid;
        }

        public String getThirduid() {
            return thirduid;
        }

        public void setThirduid(String thirduid) {
            this.thirduid = thirduid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getMyrcode() {
            return myrcode;
        }

        public void setMyrcode(String myrcode) {
            this.myrcode = myrcode;
        }

        /**
         * Returns 0 when no value was set, which differs from the locked value 1.
         */
        public int getLocking() {
            return locking;
        }

        public void setLocking(int locking) {
            this.locking = locking;
        }
    }
}
