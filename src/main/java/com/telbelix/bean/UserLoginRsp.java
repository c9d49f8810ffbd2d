package com.telbelix.bean;

/**
 * Login and register reply (loginAppWithAcctType, registerOrLoginApp, loginAppOpenIdMap, getLoginSessionInfo):
 * success with the session in info, or code and msg ("002004": the third-party id is not bound yet).
 */
public class UserLoginRsp {
    boolean success;
    String code;
    String msg;
    String acctNoMi;//加密后的账号
    InfoBean info;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAcctNoMi() {
        return acctNoMi;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        String acctNo;
        String acctType;
        String realName;
        String sessionNo;//登录会话编号

        public String getAcctNo() {
            return acctNo;
        }

        public String getAcctType() {
            return acctType;
        }

        public String getRealName() {
            return realName;
        }

        public String getSessionNo() {
            return sessionNo;
        }
    }
}
