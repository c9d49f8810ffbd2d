/*
 * Shows the payment page for one refuelling transaction and places a quick-pay order for it.
 * Intent extras supply the station, nozzle, car and transaction. After the screen is filled, the
 * customer's first account is fetched and decrypted, and only then is the coupon list requested
 * for that account and transaction. The coupon dialog stores the chosen coupon in shared state,
 * which both the shown payable amount and the order request read. Placing the order opens the
 * checkout screen, or for status 13 queries the order status, which can open the success screen or
 * close this flow.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.CouponAdapter;
import com.mellavan.mssclient.bean.CouponsInfo;
import com.mellavan.mssclient.bean.CreateQuickPayOrder;
import com.mellavan.mssclient.bean.MyAccountInfo;
import com.mellavan.mssclient.bean.MyCarNoInfo;
import com.mellavan.mssclient.bean.NearbyStationInfo;
import com.mellavan.mssclient.bean.NozzleListInfo;
import com.mellavan.mssclient.bean.QuickPayResultInfo;
import com.mellavan.mssclient.bean.RealtimeTradeRecordQuickPay;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.LongLogUtils;
import com.mellavan.mssclient.utils.MyCountDownUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;

import okhttp3.Request;

/**
 * Screen state is shared between the network callbacks and the coupon dialog. mInstance exposes
 * the live screen statically so other code can finish it; initView sets it and onDestroy clears
 * it.
 */
public class QuickPassOrderActivity extends MyBaseActivity {
    private Button btn_go_pay;
    private TextView tv_guncode_oiltype;

    private MyAccountInfo myAccountInfo;
    private NearbyStationInfo nearbyStationInfo;
    /**
     * Nozzle details, read only for the nozzle number shown in the header label.
     */
    private NozzleListInfo.DataBean gunCode;
    private TextView tv_tranamt;
    private TextView tv_tranamt1;
    private TextView tv_addoil_time;
    private TextView tv_addoil_vol;
    private TextView tv_sf_tranamt;
    private MyCarNoInfo selectCarNo;
    /**
     * The chosen refuelling transaction. Its amount, volume and time fill the page, and it is
     * handed on to the checkout and success screens.
     */
    private RealtimeTradeRecordQuickPay.DataBean selectDataBean;
    /**
     * Set only after a successful order creation; queryUserOrderStatus does nothing while this is
     * null.
     */
    private CreateQuickPayOrder.DataBean createQuickPayOrderData;
    public static QuickPassOrderActivity mInstance;
    private TextView tv_downtime_order;
    private TextView tv_time_message;
    private MyCountDownUtil countDownUtil;
    private TextView tv_disccount_rule;
    /**
     * String form of the same transaction, sent unchanged as tranRecordInfo in both the coupon
     * query and the order request.
     */
    private String selectDataBeanInfo;
    private TextView tv_yhtotal;
    private TextView tv_coupons_info;
    private boolean isFormError = false;
    /**
     * Stays null until the coupon query returns at least one coupon; the coupon row and dialog
     * check it before use.
     */
    private List<CouponsInfo.DataBean> couponsData;
    /**
     * Null means pay without a coupon. It outlives the dialog, so reopening preselects it, and
     * createQuickPayOrder attaches it to the order.
     */
    private CouponsInfo.DataBean lastSelectedCouponData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_quickpass_order;
    }

    @Override
    public void initView() {
        // Publishing the instance here lets the status-polling code finish this screen through the
        // static field.
        mInstance = this;
        setTitleName("支付订单");
        btn_go_pay = findViewById(R.id.btn_go_pay);
        tv_guncode_oiltype = findViewById(R.id.tv_guncode_oiltype);
        tv_tranamt = findViewById(R.id.tv_tranamt);
        tv_tranamt1 = findViewById(R.id.tv_tranamt1);
        tv_addoil_time = findViewById(R.id.tv_addoil_time);
        tv_addoil_vol = findViewById(R.id.tv_addoil_vol);
        tv_sf_tranamt = findViewById(R.id.tv_sf_tranamt);
        tv_downtime_order = findViewById(R.id.tv_downtime_order);
        tv_time_message = findViewById(R.id.tv_time_message);
        tv_disccount_rule = findViewById(R.id.tv_disccount_rule);
        tv_yhtotal = findViewById(R.id.tv_yhtotal);
        tv_coupons_info = findViewById(R.id.tv_coupons_info);

        // The activity itself is the listener; clicks are routed through the base class to
        // onClickEvent.
        btn_go_pay.setOnClickListener(this);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        findViewById(R.id.rlo_coupon).setOnClickListener(this);


    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        nearbyStationInfo = intent.getParcelableExtra("nearbyStationInfo");
        gunCode = intent.getParcelableExtra("gunCode");
        selectDataBean = intent.getParcelableExtra("selectDataBean");
        selectCarNo = intent.getParcelableExtra("selectCarNo");
        selectDataBeanInfo = getIntent().getStringExtra("selectDataBeanInfo");

        // The UI is filled before the account request so the page shows the undiscounted amounts
        // while the account and coupon calls are in flight.
        initUi();
        getAccountList();
    }

    private void initUi() {
        if (nearbyStationInfo != null && gunCode != null) {
            // Builds the header from the nozzle number and oil name, e.g. nozzle 3 with oil "92#"
            // gives "3号油枪(92#)".
            String strGuncode = gunCode.getNozzleNo() + "号油枪(" + selectDataBean.getOilName() + ")";
            tv_guncode_oiltype.setText(strGuncode);
        }
        if (selectDataBean != null) {

            // All three amount views start with the same value, e.g. 50 gives "¥50.00". Only
            // tv_sf_tranamt, the payable amount, is later rewritten by the coupon choice.
            tv_tranamt.setText("¥" + String.format("%.2f", selectDataBean.getTranAmt()));
            tv_tranamt1.setText("¥" + String.format("%.2f", selectDataBean.getTranAmt()));
            tv_sf_tranamt.setText("¥" + String.format("%.2f", selectDataBean.getTranAmt()));
            tv_addoil_vol.setText("" + String.format("%.2f", selectDataBean.getVol()));
            tv_addoil_time.setText(selectDataBean.getTranTime());
        }

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_go_pay:
                //立即支付
                createQuickPayOrder();
                break;
            case R.id.layout_titlebar_left:
                finish();
                break;
            case R.id.rlo_coupon:
                // Until queryCouponList has stored a non-empty list, tapping the coupon row does
                // nothing.
                if (couponsData == null || couponsData.size() <= 0) return;
                showChoiceCouponDialog();
                break;
        }
    }

    /**
     * Requires myAccountInfo and nearbyStationInfo to be set. It is only called from
     * getAccountList after the first account is stored, and it posts flat JSON without encryption.
     */
    public void queryCouponList() {
        String registrationID = JPushInterface.getRegistrationID(this);
        if (TextUtils.isEmpty(registrationID)) {
            // If JPush has no registration ID yet, a fixed fallback is sent so the field is never
            // empty.
            registrationID = "00000000";
        }

        JSONObject requestData = new JSONObject();

        requestData.put("userid", EW_Constant.getUnionid());
        requestData.put("csrsmy", EW_Constant.getcsrSmy());
        requestData.put("username", EW_Constant.getUserName());
        requestData.put("stncode", nearbyStationInfo.getStncode());
        requestData.put("stnname", nearbyStationInfo.getStnname());
        requestData.put("equipmentid", registrationID);
        requestData.put("amount", myAccountInfo.getAmount());
        requestData.put("jpushtype", EW_Constant.getSysSource());
        requestData.put("mobilenumber", EW_Constant.getMobilePhone());
        // Optional member identifiers are added only when present, so absent ones are left out of
        // the request.
        if (!TextUtils.isEmpty(EW_Constant.getMemcardnum())) {
            requestData.put("memcardnum", EW_Constant.getMemcardnum());
        }

        if (!TextUtils.isEmpty(EW_Constant.getCrmnumber())) {
            requestData.put("crmnumber", EW_Constant.getCrmnumber());
        }
        if (!TextUtils.isEmpty(EW_Constant.getThirduid())) {
            requestData.put("thirduid", EW_Constant.getThirduid());
        }
        requestData.put("tranRecordInfo", selectDataBeanInfo);
        requestData.put("usescene", "1");
        requestData.put("ver", "V2");

        //打印参数
        LogUtil.getInstance().e("bugtest333", "onSuccess: " + requestData.toJSONString());

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_QUERYCOUPONLIST, requestData, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LongLogUtils.e("bugtest333", result);

                CouponsInfo couponsInfo = JsonUtil.parseJsonToBean(result, CouponsInfo.class);
                if (couponsInfo != null) {
                    // Only retCode 1 updates the label. Other codes and unparsable responses leave
                    // the label and couponsData as they were.
                    if (couponsInfo.getRetCode() == 1) {
                        if (couponsInfo.getData()!=null&&couponsInfo.getData().size()>0) {
                            //有优惠券
                            couponsData = couponsInfo.getData();
                            // For example, three coupons show "3张可用" in red, and the coupon row
                            // becomes tappable.
                            tv_coupons_info.setText(couponsData.size()+"张可用");
                            tv_coupons_info.setTextColor(0xFFE60012);
                        } else {
                            //没有
                            tv_coupons_info.setText("无可用");
                            tv_coupons_info.setTextColor(0xFF999999);
                        }
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {

            }
        });
    }

    /**
     * Each opening builds a new adapter over couponsData. The only selection that persists between
     * openings is lastSelectedCouponData, restored by the loop further down.
     */
    private void showChoiceCouponDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_ew_choice_coupon, null);
        //初始化视图
        RecyclerView rv_dialog = dialogView.findViewById(R.id.rv_dialog);
        if (couponsData!=null&&couponsData.size()>0) {
            rv_dialog.setLayoutManager(new LinearLayoutManager(this));
            CouponAdapter couponAdapter = new CouponAdapter();
            rv_dialog.setAdapter(couponAdapter);
            couponAdapter.setNewData(couponsData);

            // The confirm button dismisses the dialog, then reads the adapter's selection and
            // applies it to the page.
            dialogView.findViewById(R.id.llo_dismss_dialog_sure).setOnClickListener(v->{
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                int lastSelectedPosition = couponAdapter.getLastSelectedPosition();
                // -1 means nothing is ticked, so the coupon is cleared and the payable amount
                // returns to the full transaction amount.
                if (lastSelectedPosition==-1) {
                    lastSelectedCouponData = null;
                    tv_coupons_info.setText(couponsData.size()+"张可用");
                    tv_coupons_info.setTextColor(0xFFFF0000);
                    tv_sf_tranamt.setText("¥"+String.format("%.2f",selectDataBean.getTranAmt()));
                } else {
                    lastSelectedCouponData = couponsData.get(lastSelectedPosition);
                    //重新计算优惠价格
                    //先把金额转换成分，相减之后，又转为元，优惠后价格=订单金额-优惠价格（优惠券金额）
                    double s1 = selectDataBean.getTranAmt() * 100;
                    // Coupon amounts are treated as cents. Example: an amount of 50.00 gives s1 =
                    // 5000, and a coupon of 1000 gives s2 = 4000, which shows as "¥40.00".
                    double s2 = s1 - lastSelectedCouponData.getCoupon_amount();
                    // A coupon worth at least the order, e.g. 6000 against 5000, gives s2 <= 0,
                    // and the payable amount shows "¥0.00" rather than going negative.
                    if (s2<=0) {
                        tv_sf_tranamt.setText("¥0.00");
                    } else {
                        //单位是分，需要转换一下
                        BigDecimal bigDecimal1 = new BigDecimal(s2);
                        BigDecimal bigDecimal2 = new BigDecimal(100);
                        // Dividing by 100 always yields a terminating decimal, so divide without a
                        // scale or rounding mode cannot throw here.
                        BigDecimal s3 = bigDecimal1.divide(bigDecimal2);
                        String str3 = s3.toString();
                        Log.e("bugtest888", "showChoiceCouponDialog: "+str3);
                        // The quotient is formatted to two decimals, e.g. 4000 / 100 = 40 shows as
                        // "¥40.00".
                        tv_sf_tranamt.setText("¥"+String.format("%.2f",Float.parseFloat(str3)));
                    }
                    // With a coupon chosen, the row shows the coupon's name instead of the count.
                    tv_coupons_info.setText(lastSelectedCouponData.getCoupon_name());
                    tv_coupons_info.setTextColor(0xFFFF0000);
                }
            });
            // Cancel only dismisses. Any tick made in this dialog is dropped, because the next
            // opening builds a new adapter from lastSelectedCouponData.
            dialogView.findViewById(R.id.llo_dismss_dialog_cancel).setOnClickListener(v->{
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            // Restores the earlier choice by matching coupon_code. If that code is no longer in
            // the list, nothing is preselected.
            if (lastSelectedCouponData!=null){
                for (int i=0;i<couponsData.size();i++) {
                    CouponsInfo.DataBean dataBean = couponsData.get(i);
                    if (dataBean.getCoupon_code().equals(lastSelectedCouponData.getCoupon_code())) {
                        couponAdapter.singleChoose(i);
                        break;
                    }
                }
            }

            // Tapping a row makes it the adapter's single selection; it takes effect only when
            // confirmed.
            couponAdapter.setOnItemClickListener((adapter, view, position) -> {
                couponAdapter.singleChoose(position);
            });

        }
        dialog.setContentView(dialogView);

        // Makes the bottom-sheet container transparent so only the inflated layout's own
        // background is visible.
        View mFatherView = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        mFatherView.setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown helper if one was set.
        if (countDownUtil != null)
            countDownUtil.onDestroy();
        // The static field is cleared only if it still points here, so destroying an older
        // instance cannot clear a newer one.
        if (mInstance == this) {
            mInstance = null;
        }

        // Removing the runnable stops the self-rescheduling status poll from running against a
        // destroyed activity.
        if (mHandlerLoop != null) {
            mHandlerLoop.removeCallbacks(heartBeatRunnable);
        }
    }

    /**
     * Shows the loading dialog while the account list is requested; both callbacks dismiss it.
     */
    public void getAccountList() {
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        data.put("csrSmy", EW_Constant.getcsrSmy());
        JSONObject requestData = new JSONObject();
        requestData.put("data", data);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_GET_ACCOUNT_LIST, requestData, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(QuickPassOrderActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(result, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    // Any code other than "0000" shows the server's message, and no account or
                    // coupons are loaded.
                    if (!requestResultInfo.getCode().equals("0000")) {
                        Toast.makeText(QuickPassOrderActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        //需要解密
                        String decrypt = DecryptEncryptUtil.decrypt(requestResultInfo.getSysKey(), requestResultInfo.getData());
                        try {
                            JSONObject jsonObject = JSON.parseObject(decrypt);
                            // resultList is itself a JSON string, parsed a second time with a Gson
                            // type token. A non-string value throws ClassCastException, which the
                            // catch below handles.
                            String obj = (String) jsonObject.get("resultList");
                            Type listType = new TypeToken<List<MyAccountInfo>>() {
                            }.getType();
                            List<MyAccountInfo> accountInfoList = JsonUtil.parseJsonToList(obj, listType);
                            LogUtil.getInstance().e("bugtest", "onSuccess: " + accountInfoList.toString());
                            if (accountInfoList != null) {
                                if (accountInfoList.size() > 0) {
                                    // Only the first account is used. An empty list leaves
                                    // myAccountInfo null, so no coupon query runs and the coupon
                                    // row stays inert.
                                    myAccountInfo = accountInfoList.get(0);
                                    queryCouponList();
                                }
                            }
                        } catch (Exception e) {
                            // A decrypt or parse failure is only printed; no message reaches the
                            // user.
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    /**
     * Requires selectCarNo and nearbyStationInfo. It can run before coupons load, and the order is
     * then placed without a coupon.
     */
    private void createQuickPayOrder() {
        showLoaddingDialog();

        JSONObject startParms = new JSONObject();
        String registrationID = JPushInterface.getRegistrationID(this);
        if (TextUtils.isEmpty(registrationID)) {
            registrationID = "00000000";
        }
        startParms.put("carnum", selectCarNo.getCarNum());
        startParms.put("stncode", nearbyStationInfo.getStncode());
        startParms.put("userid", EW_Constant.getUnionid());
        startParms.put("thirduid", EW_Constant.getThirduid());
        startParms.put("deviceid", DeviceUtils.getUniqueDeviceId());
        startParms.put("equipmentid", registrationID);
        startParms.put("csrsmy", EW_Constant.getcsrSmy());
        startParms.put("jpushtype", EW_Constant.getSysSource());

        JSONObject requestData = new JSONObject();

        // The user part is sent as a nested JSON string, not as an object, next to the raw
        // transaction string.
        requestData.put("userOrderInfo", startParms.toJSONString());
        requestData.put("tranRecordInfo", selectDataBeanInfo);

        // userCoupons is sent only when a coupon was confirmed, as a one-element array.
        if (lastSelectedCouponData!=null) {
            JSONArray userCoupons = new JSONArray();
            // fastjson serialises every bean property of the chosen coupon into the request.
            JSONObject userCouponLast = (JSONObject) JSONObject.toJSON(lastSelectedCouponData);
            userCoupons.add(userCouponLast);
            requestData.put("userCoupons", userCoupons);
        }

        requestData.put("ver", "V3");

        LogUtil.getInstance().e("bugtest", requestData.toString());

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_CREATEQUICKPAYORDER, requestData, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                dismissLoaddingDialog();
                Toast.makeText(QuickPassOrderActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest1111", result);
                final CreateQuickPayOrder createQuickPayOrder = JsonUtil.parseJsonToBean(result, CreateQuickPayOrder.class);
                if (createQuickPayOrder != null) {
                    // Any retCode other than 1 shows the server message. A response that cannot be
                    // parsed only hides the loading dialog.
                    if (createQuickPayOrder.getRetCode() == 1) {
                        createQuickPayOrderData = createQuickPayOrder.getData();
                        // Status 3 opens checkout with the order and transaction, 2 shows an
                        // order-failed toast, and 13 queries the status at once. Any other status
                        // changes nothing on screen.
                        if (createQuickPayOrderData.getOrderstatus() == 3) {
                            Intent intent = new Intent(QuickPassOrderActivity.this, QuickPayCheckoutActivity.class);
                            intent.putExtra("createQuickPayOrder", createQuickPayOrderData);
                            intent.putExtra("selectDataBean", selectDataBean);
                            startActivity(intent);
                        } else if (createQuickPayOrderData.getOrderstatus() == 2) {
                            Toast.makeText(QuickPassOrderActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
                        } else if (createQuickPayOrderData.getOrderstatus() == 13) {
                            queryUserOrderStatus();
                        }
                    } else {
                        Toast.makeText(QuickPassOrderActivity.this, createQuickPayOrder.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Created with the activity, so it posts to the looper of the thread that builds the activity.
     */
    private Handler mHandlerLoop = new Handler();
    // Polls the order status every 3 seconds
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            queryUserOrderStatus();
            // Reschedules itself after each query, so polling continues until removeCallbacks runs
            // in the status handling or in onDestroy.
            mHandlerLoop.postDelayed(this, 3000);
        }
    };

    /**
     * Queries by sale number and station of the created order, sending the device ID with them.
     */
    private void queryUserOrderStatus() {
        if (createQuickPayOrderData == null) return;

        JSONObject requestData = new JSONObject();
        requestData.put("saleno", createQuickPayOrderData.getSaleno());
        requestData.put("stncode", createQuickPayOrderData.getStncode());
        requestData.put("deviceid", DeviceUtils.getUniqueDeviceId());

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_QUERYUSERORDERSTATUS, requestData, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e("bugtest222222", "onSuccess: " + result);

                QuickPayResultInfo quickPayResultInfo = JsonUtil.parseJsonToBean(result, QuickPayResultInfo.class);
                if (quickPayResultInfo != null) {
                    if (quickPayResultInfo.getRetCode() == 1) {
                        QuickPayResultInfo.DataBean dataBean = quickPayResultInfo.getData();
                        if (dataBean != null) {
                            // Status 13 stops polling and the countdown before opening the success
                            // screen, so no further queries follow.
                            if (dataBean.getOrderstatus() == 13) {
                                if (mHandlerLoop != null) {
                                    mHandlerLoop.removeCallbacks(heartBeatRunnable);
                                }
                                if (countDownUtil != null) {
                                    countDownUtil.onDestroy();
                                }

                                Intent intent = new Intent(QuickPassOrderActivity.this, QuickPassSuccessActivity.class);
                                intent.putExtra("data", dataBean);
                                intent.putExtra("selectDataBean", selectDataBean);
                                startActivity(intent);
                                finish();
                            } else if (dataBean.getOrderstatus() == 8) {
                                Toast.makeText(QuickPassOrderActivity.this, "该笔订单已失效", Toast.LENGTH_SHORT).show();
                                if (QuickPassRefuelingWaterActivity.mInstance != null) {
                                    QuickPassRefuelingWaterActivity.mInstance.finish();
                                }
                                if (mHandlerLoop != null) {
                                    mHandlerLoop.removeCallbacks(heartBeatRunnable);
                                }
                                finish();
                            } else if (dataBean.getOrderstatus() == 12) {
                                // Status 12 shows a payment-failed message and closes both the
                                // refuelling-record screen and this one, so the user must pick a
                                // record again.
                                Toast.makeText(QuickPassOrderActivity.this, "支付失败，请重新选择流水支付", Toast.LENGTH_SHORT).show();
                                if (QuickPassRefuelingWaterActivity.mInstance != null) {
                                    QuickPassRefuelingWaterActivity.mInstance.finish();
                                }
                                if (mInstance != null) {
                                    mInstance.finish();
                                }
                                finish();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
            }
        });
    }
}
