/*
 * Holds a list of trade records together with a message and an int return code. Only the nested
 * record type is Parcelable. The outer holder has no parcel form, so what can be handed between
 * components is the individual records, each writing and reading its twenty-one fields in one
 * fixed order. Apart from parcelling, values go in and out through plain getters and setters.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Has no parcel code of its own, so an instance cannot go into a Bundle or Intent as a Parcelable.
 * Only the elements of data can.
 */
public class RealtimeTradeRecordQuickPay {
    private String msg;
    private int retCode;
    /**
     * Null until setData runs. getData returns this same list, not a copy, so changes made through
     * it show up in this object.
     */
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One trade record of twenty-one fields: four doubles (listingPrice, vol, volSum, tranAmt),
     * two ints (isLock, dataSrc) and fifteen strings.
     */
    public static class DataBean implements Parcelable {

        private String companyCode;
        private double listingPrice;
        private String ttc;
        private String refuelStaffNo;
        private String gasName;
        private String tranNo;
        private String oilName;
        private String oilCode;
        /**
         * An int rather than a boolean, parcelled with writeInt, so any int value survives the
         * round trip, not just 0 and 1.
         */
        private int isLock;
        private double vol;
        private String tranTime;
        private double volSum;
        private String ctc;
        private String icOilCode;
        private String psamTtc;
        private String nozzleNo;
        private String tac;
        private double tranAmt;
        private String asn;
        private String icProvinceCode;
        private int dataSrc;

        /**
         * Reads in declaration order, which is the order writeToParcel writes. Doubles, ints and
         * strings each take their own read call, so a type mismatch at any position misreads that
         * field and every one after it. For example, reading listingPrice with readInt instead of
         * readDouble would leave ttc and all later fields reading from the wrong offset.
         */
        protected DataBean(Parcel in) {
            companyCode = in.readString();
            listingPrice = in.readDouble();
            ttc = in.readString();
            refuelStaffNo = in.readString();
            gasName = in.readString();
            tranNo = in.readString();
            oilName = in.readString();
            oilCode = in.readString();
            isLock = in.readInt();
            vol = in.readDouble();
            tranTime = in.readString();
            volSum = in.readDouble();
            ctc = in.readString();
            icOilCode = in.readString();
            psamTtc = in.readString();
            nozzleNo = in.readString();
            tac = in.readString();
            tranAmt = in.readDouble();
            asn = in.readString();
            icProvinceCode = in.readString();
            dataSrc = in.readInt();
        }

        /**
         * The parcel machinery finds this field by the name CREATOR to rebuild records, including
         * each element of a typed list.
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The four doubles go through writeDouble, so each comes back with the exact same bits: a
         * tranAmt written as 12.5 reads back as 12.5.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(companyCode);
            dest.writeDouble(listingPrice);
            dest.writeString(ttc);
            dest.writeString(refuelStaffNo);
            dest.writeString(gasName);
            dest.writeString(tranNo);
            dest.writeString(oilName);
            dest.writeString(oilCode);
            dest.writeInt(isLock);
            dest.writeDouble(vol);
            dest.writeString(tranTime);
            dest.writeDouble(volSum);
            dest.writeString(ctc);
            dest.writeString(icOilCode);
            dest.writeString(psamTtc);
            dest.writeString(nozzleNo);
            dest.writeString(tac);
            dest.writeDouble(tranAmt);
            dest.writeString(asn);
            dest.writeString(icProvinceCode);
            dest.writeInt(dataSrc);
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public double getListingPrice() {
            return listingPrice;
        }

        public void setListingPrice(double listingPrice) {
            this.listingPrice = listingPrice;
        }

        public String getTtc() {
            return ttc;
        }

        public void setTtc(String ttc) {
            this.ttc = ttc;
        }

        public String getRefuelStaffNo() {
            return refuelStaffNo;
        }

        public void setRefuelStaffNo(String refuelStaffNo) {
            this.refuelStaffNo = refuelStaffNo;
        }

        public String getGasName() {
            return gasName;
        }

        public void setGasName(String gasName) {
            this.gasName = gasName;
        }

        public String getTranNo() {
            return tranNo;
        }

        public void setTranNo(String tranNo) {
            this.tranNo = tranNo;
        }

        public String getOilName() {
            return oilName;
        }

        public void setOilName(String oilName) {
            this.oilName = oilName;
        }

        public String getOilCode() {
            return oilCode;
        }

        public void setOilCode(String oilCode) {
            this.oilCode = oilCode;
        }

        public int getIsLock() {
            return isLock;
        }

        public void setIsLock(int isLock) {
            this.isLock = isLock;
        }

        public double getVol() {
            return vol;
        }

        public void setVol(double vol) {
            this.vol = vol;
        }

        public String getTranTime() {
            return tranTime;
        }

        public void setTranTime(String tranTime) {
            this.tranTime = tranTime;
        }

        public double getVolSum() {
            return volSum;
        }

        public void setVolSum(double volSum) {
            this.volSum = volSum;
        }

        public String getCtc() {
            return ctc;
        }

        public void setCtc(String ctc) {
            this.ctc = ctc;
        }

        public String getIcOilCode() {
            return icOilCode;
        }

        public void setIcOilCode(String icOilCode) {
            this.icOilCode = icOilCode;
        }

        public String getPsamTtc() {
            return psamTtc;
        }

        public void setPsamTtc(String psamTtc) {
            this.psamTtc = psamTtc;
        }

        public String getNozzleNo() {
            return nozzleNo;
        }

        public void setNozzleNo(String nozzleNo) {
            this.nozzleNo = nozzleNo;
        }

        public String getTac() {
            return tac;
        }

        public void setTac(String tac) {
            this.tac = tac;
        }

        public double getTranAmt() {
            return tranAmt;
        }

        public void setTranAmt(double tranAmt) {
            this.tranAmt = tranAmt;
        }

        public String getAsn() {
            return asn;
        }

        public void setAsn(String asn) {
            this.asn = asn;
        }

        public String getIcProvinceCode() {
            return icProvinceCode;
        }

        public void setIcProvinceCode(String icProvinceCode) {
            this.icProvinceCode = icProvinceCode;
        }

        public int getDataSrc() {
            return dataSrc;
        }

        public void setDataSrc(int dataSrc) {
            this.dataSrc = dataSrc;
        }
    }
}
