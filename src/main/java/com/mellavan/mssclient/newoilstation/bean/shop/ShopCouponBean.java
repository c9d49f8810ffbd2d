/*
 * Holds one coupon's display and usage data (amounts, texts, validity, threshold, identifiers,
 * flags and a list of VcurrencyData entries) and passes it between Android components as a Parcel.
 * writeToParcel and the Parcel constructor both walk the fields in one fixed order that differs
 * from the declaration order. Booleans are packed as single bytes, the list is written through
 * VcurrencyData's own parcel methods, and the BigDecimal is written as a Serializable. The public
 * no-arg constructors let callers build instances and fill them with setters, while the CREATOR
 * factories rebuild instances through the Parcel constructors.
 */
package com.mellavan.mssclient.newoilstation.bean.shop;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

/**
 * 优惠券 实体
 */

public class ShopCouponBean implements Parcelable {


    /**
     * Amounts such as money and thresholdAmount are kept as strings, so any arithmetic needs
     * parsing first; only usableDenomination is numeric.
     */
    private String money;        // 面值
    private String moneyMessage; // 消息： 单位 面值 不与电子现金兼容
    private String shop;    // 加油站
    private String time;    // 有效期
    private String message; // 描述
    private String body; //划线价格的内容
    private String useThreshold;//使用门槛
    private String thresholdAmount;//门槛值
    /**
     * 使用门槛 有效期显示文字
     */
    private String rawData;

    /**
     * 优惠券 唯一标识
     */
    private String certicode;
    /**
     * 优惠券 类型 0可以作为支付方式，1不能
     */
    private String coupontype;
    /**
     * 兼容电子现金
     */
    private boolean isChick;

    private String remark;//设置 信息是否展开


    /**
     * Accessed through getVcurrencyDataList and setVcurrencyDataList. It may be null, and the
     * parcel round trip keeps null as null.
     */
    private List<VcurrencyData> vcurrencyData;


    public boolean isUsedWithCoin() {
        return usedWithCoin;
    }

    public void setUsedWithCoin(boolean useWithCoin) {
        this.usedWithCoin = useWithCoin;
    }

    /**
     * usedWithCoin and isFriends are declared after their accessors and are the last two bytes
     * written to the parcel.
     */
    private boolean usedWithCoin;//是否和画币兼容

    public boolean isFriends() {
        return isFriends;
    }

    public void setFriends(boolean friends) {
        isFriends = friends;
    }

    private boolean isFriends;//是否是好友券

    public List<VcurrencyData> getVcurrencyDataList() {
        return vcurrencyData;
    }

    public void setVcurrencyDataList(List<VcurrencyData> vcurrencyData) {
        this.vcurrencyData = vcurrencyData;
    }

    /**
     * The coupon's isadd is separate from each VcurrencyData's isadd. Both default to 0 and are
     * parceled independently.
     */
    public int getIsadd() {
        return isadd;
    }

    public void setIsadd(int isadd) {
        this.isadd = isadd;
    }

    private int isadd;

    public String getCoupontype() {
        return coupontype;
    }

    public void setCoupontype(String coupontype) {
        this.coupontype = coupontype;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public String getCerticode() {
        return certicode;
    }

    public void setCerticode(String certicode) {
        this.certicode = certicode;
    }


    public String getUseThreshold() {
        return useThreshold;
    }

    public void setUseThreshold(String useThreshold) {
        this.useThreshold = useThreshold;
    }

    public String getThresholdAmount() {
        return thresholdAmount;
    }

    public void setThresholdAmount(String thresholdAmount) {
        this.thresholdAmount = thresholdAmount;
    }

    /**
     * 是否兼容, 默认不兼容
     */
    public boolean isChick() {
        return isChick;
    }

    public void setChick(boolean chick) {
        isChick = chick;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }


    public ShopCouponBean() {
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoneyMessage() {
        return moneyMessage;
    }

    public void setMoneyMessage(String moneyMessage) {
        this.moneyMessage = moneyMessage;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * 线上券 0
     * 线下券 1
     **/
    private String couponRangeType;

    public String getCouponRangeType() {
        return couponRangeType;
    }

    public void setCouponRangeType(String couponRangeType) {
        this.couponRangeType = couponRangeType;
    }

    /**
     * Has no access modifier, so classes in the same package can read and write it directly
     * without the accessors.
     */
    String couponCode;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }


    private String overdue;

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    /**
     * Kept as BigDecimal so the amount keeps its exact decimal scale. Unlike the string amounts,
     * it is parceled with writeSerializable.
     */
    private BigDecimal usableDenomination;//可用金额

    public BigDecimal getUsableDenomination() {
        return usableDenomination;
    }

    public void setUsableDenomination(BigDecimal usableDenomination) {
        this.usableDenomination = usableDenomination;
    }


    /**
     * One entry of the coupon's list, with its own two-value parcel format: a string, then an int.
     */
    public static class VcurrencyData implements Parcelable {


        private String vcurrency; //面值
        private int isadd;

        public String getVcurrency() {
            return vcurrency;
        }

        public void setVcurrency(String vcurrency) {
            this.vcurrency = vcurrency;
        }

        public int getIsadd() {
            return isadd;
        }

        public void setIsadd(int isadd) {
            this.isadd = isadd;
        }

        public VcurrencyData() {

        }

        /**
         * Reads vcurrency, then isadd, matching writeToParcel below. The outer constructor calls
         * this through CREATOR for each list element.
         */
        protected VcurrencyData(Parcel in) {
            this.vcurrency = in.readString();
            this.isadd = in.readInt();
        }

        public static final Creator<VcurrencyData> CREATOR = new Creator<VcurrencyData>() {
            @Override
            public VcurrencyData createFromParcel(Parcel source) {
                VcurrencyData data = new VcurrencyData(source);
                return data;
            }

            @Override
            public VcurrencyData[] newArray(int size) {
                return new VcurrencyData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.vcurrency);
            dest.writeInt(this.isadd);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the coupon's wire order, and the Parcel constructor below must read the same
     * sequence. For example, couponRangeType, overdue and couponCode come after the list here,
     * even though they are declared elsewhere.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.money);
        dest.writeString(this.moneyMessage);
        dest.writeString(this.shop);
        dest.writeString(this.time);
        dest.writeString(this.message);
        dest.writeString(this.body);
        dest.writeString(this.useThreshold);
        dest.writeString(this.thresholdAmount);
        dest.writeString(this.rawData);
        dest.writeString(this.certicode);
        dest.writeString(this.coupontype);
        // Each boolean is written as one byte, 1 for true and 0 for false, and read back as byte
        // != 0.
        dest.writeByte(this.isChick ? (byte) 1 : (byte) 0);
        dest.writeString(this.remark);
        dest.writeTypedList(this.vcurrencyData);
        dest.writeString(this.couponRangeType);
        dest.writeString(this.overdue);
        dest.writeString(this.couponCode);
        // writeSerializable stores the BigDecimal using Java serialization, and a null value comes
        // back as null.
        dest.writeSerializable(this.usableDenomination);
        dest.writeInt(this.isadd);
        dest.writeByte(this.isFriends ? (byte) 1 : (byte) 0);
        dest.writeByte(this.usedWithCoin ? (byte) 1 : (byte) 0);
    }

    protected ShopCouponBean(Parcel in) {
        this.money = in.readString();
        this.moneyMessage = in.readString();
        this.shop = in.readString();
        this.time = in.readString();
        this.message = in.readString();
        this.body = in.readString();
        this.useThreshold = in.readString();
        this.thresholdAmount = in.readString();
        this.rawData = in.readString();
        this.certicode = in.readString();
        this.coupontype = in.readString();
        this.isChick = in.readByte() != 0;
        this.remark = in.readString();
        this.vcurrencyData = in.createTypedArrayList(VcurrencyData.CREATOR);
        this.couponRangeType = in.readString();
        this.overdue = in.readString();
        this.couponCode = in.readString();
        // The cast is needed because readSerializable returns Serializable. It holds because only
        // a BigDecimal or null is written at this position.
        this.usableDenomination = (BigDecimal) in.readSerializable();
        // isadd, isFriends and usedWithCoin are read last, matching the last three writes.
        this.isadd = in.readInt();
        this.isFriends = in.readByte() != 0;
        this.usedWithCoin = in.readByte() != 0;
    }

    /**
     * Must keep the exact name CREATOR for Android to rebuild a ShopCouponBean from a parcel.
     */
    public static final Parcelable.Creator<ShopCouponBean> CREATOR = new Parcelable.Creator<ShopCouponBean>() {
        @Override
        public ShopCouponBean createFromParcel(Parcel source) {
            return new ShopCouponBean(source);
        }

        @Override
        public ShopCouponBean[] newArray(int size) {
            return new ShopCouponBean[size];
        }
    };
}
