/*
 * Describes one of the user's cars: plate, colour, brand, type, fuel type, a preset amount,
 * default and status codes, update user and time, and a list of linked devices. It is Parcelable
 * so one car can be passed around whole; writeToParcel and the protected constructor walk the same
 * sixteen fields in the same order, with the device list last. There are getters but no setters,
 * so values arrive only by deserialization or from a Parcel.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 我的爱车
 */
public class MyCarNoInfo implements Parcelable {

    private String carAccreditID;
    private String userid;
    private String carNum;
    private String vechColor;
    private String carBrandId;
    private String carBrandName;
    private String carTypeId;
    private String carTypeName;
    private String oilTypeCode;
    private String oilTypeName;
    /**
     * Preset amount is a double, parcelled with writeDouble and readDouble.
     */
    private double preAmount;
    /**
     * The default marker is an int rather than a boolean, so it is parcelled with writeInt and not
     * as a byte.
     */
    private int isdefault;
    private int status;
    private String updateuser;
    private String updatetime;
    private List<CarDeviceListBean> carDeviceList;

    public MyCarNoInfo() {
    }

    public String getCarAccreditID() {
        return carAccreditID;
    }

    public String getUserid() {
        return userid;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getVechColor() {
        return vechColor;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getOilTypeCode() {
        return oilTypeCode;
    }

    public String getOilTypeName() {
        return oilTypeName;
    }

    public double getPreAmount() {
        return preAmount;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateuser() {
        return updateuser;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public List<CarDeviceListBean> getCarDeviceList() {
        return carDeviceList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carAccreditID);
        dest.writeString(userid);
        dest.writeString(carNum);
        dest.writeString(vechColor);
        dest.writeString(carBrandId);
        dest.writeString(carBrandName);
        dest.writeString(carTypeId);
        dest.writeString(carTypeName);
        dest.writeString(oilTypeCode);
        dest.writeString(oilTypeName);
        // The double and two ints sit between runs of strings; adding a field here needs the same
        // insertion in the constructor below, or every later read shifts.
        dest.writeDouble(preAmount);
        dest.writeInt(isdefault);
        dest.writeInt(status);
        dest.writeString(updateuser);
        dest.writeString(updatetime);
        // Written last as a typed list: size then each item's own fields, with null preserved as
        // null.
        dest.writeTypedList(carDeviceList);
    }

    protected MyCarNoInfo(Parcel in) {
        this.carAccreditID = in.readString();
        this.userid = in.readString();
        this.carNum = in.readString();
        this.vechColor = in.readString();
        this.carBrandId = in.readString();
        this.carBrandName = in.readString();
        this.carTypeId = in.readString();
        this.carTypeName = in.readString();
        this.oilTypeCode = in.readString();
        this.oilTypeName = in.readString();
        this.preAmount = in.readDouble();
        this.isdefault = in.readInt();
        this.status = in.readInt();
        this.updateuser = in.readString();
        this.updatetime = in.readString();
        // Items are rebuilt with CarDeviceListBean's own CREATOR, which must read what that class
        // writes.
        this.carDeviceList = in.createTypedArrayList(CarDeviceListBean.CREATOR);
    }

    public static final Creator<MyCarNoInfo> CREATOR = new Creator<MyCarNoInfo>() {
        @Override
        public MyCarNoInfo createFromParcel(Parcel source) {
            return new MyCarNoInfo(source);
        }

        @Override
        public MyCarNoInfo[] newArray(int size) {
            return new MyCarNoInfo[size];
        }
    };
}
