/*
 * Read-only holder of one plate a BeiDou vehicle device waits to have confirmed: the plate, the
 * confirmation id and its int status, and the device number, type code and type name.
 */
package com.mellavan.mssclient.bean;

/**
 * 北斗车载设备待确认的车牌
 */
public class BaidouCarNoInfo {

    private String carnum;
    private String confirmId;
    private int confirmStatus;
    private String deviceno;
    private String devicetype;
    private String devicetypename;

    public String getCarnum() {
        return carnum;
    }

    public String getConfirmId() {
        return confirmId;
    }

    public int getConfirmStatus() {
        return confirmStatus;
    }

    public String getDeviceno() {
        return deviceno;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public String getDevicetypename() {
        return devicetypename;
    }
}
