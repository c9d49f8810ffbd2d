/*
 * Holds one record that joins station, vehicle, location and pickup details, and carries it
 * between Android components as a Parcelable. writeToParcel and the protected Parcel constructor
 * move all twenty-one fields, and CREATOR hands that constructor to Android when it rebuilds the
 * object. Every other member is a bare getter or setter with no checks, so each String field is
 * null and keyToCar is false until set.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddOilPullinInfo implements Parcelable {

    private String accessid;
    private String stncode;
    private String shortName;
    private String carNum;
    private String oilTypeName;

    private String stationAddress;
    private String oilcode;
    private String carModel;
    private String carBrand;
    private String carColor;

    /**
     * Coordinates are kept as Strings, so they must be parsed before any numeric use; nothing here
     * parses or range-checks them.
     */
    private String longitude;
    private String latitude;
    private String optiontype;

    /**
     * Also stored as text exactly as given, with no parsing or format check.
     */
    private String distance;
    private String tag;
    private String shopPhone;

    private String  pickupType;
    /**
     * The only non-String field; it travels through the parcel as a single byte.
     */
    private boolean keyToCar;
    private String tenantid;
    private String prov;
    public boolean isKeyToCar() {
        return keyToCar;
    }

    public void setKeyToCar(boolean keyToCar) {
        this.keyToCar = keyToCar;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public String getPickupType() {
        return pickupType;
    }

    public void setPickupType(String pickupType) {
        this.pickupType = pickupType;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getOptiontype() {
        return optiontype;
    }

    public void setOptiontype(String optiontype) {
        this.optiontype = optiontype;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getAccessid() {
        return accessid;
    }

    public void setAccessid(String accessid) {
        this.accessid = accessid;
    }

    public String getStncode() {
        return stncode;
    }

    public void setStncode(String stncode) {
        this.stncode = stncode;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getOilTypeName() {
        return oilTypeName;
    }

    public void setOilTypeName(String oilTypeName) {
        this.oilTypeName = oilTypeName;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public void setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
    }

    public String getOilcode() {
        return oilcode;
    }

    public void setOilcode(String oilcode) {
        this.oilcode = oilcode;
    }

    /**
     * The field behind this pair is declared further down, after the accessors; Java allows this
     * inside a class, and the field is still written last to the parcel.
     */
    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    /**
     * Though declared last and apart from the others, it is an ordinary instance field and is
     * parceled right after prov.
     */
    private String orgCode;

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is 17 strings from accessid to pickupType, then keyToCar as one byte, then
        // tenantid, prov and orgCode, 21 values in all. The constructor below must read these same 21
        // values in this same order.
        dest.writeString(accessid);
        dest.writeString(stncode);
        dest.writeString(shortName);
        dest.writeString(carNum);
        dest.writeString(oilTypeName);
        dest.writeString(stationAddress);
        dest.writeString(oilcode);
        dest.writeString(carModel);
        dest.writeString(carBrand);
        dest.writeString(carColor);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(optiontype);
        dest.writeString(distance);
        dest.writeString(tag);
        dest.writeString(shopPhone);
        dest.writeString(pickupType);
        dest.writeByte(this.keyToCar ? (byte) 1 : (byte) 0);
        dest.writeString(tenantid);
        dest.writeString(prov);
        dest.writeString(orgCode);
    }

    public AddOilPullinInfo(){}

    /**
     * Must mirror writeToParcel exactly; if one read were dropped or moved, every later field
     * would be read from the wrong position in the parcel.
     */
    protected AddOilPullinInfo(Parcel in) {
        this.accessid = in.readString();
        this.stncode = in.readString();
        this.shortName = in.readString();
        this.carNum = in.readString();
        this.oilTypeName = in.readString();
        this.stationAddress = in.readString();
        this.oilcode = in.readString();
        this.carModel = in.readString();
        this.carBrand = in.readString();
        this.carColor = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.optiontype = in.readString();
        this.distance = in.readString();
        this.tag = in.readString();
        this.shopPhone = in.readString();
        this.pickupType = in.readString();
        // Any nonzero byte gives true; writeToParcel writes only 1 or 0.
        this.keyToCar = in.readByte() != 0;
        this.tenantid = in.readString();
        this.prov = in.readString();
        this.orgCode = in.readString();
    }

    /**
     * Android finds this public static field by name when unparceling; createFromParcel delegates
     * to the Parcel constructor, and newArray gives an array of the given size whose slots are all
     * null.
     */
    public static final Creator<AddOilPullinInfo> CREATOR = new Creator<AddOilPullinInfo>() {
        @Override
        public AddOilPullinInfo createFromParcel(Parcel source) {
            return new AddOilPullinInfo(source);
        }

        @Override
        public AddOilPullinInfo[] newArray(int size) {
            return new AddOilPullinInfo[size];
        }
    };
}
