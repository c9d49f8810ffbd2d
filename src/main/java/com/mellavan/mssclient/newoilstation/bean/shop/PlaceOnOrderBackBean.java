/*
 * Holds the place-order reply and makes it Parcelable so it can travel between Android components,
 * such as in a Bundle. The outer object writes code and message, then nests DataBean with
 * writeParcelable. DataBean in turn writes its InvalidCommodity list with writeTypedList, and each
 * level reads back in the order it wrote. DataBean carries the new order's ids, the zeroPurchase
 * flag and the refused goods; each InvalidCommodity gives a skuCode, name, picture and stockStatus
 * code.
 */
package com.mellavan.mssclient.newoilstation.bean.shop;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of the place-order call: 200 placed, 201 and 202 some goods can no longer be sold.
 */
public class PlaceOnOrderBackBean implements Parcelable {
    /**
     * Primitive int, so a reply without a code reads 0, which none of the listed codes uses.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public PlaceOnOrderBackBean() {
    }

    /**
     * Reads an int, a String and a Parcelable in the same order writeToParcel writes them.
     */
    protected PlaceOnOrderBackBean(Parcel in) {
        code = in.readInt();
        message = in.readString();
        // DataBean's own class loader lets the parcel resolve the class name written before it; a
        // null written as data reads back null.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        // Writes DataBean's class name and then its fields, which is why the read side needs a
        // class loader.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaceOnOrderBackBean> CREATOR = new Creator<PlaceOnOrderBackBean>() {
        @Override
        public PlaceOnOrderBackBean createFromParcel(Parcel in) {
            return new PlaceOnOrderBackBean(in);
        }

        @Override
        public PlaceOnOrderBackBean[] newArray(int size) {
            return new PlaceOnOrderBackBean[size];
        }
    };

    /**
     * Parcelable itself so it can be nested inside the outer parcel.
     */
    public static class DataBean implements Parcelable {
        private String orderId;
        private String billno;
        private String userId;
        /**
         * False when unset, as a primitive boolean.
         */
        private boolean zeroPurchase;
        /**
         * Null when absent; the parcel code below keeps a null list null and an empty list empty.
         */
        private List<InvalidCommodity> invalidCommodity;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getBillno() {
            return billno;
        }

        public void setBillno(String billno) {
            this.billno = billno;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isZeroPurchase() {
            return zeroPurchase;
        }

        public void setZeroPurchase(boolean zeroPurchase) {
            this.zeroPurchase = zeroPurchase;
        }

        public List<InvalidCommodity> getInvalidCommodity() {
            return invalidCommodity;
        }

        public void setInvalidCommodity(List<InvalidCommodity> invalidCommodity) {
            this.invalidCommodity = invalidCommodity;
        }

        public DataBean() {
        }

        /**
         * Mirrors writeToParcel: three Strings, one byte, then the typed list.
         */
        protected DataBean(Parcel in) {
            orderId = in.readString();
            billno = in.readString();
            userId = in.readString();
            // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
            zeroPurchase = in.readByte() != 0;
            // Rebuilds each item with InvalidCommodity.CREATOR; a null list, written as length -1,
            // comes back null.
            invalidCommodity = in.createTypedArrayList(InvalidCommodity.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(orderId);
            dest.writeString(billno);
            dest.writeString(userId);
            dest.writeByte((byte) (zeroPurchase ? 1 : 0));
            // Writes the size and then each item through its own writeToParcel, so
            // InvalidCommodity's layout is part of this stream.
            dest.writeTypedList(invalidCommodity);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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
    }

    /**
     * A goods the order refused.
     */
    public static class InvalidCommodity implements Parcelable {
        private String skuCode;
        private String productName;
        private String productPic;
        /**
         * An int code; nothing here checks it against the listed values, so an unknown code passes
         * through as is.
         */
        private int stockStatus; // 1 售罄 2 下架 3 库存不足

        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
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

        public int getStockStatus() {
            return stockStatus;
        }

        public void setStockStatus(int stockStatus) {
            this.stockStatus = stockStatus;
        }

        public InvalidCommodity() {
        }

        /**
         * Reads three Strings and an int in the order writeToParcel writes them.
         */
        protected InvalidCommodity(Parcel in) {
            skuCode = in.readString();
            productName = in.readString();
            productPic = in.readString();
            stockStatus = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(skuCode);
            dest.writeString(productName);
            dest.writeString(productPic);
            dest.writeInt(stockStatus);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by createTypedArrayList in DataBean to rebuild each refused goods.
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
    }
}
