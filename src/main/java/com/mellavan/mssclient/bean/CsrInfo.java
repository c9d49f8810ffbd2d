/*
 * Holds one user's certificate, account and payment-option settings, plus the current device id,
 * front machine number and its change limits, as plain fields with getters and setters. Only
 * getOrgCode and getOrgName turn null into an empty string. Every other getter returns the field
 * unchanged, so int flags read 0 and strings read null until set.
 */
package com.mellavan.mssclient.bean;

public class CsrInfo {

    //表示是否确认支付
    private int isFreeConfirm;
    private String orgCode;
    private String orgName;
    //是否需要验脸
    private int isVeriFace;
    private String certNo;
    private long csrEffectDate;
    private String certType;
    private int freeAmount;
    private String sysUserCode;
    private String mobilePhone;
    private int isFreePwd;
    private String sysSource;
    private String name;
    //保存当前deviceId
    private String deviceId;
    //保存当前前台机器号
    private  String mchCode;
    //前台机器号切换次数
    private  int mchChangeCount;
    //切换前台机器号时间限制
    private  int mchChangeTimeLimit;
    //表示当前交易是否允许nfc加油
    private int isNfc;
    //表示用户证书信息
    private String csrSmy;

    /**
     * Returns "" instead of null, so callers can compare or concatenate without a null check.
     * setOrgCode(null) still stores null, and only this getter converts it.
     */
    public String getOrgCode() {
        return orgCode == null ? "":orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    /**
     * Same conversion as getOrgCode: an unset orgName reads back as "".
     */
    public String getOrgName() {
        return orgName == null ? "":orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getIsFreeConfirm() {
        return isFreeConfirm;
    }

    public void setIsFreeConfirm(int isFreeConfirm) {
        this.isFreeConfirm = isFreeConfirm;
    }

    public int getIsVeriFace() {
        return isVeriFace;
    }

    public void setIsVeriFace(int isVeriFace) {
        this.isVeriFace = isVeriFace;
    }

    /**
     * Unlike the two org getters, this getter and the remaining string getters return null when
     * the field was never set.
     */
    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public long getCsrEffectDate() {
        return csrEffectDate;
    }

    public void setCsrEffectDate(long csrEffectDate) {
        this.csrEffectDate = csrEffectDate;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public int getFreeAmount() {
        return freeAmount;
    }

    public void setFreeAmount(int freeAmount) {
        this.freeAmount = freeAmount;
    }

    /**
     * getcsrSmy/setcsrSmy and getCsrSmy/setCsrSmy read and write the same csrSmy field, so a value
     * set through either pair is visible through both.
     */
    public String getcsrSmy() {
        return csrSmy;
    }

    public void setcsrSmy(String csrSmy) {
        this.csrSmy = csrSmy;
    }

    public String getSysUserCode() {
        return sysUserCode;
    }

    public void setSysUserCode(String sysUserCode) {
        this.sysUserCode = sysUserCode;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public int getIsFreePwd() {
        return isFreePwd;
    }

    public void setIsFreePwd(int isFreePwd) {
        this.isFreePwd = isFreePwd;
    }

    public String getSysSource() {
        return sysSource;
    }

    public void setSysSource(String sysSource) {
        this.sysSource = sysSource;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getMchChangeCount() {
        return mchChangeCount;
    }

    /**
     * Stores the count as given. Nothing in this class increments it or compares it with
     * mchChangeTimeLimit.
     */
    public void setMchChangeCount(int count) {
        mchChangeCount = count;
    }

    public int getMchChangeTimeLimit() {
        return mchChangeTimeLimit;
    }

    public void setMchChangeTimeLimit(int time) {
        mchChangeTimeLimit = time;
    }

    public int getIsNfc() {
        return isNfc;
    }

    public void setIsNfc(int nfc) {
        isNfc = nfc;
    }

    public String getCsrSmy() {
        return csrSmy;
    }

    public void setCsrSmy(String smy) {
        csrSmy = smy;
    }
}
