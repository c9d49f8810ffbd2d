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

    public ThirdJumpInfo() {
    }

    public String getThirduid() {
        return thirduid;
    }

    public void setThirduid(String thirduid) {
        this.thirduid = thirduid;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getSyssource() {
        return syssource;
    }

    public void setSyssource(String syssource) {
        this.syssource = syssource;
    }

    public String getCcbpayscheme() {
        return ccbpayscheme;
    }

    public void setCcbpayscheme(String ccbpayscheme) {
        this.ccbpayscheme = ccbpayscheme;
    }

    public String getPackageName() {
        return packagename;
    }

    public void setPackageName(String packagename) {
        this.packagename = packagename;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getPreCertNo() {
        return preCertNo;
    }

    public void setPreCertNo(String preCertNo) {
        this.preCertNo = preCertNo;
    }

    public String getPreName() {
        return preName;
    }

    public void setPreName(String preName) {
        this.preName = preName;
    }

    public String getThirdrcode() {
        return thirdrcode;
    }

    public void setThirdrcode(String thirdrcode) {
        this.thirdrcode = thirdrcode;
    }

    public String getStnServiceType() {
        return stnServiceType;
    }

    public void setStnServiceType(String stnServiceType) {
        this.stnServiceType = stnServiceType;
    }

    public String getWxLaunchminiAppid() {
        return wxLaunchminiAppid;
    }

    public void setWxLaunchminiAppid(String wxLaunchminiAppid) {
        this.wxLaunchminiAppid = wxLaunchminiAppid;
    }

    public String getRoutePage() {
        return routePage;
    }

    public void setRoutePage(String routePage) {
        this.routePage = routePage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    public static final Creator<ThirdJumpInfo> CREATOR = new Creator<ThirdJumpInfo>() {
        @Override
        public ThirdJumpInfo createFromParcel(Parcel source) {
            return new ThirdJumpInfo(source);
        }

        @Override
        public ThirdJumpInfo[] newArray(int size) {
            return new ThirdJumpInfo[size];
        }
    };
}
