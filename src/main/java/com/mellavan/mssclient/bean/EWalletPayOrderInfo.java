/*
 * Describes an e-wallet payment order: an amount, start and end times, several organisation,
 * merchant and account codes, and a list of VouchsBean entries that each carry their own amount
 * and account data. Both classes implement Parcelable. The order writes its voucher list with
 * writeTypedList, so reading the order back rebuilds the list through VouchsBean.CREATOR. toString
 * prints every field, including the list through each VouchsBean.toString.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The only declared constructor takes a Parcel, so Java provides no no-arg constructor. Within
 * this class, new instances come only from CREATOR, and the setters then change fields in place.
 */
public class EWalletPayOrderInfo implements Parcelable {

    /**
     * Stored as a long and parcelled with writeLong, so values beyond the int range survive the
     * round trip. The same holds for startTime and endTime.
     */
    private long amount;
    private String transactionOrgCode;
    private String mchCode;
    private String orgCode;
    private String btradeNo;
    private String accId;
    private long startTime;
    private long endTime;
    private String attach;
    private String orderid;
    private String nodeNo;
    private String transactionMchCode;
    private String tradeType;
    private String sysUserCode;
    private String traflag;
    private String btradeFlag;
    /**
     * May be null. writeTypedList writes a null marker and createTypedArrayList then returns null,
     * while an empty list comes back as a new empty list.
     */
    private List<VouchsBean> vouchs;

    /**
     * Field order follows writeToParcel, not the declarations above. amount comes first, then the
     * codes, with startTime and endTime read as longs between strings. Reading endTime before
     * attach, for instance, would shift every later field.
     */
    protected EWalletPayOrderInfo(Parcel in) {
        amount = in.readLong();
        nodeNo = in.readString();
        sysUserCode = in.readString();
        orderid = in.readString();
        transactionOrgCode = in.readString();
        traflag = in.readString();
        mchCode = in.readString();
        orgCode = in.readString();
        btradeNo = in.readString();
        accId = in.readString();
        btradeFlag = in.readString();
        startTime = in.readLong();
        attach = in.readString();
        endTime = in.readLong();
        transactionMchCode = in.readString();
        tradeType = in.readString();
        // Rebuilds the list through VouchsBean.CREATOR. For two vouchers it reads the count 2 and
        // then each voucher's six fields. It must stay the last read to match the writeTypedList
        // at the end of writeToParcel.
        vouchs = in.createTypedArrayList(VouchsBean.CREATOR);
    }

    /**
     * Android uses this field to rebuild orders from a Parcel. newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<EWalletPayOrderInfo> CREATOR = new Creator<EWalletPayOrderInfo>() {
        @Override
        public EWalletPayOrderInfo createFromParcel(Parcel in) {
            return new EWalletPayOrderInfo(in);
        }

        @Override
        public EWalletPayOrderInfo[] newArray(int size) {
            return new EWalletPayOrderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor read for read. Adding a field means adding it at the same position
     * in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(amount);
        dest.writeString(nodeNo);
        dest.writeString(sysUserCode);
        dest.writeString(orderid);
        dest.writeString(transactionOrgCode);
        dest.writeString(traflag);
        dest.writeString(mchCode);
        dest.writeString(orgCode);
        dest.writeString(btradeNo);
        dest.writeString(accId);
        dest.writeString(btradeFlag);
        dest.writeLong(startTime);
        dest.writeString(attach);
        dest.writeLong(endTime);
        dest.writeString(transactionMchCode);
        dest.writeString(tradeType);
        // Writes the list size and then each VouchsBean through its own writeToParcel.
        dest.writeTypedList(vouchs);
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getNodeNo() {
        return nodeNo;
    }

    public void setNodeNo(String nodeNo) {
        this.nodeNo = nodeNo;
    }

    public String getSysUserCode() {
        return sysUserCode;
    }

    public void setSysUserCode(String sysUserCode) {
        this.sysUserCode = sysUserCode;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getTransactionOrgCode() {
        return transactionOrgCode;
    }

    public void setTransactionOrgCode(String transactionOrgCode) {
        this.transactionOrgCode = transactionOrgCode;
    }

    public String getTraflag() {
        return traflag;
    }

    public void setTraflag(String traflag) {
        this.traflag = traflag;
    }

    public String getMchCode() {
        return mchCode;
    }

    public void setMchCode(String mchCode) {
        this.mchCode = mchCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getBtradeNo() {
        return btradeNo;
    }

    public void setBtradeNo(String btradeNo) {
        this.btradeNo = btradeNo;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getBtradeFlag() {
        return btradeFlag;
    }

    public void setBtradeFlag(String btradeFlag) {
        this.btradeFlag = btradeFlag;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTransactionMchCode() {
        return transactionMchCode;
    }

    public void setTransactionMchCode(String transactionMchCode) {
        this.transactionMchCode = transactionMchCode;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public List<VouchsBean> getVouchs() {
        return vouchs;
    }

    public void setVouchs(List<VouchsBean> vouchs) {
        this.vouchs = vouchs;
    }

    /**
     * Prints every field including vouchs. List.toString calls VouchsBean.toString on each entry,
     * and a null list prints as null.
     */
    @Override
    public String toString() {
        return "EWalletPayOrderInfo{" +
                "amount=" + amount +
                ", nodeNo='" + nodeNo + '\'' +
                ", sysUserCode='" + sysUserCode + '\'' +
                ", orderid='" + orderid + '\'' +
                ", transactionOrgCode='" + transactionOrgCode + '\'' +
                ", traflag='" + traflag + '\'' +
                ", mchCode='" + mchCode + '\'' +
                ", orgCode='" + orgCode + '\'' +
                ", btradeNo='" + btradeNo + '\'' +
                ", accId='" + accId + '\'' +
                ", btradeFlag='" + btradeFlag + '\'' +
                ", startTime=" + startTime +
                ", attach='" + attach + '\'' +
                ", endTime=" + endTime +
                ", transactionMchCode='" + transactionMchCode + '\'' +
                ", tradeType='" + tradeType + '\'' +
                ", vouchs=" + vouchs +
                '}';
    }

    /**
     * One voucher entry of the order, parcelled as a long amount followed by five strings.
     */
    public static class VouchsBean implements Parcelable {

        private long amount;
        private String traCode;
        private String accId;
        private String dynamicType;
        private String accMark;
        private String accMarkStr;

        /**
         * Reads amount as a long first and then the five strings, the order writeToParcel writes
         * them in.
         */
        protected VouchsBean(Parcel in) {
            amount = in.readLong();
            traCode = in.readString();
            accId = in.readString();
            dynamicType = in.readString();
            accMark = in.readString();
            accMarkStr = in.readString();
        }

        public static final Creator<VouchsBean> CREATOR = new Creator<VouchsBean>() {
            @Override
            public VouchsBean createFromParcel(Parcel in) {
                return new VouchsBean(in);
            }

            @Override
            public VouchsBean[] newArray(int size) {
                return new VouchsBean[size];
            }
        };

        public long getAmount() {
            return amount;
        }

        /**
         * Takes an int, which Java widens to the long field. A value set through this method
         * therefore stays within the int range, even though the parcel format carries a full long.
         */
        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getTraCode() {
            return traCode;
        }

        public void setTraCode(String traCode) {
            this.traCode = traCode;
        }

        public String getAccId() {
            return accId;
        }

        public void setAccId(String accId) {
            this.accId = accId;
        }

        public String getDynamicType() {
            return dynamicType;
        }

        public void setDynamicType(String dynamicType) {
            this.dynamicType = dynamicType;
        }

        public String getAccMark() {
            return accMark;
        }

        public void setAccMark(String accMark) {
            this.accMark = accMark;
        }

        public String getAccMarkStr() {
            return accMarkStr;
        }

        public void setAccMarkStr(String accMarkStr) {
            this.accMarkStr = accMarkStr;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(amount);
            dest.writeString(traCode);
            dest.writeString(accId);
            dest.writeString(dynamicType);
            dest.writeString(accMark);
            dest.writeString(accMarkStr);
        }

        /**
         * Called for each entry when the enclosing order's toString prints its vouchs list.
         */
        @Override
        public String toString() {
            return "VouchsBean{" +
                    "amount=" + amount +
                    ", traCode='" + traCode + '\'' +
                    ", accId='" + accId + '\'' +
                    ", dynamicType='" + dynamicType + '\'' +
                    ", accMark='" + accMark + '\'' +
                    ", accMarkStr='" + accMarkStr + '\'' +
                    '}';
        }
    }
}
