package com.mellavan.mssclient.bean;

import java.util.List;

public class QueryOrderInfo {

    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public void setMsg(List<MsgBean> msg) {
        this.msg = msg;
    }

    public static class MsgBean {

        private String saleno;
        private String stnname;
        private String oilno;
        private long createtime;
        private long prc;
        private long vol;
        private long ystotal;
        private long yhtotal;
        private long sstotal;

        public String getSaleno() {
            return saleno;
        }

        public void setSaleno(String saleno) {
            this.saleno = saleno;
        }

        public String getStnname() {
            return stnname;
        }

        public void setStnname(String stnname) {
            this.stnname = stnname;
        }

        public String getOilno() {
            return oilno;
        }

        public void setOilno(String oilno) {
            this.oilno = oilno;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public long getPrc() {
            return prc;
        }

        public void setPrc(long prc) {
            this.prc = prc;
        }

        public long getVol() {
            return vol;
        }

        public void setVol(long vol) {
            this.vol = vol;
        }

        public long getYstotal() {
            return ystotal;
        }

        public void setYstotal(long ystotal) {
            this.ystotal = ystotal;
        }

        public long getYhtotal() {
            return yhtotal;
        }

        public void setYhtotal(long yhtotal) {
            this.yhtotal = yhtotal;
        }

        public long getSstotal() {
            return sstotal;
        }

        public void setSstotal(long sstotal) {
            this.sstotal = sstotal;
        }
    }
}
