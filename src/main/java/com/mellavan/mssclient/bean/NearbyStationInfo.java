/*
 * Describes a fuel station: codes, names, tenant, province, address, phone, hours, oil types,
 * services, a distance, coordinates and nine capability flags. It is Parcelable so a station can
 * be passed as one object; writeToParcel writes eleven strings, then two doubles, then the nine
 * flags as bytes, and the protected constructor reads exactly that sequence. Only the short name
 * and the distance have setters, so those two can be rewritten after the station is loaded.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 加油站
 */
public class NearbyStationInfo implements Parcelable {

    private String stncode;
    private String stnname;
    private String shortname;
    private String tenantid;
    private String prv;
    private String address;
    private String phone;
    private String hours;
    private String oiltypes;
    private String servicesItem;
    /**
     * Distance is held as a string, so numeric sorting or comparison needs parsing first;
     * setDistance replaces it in place.
     */
    private String distance;
    /**
     * Coordinates are doubles with no setters, so they come only from deserialization or the
     * Parcel constructor.
     */
    private double longitude;
    private double latitude;
    /**
     * Each of the nine flags stays false when the source omits it.
     */
    private boolean account;
    private boolean cngstation;
    private boolean intelligence;
    private boolean keyToCar;
    private boolean lngstation;
    private boolean oilstation;
    private boolean qqstation;
    private boolean quickpass;
    private boolean refuelingcode;

    public NearbyStationInfo() {
    }

    public String getStncode() {
        return stncode;
    }

    public String getStnname() {
        return stnname;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getTenantid() {
        return tenantid;
    }

    public String getPrv() {
        return prv;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getHours() {
        return hours;
    }

    public String getOiltypes() {
        return oiltypes;
    }

    public String getServicesItem() {
        return servicesItem;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public boolean isAccount() {
        return account;
    }

    public boolean isCngstation() {
        return cngstation;
    }

    public boolean isIntelligence() {
        return intelligence;
    }

    public boolean isKeyToCar() {
        return keyToCar;
    }

    public boolean isLngstation() {
        return lngstation;
    }

    public boolean isOilstation() {
        return oilstation;
    }

    public boolean isQqstation() {
        return qqstation;
    }

    public boolean isQuickpass() {
        return quickpass;
    }

    public boolean isRefuelingcode() {
        return refuelingcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stncode);
        dest.writeString(stnname);
        dest.writeString(shortname);
        dest.writeString(tenantid);
        dest.writeString(prv);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(hours);
        dest.writeString(oiltypes);
        dest.writeString(servicesItem);
        dest.writeString(distance);
        // The two doubles follow the eleven strings; a reader that skipped a string would take
        // string bytes as longitude.
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        // Nine flags, one byte each, in declaration order; for example, a station with only
        // oilstation and quickpass set writes 0,0,0,0,0,1,0,1,0.
        dest.writeByte(account ? (byte) 1 : (byte) 0);
        dest.writeByte(cngstation ? (byte) 1 : (byte) 0);
        dest.writeByte(intelligence ? (byte) 1 : (byte) 0);
        dest.writeByte(keyToCar ? (byte) 1 : (byte) 0);
        dest.writeByte(lngstation ? (byte) 1 : (byte) 0);
        dest.writeByte(oilstation ? (byte) 1 : (byte) 0);
        dest.writeByte(qqstation ? (byte) 1 : (byte) 0);
        dest.writeByte(quickpass ? (byte) 1 : (byte) 0);
        dest.writeByte(refuelingcode ? (byte) 1 : (byte) 0);
    }

    protected NearbyStationInfo(Parcel in) {
        this.stncode = in.readString();
        this.stnname = in.readString();
        this.shortname = in.readString();
        this.tenantid = in.readString();
        this.prv = in.readString();
        this.address = in.readString();
        this.phone = in.readString();
        this.hours = in.readString();
        this.oiltypes = in.readString();
        this.servicesItem = in.readString();
        this.distance = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        // Any nonzero byte means true; these nine reads must mirror the nine writes one for one.
        this.account = in.readByte() != 0;
        this.cngstation = in.readByte() != 0;
        this.intelligence = in.readByte() != 0;
        this.keyToCar = in.readByte() != 0;
        this.lngstation = in.readByte() != 0;
        this.oilstation = in.readByte() != 0;
        this.qqstation = in.readByte() != 0;
        this.quickpass = in.readByte() != 0;
        this.refuelingcode = in.readByte() != 0;
    }

    public static final Creator<NearbyStationInfo> CREATOR = new Creator<NearbyStationInfo>() {
        @Override
        public NearbyStationInfo createFromParcel(Parcel source) {
            return new NearbyStationInfo(source);
        }

        @Override
        public NearbyStationInfo[] newArray(int size) {
            return new NearbyStationInfo[size];
        }
    };
}
