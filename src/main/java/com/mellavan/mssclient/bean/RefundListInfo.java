package com.mellavan.mssclient.bean;

import java.util.List;

/**
 * 账户退款申请
 */
public class RefundListInfo {

    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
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

            public void setRefundid(String refundid) {
                this.refundid = refundid;
            }

            public String getCsrid() {
                return csrid;
            }

            public void setCsrid(String csrid) {
                this.csrid = csrid;
            }

            public String getCsrSmy() {
                return csrSmy;
            }

            public void setCsrSmy(String csrSmy) {
                this.csrSmy = csrSmy;
            }

            public String getAccid() {
                return accid;
            }

            public void setAccid(String accid) {
                this.accid = accid;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getAuditstate() {
                return auditstate;
            }

            public void setAuditstate(int auditstate) {
                this.auditstate = auditstate;
            }
        }
    }
}
