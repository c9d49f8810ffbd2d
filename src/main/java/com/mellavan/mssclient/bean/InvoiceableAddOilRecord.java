/*
 * Wraps msg, total and retCode around a list of DataBean entries, each describing one fuel sale
 * with its amounts, station, goods and invoicing status. Each entry is Parcelable and also carries
 * an ischecked flag that travels through the Parcel, so a selection made on an entry is kept when
 * it is passed between components. writeToParcel and the Parcel constructor must move the same 17
 * values in the same order.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * 可开票的加油信息bean
 */
public class InvoiceableAddOilRecord {

    private String msg;
    /**
     * Stored separately from data; nothing here ties it to the size of the list.
     */
    private int total;
    private int retCode;
    private List<DataBean> data;


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unlike the invoice history entries, this class has a public no-arg constructor, so entries
     * can be built with new and filled through setters.
     */
    public static class DataBean implements Parcelable {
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

        private String stationCode;
        private double couponAmt;
        private String orderNo;
        private double actualPrice;
        private double saleCount;
        private String errCause;
        private int isInvoiced;
        private String saleDate;
        private double invoicedAmt;
        private double tranAmt;
        private double discountsAmt;
        private String stationName;
        private String goodsCode;
        private String goodsName;
        private String unit;//单位
        private String tranTime;
        /**
         * Not part of the sale data itself; defaults to false and is carried through the Parcel as
         * a single byte, 1 for true and 0 for false.
         */
        private boolean ischecked;

        public DataBean() {
        }


        /**
         * Reads in write order, which differs from field declaration order: tranTime is read
         * before unit even though unit is declared first. Any reordering must change writeToParcel
         * the same way, or every later value is misread.
         */
        protected DataBean(Parcel in) {
            stationCode = in.readString();
            couponAmt = in.readDouble();
            orderNo = in.readString();
            actualPrice = in.readDouble();
            saleCount = in.readDouble();
            errCause = in.readString();
            isInvoiced = in.readInt();
            saleDate = in.readString();
            invoicedAmt = in.readDouble();
            tranAmt = in.readDouble();
            discountsAmt = in.readDouble();
            stationName = in.readString();
            goodsCode = in.readString();
            goodsName = in.readString();
            tranTime = in.readString();
            unit=in.readString();
            ischecked = in.readByte() != 0;
        }

        public boolean ischecked() {
            return ischecked;
        }

        public void setIschecked(boolean ischecked) {
            this.ischecked = ischecked;
        }

        /**
         * Returns an empty string when tranTime is null; the Parcel still carries the raw null.
         */
        public String getTranTime() {
            return tranTime == null ? "" : tranTime;
        }

        public void setTranTime(String tranTime) {
            this.tranTime = tranTime;
        }

        public String getStationCode() {
            return stationCode;
        }

        public void setStationCode(String stationCode) {
            this.stationCode = stationCode;
        }

        public double getCouponAmt() {
            return couponAmt;
        }

        public void setCouponAmt(double couponAmt) {
            this.couponAmt = couponAmt;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public double getActualPrice() {
            return actualPrice;
        }

        public void setActualPrice(double actualPrice) {
            this.actualPrice = actualPrice;
        }

        public double getSaleCount() {
            return saleCount;
        }

        public void setSaleCount(double saleCount) {
            this.saleCount = saleCount;
        }

        public String getErrCause() {
            return errCause;
        }

        public void setErrCause(String errCause) {
            this.errCause = errCause;
        }

        public int getIsInvoiced() {
            return isInvoiced;
        }

        public void setIsInvoiced(int isInvoiced) {
            this.isInvoiced = isInvoiced;
        }

        public String getSaleDate() {
            return saleDate;
        }

        public void setSaleDate(String saleDate) {
            this.saleDate = saleDate;
        }

        public double getInvoicedAmt() {
            return invoicedAmt;
        }

        public void setInvoicedAmt(double invoicedAmt) {
            this.invoicedAmt = invoicedAmt;
        }

        public double getTranAmt() {
            return tranAmt;
        }

        /**
         * Takes an int while the field and getTranAmt use double, so the value widens and anything
         * set here has no fractional part; setTranAmt(12) makes getTranAmt return 12.0. A
         * fractional amount can arrive only through the Parcel constructor.
         */
        public void setTranAmt(int tranAmt) {
            this.tranAmt = tranAmt;
        }

        public double getDiscountsAmt() {
            return discountsAmt;
        }

        public void setDiscountsAmt(double discountsAmt) {
            this.discountsAmt = discountsAmt;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getUnit() {
            // Falls back to L when unit is null or empty, since TextUtils.isEmpty checks both,
            // while writeToParcel writes the stored value unchanged and the fallback is applied
            // again after unparcelling.
            return TextUtils.isEmpty(unit)?"L":unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(stationCode);
            dest.writeDouble(couponAmt);
            dest.writeString(orderNo);
            dest.writeDouble(actualPrice);
            dest.writeDouble(saleCount);
            dest.writeString(errCause);
            dest.writeInt(isInvoiced);
            dest.writeString(saleDate);
            dest.writeDouble(invoicedAmt);
            dest.writeDouble(tranAmt);
            dest.writeDouble(discountsAmt);
            dest.writeString(stationName);
            dest.writeString(goodsCode);
            dest.writeString(goodsName);
            dest.writeString(tranTime);
            dest.writeString(unit);
            // The boolean goes out as one byte and the Parcel constructor turns any nonzero byte
            // back into true.
            dest.writeByte((byte) (ischecked ? 1 : 0));
        }
    }



}
