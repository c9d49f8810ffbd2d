/*
 * Holds identity and certificate details together with one boolean result for each checked item
 * (name, mobile phone, csr, openid, device id), and passes them between components as a
 * Parcelable. The booleans travel as single bytes, 1 for true and 0 for false. writeToParcel sets
 * the parcel order, which differs from declaration order at the end (csrId comes before rCode),
 * and the protected Parcel constructor used by CREATOR must mirror that order.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckCertInfo implements Parcelable {
    /**
     * mobile_phone :
     * openidCheck : true
     * deviceId : WHITEHITE
     * deviceIdCheck : true
     * rCode : true
     */
    private String certNo;
    private String certType;
    private String csrSmy;
    private String mobilePhone;
    private String orgCode;
    private boolean nameCheck;
    private String name;
    private boolean mobelPhoneCheck;
    private boolean csrCheck;
    private boolean openidCheck;
    private String deviceId;
    private boolean deviceIdCheck;
    /**
     * The accessors for this field keep the lowercase r: getrCode and setrCode.
     */
    private String rCode;
    private String csrId;

    protected CheckCertInfo(Parcel in) {
        certNo = in.readString();
        certType = in.readString();
        csrSmy = in.readString();
        mobilePhone = in.readString();
        orgCode = in.readString();
        // readByte() != 0 reads any nonzero byte as true, so only a written 0 gives false.
        nameCheck = in.readByte() != 0;
        name = in.readString();
        mobelPhoneCheck = in.readByte() != 0;
        csrCheck = in.readByte() != 0;
        openidCheck = in.readByte() != 0;
        deviceId = in.readString();
        deviceIdCheck = in.readByte() != 0;
        // csrId is read before rCode because writeToParcel writes it first. Both are strings, so
        // swapping these two reads would quietly exchange their values instead of failing.
        csrId = in.readString();
        rCode = in.readString();
    }

    public static final Creator<CheckCertInfo> CREATOR = new Creator<CheckCertInfo>() {
        @Override
        public CheckCertInfo createFromParcel(Parcel in) {
            return new CheckCertInfo(in);
        }

        @Override
        public CheckCertInfo[] newArray(int size) {
            return new CheckCertInfo[size];
        }
    };

    public String getCsrId() {
        return csrId;
    }

    public void setCsrId(String csrId) {
        this.csrId = csrId;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCsrSmy() {
        return csrSmy;
    }

    public void setCsrSmy(String csrSmy) {
        this.csrSmy = csrSmy;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public boolean isNameCheck() {
        return nameCheck;
    }

    public void setNameCheck(boolean nameCheck) {
        this.nameCheck = nameCheck;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMobelPhoneCheck() {
        return mobelPhoneCheck;
    }

    public void setMobelPhoneCheck(boolean mobelPhoneCheck) {
        this.mobelPhoneCheck = mobelPhoneCheck;
    }

    public boolean isCsrCheck() {
        return csrCheck;
    }

    public void setCsrCheck(boolean csrCheck) {
        this.csrCheck = csrCheck;
    }

    public boolean isOpenidCheck() {
        return openidCheck;
    }

    public void setOpenidCheck(boolean openidCheck) {
        this.openidCheck = openidCheck;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isDeviceIdCheck() {
        return deviceIdCheck;
    }

    public void setDeviceIdCheck(boolean deviceIdCheck) {
        this.deviceIdCheck = deviceIdCheck;
    }

    public String getrCode() {
        return rCode;
    }

    public void setrCode(String rCode) {
        this.rCode = rCode;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(certNo);
        dest.writeString(certType);
        dest.writeString(csrSmy);
        dest.writeString(mobilePhone);
        dest.writeString(orgCode);
        // Each flag goes out as a byte, 1 or 0, to match the readByte() != 0 decoding in the
        // constructor. Its place among the string writes must match the read sequence exactly.
        dest.writeByte((byte) (nameCheck ? 1 : 0));
        dest.writeString(name);
        dest.writeByte((byte) (mobelPhoneCheck ? 1 : 0));
        dest.writeByte((byte) (csrCheck ? 1 : 0));
        dest.writeByte((byte) (openidCheck ? 1 : 0));
        dest.writeString(deviceId);
        dest.writeByte((byte) (deviceIdCheck ? 1 : 0));
        dest.writeString(csrId);
        dest.writeString(rCode);
    }
}
