/*
 * Holds a set of card, customer, tenant and user fields plus an int region and an int payLimitAmt,
 * and moves them between Android components as a Parcelable. writeToParcel flattens fifteen
 * strings and then the two ints, and the Parcel constructor, reached through CREATOR, reads them
 * back in exactly that sequence. The only constructor is protected and takes a Parcel, so outside
 * code gets instances from CREATOR or a subclass and then changes them through the setters.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BandedAddoilCardInfo implements Parcelable {
    /**
     * cardHolder : 持卡人姓名
     * cardTypeString : 卡类型描述
     * cardid : 卡号
     * cardno : 二维码
     * compNo : 公司描述
     * custType : 1
     * custTypeString : 个人类型描述
     * identitytype : 1
     * oilcardtype : 2
     * passwd : 密码
     * tenantid : 600
     */
    //充值限额
    private int payLimitAmt;
    //加油区域代码
    private int region;
    private String cardCustId;
    private String cardHolder;
    private String cardTypeString;
    private String cardid;
    private String cardno;
    private String certnum;
    private String compNo;
    /**
     * custType, identitytype and oilcardtype are strings even though the sample values above are
     * digits, so any check against them is a string comparison, such as "1".equals(getCustType()).
     */
    private String custType;
    private String custTypeString;
    private String identitytype;
    private String mobile;
    private String oilcardtype;
    private String passwd;
    private String tenantid;
    private String userid;

    /**
     * Reads follow writeToParcel's order, not declaration order: region and payLimitAmt are
     * declared first but read last. A field added or moved here without the same change in
     * writeToParcel shifts every later read; for example, swapping the two readInt calls would put
     * the payLimitAmt value into region.
     */
    protected BandedAddoilCardInfo(Parcel in) {
        cardCustId = in.readString();
        cardHolder = in.readString();
        cardTypeString = in.readString();
        cardid = in.readString();
        cardno = in.readString();
        certnum = in.readString();
        compNo = in.readString();
        custType = in.readString();
        custTypeString = in.readString();
        identitytype = in.readString();
        mobile = in.readString();
        oilcardtype = in.readString();
        passwd = in.readString();
        tenantid = in.readString();
        userid = in.readString();
        region = in.readInt();
        payLimitAmt = in.readInt();
    }

    /**
     * The Android framework finds this field by name to rebuild instances, so it has to stay
     * public static final and be named CREATOR.
     */
    public static final Creator<BandedAddoilCardInfo> CREATOR = new Creator<BandedAddoilCardInfo>() {
        @Override
        public BandedAddoilCardInfo createFromParcel(Parcel in) {
            return new BandedAddoilCardInfo(in);
        }

        @Override
        public BandedAddoilCardInfo[] newArray(int size) {
            return new BandedAddoilCardInfo[size];
        }
    };

    public int getPayLimitAmt() {
        return payLimitAmt;
    }

    public void setPayLimitAmt(int payLimitAmt) {
        this.payLimitAmt = payLimitAmt;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public String getCardCustId() {
        return cardCustId;
    }

    public void setCardCustId(String cardCustId) {
        this.cardCustId = cardCustId;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getCardTypeString() {
        return cardTypeString;
    }

    public void setCardTypeString(String cardTypeString) {
        this.cardTypeString = cardTypeString;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getCertnum() {
        return certnum;
    }

    public void setCertnum(String certnum) {
        this.certnum = certnum;
    }

    public String getCompNo() {
        return compNo;
    }

    public void setCompNo(String compNo) {
        this.compNo = compNo;
    }

    public String getCustType() {
        return custType;
    }

    public void setCustType(String custType) {
        this.custType = custType;
    }

    public String getCustTypeString() {
        return custTypeString;
    }

    public void setCustTypeString(String custTypeString) {
        this.custTypeString = custTypeString;
    }

    public String getIdentitytype() {
        return identitytype;
    }

    public void setIdentitytype(String identitytype) {
        this.identitytype = identitytype;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOilcardtype() {
        return oilcardtype;
    }

    public void setOilcardtype(String oilcardtype) {
        this.oilcardtype = oilcardtype;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor that needs special marshalling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored and every field is always written; Parcel.writeString accepts null, so an
     * unset string comes back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardCustId);
        dest.writeString(cardHolder);
        dest.writeString(cardTypeString);
        dest.writeString(cardid);
        dest.writeString(cardno);
        dest.writeString(certnum);
        dest.writeString(compNo);
        dest.writeString(custType);
        dest.writeString(custTypeString);
        dest.writeString(identitytype);
        dest.writeString(mobile);
        dest.writeString(oilcardtype);
        dest.writeString(passwd);
        dest.writeString(tenantid);
        dest.writeString(userid);
        dest.writeInt(region);
        dest.writeInt(payLimitAmt);
    }
}
