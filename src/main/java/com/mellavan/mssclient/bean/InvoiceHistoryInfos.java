/*
 * Holds a page of invoice history: a msg, retCode and total alongside a list of DataBean entries,
 * each describing one issued invoice. Only DataBean implements Parcelable, so individual entries,
 * not the whole response, can be handed between Android components through a Parcel or Bundle.
 * Each entry is written by writeToParcel and rebuilt by CREATOR through the Parcel constructor,
 * and the two must read and write the same 22 values in the same order.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InvoiceHistoryInfos {

    private String msg;
    private int retCode;
    /**
     * Stored separately from data; nothing here ties it to data.size().
     */
    private int total;
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declares only the protected Parcel constructor, so Java generates no no-arg constructor and
     * code outside this package or a subclass cannot create an entry with new.
     */
    public static class DataBean  implements Parcelable {
        /**
         * Used by Parcel and Bundle to rebuild entries; createFromParcel delegates to the Parcel
         * constructor and newArray only allocates an array of nulls of the requested size.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        private String InvoiceCode;
        private String dataId;
        private int dataSrc;
        private String invoiceNumber;
        private String invoiceType;
        private String invoiceUrl;
        /**
         * The three amounts noTaxAmount, tax and taxAmount are doubles and travel through the
         * Parcel with readDouble and writeDouble at the 7th, 13th and 14th positions.
         */
        private double noTaxAmount;
        private String oriInvoiceCode;
        private String oriInvoiceNumber;
        private String printTime;
        private String stationCode;
        private String stationShortName;
        private double tax;
        private double taxAmount;
        private String taxBankAccount;
        private String taxBankName;
        private String taxName;
        private String taxPhone;
        private String tax_Addr;
        private String tax_Tariff;
        private String userId;
        private String drawType;


        /**
         * Reads values in exactly the order writeToParcel wrote them: two strings, an int, three
         * strings, a double, and so on. A Parcel stores no field names, so swapping two reads or
         * adding a field to only one side misaligns every value after that point.
         */
        protected DataBean(Parcel in) {
            InvoiceCode = in.readString();
            dataId = in.readString();
            dataSrc = in.readInt();
            invoiceNumber = in.readString();
            invoiceType = in.readString();
            invoiceUrl = in.readString();
            noTaxAmount = in.readDouble();
            oriInvoiceCode = in.readString();
            oriInvoiceNumber = in.readString();
            printTime = in.readString();
            stationCode = in.readString();
            stationShortName = in.readString();
            tax = in.readDouble();
            taxAmount = in.readDouble();
            taxBankAccount = in.readString();
            taxBankName = in.readString();
            taxName = in.readString();
            taxPhone = in.readString();
            tax_Addr = in.readString();
            tax_Tariff = in.readString();
            userId = in.readString();
            drawType = in.readString();
        }

        /**
         * Returns an empty string instead of null, unlike the other String getters in this class,
         * which return whatever was stored, including null.
         */
        public String getDrawType() {
            return drawType==null?"":drawType;
        }

        public void setDrawType(String drawType) {
            this.drawType = drawType;
        }

        public String getInvoiceCode() {
            return InvoiceCode;
        }

        public void setInvoiceCode(String InvoiceCode) {
            this.InvoiceCode = InvoiceCode;
        }

        public String getDataId() {
            return dataId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public int getDataSrc() {
            return dataSrc;
        }

        public void setDataSrc(int dataSrc) {
            this.dataSrc = dataSrc;
        }

        public String getInvoiceNumber() {
            return invoiceNumber;
        }

        public void setInvoiceNumber(String invoiceNumber) {
            this.invoiceNumber = invoiceNumber;
        }

        public String getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(String invoiceType) {
            this.invoiceType = invoiceType;
        }

        public String getInvoiceUrl() {
            return invoiceUrl;
        }

        public void setInvoiceUrl(String invoiceUrl) {
            this.invoiceUrl = invoiceUrl;
        }

        public double getNoTaxAmount() {
            return noTaxAmount;
        }

        public void setNoTaxAmount(double noTaxAmount) {
            this.noTaxAmount = noTaxAmount;
        }

        public String getOriInvoiceCode() {
            return oriInvoiceCode;
        }

        public void setOriInvoiceCode(String oriInvoiceCode) {
            this.oriInvoiceCode = oriInvoiceCode;
        }

        public String getOriInvoiceNumber() {
            return oriInvoiceNumber;
        }

        public void setOriInvoiceNumber(String oriInvoiceNumber) {
            this.oriInvoiceNumber = oriInvoiceNumber;
        }

        public String getPrintTime() {
            return printTime;
        }

        public void setPrintTime(String printTime) {
            this.printTime = printTime;
        }

        public String getStationCode() {
            return stationCode;
        }

        public void setStationCode(String stationCode) {
            this.stationCode = stationCode;
        }

        public String getStationShortName() {
            return stationShortName;
        }

        public void setStationShortName(String stationShortName) {
            this.stationShortName = stationShortName;
        }

        public double getTax() {
            return tax;
        }

        public void setTax(double tax) {
            this.tax = tax;
        }

        public double getTaxAmount() {
            return taxAmount;
        }

        public void setTaxAmount(double taxAmount) {
            this.taxAmount = taxAmount;
        }

        public String getTaxBankAccount() {
            return taxBankAccount;
        }

        public void setTaxBankAccount(String taxBankAccount) {
            this.taxBankAccount = taxBankAccount;
        }

        public String getTaxBankName() {
            return taxBankName;
        }

        public void setTaxBankName(String taxBankName) {
            this.taxBankName = taxBankName;
        }

        public String getTaxName() {
            return taxName;
        }

        public void setTaxName(String taxName) {
            this.taxName = taxName;
        }

        public String getTaxPhone() {
            return taxPhone;
        }

        public void setTaxPhone(String taxPhone) {
            this.taxPhone = taxPhone;
        }

        public String getTax_Addr() {
            return tax_Addr;
        }

        public void setTax_Addr(String tax_Addr) {
            this.tax_Addr = tax_Addr;
        }

        public String getTax_Tariff() {
            return tax_Tariff;
        }

        public void setTax_Tariff(String tax_Tariff) {
            this.tax_Tariff = tax_Tariff;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Returns 0 because no entry holds a file descriptor, the only content flag Parcelable
         * defines.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(InvoiceCode);
            dest.writeString(dataId);
            dest.writeInt(dataSrc);
            dest.writeString(invoiceNumber);
            dest.writeString(invoiceType);
            dest.writeString(invoiceUrl);
            dest.writeDouble(noTaxAmount);
            dest.writeString(oriInvoiceCode);
            dest.writeString(oriInvoiceNumber);
            dest.writeString(printTime);
            dest.writeString(stationCode);
            dest.writeString(stationShortName);
            dest.writeDouble(tax);
            dest.writeDouble(taxAmount);
            dest.writeString(taxBankAccount);
            dest.writeString(taxBankName);
            dest.writeString(taxName);
            dest.writeString(taxPhone);
            dest.writeString(tax_Addr);
            dest.writeString(tax_Tariff);
            dest.writeString(userId);
            dest.writeString(drawType);
        }
    }
}
