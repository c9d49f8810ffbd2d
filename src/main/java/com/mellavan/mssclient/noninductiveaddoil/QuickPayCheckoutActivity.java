/*
 * Runs the checkout screen for a quick-pay fuel order. It reads the order from intent extras,
 * loads the pay types offered for it, and sends the chosen type to its channel: the wallet with an
 * optional password popup, a bound fuel card, a web payment page, the Alipay SDK, the ccbnetpay
 * SDK or a web view screen. Shared fields hold the state: choiceZhiFuType is the selected type,
 * isFormError picks which order object supplies the order keys, and selectbandedCard with
 * addoilCardOrderData hold the card and its priced totals. Channel success ends in
 * paySuccessOperate, which starts a 3-second status poll; queryUserOrderStatus starts the expiry
 * countdown on its first reply and leaves the screen on status 13, 8 or 12.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.DeviceUtils;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.QuickPayCheckoutAdapter;
import com.mellavan.mssclient.adapter.QuickpayBandAddoilCardAdapter;
import com.mellavan.mssclient.bean.AddOilCardQuickpayInfo;
import com.mellavan.mssclient.bean.AliPayInfo;
import com.mellavan.mssclient.bean.BandedAddoilCardList;
import com.mellavan.mssclient.bean.CreateQuickPayOrder;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.MyAccountInfo;
import com.mellavan.mssclient.bean.PayQuickPayOrderResult;
import com.mellavan.mssclient.bean.PayResult;
import com.mellavan.mssclient.bean.QueryOrderInfoNew;
import com.mellavan.mssclient.bean.QuickPayCheckoutPayType;
import com.mellavan.mssclient.bean.QuickPayResultInfo;
import com.mellavan.mssclient.bean.RealtimeTradeRecordQuickPay;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.ewallet.ModifyPasswordActivity;
import com.mellavan.mssclient.ewallet.RechargeActivity;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.Blowfish;
import com.mellavan.mssclient.utils.CalcSignUtils;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.utils.MyCountDownUtil;
import com.mellavan.mssclient.utils.ScreenHeightWidth;
import com.mellavan.mssclient.view.passwordpop.popwindow.SelectPopupWindow;
import com.mellavan.mssclient.wxapi.QuickPayWeiXinWebPayActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickPayCheckoutActivity extends MyBaseActivity {
    private static final String TAG = "QuickPayCheckoutActivit";
    /**
     * Set to the running screen in initView; within this class it serves as the context for two
     * toasts.
     */
    public static QuickPayCheckoutActivity mInstance;
    private TextView tv_user_sstotal, tv_pay_surplus_time;
    private Button btn_go_pay;
    private RecyclerView rv_pay_type;
    private QuickPayCheckoutAdapter quickPayCheckoutAdapter;
    /**
     * Read from the "selectDataBean" extra and passed on unchanged to QuickPassSuccessActivity
     * when the status poll reports 13; nothing else here reads it.
     */
    private RealtimeTradeRecordQuickPay.DataBean selectDataBean;
    /**
     * Order read from the "createQuickPayOrder" extra; it supplies saleno, stncode, totals and
     * province whenever isFormError is false.
     */
    private CreateQuickPayOrder.DataBean createQuickPayOrderData;
    /**
     * Order number copied by updateUi from whichever extra wins; naUnifiedOrder and the WXZF
     * request send it, and while it is empty the back key closes the screen without asking.
     */
    private String saleno;
    /**
     * Cleared by the first successful status reply, so the countdown or the expiry cancel in
     * queryUserOrderStatus runs once even though the heartbeat calls that method every few
     * seconds.
     */
    private boolean isFirst = true;
    /**
     * Created by downloadTime; stopped in onDestroy and when the status poll reports 13.
     */
    private MyCountDownUtil countDownUtil;
    /**
     * Delay in milliseconds before the first poll after paySuccessOperate and between every later
     * repeat of heartBeatRunnable.
     */
    private static final long HEART_BEAT_RATE = 3000;
    /**
     * Built during construction of the activity, on the main thread where Android creates
     * activities, so heartBeatRunnable and the requests it starts are queued there.
     */
    private Handler mHandlerLoop = new Handler();
    /**
     * Message.what value that marks the Alipay result so mHandler can pick it out.
     */
    private static final int SDK_PAY_FLAG = 2;
    /**
     * The pay type the user tapped, or the one the server marked ischecked; every pay path reads
     * paycode, names and orderInfo from it, and the pay button only shows a toast while it is
     * null.
     */
    private QuickPayCheckoutPayType.DataBean choiceZhiFuType;

    /**
     * Paycode strings matched with equals against the selected type's getPaycode() to choose the
     * route in onClickEvent, jumpPayRoute and naUnifiedOrder.
     */
    public static final String EWALLETPAY = "00010001";
    public static final String ADDOILCARD_PAY = "00020001";
    private static final String ZFBZF = "00050001";
    private static final String PAYTYPE_WEIXIN = "05001557";
    private static final String PAYTYPE_ZHIFUBAO = "05001203";
    private static final String WXZF = "00040004";
    private static final String CCBPAY = "00030001";
    public static final String CCB_DIGICCY = "00070001";
    private static final String YLZF = "YLZF";
    /**
     * Set by paySuccessOperate; once true, both the title bar back arrow and the back key close
     * the screen without a dialog.
     */
    private boolean payFinish = false;
    /**
     * Bound fuel card used for card payment; chosen in findCrmCardBindList (the default card, else
     * the first) or in the chooser dialog, then filled with balances and discount by
     * getQuickPayTypeDisAmount.
     */
    private BandedAddoilCardList.DataBean selectbandedCard;
    /**
     * Full list from findCrmCardBindList; the chooser dialog indexes into it with the adapter's
     * click position, so the two must keep the same order.
     */
    private List<BandedAddoilCardList.DataBean> bandedCardList;
    /**
     * The ADDOILCARD_PAY entry from the pay type list; getQuickPayTypeDisAmount copies its paycode
     * and payname into the pricing request.
     */
    private QuickPayCheckoutPayType.DataBean addoilCarddPay;
    /**
     * First account from getAccountList; the wallet branch compares its amount with the order
     * total and returns without paying while it is null.
     */
    private MyAccountInfo myAccountInfo;
    /**
     * Password popup from showPutInPasswrodDialog; the pay callbacks clear its digits on a wrong
     * password and dismiss it on success.
     */
    private SelectPopupWindow menuWindow;
    /**
     * Message view of the most recent leave dialog; downloadTime rewrites it on every tick, and it
     * stays null until that dialog has been shown once.
     */
    private TextView tv_message;
    /**
     * True while the password popup is up; the title bar back arrow then asks to quit the popup
     * instead of asking to leave checkout.
     */
    private boolean isEwalletPaying = false;
    /**
     * Order from the "dataBean" extra; when present it outranks createQuickPayOrderData and makes
     * updateUi set isFormError.
     */
    private QueryOrderInfoNew.DataBean errorDataBean;
    /**
     * Picks which of the two order objects supplies saleno and stncode in every request; updateUi
     * sets it, so it has to run before any request is built.
     */
    private boolean isFormError = false;
    /**
     * Client IP sent with the WXZF request and the CCBPAY unified order; it keeps this value
     * unless requestLocationIP gets back text containing a dot.
     */
    private String spbill_create_ip = "203.0.113.10";
    public static String IP_LOOKUP_URL = "https://ip-lookup.example/api/ip";
    /**
     * Card-specific pricing from getQuickPayTypeDisAmount; card payment takes ystotal, yhtotal,
     * sstotal, orderInfo and discount from it rather than from choiceZhiFuType, and
     * jumpAddoilCardPay returns at once while it is null.
     */
    private AddOilCardQuickpayInfo.DataBean addoilCardOrderData;

    /**
     * 定时查询订单状态
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls first, then reschedules itself, so the loop repeats every HEART_BEAT_RATE ms
            // until removeCallbacks runs; queryUserOrderStatus removes it on status 13 or 8, and
            // onDestroy removes it for good.
            queryUserOrderStatus();
            mHandlerLoop.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_quickpay_checkout;
    }

    @Override
    public void initView() {
        mInstance = this;
        // Paired with the unregister in onDestroy; without this registration onEvent never
        // receives the type 10004 message.
        EventBus.getDefault().register(this);
        StatusBarUtil.setTransparentForImageView(this, null);
        TextView tv_titlebar_center = findViewById(R.id.tv_titlebar_center1);
        LinearLayout layout_titlebar_left = findViewById(R.id.layout_titlebar_left);
        rv_pay_type = findViewById(R.id.rv_pay_type);
        btn_go_pay = findViewById(R.id.btn_go_pay);

        tv_user_sstotal = findViewById(R.id.tv_user_sstotal);
        tv_pay_surplus_time = findViewById(R.id.tv_pay_surplus_time);

        tv_titlebar_center.setText("闪付收银台");
        layout_titlebar_left.setOnClickListener(this);
        btn_go_pay.setOnClickListener(this);

        rv_pay_type.setLayoutManager(new LinearLayoutManager(this));
        quickPayCheckoutAdapter = new QuickPayCheckoutAdapter();
        rv_pay_type.setAdapter(quickPayCheckoutAdapter);
        // A tap marks the row in the adapter, re-reads the type at getLastClickPosition, and shows
        // its payable total on both the total label and the pay button.
        quickPayCheckoutAdapter.setOnItemClickListener((adapter, view, position) -> {
            quickPayCheckoutAdapter.singleChoose(position);
            choiceZhiFuType = (QuickPayCheckoutPayType.DataBean) adapter.getData().get(quickPayCheckoutAdapter.getLastClickPosition());
            // For the fuel card type the total comes from addoilCardOrderData, because the
            // discount depends on the bound card; until that pricing arrives the labels keep their
            // previous text.
            if (choiceZhiFuType.getPaycode().equals(ADDOILCARD_PAY)) {
                if (addoilCardOrderData != null) {
                    // Amounts arrive in hundredths: a view_sstotal of 12345 divides to 123.45,
                    // parses to a float and formats as "123.45", shown as ¥123.45.
                    BigDecimal us = new BigDecimal(addoilCardOrderData.getOrderInfo().getView_sstotal());
                    String usTotal = us.divide(new BigDecimal(100)).toString();

                    tv_user_sstotal.setText("¥" + String.format("%.2f", Float.parseFloat(usTotal)));
                    btn_go_pay.setText(choiceZhiFuType.getTypename() + "¥" + String.format("%.2f", Float.parseFloat(usTotal)));
                }
            } else {
                BigDecimal us = new BigDecimal(choiceZhiFuType.getOrderInfo().getView_sstotal());
                String usTotal = us.divide(new BigDecimal(100)).toString();

                tv_user_sstotal.setText("¥" + String.format("%.2f", Float.parseFloat(usTotal)));
                btn_go_pay.setText(choiceZhiFuType.getTypename() + "¥" + String.format("%.2f", Float.parseFloat(usTotal)));
            }
        });
        // Child taps inside a row: the recharge link opens RechargeActivity once an account has
        // loaded, and the card arrow opens the bound card chooser.
        quickPayCheckoutAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_recharge) {
                if (myAccountInfo != null) {
                    Intent intent = new Intent(this, RechargeActivity.class);
                    intent.putExtra("myAccountInfo", myAccountInfo);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.iv_showband_card) {
                showChoiceBandedAddoilCardDialog();
            }
        });
    }

    @Override
    public void initData() {
        // At least one of the "createQuickPayOrder" and "dataBean" extras has to be present,
        // because the request builders dereference whichever object isFormError selects.
        createQuickPayOrderData = getIntent().getParcelableExtra("createQuickPayOrder");
        selectDataBean = getIntent().getParcelableExtra("selectDataBean");
        errorDataBean = getIntent().getParcelableExtra("dataBean");

        // updateUi has to come before the requests below: it sets isFormError and saleno, which
        // queryUserOrderStatus and getQuickPayType read.
        updateUi();

        // The first status reply decides between starting the countdown and cancelling an expired
        // order; getQuickPayType fills the list and may chain the bound card lookups; the IP
        // lookup only updates spbill_create_ip for later payments.
        queryUserOrderStatus();
        getQuickPayType();
        requestLocationIP();
    }

    /**
     * Shows the payable total before the pay types load; when neither extra is present, the label
     * and saleno are left unset.
     */
    private void updateUi() {
        // errorDataBean wins when both extras are given; an sstotal of 5000 shows as ¥50.00.
        if (errorDataBean != null) {
            isFormError = true;
            saleno = errorDataBean.getSaleno();
            BigDecimal us = new BigDecimal(errorDataBean.getSstotal());
            String usTotal = us.divide(new BigDecimal(100)).toString();
            tv_user_sstotal.setText("¥" + String.format("%.2f", Float.parseFloat(usTotal)));
        } else if (createQuickPayOrderData != null) {
            isFormError = false;
            saleno = createQuickPayOrderData.getSaleno();
            BigDecimal us = new BigDecimal(createQuickPayOrderData.getSstotal());
            String usTotal = us.divide(new BigDecimal(100)).toString();
            tv_user_sstotal.setText("¥" + String.format("%.2f", Float.parseFloat(usTotal)));
        }
    }

    /**
     * Posts to IP_LOOKUP_URL with no parameters and no encryption; a failure is only logged and
     * the existing IP stays in use.
     */
    public void requestLocationIP() {
        String postUrl = IP_LOOKUP_URL;//网络请求的url
        ArrayList<OkhttpManager.Param> list = new ArrayList<>();
        OkhttpManager.getInstance().postNetNoEncryptParams(postUrl, list, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e(TAG, "onSuccess: " + e.toString());
            }

            @Override
            public void onSuccess(String response) {
                // The reply counts as an IP only if it is non-empty and contains a dot;
                // surrounding whitespace is trimmed before storing.
                if(!TextUtils.isEmpty(response)&&response.contains(".")){
                    spbill_create_ip = response.trim();
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        // Title bar back: an open password popup asks whether to quit it, an unpaid order asks
        // whether to leave, and a paid one closes at once.
        if (v.getId() == R.id.layout_titlebar_left) {
            if (isEwalletPaying) {
                showCancelPayDialog();
            } else {
                if (!payFinish) {
                    showLeavePayCheckoutDialog();
                } else {
                    finish();
                }
            }
        } else if (v.getId() == R.id.btn_go_pay) {
            // Nothing can be paid until a type is chosen by a tap or preselected from the server
            // list.
            if (choiceZhiFuType == null) {
                Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                return;
            }
            // Wallet: waits for the account to load, then compares its amount with sstotal; an
            // amount of 3000 against an sstotal of 4500 opens the recharge dialog, while enough
            // funds go on through payQuickPayOrder.
            if (choiceZhiFuType.getPaycode().equals(EWALLETPAY)) {
                if (myAccountInfo == null) return;
                int sstotal = choiceZhiFuType.getOrderInfo().getSstotal();
                if (myAccountInfo.getAmount() < sstotal) {
                    showAccountNotEnoughDialog();
                } else {
                    payQuickPayOrder();
                }
            } else if (choiceZhiFuType.getPaycode().equals(ADDOILCARD_PAY)) {
                // Fuel card: nothing happens until a bound card has been selected.
                if (selectbandedCard != null) {
                    int sstotal = choiceZhiFuType.getOrderInfo().getSstotal();
                    // Balance plus bonus has to cover the total: a balance of 5000 and a bonus of
                    // 1000 give 6000, so an sstotal of 7000 is refused with a toast.
                    if((selectbandedCard.getBalance() + selectbandedCard.getBonus_bal())<sstotal){
                        Toast.makeText(mInstance, "加油卡余额不足", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // With no discount amount and no amounthigh text there is nothing to warn
                    // about, so card payment starts at once.
                    if (selectbandedCard.getYhtotal() <= 0 && TextUtils.isEmpty(selectbandedCard.getAmounthigh())) {
                        jumpAddoilCardPay();
                    } else {
                        // A discount exists; if the plain balance alone is short, the dialog text
                        // says the discount covers the account-paid part. With a balance of 5000,
                        // an sstotal of 5500 shows the dialog and 4000 pays directly.
                        if(sstotal>selectbandedCard.getBalance()){
                            // The discount text prefers yhtotal converted from hundredths, so 250
                            // becomes "2.50元"; with yhtotal 0 the server's amounthigh text is
                            // shown as it came.
                            String yhTotalStr = selectbandedCard.getYhtotal()>0?String.format("%.2f",Float.parseFloat(new BigDecimal(selectbandedCard.getYhtotal()).divide(new BigDecimal(100)).toString()))+"元":selectbandedCard.getAmounthigh();
                            showAddoilCardMessageDialog(yhTotalStr);
                        }else {
                            jumpAddoilCardPay();
                        }
                    }
                }
            } else {
                // Every other paycode first registers the chosen type through payQuickPayOrder,
                // which routes to its channel on success.
                payQuickPayOrder();
            }
        }
    }


    /**
     * Pays from the wallet: amount is the selected type's sstotal, approveId is the order number
     * from naUnifiedOrder, and an empty password means jumpEwalletPay took the free-password path.
     */
    private void ewalletPay(String password, String orderNo) {
        showLoaddingDialog();
        JSONObject reqData = new JSONObject();
        reqData.put("amount", choiceZhiFuType.getOrderInfo().getSstotal());
        reqData.put("approveId", orderNo);
        reqData.put("accId", EW_Constant.getAccId());
        // The server receives an MD5 hash of the typed password, or an empty string when the popup
        // was skipped.
        if (TextUtils.isEmpty(password)) {
            reqData.put("tradingPwd", "");
        } else {
            reqData.put("tradingPwd", MD5Utils.md5(password));
        }
        reqData.put("verificationType", 1);
        JSONObject obj = new JSONObject();
        obj.put("data", reqData);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_EWALLET_PAY, obj, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(QuickPayCheckoutActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", response);
                RequestResultInfo resultList = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (resultList != null) {
                    // Code "0000" means paid: the screen switches to waiting mode, polls status
                    // once right away, and closes the popup if it is showing.
                    if (resultList.getCode().equals("0000")) {
                        //交易成功
                        paySuccessOperate();
                        queryUserOrderStatus();
                        if (menuWindow != null && menuWindow.isShowing()) {
                            menuWindow.dismiss();
                        }
                    } else if ("INCORRECT_PAYMENT_PASSWORD".equals(resultList.getCode())) {
                        //支付密码错误
                        Toast.makeText(QuickPayCheckoutActivity.this, resultList.getMsg(), Toast.LENGTH_SHORT).show();
                        // On a wrong password the popup stays open and its digits are cleared so
                        // the user can type again.
                        if (menuWindow != null && menuWindow.isShowing()) {
                            menuWindow.cleanPwd();
                        }
                    } else {
                        Toast.makeText(QuickPayCheckoutActivity.this, resultList.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A reply that does not parse is reported as a plain payment failure.
                    Toast.makeText(QuickPayCheckoutActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 输入密码弹窗
     */
    private void showPutInPasswrodDialog(final String orderNo) {
        // Opens the password keypad popup; on confirm it pays by wallet or by card according to
        // the selected paycode, and only the wallet path uses orderNo, since card payment passes
        // "".
        menuWindow = new SelectPopupWindow(QuickPayCheckoutActivity.this, new SelectPopupWindow.OnPopWindowClickListener() {
            @Override
            public void onPopWindowClickListener(String password, boolean isYes) {
                if (isYes) {
                    if (choiceZhiFuType.getPaycode().equals(EWALLETPAY)) {
                        ewalletPay(password, orderNo);
                    } else if (choiceZhiFuType.getPaycode().equals(ADDOILCARD_PAY)) {
                        addoilCardPay(password);
                    }
                }
            }

            @Override
            public void onClickForgetPassword(View view) {
                Intent intent = new Intent(QuickPayCheckoutActivity.this, ModifyPasswordActivity.class);
                startActivity(intent);
            }

            @Override
            public void onDismissPopWindow() {
                // The popup's own dismiss callback asks whether the user really wants to quit
                // paying.
                showCancelPayDialog();
            }
        });

        //取窗口可见区域，计算底部偏移
        Rect rect = new Rect();
        // The visible frame stops above system bars or the keyboard, so the difference lifts the
        // popup clear of them: a decor height of 2000 with a visible bottom of 1880 gives an
        // offset of 120 px.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int mScreenHeight = getWindow().getDecorView().getHeight();
        //显示在窗口底部
        menuWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, mScreenHeight - rect.bottom);
        // Clearing the flag on dismiss returns the title bar back arrow to its normal dialogs.
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isEwalletPaying = false;
            }
        });
        // Set after showing, so the title bar back arrow knows the popup is up.
        isEwalletPaying = true;
    }

    /**
     * 退出支付密码键盘弹窗
     */
    private void showCancelPayDialog() {
        // Asks whether to quit the password popup; bt_create only closes this dialog, while
        // bt_cancel, relabelled 退出, also dismisses the popup, whose dismiss listener then resets
        // isEwalletPaying.
        final Dialog accountNotEnoughDialog = new Dialog(this, R.style.dialog);
        accountNotEnoughDialog.setCancelable(false);
        View view = View.inflate(this, R.layout.ew_dialog_cancel_quickpass_pay, null);
        view.setBackgroundResource(R.drawable.ew_corners_rectangle);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText("您确定要退出吗？");
        accountNotEnoughDialog.setContentView(view);
        final Button bt_create = view.findViewById(R.id.bt_create);
        final Button bt_cancel = view.findViewById(R.id.bt_cancel);

        bt_cancel.setText("退出");
        bt_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountNotEnoughDialog.dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountNotEnoughDialog.dismiss();
                if (menuWindow != null && menuWindow.isShowing())
                    menuWindow.dismiss();
            }
        });
        //调整dialog背景大小
        int weight = ScreenHeightWidth.getSrceenWidth(this);
        WindowManager.LayoutParams layoutParams = accountNotEnoughDialog.getWindow().getAttributes();
        // This dialog is 80% of the screen width, so 1080 px gives 864 px; the other dialogs here
        // use 75%.
        layoutParams.width = (int) (weight * 0.8);
        accountNotEnoughDialog.getWindow().setAttributes(layoutParams);
        accountNotEnoughDialog.show();
    }

    /**
     * Shown when the wallet balance is below the total; its confirm button opens RechargeActivity
     * with the loaded account, and onResume reloads the balance when the user comes back.
     */
    private void showAccountNotEnoughDialog() {
        final Dialog accountNotEnoughDialog = new Dialog(this, R.style.dialog);
        accountNotEnoughDialog.setCancelable(false);
        View view = View.inflate(this, R.layout.ew_dialog_cancel_quickpass_pay, null);
        view.setBackgroundResource(R.drawable.ew_corners_rectangle);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText("钱包余额不足，请先充值");
        accountNotEnoughDialog.setContentView(view);
        final Button bt_create = view.findViewById(R.id.bt_create);
        final Button bt_cancel = view.findViewById(R.id.bt_cancel);

        bt_create.setText("去充值");
        bt_cancel.setText("取消");
        bt_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**去充值操作*/
                accountNotEnoughDialog.dismiss();
                // The account can still be null if getAccountList failed, and then the button only
                // closes the dialog.
                if (myAccountInfo == null) return;
                Intent intent = new Intent(QuickPayCheckoutActivity.this, RechargeActivity.class);
                intent.putExtra("myAccountInfo", myAccountInfo);
                startActivity(intent);
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountNotEnoughDialog.dismiss();
            }
        });
        //调整dialog背景大小
        int weight = ScreenHeightWidth.getSrceenWidth(QuickPayCheckoutActivity.this);
        WindowManager.LayoutParams layoutParams = accountNotEnoughDialog.getWindow().getAttributes();
        layoutParams.width = (int) (weight * 0.75);
        accountNotEnoughDialog.getWindow().setAttributes(layoutParams);
        accountNotEnoughDialog.show();
    }

    /**
     * Warns that part of the card payment misses the discount; continuing calls jumpAddoilCardPay,
     * and the other button only closes the dialog.
     */
    private void showAddoilCardMessageDialog(String yhTotal) {
        final Dialog accountNotEnoughDialog = new Dialog(this, R.style.dialog);
        accountNotEnoughDialog.setCancelable(false);
        View view = View.inflate(this, R.layout.ew_dialog_cancel_quickpass_pay, null);
        view.setBackgroundResource(R.drawable.ew_corners_rectangle);
        final TextView dialogTv = view.findViewById(R.id.tv_dialog_title);
        final TextView tv_message = view.findViewById(R.id.tv_message);
        dialogTv.setVisibility(View.VISIBLE);
        dialogTv.setText("温馨提示");
        // yhTotal arrives already formatted by onClickEvent, such as "2.50元", or as the server's
        // amounthigh text.
        tv_message.setText("资金账户支付部分可享受加油优惠"+yhTotal+"。如需享受全额优惠请先进行充值。");
        accountNotEnoughDialog.setContentView(view);
        final Button bt_create = view.findViewById(R.id.bt_create);
        final Button bt_cancel = view.findViewById(R.id.bt_cancel);

        bt_create.setText("继续支付");
        bt_cancel.setText("暂不支付");
        bt_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountNotEnoughDialog.dismiss();
                jumpAddoilCardPay();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountNotEnoughDialog.dismiss();
            }
        });
        //调整dialog背景大小
        int weight = ScreenHeightWidth.getSrceenWidth(QuickPayCheckoutActivity.this);
        WindowManager.LayoutParams layoutParams = accountNotEnoughDialog.getWindow().getAttributes();
        layoutParams.width = (int) (weight * 0.75);
        accountNotEnoughDialog.getWindow().setAttributes(layoutParams);
        accountNotEnoughDialog.show();
    }

    /**
     * Loads the pay types for this order; the list fills the adapter, preselects the entry the
     * server marks checked, and starts the bound card lookup when a fuel card entry is present.
     */
    private void getQuickPayType() {
        showLoaddingDialog();
        JSONObject object = new JSONObject();
        if (isFormError) {
            object.put("stncode", errorDataBean.getStncode());
            object.put("saleno", errorDataBean.getSaleno());
        } else {
            object.put("stncode", createQuickPayOrderData.getStncode());
            object.put("saleno", createQuickPayOrderData.getSaleno());
        }
        object.put("syssource", EW_Constant.getSysSource());
        object.put("ver", "V2");
        LogUtil.getInstance().e(TAG, "onSuccess: " + object.toJSONString());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_QUERY_QUICKPAYTYPE, object, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(QuickPayCheckoutActivity.this, "获取支付方式失败，" + e.toString(), Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onFailed: " + e.toString());
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", response);
                QuickPayCheckoutPayType payType = JsonUtil.parseJsonToBean(response, QuickPayCheckoutPayType.class);
                if (payType != null) {
                    if (payType.getRetCode() == 1) {
                        // The adapter gets the list before the loop, so later taps index into the
                        // same data the loop reads.
                        quickPayCheckoutAdapter.setNewData(payType.getData());
                        for (int i = 0; i < payType.getData().size(); i++) {
                            QuickPayCheckoutPayType.DataBean dbean = payType.getData().get(i);
                            // An entry with ischecked 1 becomes the selection and sets both
                            // labels; if several are marked, the last one in the list wins.
                            if (dbean.getIschecked() == 1) {
                                choiceZhiFuType = dbean;
                                BigDecimal us = new BigDecimal(choiceZhiFuType.getOrderInfo().getView_sstotal());
                                String usTotal = us.divide(new BigDecimal(100)).toString();

                                tv_user_sstotal.setText("¥" + String.format("%.2f", Float.parseFloat(usTotal)));
                                btn_go_pay.setText(choiceZhiFuType.getTypename() + "¥" + String.format("%.2f", Float.parseFloat(usTotal)));
                            }
                            // The fuel card entry is kept for getQuickPayTypeDisAmount and starts
                            // findCrmCardBindList, which fetches the card pricing in turn.
                            if (dbean.getPaycode().equals(ADDOILCARD_PAY)) {
                                addoilCarddPay = dbean;
                                findCrmCardBindList();
                            }
                        }
                    } else {
                        Toast.makeText(QuickPayCheckoutActivity.this, "获取支付方式失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    
    /**
     * Fetches the wallet accounts; the reply's data is decrypted with the sysKey in the same
     * reply, its "resultList" field holds a second JSON text with the list, and the first account
     * becomes myAccountInfo and is passed to the adapter.
     */
    public void getAccountList() {
        showLoaddingDialog();
        JSONObject reqData = new JSONObject();
        reqData.put("csrSmy",EW_Constant.getcsrSmy());
        JSONObject obj = new JSONObject();
        obj.put("data",reqData);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_GET_ACCOUNT_LIST,obj, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(QuickPayCheckoutActivity.this,e.toString(),Toast.LENGTH_SHORT).show();
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                RequestResultInfo resultList = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (resultList != null) {
                    if (resultList.getCode().equals("0000")) {
                        String list = DecryptEncryptUtil.decrypt(resultList.getSysKey(),resultList.getData());
                        // If the decrypted text does not parse as expected, the exception is
                        // printed and myAccountInfo keeps its previous value.
                        try {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(list);
                            String resullt = (String) jsonObject.get("resultList");
                            List<MyAccountInfo> accountList = JsonUtil.parseJsonToList(resullt,new TypeToken<List<MyAccountInfo>>() {}.getType());
                            // An empty list also leaves the earlier account in place.
                            if (accountList != null && accountList.size() > 0) {
                                myAccountInfo = accountList.get(0);
                                quickPayCheckoutAdapter.setAccount(myAccountInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(QuickPayCheckoutActivity.this,resultList.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Prices the order with the selected bound card; it needs addoilCarddPay and selectbandedCard,
     * which is why it is called just after findCrmCardBindList or the chooser has picked a card.
     */
    private void getQuickPayTypeDisAmount() {
        JSONObject object = new JSONObject();
        object.put("syssource", EW_Constant.getSysSource());
        object.put("paycode", addoilCarddPay.getPaycode());
        object.put("payname", addoilCarddPay.getPayname());
        object.put("province", selectbandedCard.getProvince());
        object.put("card_no", selectbandedCard.getCardno());
        if (isFormError){
            object.put("stncode", errorDataBean.getStncode());
            object.put("saleno", errorDataBean.getSaleno());
        } else {
            object.put("stncode", createQuickPayOrderData.getStncode());
            object.put("saleno", createQuickPayOrderData.getSaleno());
        }
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GETQUICKPAYTYPEDISAMOUNT, object, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                Toast.makeText(QuickPayCheckoutActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("bugtest", response);
                AddOilCardQuickpayInfo quickpayInfo = JsonUtil.parseJsonToBean(response, AddOilCardQuickpayInfo.class);
                if (quickpayInfo != null) {
                    if (quickpayInfo.getRetCode() == 1) {
                        AddOilCardQuickpayInfo.DataBean.CardInfoBean cardInfoBean = quickpayInfo.getData().getCardInfo();
                        addoilCardOrderData = quickpayInfo.getData();
                        // The shown balance adds balance and bonus in hundredths: 5000 + 1000 =
                        // 6000 becomes "60.00" in the card's account text.
                        int bal = cardInfoBean.getBalance() + cardInfoBean.getBonus_bal();
                        String balTotal = new BigDecimal(bal).divide(new BigDecimal(100)).toString();
                        selectbandedCard.setAccount(String.format("%.2f", Float.parseFloat(balTotal)));
                        // The raw balance and bonus are stored as well, because onClickEvent
                        // compares them with sstotal.
                        selectbandedCard.setBalance(cardInfoBean.getBalance());
                        selectbandedCard.setBonus_bal(cardInfoBean.getBonus_bal());
                        selectbandedCard.setYhtotal(addoilCardOrderData.getOrderInfo().getYhtotal());
                        // An empty amounthigh leaves whatever text the card already had.
                        if(!TextUtils.isEmpty(addoilCardOrderData.getOrderInfo().getAmounthigh())){
                            selectbandedCard.setAmounthigh(addoilCardOrderData.getOrderInfo().getAmounthigh());
                        }
                        // The adapter redraws the card row with the new figures.
                        quickPayCheckoutAdapter.setAddoilCardInfo(selectbandedCard);
                    } else {
                        Toast.makeText(QuickPayCheckoutActivity.this, quickpayInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from RechargeActivity reloads the wallet balance that
        // the wallet branch checks.
        super.onResume();
        getAccountList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (payFinish){
                finish();
            }else {
                if (menuWindow != null && menuWindow.isShowing()) {
                    showCancelPayDialog();
                } else {
                    if (TextUtils.isEmpty(saleno)) {
                        finish();
                    } else {
                        showLeavePayCheckoutDialog();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * First step of leaving; confirming opens showPayingDialog to cancel the order, and the other
     * button keeps the user on checkout.
     */
    private void showLeavePayCheckoutDialog() {
        final Dialog accountNotEnoughDialog = new Dialog(this, R.style.dialog);
        accountNotEnoughDialog.setCancelable(false);
        View view = View.inflate(this, R.layout.ew_dialog_cancel_quickpass_pay, null);
        view.setBackgroundResource(R.drawable.ew_corners_rectangle);
        // The message view goes into the field so the running countdown can write the time left
        // into it.
        tv_message = view.findViewById(R.id.tv_message);
        TextView dialogTv = view.findViewById(R.id.tv_dialog_title);
        dialogTv.setVisibility(View.VISIBLE);
        accountNotEnoughDialog.setContentView(view);
        final Button bt_create = view.findViewById(R.id.bt_create);
        final Button bt_cancel = view.findViewById(R.id.bt_cancel);

        bt_create.setText("确认离开");
        bt_cancel.setText("继续支付");
        bt_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayingDialog();
                accountNotEnoughDialog.dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountNotEnoughDialog.dismiss();
            }
        });
        //调整dialog背景大小
        int weight = ScreenHeightWidth.getSrceenWidth(QuickPayCheckoutActivity.this);
        WindowManager.LayoutParams layoutParams = accountNotEnoughDialog.getWindow().getAttributes();
        layoutParams.width = (int) (weight * 0.75);
        accountNotEnoughDialog.getWindow().setAttributes(layoutParams);
        accountNotEnoughDialog.show();
    }

    /**
     * Second confirmation; confirming sends the cancel request and closes this dialog without
     * waiting for the reply.
     */
    private void showPayingDialog() {
        final Dialog accountNotEnoughDialog = new Dialog(this, R.style.dialog);
        accountNotEnoughDialog.setCancelable(false);
        View view = View.inflate(this, R.layout.ew_dialog_cancel_quickpass_pay, null);
        view.setBackgroundResource(R.drawable.ew_corners_rectangle);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText("您确认取消订单吗?");
        accountNotEnoughDialog.setContentView(view);
        final Button bt_create = view.findViewById(R.id.bt_create);
        final Button bt_cancel = view.findViewById(R.id.bt_cancel);

        bt_create.setText("确认取消");
        bt_cancel.setText("继续支付");
        bt_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canceQuickPayOrder();
                accountNotEnoughDialog.dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountNotEnoughDialog.dismiss();
            }
        });
        //调整dialog背景大小
        int weight = ScreenHeightWidth.getSrceenWidth(QuickPayCheckoutActivity.this);
        WindowManager.LayoutParams layoutParams = accountNotEnoughDialog.getWindow().getAttributes();
        layoutParams.width = (int) (weight * 0.75);
        accountNotEnoughDialog.getWindow().setAttributes(layoutParams);
        accountNotEnoughDialog.show();
    }

    /**
     * Cancels the order on the server; this screen and the two order screens close only when the
     * reply has retCode 1 and order status 8.
     */
    private void canceQuickPayOrder() {
        showLoaddingDialog();
        JSONObject reqData = new JSONObject();
        if (isFormError) {
            reqData.put("saleno", errorDataBean.getSaleno());
            reqData.put("stncode", errorDataBean.getStncode());
        } else {
            reqData.put("saleno", createQuickPayOrderData.getSaleno());
            reqData.put("stncode", createQuickPayOrderData.getStncode());
        }
        reqData.put("deviceid", DeviceUtils.getUniqueDeviceId());

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_CANCEQUICKPAYORDER, reqData, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                dismissLoaddingDialog();
                Toast.makeText(QuickPayCheckoutActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", response);
                CreateQuickPayOrder createQuickPayOrder = JsonUtil.parseJsonToBean(response, CreateQuickPayOrder.class);
                if (createQuickPayOrder != null) {
                    if (createQuickPayOrder.getRetCode() == 1) {
                        // A reply with retCode 1 but another status shows nothing and leaves the
                        // screen open.
                        if (createQuickPayOrder.getData().getOrderstatus() == 8) {
                            Toast.makeText(QuickPayCheckoutActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();
                            if (QuickPassRefuelingWaterActivity.mInstance != null) {
                                QuickPassRefuelingWaterActivity.mInstance.finish();
                            }
                            if (QuickPassOrderActivity.mInstance != null) {
                                QuickPassOrderActivity.mInstance.finish();
                            }
                            finish();
                        }
                    } else {
                        Toast.makeText(QuickPayCheckoutActivity.this, createQuickPayOrder.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Creates the channel order for the selected type and hands the returned data string to the
     * matching channel: ZFBZF to the Alipay SDK, EWALLETPAY to the wallet, CCBPAY to the ccbnetpay
     * SDK, CCB_DIGICCY to a web view. Any other paycode stops here with no action.
     */
    private void naUnifiedOrder() {
        showLoaddingDialog();
        JSONObject reqData = new JSONObject();
        reqData.put("saleno", saleno);
        reqData.put("syssource", EW_Constant.getSysSource());
        reqData.put("stncode", choiceZhiFuType.getOrderInfo().getStncode());
        reqData.put("sstotal", choiceZhiFuType.getOrderInfo().getSstotal());
        reqData.put("paycode", choiceZhiFuType.getPaycode());
        reqData.put("payname", choiceZhiFuType.getPayname());
        reqData.put("typecode", choiceZhiFuType.getTypecode());
        reqData.put("typename", choiceZhiFuType.getTypename());
        // CCBPAY also sends the scheme from EW_Constant, the client IP, and the user's name and
        // certno.
        if (choiceZhiFuType.getPaycode().equals(CCBPAY)) {
            reqData.put("thridappinfo", EW_Constant.getCcbpayScheme());
            reqData.put("clicentip", spbill_create_ip);
            reqData.put("name", EW_Constant.getUserName());
            reqData.put("certno", EW_Constant.getCertNo());
        }
        reqData.put("ver", "V2");
        LogUtil.getInstance().e("okhttp",reqData.toJSONString());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_NAUNIFIEDORDER, reqData, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("bugtest11", "onSuccess: " + e.toString());
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugetest111", "onSuccess: " + response);
                AliPayInfo aliPayInfo = JsonUtil.parseJsonToBean(response, AliPayInfo.class);
                // Success means the code string "SUCCESS"; a failure with a parsed body toasts its
                // msg, while a network failure only hides the loader.
                if (aliPayInfo != null && aliPayInfo.getCode().equals("SUCCESS")) {
                    String orderNo = aliPayInfo.getData();
                    if (choiceZhiFuType.getPaycode().equals(ZFBZF)) {
                        jumpZhiFubao(orderNo);
                    } else if (choiceZhiFuType.getPaycode().equals(EWALLETPAY)) {
                        // The wallet needs the order number as approveId, so an empty one stops
                        // the payment here.
                        if (TextUtils.isEmpty(orderNo)) {
                            Toast.makeText(QuickPayCheckoutActivity.this, "没有获取到订单号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        jumpEwalletPay(orderNo);
                    } else if (choiceZhiFuType.getPaycode().equals(CCBPAY)) {
                        jumpCcbpay(orderNo);
                    } else if (choiceZhiFuType.getPaycode().equals(CCB_DIGICCY)) {
                        jumpCCBCCBDigccYPay(orderNo);
                    }
                } else {
                    if (aliPayInfo != null) {
                        Toast.makeText(QuickPayCheckoutActivity.this, aliPayInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Registers the chosen type with the order: orderInfo and discountdata are converted to JSON
     * objects and sent exactly as they came in the pay type list.
     */
    private void payQuickPayOrder() {
        showLoaddingDialog();
        JSONObject reqData = new JSONObject();
        reqData.put("syssource", EW_Constant.getSysSource());
        reqData.put("deviceid", DeviceUtils.getUniqueDeviceId());
        reqData.put("paycode", choiceZhiFuType.getPaycode());
        reqData.put("stncode", choiceZhiFuType.getOrderInfo().getStncode());
        reqData.put("saleno", choiceZhiFuType.getOrderInfo().getSaleno());
        JSONObject orderInfo = (JSONObject) JSONObject.toJSON(choiceZhiFuType.getOrderInfo());
        JSONObject disCountInfo = (JSONObject)JSONObject.toJSON(choiceZhiFuType.getDiscountData());
        reqData.put("orderInfo", orderInfo);
        reqData.put("discountdata", disCountInfo);
        reqData.put("ver", "V3");
        LogUtil.getInstance().e("okhttp",reqData.toJSONString());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_PAYQUICKPAYORDER, reqData, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                dismissLoaddingDialog();
                Toast.makeText(QuickPayCheckoutActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("okhttp", response);
                Log.e("bugtest", "onSuccess: " + response);
                PayQuickPayOrderResult payQuickPayOrderResult = JsonUtil.parseJsonToBean(response, PayQuickPayOrderResult.class);
                if (payQuickPayOrderResult != null) {
                    // retCode 1 moves on to jumpPayRoute; anything else shows the server message
                    // and stays on checkout.
                    if (payQuickPayOrderResult.getRetCode() == 1) {
                        //进入对应支付渠道
                        jumpPayRoute();
                    } else {
                        Toast.makeText(QuickPayCheckoutActivity.this, payQuickPayOrderResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void jumpPayRoute() {
        // WXZF opens the web payment page directly without naUnifiedOrder; CCBPAY first needs one
        // of two packages installed; every other type goes to naUnifiedOrder.
        if (choiceZhiFuType.getPaycode().equals(WXZF)) {
            //微信
            requesteWeixinShopCartAction();
        } else if (choiceZhiFuType.getPaycode().equals(CCBPAY)) {
            if (checkAppInstalled("com.chinamworld.main")||checkAppInstalled("com.ccb.loongpay")) {
                naUnifiedOrder();
            } else {
                Toast toast=Toast.makeText(mInstance,"请先安装龙支付APP或中国建设银行APP" ,Toast.LENGTH_SHORT);
                toast.setGravity( Gravity.CENTER,0,0);
                toast.show();
            }


        } else {
            naUnifiedOrder();
        }
    }

    /**
     * A package counts as installed when it has a launch intent, so an installed package without
     * one reads as missing.
     */
    private boolean checkAppInstalled(String pkgName){
        PackageManager manager=getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(pkgName);
        return !(intent==null);
    }

    /**
     * Builds the WXZF payment URL: the request JSON is encrypted with Blowfish under a time-stamp
     * key, Base64-encoded, prefixed with that key, URL-encoded, and passed as the data parameter
     * to the page opened in QuickPayWeiXinWebPayActivity.
     */
    private void requesteWeixinShopCartAction() {
        String csrSmy = EW_Constant.getcsrSmy();

        // attach joins four comma-separated fields, the second one empty and csrSmy third.
        String attach = "BEATRICE" + "," + "," + csrSmy + "," + ("qgeaccount");
        JSONObject reqData = new JSONObject();
        reqData.put("attach", attach);
        reqData.put("syssource", EW_Constant.getSysSource());
        reqData.put("billpaytime", 10);
        reqData.put("body", "闪付支付");
        reqData.put("saleno", saleno);
        reqData.put("spbill_create_ip", spbill_create_ip);
        reqData.put("stncode", choiceZhiFuType.getOrderInfo().getStncode());
        reqData.put("sstotal", choiceZhiFuType.getOrderInfo().getSstotal());
        reqData.put("paycode", choiceZhiFuType.getPaycode());
        reqData.put("payname", choiceZhiFuType.getPayname());
        reqData.put("typecode", choiceZhiFuType.getTypecode());
        reqData.put("typename", choiceZhiFuType.getTypename());
        reqData.put("ver", "V2");
        LogUtil.getInstance().e("bugtest", "requesteShopCartAction: " + reqData.toJSONString());
        String JsonText = reqData.toJSONString();
        // The key is the current local time as ten digits, month through second, and it is sent in
        // clear at the front of the data.
        String keyText = (new SimpleDateFormat("MMddHHmmss")).format(new Date());
        String value = "";
        try {
            // If encryption throws, value stays empty and the URL carries only the key.
            byte[] encryptData = Blowfish.encrypt(JsonText.getBytes("UTF-8"), keyText.getBytes());
            String base64Str = Base64.encodeToString(encryptData, Base64.DEFAULT);
            value = base64Str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT inserts line breaks, which URLEncoder then escapes along with everything
        // else.
        String key = keyText + value;
        String url = null;
        try {
            key = URLEncoder.encode(key, "UTF-8");
            url = EW_Constant.BASE_QUANGUO_URL + "quickpay/wechat_quickpay_V2.html?data=" + key;

            Intent intent = new Intent(QuickPayCheckoutActivity.this, QuickPayWeiXinWebPayActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "闪付支付");
            startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Free-password needs the flag at 1 and a total below 100000 hundredths, which shows as
     * 1000.00: 99999 pays directly, 100000 opens the password popup.
     */
    private void jumpEwalletPay(String orderNo) {
        int isFreePwd = EW_Constant.getIsFreePwd();
        // The total comes from the order extra rather than from choiceZhiFuType.
        int sstotal = isFormError?errorDataBean.getSstotal():createQuickPayOrderData.getSstotal();
        if (isFreePwd == 1 && sstotal < 100000) {
            ewalletPay("", orderNo);
        } else {
            showPutInPasswrodDialog(orderNo);
        }
    }

    /**
     * Same rule for the fuel card, using the card-priced sstotal; the popup gets "" because card
     * payment needs no order number.
     */
    private void jumpAddoilCardPay() {
        if (addoilCardOrderData==null)return;
        int isFreePwd = EW_Constant.getIsFreePwd();
        int sstotal = addoilCardOrderData.getOrderInfo().getSstotal();
        if (isFreePwd == 1 && sstotal < 100000) {
            addoilCardPay("");
        } else {
            showPutInPasswrodDialog("");
        }
    }

    /**
     * Pays with the bound card in a single call to the pay endpoint tagged ver NC_PAY, skipping
     * naUnifiedOrder; totals and discount come from addoilCardOrderData, station and sale number
     * from choiceZhiFuType.
     */
    private void addoilCardPay(String password) {
        showLoaddingDialog();
        JSONObject reqData = new JSONObject();
        reqData.put("ver", "NC_PAY");
        reqData.put("stncode", choiceZhiFuType.getOrderInfo().getStncode());
        reqData.put("saleno", choiceZhiFuType.getOrderInfo().getSaleno());
        reqData.put("syssource", EW_Constant.getSysSource());
        reqData.put("deviceid", DeviceUtils.getUniqueDeviceId());
        reqData.put("paycode", choiceZhiFuType.getPaycode());
        reqData.put("payname", choiceZhiFuType.getPayname());
        reqData.put("province", selectbandedCard.getProvince());
        reqData.put("card_no", selectbandedCard.getCardno());
        reqData.put("get_inv_type", selectbandedCard.getGetInvType());
        reqData.put("invoice_type", selectbandedCard.getInvoiceType());
        // The password field is left out on the free-password path; otherwise its MD5 hash is
        // sent.
        if (!TextUtils.isEmpty(password)) {
            reqData.put("password", MD5Utils.md5(password));
        }
        reqData.put("ystotal", addoilCardOrderData.getOrderInfo().getYstotal());
        reqData.put("yhtotal", addoilCardOrderData.getOrderInfo().getYhtotal());
        reqData.put("sstotal", addoilCardOrderData.getOrderInfo().getSstotal());
        JSONObject orderInfo = (JSONObject) JSONObject.toJSON(addoilCardOrderData.getOrderInfo());
        JSONObject disCountInfo = (JSONObject)JSONObject.toJSON(addoilCardOrderData.getDiscountData());
        reqData.put("orderInfo", orderInfo);
        reqData.put("discountdata", disCountInfo);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_PAYQUICKPAYORDER, reqData, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                dismissLoaddingDialog();
                Toast.makeText(QuickPayCheckoutActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("okhttp", response);
                Log.e("bugtest", "onSuccess: " + response);
                PayQuickPayOrderResult payQuickPayOrderResult = JsonUtil.parseJsonToBean(response, PayQuickPayOrderResult.class);
                if (payQuickPayOrderResult != null) {
                    // retCode 1 means paid: waiting mode, an immediate status poll, and the popup
                    // closes.
                    if (payQuickPayOrderResult.getRetCode() == 1) {
                        //支付成功
                        paySuccessOperate();
                        queryUserOrderStatus();
                        if (menuWindow != null && menuWindow.isShowing()) {
                            menuWindow.dismiss();
                        }
                    } else {
                        // When the raw reply contains 错误 the popup's digits are cleared for
                        // another try; both branches show the server message.
                        if(response.contains("错误")){
                            if (menuWindow != null && menuWindow.isShowing()) {
                                menuWindow.cleanPwd();
                            }
                            Toast.makeText(QuickPayCheckoutActivity.this, payQuickPayOrderResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(QuickPayCheckoutActivity.this, payQuickPayOrderResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts the ccbnetpay SDK in APP_PAY style with the unified order string as its parameters;
     * the outcome arrives at listener, and an empty string does nothing.
     */
    private void jumpCcbpay(String orderNo) {
        if (!TextUtils.isEmpty(orderNo)) {
            Log.e("bugtest111", "onSuccess: " + orderNo);
            CcbPayPlatform ccbPayPlatform = new CcbPayPlatform.Builder()
                    .setActivity(QuickPayCheckoutActivity.this)
                    .setListener(listener)
                    .setParams(orderNo)
                    .setPayStyle(Platform.PayStyle.APP_PAY).build();
            ccbPayPlatform.pay();
        }
    }

    private void jumpCCBCCBDigccYPay(String orderNo) {
        Intent intent = new Intent(this, LastTimeYhtotalWebViewActivity.class);
        // For CCB_DIGICCY the returned string is used as the page URL, sent along with the order
        // keys that isFormError selects.
        intent.putExtra("url", orderNo);
        if (isFormError){
            intent.putExtra("stncode", errorDataBean.getStncode());
            intent.putExtra("saleno", errorDataBean.getSaleno());
        }else {
            intent.putExtra("saleno", createQuickPayOrderData.getSaleno());
            intent.putExtra("stncode", createQuickPayOrderData.getStncode());
        }
        intent.putExtra("name", "闪付支付");
        this.startActivity(intent);
    }

    /**
     * Handles the ccbnetpay result: the "SUCCESS" entry with "Y" switches to waiting mode, any
     * other value toasts the whole map, and a map without that key does nothing.
     */
    CcbPayResultListener listener = new CcbPayResultListener() {
        @Override
        public void onSuccess(Map<String, String> result) {
            LogUtil.getInstance().e(TAG, "onSuccess: " + result.toString());
            for (Map.Entry<String, String> entry : result.entrySet()) {
                if (entry.getKey().equals("SUCCESS")) {
                    String value = entry.getValue();
                    if (value != null && value.equals("Y")) {
                        paySuccessOperate();
                    } else
                        Toast.makeText(QuickPayCheckoutActivity.this, result.toString(), Toast.LENGTH_SHORT).show();
                    // The loop stops at the "SUCCESS" entry, so paySuccessOperate runs at most
                    // once per result.
                    break;
                }
            }
        }

        @Override
        public void onFailed(String error) {
            LogUtil.getInstance().e(TAG, "onSuccess: " + error);
            // A failed payment toasts the SDK's error text and leaves checkout open for another
            // try.
            Toast.makeText(QuickPayCheckoutActivity.this, error, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 支付宝
     */
    private void jumpZhiFubao(String orderInfo) {
        // An empty order string does nothing.
        if (!TextUtils.isEmpty(orderInfo)) {
            // payV2 blocks until the Alipay flow ends, so it runs on its own thread and posts the
            // result map back to mHandler.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(QuickPayCheckoutActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    // The message carries SDK_PAY_FLAG in what and the raw result map in obj.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Handler tied to the thread that built the activity; it unpacks the Alipay result and, 500 ms
     * later, treats status "9000" as paid, leaving the status poll to confirm the order. Any other
     * status leaves the screen as it was.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    LogUtil.getInstance().e(TAG, "handleMessage: " + resultStatus + payResult.toString());
                    // 判断resultStatus 为9000则代表支付成功
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals(resultStatus, "9000")) {
                                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                //更新支付状态
                                paySuccessOperate();
                            }
                        }
                    }, 500);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 查询用户订单支付状态
     **/
    private void queryUserOrderStatus() {
        // Asks the server for the order state: the first reply starts the countdown or cancels an
        // expired order, and status 13, 8 or 12 leaves the screen. It is called at start, after
        // each payment, by each heartbeat, and on event 10004.
        JSONObject reqData = new JSONObject();
        if (isFormError) {
            reqData.put("stncode", errorDataBean.getStncode());
            reqData.put("saleno", errorDataBean.getSaleno());
        } else {
            reqData.put("saleno", createQuickPayOrderData.getSaleno());
            reqData.put("stncode", createQuickPayOrderData.getStncode());
        }
        reqData.put("deviceid", DeviceUtils.getUniqueDeviceId());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_QUERYUSERORDERSTATUS, reqData, new OkhttpManager.ResultCallback() {
            // Network failures are ignored; while the heartbeat runs, the next poll tries again.
            @Override
            public void onFailed(Request request, IOException e) {
            }

            @Override
            public void onSuccess(String response) {
                Log.e("bugtest222222", "onSuccess: " + response);
                QuickPayResultInfo quickPayResultInfo = JsonUtil.parseJsonToBean(response, QuickPayResultInfo.class);
                if (quickPayResultInfo != null && quickPayResultInfo.getRetCode() == 1) {
                    QuickPayResultInfo.DataBean dataBean = quickPayResultInfo.getData();
                    if (dataBean != null) {
                        if (isFirst) {
                            isFirst = false;
                            // expire is in seconds, since downloadTime multiplies it by 1000; zero
                            // or less means already expired, so the order is cancelled and the
                            // screens close.
                            if (dataBean.getExpire() > 0) {
                                //倒计时
                                downloadTime(dataBean.getExpire());
                            } else {
                                //取消订单
                                canceQuickPayOrder();
                                Toast.makeText(QuickPayCheckoutActivity.this, "该笔订单已失效", Toast.LENGTH_SHORT).show();
                                if (QuickPassRefuelingWaterActivity.mInstance != null) {
                                    QuickPassRefuelingWaterActivity.mInstance.finish();
                                }
                                if (QuickPassOrderActivity.mInstance != null) {
                                    QuickPassOrderActivity.mInstance.finish();
                                }
                                finish();
                            }
                        }

                        // Status 13 stops polling and the countdown, then opens
                        // QuickPassSuccessActivity with the status data and selectDataBean.
                        if (dataBean.getOrderstatus() == 13) {
                            if (mHandlerLoop != null) {
                                mHandlerLoop.removeCallbacks(heartBeatRunnable);
                            }
                            if (countDownUtil != null) {
                                countDownUtil.onDestroy();
                            }
                            Intent intent = new Intent(QuickPayCheckoutActivity.this, QuickPassSuccessActivity.class);
                            intent.putExtra("data", dataBean);
                            intent.putExtra("selectDataBean", selectDataBean);
                            startActivity(intent);
                            finish();
                        } else if (dataBean.getOrderstatus() == 8) {
                            Toast.makeText(QuickPayCheckoutActivity.this, "该笔订单已失效", Toast.LENGTH_SHORT).show();
                            if (QuickPassRefuelingWaterActivity.mInstance != null) {
                                QuickPassRefuelingWaterActivity.mInstance.finish();
                            }
                            if (mHandlerLoop != null) {
                                mHandlerLoop.removeCallbacks(heartBeatRunnable);
                            }
                            finish();
                        } else if (dataBean.getOrderstatus() == 12) {
                            Toast.makeText(QuickPayCheckoutActivity.this, "支付失败，请重新选择流水支付", Toast.LENGTH_SHORT).show();
                            if (QuickPassRefuelingWaterActivity.mInstance != null) {
                                QuickPassRefuelingWaterActivity.mInstance.finish();
                            }
                            if (QuickPassOrderActivity.mInstance != null) {
                                QuickPassOrderActivity.mInstance.finish();
                            }
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * Counts down to the expiry: an expire of 900 puts the end 900000 ms from now. Each tick shows
     * minutes and zero-padded seconds, and when the time runs out the order screens close.
     */
    private void downloadTime(long surplusTime) {
        long enterTime = System.currentTimeMillis() + surplusTime * 1000;
        countDownUtil = new MyCountDownUtil();
        tv_pay_surplus_time.setVisibility(View.VISIBLE);
        countDownUtil.start(0, enterTime, new MyCountDownUtil.OnCountDownCallBack() {
            @Override
            public void onProcess(int day, int hour, int min, int sec) {
                // Seconds below 10 get a leading zero, so 3 min 7 sec shows "3 : 07" and 3 min 12
                // sec "3 : 12"; days and hours are not shown.
                String shengyuText = min + " : 0" + sec;
                if (sec >= 10) {
                    shengyuText = min + " : " + sec;
                }
                String surplusTimeText = min + "分钟" + sec + "秒";
                tv_pay_surplus_time.setText("支付剩余时间：" + shengyuText);
                if (tv_message != null) {
                    tv_message.setText("支付剩余时间：" + shengyuText);
                // If the leave dialog has been built, each tick leaves it showing the cancel
                // warning with the time in words, such as "3分钟7秒".
                tv_message.setText("您的订单在" + surplusTimeText + "内未支付将被取消，请尽快完成支付");
                }
            }

            @Override
            public void onFinish() {
                // Expiry here only closes the screens; no cancel request is sent from this
                // callback.
                Toast.makeText(QuickPayCheckoutActivity.this, "该笔订单已失效", Toast.LENGTH_SHORT).show();
                if (QuickPassRefuelingWaterActivity.mInstance != null) {
                    QuickPassRefuelingWaterActivity.mInstance.finish();
                }
                if (QuickPassOrderActivity.mInstance != null) {
                    QuickPassOrderActivity.mInstance.finish();
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and the heartbeat so neither keeps running after the screen closes,
        // then drops the event registration.
        if (countDownUtil != null) {
            countDownUtil.onDestroy();
        }
        if (mHandlerLoop != null) {
            mHandlerLoop.removeCallbacks(heartBeatRunnable);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // A type 10004 message is treated like a channel success: waiting mode plus an immediate
        // status poll.
        if (event != null) {
            if (event.getType() == 10004) {
                paySuccessOperate();
                queryUserOrderStatus();
            }
        }
    }

    /**
     * 支付成功，先更新界面展示，再去查询状态来判断最终交易结果
     **/
    private void paySuccessOperate() {
        // Marks the order as paid and disables the pay button against a second payment. Removing
        // before posting means repeated calls never run two loops; the first poll comes
        // HEART_BEAT_RATE ms later.
        payFinish = true;
        btn_go_pay.setText("正在支付...");
        btn_go_pay.setEnabled(false);
        if (mHandlerLoop != null) {
            mHandlerLoop.removeCallbacks(heartBeatRunnable);
            mHandlerLoop.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
        }
    }

    /**
     * Loads the user's bound fuel cards for the order's province; it picks one, shows it in the
     * adapter, then prices the order with it.
     */
    private void findCrmCardBindList() {
        showLoaddingDialog();
        JSONObject reqData = new JSONObject();
        reqData.put("syssource", EW_Constant.getSysSource());
        reqData.put("unionid", EW_Constant.getUnionid());
        reqData.put("cardsource", 0);
        if (isFormError) {
            reqData.put("province", errorDataBean.getTransactionorgcode());
        } else {
            reqData.put("province", createQuickPayOrderData.getTransactionorgcode());
        }
        // The round trip through JSON text gives a fresh fastjson JSONObject for CalcSignUtils to
        // sign.
        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.parse(reqData.toJSONString());
        JSONObject obj = CalcSignUtils.calcSign(jsonObject);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FINDCRMCARDBINDLIST, obj, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("okhttp", e.toString());
                Toast.makeText(QuickPayCheckoutActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("okhttp", response);
                BandedAddoilCardList bandedAddoilCardList = JsonUtil.parseJsonToBean(response, BandedAddoilCardList.class);
                if (bandedAddoilCardList != null) {
                    if (bandedAddoilCardList.getRetCode() == 1) {
                        List<BandedAddoilCardList.DataBean> data = bandedAddoilCardList.getData();
                        if (data != null && data.size() > 0) {
                            bandedCardList = data;
                            for (int i = 0; i < bandedCardList.size(); i++) {
                                BandedAddoilCardList.DataBean dataBean = bandedCardList.get(i);
                                // The first card with isdefault 1 is selected and the search stops
                                // there.
                                if (dataBean.getIsdefault() == 1) {
                                    selectbandedCard = bandedCardList.get(i);
                                    break;
                                }
                            }
                            // Falls back to the first card only when no card is selected yet.
                            if (selectbandedCard == null) {
                                selectbandedCard = bandedCardList.get(0);
                            }
                            quickPayCheckoutAdapter.setAddoilCardInfo(selectbandedCard);
                            getQuickPayTypeDisAmount();
                        } else {
                            if (data != null) {
                                data.size();
                            }
                        }
                    } else {
                        Toast.makeText(QuickPayCheckoutActivity.this, bandedAddoilCardList.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                // With no cards loaded, whether the reply failed or was empty, the adapter is told
                // to make the card row unclickable.
                if (bandedCardList == null || bandedCardList.size() <= 0) {
                    quickPayCheckoutAdapter.setClickable(false);
                }
            }
        });
    }

    /**
     * 显示选择油卡弹窗
     */
    private void showChoiceBandedAddoilCardDialog() {
        // Bottom sheet listing the bound cards, with the current card preselected by card number;
        // confirming takes the adapter's last click position, shows that card and prices the order
        // again.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_ew_choice_coupon, null);
        RecyclerView rv_dialog = view.findViewById(R.id.rv_dialog);
        TextView dialog_title = view.findViewById(R.id.tv_dialog_title);
        dialog_title.setText("选择油卡");
        rv_dialog.setLayoutManager(new LinearLayoutManager(this));
        QuickpayBandAddoilCardAdapter dialogAdapter = new QuickpayBandAddoilCardAdapter();
        rv_dialog.setAdapter(dialogAdapter);

        View llo_dismss_dialog_cancel = view.findViewById(R.id.llo_dismss_dialog_cancel);
        View llo_dismss_dialog_sure = view.findViewById(R.id.llo_dismss_dialog_sure);
        llo_dismss_dialog_cancel.setOnClickListener(v -> {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        });
        llo_dismss_dialog_sure.setOnClickListener(v -> {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            if (bandedCardList != null && bandedCardList.size() > 0) {
                int lastPosition = dialogAdapter.getLastClickPosition();
                selectbandedCard = bandedCardList.get(lastPosition);
                quickPayCheckoutAdapter.setAddoilCardInfo(selectbandedCard);
                getQuickPayTypeDisAmount();
            }
        });

        if (bandedCardList != null && bandedCardList.size() > 0) {
            dialogAdapter.setNewData(bandedCardList);
            if (selectbandedCard != null) {
                for (int i = 0; i < bandedCardList.size(); i++) {
                    BandedAddoilCardList.DataBean dataBean = bandedCardList.get(i);
                    if (dataBean.getCardno().equals(selectbandedCard.getCardno())) {
                        dialogAdapter.singleChoose(i);
                        break;
                    }
                }
            }
            dialogAdapter.setOnItemClickListener((adapter, view1, position) -> {
                dialogAdapter.singleChoose(position);
            });
        } else {
            // With no cards the sheet shows an empty view and confirming changes nothing.
            dialogAdapter.setEmptyView(R.layout.ew_otheroilstation_activity_empty, rv_dialog);
        }

        bottomSheetDialog.setContentView(view);
        View bottomSheet = bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet);
        // Clearing the sheet container's background lets the inflated layout's own shape show
        // through.
        bottomSheet.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheetDialog.show();
    }
}
