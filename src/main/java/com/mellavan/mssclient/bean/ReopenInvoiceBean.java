/*
 * Carries four strings between Android components as a Parcelable. A Parcel holds values by
 * position, not by name, so writeToParcel and the Parcel constructor must handle the fields in the
 * same order. CREATOR is how the platform rebuilds an instance.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReopenInvoiceBean implements Parcelable {

    private String custdrawinvoiceid;
    private String invoicecode;
    private String invoicnumber;
    private String taxamount;

    /**
     * Required because declaring the Parcel constructor removes the implicit no-arg one. Fields
     * start null and are set through the setters.
     */
    public ReopenInvoiceBean() {
    }

    public String getCustdrawinvoiceid() {
        return custdrawinvoiceid;
    }

    public void setCustdrawinvoiceid(String custdrawinvoiceid) {
        this.custdrawinvoiceid = custdrawinvoiceid;
    }

    public String getInvoicecode() {
        return invoicecode;
    }

    public void setInvoicecode(String invoicecode) {
        this.invoicecode = invoicecode;
    }

    public String getInvoicnumber() {
        return invoicnumber;
    }

    public void setInvoicnumber(String invoicnumber) {
        this.invoicnumber = invoicnumber;
    }

    public String getTaxamount() {
        return taxamount;
    }

    public void setTaxamount(String taxamount) {
        this.taxamount = taxamount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order custdrawinvoiceid, invoicecode, invoicnumber, taxamount. Swapping
        // two lines here without swapping the matching reads below would put each value into the
        // wrong field.
        dest.writeString(custdrawinvoiceid);
        dest.writeString(invoicecode);
        dest.writeString(invoicnumber);
        dest.writeString(taxamount);
    }

    protected ReopenInvoiceBean(Parcel in) {
        this.custdrawinvoiceid = in.readString();
        this.invoicecode = in.readString();
        this.invoicnumber = in.readString();
        this.taxamount = in.readString();
    }

    /**
     * Must stay public static final and be named CREATOR for the platform to find it.
     */
    public static final Creator<ReopenInvoiceBean> CREATOR = new Creator<ReopenInvoiceBean>() {
        @Override
        public ReopenInvoiceBean createFromParcel(Parcel source) {
            return new ReopenInvoiceBean(source);
        }

        @Override
        public ReopenInvoiceBean[] newArray(int size) {
            return new ReopenInvoiceBean[size];
        }
    };
}
