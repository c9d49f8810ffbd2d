/*
 * Represents a wallet account with its id, name, three long amounts and a list of per-entry
 * amounts, and is Parcelable so a whole account, list included, can be passed in one object.
 * writeToParcel writes the scalars in field order and then the typed list, and the protected
 * constructor reads that same sequence, rebuilding each list entry with AccountAmountBean.CREATOR.
 * Only id, amount and balance have setters, so just those three can be changed on an instance
 * after it is loaded.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 钱包账户, 金额单位为分
 */
public class MyAccountInfo implements Parcelable {

    private String accId;
    private String accName;
    private long amount;
    private long balance;
    private long frozeAmount;
    /**
     * Each entry is parcelled through its own CREATOR; the list may be null if the source had
     * none.
     */
    private List<AccountAmountBean> accountAmount;

    public MyAccountInfo() {
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getAccName() {
        return accName;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getFrozeAmount() {
        return frozeAmount;
    }

    public List<AccountAmountBean> getAccountAmount() {
        return accountAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accId);
        dest.writeString(accName);
        dest.writeLong(amount);
        dest.writeLong(balance);
        dest.writeLong(frozeAmount);
        // writeTypedList writes the size and then each element's own fields; a null list becomes a
        // null marker, which createTypedArrayList reads back as null.
        dest.writeTypedList(accountAmount);
    }

    protected MyAccountInfo(Parcel in) {
        this.accId = in.readString();
        this.accName = in.readString();
        this.amount = in.readLong();
        this.balance = in.readLong();
        this.frozeAmount = in.readLong();
        // This read must come last, after the three longs, mirroring writeToParcel; reading it
        // earlier would take the long values from list bytes.
        this.accountAmount = in.createTypedArrayList(AccountAmountBean.CREATOR);
    }

    public static final Creator<MyAccountInfo> CREATOR = new Creator<MyAccountInfo>() {
        @Override
        public MyAccountInfo createFromParcel(Parcel source) {
            return new MyAccountInfo(source);
        }

        @Override
        public MyAccountInfo[] newArray(int size) {
            return new MyAccountInfo[size];
        }
    };

    /**
     * One entry of accountAmount: a named amount and its frozen part, parcelled field by field
     * through its own CREATOR.
     */
    public static class AccountAmountBean implements Parcelable {

        private String accName;
        private long amount;
        /**
         * Unlike the account-level field, this frozen amount is an int, so it goes through
         * writeInt and readInt rather than the long calls.
         */
        private int frozeAmount;

        public AccountAmountBean() {
        }

        public String getAccName() {
            return accName;
        }

        public long getAmount() {
            return amount;
        }

        public int getFrozeAmount() {
            return frozeAmount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accName);
            dest.writeLong(amount);
            // Written as an int to match the field type; the constructor's readInt must stay in
            // this third position.
            dest.writeInt(frozeAmount);
        }

        protected AccountAmountBean(Parcel in) {
            this.accName = in.readString();
            this.amount = in.readLong();
            this.frozeAmount = in.readInt();
        }

        public static final Creator<AccountAmountBean> CREATOR = new Creator<AccountAmountBean>() {
            @Override
            public AccountAmountBean createFromParcel(Parcel source) {
                return new AccountAmountBean(source);
            }

            @Override
            public AccountAmountBean[] newArray(int size) {
                return new AccountAmountBean[size];
            }
        };
    }
}
