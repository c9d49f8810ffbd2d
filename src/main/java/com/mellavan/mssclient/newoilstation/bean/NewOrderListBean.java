/*
 * Models the order list reply in three levels: the outer object carries code, message and data,
 * data wraps a list, and each list entry is one order with its detail lines in ocOrderdetails. No
 * class here has logic. Every getter returns the stored reference and every setter replaces it, so
 * a caller that changes a returned list changes the bean too. Reading an order means walking
 * getData(), then getList(), then each entry, and any of these steps can yield null when the value
 * was never set.
 */
package com.mellavan.mssclient.newoilstation.bean;

import com.mellavan.mssclient.newoilstation.bean.order.OcOrderdetailsBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of the order list call.
 */
public class NewOrderListBean {
    /**
     * An Integer rather than an int, so an unset code reads null, not 0. Two Integer objects
     * holding 200 may fail an == test because 200 lies outside the -128 to 127 range the Integer
     * cache is guaranteed to cover, so use equals, or unbox after a null check.
     */
    private Integer code;
    private String message;
    /**
     * Null when nothing was set, so getData() must be checked before getList() is called on it.
     */
    private OrderDataBean data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OrderDataBean getData() {
        return data;
    }

    public void setData(OrderDataBean data) {
        this.data = data;
    }

    /**
     * Only wraps the list of orders and holds no paging or count fields, so the list size is the
     * only count available here.
     */
    public static class OrderDataBean {
        /**
         * May be null as well as empty, and the entries keep whatever order they were set in,
         * since nothing here sorts them.
         */
        private List<OrderListInfoBean> list;

        public List<OrderListInfoBean> getList() {
            return list;
        }

        public void setList(List<OrderListInfoBean> list) {
            this.list = list;
        }

        /**
         * One order of the list.
         */
        public static class OrderListInfoBean {
            /**
             * orderid and billno are separate String fields, and nothing here links or checks them
             * against each other.
             */
            private String orderid;
            private String billno;
            private String userid;
            private String mobile;
            private String carno;
            /**
             * Order type and status are kept as Strings, so a check written against a number must
             * compare text, for example "4".equals(ordertype), not an int.
             */
            private String ordertype;
            private String orderstatus;
            private String pickuptype;
            /**
             * Refund state and the related bill numbers are also plain Strings and stay null when
             * absent.
             */
            private String refundStatus;
            private String returnBillNo;
            private String translateBillNo;
            private String newInvoice;
            private String apptservicestatus;
            private String orderReminder;
            private String orderStatusHint;
            private String stncode;
            private String stnname;
            private String nodename;
            private String tenantid;
            private String address;
            /**
             * Primitive ints: an absent value reads 0, which cannot be told apart from a 0 that
             * was set.
             */
            private int sourcesystem;
            private int urgentservice;
            /**
             * Booleans default to false, so a missing flag looks the same as a false one.
             */
            private boolean ndd;
            private boolean secOrder;
            /**
             * BigDecimal keeps exact decimals, and these amounts are null when unset. equals also
             * compares scale, so 10.0 and 10.00 are unequal by equals while compareTo returns 0
             * for them.
             */
            private BigDecimal sstotal;
            private BigDecimal totalamount;
            /**
             * Detail lines of this order, each an OcOrderdetailsBean. The field may be null, and
             * the getter hands out the same list the bean keeps.
             */
            private List<OcOrderdetailsBean> ocOrderdetails;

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

            public String getRefundStatus() {
                return refundStatus;
            }

            public void setRefundStatus(String refundStatus) {
                this.refundStatus = refundStatus;
            }

            public String getReturnBillNo() {
                return returnBillNo;
            }

            public void setReturnBillNo(String returnBillNo) {
                this.returnBillNo = returnBillNo;
            }

            public String getTranslateBillNo() {
                return translateBillNo;
            }

            public void setTranslateBillNo(String translateBillNo) {
                this.translateBillNo = translateBillNo;
            }

            public String getNewInvoice() {
                return newInvoice;
            }

            public void setNewInvoice(String newInvoice) {
                this.newInvoice = newInvoice;
            }

            public String getApptservicestatus() {
                return apptservicestatus;
            }

            public void setApptservicestatus(String apptservicestatus) {
                this.apptservicestatus = apptservicestatus;
            }

            public String getOrderReminder() {
                return orderReminder;
            }

            public void setOrderReminder(String orderReminder) {
                this.orderReminder = orderReminder;
            }

            public String getOrderStatusHint() {
                return orderStatusHint;
            }

            public void setOrderStatusHint(String orderStatusHint) {
                this.orderStatusHint = orderStatusHint;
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

            public String getNodename() {
                return nodename;
            }

            public void setNodename(String nodename) {
                this.nodename = nodename;
            }

            public String getTenantid() {
                return tenantid;
            }

            public void setTenantid(String tenantid) {
                this.tenantid = tenantid;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getSourcesystem() {
                return sourcesystem;
            }

            public void setSourcesystem(int sourcesystem) {
                this.sourcesystem = sourcesystem;
            }

            public int getUrgentservice() {
                return urgentservice;
            }

            public void setUrgentservice(int urgentservice) {
                this.urgentservice = urgentservice;
            }

            public boolean isNdd() {
                return ndd;
            }

            public void setNdd(boolean ndd) {
                this.ndd = ndd;
            }

            public boolean isSecOrder() {
                return secOrder;
            }

            public void setSecOrder(boolean secOrder) {
                this.secOrder = secOrder;
            }

            public BigDecimal getSstotal() {
                return sstotal;
            }

            public void setSstotal(BigDecimal sstotal) {
                this.sstotal = sstotal;
            }

            public BigDecimal getTotalamount() {
                return totalamount;
            }

            public void setTotalamount(BigDecimal totalamount) {
                this.totalamount = totalamount;
            }

            public List<OcOrderdetailsBean> getOcOrderdetails() {
                return ocOrderdetails;
            }

            public void setOcOrderdetails(List<OcOrderdetailsBean> ocOrderdetails) {
                this.ocOrderdetails = ocOrderdetails;
            }
        }
    }
}
