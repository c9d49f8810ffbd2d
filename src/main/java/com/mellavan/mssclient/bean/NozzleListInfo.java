/*
 * Models a nozzle-list reply: a return code, a message and a list of nozzles. Only the nested
 * DataBean is Parcelable, so single nozzles or lists of them can go into a Parcel but the whole
 * reply cannot. Each nozzle carries a select flag that, unlike its number and description, can be
 * set in memory.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 油枪列表
 */
public class NozzleListInfo {

    private int retCode;
    private String message;
    private List<DataBean> data;

    public int getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {

        private String nozzleNo;
        private String nozzleNoDesc;
        /**
         * The selection flag has getSelect rather than isSelect as its getter and is parcelled as
         * a byte.
         */
        private boolean select;

        public DataBean() {
        }

        public String getNozzleNo() {
            return nozzleNo;
        }

        public String getNozzleNoDesc() {
            return nozzleNoDesc;
        }

        public boolean getSelect() {
            return select;
        }

        /**
         * The only setter in the nozzle, so selection is the one field changed after loading.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nozzleNo);
            dest.writeString(nozzleNoDesc);
            // Select is written last as a byte, true as 1, and read back in the constructor with a
            // comparison to 0.
            dest.writeByte(select ? (byte) 1 : (byte) 0);
        }

        protected DataBean(Parcel in) {
            this.nozzleNo = in.readString();
            this.nozzleNoDesc = in.readString();
            // This read must stay third, after the two strings, to match writeToParcel.
            this.select = in.readByte() != 0;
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
