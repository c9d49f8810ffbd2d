/*
 * Collects the place-order request as setter-only fields: buyer, station and tenant ids, order and
 * pick-up choices, location and address, receiver, totals, discount and invoice choices, device
 * details, and lists of goods and coupons. There are no getters, so the values can only be read
 * back by reflection over the private fields, which makes each field's exact name part of the
 * body's shape. The nested CommoditysBean, OrderCoupons and OrderInvoice follow the same
 * setter-only pattern. Object fields stay null and primitives stay 0 or false until their setter
 * runs, so a body built without setIsinvoice holds isinvoice false.
 */
package com.mellavan.mssclient.newoilstation.bean.shop;

import java.math.BigDecimal;
import java.util.List;

/**
 * Request body of the place-order call (PLACE_AN_ORDER).
 */
public class PlaceOnOrderBean {
    /**
     * Buyer and station identity, all plain Strings with no format check here.
     */
    private String userid;
    private String name;
    private String mobile;
    private String identitycard;
    private String stncode;
    private String tenantId;
    /**
     * cardnumber and cardNo are two distinct fields that differ in case; setCardnumber and
     * setCardNo write different ones.
     */
    private String cardnumber;
    private String cardNo; // 车牌号
    /**
     * A String, so the listed codes are set as text such as "4", not as ints.
     */
    private String ordertype; // 1 到店自提 2 到店自提(计时) 3 扫码购 4 配送
    private String pickuptype;
    /**
     * pickupdate and pickuptimeid are raw Strings; nothing here checks a date format or that the
     * id exists.
     */
    private String pickupdate;
    private String pickuptimeid;
    private String optiontype;
    /**
     * Coordinates are held as Strings, so any text is accepted and no range check applies.
     */
    private String latitude;
    private String longitude;
    private String province;
    private String city;
    private String district;
    private String street;
    private String address;
    private String receiptname;
    private String receiptmobile;
    private boolean fromshoppingcart;
    /**
     * Nothing here ties sstotal or discountamount to the goods or coupon lists; the caller
     * computes both, and either stays null if never set.
     */
    private BigDecimal sstotal;
    private BigDecimal discountamount;
    /**
     * isUseYJB and isinvoice are primitives, so leaving setIsUseYJB or setIsinvoice uncalled
     * leaves them false.
     */
    private boolean isUseYJB;
    private boolean isinvoice;
    /**
     * invoiceId and orderInvoice are set independently of isinvoice; no setter here sets or clears
     * the others.
     */
    private String invoiceId;
    private OrderInvoice orderInvoice;
    private String remark;
    private String deviceid;
    private String mobilesystemversion;
    private String mobilemodel;
    private String appversion;
    private String transId;
    private String sysType;
    private String dataSource;
    /**
     * Null until set; a null list and an empty list are different values here.
     */
    private List<CommoditysBean> commoditys;
    private List<OrderCoupons> orderCoupons;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIdentitycard(String identitycard) {
        this.identitycard = identitycard;
    }

    public void setStncode(String stncode) {
        this.stncode = stncode;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setCardnumber(String cardnumber) {
        this.cardnumber = cardnumber;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public void setPickuptype(String pickuptype) {
        this.pickuptype = pickuptype;
    }

    public void setPickupdate(String pickupdate) {
        this.pickupdate = pickupdate;
    }

    public void setPickuptimeid(String pickuptimeid) {
        this.pickuptimeid = pickuptimeid;
    }

    public void setOptiontype(String optiontype) {
        this.optiontype = optiontype;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setReceiptname(String receiptname) {
        this.receiptname = receiptname;
    }

    public void setReceiptmobile(String receiptmobile) {
        this.receiptmobile = receiptmobile;
    }

    public void setFromshoppingcart(boolean fromshoppingcart) {
        this.fromshoppingcart = fromshoppingcart;
    }

    public void setSstotal(BigDecimal sstotal) {
        this.sstotal = sstotal;
    }

    public void setDiscountamount(BigDecimal discountamount) {
        this.discountamount = discountamount;
    }

    public void setIsUseYJB(boolean isUseYJB) {
        this.isUseYJB = isUseYJB;
    }

    public void setIsinvoice(boolean isinvoice) {
        this.isinvoice = isinvoice;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    /**
     * Stores the reference as given; passing null clears any earlier title.
     */
    public void setOrderInvoice(OrderInvoice orderInvoice) {
        this.orderInvoice = orderInvoice;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setMobilesystemversion(String mobilesystemversion) {
        this.mobilesystemversion = mobilesystemversion;
    }

    public void setMobilemodel(String mobilemodel) {
        this.mobilemodel = mobilemodel;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setSysType(String sysType) {
        this.sysType = sysType;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show in the body.
     */
    public void setCommoditys(List<CommoditysBean> commoditys) {
        this.commoditys = commoditys;
    }

    public void setOrderCoupons(List<OrderCoupons> orderCoupons) {
        this.orderCoupons = orderCoupons;
    }

    /**
     * One goods of the order.
     */
    public static class CommoditysBean {
        /**
         * An int here, while OcOrderdetailsBean keeps productid as a String, so moving a value
         * between them needs parsing or formatting.
         */
        private int productid;
        private String skuCode;
        /**
         * Primitive ints, 0 when unset; no range or sign check here.
         */
        private int packingcoef;
        private int quantity;
        /**
         * False unless set, as a primitive.
         */
        private boolean shoppingBag;
        /**
         * cartid and versionnumber are Strings, null when unset.
         */
        private String cartid;
        private String versionnumber;

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public void setPackingcoef(int packingcoef) {
            this.packingcoef = packingcoef;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setShoppingBag(boolean shoppingBag) {
            this.shoppingBag = shoppingBag;
        }

        public void setCartid(String cartid) {
            this.cartid = cartid;
        }

        public void setVersionnumber(String versionnumber) {
            this.versionnumber = versionnumber;
        }
    }

    /**
     * A chosen coupon (type 0) or cash voucher (type 1).
     */
    public static class OrderCoupons {
        private String couponcode;
        /**
         * A String, so the two types in the class note are set as text "0" or "1".
         */
        private String coupontype;

        public void setCouponcode(String couponcode) {
            this.couponcode = couponcode;
        }

        public void setCoupontype(String coupontype) {
            this.coupontype = coupontype;
        }
    }

    /**
     * The invoice title the order asks for.
     */
    public static class OrderInvoice {
        private String custinvid;
        /**
         * Primitive int, so an unset drawtype reads 0, the same as choosing the first listed code.
         */
        private int drawtype; // 0 个人 1 企业
        private String title;
        private String taxtariff;
        private String taxbankname;
        private String taxbankaccount;
        private String taxphone;
        private String taxaddr;
        /**
         * All text fields here stay null until set; email and the tax fields are not
         * format-checked.
         */
        private String email;

        public void setCustinvid(String custinvid) {
            this.custinvid = custinvid;
        }

        public void setDrawtype(int drawtype) {
            this.drawtype = drawtype;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTaxtariff(String taxtariff) {
            this.taxtariff = taxtariff;
        }

        public void setTaxbankname(String taxbankname) {
            this.taxbankname = taxbankname;
        }

        public void setTaxbankaccount(String taxbankaccount) {
            this.taxbankaccount = taxbankaccount;
        }

        public void setTaxphone(String taxphone) {
            this.taxphone = taxphone;
        }

        public void setTaxaddr(String taxaddr) {
            this.taxaddr = taxaddr;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
