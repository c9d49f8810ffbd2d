/*
 * Wraps the bound fuel card list: retCode and msg report the result, and data holds one DataBean
 * per card. DataBean is Parcelable so a card can be passed to another component. Unlike the outer
 * class, it has setters for balance, bonus_bal, yhtotal, amounthigh and account, so callers can
 * change these after the list is loaded. Its writeToParcel and Parcel constructor must list the
 * fields in the same order and with the same types.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 已绑定的加油卡列表
 */
public class BandedAddoilCardList {

    /**
     * retCode is an int, so it reads 0 when the response leaves it out.
     */
    private int retCode;
    private String msg;
    private List<DataBean> data;

    public int getRetCode() {
        return retCode;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Stays null unless the response supplies a data array.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {

        private String cardno;
        private String province;
        private String provincename;
        private String phone;
        private String custType;
        private String subcardFlag;
        private String getInvType;
        private String invoiceType;
        private String imprestAcct;
        private String notoilFlag;
        private String openDate;
        /**
         * isdefault, balance, bonus_bal and yhtotal are ints, so each reads 0 when absent.
         */
        private int isdefault;
        private int balance;
        private int bonus_bal;
        private int yhtotal;
        private String amounthigh;
        /**
         * account has a setter but no getter; it still travels through the Parcel.
         */
        private String account;

        /**
         * The no-argument constructor allows an instance to be created without a Parcel, for
         * example by a JSON mapper.
         */
        public DataBean() {
        }

        public String getCardno() {
            return cardno;
        }

        public String getProvince() {
            return province;
        }

        public String getProvincename() {
            return provincename;
        }

        public String getPhone() {
            return phone;
        }

        public String getCustType() {
            return custType;
        }

        public String getSubcardFlag() {
            return subcardFlag;
        }

        public String getGetInvType() {
            return getInvType;
        }

        public String getInvoiceType() {
            return invoiceType;
        }

        public String getImprestAcct() {
            return imprestAcct;
        }

        public String getNotoilFlag() {
            return notoilFlag;
        }

        public String getOpenDate() {
            return openDate;
        }

        public int getIsdefault() {
            return isdefault;
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public int getBonus_bal() {
            return bonus_bal;
        }

        public void setBonus_bal(int bonus_bal) {
            this.bonus_bal = bonus_bal;
        }

        public int getYhtotal() {
            return yhtotal;
        }

        public void setYhtotal(int yhtotal) {
            this.yhtotal = yhtotal;
        }

        public String getAmounthigh() {
            return amounthigh;
        }

        public void setAmounthigh(String amounthigh) {
            this.amounthigh = amounthigh;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is eleven strings, then four ints, then two strings. The Parcel
            // constructor must read back exactly this sequence, because a shifted read silently
            // puts values into the wrong fields.
            dest.writeString(cardno);
            dest.writeString(province);
            dest.writeString(provincename);
            dest.writeString(phone);
            dest.writeString(custType);
            dest.writeString(subcardFlag);
            dest.writeString(getInvType);
            dest.writeString(invoiceType);
            dest.writeString(imprestAcct);
            dest.writeString(notoilFlag);
            dest.writeString(openDate);
            dest.writeInt(isdefault);
            dest.writeInt(balance);
            dest.writeInt(bonus_bal);
            dest.writeInt(yhtotal);
            dest.writeString(amounthigh);
            dest.writeString(account);
        }

        /**
         * Mirrors writeToParcel's order; it is protected, so instances come through CREATOR.
         */
        protected DataBean(Parcel in) {
            this.cardno = in.readString();
            this.province = in.readString();
            this.provincename = in.readString();
            this.phone = in.readString();
            this.custType = in.readString();
            this.subcardFlag = in.readString();
            this.getInvType = in.readString();
            this.invoiceType = in.readString();
            this.imprestAcct = in.readString();
            this.notoilFlag = in.readString();
            this.openDate = in.readString();
            this.isdefault = in.readInt();
            this.balance = in.readInt();
            this.bonus_bal = in.readInt();
            this.yhtotal = in.readInt();
            this.amounthigh = in.readString();
            this.account = in.readString();
        }

        /**
         * The Parcelable contract requires a static field named CREATOR for rebuilding single
         * instances and arrays.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
