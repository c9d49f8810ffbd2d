/*
 * Models a refund application list reply: an int code and a DataBean whose result list holds one
 * ResultBean per application. Each ResultBean has string ids, a name and an int auditstate. Only
 * getters exist, so every field is either set by direct field access or stays at its default.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

/**
 * 账户退款申请
 */
public class RefundListInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null if the reply had no list; getResult returns this same object.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {

            private String refundid;
            private String csrid;
            private String csrSmy;
            private String accid;
            private String userid;
            private String name;
            private int auditstate;

            public String getRefundid() {
                return refundid;
            }

            public String getCsrid() {
                return csrid;
            }

            public String getCsrSmy() {
                return csrSmy;
            }

            public String getAccid() {
                return accid;
            }

            public String getUserid() {
                return userid;
            }

            public String getName() {
                return name;
            }

            public int getAuditstate() {
                return auditstate;
            }
        }
    }
}
