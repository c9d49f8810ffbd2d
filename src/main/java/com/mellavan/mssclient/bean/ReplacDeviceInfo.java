/*
 * Carries a mobile phone string, a device id string and an int isReplace, and writes all three to
 * a Parcel in that order so an instance can be passed between Android components.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplacDeviceInfo implements Parcelable{
    private String mobilePhone;
    private String deviceId;
    private int isReplace;

    /**
     * Reads the two strings and then the int in the order writeToParcel writes them. Swapping any
     * two reads would misassign values.
     */
    protected ReplacDeviceInfo(Parcel in) {
        mobilePhone = in.readString();
        deviceId = in.readString();
        isReplace = in.readInt();
    }

    public static final Creator<ReplacDeviceInfo> CREATOR = new Creator<ReplacDeviceInfo>() {
        @Override
        public ReplacDeviceInfo createFromParcel(Parcel in) {
            return new ReplacDeviceInfo(in);
        }

        @Override
        public ReplacDeviceInfo[] newArray(int size) {
            return new ReplacDeviceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobilePhone);
        dest.writeString(deviceId);
        dest.writeInt(isReplace);
    }

    /**
     * Leaves both strings null and isReplace at 0 until the setters run. The Parcel constructor is
     * protected, so other code builds instances here.
     */
    public ReplacDeviceInfo(){

    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public int getIsReplace() {
        return isReplace;
    }

    public void setIsReplace(int isReplace) {
        this.isReplace = isReplace;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
