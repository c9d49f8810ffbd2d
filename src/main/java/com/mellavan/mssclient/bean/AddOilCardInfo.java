/*
 * Carries one card record with customer, identity and status details, and lets it pass between
 * Android components as a Parcelable. writeToParcel flattens thirteen fields into a Parcel, and
 * the protected Parcel constructor, reached through CREATOR, rebuilds them in the same order, so
 * the two lists must stay in step. isSelected lives only in memory: it is never written, so a
 * rebuilt copy always starts with it false.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddOilCardInfo implements Parcelable {

    private String cardCustId;
    private String cardNo;
    private String cardTypeString;
    private String certnum;
    private String compNo;
    private String custType;
    private String custTypeString;
    private String identitytype;
    private String mobile;
    private boolean status;
    private String tenantid;
    /**
     * Declared before userid but written and read after it; the parcel order, not the field order,
     * is what the two sides must agree on.
     */
    private String cardHolder;


    private String userid;
    /**
     * Not part of writeToParcel or the Parcel constructor, so its value is lost on each parcel
     * round trip.
     */
    private boolean isSelected;

    public AddOilCardInfo(){}

    /**
     * Reads in the exact order writeToParcel writes: nine strings, the status byte, then tenantid,
     * userid and cardHolder. Swapping two string reads would put each value into the wrong field
     * without any error.
     */
    protected AddOilCardInfo(Parcel in) {
        cardCustId = in.readString();
        cardNo = in.readString();
        cardTypeString = in.readString();
        certnum = in.readString();
        compNo = in.readString();
        custType = in.readString();
        custTypeString = in.readString();
        identitytype = in.readString();
        mobile = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        status = in.readByte() != 0;
        tenantid = in.readString();
        userid = in.readString();
        cardHolder = in.readString();
    }

    public String getCardHolder() {
        // Unlike the other getters, this one turns a null holder into an empty string, so callers
        // can use the result without a null check; the field itself stays null.
        if (this.cardHolder == null){
            return "";
        }
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Android looks up this static field by name to unparcel the class; createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of the given size with every slot
     * null.
     */
    public static final Creator<AddOilCardInfo> CREATOR = new Creator<AddOilCardInfo>() {
        @Override
        public AddOilCardInfo createFromParcel(Parcel in) {
            return new AddOilCardInfo(in);
        }

        @Override
        public AddOilCardInfo[] newArray(int size) {
            return new AddOilCardInfo[size];
        }
    };

    public String getCardCustId() {
        return cardCustId;
    }

    public void setCardCustId(String cardCustId) {
        this.cardCustId = cardCustId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardTypeString() {
        return cardTypeString;
    }

    public void setCardTypeString(String cardTypeString) {
        this.cardTypeString = cardTypeString;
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

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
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

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardCustId);
        dest.writeString(cardNo);
        dest.writeString(cardTypeString);
        dest.writeString(certnum);
        dest.writeString(compNo);
        dest.writeString(custType);
        dest.writeString(custTypeString);
        dest.writeString(identitytype);
        dest.writeString(mobile);
        // The boolean goes out as one byte, 1 for true and 0 for false, matching the readByte
        // check in the constructor.
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(tenantid);
        dest.writeString(userid);
        dest.writeString(cardHolder);
    }
}
