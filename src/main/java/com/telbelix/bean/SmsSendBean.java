/*
 * Holds the session number, service name and formatted parameter string for an SMS-sending service
 * call. Plain getters and setters; nothing is checked.
 */
package com.telbelix.bean;

public class SmsSendBean {
    String paramMap;//    string    是    规定格式
    String serviceName;//    string    是    传入sendSms
    String sessionNo;//    string    是    传入当前用户的sessionNo

    public String getParamMap() {
        return paramMap;
    }

    public void setParamMap(String paramMap) {
        this.paramMap = paramMap;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSessionNo() {
        return sessionNo;
    }

    public void setSessionNo(String sessionNo) {
        this.sessionNo = sessionNo;
    }
}
