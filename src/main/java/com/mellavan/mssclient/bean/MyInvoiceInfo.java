/*
 * Holds one invoice title: invoice and draw type codes, a default marker, the name, tax number,
 * address, phone, bank name and account, email, and a check flag. Besides the id, only the check
 * flag has a setter, so it is the one piece of state meant to change in memory after loading.
 * writeToParcel and the protected constructor handle the twelve fields in the same order, with
 * check parcelled last as a byte.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发票抬头
 */
public class MyInvoiceInfo implements Parcelable {

    private String custinvId;
    private int invoiceType;
    private int drawType;
    private int isDefault;
    private String taxName;
    private String taxTariff;
    private String taxAddr;
    private String taxPhone;
    private String taxBankName;
    private String taxBankAccount;
    private String email;
    /**
     * Parcelled as one byte; any nonzero byte reads back as true.
     */
    private boolean check;

    public MyInvoiceInfo() {
    }

    public String getCustinvId() {
        return custinvId;
    }

    /**
     * Lets an id be attached to an instance after it is built.
     */
    public void setCustinvId(String custinvId) {
        this.custinvId = custinvId;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public int getDrawType() {
        return drawType;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getTaxName() {
        return taxName;
    }

    public String getTaxTariff() {
        return taxTariff;
    }

    public String getTaxAddr() {
        return taxAddr;
    }

    public String getTaxPhone() {
        return taxPhone;
    }

    public String getTaxBankName() {
        return taxBankName;
    }

    public String getTaxBankAccount() {
        return taxBankAccount;
    }

    public String getEmail() {
        return email;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(custinvId);
        dest.writeInt(invoiceType);
        dest.writeInt(drawType);
        dest.writeInt(isDefault);
        dest.writeString(taxName);
        dest.writeString(taxTariff);
        dest.writeString(taxAddr);
        dest.writeString(taxPhone);
        dest.writeString(taxBankName);
        dest.writeString(taxBankAccount);
        dest.writeString(email);
        // The boolean is written as a byte, true as 1 and false as 0.
        dest.writeByte(check ? (byte) 1 : (byte) 0);
    }

    protected MyInvoiceInfo(Parcel in) {
        this.custinvId = in.readString();
        this.invoiceType = in.readInt();
        this.drawType = in.readInt();
        this.isDefault = in.readInt();
        this.taxName = in.readString();
        this.taxTariff = in.readString();
        this.taxAddr = in.readString();
        this.taxPhone = in.readString();
        this.taxBankName = in.readString();
        this.taxBankAccount = in.readString();
        this.email = in.readString();
        // Reads the byte written last; comparing with 0 turns it back into the boolean.
        this.check = in.readByte() != 0;
    }

    public static final Creator<MyInvoiceInfo> CREATOR = new Creator<MyInvoiceInfo>() {
        @Override
        public MyInvoiceInfo createFromParcel(Parcel source) {
            return new MyInvoiceInfo(source);
        }

        @Override
        public MyInvoiceInfo[] newArray(int size) {
            return new MyInvoiceInfo[size];
        }
    };
}
