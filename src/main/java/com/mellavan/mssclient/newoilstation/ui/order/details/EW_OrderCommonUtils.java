/*
 * Static helpers for the order screens. Some translate server status codes into the small integer
 * codes kept in the EW_OrderDataHelper and EW_RefundDataHelper singletons, which
 * EW_OrderBaseActivity later reads to choose texts and buttons. The rest build an Intent or Bundle
 * with named extras and start a screen, so the keys written here must match those each target
 * screen reads. The string-status translators call equals on the status, so a null status throws
 * NullPointerException.
 */
package com.mellavan.mssclient.newoilstation.ui.order.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.mellavan.mssclient.newoilstation.bean.order.OcOrderdetailsBean;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DaoChePayActivity;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DpLogisticsActivity;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.YJSFOrderListActivity;
import com.mellavan.mssclient.newoilstation.orderlist.OrderListActivity;
import com.mellavan.mssclient.newoilstation.orderlist.invoice.ApplyInvoiceActivity;
import com.mellavan.mssclient.newoilstation.orderlist.invoicedetail.ApplyInvoiceDetailActivity;
import com.mellavan.mssclient.newoilstation.orderlist.orderlube.EWLubeResultActivity;
import com.mellavan.mssclient.newoilstation.orderlist.orderlube.EWLubeWebViewActivity;
import com.mellavan.mssclient.newoilstation.refund.RefundOnlyActivity;
import com.mellavan.mssclient.newoilstation.ui.applyaftersale.EW_ApplyAfterSaleActivity;
import com.mellavan.mssclient.newoilstation.ui.refunddetail.EW_RefundDataHelper;
import com.mellavan.mssclient.newoilstation.ui.refunddetail.EW_RefundDetailActivity;
import com.mellavan.mssclient.newoilstation.util.ActivityTool;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class EW_OrderCommonUtils {
    private static final String TAG=EW_OrderCommonUtils.class.getSimpleName()+"";


    /**
     * The order id goes under billNo and the order number under translateBillNo.
     */
    public static void skipToLogisticsActivity(Context context,String orderID,String orderNo){
        Intent intent = new Intent(context, DpLogisticsActivity.class);
        intent.putExtra("billNo", orderID);
        intent.putExtra("translateBillNo",orderNo);

        context.startActivity(intent);
    }

    /**
     * Only server status 3 updates the stored invoice status: flag "1" stores 3, and any other
     * flag stores 1. All other statuses leave the stored value unchanged.
     */
    public static void setInvoiceStatus(int invoiceStatus, String invoiceotp, String oilcardid){
        switch (invoiceStatus){
            case 3:
                int status=1;
                if (invoiceotp.equals("1")) {
                    status=3;
                }
                EW_OrderDataHelper.getInstance().setInvoiceStatus(status);
                break;

        }

    }

    /**
     * Maps order codes for the general flow. "00" gives 1, "01" to "05" all give 2, "06" gives 3
     * and "09" gives 4; anything else, "08" included, keeps the default 5. For example, "03"
     * stores 2, which setOrderStatus shows through orderStatusForTake.
     */
    public static void setOrderForward(String status){
        int orderStatus=5;
        if (status.equals("00")){//待支付
            orderStatus= 1;

        }else if (status.equals("01")){// 已支付
            orderStatus=2;
        }else if (status.equals("02")) {
            orderStatus=2;
        }else if (status.equals("03")) {
            orderStatus=2;
        }else if (status.equals("04")) {
            orderStatus=2;
        }else if (status.equals("05")) {
            orderStatus=2;
        }else if (status.equals("06")) {//已完成（交易完成）
            orderStatus=3;
        }else if (status.equals("09")) {//交易取消
            orderStatus=4;
        }else if (status.equals("08")) {//交易已关闭

        }
        EW_OrderDataHelper.getInstance().setOrderStatusForward(orderStatus);

    }

    /**
     * Codes for the flow read by setOrderStatusDP. "00" gives 1, "01" to "04" give 6, and "05"
     * gives 7, so the screen can tell sending from receiving; "06", "09" and unknown codes map as
     * in setOrderForward.
     */
    public static void setOrderForwardDP(String status) {
        int orderStatus = 5;
        if (status.equals("00")) {//待支付
            orderStatus = 1;

        } else if (status.equals("01")) {// 待订单审核
            orderStatus = 6;

        } else if (status.equals("02")) {//待商家发货
            orderStatus = 6;
        } else if (status.equals("03")) {//待发货
            orderStatus = 6;
        } else if (status.equals("04")) {//待配送
            orderStatus = 6;
        } else if (status.equals("05")) {//待收货
            orderStatus = 7;
        } else if (status.equals("06")) {//已完成（交易完成）
            orderStatus = 3;
        } else if (status.equals("09")) {
            orderStatus = 4;
        } else if (status.equals("08")) {

        }
        EW_OrderDataHelper.getInstance().setOrderStatusForward(orderStatus);

    }

    /**
     * pageFrom is passed under the status key.
     */
    public static void skipToYJSFOrderListActivity(Context context,int pageFrom){
        Intent intent = new Intent(context, YJSFOrderListActivity.class);
        intent.putExtra("status", pageFrom);
        context.startActivity(intent);
    }


    /**
     * Only refund code "03" marks the refund as successful; every other code stores false.
     */
    public static void seRefundSuccess(String status){
        boolean isSuccess=false;
        if (status.equals("03")){//已退款
            isSuccess=true;
        }

        EW_RefundDataHelper.getInstance().setRefundSuccess(isSuccess);

    }

    /**
     * Translates refund codes into the stored refund step. "02" and "06" both give 3, and "05" or
     * any unknown code keeps the default 1; for example, "04" stores 2 and "07" stores 8.
     */
    public static void setRefundStatus(String status){
        int refundStatus=1;
        if (status.equals("00")){
            refundStatus= 5;

        }else if (status.equals("01")){// 取消申请
            refundStatus=7;
        }else if (status.equals("02")) {//客服审核
            refundStatus=3;
        }else if (status.equals("03")) {//退款完成
            refundStatus=4;
        }else if (status.equals("04")) {//退款处理
            refundStatus=2;
        }else if (status.equals("05")) {
            refundStatus=1;
        }else if (status.equals("06")) {
            refundStatus=3;
        }else if (status.equals("07")) {//关闭
            refundStatus=8;
        }
        EW_RefundDataHelper.getInstance().setRefundStatus(refundStatus);

    }



    /**
     * The argument is sent as the refund number under key_refund_no.
     */
    public static void skipRefundDetailActivity(Context context, String titleReturn) {
        Bundle bundle = new Bundle();
        bundle.putString("key_refund_no", titleReturn);
        ActivityTool.skipActivity(context, EW_RefundDetailActivity.class, bundle);
    }



    /**
     * Whole-order after-sale request: adds the refund amount, apply type "2" and the return type
     * to the shared bundle of items and order number.
     */
    public static void skipToApplyAfterSaleActivityFromWhole(Activity context, List<OcOrderdetailsBean> refundData, String orderNo, BigDecimal amount,String rts) {
        Bundle bundle=commonSkipToApplyAfterSaleActivity(refundData,orderNo);
        bundle.putSerializable("refundAmount", amount);
        bundle.putString("key_apply_type", "2");
        bundle.putString("returntype", rts);
        ActivityTool.skipActivity(context, EW_ApplyAfterSaleActivity.class, bundle);
    }

    /**
     * List entry point: sends apply type "1" with the order and refund numbers, but no item list
     * or amount.
     */
    public static void applyAfterForList(Activity context,String refundNo,String orderNo,String rts) {
        Bundle bundle = new Bundle();
        bundle.putString("key_order_no", orderNo);
        bundle.putString("key_refund_no", refundNo);
        bundle.putString("key_apply_type", "1");
        bundle.putString("returntype", rts);
        ActivityTool.skipActivity(context, EW_ApplyAfterSaleActivity.class, bundle);
    }


    public static void startOrderDetails(Context context,  String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("key_order_no", orderNo);
        EW_OrderDetailsActivity.start(context, bundle);

    }

    /**
     * The cast checks at runtime only that refundData is an ArrayList, so any other List
     * implementation throws ClassCastException.
     */
    public static Bundle commonSkipToApplyAfterSaleActivity( List<OcOrderdetailsBean> refundData, String orderNo){
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_order_refunt_list", (ArrayList<? extends Parcelable>) refundData);
        bundle.putString("key_order_no", orderNo);
        return bundle;
    }

    /**
     * The BigDecimal amount travels as a Serializable extra under place, next to the order number.
     */
    public static void skipToPayActivity(Context context, String orderNo, BigDecimal place) {
        Intent intent = new Intent();
        intent.setClass(context, DaoChePayActivity.class);
        intent.putExtra("place", place);
        intent.putExtra("key_order_no", orderNo);
        context.startActivity(intent);
    }





    /**
     * 跳转至申请退款页面
     */
    public static void skipToRefundActivity(Context context, String userId, String accessToken, String refreshToken, String applicationId) {
        // An empty or null user id shows a toast and starts nothing. Otherwise the id is saved to
        // shared preferences under userid before the tokens are passed as extras.
        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(context, "用户id为空", Toast.LENGTH_SHORT).show();
            return;
        }
        EWSharedPreferencesUtil.putData("userid", userId);
        Intent intent = new Intent();
        intent.setClass(context, RefundOnlyActivity.class);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("refreshToken", refreshToken);
        intent.putExtra("applicationId", applicationId);
        context.startActivity(intent);
    }

    /**
     * 跳转至订单列表页面
     */
    public static void skipToOrderListActivity(Context context,int tab,int status,String accessToken,String refreshToken,String applicationId) {
        // The tokens use the short keys at and rt here, unlike the full names in
        // skipToRefundActivity, so each target must read its own keys.
        Intent intent = new Intent();
        intent.setClass(context, OrderListActivity.class);
        intent.putExtra("tab", tab);
        intent.putExtra("status", status);
        intent.putExtra("at", accessToken);
        intent.putExtra("rt", refreshToken);
        intent.putExtra("applicationId", applicationId);
        context.startActivity(intent);
    }

    /**
     * 申请发票
     */
    public static void skipToInvoiceActivity(Context context, int state, String orderid, Double totalamount, String billno, String casecadeInvoiceinfo) {
        // Because totalamount is a boxed Double, this overload of putExtra stores it as a
        // Serializable extra.
        Intent intent = new Intent();
        intent.setClass(context, ApplyInvoiceActivity.class);
        intent.putExtra("status", state);
        intent.putExtra("orderid", orderid);//订单号
        intent.putExtra("totalamount", totalamount);//总价
        intent.putExtra("billno", billno);
        intent.putExtra("casecadeInvoiceinfo", casecadeInvoiceinfo);
        context.startActivity(intent);
    }


    /**
     * 发票详情
     */
    public static void skipToInvoiceDetailActivity(Context context, String orderid) {
        // This overload sends only the order id; the one below also passes billno.
        Intent intent = new Intent();
        intent.setClass(context, ApplyInvoiceDetailActivity.class);
        intent.putExtra("orderid", orderid);//订单id
        context.startActivity(intent);
    }

    /**
     * 发票详情
     */
    public static void skipToInvoiceDetailActivity(Context context, String orderid, String billno) {
        Intent intent = new Intent();
        intent.setClass(context, ApplyInvoiceDetailActivity.class);
        intent.putExtra("orderid", orderid);//订单id
        intent.putExtra("billno",billno);
        context.startActivity(intent);
    }


    /**
     * The bill number and user id go under the lower-case keys billno and userid.
     */
    public static void skipToLubeResultActivity(Context context,String billNo,String userId){
        Intent intent = new Intent(context, EWLubeResultActivity.class);
        intent.putExtra("billno",billNo);
        intent.putExtra("userid",userId);
        context.startActivity(intent);
    }

    /**
     * sourceId is sent under the key source_id.
     */
    public static void skipToLubeWebViewActivity(Context context,String mobile,String sourceId){
        Intent intent = new Intent(context, EWLubeWebViewActivity.class);
        intent.putExtra("mobile",mobile);
        intent.putExtra("source_id",sourceId);
        context.startActivity(intent);
    }



}
