/*
 * Holds the state of the order now open on the details screen in one process-wide instance,
 * reached through getInstance. setOcOrder is the main entry point. It takes the first order of a
 * fetched list and copies its status, pickup type, order type, urgent flag, pay type, invoice
 * label and pay type name into fields. It then passes the status to EW_OrderCommonUtils. Callers
 * read the fields back through getters, and two of those getters supply default codes when nothing
 * was stored. The discounts and details lists are set separately, and setOcOrder does not touch
 * them.
 */
package com.mellavan.mssclient.newoilstation.ui.order.details;

import com.mellavan.mssclient.newoilstation.bean.order.IcInvoiceinfo;
import com.mellavan.mssclient.newoilstation.bean.order.OcOrderBean;
import com.mellavan.mssclient.newoilstation.bean.order.OcOrderdetailsBean;
import com.mellavan.mssclient.newoilstation.bean.order.OcOrderdiscountsBean;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;

import java.util.List;

/**
 * All fields live on the one shared instance, so values from an earlier order remain until
 * something overwrites them.
 */
public class EW_OrderDataHelper {
    private List<OcOrderBean> ocOrderBeanList;
    private IcInvoiceinfo ocInvoiceinfo1;
    private OcOrderBean ocOrderBean;

    private List<OcOrderdiscountsBean> ocOrderdiscounts;

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists. The
     * second check, inside the lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static EW_OrderDataHelper getInstance() {
        if (singleton == null) {
            synchronized (EW_OrderDataHelper.class) {
                if (singleton == null) {
                    singleton = new EW_OrderDataHelper();
                }
            }
        }
        return singleton;
    }
    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }
    private int urgentservice;

    public int getUrgentservice() {
        return urgentservice;
    }

    public void setUrgentservice(int urgentservice) {
        this.urgentservice = urgentservice;
    }

    private int nddRemindNum;

    public int getNddRemindNum() {
        return nddRemindNum;
    }

    public void setNddRemindNum(int nddRemindNum) {
        this.nddRemindNum = nddRemindNum;
    }
    private String payTypeName;

      private String payType,orderType;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    public IcInvoiceinfo getOcInvoiceinfo1() {
        return ocInvoiceinfo1;
    }

    public void setOcInvoiceinfo1(IcInvoiceinfo ocInvoiceinfo) {
        this.ocInvoiceinfo1 = ocInvoiceinfo;
    }

    public List<OcOrderBean> getOcOrderBeanList() {
        return ocOrderBeanList;
    }

    public void setOcOrderBeanList(List<OcOrderBean> ocOrderBeanList) {
        this.ocOrderBeanList = ocOrderBeanList;
    }

    /**
     * Returns the field as it is, so unlike getInstance it gives null before any instance has been
     * created or set.
     */
    public static EW_OrderDataHelper getSingleton() {
        return singleton;
    }

    /**
     * After this call, the next getInstance returns the given instance, or builds a new empty one
     * if null was passed.
     */
    public static void setSingleton(EW_OrderDataHelper singleton) {
        EW_OrderDataHelper.singleton = singleton;
    }


    private String orderStatus;
    public String getOrderStatus() {
        // When EmptyUtils.isNotEmpty rejects the stored status, callers get "06". setOcOrder
        // passes the raw field onward, not this defaulted value.
        return EmptyUtils.isNotEmpty(orderStatus) ? orderStatus : "06";
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;

    }

    public OcOrderdiscountsBean getOcOrderdiscounts() {
       // Only the first discount is exposed, and the result is null when EmptyUtils.isNotBigEmpty
       // rejects the list.
       return  EmptyUtils.isNotBigEmpty(ocOrderdiscounts) ? ocOrderdiscounts.get(0): null;
    }

    public void setOcOrderdiscounts(List<OcOrderdiscountsBean> ocOrderdiscounts) {
        this.ocOrderdiscounts = ocOrderdiscounts;
    }

    /**
     * volatile so that threads taking the unlocked path in getInstance see a fully built instance.
     */
    private static volatile EW_OrderDataHelper singleton;

    private List<OcOrderdetailsBean> ocOrderdetails;

    public List<OcOrderdetailsBean> getOcOrderdetails() {
        return ocOrderdetails;
    }

    public void setOcOrderdetails(List<OcOrderdetailsBean> ocOrderdetails) {
        this.ocOrderdetails = ocOrderdetails;
    }

    public OcOrderBean getOcOrder() {
        return ocOrderBean;
    }

    public void setOcOrder(List<OcOrderBean> ocOrderBeanList) {
        // The list must hold at least one order, because get(0) on an empty list throws
        // IndexOutOfBoundsException. Only this first order feeds the fields below, while the whole
        // list is kept as given.
        OcOrderBean ocOrderBean = ocOrderBeanList.get(0);
        this.ocOrderBean = ocOrderBean;
        this.ocOrderBeanList = ocOrderBeanList;
        // Status and pickup type go through their setters, so their getters apply the "06" and
        // "01" defaults when the order carries neither.
        setOrderStatus(ocOrderBean.getOrderstatus());
        String pickuptype = ocOrderBean.getPickuptype();
        setPickupType(pickuptype);
        orderType= ocOrderBean.getOrdertype();
        urgentservice = ocOrderBean.getUrgentservice();
       // ordertype must be non-null here or equals throws. Type "4" takes the DP forward call and
       // every other type takes the ordinary one; both receive the raw status.
       if(orderType.equals("4")){
           EW_OrderCommonUtils.setOrderForwardDP(orderStatus);
       }else{
           EW_OrderCommonUtils.setOrderForward(orderStatus);
       }
        // Reads orderStatusForward as it stands after the forward call above, together with the
        // order's new and again invoice values.
        EW_OrderCommonUtils.setInvoiceStatus(orderStatusForward,ocOrderBean.getNewInvoice(),ocOrderBean.getAgainInvoice());
        setPayType(ocOrderBean.getPaytype());
        // Stores a display label rather than a boolean: 开发票 when the order is invoiced, 不开发票
        // otherwise.
        setIsinvoice(ocOrderBean.isIsinvoice()?"开发票":"不开发票");
        setPayTypeName(ocOrderBean.getPaytypename());

    }

    private String billno, orderId,userId;

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getOrderStatusForward() {
        return orderStatusForward;
    }

    public void setOrderStatusForward(int orderStatusForward) {
        this.orderStatusForward = orderStatusForward;
    }

    private int orderStatusForward;

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    private int invoiceStatus;
     private String  pickupType;

    public String getPickupType() {
        // A pickup type that EmptyUtils.isNotEmpty rejects reads as "01".
        return EmptyUtils.isNotEmpty(pickupType) ? pickupType : "01";
    }

    public void setPickupType(String pickupType) {
        this.pickupType = pickupType;
    }
    public void setPayType(String payType){
        this.payType=payType;
    }
    private String isinvoice;
    public String getIsinvoice() {
        return isinvoice;
    }

    public void setIsinvoice(String isinvoice) {
        this.isinvoice = isinvoice;
    }
}
