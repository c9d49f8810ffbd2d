/*
 * Holds one refund application as plain fields with getters and setters: return and order numbers,
 * user, time, reason text, type and status codes, a shop's name, address and phone, the total,
 * three flags, and the goods lines. The codes are kept as Strings, so they must be compared with
 * equals against text such as "1", not as numbers. The goods reuse OcOrderdetailsBean, so orders
 * and refunds share one line type. The class itself implements neither Parcelable nor
 * Serializable, unlike its goods lines.
 */
package com.mellavan.mssclient.newoilstation.bean.refund;

import com.mellavan.mssclient.newoilstation.bean.order.OcOrderdetailsBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * One refund (after-sale) application: its order, goods, reason, amount and shop.
 */
public class RefundDetailsBean {
    private String returnbillno;
    private String billno;
    private String userid;
    private String carno;
    /**
     * Kept as raw text; nothing here parses it or checks its format.
     */
    private String createtime;
    private String returncause;
    /**
     * Compare with "1".equals(returntype); == would compare String references, not values.
     */
    private String returntype; // 0 退款 1 退货退款
    /**
     * orderstatus/ordertype and ocorderstatus/ocordertype are separate String pairs; nothing here
     * links them or checks one against the other.
     */
    private String orderstatus;
    private String ordertype;
    private String ocorderstatus;
    private String ocordertype;
    private String stnname;
    private String mdaddress;
    private String mdphone;
    /**
     * Null when absent. Compare with compareTo, since equals also weighs scale: 10.0 and 10.00
     * differ by equals, but compareTo returns 0.
     */
    private BigDecimal totalamount;
    /**
     * Primitive booleans, so each reads false when never set.
     */
    private boolean isnew;
    private boolean ocstatus;
    private boolean returnflag;
    /**
     * Null when absent; the getter returns this list itself, not a copy.
     */
    private List<OcOrderdetailsBean> detail;

    public String getReturnbillno() {
        return returnbillno;
    }

    public void setReturnbillno(String returnbillno) {
        this.returnbillno = returnbillno;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getReturncause() {
        return returncause;
    }

    public void setReturncause(String returncause) {
        this.returncause = returncause;
    }

    public String getReturntype() {
        return returntype;
    }

    public void setReturntype(String returntype) {
        this.returntype = returntype;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getOcorderstatus() {
        return ocorderstatus;
    }

    public void setOcorderstatus(String ocorderstatus) {
        this.ocorderstatus = ocorderstatus;
    }

    public String getOcordertype() {
        return ocordertype;
    }

    public void setOcordertype(String ocordertype) {
        this.ocordertype = ocordertype;
    }

    public String getStnname() {
        return stnname;
    }

    public void setStnname(String stnname) {
        this.stnname = stnname;
    }

    public String getMdaddress() {
        return mdaddress;
    }

    public void setMdaddress(String mdaddress) {
        this.mdaddress = mdaddress;
    }

    public String getMdphone() {
        return mdphone;
    }

    public void setMdphone(String mdphone) {
        this.mdphone = mdphone;
    }

    public BigDecimal getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(BigDecimal totalamount) {
        this.totalamount = totalamount;
    }

    /**
     * The is-prefix getter on a field already named isnew gives isIsnew, whose bean property name
     * is isnew.
     */
    public boolean isIsnew() {
        return isnew;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }

    public boolean isOcstatus() {
        return ocstatus;
    }

    public void setOcstatus(boolean ocstatus) {
        this.ocstatus = ocstatus;
    }

    public boolean isReturnflag() {
        return returnflag;
    }

    public void setReturnflag(boolean returnflag) {
        this.returnflag = returnflag;
    }

    public List<OcOrderdetailsBean> getDetail() {
        return detail;
    }

    public void setDetail(List<OcOrderdetailsBean> detail) {
        this.detail = detail;
    }
}
