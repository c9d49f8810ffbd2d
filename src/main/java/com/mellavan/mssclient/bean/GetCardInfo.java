package com.mellavan.mssclient.bean;

public class GetCardInfo {

    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

        private String custType;
        private String getInvType;

        public String getCustType() {
            return custType;
        }

        public void setCustType(String custType) {
            this.custType = custType;
        }

        public String getGetInvType() {
            return getInvType;
        }

        public void setGetInvType(String getInvType) {
            this.getInvType = getInvType;
        }
    }
}
