/*
 * Response wrapper with retCode and a list of DataBean entries. Each entry carries name, certtype,
 * provname and systhirduid and is Parcelable, so one entry can be passed to another component. The
 * outer class itself is not Parcelable.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 手机号名下的钱包账户
 */
public class CsrsmyByMobilephoneInfo {

    private int retCode;
    private List<DataBean> data;

    public int getRetCode() {
        return retCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {

        private String name;
        /**
         * certtype is an int code that reads 0 when the response leaves it out.
         */
        private int certtype;
        private String provname;
        private String systhirduid;

        public DataBean() {
        }

        public String getName() {
            return name;
        }

        public int getCerttype() {
            return certtype;
        }

        public String getProvname() {
            return provname;
        }

        public String getSysthirduid() {
            return systhirduid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes string, int, string, string; the Parcel constructor reads the same sequence,
            // and a mismatch would shift values into the wrong fields.
            dest.writeString(name);
            dest.writeInt(certtype);
            dest.writeString(provname);
            dest.writeString(systhirduid);
        }

        protected DataBean(Parcel in) {
            this.name = in.readString();
            this.certtype = in.readInt();
            this.provname = in.readString();
            this.systhirduid = in.readString();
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
