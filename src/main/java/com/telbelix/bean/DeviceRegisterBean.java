/*
 * Holds the user id, push channel id and equipment type for a device registration request; the
 * fields are set once and have no setters.
 */
package com.telbelix.bean;

public class DeviceRegisterBean {
    String baiduEquipmentId;
    String userId;
    String equipmentType;

    /**
     * The argument order differs from the field order: userId comes first, so swapping the first
     * two strings still compiles but mixes up the ids.
     */
    public DeviceRegisterBean(String userId, String baiduEquipmentId, String equipmentType) {
        this.baiduEquipmentId = baiduEquipmentId;
        this.userId = userId;
        this.equipmentType = equipmentType;
    }

    public String getBaiduEquipmentId() {
        return baiduEquipmentId;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public String getUserId() {
        return userId;
    }
}
