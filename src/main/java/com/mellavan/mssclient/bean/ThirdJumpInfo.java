/*
 * Carries twelve strings and moves them between Android components as a Parcelable. There are no
 * setters, so an instance made with the no-arg constructor keeps every field null. Values arrive
 * only through the Parcel constructor or by direct field access. writeToParcel and the Parcel
 * constructor must list the fields in the same order.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方 App 打开钱包时带来的信息
 */
public class ThirdJumpInfo implements Parcelable {

    private String thirduid;
    private String mobilephone;
    private String syssource;
    private String ccbpayscheme;
    private String packagename;
    private String orgCode;
    private String preCertNo;
    private String preName;
    private String thirdrcode;
    private String stnServiceType;
    private String wxLaunchminiAppid;
    private String routePage;

    /**
     * Required because declaring the Parcel constructor removes the implicit no-arg one.
     */
    public ThirdJumpInfo() {
    }

    public String getThirduid() {
        return thirduid;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getSyssource() {
        return syssource;
    }

    public String getCcbpayscheme() {
        return ccbpayscheme;
    }

    /**
     * Reads the field packagename, although the getter spells the name with a capital N.
     */
    public String getPackageName() {
        return packagename;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getPreCertNo() {
        return preCertNo;
    }

    public String getPreName() {
        return preName;
    }

    public String getThirdrcode() {
        return thirdrcode;
    }

    public String getStnServiceType() {
        return stnServiceType;
    }

    public String getWxLaunchminiAppid() {
        return wxLaunchminiAppid;
    }

    public String getRoutePage() {
        return routePage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in declaration order, from thirduid to routePage. A field added here must be read
        // at the same position in the Parcel constructor; otherwise every later field gets the
        // wrong value.
        dest.writeString(thirduid);
        dest.writeString(mobilephone);
        dest.writeString(syssource);
        dest.writeString(ccbpayscheme);
        dest.writeString(packagename);
        dest.writeString(orgCode);
        dest.writeString(preCertNo);
        dest.writeString(preName);
        dest.writeString(thirdrcode);
        dest.writeString(stnServiceType);
        dest.writeString(wxLaunchminiAppid);
        dest.writeString(routePage);
    }

    protected ThirdJumpInfo(Parcel in) {
        this.thirduid = in.readString();
        this.mobilephone = in.readString();
        this.syssource = in.readString();
        this.ccbpayscheme = in.readString();
        this.packagename = in.readString();
        this.orgCode = in.readString();
        this.preCertNo = in.readString();
        this.preName = in.readString();
        this.thirdrcode = in.readString();
        this.stnServiceType = in.readString();
        this.wxLaunchminiAppid = in.readString();
        this.routePage = in.readString();
    }

    /**
     * Must stay public static final and be named CREATOR; createFromParcel just delegates to the
     * Parcel constructor.
     */
    public static final Creator<ThirdJumpInfo> CREATOR = new Creator<ThirdJumpInfo>() {
        @Override
        public ThirdJumpInfo createFromParcel(Parcel source) {
            return new ThirdJumpInfo(source);
        }

        @Override
        public ThirdJumpInfo[] newArray(int size) {
            // Returns a new array of the given size whose slots are all null.
            return new ThirdJumpInfo[size];
        }
    };
}
