/*
 * Shows one order's details and runs the actions a user can take on it. The bill number from the
 * launching intent goes into the shared EW_OrderDataHelper singleton, and loadData asks
 * EW_OrderDetailsPresenter for the details and the user's plate numbers. When getOrderDetails
 * arrives, the reply is copied into the helper and the logistics, address, status, goods, price
 * and invoice sections are redrawn from it. Clicks in onClickEvent read the helper and pass work
 * to the presenter or to EW_OrderCommonUtils screens, and results come back through the view
 * callbacks. A location client, started once permissions allow, keeps the coordinates current for
 * the arrive-at-station action.
 */
package com.mellavan.mssclient.newoilstation.ui.order.details;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.adapter.order.EW_OrderStoreAdapter;
import com.mellavan.mssclient.newoilstation.bean.LogisticsJson;
import com.mellavan.mssclient.newoilstation.bean.LogisticsStatusJson;
import com.mellavan.mssclient.newoilstation.bean.body.ApplyAfterSaleRequestBodyBean;
import com.mellavan.mssclient.newoilstation.bean.order.OrderListDomain;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundReasonBean;
import com.mellavan.mssclient.newoilstation.event.EventOrderRefresh;
import com.mellavan.mssclient.newoilstation.event.EventRefundRefresh;
import com.mellavan.mssclient.newoilstation.orderlist.bean.OrderCancleReasonBean;
import com.mellavan.mssclient.newoilstation.orderlist.newmvp.EW_OrderComContract;
import com.mellavan.mssclient.newoilstation.orderlist.newmvp.EW_OrderComPresenter;
import com.mellavan.mssclient.newoilstation.util.ActivityTool;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.newoilstation.util.ClipboardUtils;
import com.mellavan.mssclient.newoilstation.util.CommonUtils;
import com.mellavan.mssclient.newoilstation.util.DateUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.TimeUtils;
import com.mellavan.mssclient.newoilstation.util.xpopcommon.XPopUtils;
import com.mellavan.mssclient.newoilstation.view.CrdCancleOrderPopupView;
import com.mellavan.mssclient.newoilstation.view.DaoArriveStnDialogFragment;
import com.mellavan.mssclient.newoilstation.view.OrderListDialog;
import com.mellavan.mssclient.newoilstation.view.pop.EW_CancleOrderPopupView;
import com.mellavan.mssclient.newoilstation.view.pop.StorePopup;
import com.mellavan.mssclient.rxutils.RxDeviceTool;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.EwCustomToast;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for both EW_OrderDetailsPresenter (held in mPresenter) and
 * EW_OrderComPresenter. It is also its own location listener, so presenter results and location
 * fixes all land on this one instance.
 */
public class EW_OrderDetailsActivity extends EW_OrderBaseActivity<EW_OrderDetailsPresenter> implements BDLocationListener, EW_OrderComContract.View, EW_OrderDetailsContract.View {

    private TextView tv_userName, tv_userPhone, tv_userAddress, tv_orderFreight, tv_coin, tv_voucher, tv_payTime;
    private TextView tv_bag, tv_card, tv_payChannelCode, tv_car, tv_orderDiscount, tv_orderTotal, tv_payMoney, tv_orderNumber, tv_orderTime;
    private TextView ew_tv_invoiceContent, ew_tv_invoiceType, ew_tv_invoiceHead, ew_tv_invoiceInfo, ew_tv_send_time;
    private RecyclerView mRv;
    private View rl_address, ew_ll_coin, ew_ll_card, ew_ll_coupon;
    private LinearLayout ll_freight;
    private EW_OrderStoreAdapter orderStoreAdapter;
    /**
     * Singleton shared with other order screens. Every render method and click handler reads from
     * it, so it holds whatever the last getOrderDetails call stored, or older values if no reply
     * has come yet.
     */
    private EW_OrderDataHelper orderDataHelper;
    private EW_OrderComPresenter comPresenter;
    /**
     * Kept so that show500 can tell whether its dialog is already on screen and avoid stacking a
     * second one.
     */
    private AlertDialog dianceDialog;
    private TextView tv_pickown_time;
    private RelativeLayout dp_detail_logistics, rl_ser_address;
    private TextView tv_dp_log_statusdec, tv_dp_log_statustime;//物流状态 信息
    private TextView tv_sername, tv_seraddress;

    private LinearLayout go_service;
    /**
     * These coordinates stay at 0.0 until the first fix reaches onReceiveLocation. The
     * arrive-at-station action sends whatever values they hold at click time.
     */
    public double mLatitude;
    public double mLongtitude;
    // 定位相关
    private LocationClient mClient;
    /**
     * Plate numbers filled by getCarNums from the findCraNums request and handed to the arrive
     * dialog. The list stays empty until a non-empty reply arrives.
     */
    public ArrayList<String> cardnums = new ArrayList();
    /**
     * Request code used both when CALL_PHONE is requested in checkPermissions and when the answer
     * is matched in onRequestPermissionsResult.
     */
    private static final int BAIDU_READ_PHONE_STATE = 2;


    private  RxPermissions rxPermissions;
    @Override
    public int getLayoutId() {
        return R.layout.ew_activity_order_detail;
    }

    @Override
    public void initView() {
        // Created before the permission check at the end of this method, because
        // showCheckPermissions subscribes through it.
        rxPermissions = new RxPermissions(this);
        tvDeleteOrder = findViewById(R.id.ew_tv_deleteOrder);
        tv_applyRefundMoney = findViewById(R.id.ew_tv_applyRefundMoney);
        tv_cancleOrder = findViewById(R.id.ew_tv_cancleOrder);
        tv_toPay = findViewById(R.id.ew_tv_toPay);
        tv_applyService = findViewById(R.id.ew_tv_applyService);
        tv_applyInvoice = findViewById(R.id.ew_tv_applyInvoice);
        tv_orderStatus = findViewById(R.id.ew_tv_orderStatus);
        tv_Time = findViewById(R.id.ew_tv_Time);
        tv_userName = findViewById(R.id.ew_tv_userName);
        tv_userPhone = findViewById(R.id.ew_tv_userPhone);
        tv_userAddress = findViewById(R.id.ew_tv_userAddress);
        iv_orderStatus = findViewById(R.id.ew_iv_orderStatus);
        rl_address = findViewById(R.id.ew_rl_address);
        mRv = findViewById(R.id.ew_mRv);
        tv_car = findViewById(R.id.tv_car);
        tv_orderNumber = findViewById(R.id.ew_tv_orderNumber);
        tv_orderTime = findViewById(R.id.ew_tv_orderTime);
        tv_payChannelCode = findViewById(R.id.ew_tv_payChannelCode);
        tv_payTime = findViewById(R.id.ew_tv_payTime);
        ew_tv_invoiceType = findViewById(R.id.ew_tv_invoiceType);
        ew_tv_invoiceContent = findViewById(R.id.ew_tv_invoiceContent);
        ew_tv_invoiceInfo = findViewById(R.id.ew_tv_invoiceInfo);
        ew_tv_invoiceHead = findViewById(R.id.ew_tv_invoiceHead);
        tv_orderTotal = findViewById(R.id.ew_tv_orderTotal);
        tv_orderFreight = findViewById(R.id.ew_tv_orderFreight);
        tv_orderDiscount = findViewById(R.id.ew_tv_orderDiscount);
        tv_coin = findViewById(R.id.ew_tv_coin);
        tv_card = findViewById(R.id.ew_tv_card);
        tv_voucher = findViewById(R.id.ew_tv_voucher);
        tv_payMoney = findViewById(R.id.ew_tv_payMoney);
        tv_bag = findViewById(R.id.ew_tv_bag);
        ew_ll_coin = findViewById(R.id.ew_ll_coin);
        ew_ll_card = findViewById(R.id.ew_ll_card);
        ew_ll_coupon = findViewById(R.id.ew_ll_coupon);
        ll_freight = findViewById(R.id.ew_order_detail_freight);
        tv_again_order = findViewById(R.id.ew_tv_again_order);
        tv_goon_order = findViewById(R.id.ew_tv_goon_order);
        tv_arrive_stn = findViewById(R.id.ew_tv_arrive_stn);
        // The arrive-at-station button is made visible here for every order, before any details
        // are loaded.
        tv_arrive_stn.setVisibility(View.VISIBLE);
        tv_pickown_time = findViewById(R.id.ew_tv_pickown_time);
        ew_tv_send_time = findViewById(R.id.ew_tv_send_time);
        dp_detail_logistics = (RelativeLayout) findViewById(R.id.dp_detail_logistics);
        tv_dp_log_statusdec = (TextView) findViewById(R.id.tv_dp_log_statusdec);
        tv_dp_log_statustime = (TextView) findViewById(R.id.tv_dp_log_statustime);
        ew_tv_sure_receive = (TextView) findViewById(R.id.ew_tv_sure_receive);
        ew_tv_logistics = (TextView) findViewById(R.id.ew_tv_logistics);
        tv_appointment = (TextView) findViewById(R.id.ew_tv_appointment);
        tv_look_appointment = (TextView) findViewById(R.id.ew_tv_look_appointment);
        tv_sername = (TextView) findViewById(R.id.ew_tv_sername);
        tv_seraddress = (TextView) findViewById(R.id.ew_tv_seraddress);
        go_service = (LinearLayout) findViewById(R.id.lay_go_service);
        rl_ser_address = (RelativeLayout) findViewById(R.id.ew_rl_ser_address);
        // From API 23 the location permissions are asked at runtime, and initLocation runs only
        // from the grant callback. On older versions the install-time grant is enough, so the
        // client starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showCheckPermissions();
        }else{
            initLocation();
        }

    }

    @Override
    public void initData() {
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.ew_rl_order)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public boolean onClickBtnReload(View v) {
        // Reloads only when the base class reports it handled the reload tap, but always reports
        // the click as consumed.
        if (super.onClickBtnReload(v)) {
            loadData();
        }
        return true;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Both requests go out on every load. The details arrive in getOrderDetails and the plates
        // in getCarNums. The bill number must already be in the helper, set in initWidget or
        // refreshOrder.
        mPresenter.getOrderDetails(orderDataHelper.getBillno());
        mPresenter.findCraNums();
    }

    @Override
    public void complete() {
        hideLoading();
    }


    @Override
    public void initPresenter() {
        super.initPresenter();
        // Every presenter call in this class goes through mPresenter.
        mPresenter = new EW_OrderDetailsPresenter(this);
        comPresenter = new EW_OrderComPresenter(this);
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        orderStoreAdapter = new EW_OrderStoreAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(orderStoreAdapter);
        // Both phone rows open a StorePopup with the station phone number. Confirming it goes
        // through checkPermissions, which either asks for CALL_PHONE or dials straight away.
        orderStoreAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ew_rlService) {
                //联系电话
                new XPopup.Builder(this).autoOpenSoftInput(true).
                        asCustom(new StorePopup(orderDataHelper.getOcOrder().getStnPhone(), this, s -> {
                            checkPermissions();
                        }))
                        .show();
            } else if (view.getId() == R.id.ew_rlShop) {
                //商铺条目暂无操作

            } else if (view.getId() == R.id.ew_rlService_ser) {
                //联系电话
                new XPopup.Builder(this).autoOpenSoftInput(true).
                        asCustom(new StorePopup(orderDataHelper.getOcOrder().getStnPhone(), this, s -> {
                            checkPermissions();
                        }))
                        .show();
            }
        });
    }

    @Override
    public void initWidget() {
        // A "key_order_no" extra replaces the helper's bill number. Without extras, the helper
        // keeps whatever bill number it already held.
        orderDataHelper = EW_OrderDataHelper.getInstance();
        Bundle extras = getIntent().getExtras();
        if (EmptyUtils.isNotEmpty(extras)) {
            orderDataHelper.setBillno(extras.getString("key_order_no"));
        }
        // Creates the adapter that setOrderGoodsList later fills, so it has to exist before the
        // first details reply.
        initRecyclerView();
        tvDeleteOrder.setOnClickListener(this);
        findViewById(R.id.ew_iv_back).setOnClickListener(this);
        findViewById(R.id.ew_tv_applyRefundMoney).setOnClickListener(this);
        findViewById(R.id.ew_tv_cancleOrder).setOnClickListener(this);
        findViewById(R.id.ew_tv_copy).setOnClickListener(this);
        tv_goon_order.setOnClickListener(this);
        tv_again_order.setOnClickListener(this);
        tv_applyInvoice.setOnClickListener(this);
        tv_toPay.setOnClickListener(this);
        tv_arrive_stn.setOnClickListener(this);
        tv_applyService.setOnClickListener(this);
        ew_tv_sure_receive.setOnClickListener(this);
        ew_tv_logistics.setOnClickListener(this);
        dp_detail_logistics.setOnClickListener(this);
        tv_look_appointment.setOnClickListener(this);
        tv_appointment.setOnClickListener(this);
        go_service.setOnClickListener(this);
        super.initWidget();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onClickEvent(View view) {
        // Each branch reads the helper at click time, so actions use the data from the most recent
        // details load.
        if (view.getId() == R.id.ew_tv_deleteOrder) {
            //删除订单
            new XPopUtils.Builder(this).asConfirm("", "确认删除该笔订单？", "取消", "确认", () -> {
                mPresenter.deleteOrder(orderDataHelper.getBillno(), orderDataHelper.getUserId());
                    }, () -> {
                    }, false).show();
        } else if (view.getId() == R.id.ew_iv_back) {
            finish();
        } else if (view.getId() == R.id.ew_tv_applyRefundMoney) {
            //申请退款/申请售后
            if (orderDataHelper.getOrderType().equals("3")){
                mPresenter.cancelReson(0);
            }else{
                skipToApplyAfterSaleActivity("0");
            }
        } else if (view.getId() == R.id.ew_tv_cancleOrder) {
            // Asks for the cancel reasons. returnCancleReason shows them, and the chosen reason is
            // sent to cancelOrder.
            mPresenter.requestCancleReason(orderDataHelper.getBillno(), orderDataHelper.getUserId());
        } else if (view.getId() == R.id.ew_tv_copy) {
            //复制订单号
            ClipboardUtils.copyText(orderDataHelper.getBillno());
            ToastUtils.showShort(AppsUtils.getString(R.string.str_copy_succ));
        } else if (view.getId() == R.id.ew_tv_applyService) {
            skipToApplyAfterSaleActivity("1");
        } else if (view.getId() == R.id.ew_tv_toPay) {
            //支付-->调用统一支付接口
            EW_OrderCommonUtils.skipToPayActivity(this, orderDataHelper.getBillno(), orderDataHelper.getOcOrder().getSstotal());
        } else if (view.getId() == R.id.ew_tv_applyInvoice) {
            // Invoice status 3 opens the existing invoice's detail screen. Any other status opens
            // the invoice request screen, prefilled with the paid total sstotal.
            if (orderDataHelper.getInvoiceStatus() == 3) {
                EW_OrderCommonUtils.skipToInvoiceDetailActivity(this, orderDataHelper.getOrderId());
            } else {
                String orderId = orderDataHelper.getOrderId();
                String billno = orderDataHelper.getBillno();
                EW_OrderCommonUtils.skipToInvoiceActivity(this, 0, orderId, orderDataHelper.getOcOrder().getSstotal().doubleValue(), billno, "");
            }
        } else if (view.getId() == R.id.ew_tv_goon_order || view.getId() == R.id.ew_tv_again_order) {
        } else if (view.getId() == R.id.ew_tv_arrive_stn) {
            final String orderId = orderDataHelper.getOrderId();
            final int nddRemindNum = orderDataHelper.getUrgentservice();
            final String userid = orderDataHelper.getUserId();
            String ordertype = orderDataHelper.getOcOrder().getOrdertype();
            String pickuptype = orderDataHelper.getOcOrder().getPickuptype();
            String stncode = orderDataHelper.getOcOrder().getStncode();
            String tenantid = orderDataHelper.getOcOrder().getTenantid();
            LogUtil.getInstance().e("EW_OrderDetailsActivity-stncode:" + stncode);
            LogUtil.getInstance().e("EW_OrderDetailsActivity-nddRemindNum:" + nddRemindNum);
            LogUtil.getInstance().e("EW_OrderDetailsActivity-tenantid:" + tenantid);
            // isPrPickUp is true for order type "3" and typeMachine for pickup type "00". Both are
            // only forwarded to getStnLatLon.
            boolean isPrPickUp = ordertype.equals("3");
            boolean typeMachine = pickuptype.equals("00");
            // A positive urgent-service count skips the location step. For example, 2 calls
            // arriveWithCarNumDaoChe(orderId, "") with an empty plate. A count of 0 sends the
            // current longitude first, then latitude, with the station code to getStnLatLon.
            if (nddRemindNum > 0) {
                mPresenter.arriveWithCarNumDaoChe(orderId, "");//直接到点
            } else {
                mPresenter.getStnLatLon(mLongtitude, mLatitude, stncode, tenantid, orderId, userid, true, "", "", "", 0, isPrPickUp, typeMachine);
            }
        } else if (view.getId() == R.id.dp_detail_logistics) {
            //逆向-物流信息
            String billno = orderDataHelper.getOcOrder().getBillno();
            // The bill number and the transport bill number both go to the logistics screen. The
            // ew_tv_logistics branch below does the same.
            String tranlateBillno = orderDataHelper.getOcOrder().getTranslateBillNo();
            EW_OrderCommonUtils.skipToLogisticsActivity(this, billno, tranlateBillno);
        } else if (view.getId() == R.id.ew_tv_sure_receive) {
            //确认收货
            showReceiveGoodsDialog();
        } else if (view.getId() == R.id.ew_tv_logistics) {
            //无界顺风-物流信息
            String billno = orderDataHelper.getOcOrder().getBillno();
            String tranlateBillno = orderDataHelper.getOcOrder().getTranslateBillNo();
            EW_OrderCommonUtils.skipToLogisticsActivity(this, billno, tranlateBillno);
        } else if (view.getId() == R.id.lay_go_service) {
        } else if (view.getId() == R.id.ew_tv_look_appointment) {
            //潤滑油-查看预约
            String userid = orderDataHelper.getUserId();
            // Opens the appointment result for this bill, using the user id stored from the last
            // details reply.
            EW_OrderCommonUtils.skipToLubeResultActivity(this, orderDataHelper.getBillno(), userid);
        } else if (view.getId() == R.id.ew_tv_appointment) {
            //潤滑油-预约保养
            EW_OrderCommonUtils.skipToLubeWebViewActivity(this, orderDataHelper.getOcOrder().getMobile(), orderDataHelper.getOcOrder().getBillno());
        }
    }

    //确认收货
    public void showReceiveGoodsDialog() {
        // On confirm, the order id and user id are read from the order record itself. The request
        // goes to receiveGoods, and then the dialog closes.
        OrderListDialog dialog = new OrderListDialog(this);
        dialog.setMessage("是否确认收货?");
        dialog.setOnRightClickListener(new OrderListDialog.OnRightClickListener() {
            @Override
            public void onClick() {
                String orderid = orderDataHelper.getOcOrder().getOrderid();
                String userid = orderDataHelper.getOcOrder().getUserid();
                mPresenter.receiveGoods(orderid, userid);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //售后全单申请
    private void skipToApplyAfterSaleActivity(String isType) {
        // Passes every order line, the bill number and the paid total. isType is "0" from the
        // refund button and "1" from the service button.
        EW_OrderCommonUtils.skipToApplyAfterSaleActivityFromWhole(this, orderDataHelper.getOcOrderdetails(), orderDataHelper.getBillno(), orderDataHelper.getOcOrder().getSstotal(), isType);
    }

    @Override
    public void show500() {
        // Returns while the previous dialog is still showing. Once it is dismissed, the next call
        // inflates and builds a fresh one.
        if (dianceDialog != null && dianceDialog.isShowing()) {
            return;
        }
        View siginDialogLayout = LayoutInflater.from(EW_OrderDetailsActivity.this).inflate(
                R.layout.dialog_500, null);
        final Button btnSure = (Button) siginDialogLayout.findViewById(R.id.btn_sec_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dianceDialog.dismiss();
            }
        });
        dianceDialog = new AlertDialog.Builder(EW_OrderDetailsActivity.this).setView(
                siginDialogLayout).setCancelable(false).create();
        dianceDialog.show();

    }

    @Override
    public void showArriveDialog(final String orderid, final int from) {
        Bundle args = new Bundle();
        // The plate list is passed as it stands. If getCarNums has not filled it yet, the dialog
        // gets an empty list.
        args.putStringArrayList("cardnums", cardnums);
        final DaoArriveStnDialogFragment dialogFragment = new DaoArriveStnDialogFragment();
        dialogFragment.setArguments(args);
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), "AllOrderFragment");
        dialogFragment.setArriveSureOnClickListener(new DaoArriveStnDialogFragment.ArriveSureOnClickListener() {
            @Override
            public void onClick(String carNum) {
                // Whatever from holds, the entered plate and the order id go to
                // arriveWithCarNumDaoChe, and then the dialog closes.
                if (from == 1) {
                    mPresenter.arriveWithCarNumDaoChe(orderid, carNum);
                } else {
                    mPresenter.arriveWithCarNumDaoChe(orderid, carNum);
                }
                dialogFragment.dismiss();
            }
        });
    }

    @Override
    public void showCenterSuccess(String msg) {
        // Reloads the details before the toast, so the screen moves to the order's new state after
        // a successful action.
        mPresenter.getOrderDetails(orderDataHelper.getBillno());
        EwCustomToast.showToastCenter(this, msg);
    }

    @Override
    public void dissLoading() {

    }

    @Override
    public void returnCancleReason(List<OrderCancleReasonBean.DataBean> mData, final String orderid, final String userId) {
        // Picking an item sends its reason text s to cancelOrder, together with the order and user
        // ids passed into this callback.
        CrdCancleOrderPopupView view = new CrdCancleOrderPopupView<>(this, mData, "", this, "取消订单", new CrdCancleOrderPopupView.MyOnItemClickListener() {
            @Override
            public void onItemClick(String code, String s) {
                mPresenter.cancelOrder(orderid,userId,s);
            }
        });
        new XPopup.Builder(this).asCustom(view).show();
    }

    @Override
    public void returnLogisticsInfo(LogisticsJson.DataBean bean) {
        // A null result hides the logistics row. Otherwise the row shows the latest status
        // description and time.
        if (bean == null) {
            dp_detail_logistics.setVisibility(View.GONE);
        } else {
            dp_detail_logistics.setVisibility(View.VISIBLE);
            tv_dp_log_statusdec.setText(bean.getStatusDesc());
            tv_dp_log_statustime.setText(bean.getStatusTime());
        }
    }

    @Override
    public void showLogiStatus(LogisticsStatusJson json) {

    }

    @Override
    public void returnReason(List<RefundReasonBean> mData, final int type) {
        // The selected reason text and the type given by the caller go on to applyBackMoney.
        new XPopup.Builder(this).asCustom(new EW_CancleOrderPopupView(EW_OrderDetailsActivity.this,mData,s->{
            applyBackMoney(s,type);
        })).show();
    }

    /**
     * Builds a whole-order request with type "0" and returntype "1". The user is the global union
     * id, not the helper's user id, and the pickup address and pictures are empty. It is sent with
     * postApplyAfterSale.
     */
    private void applyBackMoney(String s, int type) {
        String billno = orderDataHelper.getBillno();
        ApplyAfterSaleRequestBodyBean bean = new ApplyAfterSaleRequestBodyBean();
        bean.setBillno(billno);
        bean.setType("0");
        bean.setUserid(EW_Constant.getUnionid());
        bean.setReturncause(s);
        if (EmptyUtils.isNotEmpty("")){
            bean.setRemark("");
        }
        bean.setReturntype("1");
        bean.setPickupaddress("");
        bean.setReturnPics("");
        //选择好了
        mPresenter.postApplyAfterSale(bean);
    }

    @Override
    public void getCarNums(List<String> cardnumsDto) {
        // A null or empty reply leaves the previous list in place instead of clearing it.
        // Otherwise the list is replaced.
        if (cardnumsDto == null || cardnumsDto.size() == 0)
            return;
        cardnums.clear();
        cardnums.addAll(cardnumsDto);
    }

    @Override
    public void getOrderDetails(OrderListDomain orderdetailsBean) {
        // Each part is copied only when non-empty. A partial reply therefore leaves older values
        // from the singleton in place, and the render calls below still read them.
        if (EmptyUtils.isNotEmpty(orderdetailsBean.getOcOrderdetails())) {
            orderDataHelper.setOcOrderdetails(orderdetailsBean.getOcOrderdetails());
        }
        if (EmptyUtils.isNotEmpty(orderdetailsBean.getOcOrderdiscounts())) {
            orderDataHelper.setOcOrderdiscounts(orderdetailsBean.getOcOrderdiscounts());
        }
        if (EmptyUtils.isNotEmpty(orderdetailsBean.getOcOrder())) {
            orderDataHelper.setOcOrder(orderdetailsBean.getOcOrder());
            // The ids, type and urgent-service count are taken from the first order record in the
            // reply.
            orderDataHelper.setBillno(orderdetailsBean.getOcOrder().get(0).getBillno());
            orderDataHelper.setOrderId(orderdetailsBean.getOcOrder().get(0).getOrderid());
            orderDataHelper.setUserId(orderdetailsBean.getOcOrder().get(0).getUserid());
            orderDataHelper.setOcInvoiceinfo1(orderdetailsBean.getOcInvoiceinfo1());
            orderDataHelper.setOrderType(orderdetailsBean.getOcOrder().get(0).getOrdertype());
            orderDataHelper.setUrgentservice(orderdetailsBean.getOcOrder().get(0).getUrgentservice());
        }
        // Runs even when the reply had no order record, so the helper must already hold one for
        // these readers.
        setLogistics();
        setReceivingInfo();
        // Type "4" uses the status renderer the code labels as reverse; every other type uses
        // setOrderStatus.
        if (orderDataHelper.getOrderType().equals("4")) {
            //逆向
            setOrderStatusDP();
        } else {
            setOrderStatus();
        }
        setOrderGoodsList();
        setOrderPrice();
        setInvoiceMess();
    }

    /**
     * 设置无界顺风物流信息
     */
    private void setLogistics() {
        //展示无界顺风的物流状态
        if (orderDataHelper.getOcOrder().getOrdertype().equals("4")){
            // Only forward statuses 7 and 3 request logistics; that result arrives in
            // returnLogisticsInfo. For example, 5 hides the row without a request. Any order type
            // other than "4" also hides it.
            int forward = EW_OrderDataHelper.getInstance().getOrderStatusForward();
            //已发货  未完结
            String userid = orderDataHelper.getUserId();
            String orderid = orderDataHelper.getBillno();
            String logiBillno = orderDataHelper.getOcOrder().getTranslateBillNo();
            if (forward == 7 || forward == 3) {
                mPresenter.requestGoodsFlowInfo(userid, orderid, logiBillno);
            } else {
                dp_detail_logistics.setVisibility(View.GONE);
            }
        }else{
            dp_detail_logistics.setVisibility(View.GONE);
        }
    }


    /**
     * 设置开票信息
     */
    private void setInvoiceMess() {
        // With no invoice info, only one line is shown, saying no invoice is issued. Otherwise
        // that line is hidden and the content, title type and title lines are shown instead.
        if (EmptyUtils.isEmpty(orderDataHelper.getOcInvoiceinfo1())) {
            ew_tv_invoiceInfo.setText("发票信息：不开发票");
            ew_tv_invoiceContent.setVisibility(View.GONE);
            ew_tv_invoiceType.setVisibility(View.GONE);
            ew_tv_invoiceHead.setVisibility(View.GONE);
            ew_tv_invoiceInfo.setVisibility(View.VISIBLE);
        } else {
            ew_tv_invoiceInfo.setVisibility(View.GONE);
            ew_tv_invoiceContent.setVisibility(View.VISIBLE);
            ew_tv_invoiceType.setVisibility(View.VISIBLE);
            ew_tv_invoiceHead.setVisibility(View.VISIBLE);
            ew_tv_invoiceContent.setText("发票内容：商品明细");
            // An empty tax number shows the title type as personal (个人), and any tax number shows
            // it as enterprise (企业).
            ew_tv_invoiceType.setText("抬头类型：" + (TextUtils.isEmpty(orderDataHelper.getOcInvoiceinfo1().getTaxtariff()) ? "个人" : "企业"));
            ew_tv_invoiceHead.setText("发票抬头：" + orderDataHelper.getOcInvoiceinfo1().getTitle());
        }
    }

    private void setOrderGoodsList() {
        orderStoreAdapter.setNewData(orderDataHelper.getOcOrderBeanList());
    }


    private void setOrderPrice() {
        // The freight row is hidden for order type "3" and shown for every other type.
        if (orderDataHelper.getOrderType().equals("3")) {
            ll_freight.setVisibility(View.GONE);
        } else {
            ll_freight.setVisibility(View.VISIBLE);
        }

        tv_orderNumber.setText("订单编号：" + orderDataHelper.getBillno());
        tv_orderTime.setText("下单时间：" + orderDataHelper.getOcOrder().getCreatedate());
        // An empty plate hides the plate row. For type "4", the branch below hides it again
        // regardless.
        if (TextUtils.isEmpty(orderDataHelper.getOcOrder().getCarno())) {
            tv_car.setVisibility(View.GONE);
        } else {
            tv_car.setVisibility(View.VISIBLE);
            tv_car.setText("车牌号：" + orderDataHelper.getOcOrder().getCarno());
        }

        // Type "2" fills the pickup-time row and type "4" the delivery-time row, both through
        // covertPickTime. Other types leave both rows as they were.
        if (orderDataHelper.getOrderType().equals("2")) {
            String begappointment = orderDataHelper.getOcOrder().getBegappointment();
            String endappointment = orderDataHelper.getOcOrder().getEndappointment();
            tv_pickown_time.setText("自提时间：" + covertPickTime(begappointment, endappointment));
            tv_pickown_time.setVisibility(View.VISIBLE);
        } else if (orderDataHelper.getOrderType().equals("4")) {
            String begappointment = orderDataHelper.getOcOrder().getBegappointment();
            String endappointment = orderDataHelper.getOcOrder().getEndappointment();
            ew_tv_send_time.setText("配送时间：" + covertPickTime(begappointment, endappointment));
            ew_tv_send_time.setVisibility(View.VISIBLE);
            tv_car.setVisibility(View.GONE);
        }
        // Pay time is built by TimeUtils.getTimeYear from the separate date and time fields.
        String transdate = TimeUtils.getTimeYear(orderDataHelper.getOcOrder().getTransdate(), orderDataHelper.getOcOrder().getTranstime());
        // Forward statuses 1, 4 and 5 hide the pay time and pay channel, and other statuses show
        // them. Their text is filled in below in either case.
        if (orderDataHelper.getOrderStatusForward() == 1 || orderDataHelper.getOrderStatusForward() == 4 || orderDataHelper.getOrderStatusForward() == 5) {
            tv_payTime.setVisibility(View.GONE);
            tv_payChannelCode.setVisibility(View.GONE);
        } else {
            tv_payTime.setVisibility(View.VISIBLE);
            tv_payChannelCode.setVisibility(View.VISIBLE);
        }
        tv_payTime.setText("付款时间：" + transdate);
        tv_payChannelCode.setText("支付方式：" + orderDataHelper.getPayTypeName());

        // Each amount comes from a BigDecimal field of the order, formatted by dealData. The
        // total, freight and paid rows get plus or no sign, and the three discount rows get a
        // minus before the yen sign.
        String orderTotalStr = EmptyUtils.dealData(orderDataHelper.getOcOrder().getYdtotal().doubleValue());
        tv_orderTotal.setText(CommonUtils.getYen() + orderTotalStr);
        String freightStr = EmptyUtils.dealData(orderDataHelper.getOcOrder().getFee().doubleValue());
        tv_orderFreight.setText("+" + CommonUtils.getYen() + freightStr);
        String payMoneyStr = EmptyUtils.dealData(orderDataHelper.getOcOrder().getSstotal().doubleValue());
        tv_payMoney.setText(CommonUtils.getYen() + payMoneyStr);
        String coinStr = EmptyUtils.dealData(orderDataHelper.getOcOrder().getCoindiscount().doubleValue());
        tv_coin.setText("-" + CommonUtils.getYen() + coinStr);
        String couponStr = EmptyUtils.dealData(orderDataHelper.getOcOrder().getCoupondiscount().doubleValue());
        tv_orderDiscount.setText("-" + CommonUtils.getYen() + couponStr);
        String cardStr = EmptyUtils.dealData(orderDataHelper.getOcOrder().getCashcoupondiscount().doubleValue());
        tv_card.setText("-" + CommonUtils.getYen() + cardStr);

        // Each discount row is shown only when isNotBigEmpty holds for its amount. Its text above
        // is set either way.
        if (EmptyUtils.isNotBigEmpty(orderDataHelper.getOcOrder().getCoindiscount())) {
            ew_ll_coin.setVisibility(View.VISIBLE);
        } else {
            ew_ll_coin.setVisibility(View.GONE);
        }

        if (EmptyUtils.isNotBigEmpty(orderDataHelper.getOcOrder().getCashcoupondiscount())) {
            ew_ll_card.setVisibility(View.VISIBLE);
        } else {
            ew_ll_card.setVisibility(View.GONE);
        }

        if (EmptyUtils.isNotBigEmpty(orderDataHelper.getOcOrder().getCoupondiscount())) {
            ew_ll_coupon.setVisibility(View.VISIBLE);
        } else {
            ew_ll_coupon.setVisibility(View.GONE);
        }

    }

    /**
     * When either bound is empty, returns "". For same-day bounds in the form yyyy-MM-dd HH:mm:ss
     * (19 characters), the start keeps its first 16 characters and the end keeps characters 11 to
     * 15. That gives "yyyy-MM-dd HH:mm-HH:mm". On different days, the raw strings are joined with
     * "-".
     */
    private String covertPickTime(String pickBeginTime, String pickEndTime) {
        if (TextUtils.isEmpty(pickBeginTime) || TextUtils.isEmpty(pickEndTime)) return "";
        StringBuffer buffer = new StringBuffer();
        Date pickBeginDate = DateUtils.strToDate(pickBeginTime);
        Date pickEndDate = DateUtils.strToDate(pickEndTime);
        String dateBegin = DateUtils.dateToStr(pickBeginDate);
        String dateEnd = DateUtils.dateToStr(pickEndDate);
        // Same-day is decided by comparing what DateUtils.dateToStr produces for each parsed
        // bound.
        if (dateBegin.equals(dateEnd)) {
            //同一天
            String showDate = DateUtils.dateToStr(pickBeginDate);
            buffer.append((pickBeginTime.length() > 11) ? pickBeginTime.substring(0, pickBeginTime.length() - 3) : pickBeginTime);
            buffer.append("-");
            buffer.append((pickEndTime.length() > 11) ? pickEndTime.subSequence(11, pickEndTime.length() - 3) : pickEndTime);
        } else {
            buffer.append(pickBeginTime + "-" + pickEndTime);
        }
        return buffer.toString();
    }

    /**
     * For type "4", the name line shows the receiver's name and mobile, and the address joins
     * province, city, district and street. Other types put the station name and address in the
     * same two views.
     */
    private void setReceivingInfo() {
        if (EmptyUtils.isNotEmpty(orderDataHelper.getOcOrder())) {
            if (orderDataHelper.getOrderType().equals("4")) {
                String address = orderDataHelper.getOcOrder().getProvince() + orderDataHelper.getOcOrder().getCity()
                        + orderDataHelper.getOcOrder().getDistrict() + orderDataHelper.getOcOrder().getAddress();
                tv_userName.setText(orderDataHelper.getOcOrder().getReceiptname() + "  " + orderDataHelper.getOcOrder().getReceiptmobile());
                tv_userAddress.setText(address);
            } else {
                tv_userName.setText(orderDataHelper.getOcOrder().getStnname());
                tv_userAddress.setText(orderDataHelper.getOcOrder().getStnaddress());
            }

        }
    }

    @Override
    public void deleteOrder(boolean success, String desc) {
        // In both deleteOrder and cancelOrder, the desc text is shown and the screen closes
        // whatever success holds.
        refreshOrderList(desc);
    }

    @Override
    public void cancelOrder(boolean success, String desc) {
        refreshOrderList(desc);
    }

    /**
     * mvp部分
     */
    @Override
    public void showError(String message) {
        super.showError(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void showSuccess(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * Without CALL_PHONE, it only requests the permission, and the call happens in
     * onRequestPermissionsResult. With the permission, it dials the station phone directly.
     */
    public void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CALL_PHONE}, BAIDU_READ_PHONE_STATE);
        } else {
            RxDeviceTool.callPhone(this, orderDataHelper.getOcOrder().getStnPhone());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BAIDU_READ_PHONE_STATE) {
            // Only the first result is checked, because checkPermissions asks for exactly one
            // permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                RxDeviceTool.callPhone(this, orderDataHelper.getOcOrder().getStnPhone());
            } else {
                Toast.makeText(this, "需要先开启打电话权限~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void refreshOrderList(String desc) {
        ToastUtils.showShort(desc);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(EventOrderRefresh eventOrderRefresh) {
        // If the helper is still null, the singleton is fetched and the bill number is taken from
        // the event. Otherwise the current bill number is kept and just reloaded.
        if (EmptyUtils.isEmpty(orderDataHelper)) {
            orderDataHelper = EW_OrderDataHelper.getInstance();
            orderDataHelper.setBillno(eventOrderRefresh.getBoillId());
        }
        loadData();
    }

    public static void start(Context from, Bundle args) {
        // The args should carry "key_order_no", since initWidget reads the bill number from that
        // key.
        ActivityTool.skipActivity(from, EW_OrderDetailsActivity.class, args);
    }

    /**
     * A denial shows a hint without requesting again. Location starts only after all three
     * permissions are granted.
     */
    public void showCheckPermissions(){
        //请求多个权限
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> {
                    if (granted){
                        //已开启多个权限，可以获取位置信息
                        initLocation();
                    }else{
                        //未开启权限，给出提示
                        Toast.makeText(this, "需要先开启定位权限~", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * A new client is made on each call, with this activity as its listener. Fixes repeat every
     * 3000 ms until onDestroy stops the client.
     */
    private void initLocation() {
        LogUtil.getInstance().e("bugtest","定位方法==================");
        // 根据条件，配置 location 的参数
        mClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置 gps
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // 设置返回的定位结果是百度经纬度，默认是 gcj02
        option.setScanSpan(3000);
        // 设置发起定位请求的间隔时间为 3000ms
        option.setIsNeedAddress(true);
        mClient.setLocOption(option);
        mClient.registerLocationListener(this);
        // After start, each fix arrives in onReceiveLocation and overwrites the stored
        // coordinates.
        mClient.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(EventRefundRefresh refresh) {
        // Any refund refresh event closes this screen instead of reloading it.
        finish();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        //纬度
        LogUtil.getInstance().e("mLatitude===" + mLatitude + "\nmLongtitude===" + mLongtitude);
        // Each fix replaces both values. The log line above prints the values from the previous
        // fix.
        mLatitude = location.getLatitude();
        mLongtitude = location.getLongitude();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mClient stays null when the location permission was denied, because initLocation never
        // ran. Stopping it ends the periodic fixes.
        if (mClient != null) {
            mClient.stop();
        }
    }


}
