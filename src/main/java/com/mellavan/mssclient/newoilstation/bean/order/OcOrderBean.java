/*
 * Keeps one order's header as flat fields with no logic: each getter returns the field as stored
 * and each setter overwrites it. Codes such as ordertype and orderstatus are Strings, times are
 * Strings in the patterns noted beside them, and amounts are BigDecimal. Unset object fields stay
 * null while int and boolean fields read 0 and false, so an absent flag looks the same as a false
 * or zero one.
 */
package com.mellavan.mssclient.newoilstation.bean.order;

import java.math.BigDecimal;

/**
 * The head of an order: station, status, delivery, amounts and times.
 */
public class OcOrderBean {
    /**
     * Each of these numbers and ids is a String, so leading zeros survive and values are compared
     * as text.
     */
    private String orderid;
    private String billno;
    private String translateBillNo; // 物流单号
    private String userid;
    private String mobile;
    private String carno;
    /**
     * The codes are kept as text, so compare with "4".equals(ordertype), not against the int 4.
     */
    private String ordertype; // 1 到店自提 2 到店自提(计时) 3 扫码购 4 配送
    /**
     * orderstatus, pickuptype and paytype are also String codes, and their values are not checked
     * here.
     */
    private String orderstatus;
    private String pickuptype;
    private String paytype;
    private String paytypename;
    private String newInvoice;
    /**
     * newInvoice and againInvoice are Strings while isinvoice beside them is a boolean, so they
     * are read differently.
     */
    private String againInvoice;
    /**
     * A missing value reads false. Its getter is isIsinvoice because the JavaBeans boolean prefix
     * is put before the field name.
     */
    private boolean isinvoice;
    private String apptservicestatus;
    /**
     * An int, so an absent value reads 0.
     */
    private int urgentservice;
    /**
     * Station fields, kept apart from the delivery address fields below.
     */
    private String stncode;
    private String stnname;
    private String stnaddress;
    private String stnPhone;
    private String tenantid;
    /**
     * The delivery address in four parts, using district where AddressBean uses area.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    private String receiptname;
    /**
     * receiptname and receiptmobile are separate from mobile above, so the two numbers can differ.
     */
    private String receiptmobile;
    private String remark;
    /**
     * createdate and terminatedtime share a fixed-width, zero-padded pattern, so two full values
     * sort in time order even as plain text. Parsing them needs the pattern yyyy-MM-dd HH:mm:ss.
     */
    private String createdate; // yyyy-MM-dd HH:mm:ss
    /**
     * The time left to pay is terminatedtime minus the current time once both are parsed. A null
     * or shorter string fails to parse.
     */
    private String terminatedtime; // yyyy-MM-dd HH:mm:ss, the end of the time to pay
    /**
     * The appointment window bounds are Strings whose format this class leaves open.
     */
    private String begappointment;
    private String endappointment;
    /**
     * transdate and transtime carry no separators, unlike createdate. Joined, they form the
     * 14-character pattern yyyyMMddHHmmss, 8 plus 6 characters.
     */
    private String transdate; // yyyyMMdd
    private String transtime; // HHmmss
    /**
     * Amounts are BigDecimal and null when unset. BigDecimal.add throws NullPointerException on a
     * null argument, so a null discount has to be replaced, for example by BigDecimal.ZERO, before
     * summing.
     */
    private BigDecimal ydtotal;
    private BigDecimal fee;
    private BigDecimal coindiscount;
    private BigDecimal coupondiscount;
    private BigDecimal cashcoupondiscount;
    /**
     * Compare amounts with compareTo rather than equals, since equals also checks scale: 5.0 and
     * 5.00 are unequal by equals, while compareTo returns 0.
     */
    private BigDecimal sstotal;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getTranslateBillNo() {
        return translateBillNo;
    }

    public void setTranslateBillNo(String translateBillNo) {
        this.translateBillNo = translateBillNo;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getPickuptype() {
        return pickuptype;
    }

    public void setPickuptype(String pickuptype) {
        this.pickuptype = pickuptype;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPaytypename() {
        return paytypename;
    }

    public void setPaytypename(String paytypename) {
        this.paytypename = paytypename;
    }

    public String getNewInvoice() {
        return newInvoice;
    }

    public void setNewInvoice(String newInvoice) {
        this.newInvoice = newInvoice;
    }

    public String getAgainInvoice() {
        return againInvoice;
    }

    public void setAgainInvoice(String againInvoice) {
        this.againInvoice = againInvoice;
    }

    public boolean isIsinvoice() {
        return isinvoice;
    }

    public void setIsinvoice(boolean isinvoice) {
        this.isinvoice = isinvoice;
    }

    public String getApptservicestatus() {
        return apptservicestatus;
    }

    public void setApptservicestatus(String apptservicestatus) {
        this.apptservicestatus = apptservicestatus;
    }

    public int getUrgentservice() {
        return urgentservice;
    }

    public void setUrgentservice(int urgentservice) {
        this.urgentservice = urgentservice;
    }

    public String getStncode() {
        return stncode;
    }

    public void setStncode(String stncode) {
        this.stncode = stncode;
    }

    public String getStnname() {
        return stnname;
    }

    public void setStnname(String stnname) {
        this.stnname = stnname;
    }

    public String getStnaddress() {
        return stnaddress;
    }

    public void setStnaddress(String stnaddress) {
        this.stnaddress = stnaddress;
    }

    public String getStnPhone() {
        return stnPhone;
    }

    public void setStnPhone(String stnPhone) {
        this.stnPhone = stnPhone;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReceiptname() {
        return receiptname;
    }

    public void setReceiptname(String receiptname) {
        this.receiptname = receiptname;
    }

    public String getReceiptmobile() {
        return receiptmobile;
    }

    public void setReceiptmobile(String receiptmobile) {
        this.receiptmobile = receiptmobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getTerminatedtime() {
        return terminatedtime;
    }

    public void setTerminatedtime(String terminatedtime) {
        this.terminatedtime = terminatedtime;
    }

    public String getBegappointment() {
        return begappointment;
    }

    public void setBegappointment(String begappointment) {
        this.begappointment = begappointment;
    }

    public String getEndappointment() {
        return endappointment;
    }

    public void setEndappointment(String endappointment) {
        this.endappointment = endappointment;
    }

    public String getTransdate() {
        return transdate;
    }

    public void setTransdate(String transdate) {
        this.transdate = transdate;
    }

    public String getTranstime() {
        return transtime;
    }

    public void setTranstime(String transtime) {
        this.transtime = transtime;
    }

    public BigDecimal getYdtotal() {
        return ydtotal;
    }

    public void setYdtotal(BigDecimal ydtotal) {
        this.ydtotal = ydtotal;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    public BigDecimal getCoindiscount() {
        return coindiscount;
    }

    public void setCoindiscount(BigDecimal coindiscount) {
        this.coindiscount = coindiscount;
    }

    public BigDecimal getCoupondiscount() {
        return coupondiscount;
    }

    public void setCoupondiscount(BigDecimal coupondiscount) {
        this.coupondiscount = coupondiscount;
    }

    public BigDecimal getCashcoupondiscount() {
        return cashcoupondiscount;
    }

    public void setCashcoupondiscount(BigDecimal cashcoupondiscount) {
        this.cashcoupondiscount = cashcoupondiscount;
    }

    public BigDecimal getSstotal() {
        return sstotal;
    }

    public void setSstotal(BigDecimal sstotal) {
        this.sstotal = sstotal;
    }
}
