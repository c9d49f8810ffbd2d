/*
 * Holds a merged invoice-issuing result, a return code and a message, and is Parcelable so it can
 * be put into an Intent or Bundle. writeToParcel writes retCode and then msg, the protected
 * constructor reads them back in the same order, and CREATOR rebuilds instances from a Parcel.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MergeOpenInvoiceResultBean implements Parcelable {

    private int retCode;
    private String msg;

    public MergeOpenInvoiceResultBean() {
    }

    public int getRetCode() {
        return retCode;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor, int first and then string, or the
        // message would be read from the int's bytes.
        dest.writeInt(retCode);
        dest.writeString(msg);
    }

    protected MergeOpenInvoiceResultBean(Parcel in) {
        this.retCode = in.readInt();
        this.msg = in.readString();
    }

    public static final Creator<MergeOpenInvoiceResultBean> CREATOR = new Creator<MergeOpenInvoiceResultBean>() {
        @Override
        public MergeOpenInvoiceResultBean createFromParcel(Parcel source) {
            return new MergeOpenInvoiceResultBean(source);
        }

        @Override
        public MergeOpenInvoiceResultBean[] newArray(int size) {
            return new MergeOpenInvoiceResultBean[size];
        }
    };
}
