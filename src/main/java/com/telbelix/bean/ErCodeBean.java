package com.telbelix.bean;

/**
 * Scanned code sent, RSA-encrypted, to the scan route page.
 */
public class ErCodeBean {
    String acctNo;
    String channel;
    String token;
    String context;//扫码内容

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
