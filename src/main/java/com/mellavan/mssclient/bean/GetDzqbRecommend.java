package com.mellavan.mssclient.bean;

public class GetDzqbRecommend {

    private int retCode;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int dateTotal;
        private int dateTotalBs;
        private int dateTotalWs;

        public int getDateTotal() {
            return dateTotal;
        }

        public void setDateTotal(int dateTotal) {
            this.dateTotal = dateTotal;
        }

        public int getDateTotalBs() {
            return dateTotalBs;
        }

        public void setDateTotalBs(int dateTotalBs) {
            this.dateTotalBs = dateTotalBs;
        }

        public int getDateTotalWs() {
            return dateTotalWs;
        }

        public void setDateTotalWs(int dateTotalWs) {
            this.dateTotalWs = dateTotalWs;
        }
    }
}
