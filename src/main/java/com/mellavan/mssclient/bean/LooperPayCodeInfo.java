/*
 * Carries a pay-code polling result, a return code plus a nested type/value pair, and lets both
 * levels travel as Android Parcelables. The outer writeToParcel writes the int and then hands the
 * nested bean to writeParcelable, and each protected Parcel constructor reads its fields back in
 * exactly the order they were written. Each level has its own CREATOR, which Android calls to
 * rebuild instances from a Parcel.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 付款码轮询结果
 */
public class LooperPayCodeInfo implements Parcelable {

    private int retCode;
    private DataBean data;

    public LooperPayCodeInfo() {
    }

    public int getRetCode() {
        return retCode;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(retCode);
        // writeParcelable records the nested bean's class name before its fields, and a null data
        // is written as a null marker that readParcelable turns back into null.
        dest.writeParcelable(data, flags);
    }

    protected LooperPayCodeInfo(Parcel in) {
        this.retCode = in.readInt();
        // The class loader lets readParcelable resolve the class name stored by writeParcelable;
        // the int must be read before the bean to match the write order.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public static final Creator<LooperPayCodeInfo> CREATOR = new Creator<LooperPayCodeInfo>() {
        @Override
        public LooperPayCodeInfo createFromParcel(Parcel source) {
            return new LooperPayCodeInfo(source);
        }

        @Override
        public LooperPayCodeInfo[] newArray(int size) {
            return new LooperPayCodeInfo[size];
        }
    };

    public static class DataBean implements Parcelable {

        private String type;
        private String value;

        public DataBean() {
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Type is written before value, and the constructor below reads them in that order;
            // swapping either side would swap the two strings.
            dest.writeString(type);
            dest.writeString(value);
        }

        protected DataBean(Parcel in) {
            this.type = in.readString();
            this.value = in.readString();
        }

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
