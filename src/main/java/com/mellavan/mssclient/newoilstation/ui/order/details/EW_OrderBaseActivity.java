/*
 * Shared base for order screens that turns the order state held in the EW_OrderDataHelper
 * singleton into a status caption, icon, tip text and a set of visible action buttons. A subclass
 * binds the protected views and then calls setOrderStatus or setOrderStatusDP. Each of these maps
 * the stored forward status to one orderStatusFor method, which passes the same code to orderText
 * and orderButton. For an unpaid order, orderText also starts a per-second countdown on the
 * handler that shows the time left to pay and closes the screen when it runs out. onDestroy
 * removes the pending callback.
 */
package com.mellavan.mssclient.newoilstation.ui.order.details;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单基类：根据订单状态设置状态文字、图标和按钮，待支付时显示支付倒计时
 */

public abstract class EW_OrderBaseActivity<T extends BasePresenter> extends MvpActivity<T> {
    /**
     * None of these views is assigned in this class, so a subclass must bind them before any
     * status method runs, or the setters throw NullPointerException.
     */
    protected TextView tv_orderStatus;
    protected TextView tv_toPay;
    protected TextView tv_applyService;
    protected TextView tv_applyInvoice;
    protected TextView tv_cancleOrder;
    protected TextView tv_arrive_stn;
    protected TextView ew_tv_logistics;
    protected TextView tv_look_appointment;

    protected TextView ew_tv_sure_receive;
    protected TextView tv_appointment;
    protected TextView tv_goon_order;
    protected TextView tv_again_order;
    protected TextView tvDeleteOrder;
    protected TextView tv_applyRefundMoney;
    protected ImageView iv_orderStatus;
    protected TextView tv_Time;

    /**
     * Handles codes 1 to 5 as stored by EW_OrderCommonUtils.setOrderForward; any other code,
     * including 6 and 7, leaves the views as they were.
     */
    protected void setOrderStatus() {
        int orderStatus = EW_OrderDataHelper.getInstance().getOrderStatusForward();
        if (orderStatus == 1) {
            orderStatusForWaitPay();
        } else if (orderStatus == 2) {
            orderStatusForTake();
        } else if (orderStatus == 3) {
            orderStatusForComplete();
        } else if (orderStatus == 4) {
            orderStatusForCancel();
        } else if (orderStatus == 5) {
            orderStatusForClose();
        }
    }
    /**
     * Variant for codes stored by setOrderForwardDP, which adds 6 and 7 and does not use 2; a
     * stored 2 changes nothing here.
     */
    protected void setOrderStatusDP() {
        int orderStatus = EW_OrderDataHelper.getInstance().getOrderStatusForward();
        if (orderStatus == 1) {
            orderStatusForWaitPay();
        } else if (orderStatus == 6) {
            orderStatusForWaitSend();
        } else if (orderStatus == 7) {
            orderStatusForWaitReceive();
        } else if (orderStatus == 3) {
            orderStatusForComplete();
        } else if (orderStatus == 4) {
            orderStatusForCancel();
        } else if (orderStatus == 5) {
            orderStatusForClose();
        }
    }

    protected void orderStatusForWaitPay() {
        orderText(1);
        orderButton(1);
    }

    protected void orderStatusForTake() {
        orderText(2);
        orderButton(2);
    }

    protected void orderStatusForWaitSend() {
        orderText(6);
        orderButton(6);
    }

    protected void orderStatusForWaitReceive() {
        orderText(7);
        orderButton(7);
    }

    /**
     * Completed orders also relabel the invoice button, after orderButton has already decided
     * whether it is visible.
     */
    protected void orderStatusForComplete() {
        orderText(3);
        orderButton(3);
        invoiceButton();
    }

    /**
     * Invoice status 3, stored by EW_OrderCommonUtils.setInvoiceStatus when its flag is "1",
     * switches the label to the invoice-details text; any other value keeps the apply text.
     */
    private void invoiceButton() {
        int invoiceStatus = EW_OrderDataHelper.getInstance().getInvoiceStatus();
        String str = "申请开票";
        if (invoiceStatus == 3) {
            str = "发票详情";
        }
        tv_applyInvoice.setText(str);
    }

    protected void orderStatusForCancel() {
        orderText(4);
        orderButton(4);
    }

    protected void orderStatusForClose() {
        orderText(5);
        orderButton(5);
    }

    /**
     * Picks a caption, tip and icon resource for the code; a code outside 1 to 7 leaves all three
     * at 0 before they reach the resource lookups.
     */
    protected void orderText(int status) {
        int orderStatus = 0, tips = 0, logo = 0;
        String orderType = EW_OrderDataHelper.getInstance().getOrderType();
        Log.e("TAG", "orderType="+orderType);
        if (status == 1) {
            orderStatus = R.string.str_order_wait_pay;
            tips = R.string.str_order_text_pay;
            logo = R.drawable.ew_ic_wait_pay;
            // Unpaid orders start the payment countdown from the order's termination time instead
            // of showing a fixed tip.
            getTimeDuring(EW_OrderDataHelper.getInstance().getOcOrder().getCreatedate(),EW_OrderDataHelper.getInstance().getOcOrder().getTerminatedtime());

        }
        else if (status == 2) {
            // Order type "3" uses the wash texts. Other types choose by pickup type, where "01"
            // selects the ziti texts and icon and any other value the car ones. A null order type
            // or pickup type throws here.
            if (orderType.equals("3")) {
                orderStatus = R.string.str_order_wait_wash;
                tips = R.string.str_order_text_wait_wash;
                logo = R.drawable.wash_icon_wait;

            } else {
                if (EW_OrderDataHelper.getInstance().getPickupType().equals("01")) {
                    orderStatus = R.string.str_order_wait_ziti;
                    tips = R.string.str_order_text_take;
                    logo = R.drawable.ew_ic_wait_take;
                } else {
                    orderStatus = R.string.str_order_wait_zc;
                    tips = R.string.str_order_text_car;
                    logo = R.drawable.ew_ic_wait_car;
                }
            }
        }
        else if (status == 3) {
            orderStatus = R.string.str_order_wait_complete;
            tips = orderType.equals("3") ? R.string.str_order_text_complete_wash : R.string.str_order_text_complete;
            logo = R.drawable.draw_ic_complete;
        } else if (status == 4) {
            orderStatus = R.string.str_order_wait_cancel;
            tips = R.string.str_order_text_cancel;
            logo = R.drawable.draw_ic_finish;
        } else if (status == 5) {
            orderStatus = R.string.str_order_wait_close;
            tips = R.string.str_order_text_close;
            logo = R.drawable.draw_ic_finish;
        } else if (status == 6) {
            orderStatus = R.string.str_order_wait_send;
            tips = R.string.str_order_text_send;
            logo = R.drawable.ew_ic_wait_send;
        } else if (status == 7) {
            orderStatus = R.string.str_order_wait_receice;
            tips = R.string.str_order_text_receive;
            logo = R.drawable.ew_ic_wait_car;
        }
        tv_orderStatus.setText(AppsUtils.getString(orderStatus));
        iv_orderStatus.setImageDrawable(AppsUtils.getDrawable(logo));

        // For code 1 the tip line is left to the countdown runnable, which writes the remaining
        // time there.
        if(status!=1){
            tv_Time.setText(getString(tips));
        }
    }

    /**
     * Starts with delete visible and every other button hidden, then each status branch switches
     * on its own buttons. The final block applies all ten values, so visibility left from an
     * earlier status is overwritten for these ten views.
     */
    protected void orderButton(int status) {
        int toPay = View.GONE, sureService = View.GONE, logistics = View.GONE;
        int applyInvoice = View.GONE, cancleOrder = View.GONE, arrive = View.GONE;
        int appointment = View.GONE, applyRefundMoney = View.GONE;
        int deleteOrder = View.VISIBLE;
        int look_appointment=View.GONE;
        String orderType = EW_OrderDataHelper.getInstance().getOrderType();
        if (status == 1) {
            toPay = View.VISIBLE;
            cancleOrder = View.VISIBLE;
            deleteOrder = View.GONE;
        } else if (status == 2) {

            arrive = View.VISIBLE;
            deleteOrder = View.GONE;
            applyRefundMoney = View.VISIBLE;
        } else if (status == 3) {


            // Only order type "4" shows logistics when complete.
            if (orderType.equals("4")) {
                logistics = View.VISIBLE;
            }

            // The invoice button shows only when EmptyUtils.isNotBigEmpty accepts the order's
            // Sstotal value.
            if (EmptyUtils.isNotBigEmpty(EW_OrderDataHelper.getInstance().getOcOrder().getSstotal())) {
                applyInvoice = View.VISIBLE;
            } else {
                applyInvoice = View.GONE;
            }
            String apptServiceStatus = EW_OrderDataHelper.getInstance().getOcOrder().getApptservicestatus();
            // Appointment service status "1" shows the booking button and "2" the view-booking
            // button; null, empty, "0" and "3" show neither.
            if (!TextUtils.isEmpty(apptServiceStatus)&&!apptServiceStatus.equals("0") && !apptServiceStatus.equals("3")) {
                if(apptServiceStatus.equals("1"))
                {
                    appointment = View.VISIBLE;
                }else if(apptServiceStatus.equals("2"))
                {
                    look_appointment = View.VISIBLE;
                    sureService = View.GONE;
                    deleteOrder = View.GONE;
                }
            }
            // These two assignments run after the appointment branch, so a completed order always
            // ends with the service button shown and delete hidden.
            sureService = View.VISIBLE;
            deleteOrder = View.GONE;


        } else if (status == 4 || status == 5) {
            // Cancelled and closed orders keep the defaults: delete visible and the other buttons
            // hidden.
            sureService = View.GONE;
            cancleOrder = View.GONE;
            arrive = View.GONE;
            look_appointment = View.GONE;
        } else if (status == 6) {
            deleteOrder = View.GONE;
            applyRefundMoney = View.VISIBLE;
        }  else if (status == 7) {
            deleteOrder = View.GONE;
            applyRefundMoney = View.VISIBLE;
            logistics = View.VISIBLE;
        } else {
            // Any code not listed above hides delete too, so no button stays visible.
            deleteOrder = View.GONE;
        }

        tvDeleteOrder.setVisibility(deleteOrder);
        tv_applyRefundMoney.setVisibility(applyRefundMoney);
        tv_toPay.setVisibility(toPay);
        tv_applyService.setVisibility(sureService);
        tv_applyInvoice.setVisibility(applyInvoice);
        tv_cancleOrder.setVisibility(cancleOrder);
        tv_arrive_stn.setVisibility(arrive);
        ew_tv_logistics.setVisibility(logistics);
        tv_appointment.setVisibility(appointment);
        tv_look_appointment.setVisibility(look_appointment);
    }

    /**
     * Milliseconds left to pay; getTimeDuring sets it and each tick lowers it by one second.
     */
    long countdownTime;
    Handler handler= new Handler();
    // 支付倒计时，每秒刷新一次
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // For example, with 90,000 ms left the tick leaves 89,000, shown as 01:29 when the
            // default time zone is offset by whole hours, because mm:ss formats the count as a
            // time of day.
            countdownTime -= 1000;
            SimpleDateFormat df = new SimpleDateFormat("mm:ss");
            String hms = df.format(countdownTime);
            tv_Time.setText("请您在" + hms + "内完成支付,超时交易将会被关闭");
            // Once the count reaches zero or formats as 00:00, the tip switches to the cancelled
            // text and the activity finishes.
            if (countdownTime <= 0 || "00:00".equals(hms)){
                tv_Time.setText("您的订单已取消");
                finish();  }
            // Reschedules itself every second; only removeCallbacks in onDestroy ends the loop.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Does nothing when either date is empty. The deadline must match yyyy-MM-dd HH:mm:ss and is
     * read in the default time zone.
     */
    private void getTimeDuring(String createData ,String outDate){
        if(!EmptyUtils.isEmpty(createData) && !EmptyUtils.isEmpty(outDate)){
            //根据订单截止时间与当前时间计算倒计时
            SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                //时间差
                long times = new Date().getTime();
                // Remaining time is the deadline minus now, so a deadline already past gives a
                // negative count, and the first tick shows the cancelled text and finishes.
                countdownTime=df.parse( outDate).getTime()-times;
                LogUtil.getInstance().e("TimeDuring-countdownTime:" + countdownTime);
                // The first tick comes one second later, and orderText does not write the tip line
                // for this status before then.
                handler.postDelayed(runnable, 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Drops any pending tick so the runnable stops posting updates after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
    }
}
