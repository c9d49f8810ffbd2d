/*
 * Moves a result made of an integer code, a message and a DataBean payload across Android Parcel
 * boundaries. Each Parcelable type writes its fields in writeToParcel and reads them back, in the
 * same sequence, in a protected Parcel constructor reached through its static CREATOR. DataBean
 * nests typed lists of CashCoupons, Coupons, InvalidCommodity and OrderPickUpDateList, and
 * OrderPickUpDateList nests TimeList, so parceling recurses down that tree. BigDecimal amounts
 * travel as strings, with empty ones written as "" and mapped back to null by readBigDecimal, and
 * booleans travel as "true"/"false" text parsed with Boolean.parseBoolean. Outside the parcel
 * code, every class is a plain getter/setter holder.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellavan.mssclient.newoilstation.util.EmptyUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * The outer parcel layout is code, message, then data; the constructor reads in that exact
 * sequence, and swapping any two entries on one side only would misread every field after them.
 */
public class ShopFillOrderBackBean implements Parcelable {


    /**
     * May be null: writeParcelable records a null and readParcelable then hands null back, so
     * getData can return null after a round trip.
     */
    private DataBean data;
    /**
     * Primitive, so a result whose code was never set parcels and reads back as 0 rather than as a
     * missing value.
     */
    private int code ;
    private String message;

    /**
     * Reached through CREATOR.createFromParcel; reads the three entries in the order writeToParcel
     * wrote them.
     */
    protected ShopFillOrderBackBean(Parcel in) {
        code = in.readInt();
        message = in.readString();
        // The class loader lets Parcel resolve the DataBean class name written by writeParcelable;
        // a loader that cannot see DataBean would make this read fail.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Android's Parcelable machinery looks this field up by name, so it must stay public, static
     * and named CREATOR for this class to be readable from a parcel.
     */
    public static final Creator<ShopFillOrderBackBean> CREATOR = new Creator<ShopFillOrderBackBean>() {
        @Override
        public ShopFillOrderBackBean createFromParcel(Parcel in) {
            return new ShopFillOrderBackBean(in);
        }

        @Override
        public ShopFillOrderBackBean[] newArray(int size) {
            // Only sizes an array of nulls for Parcel's typed-array reads; no element is built
            // here.
            return new ShopFillOrderBackBean[size];
        }
    };

    // Amounts are written as "" when empty; read those back as null
    private static BigDecimal readBigDecimal(Parcel in) {
        String value = in.readString();
        // readString gives null when null was written, so null and the "" marker both become null;
        // other text goes to new BigDecimal, e.g. "12.50" returns 12.50 with scale 2, and exponent
        // text such as "1E+3" from toString parses back to the same value and scale.
        return value == null || value.isEmpty() ? null : new BigDecimal(value);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written into the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Code goes first as an int, then the message string, then data; this sequence is the
        // contract with the Parcel constructor above.
        dest.writeInt(code);
        dest.writeString(message);
        // The flags are handed down to DataBean's writeToParcel, which does not use them.
        dest.writeParcelable(data, flags);
    }

    /**
     * Holds the order amounts, a default coupon selection, five usage flags, freight data and four
     * typed lists. After unparceling, an amount is null when it was empty on the writing side, and
     * a flag is false unless the text true came back.
     */
    public static class DataBean implements Parcelable{


        /**
         * These nine amounts are the first nine parcel entries, written and read in this
         * declaration order, each as a string.
         */
        private BigDecimal cashCouponDiscount;
        private BigDecimal couponDiscount;
        private BigDecimal discountAmount;
        private BigDecimal totalAmount;
        private BigDecimal sstotal;
        private BigDecimal yjbAvailableAmount;
        private BigDecimal yjbDiscount;
        private BigDecimal yjbTotalAmount;
        private BigDecimal yjbBackAmount;
        /**
         * Carried as a plain string and kept null when null, because writeString and readString
         * preserve null separately from "".
         */
        private String defaultSelectionCoupon;
        /**
         * Parceled as the text of String.valueOf rather than as an int, so this and the four flags
         * below each take one string entry in the layout.
         */
        private boolean defaultSelectionYJB;
        private List<CashCoupons> cashCoupons;
        private List<InvalidCommodity> invalidCommodity;
        private List<Coupons> coupons;

        /**
         * Like defaultSelectionYJB, each flag is read back with Boolean.parseBoolean, which
         * returns true only for the text true ignoring case; any other text, and null, gives
         * false.
         */
        private boolean cashCashUsed;
        private boolean cashCoinUsed;
        private boolean cashCouponUsed;
        private boolean couponCoinUsed;

        /**
         * Parceled as the sixteenth entry, after the five flags rather than beside the other
         * amounts, using the same ""-for-empty encoding.
         */
        private BigDecimal freightfee;
        private String freeshippinginfo; //邮费文案描述
        /**
         * Last entry in DataBean's parcel layout, after the coupons list.
         */
        private List<OrderPickUpDateList> orderPickUpDateList;

        /**
         * Called only from CREATOR.createFromParcel below.
         */
        protected DataBean(Parcel in) {
            // This read order must match writeToParcel entry for entry: nine amounts,
            // defaultSelectionCoupon, five flags, freightfee, freeshippinginfo, four lists. It differs from
            // declaration order, so add or move a field on both sides together.
            cashCouponDiscount = readBigDecimal(in);
            couponDiscount = readBigDecimal(in);
            discountAmount = readBigDecimal(in);
            totalAmount = readBigDecimal(in);
            sstotal = readBigDecimal(in);
            yjbAvailableAmount = readBigDecimal(in);
            yjbDiscount = readBigDecimal(in);
            yjbTotalAmount = readBigDecimal(in);
            yjbBackAmount = readBigDecimal(in);
            defaultSelectionCoupon = in.readString();
            // String.valueOf wrote "true" or "false", so only that text restores true; an empty or
            // null entry here reads as false.
            defaultSelectionYJB = Boolean.parseBoolean(in.readString());
            cashCashUsed = Boolean.parseBoolean(in.readString());
            cashCoinUsed = Boolean.parseBoolean(in.readString());
            cashCouponUsed = Boolean.parseBoolean(in.readString());
            couponCoinUsed = Boolean.parseBoolean(in.readString());

            // Freight fee is read here, after the flags, because writeToParcel writes it at that
            // same position.
            freightfee = readBigDecimal(in);
            freeshippinginfo = in.readString();
            // createTypedArrayList returns null when writeTypedList was given a null list, and
            // otherwise builds each element through that type's CREATOR, keeping element order.
            cashCoupons = in.createTypedArrayList(CashCoupons.CREATOR);
            invalidCommodity = in.createTypedArrayList(InvalidCommodity.CREATOR);
            coupons = in.createTypedArrayList(Coupons.CREATOR);
            orderPickUpDateList = in.createTypedArrayList(OrderPickUpDateList.CREATOR);

        }



        public String getFreeshippinginfo() {
            return freeshippinginfo;
        }

        public void setFreeshippinginfo(String freeshippinginfo) {
            this.freeshippinginfo = freeshippinginfo;
        }

        public BigDecimal getFreightfee() {
            return freightfee;
        }

        public void setFreightfee(BigDecimal freightfee) {
            this.freightfee = freightfee;
        }

        public List<OrderPickUpDateList> getOrderPickUpDateList() {
            return orderPickUpDateList;
        }

        public void setOrderPickUpDateList(List<OrderPickUpDateList> orderPickUpDateList) {
            this.orderPickUpDateList = orderPickUpDateList;
        }

        /**
         * Used by the outer class's readParcelable, which finds this field after reading
         * DataBean's class name from the parcel.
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

        public boolean isCashCashUsed() {
            return cashCashUsed;
        }

        public void setCashCashUsed(boolean cashCashUsed) {
            this.cashCashUsed = cashCashUsed;
        }

        public boolean isCashCoinUsed() {
            return cashCoinUsed;
        }

        public void setCashCoinUsed(boolean cashCoinUsed) {
            this.cashCoinUsed = cashCoinUsed;
        }

        public boolean isCashCouponUsed() {
            return cashCouponUsed;
        }

        public void setCashCouponUsed(boolean cashCouponUsed) {
            this.cashCouponUsed = cashCouponUsed;
        }

        public boolean isCouponCoinUsed() {
            return couponCoinUsed;
        }

        public void setCouponCoinUsed(boolean couponCoinUsed) {
            this.couponCoinUsed = couponCoinUsed;
        }

        public BigDecimal getCashCouponDiscount() {
            return cashCouponDiscount;
        }

        public void setCashCouponDiscount(BigDecimal cashCouponDiscount) {
            this.cashCouponDiscount = cashCouponDiscount;
        }

        public BigDecimal getCouponDiscount() {
            return couponDiscount;
        }

        public void setCouponDiscount(BigDecimal couponDiscount) {
            this.couponDiscount = couponDiscount;
        }

        public BigDecimal getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(BigDecimal discountAmount) {
            this.discountAmount = discountAmount;
        }

        public BigDecimal getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(BigDecimal totalAmount) {
            this.totalAmount = totalAmount;
        }

        public BigDecimal getSstotal() {
            return sstotal;
        }

        public void setSstotal(BigDecimal sstotal) {
            this.sstotal = sstotal;
        }

        public BigDecimal getYjbAvailableAmount() {
            return yjbAvailableAmount;
        }

        public void setYjbAvailableAmount(BigDecimal yjbAvailableAmount) {
            this.yjbAvailableAmount = yjbAvailableAmount;
        }

        public BigDecimal getYjbDiscount() {
            return yjbDiscount;
        }

        public void setYjbDiscount(BigDecimal yjbDiscount) {
            this.yjbDiscount = yjbDiscount;
        }

        public BigDecimal getYjbTotalAmount() {
            return yjbTotalAmount;
        }

        public void setYjbTotalAmount(BigDecimal yjbTotalAmount) {
            this.yjbTotalAmount = yjbTotalAmount;
        }

        public BigDecimal getYjbBackAmount() {
            return yjbBackAmount;
        }

        public void setYjbBackAmount(BigDecimal yjbBackAmount) {
            this.yjbBackAmount = yjbBackAmount;
        }

        public List<CashCoupons> getCashCoupons() {
            return cashCoupons;
        }

        public void setCashCoupons(List<CashCoupons> cashCoupons) {
            this.cashCoupons = cashCoupons;
        }

        public boolean isDefaultSelectionYJB() {
            return defaultSelectionYJB;
        }

        public void setDefaultSelectionYJB(boolean defaultSelectionYJB) {
            this.defaultSelectionYJB = defaultSelectionYJB;
        }

        public List<InvalidCommodity> getInvalidCommodity() {
            return invalidCommodity;
        }

        public void setInvalidCommodity(List<InvalidCommodity> invalidCommodity) {
            this.invalidCommodity = invalidCommodity;
        }

        public String getDefaultSelectionCoupon() {
            return defaultSelectionCoupon;
        }

        public void setDefaultSelectionCoupon(String defaultSelectionCoupon) {
            this.defaultSelectionCoupon = defaultSelectionCoupon;
        }

        public List<Coupons> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<Coupons> coupons) {
            this.coupons = coupons;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // An amount that EmptyUtils.isEmpty reports as empty goes out as ""; any other goes
            // out as its toString, e.g. 0.50 as "0.50". readBigDecimal on the reading side turns
            // "" back into null.
            dest.writeString(EmptyUtils.isEmpty(cashCouponDiscount)?"":cashCouponDiscount.toString());
            dest.writeString(EmptyUtils.isEmpty(couponDiscount)?"":couponDiscount.toString());
            dest.writeString(EmptyUtils.isEmpty(discountAmount)?"":discountAmount.toString());
            dest.writeString(EmptyUtils.isEmpty(totalAmount)?"":totalAmount.toString());
            dest.writeString(EmptyUtils.isEmpty(sstotal)?"":sstotal.toString());
            dest.writeString(EmptyUtils.isEmpty(yjbAvailableAmount)?"":yjbAvailableAmount.toString());
            dest.writeString(EmptyUtils.isEmpty(yjbDiscount)?"":yjbDiscount.toString());
            dest.writeString(EmptyUtils.isEmpty(yjbTotalAmount)?"":yjbTotalAmount.toString());
            dest.writeString(EmptyUtils.isEmpty(yjbBackAmount)?"":yjbBackAmount.toString());
            // Written as-is, null included, so the reader gets null back rather than an empty
            // string.
            dest.writeString(defaultSelectionCoupon);
            // Booleans go out as "true" or "false" text to match the Boolean.parseBoolean reads;
            // changing one side to writeInt without the other would shift every later entry.
            dest.writeString(String.valueOf(defaultSelectionYJB));
            dest.writeString(String.valueOf(cashCashUsed));
            dest.writeString(String.valueOf(cashCoinUsed));
            dest.writeString(String.valueOf(cashCouponUsed));
            dest.writeString(String.valueOf(couponCoinUsed));
            // Shares the amount encoding; it follows the flags here because the constructor reads
            // it at that position.
            dest.writeString(EmptyUtils.isEmpty(freightfee)?"":freightfee.toString());
            dest.writeString(freeshippinginfo);
            // writeTypedList writes the size, or -1 for a null list, then each element through its
            // own writeToParcel; the four calls must stay in the order the constructor reads them.
            dest.writeTypedList(cashCoupons);
            dest.writeTypedList(invalidCommodity);
            dest.writeTypedList(coupons);
            dest.writeTypedList(orderPickUpDateList);
        }


    }


    /**
     * A coupon entry with eight text fields, two BigDecimal amounts and one flag. Like Coupons, it
     * has a public no-argument constructor next to the Parcel one, so it can be built empty and
     * filled through its setters.
     */
    public static class CashCoupons implements Parcelable {

        /**
         * prsentNum and consuAmount use the enclosing class's ""-for-empty amount encoding and are
         * parceled after the eight strings, not in declaration order.
         */
        BigDecimal prsentNum;
        String rechargePwd;
        String buCode;
        String title;
        String endTime;
        String beginTime;
        String presentName;
        String endString;
        String recordString;
        BigDecimal consuAmount;
        /**
         * Travels as "true"/"false" text and is the last entry in this class's layout.
         */
        private boolean usedWithCoin;

        public CashCoupons() {
        }

        /**
         * Reads eight strings, then two amounts, then the flag, matching writeToParcel below
         * rather than the field declaration order.
         */
        protected CashCoupons(Parcel in) {
            rechargePwd = in.readString();
            title = in.readString();
            presentName = in.readString();
            endString = in.readString();
            recordString = in.readString();
            buCode = in.readString();
            beginTime = in.readString();
            endTime = in.readString();
            // readBigDecimal is private to ShopFillOrderBackBean but callable here because a
            // nested class shares its enclosing class's private access.
            prsentNum = readBigDecimal(in);
            consuAmount = readBigDecimal(in);
            // A missing or unexpected string reads as false here, as with DataBean's flags.
            usedWithCoin = Boolean.parseBoolean(in.readString());
        }


        public boolean isUsedWithCoin() {
            return usedWithCoin;
        }

        public void setUsedWithCoin(boolean usedWithCoin) {
            this.usedWithCoin = usedWithCoin;
        }

        /**
         * Used by DataBean's createTypedArrayList call to rebuild each element of the cashCoupons
         * list.
         */
        public static final Creator<CashCoupons> CREATOR = new Creator<CashCoupons>() {
            @Override
            public CashCoupons createFromParcel(Parcel in) {
                return new CashCoupons(in);
            }

            @Override
            public CashCoupons[] newArray(int size) {
                return new CashCoupons[size];
            }
        };


        public String getTitle() {
            return title;
        }

        public String getRechargePwd() {
            return rechargePwd;
        }

        public void setRechargePwd(String rechargePwd) {
            this.rechargePwd = rechargePwd;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPresentName() {
            return presentName;
        }

        public void setPresentName(String presentName) {
            this.presentName = presentName;
        }

        public BigDecimal getPrsentNum() {
            return prsentNum;
        }

        public void setPrsentNum(BigDecimal prsentNum) {
            this.prsentNum = prsentNum;
        }

        public String getEndString() {
            return endString;
        }

        public void setEndString(String endString) {
            this.endString = endString;
        }

        public String getRecordString() {
            return recordString;
        }

        public void setRecordString(String recordString) {
            this.recordString = recordString;
        }

        public String getBuCode() {
            return buCode;
        }

        public void setBuCode(String buCode) {
            this.buCode = buCode;
        }


        public BigDecimal getConsuAmount() {
            return consuAmount;
        }

        public void setConsuAmount(BigDecimal consuAmount) {
            this.consuAmount = consuAmount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The layout is rechargePwd, title, presentName, endString, recordString, buCode,
            // beginTime, endTime, prsentNum, consuAmount, usedWithCoin; that sequence, not
            // declaration order, is the contract with the Parcel constructor.
            dest.writeString(rechargePwd);
            dest.writeString(title);
            dest.writeString(presentName);
            dest.writeString(endString);
            dest.writeString(recordString);
            dest.writeString(buCode);
            dest.writeString(beginTime);
            dest.writeString(endTime);
            // Amounts that EmptyUtils.isEmpty reports as empty go out as "", which readBigDecimal
            // turns back into null.
            dest.writeString(EmptyUtils.isEmpty(prsentNum)?"":prsentNum.toString());
            dest.writeString(EmptyUtils.isEmpty(consuAmount)?"":consuAmount.toString());
            dest.writeString(String.valueOf(usedWithCoin));
        }
    }


    /**
     * Same fields and parcel layout as CashCoupons plus an isfriends flag written just before
     * usedWithCoin. Reading a CashCoupons parcel entry with Coupons.CREATOR would therefore
     * consume one string entry too many.
     */
    public static class Coupons implements Parcelable {

        BigDecimal prsentNum;
        String rechargePwd;
        String buCode;
        String title;
        String endTime;
        String beginTime;
        String presentName;
        String endString;
        String recordString;
        BigDecimal consuAmount;
        private boolean usedWithCoin;
        /**
         * In the parcel, isfriends is the eleventh entry and usedWithCoin the twelfth, both as
         * "true"/"false" text.
         */
        private boolean isfriends;

        public Coupons() {
        }

        public boolean isUsedWithCoin() {
            return usedWithCoin;
        }

        public void setUsedWithCoin(boolean usedWithCoin) {
            this.usedWithCoin = usedWithCoin;
        }

        public boolean isIsfriends() {
            return isfriends;
        }

        public void setIsfriends(boolean isfriends) {
            this.isfriends = isfriends;
        }

        /**
         * Reads in writeToParcel's order; isfriends comes before usedWithCoin here even though
         * usedWithCoin is declared first.
         */
        protected Coupons(Parcel in) {
            rechargePwd = in.readString();
            title = in.readString();
            presentName = in.readString();
            endString = in.readString();
            recordString = in.readString();
            buCode = in.readString();
            beginTime = in.readString();
            endTime = in.readString();
            // Empty or null amount strings come back as null through the enclosing class's
            // readBigDecimal.
            prsentNum = readBigDecimal(in);
            consuAmount = readBigDecimal(in);
            // These two reads must stay in this order, since both entries are strings and swapping
            // them would silently swap the flags instead of failing.
            isfriends = Boolean.parseBoolean(in.readString());
            usedWithCoin = Boolean.parseBoolean(in.readString());
        }

        /**
         * Used by DataBean's createTypedArrayList call to rebuild each element of the coupons
         * list.
         */
        public static final Creator<Coupons> CREATOR = new Creator<Coupons>() {
            @Override
            public Coupons createFromParcel(Parcel in) {
                return new Coupons(in);
            }

            @Override
            public Coupons[] newArray(int size) {
                return new Coupons[size];
            }
        };


        public String getTitle() {
            return title;
        }

        public String getRechargePwd() {
            return rechargePwd;
        }

        public void setRechargePwd(String rechargePwd) {
            this.rechargePwd = rechargePwd;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPresentName() {
            return presentName;
        }

        public void setPresentName(String presentName) {
            this.presentName = presentName;
        }

        public BigDecimal getPrsentNum() {
            return prsentNum;
        }

        public void setPrsentNum(BigDecimal prsentNum) {
            this.prsentNum = prsentNum;
        }

        public String getEndString() {
            return endString;
        }

        public void setEndString(String endString) {
            this.endString = endString;
        }

        public String getRecordString() {
            return recordString;
        }

        public void setRecordString(String recordString) {
            this.recordString = recordString;
        }

        public String getBuCode() {
            return buCode;
        }

        public void setBuCode(String buCode) {
            this.buCode = buCode;
        }


        public BigDecimal getConsuAmount() {
            return consuAmount;
        }

        public void setConsuAmount(BigDecimal consuAmount) {
            this.consuAmount = consuAmount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same eight-string prefix as CashCoupons, so the string order must stay aligned with
            // this class's own constructor.
            dest.writeString(rechargePwd);
            dest.writeString(title);
            dest.writeString(presentName);
            dest.writeString(endString);
            dest.writeString(recordString);
            dest.writeString(buCode);
            dest.writeString(beginTime);
            dest.writeString(endTime);
            dest.writeString(EmptyUtils.isEmpty(prsentNum) ? "" : prsentNum.toString());
            dest.writeString(EmptyUtils.isEmpty(consuAmount) ? "" : consuAmount.toString());
            // isfriends goes before usedWithCoin, matching the constructor's read order.
            dest.writeString(String.valueOf(isfriends));
            dest.writeString(String.valueOf(usedWithCoin));
        }
    }

// 不可用商品信息
    public static class InvalidCommodity implements Parcelable {

        /**
         * Parceled as one string, one int, three strings, then three ints; the read side must use
         * the same typed calls in the same order, because an int and a string take different forms
         * in the parcel.
         */
        private String hisensecoding;
        /**
         * Being primitive ints, lowStock, stock, quantity and stockStatus have no null state; an
         * unset one is 0 both in memory and after a round trip.
         */
        private int lowStock;
        private String productId;
        private String productName;
        private String productPic;
        private int stock;
        private int quantity;
        private int stockStatus;

        /**
         * Mirrors writeToParcel call for call, including the readInt calls between the strings.
         */
        protected InvalidCommodity(Parcel in) {
            hisensecoding = in.readString();
            lowStock = in.readInt();
            productId = in.readString();
            productName = in.readString();
            productPic = in.readString();
            stock = in.readInt();
            quantity = in.readInt();
            stockStatus = in.readInt();
        }

        /**
         * Used by DataBean's createTypedArrayList call to rebuild each element of the
         * invalidCommodity list.
         */
        public static final Creator<InvalidCommodity> CREATOR = new Creator<InvalidCommodity>() {
            @Override
            public InvalidCommodity createFromParcel(Parcel in) {
                return new InvalidCommodity(in);
            }

            @Override
            public InvalidCommodity[] newArray(int size) {
                return new InvalidCommodity[size];
            }
        };

        public String getHisensecoding() {
            return hisensecoding;
        }

        public void setHisensecoding(String hisensecoding) {
            this.hisensecoding = hisensecoding;
        }

        public int getLowStock() {
            return lowStock;
        }

        public void setLowStock(int lowStock) {
            this.lowStock = lowStock;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductPic() {
            return productPic;
        }

        public void setProductPic(String productPic) {
            this.productPic = productPic;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int getStockStatus() {
            return stockStatus;
        }

        public void setStockStatus(int stockStatus) {
            this.stockStatus = stockStatus;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any reorder here must be made in the constructor too, or ints would be read as
            // strings and the rest of the parcel would misalign.
            dest.writeString(hisensecoding);
            dest.writeInt(lowStock);
            dest.writeString(productId);
            dest.writeString(productName);
            dest.writeString(productPic);
            dest.writeInt(stock);
            dest.writeInt(quantity);
            dest.writeInt(stockStatus);
        }
    }

    /**
     * One date entry with three strings and a nested list of TimeList slots; parceling recurses
     * into TimeList through writeTypedList and TimeList.CREATOR.
     */
    public static class OrderPickUpDateList implements Parcelable {

        private String dateDescribe;
        private String date;
        private String dateString;
        /**
         * May be null; a null list comes back as null from createTypedArrayList, not as an empty
         * list.
         */
        private List<TimeList> timeList;

        public String getDateDescribe() {
            return dateDescribe;
        }

        public void setDateDescribe(String dateDescribe) {
            this.dateDescribe = dateDescribe;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDateString() {
            return dateString;
        }

        public void setDateString(String dateString) {
            this.dateString = dateString;
        }

        public List<TimeList> getTimeList() {
            return timeList;
        }

        public void setTimeList(List<TimeList> timeList) {
            this.timeList = timeList;
        }

        /**
         * The three strings come first and the list last, matching writeToParcel.
         */
        protected OrderPickUpDateList(Parcel in) {
            dateDescribe = in.readString();
            date = in.readString();
            dateString = in.readString();
            timeList = in.createTypedArrayList(TimeList.CREATOR);
        }

        /**
         * Used by DataBean's createTypedArrayList call to rebuild each element of the
         * orderPickUpDateList list.
         */
        public static final Creator<OrderPickUpDateList> CREATOR = new Creator<OrderPickUpDateList>() {
            @Override
            public OrderPickUpDateList createFromParcel(Parcel in) {
                return new OrderPickUpDateList(in);
            }

            @Override
            public OrderPickUpDateList[] newArray(int size) {
                return new OrderPickUpDateList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dateDescribe);
            dest.writeString(date);
            dest.writeString(dateString);
            // Each TimeList writes its own five strings inside this entry, so this list must stay
            // after the three date strings.
            dest.writeTypedList(timeList);
        }

        /**
         * A time slot of five strings, all parceled with writeString in declaration order, so a
         * new field needs its write and read appended at the same position on both sides.
         */
        public static class TimeList implements Parcelable {

            private String beginTime;
            private String endTime;
            private String serviceInfo;
            private String timeString;
            private String pickupTimeId;//取件id

            public String getPickupTimeId() {
                return pickupTimeId;
            }

            public void setPickupTimeId(String pickupTimeId) {
                this.pickupTimeId = pickupTimeId;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getServiceInfo() {
                return serviceInfo;
            }

            public void setServiceInfo(String serviceInfo) {
                this.serviceInfo = serviceInfo;
            }

            public String getTimeString() {
                return timeString;
            }

            public void setTimeString(String timeString) {
                this.timeString = timeString;
            }

            /**
             * Reads the five strings in writeToParcel's order; a null written for any of them
             * comes back as null.
             */
            protected TimeList(Parcel in) {
                beginTime = in.readString();
                endTime = in.readString();
                serviceInfo = in.readString();
                timeString = in.readString();
                pickupTimeId = in.readString();
            }

            /**
             * Used by OrderPickUpDateList's createTypedArrayList call to rebuild each slot of
             * timeList.
             */
            public static final Creator<TimeList> CREATOR = new Creator<TimeList>() {
                @Override
                public TimeList createFromParcel(Parcel in) {
                    return new TimeList(in);
                }

                @Override
                public TimeList[] newArray(int size) {
                    return new TimeList[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order beginTime, endTime, serviceInfo, timeString, pickupTimeId is the
                // contract with the Parcel constructor above.
                dest.writeString(beginTime);
                dest.writeString(endTime);
                dest.writeString(serviceInfo);
                dest.writeString(timeString);
                dest.writeString(pickupTimeId);
            }
        }
    }
}
