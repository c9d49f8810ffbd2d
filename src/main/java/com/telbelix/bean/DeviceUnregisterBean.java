/*
 * Carries the push channel id and the user id for a device unregistration request, exposed through
 * plain getters and setters with no validation.
 */
package com.telbelix.bean;

public class DeviceUnregisterBean {
    String baiduEquipmentId;//   string    是            推送的 channelId
    String userId;//    是            当前登录的用户编号


    public String getBaiduEquipmentId() {
        return baiduEquipmentId;
    }

    public void setBaiduEquipmentId(String baiduEquipmentId) {
        this.baiduEquipmentId = baiduEquipmentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
