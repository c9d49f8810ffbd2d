/*
 * Represents one trade record (amount, pay type, order and account ids, a start and end time,
 * voucher and account marks, trade type, merchant code, plus a trade type label and a dynamic
 * type) and moves it as a Parcelable. writeToParcel writes the int amount first, then strings and
 * longs in a fixed order ending with tradeTypeStr and dynamicType, and the protected Parcel
 * constructor reads the same order back. The two label getters replace null with "", while the
 * other getters and toString return the raw fields.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsumerInfo implements Parcelable {
    /**
     * amount : 30.0   交易金额  整数元
     * payType : 1  支付类型
     * sysUserCode : tn码
     * btradeNo : 订单号
     * startTime : 1514098800000  开始统计时间 起始12月  上个月月底下午五点
     * accVouchid : 1  交易单据标记
     * endTime : 1642579200000 结束时间
     * accMark : 1    帐单标记位
     * traflag : 2.1  版本
     * tradeType : OC  消费类别
     * mchCode : 商户号
     */
    private String dynamicType;
    private String tradeTypeStr;
    /**
     * The amount is an int and travels with writeInt, so only whole numbers are held and any
     * fractional part has to be dropped before setAmount.
     */
    private int amount;
    private String payType;
    private String sysUserCode;
    private String btradeNo;
    private String accId;
    /**
     * startTime and endTime are long because 13-digit values like the samples above are larger
     * than the int maximum of 2147483647; they travel with writeLong and readLong.
     */
    private long startTime;
    private String accVouchid;
    private long endTime;
    private String accMark;
    private String traflag;
    private String tradeType;
    private String mchCode;


    /**
     * Reads follow writeToParcel, not declaration order: dynamicType and tradeTypeStr are declared
     * first but read last, with tradeTypeStr read before dynamicType.
     */
    protected ConsumerInfo(Parcel in) {
        amount = in.readInt();
        payType = in.readString();
        sysUserCode = in.readString();
        btradeNo = in.readString();
        accId = in.readString();
        startTime = in.readLong();
        accVouchid = in.readString();
        endTime = in.readLong();
        accMark = in.readString();
        traflag = in.readString();
        tradeType = in.readString();
        mchCode = in.readString();
        tradeTypeStr = in.readString();
        dynamicType = in.readString();
    }

    public static final Creator<ConsumerInfo> CREATOR = new Creator<ConsumerInfo>() {
        @Override
        public ConsumerInfo createFromParcel(Parcel in) {
            return new ConsumerInfo(in);
        }

        @Override
        public ConsumerInfo[] newArray(int size) {
            return new ConsumerInfo[size];
        }
    };

    public String getDynamicType() {
        // Null becomes "", so a record parcelled without a dynamicType returns "" here rather than
        // null.
        return dynamicType == null ? "" : dynamicType;

    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public String getTradeTypeStr() {
        return tradeTypeStr == null ? "" : tradeTypeStr;

    }

    public void setTradeTypeStr(String tradeTypeStr) {
        this.tradeTypeStr = tradeTypeStr;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getSysUserCode() {
        return sysUserCode;
    }

    public void setSysUserCode(String sysUserCode) {
        this.sysUserCode = sysUserCode;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getAccVouchid() {
        return accVouchid;
    }

    public void setAccVouchid(String accVouchid) {
        this.accVouchid = accVouchid;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getAccMark() {
        return accMark;
    }

    public void setAccMark(String accMark) {
        this.accMark = accMark;
    }

    public String getTraflag() {
        return traflag;
    }

    public void setTraflag(String traflag) {
        this.traflag = traflag;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getMchCode() {
        return mchCode;
    }

    public void setMchCode(String mchCode) {
        this.mchCode = mchCode;
    }

    /**
     * Reads the fields directly, so the null-to-"" replacement in getDynamicType and
     * getTradeTypeStr does not apply here, and an unset field prints as "null".
     */
    @Override
    public String
    toString() {
        return "ConsumerInfo{" +
                "amount=" + amount +
                ", payType='" + payType + '\'' +
                ", sysUserCode='" + sysUserCode + '\'' +
                ", btradeNo='" + btradeNo + '\'' +
                ", accId='" + accId + '\'' +
                ", startTime=" + startTime +
                ", accVouchid='" + accVouchid + '\'' +
                ", endTime=" + endTime +
                ", accMark='" + accMark + '\'' +
                ", traflag='" + traflag + '\'' +
                ", tradeType='" + tradeType + '\'' +
                ", mchCode='" + mchCode + '\'' +
                ", tradeTypeStr='" + tradeTypeStr + '\'' +
                ", dynamicType='" + dynamicType + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any write added here must go at the same position in the Parcel constructor. For example, a
     * new string placed before amount would misalign every read that follows it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(amount);
        dest.writeString(payType);
        dest.writeString(sysUserCode);
        dest.writeString(btradeNo);
        dest.writeString(accId);
        dest.writeLong(startTime);
        dest.writeString(accVouchid);
        dest.writeLong(endTime);
        dest.writeString(accMark);
        dest.writeString(traflag);
        dest.writeString(tradeType);
        dest.writeString(mchCode);
        dest.writeString(tradeTypeStr);
        dest.writeString(dynamicType);
    }
}
