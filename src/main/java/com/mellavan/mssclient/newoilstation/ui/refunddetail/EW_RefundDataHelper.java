/*
 * Holds the refund currently shown in one process-wide instance: the detail bean, its item list,
 * the summed item quantity, the refund number, the refund type and status flags. Screens reach it
 * through getInstance and share its state, so what one screen stores is what the next one reads.
 * setRefundDetailsBean is the main entry point: it derives the list, count and type from the bean
 * and passes the bean's order status to EW_OrderCommonUtils.
 */
package com.mellavan.mssclient.newoilstation.ui.refunddetail;

import com.mellavan.mssclient.newoilstation.bean.order.OcOrderdetailsBean;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundDetailsBean;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_OrderCommonUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;

import java.util.List;

public class EW_RefundDataHelper {


    private boolean isRefundSuccess;

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    private int refundStatus;


    public boolean isRefundSuccess() {
        return isRefundSuccess;
    }

    public void setRefundSuccess(boolean refundSuccess) {
        isRefundSuccess = refundSuccess;
    }

    private List<OcOrderdetailsBean> ocOrderdetailsBeans;

    public List<OcOrderdetailsBean> getOcOrderdetailsBeans() {
        return ocOrderdetailsBeans;
    }

    public void setOcOrderdetailsBeans(List<OcOrderdetailsBean> ocOrderdetailsBeans) {
        this.ocOrderdetailsBeans = ocOrderdetailsBeans;
    }

    private RefundDetailsBean refundDetailsBean;

    //退货商品总数量
    private int refundCound = 0;
    //退款单号
    private String refundNo;

    private static volatile EW_RefundDataHelper singleton;

    /**
     * Double-checked locking: the volatile field and the second null test inside the class lock
     * ensure that two threads calling at once still create only one instance.
     */
    public static EW_RefundDataHelper getInstance() {
        if (singleton == null) {
            synchronized (EW_RefundDataHelper.class) {
                if (singleton == null) {
                    singleton = new EW_RefundDataHelper();
                }
            }
        }
        return singleton;
    }

    public RefundDetailsBean getRefundDetailsBean() {
        return refundDetailsBean;
    }

    /**
     * refundNo is taken from every bean passed in. The list, count and type are replaced only when
     * the bean and its detail list are non-empty; otherwise the values from an earlier bean stay.
     */
    public void setRefundDetailsBean(RefundDetailsBean refundDetailsBean) {
        this.refundDetailsBean = refundDetailsBean;
        refundNo = refundDetailsBean.getReturnbillno();
        if (EmptyUtils.isNotEmpty(refundDetailsBean) && EmptyUtils.isNotEmpty(refundDetailsBean.getDetail())) {
            // The count restarts at zero before summing, so a reload does not add to the previous
            // total. For example, items with quantities 2 and 3 give 5.
            refundCound = 0;
            //退款类型
            setRefundType(refundDetailsBean.getOrdertype());

            ocOrderdetailsBeans = refundDetailsBean.getDetail();
            for (OcOrderdetailsBean detailsItem : ocOrderdetailsBeans) {
                //获取退货总数量
                refundCound += detailsItem.getQuantity();
            }

            EW_OrderCommonUtils.seRefundSuccess(refundDetailsBean.getOrderstatus());
            EW_OrderCommonUtils.setRefundStatus(refundDetailsBean.getOrderstatus());
        }
    }

    public int getRefundCound() {
        return refundCound;
    }

    public void setRefundCound(int refundCound) {
        this.refundCound = refundCound;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    //退款类型 0 退款 1 退货
    private String refundType;

    /**
     * A null or empty stored type reads as 0 (money only), so callers can call equals on the
     * result without a null check.
     */
    public String getRefundType() {
        return EmptyUtils.isEmpty(refundType) ? "0" : refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    private String refundTypeStr;

    public String getRefundTypeStr() {
        return refundTypeStr;
    }

    public void setRefundTypeStr(String refundTypeStr) {
        this.refundTypeStr = refundTypeStr;
    }
}
