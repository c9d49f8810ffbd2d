/*
 * Describes a generic service call: the session number from login, the name of the service to
 * invoke, and its parameters. Setters accept any value, including null.
 */
package com.telbelix.bean;

public class MapBean {
    String sessionNo;// 是            当前登录会话编号(登录成功返回的信息中取得)
    /**
     * Typed as String, so any parameter map must already be serialized to text before it is set.
     */
    String paramMap;// 是            系统参数Map
    String serviceName;//   是            需要调用的服务名称（例如：getVerifycode）

    public String getSessionNo() {
        return sessionNo;
    }

    public void setSessionNo(String sessionNo) {
        this.sessionNo = sessionNo;
    }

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
}
