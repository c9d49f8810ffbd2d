/*
 * Holds one order line's product id, text, picture, shop code, units, packingcoef, quantity and
 * sale price, and lets Android pass it between components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, because a parcel stores values only
 * by position. CREATOR is what Android uses to rebuild an instance from that stream.
 */
package com.mellavan.mssclient.newoilstation.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * One goods line of an order.
 */
public class OcOrderdetailsBean implements Parcelable {
    /**
     * A boxed Long, so the id may be null; writeValue and readValue below carry that null through
     * the parcel.
     */
    private Long id;
    private String productid;
    private String productdesc;
    private String productpic;
    private String shopCode;
    private String units;
    private int packingcoef;
    private int quantity;
    /**
     * BigDecimal keeps the exact price with its scale, e.g. 12.50 stays 12.50; Parcel has no
     * BigDecimal writer, so the price travels as text.
     */
    private BigDecimal saleprice;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public String getProductpic() {
        return productpic;
    }

    public void setProductpic(String productpic) {
        this.productpic = productpic;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public int getPackingcoef() {
        return packingcoef;
    }

    public void setPackingcoef(int packingcoef) {
        this.packingcoef = packingcoef;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getSaleprice() {
        return saleprice;
    }

    public void setSaleprice(BigDecimal saleprice) {
        this.saleprice = saleprice;
    }

    public OcOrderdetailsBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or moving a field on one side only
     * shifts every later read.
     */
    protected OcOrderdetailsBean(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        productid = in.readString();
        productdesc = in.readString();
        productpic = in.readString();
        shopCode = in.readString();
        units = in.readString();
        packingcoef = in.readInt();
        quantity = in.readInt();
        // Null text gives a null price; otherwise new BigDecimal parses the toString output back
        // to an equal value and scale, e.g. "12.50" to 12.50.
        String salepriceText = in.readString();
        saleprice = salepriceText == null ? null : new BigDecimal(salepriceText);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue rather than writeLong, so a null id is written with a type marker instead of
        // failing on unboxing.
        dest.writeValue(id);
        dest.writeString(productid);
        dest.writeString(productdesc);
        dest.writeString(productpic);
        dest.writeString(shopCode);
        dest.writeString(units);
        dest.writeInt(packingcoef);
        dest.writeInt(quantity);
        dest.writeString(saleprice == null ? null : saleprice.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this static CREATOR to unparcel instances; newArray supplies typed arrays.
     */
    public static final Creator<OcOrderdetailsBean> CREATOR = new Creator<OcOrderdetailsBean>() {
        @Override
        public OcOrderdetailsBean createFromParcel(Parcel in) {
            return new OcOrderdetailsBean(in);
        }

        @Override
        public OcOrderdetailsBean[] newArray(int size) {
            return new OcOrderdetailsBean[size];
        }
    };
}
