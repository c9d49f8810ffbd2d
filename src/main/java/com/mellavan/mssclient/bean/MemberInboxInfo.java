/*
 * Wraps a member inbox reply: a success flag, an error message and a nested msg object with a
 * status message string; success stays false if the source omits it.
 */
package com.mellavan.mssclient.bean;

public class MemberInboxInfo {

    private boolean success;
    private String errormsg;
    private MsgBean msg;

    public boolean isSuccess() {
        return success;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {

        private String statusmsg;

        public String getStatusmsg() {
            return statusmsg;
        }
    }
}
