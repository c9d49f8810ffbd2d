/*
 * Parcelable holder for one fuel card's fields, all stored as strings. There are no setters, so
 * the fields are filled only by the Parcel constructor or by a mapper that reads fields by name,
 * such as card_no. BaseAddoilCardInfo carries a list of these, and Parcelable lets a single card
 * travel in an Intent or Bundle.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查询到的本人名下加油卡
 */
public class AddoilCardInfoNew implements Parcelable {

    private String card_no;
    private String cust_type;
    private String get_inv_type;
    private String imprest_acct;
    private String invoice_type;
    private String notoil_flag;
    private String open_date;
    private String phone;
    private String province;
    private String subcard_flag;
    /**
     * This balance is a String, unlike the int balance in BandedAddoilCardList.DataBean.
     */
    private String balance;

    /**
     * The no-argument constructor allows an instance to be created without a Parcel, for example
     * by a JSON mapper.
     */
    public AddoilCardInfoNew() {
    }

    public String getCard_no() {
        return card_no;
    }

    public String getCust_type() {
        return cust_type;
    }

    public String getGet_inv_type() {
        return get_inv_type;
    }

    public String getImprest_acct() {
        return imprest_acct;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public String getNotoil_flag() {
        return notoil_flag;
    }

    public String getOpen_date() {
        return open_date;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getSubcard_flag() {
        return subcard_flag;
    }

    public String getBalance() {
        return balance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores no field names, so this write order must match the read order in the
        // Parcel constructor exactly. A new field must go in at the same position in both, or
        // every later value lands in the wrong field.
        dest.writeString(card_no);
        dest.writeString(cust_type);
        dest.writeString(get_inv_type);
        dest.writeString(imprest_acct);
        dest.writeString(invoice_type);
        dest.writeString(notoil_flag);
        dest.writeString(open_date);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(subcard_flag);
        dest.writeString(balance);
    }

    /**
     * Reads the eleven strings in the same order they were written; it is protected, so other code
     * goes through CREATOR.
     */
    protected AddoilCardInfoNew(Parcel in) {
        this.card_no = in.readString();
        this.cust_type = in.readString();
        this.get_inv_type = in.readString();
        this.imprest_acct = in.readString();
        this.invoice_type = in.readString();
        this.notoil_flag = in.readString();
        this.open_date = in.readString();
        this.phone = in.readString();
        this.province = in.readString();
        this.subcard_flag = in.readString();
        this.balance = in.readString();
    }

    /**
     * The Parcelable contract requires a static field named CREATOR, which the framework uses to
     * rebuild instances and arrays.
     */
    public static final Creator<AddoilCardInfoNew> CREATOR = new Creator<AddoilCardInfoNew>() {
        @Override
        public AddoilCardInfoNew createFromParcel(Parcel source) {
            return new AddoilCardInfoNew(source);
        }

        @Override
        public AddoilCardInfoNew[] newArray(int size) {
            return new AddoilCardInfoNew[size];
        }
    };
}
