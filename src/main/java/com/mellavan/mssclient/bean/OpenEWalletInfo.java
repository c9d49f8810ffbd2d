/*
 * Collects what a user enters to open an e-wallet, namely name, certificate type code and number,
 * phone, password, device id and several code strings, set one by one through setters. It is
 * Parcelable so the collected values can be passed between components; writeToParcel and the
 * protected constructor handle all ten fields in the same order.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 开户填写的信息
 */
public class OpenEWalletInfo implements Parcelable {

    private String name;
    /**
     * The certificate type is an int code, parcelled with writeInt between the name and number
     * strings.
     */
    private int selectCertCode;
    private String certNo;
    private String mobilePhone;
    private String password;
    private String deviceId;
    private String mchCode;
    private String attributionorgcode;
    /**
     * Has a setter but no getter, yet it is still parcelled, so a value set here survives a round
     * trip through a Parcel.
     */
    private String sysUserCode;
    private String rCode;

    public OpenEWalletInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelectCertCode() {
        return selectCertCode;
    }

    public void setSelectCertCode(int selectCertCode) {
        this.selectCertCode = selectCertCode;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMchCode() {
        return mchCode;
    }

    public void setMchCode(String mchCode) {
        this.mchCode = mchCode;
    }

    public String getAttributionorgcode() {
        return attributionorgcode;
    }

    public void setAttributionorgcode(String attributionorgcode) {
        this.attributionorgcode = attributionorgcode;
    }

    public void setSysUserCode(String sysUserCode) {
        this.sysUserCode = sysUserCode;
    }

    /**
     * The accessors keep the lowercase r of the field name rCode.
     */
    public String getrCode() {
        return rCode;
    }

    public void setrCode(String rCode) {
        this.rCode = rCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here (name, cert code, certNo, mobilePhone, password, deviceId, mchCode,
        // attributionorgcode, sysUserCode, rCode) must match the constructor's reads exactly; a
        // mismatch shifts every later string.
        dest.writeString(name);
        dest.writeInt(selectCertCode);
        dest.writeString(certNo);
        dest.writeString(mobilePhone);
        dest.writeString(password);
        dest.writeString(deviceId);
        dest.writeString(mchCode);
        dest.writeString(attributionorgcode);
        dest.writeString(sysUserCode);
        dest.writeString(rCode);
    }

    protected OpenEWalletInfo(Parcel in) {
        this.name = in.readString();
        // readInt mirrors writeInt for selectCertCode; reading it any other way would misalign all
        // the strings after it.
        this.selectCertCode = in.readInt();
        this.certNo = in.readString();
        this.mobilePhone = in.readString();
        this.password = in.readString();
        this.deviceId = in.readString();
        this.mchCode = in.readString();
        this.attributionorgcode = in.readString();
        this.sysUserCode = in.readString();
        this.rCode = in.readString();
    }

    public static final Creator<OpenEWalletInfo> CREATOR = new Creator<OpenEWalletInfo>() {
        @Override
        public OpenEWalletInfo createFromParcel(Parcel source) {
            return new OpenEWalletInfo(source);
        }

        @Override
        public OpenEWalletInfo[] newArray(int size) {
            return new OpenEWalletInfo[size];
        }
    };
}
