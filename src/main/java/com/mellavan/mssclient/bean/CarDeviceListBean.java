/*
 * Device record with setters, so it can be built in code as well as mapped from a response, and
 * Parcelable, so it can be passed between components. The dismiss boolean is written as one byte,
 * 1 or 0, and read back as true for any non-zero byte.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆绑定的电子设备
 */
public class CarDeviceListBean implements Parcelable {

    private String deviceNo;
    private String deviceType;
    private String deviceTypeName;
    /**
     * dismiss goes into the Parcel but not into toString, which returns only deviceTypeName, and
     * that is null when unset.
     */
    private boolean dismiss;

    public CarDeviceListBean() {
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public boolean isDismiss() {
        return dismiss;
    }

    public void setDismiss(boolean dismiss) {
        this.dismiss = dismiss;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings and then one byte; the Parcel constructor reads them back in this
        // same order, and the two must change together.
        dest.writeString(deviceNo);
        dest.writeString(deviceType);
        dest.writeString(deviceTypeName);
        dest.writeByte(dismiss ? (byte) 1 : (byte) 0);
    }

    protected CarDeviceListBean(Parcel in) {
        this.deviceNo = in.readString();
        this.deviceType = in.readString();
        this.deviceTypeName = in.readString();
        this.dismiss = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires a static field named CREATOR for rebuilding single
     * instances and arrays.
     */
    public static final Creator<CarDeviceListBean> CREATOR = new Creator<CarDeviceListBean>() {
        @Override
        public CarDeviceListBean createFromParcel(Parcel source) {
            return new CarDeviceListBean(source);
        }

        @Override
        public CarDeviceListBean[] newArray(int size) {
            return new CarDeviceListBean[size];
        }
    };

    /** 设备选择器按设备类型名称显示 */
    @Override
    public String toString() {
        return deviceTypeName;
    }
}
