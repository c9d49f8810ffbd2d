package com.mellavan.mssclient.newoilstation.bean;

/**
 * Reply of the member parameter call: the keys the member data calls are signed with.
 */
public class MemParamBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String bucode;
        private String securitykey;

        public String getBucode() {
            return bucode;
        }

        public void setBucode(String bucode) {
            this.bucode = bucode;
        }

        public String getSecuritykey() {
            return securitykey;
        }

        public void setSecuritykey(String securitykey) {
            this.securitykey = securitykey;
        }
    }
}
