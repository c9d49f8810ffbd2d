/*
 * Drives the main e-wallet screen. It uses the stored customer key to choose between the opened
 * and not-yet-opened layouts, then fills the screen from several independent requests: bound cars,
 * province parameter flags, a device check, and customer info followed by the account list.
 * Replies are written to shared preferences, to static flags on EW_Constant and to the fields
 * myAccountInfo, isFreeConfirm and isBandedCarNo, which later clicks and dialogs read. Recharge,
 * payment code and card transfer first query refunds, then continue through the static
 * jump_action. Dialog helpers, EventBus events and a face-verification chain (token, camera
 * permission, RPSDK, customer update) make up the rest.
 */
package com.mellavan.mssclient.ewallet;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.bean.AliTokenInfo;
import com.mellavan.mssclient.bean.CacheUserPayInfo;
import com.mellavan.mssclient.bean.CsrInfo;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.MyAccountInfo;
import com.mellavan.mssclient.bean.MyCarNoInfo;
import com.mellavan.mssclient.bean.QueryOrderInfoNew;
import com.mellavan.mssclient.bean.RefundListInfo;
import com.mellavan.mssclient.bean.ReplacDeviceInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.bean.UpdateMessageInfo;
import com.mellavan.mssclient.bean.VerifyRcodeResult;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.newoilstation.refund.RefundOnlyActivity;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_OrderCommonUtils;
import com.mellavan.mssclient.newoilstation.util.ActivityTool;
import com.mellavan.mssclient.noninductiveaddoil.AddOilRecordActivity;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilingActivity;
import com.mellavan.mssclient.noninductiveaddoil.ConsumeInformActivity;
import com.mellavan.mssclient.noninductiveaddoil.LastTimeYhtotalWebViewActivity;
import com.mellavan.mssclient.noninductiveaddoil.MergeOpenInvoiceApplyActivity;
import com.mellavan.mssclient.noninductiveaddoil.NoticeofRefuelingActivity;
import com.mellavan.mssclient.noninductiveaddoil.OpenAddOilNoNotifyAgreementActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.CalcSignUtils;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenHeightWidth;
import com.mellavan.mssclient.view.EWMessageDialog;
import com.mellavan.mssclient.view.EWMessageInvoiceDialog;
import com.mellavan.mssclient.view.EWRefundingDialog;
import com.mellavan.mssclient.view.SwitchButton;
import com.mellavan.mssclient.view.widget.PromptDialog;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshLayout;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EWalletMainActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Created once in initView and used only by requestPermissions to ask for the camera before
     * face verification.
     */
    private RxPermissions rxPermissions;
    private EWMessageInvoiceDialog addingExceedDialog;
    private EWMessageInvoiceDialog addingExceedDialog1;
    /**
     * Kept so showBalanceNotEnoughDialog can dismiss a copy that is still visible before it builds
     * a new one.
     */
    private EWMessageDialog NotEnoughDialogMyDialog;
    /**
     * Written only by getFindCarAccredit. It becomes true when at least one car comes back and
     * false on an empty list. A failed request, a code other than 0000 or a null list leaves the
     * previous value in place. Only the one-key refuel button reads it.
     */
    private boolean isBandedCarNo = false;
    /**
     * Holds the last bottom sheet that was created. Each sheet-showing method overwrites it, so it
     * refers only to the most recent sheet.
     */
    private DialogPlus dialogPlus;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Kept so editRefundInfo can close the refund dialog once a cancellation succeeds.
     */
    private EWRefundingDialog ewRefundingDialog;
    /**
     * The first account returned by getAccountList. It stays null until that request succeeds with
     * a non-empty list, so the recharge, account-detail and refund paths either pass it on as it
     * is or fetch the list first.
     */
    private MyAccountInfo myAccountInfo;
    /**
     * Static reference set in initView. onDestroy clears it only while it still points at this
     * activity, so destroying an older instance cannot clear a newer one. The over-fill and
     * balance dialogs check it before they call show().
     */
    public static EWalletMainActivity instance;
    private CardView cd_oilcard_tran_ewallet;
    private PromptDialog promptDialog;
    private TextView tv_user_phone_no;
    private TextView tv_username;
    private TextView tv_account_no;
    private TextView tv_province;
    private LinearLayout llo_no_open;
    private LinearLayout llo_opened_ewallet;
    private LinearLayout llo_zhezhao;
    private LinearLayout llo_go_recharge;
    private LinearLayout llo_my_account;
    private ImageView iv_nocard_pay;
    private SwitchButton switch_button_addoil_nonotify;
    private View view_top_addoil_confirm_message;
    private Button btn_one_key_addOil;
    private CardView cv_recommend;
    private LinearLayout llo_employee_recommendation_code;
    private LinearLayout llo_my_achievements;
    /**
     * Shared by the open and the close confirmation dialogs. Each call replaces the previous
     * reference, which the button handlers then dismiss.
     */
    private Dialog openDialog;
    private EWMessageDialog myDialog;
    private EWMessageDialog updateMessageDialog;
    private EWMessageDialog noWhitelist;
    /**
     * Cached free-confirmation flag, where 1 means enabled. getCsrInfo and onResume update it. The
     * password screen receives it under the extra key isFreeConfrim, and the unconfirmed-record
     * dialog uses it to choose the next screen.
     */
    private int isFreeConfirm = 0;
    /**
     * The car shown in tv_car_no. It is the entry flagged as default, otherwise the first entry.
     * It is reset to null each time getFindCarAccredit starts.
     */
    private MyCarNoInfo selectCarNo;
    private TextView tv_car_no;
    private TextView tv_isfreepwd;
    private LinearLayout llo_addoil_crmcouponurl;
    private LinearLayout llo_gas_card_transfer;
    private LinearLayout llo_oil_card;
    private LinearLayout llo_control;
    /**
     * Static, so its last value outlives the instance that set it. It is written just before
     * getRefundList and read later in scheduleJumpPage when the refund reply arrives. A value with
     * no branch there, such as the initial 0, opens nothing.
     */
    private static int jump_action = 0;//类型判断,2为加油账户充值，3为主扫码付，5为加油卡转账

    @Override
    public int getLayoutId() {
        return R.layout.activity_ewalletmain;
    }

    @Override
    public void initView() {
        // Published before any request starts, so dialog helpers that check the static instance
        // see a live activity.
        instance = this;
        rxPermissions = new RxPermissions(this);
        StatusBarUtil.setTransparentForImageView(this, null);
        // Registered here and unregistered in onDestroy. onEvent receives refresh events on the
        // main thread in between.
        EventBus.getDefault().register(this);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(3000);

        materialRefreshLayout = findViewById(R.id.refresh);
        materialRefreshLayout.setLoadMore(false);
        materialRefreshLayout.setRefresh(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // With a customer key, a pull reloads customer info, and getCsrInfo stops the
                // spinner in both of its callbacks. Without a key there is nothing to load, so a
                // worker thread waits 2 s and then stops the spinner, which still gives visible
                // feedback.
                if (!TextUtils.isEmpty(EW_Constant.getcsrSmy())) {
                    getCsrInfo();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The sleep runs on the worker thread so the UI stays responsive.
                            // finishRefresh is posted back with runOnUiThread because views must
                            // be touched on the UI thread.
                            SystemClock.sleep(2000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    materialRefreshLayout.finishRefresh();
                                }
                            });
                        }
                    }).start();
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

            }

            @Override
            public void onfinish() {

            }
        });
        // Views are looked up once here. getCsrInfo, getAccountList, getFindCarAccredit and
        // onResume fill their text later.
        tv_account_no = (TextView) findViewById(R.id.tv_account_no);
        llo_go_recharge = (LinearLayout) findViewById(R.id.llo_go_recharge);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_user_phone_no = (TextView) findViewById(R.id.tv_user_phone_no);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_car_no = (TextView) findViewById(R.id.tv_car_no);
        llo_go_recharge.setOnClickListener(this);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);

        llo_my_account = (LinearLayout) findViewById(R.id.llo_my_account);
        llo_control = (LinearLayout) findViewById(R.id.llo_control);
        llo_zhezhao = (LinearLayout) findViewById(R.id.llo_zhezhao);
        llo_no_open = (LinearLayout) findViewById(R.id.llo_no_open);
        llo_opened_ewallet = (LinearLayout) findViewById(R.id.llo_opened_ewallet);

        llo_employee_recommendation_code = (LinearLayout) findViewById(R.id.llo_employee_recommendation_code);
        llo_my_achievements = (LinearLayout) findViewById(R.id.llo_my_achievements);
        iv_nocard_pay = (ImageView) findViewById(R.id.iv_nocard_pay);
        switch_button_addoil_nonotify = (SwitchButton) findViewById(R.id.switch_button_addoil_nonotify);
        btn_one_key_addOil = (Button) findViewById(R.id.btn_one_key_addOil);
        view_top_addoil_confirm_message = findViewById(R.id.view_top_addoil_confirm_message);
        cv_recommend = (CardView) findViewById(R.id.cv_recommend);
        tv_isfreepwd = (TextView) findViewById(R.id.tv_isfreepwd);
        cd_oilcard_tran_ewallet = (CardView) findViewById(R.id.cd_oilcard_tran_ewallet);
        llo_addoil_crmcouponurl = (LinearLayout) findViewById(R.id.llo_addoil_crmcouponurl);
        llo_gas_card_transfer = (LinearLayout) findViewById(R.id.llo_gas_card_transfer);
        llo_oil_card = (LinearLayout) findViewById(R.id.llo_oil_card);
        // Rows without a field are only wired to this listener. onClickEvent routes them by view
        // id.
        findViewById(R.id.llo_modify_pwd).setOnClickListener(this);
        findViewById(R.id.llo_addoil_preauthorization).setOnClickListener(this);
        findViewById(R.id.ll_orderList).setOnClickListener(this);
        findViewById(R.id.ll_afterSalseService).setOnClickListener(this);
        findViewById(R.id.llo_open_sercet_payment).setOnClickListener(this);
        findViewById(R.id.llo_open_invoice).setOnClickListener(this);
        findViewById(R.id.btn_one_key_addOil).setOnClickListener(this);
        findViewById(R.id.llo_add_oil_record).setOnClickListener(this);
        findViewById(R.id.tv_open_ewallet).setOnClickListener(this);
        findViewById(R.id.llo_open_addoil_nonotify).setOnClickListener(this);//加油免确认开通
        findViewById(R.id.llo_addoil_need_confirm_dialog).setOnClickListener(this);//加油需要确认弹窗
        findViewById(R.id.llo_pay_code).setOnClickListener(this);
        findViewById(R.id.llo_membership_code).setOnClickListener(this);
        findViewById(R.id.llo_my_setting).setOnClickListener(this);

        llo_gas_card_transfer.setOnClickListener(this);
        llo_my_account.setOnClickListener(this);
        tv_account_no.setOnClickListener(this);
        iv_nocard_pay.setOnClickListener(this);
        llo_employee_recommendation_code.setOnClickListener(this);
        llo_my_achievements.setOnClickListener(this);
        llo_addoil_crmcouponurl.setOnClickListener(this);
        llo_oil_card.setOnClickListener(this);
        // The switch is display-only from the start, so a tap cannot flip it. Only code sets its
        // checked state.
        switch_button_addoil_nonotify.setEnabled(false);
        // The recommendation card is shown only when a recommender code is stored. An empty or
        // null code hides it.
        if (TextUtils.isEmpty(EW_Constant.getRcode()))
            cv_recommend.setVisibility(View.GONE);
        else
            cv_recommend.setVisibility(View.VISIBLE);

    }

    /**
     * All loading goes through initUserInfo, which the 10001 event also runs again.
     */
    @Override
    public void initData() {
        initUserInfo();
    }

    /**
     * Starts the car, customer and parameter requests. They run independently and fill separate
     * parts of the screen, so their completion order does not matter. The one exception is the
     * oil-card section, which findParamData re-checks after each of its two replies.
     */
    private void initUserInfo() {
        initUpdateUi();
        findParamData("is_card_wallet");
        findParamData("is_newcard");
    }

    /**
     * Looks up one province parameter by ename, sending only prov and ename unencrypted. For
     * coupons_source the reply picks which coupon screen opens. For is_card_wallet and is_newcard
     * a value of 1 reveals the transfer row or the oil-card row.
     */
    private void findParamData(final String type) {
        JSONObject data = new JSONObject();
        data.put("prov", EW_Constant.getOrgCode());
        data.put("ename", type);

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FINDPARAMDATA, data, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(EWalletMainActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("okhttp", type + "=====" + response);
                CacheUserPayInfo cacheUserPayInfo = JsonUtil.parseJsonToBean(response, CacheUserPayInfo.class);
                // Coupon routing: only a data value of 1 opens the local coupon screen. The values
                // 0 and 2, any other value, and an unparseable reply all fall back to the CRM
                // coupon page. A parsed reply whose retCode is not 1 opens nothing.
                if ("coupons_source".equals(type)) {
                    if (cacheUserPayInfo != null) {
                        if (cacheUserPayInfo.getRetCode() == 1) {
                            if ("0".equals(cacheUserPayInfo.getData())) {
                                getCrmCouponUrl();
                            } else if ("1".equals(cacheUserPayInfo.getData())) {
                                Intent intent = new Intent(EWalletMainActivity.this, MyEleConponsActivity.class);
                                startActivity(intent);
                            } else if ("2".equals(cacheUserPayInfo.getData())) {
                                getCrmCouponUrl();
                            } else {//其他情况打开crm电子劵
                                getCrmCouponUrl();
                            }
                        }
                    } else {
                        getCrmCouponUrl();
                    }
                } else {
                    if (cacheUserPayInfo != null) {
                        if (cacheUserPayInfo.getRetCode() == 1) {
                            // Rows are only ever made visible here. Any other value keeps whatever
                            // visibility the row already had.
                            if (!TextUtils.isEmpty(cacheUserPayInfo.getData()) && cacheUserPayInfo.getData().equals("1")) {
                                if (type.equals("is_card_wallet")) {
                                    llo_gas_card_transfer.setVisibility(View.VISIBLE);
                                } else if (type.equals("is_newcard"))
                                    llo_oil_card.setVisibility(View.VISIBLE);
                            }
                        }
                        // Runs after each of the two replies, so the card reflects whatever has
                        // arrived so far. For example, if is_card_wallet returns 1 first, the card
                        // shows at once. If both rows are still gone, it is hidden. An unparseable
                        // reply skips this step.
                        if (llo_gas_card_transfer.getVisibility() == View.GONE && llo_oil_card.getVisibility() == View.GONE) {
                            cd_oilcard_tran_ewallet.setVisibility(View.GONE);
                        } else {
                            cd_oilcard_tran_ewallet.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        });
    }

    /**
     * The car request runs in both branches. Only an opened wallet, one with a non-empty stored
     * csrSmy, also checks the device and loads customer info.
     */
    private void initUpdateUi() {
        //获取车牌号
        getFindCarAccredit();
        //获取数字车牌
        String csrSmy = (String) EWSharedPreferencesUtil.getData("csrSmy", "");
        // No customer key: show the open prompt and the mask, and dim and disable one-key
        // refuelling.
        if (TextUtils.isEmpty(csrSmy)) {
            llo_no_open.setVisibility(View.VISIBLE);
            llo_opened_ewallet.setVisibility(View.GONE);
            llo_zhezhao.setVisibility(View.VISIBLE);
            btn_one_key_addOil.setAlpha(0.5f);
            btn_one_key_addOil.setEnabled(false);

        } else {
            llo_no_open.setVisibility(View.GONE);
            llo_opened_ewallet.setVisibility(View.VISIBLE);
            llo_zhezhao.setVisibility(View.GONE);
            btn_one_key_addOil.setAlpha(1.0f);
            btn_one_key_addOil.setEnabled(true);
            // The device check and the customer info request are independent. The device check may
            // open a verification screen on top of this one.
            checkCsrReplacDevice();
            getCsrInfo();
        }
    }

    /**
     * Routes a click by view id. Rows that depend on wallet data read the stored csrSmy or the
     * cached fields at click time, so they follow whatever the latest replies set.
     */
    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.layout_titlebar_left) {
            finish();
        } else if (id == R.id.tv_open_ewallet) {
            startActivity(new Intent(this, IDCertActivity.class));
        } else if (id == R.id.llo_addoil_preauthorization) {
            startActivity(new Intent(this, MyCarNoActivity.class));
        } else if (id == R.id.ll_afterSalseService) { /*售后服务*/
            ActivityTool.skipActivity(this, RefundOnlyActivity.class);
        } else if (id == R.id.ll_orderList) { /*订单记录*/
            EW_OrderCommonUtils.skipToOrderListActivity(this, 1, 0, "", "", "");
        } else if (id == R.id.llo_modify_pwd) {
            startActivity(new Intent(this, ModifyPasswordActivity.class));
        } else if (id == R.id.llo_open_sercet_payment) {
            startActivity(new Intent(this, DensityFreeSettingActivity.class));
        } else if (id == R.id.llo_my_account) {
            //是否绑定数字车牌
            String csrSmy = (String) EWSharedPreferencesUtil.getData("csrSmy", "");
            if (TextUtils.isEmpty(csrSmy)) {
                startActivity(new Intent(this, RegistEWalletActivity.class));
            } else {
                // If the account is not loaded yet, this fetches it and stops. The user has to tap
                // again once getAccountList has filled myAccountInfo.
                if (myAccountInfo == null) {
                    getAccountList();
                    return;
                }
                Intent intent = new Intent(this, MyEWalletAccountDetailActivity.class);
                intent.putExtra("myAccountInfo", myAccountInfo);
                startActivity(intent);
            }
        } else if (id == R.id.btn_one_key_addOil) {
            // Only the unbound case does anything here: a bottom sheet offers to bind a car. With
            // a bound car this branch performs no action.
            if (!isBandedCarNo) {
                showNoBandedCarDialog();
            }
        } else if (id == R.id.llo_go_recharge) {
            // Recharge, payment code and card transfer share one path. The target is recorded in
            // jump_action, then getRefundList decides whether a pending refund blocks the jump.
            jump_action = 2;
            getRefundList();
        } else if (id == R.id.tv_account_no) {
            // Unlike the my-account row, this passes myAccountInfo even when the list has not
            // loaded and it is still null.
            Intent intent = new Intent(this, MyEWalletAccountDetailActivity.class);
            intent.putExtra("myAccountInfo", myAccountInfo);
            startActivity(intent);
        } else if (id == R.id.llo_add_oil_record) {
            startActivity(new Intent(this, AddOilRecordActivity.class));
        } else if (id == R.id.llo_open_invoice) {
            startActivity(new Intent(this, MergeOpenInvoiceApplyActivity.class));
        } else if (id == R.id.llo_open_addoil_nonotify) {

            // When the cached flag is 0, the value sent comes from the shared-preferences key
            // isFreeConfirm (default 0), so a stored non-zero value can still reach the password
            // screen. Otherwise the cached flag itself is sent.
            if (isFreeConfirm == 0) {
                int data = (int) EWSharedPreferencesUtil.getData("isFreeConfirm", 0);
                Intent intent1 = new Intent(this, VerifyPasswordActivity.class);//验密界面
                intent1.putExtra("type", VerifyPasswordActivity.ADD_OIL_NO_CONFIRM_ACTION); //标识是开通还是关闭功能跳转不同的界面
                intent1.putExtra("isFreeConfrim", data);
                startActivity(intent1);
            } else {
                Intent intent1 = new Intent(this, VerifyPasswordActivity.class);//验密界面
                intent1.putExtra("type", VerifyPasswordActivity.ADD_OIL_NO_CONFIRM_ACTION); //标识是开通还是关闭功能跳转不同的界面
                intent1.putExtra("isFreeConfrim", this.isFreeConfirm);
                startActivity(intent1);
            }
        } else if (id == R.id.llo_addoil_need_confirm_dialog) {
            showAddOilPayNeedConfirmDialog();
        } else if (id == R.id.iv_nocard_pay || id == R.id.llo_pay_code) {
            jump_action = 3;
            getRefundList();
        } else if (id == R.id.llo_oil_card) {
            Intent i = new Intent(this, BandedAddoilCardActivity.class);
            startActivity(i);
        } else if (id == R.id.llo_membership_code) {
            String csrSmy1 = (String) EWSharedPreferencesUtil.getData("csrSmy", "");
            if (TextUtils.isEmpty(csrSmy1)) {
                startActivity(new Intent(this, IDCertActivity.class));
            } else {
                startActivity(new Intent(this, MyMembershipCodeActivity.class));
            }
        } else if (id == R.id.llo_employee_recommendation_code) {
            startActivity(new Intent(this, MyRecommendationCodeActivity.class));
        } else if (id == R.id.llo_my_achievements) {
            startActivity(new Intent(this, MyAchievementsActivity.class));
        } else if (id == R.id.llo_my_setting) {
            startActivity(new Intent(this, MySettingPageActivity.class));
        } else if (id == R.id.llo_gas_card_transfer) {
            jump_action = 5;
            getRefundList();
        } else if (id == R.id.llo_addoil_crmcouponurl) {
            // The coupon source is fetched on every tap, so the routing in findParamData always
            // uses the current parameter value.
            findParamData("coupons_source");
        }
    }

    /**
     * Requests the CRM coupon page URL and opens it in the web view under a fixed title. The
     * loading dialog shown here is dismissed in both callbacks.
     */
    private void getCrmCouponUrl() {
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        data.put("systhirduid", EW_Constant.getSysthirduid());
        data.put("prov", (EW_Constant.getOrgCode()));
        // The fields are signed by CalcSignUtils.calcSignYouhui, and the signed object, not data,
        // is what gets posted unencrypted.
        JSONObject params = CalcSignUtils.calcSignYouhui((Map<String, Object>) JSON.parse(data.toJSONString()));
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_CRM_COUPONURL, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(EWalletMainActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest====", response);
                VerifyRcodeResult verifyRcodeResult = JsonUtil.parseJsonToBean(response, VerifyRcodeResult.class);
                if (verifyRcodeResult != null) {
                    if (verifyRcodeResult.getRetCode() == 1) {
                        // Success needs retCode 1 and a non-empty URL. Every other outcome,
                        // including an unparseable reply, shows the same error toast.
                        if (TextUtils.isEmpty(verifyRcodeResult.getData())) {
                            Toast.makeText(EWalletMainActivity.this, "获取我的电子劵出现错误", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Intent intent = new Intent(EWalletMainActivity.this, LastTimeYhtotalWebViewActivity.class);
                            intent.putExtra("name", "我的电子劵");
                            intent.putExtra("url", verifyRcodeResult.getData());
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(EWalletMainActivity.this, "获取我的电子劵出现错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EWalletMainActivity.this, "获取我的电子劵出现错误", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Destination for jump_action 3 after the refund check. Without a stored customer key the user
     * goes to identity certification; with one, to the payment code.
     */
    private void jumpEwalletQrcode() {
        //是否绑定数字车牌
        String csrSmy = (String) EWSharedPreferencesUtil.getData("csrSmy", "");
        if (TextUtils.isEmpty(csrSmy)) {
            startActivity(new Intent(this, IDCertActivity.class));
        } else {
            startActivity(new Intent(this, EwalletPaymentCodeActivity.class));
        }

    }

    /**
     * Destination for jump_action 2. Users without a customer key go to wallet registration.
     * Everyone else reaches recharge with the cached account, which may still be null.
     */
    private void jumpAccountRecharge() {
        //是否绑定数字车牌
        String csrSmy = (String) EWSharedPreferencesUtil.getData("csrSmy", "");
        if (TextUtils.isEmpty(csrSmy)) {
            startActivity(new Intent(this, RegistEWalletActivity.class));
        } else {
            Intent intent = new Intent(this, RechargeActivity.class);
            intent.putExtra("myAccountInfo", myAccountInfo);
            startActivity(intent);
        }
    }

    /**
     * Informational bottom sheet. Both of its close controls only dismiss it.
     */
    private void showAddOilPayNeedConfirmDialog() {
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        builder.setContentHolder(new ViewHolder(R.layout.dialog_addoil_need_confirm)).setCancelable(true).setGravity(Gravity.BOTTOM).setOverlayBackgroundResource(R.color.dialogplus_black_overlay);
        builder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                int id = view.getId();
                if (id == R.id.btn_dismiss) {
                    dialog.dismiss();
                } else if (id == R.id.iv_dialog_dismiss) {
                    dialog.dismiss();
                }
            }
        });
        dialogPlus = builder.create();
        dialogPlus.show();
    }

    /**
     * Unregistering stops EventBus from delivering refresh events to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Confirms turning off free confirmation. Confirm opens the password screen with the current
     * isFreeConfirm as isFreeConfrim and closes the dialog; cancel only closes it. Back and
     * outside touches cannot dismiss it.
     */
    private void showCloseAddOilNoNotifyDialog() {
        openDialog = new Dialog(this, R.style.dialog);
        openDialog.setCancelable(false);
        View inflate = View.inflate(this, R.layout.dialog_createfolder, null);
        inflate.setBackgroundResource(R.drawable.ew_corners_rectangle);
        TextView tv_message = (TextView) inflate.findViewById(R.id.tv_message);
        tv_message.setText("确定关闭加油免确认功能吗？");
        openDialog.setContentView(inflate);
        Button bt_create = (Button) inflate.findViewById(R.id.bt_create);
        Button bt_cancel = (Button) inflate.findViewById(R.id.bt_cancel);
        bt_create.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        bt_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EWalletMainActivity.this, VerifyPasswordActivity.class);//验密界面
                intent.putExtra("type", VerifyPasswordActivity.ADD_OIL_NO_CONFIRM_ACTION); //标识是开通还是关闭功能跳转不同的界面
                intent.putExtra("isFreeConfrim", EWalletMainActivity.this.isFreeConfirm);
                startActivity(intent);
                openDialog.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openDialog.dismiss();
            }
        });
        ScreenHeightWidth.getSrceenHeight(this);
        int width = ScreenHeightWidth.getSrceenWidth(this);
        android.view.WindowManager.LayoutParams lp = openDialog.getWindow().getAttributes();
        // The dialog takes 80% of the screen width. For example, a 1080 px wide screen gives an
        // 864 px dialog.
        lp.width = (int) (width * 0.8);
        openDialog.getWindow().setAttributes(lp);
        openDialog.show();

    }

    /**
     * Only btn_dismiss reacts: it opens car binding and closes the sheet. Clicks on other views
     * inside the sheet are ignored.
     */
    private void showNoBandedCarDialog() {
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        builder.setContentHolder(new ViewHolder(R.layout.nearby_no_banded_car_content)).setCancelable(true).setGravity(Gravity.BOTTOM).setOverlayBackgroundResource(R.color.dialogplus_black_overlay);
        builder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                if (view.getId() == R.id.btn_dismiss) {
                    startActivity(new Intent(EWalletMainActivity.this, BindingCarNoActivity.class));
                    dialog.dismiss();
                }
            }
        });
        dialogPlus = builder.create();
        dialogPlus.show();
    }

    /**
     * Asks the server whether this device still matches the wallet record, sending the customer
     * key and DeviceUtils.getUniqueDeviceId(). The result decides whether the secure login
     * verification screen opens. Network failures and codes other than 0000 are ignored.
     */
    private void checkCsrReplacDevice() {

        JSONObject data = new JSONObject();
        data.put("csrSmy", EW_Constant.getcsrSmy());
        data.put("deviceId", DeviceUtils.getUniqueDeviceId());
        JSONObject params = new JSONObject();
        params.put("data", data);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_CHECK_CSRREP_LACDEVICE, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    if (requestResultInfo.getCode().equals("0000")) {
                        String sysKey = requestResultInfo.getSysKey();
                        String data = requestResultInfo.getData();
                        // The payload is decrypted with the sysKey that came in the same reply,
                        // then parsed into ReplacDeviceInfo.
                        String decrypt = DecryptEncryptUtil.decrypt(sysKey, data);
                        LogUtil.getInstance().e("bugtest11", decrypt);
                        ReplacDeviceInfo replacDeviceInfo = JsonUtil.parseJsonToBean(decrypt, ReplacDeviceInfo.class);
                        if (replacDeviceInfo != null) {
                            if (replacDeviceInfo.getIsReplace() == 1) {
                                //需要进入手机验证
                                Intent intent = new Intent(EWalletMainActivity.this, SecureLoginVerificationActivity.class);
                                intent.putExtra("replacDeviceInfo", replacDeviceInfo);
                                startActivity(intent);
                            } else {
                                // A device that was not replaced still needs verification when the
                                // logged-in mobile number differs from the number on record.
                                if (!EW_Constant.getMobilePhone().equals(replacDeviceInfo.getMobilePhone())) {
                                    //需要进入手机验证
                                    Intent intent = new Intent(EWalletMainActivity.this, SecureLoginVerificationActivity.class);
                                    intent.putExtra("replacDeviceInfo", replacDeviceInfo);
                                    startActivity(intent);
                                }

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

    /**
     * First step of face verification. It fetches an encrypted token for the customer, decrypts
     * it, and passes it to requestPermissions. Only a 0000 reply that yields a token goes on. A
     * network failure shows a toast, and the loading dialog is dismissed either way.
     */
    public void querySCKToken() {
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        data.put("csrSmy", EW_Constant.getcsrSmy());
        JSONObject params = new JSONObject();
        params.put("data", data);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.QUERY_SCKTOKEN, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(EWalletMainActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                LogUtil.getInstance().e("bugtest11", "onSuccess: " + e.toString());
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest11", "onSuccess: " + response);
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    if (requestResultInfo.getCode().equals("0000")) {
                        String sysKey = requestResultInfo.getSysKey();
                        String data = requestResultInfo.getData();
                        String decrypt = DecryptEncryptUtil.decrypt(sysKey, data);
                        LogUtil.getInstance().e("bugtest11", decrypt);
                        AliTokenInfo aliTokenInfo = JsonUtil.parseJsonToBean(decrypt, AliTokenInfo.class);
                        if (aliTokenInfo != null) {
                            requestPermissions(aliTokenInfo.getToken());
                        }
                    }
                }
            }
        });
    }

    /**
     * The face SDK needs the camera. A denial ends the chain with a toast and nothing more.
     */
    @SuppressLint("CheckResult")
    private void requestPermissions(String token) {
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        startAliFaceIdentification(token);
                    } else {
                        Toast.makeText(EWalletMainActivity.instance, "没有获取到相关权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Starts RPSDK with the token. A pass updates the customer record through modifyCsrInfo(true),
     * which then leads to SMS verification. A fail or a user cancel closes this activity. Any
     * other audit result is ignored.
     */
    public void startAliFaceIdentification(String token) {
        RPSDK.start(token, this, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit, String s) {
                if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                    // 认证通过,业务逻辑
                    LogUtil.getInstance().e("bugtest11", "onAuditResult: " + "AUDIT_PASS");
                    Toast.makeText(EWalletMainActivity.this, "认证通过", Toast.LENGTH_SHORT).show();
                    modifyCsrInfo(true);
                } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                    // 认证不通过
                    LogUtil.getInstance().e("bugtest11", "onAuditResult: " + "AUDIT_FAIL");
                    Toast.makeText(EWalletMainActivity.this, "认证不通过", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                    // 未认证，用户取消
                    LogUtil.getInstance().e("bugtest11", "onAuditResult: " + "AUDIT_NOT");
                    Toast.makeText(EWalletMainActivity.this, "未认证，用户取消", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

    }

    //通知后台我的用户信息更改
    public void modifyCsrInfo(boolean isNeedToJump) {
        // Sends the customer key and the current mobile number. On 0000, SMS verification opens
        // only when isNeedToJump is true. Any other code shows the server message, and network
        // failures are silent.
        JSONObject data = new JSONObject();
        data.put("csrSmy", EW_Constant.getcsrSmy());
        data.put("mobilePhone", EW_Constant.getMobilePhone());
        JSONObject params = new JSONObject();
        params.put("data", data);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_MODIFY_CSRINFO, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("bugtest11", "onSuccess: " + response);
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    if (requestResultInfo.getCode().equals("0000")) {
                        if (isNeedToJump) {
                            Intent intent = new Intent(EWalletMainActivity.this, SmsVerificationActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(EWalletMainActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {

            }
        });
    }

    /**
     * Loads the customer record, stores parts of it in shared preferences, fills the header, sets
     * the free-payment and free-confirmation flags, and chains getAccountList. Both callbacks stop
     * the refresh spinner and dismiss the loading dialog shown here.
     */
    private void getCsrInfo() {

        showLoaddingDialog();

        JSONObject data = new JSONObject();
        data.put("csrSmy", EW_Constant.getcsrSmy());


        JSONObject param = new JSONObject();
        param.put("data", data);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_GET_CSRINFO, param, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(EWalletMainActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                materialRefreshLayout.finishRefresh();
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                // A parsed reply with non-empty data marks the wallet as opened. An unparseable
                // reply or empty data marks it as not opened.
                if (requestResultInfo != null && !TextUtils.isEmpty(requestResultInfo.getData())) {
                    EW_Constant.isOpened = true;
                    try {
                        String decryData = DecryptEncryptUtil.decrypt(requestResultInfo.getSysKey(), requestResultInfo.getData());
                        //解析数据
                        JSONObject resultJsonObject = JSONObject.parseObject(decryData);
                        String resultList = (String) resultJsonObject.get("resultList");
                        LogUtil.getInstance().e("bugtest", resultList);
                        List<CsrInfo> csrInfoList = JsonUtil.parseJsonToList(resultList, new TypeToken<List<CsrInfo>>() {
                        }.getType());
                        // The key must map to at most one customer. More than one is treated as an
                        // error and closes the screen. An empty or null list leaves the screen
                        // unchanged.
                        if (csrInfoList != null && csrInfoList.size() > 1) {
                            Toast.makeText(EWalletMainActivity.this, "获取用户信息错误", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        if (csrInfoList != null && csrInfoList.size() > 0) {
                            CsrInfo csrInfo = csrInfoList.get(0);
                            EWSharedPreferencesUtil.putData("certno", csrInfo.getCertNo()); //数字车牌编号
                            EWSharedPreferencesUtil.putData("orgCode", csrInfo.getOrgCode());//登录时的组织机构
                            EWSharedPreferencesUtil.putData("sysusercode", csrInfo.getSysUserCode());
                            EWSharedPreferencesUtil.putData("username", csrInfo.getName());
                            EWSharedPreferencesUtil.putData("orgname", csrInfo.getOrgName());
                            String mobilePhone = EW_Constant.getMobilePhone();
                            // Masks the middle four digits: 12345678901 becomes 123****8901. The
                            // substrings need at least 7 characters. A shorter number throws into
                            // the catch below, and the rest of this block is skipped.
                            String phone = mobilePhone.substring(0, 3) + "****" + mobilePhone.substring(7, mobilePhone.length());
                            tv_username.setText(csrInfo.getName());
                            tv_user_phone_no.setText(phone);
                            tv_province.setText("开户省 ：" + EW_Constant.getOrgName());
                            // The account list loads only after the customer record is known, so
                            // the balance comes after the header.
                            getAccountList();
                            int isFreePwd = csrInfo.getIsFreePwd();
                            LogUtil.getInstance().e("bugtest11", isFreePwd + "===");
                            // Any value other than 1 counts as free payment not opened.
                            if (isFreePwd == 1) {
                                EW_Constant.isOpenFreePay = true; //此处设置免密消费是打开状态还是关闭状态
                            } else {
                                EW_Constant.isOpenFreePay = false; //此处设置免密消费是打开状态还是关闭状态
                            }


                            // Stored both in the field and in EW_Constant, so onResume can restore
                            // the field from the static copy later.
                            isFreeConfirm = csrInfo.getIsFreeConfirm();
                            EW_Constant.isFreeConfirm = csrInfo.getIsFreeConfirm();
                            // The switch is kept disabled (see initView) and is enabled only while
                            // its checked state is set. A value of 1 shows it checked and any
                            // other value shows it unchecked. Users change the setting through
                            // llo_open_addoil_nonotify, not through the switch.
                            if (isFreeConfirm == 1) {
                                switch_button_addoil_nonotify.setEnabled(true);
                                switch_button_addoil_nonotify.setChecked(true);
                                switch_button_addoil_nonotify.setEnabled(false);
                            } else {
                                switch_button_addoil_nonotify.setEnabled(true);
                                switch_button_addoil_nonotify.setChecked(false);
                                switch_button_addoil_nonotify.setEnabled(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    EW_Constant.isOpened = false;
                }

            }
        });
    }

    /**
     * Fetches the customer's accounts, keeps the first as myAccountInfo, caches its id and name,
     * and shows the balance. getCsrInfo, onResume and clicks that need an account all call it. It
     * never shows the loading dialog itself but dismisses it in both callbacks.
     */
    public void getAccountList() {

        JSONObject data = new JSONObject();
        data.put("csrSmy", EW_Constant.getcsrSmy());
        JSONObject params = new JSONObject();
        params.put("data", data);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_GET_ACCOUNT_LIST, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(EWalletMainActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    if (requestResultInfo.getCode().equals("0000")) {
                        // The decrypted payload holds the account list as a JSON string under
                        // resultList. Any parse error below is caught and only printed.
                        String decryData = DecryptEncryptUtil.decrypt(requestResultInfo.getSysKey(), requestResultInfo.getData());
                        //解析并缓存
                        try {
                            JSONObject resultJsonObject = JSONObject.parseObject(decryData);
                            String resultList = (String) resultJsonObject.get("resultList");
                            List<MyAccountInfo> myAccountInfos = JsonUtil.parseJsonToList(resultList, new TypeToken<List<MyAccountInfo>>() {
                            }.getType());
                            LogUtil.getInstance().e("bugtest", "onSuccess: " + myAccountInfos.toString());
                            if (myAccountInfos != null && myAccountInfos.size() > 0) {
                                myAccountInfo = myAccountInfos.get(0);
                                EWSharedPreferencesUtil.putData("accid", myAccountInfo.getAccId());
                                EWSharedPreferencesUtil.putData("accname", myAccountInfo.getAccName());
                                // The raw amount is divided by 100, then shown with two decimals.
                                // For example, 12345 becomes 123.45 and 2500 becomes 25, displayed
                                // as 25.00.
                                String totalAamount = new BigDecimal(myAccountInfos.get(0).getAmount())
                                        .divide(new BigDecimal(100)).toString();
                                tv_account_no.setText(String.format("%.2f", Float.parseFloat(totalAamount)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(EWalletMainActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Offers to reopen an order that is being fuelled. Confirm copies the order's fields into an
     * AddOilPullinInfo and opens the arrive-station refuelling screen; the no button gets an empty
     * label and only closes the dialog.
     */
    public void showAddOilingDialog(final QueryOrderInfoNew.DataBean msgBean) {
        myDialog = new EWMessageDialog(this, R.style.EWMessageDialog);
        myDialog.setTitle("温馨提示");
        myDialog.setMessage("您有笔正在加油的订单，请您查看");
        myDialog.setYesOnclickListener("确认", new EWMessageDialog.onYesOnclickListener() {

            @Override
            public void onYesOnclick() {

                // The order id is passed on as accessid, and oilno becomes the oil type name.
                AddOilPullinInfo addOilPullinInfo = new AddOilPullinInfo();
                addOilPullinInfo.setAccessid(msgBean.getOrderid());
                addOilPullinInfo.setStncode(msgBean.getStncode());
                addOilPullinInfo.setOilTypeName(msgBean.getOilno());
                addOilPullinInfo.setCarNum(msgBean.getCarnum());
                addOilPullinInfo.setShortName(msgBean.getStnname());
                Intent intent = new Intent(EWalletMainActivity.this, ArriveStationAddOilingActivity.class);
                intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                startActivity(intent);
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("", new EWMessageDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {

                myDialog.dismiss();
            }
        });
        myDialog.show();

    }


    //显示加油记录未确认弹窗提示
    public void showAddOilingDillNoConfirmDialog(final QueryOrderInfoNew.DataBean addOilDataBean) {

        // Reuses the balance-not-enough layout and relabels it: btn_recharge now cancels and
        // btn_continue_addoil confirms. The content is half the screen width tall and 100 px
        // narrower than the screen.
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        View view = View.inflate(this, R.layout.dialog_balance_not_enough_content, null);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        Button btn_recharge = (Button) view.findViewById(R.id.btn_recharge);
        Button btn_continue_addoil = (Button) view.findViewById(R.id.btn_continue_addoil);
        tv_message.setText("您有笔加油记录未确认，请您确认");
        btn_recharge.setText("取消");
        btn_continue_addoil.setText("确认");
        builder.setContentHolder(new ViewHolder(view)).setCancelable(true).setGravity(Gravity.CENTER).setOverlayBackgroundResource(R.color.dialogplus_black_overlay).setContentBackgroundResource(R.drawable.ew_corner_background).setContentHeight(ScreenHeightWidth.getSrceenWidth(this) / 2).setContentWidth(ScreenHeightWidth.getSrceenWidth(this) - 100);
        builder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                int id = view.getId();
                if (id == R.id.btn_recharge) {
                    dialog.dismiss();

                } else if (id == R.id.btn_continue_addoil) {
                    // The next screen depends on free confirmation: 1 opens the refuelling notice
                    // and any other value opens the consumption confirmation. Both receive the
                    // sale number and are started with NEW_TASK and CLEAR_TOP.
                    if (isFreeConfirm == 1) {
                        //加油免确认界面
                        Intent intent1 = new Intent(EWalletMainActivity.this, NoticeofRefuelingActivity.class);
                        intent1.putExtra("saleno", addOilDataBean.getSaleno());
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(EWalletMainActivity.this, ConsumeInformActivity.class);
                        intent1.putExtra("saleno", addOilDataBean.getSaleno());
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                    }
                    dialog.dismiss();

                }
            }
        });
        dialogPlus = builder.create();
        dialogPlus.show();
    }

    /**
     * Warns about an over-fill order and offers to settle it. Null data shows a toast, and a
     * negative bktotal shows nothing at all. A copy that is still visible is dismissed first, so
     * at most one is on screen.
     */
    public void showAddingExceedDialog(final QueryOrderInfoNew.DataBean addOilDataBean) {
        if (addOilDataBean == null) {
            Toast.makeText(EWalletMainActivity.instance, "没有获取到加油订单信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (addingExceedDialog1 != null && addingExceedDialog1.isShowing()) {
            addingExceedDialog1.dismiss();
        }
        int bktotal = addOilDataBean.getBktotal();
        if (bktotal < 0) {
            return;
        }
        // The BigDecimal division keeps its shortest exact form, so 2550 gives 25.5 and 2500 gives
        // 25. Unlike the balance label, it is not padded to two decimals.
        String totalAamount = new BigDecimal(bktotal)
                .divide(new BigDecimal(100)).toString();
        String message = "您在【" + addOilDataBean.getStnname() + "】有笔加超订单，加超金额" + totalAamount + "元，请及时处理。";
        addingExceedDialog1 = new EWMessageInvoiceDialog(this, R.style.EWMessageDialog);
        addingExceedDialog1.setTitle("温馨提示");
        addingExceedDialog1.setMessage(message);
        addingExceedDialog1.setPointoutVisibility(View.VISIBLE);
        addingExceedDialog1.setMessagetaxTariffVisibility(View.GONE);

        addingExceedDialog1.setYesOnclickListener("去处理", new EWMessageInvoiceDialog.onYesOnclickListener() {

            @Override
            public void onYesOnclick() {
                // Compares the cached balance with bktotal before the division by 100. Enough
                // balance opens the password screen with the deduction action, the station code
                // and the sale number. Too little opens the recharge prompt. With no cached
                // account nothing opens, and the dialog simply closes.
                if (myAccountInfo != null) {
                    if (myAccountInfo.getAmount() >= bktotal) {
                        //跳转验密界面
                        Intent intent = new Intent(EWalletMainActivity.this, VerifyPasswordActivity.class);
                        intent.putExtra("type", VerifyPasswordActivity.ADDINGEXCEED_DEDUCTION_ACTION);
                        intent.putExtra("isFreeConfrim", isFreeConfirm); //标识是有密还是免密
                        intent.putExtra("stncode", addOilDataBean.getStncode());
                        intent.putExtra("saleno", addOilDataBean.getSaleno());
                        startActivity(intent);
                    } else {
                        //账户余额不足，提示充值
                        showBalanceNotEnoughDialog("余额不足，请充值后使用");
                    }
                }
                addingExceedDialog1.dismiss();
            }
        });
        addingExceedDialog1.setNoOnclickListener("取消", new EWMessageInvoiceDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {

                addingExceedDialog1.dismiss();
            }
        });
        // The check uses the static instance, so the dialog shows only while a live instance that
        // is not finishing is registered.
        if (EWalletMainActivity.instance != null && !EWalletMainActivity.instance.isFinishing()) {
            addingExceedDialog1.show();
        }

    }


    /**
     * Replaces any visible copy, then offers recharge with the cached account. The no button has
     * an empty label and only closes the dialog.
     */
    public void showBalanceNotEnoughDialog(String message) {
        if (NotEnoughDialogMyDialog != null && NotEnoughDialogMyDialog.isShowing()) {
            NotEnoughDialogMyDialog.dismiss();
        }
        NotEnoughDialogMyDialog = new EWMessageDialog(this, R.style.EWMessageDialog);
        NotEnoughDialogMyDialog.setTitle("温馨提示");
        NotEnoughDialogMyDialog.setMessage(message);
        NotEnoughDialogMyDialog.setYesOnclickListener("去充值", new EWMessageDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                Intent intent = new Intent(EWalletMainActivity.this, RechargeActivity.class);
                intent.putExtra("myAccountInfo", myAccountInfo);
                startActivity(intent);
                NotEnoughDialogMyDialog.dismiss();
            }
        });
        NotEnoughDialogMyDialog.setNoOnclickListener("", new EWMessageDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {

                NotEnoughDialogMyDialog.dismiss();
            }
        });
        if (EWalletMainActivity.instance != null && !EWalletMainActivity.instance.isFinishing()) {
            NotEnoughDialogMyDialog.show();
        }

    }

    /**
     * Runs on every return to the screen so values changed by other screens reappear. The balance
     * reloads when a customer key exists, and the province and free-payment labels are redrawn
     * from EW_Constant.
     */
    @Override
    protected void onResume() {
        if (!TextUtils.isEmpty(EW_Constant.getcsrSmy())) {
            getAccountList();
        }
        if (!TextUtils.isEmpty(EW_Constant.getOrgCode())) {
            tv_province.setText("开户省 ：" + EW_Constant.getOrgName());
        }
        // Only 1 shows free payment as opened.
        if (EW_Constant.getIsFreePwd() == 1) {
            tv_isfreepwd.setText("已开通");
        } else {
            tv_isfreepwd.setText("未开通");
        }
        // 加油免确认 as last known (getCsrInfo, or a change made with the pay password)
        isFreeConfirm = EW_Constant.isFreeConfirm;
        switch_button_addoil_nonotify.setEnabled(true);
        switch_button_addoil_nonotify.setChecked(isFreeConfirm == 1);
        switch_button_addoil_nonotify.setEnabled(false);
        super.onResume();

    }


    /**
     * Shows a title and message taken from the update info. Confirm closes the dialog and then
     * this activity; the no button only closes the dialog.
     */
    public void showUpdeteMessageDialog(UpdateMessageInfo updateMessageInfo) {

        if (updateMessageDialog != null && updateMessageDialog.isShowing()) {
            updateMessageDialog.dismiss();
        }
        updateMessageDialog = new EWMessageDialog(this, R.style.EWMessageDialog);
        updateMessageDialog.setTitle(updateMessageInfo.getTitle());
        updateMessageDialog.setMessage(updateMessageInfo.getMessage());
        updateMessageDialog.setYesOnclickListener("确定", new EWMessageDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {

                updateMessageDialog.dismiss();
                finish();
            }
        });
        updateMessageDialog.setNoOnclickListener("", new EWMessageDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {

                updateMessageDialog.dismiss();
            }
        });
        updateMessageDialog.show();
    }

    /**
     * A prompt that cannot be cancelled. Its confirm starts the face-verification chain through
     * querySCKToken. It shares myDialog with the order overload and dismisses any visible copy
     * first.
     */
    public void showAddOilingDialog(String message) {

        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = new EWMessageDialog(this, R.style.EWMessageDialog);
        myDialog.setTitle("温馨提示");
        myDialog.setMessage(message);
        myDialog.setCancelable(false);
        myDialog.setYesOnclickListener("确定", new EWMessageDialog.onYesOnclickListener() {

            @Override
            public void onYesOnclick() {

                //重新获取token
                querySCKToken();
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("", new EWMessageDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {

                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Confirms turning on free confirmation. Confirm opens the agreement screen rather than the
     * password screen, and cancel only closes the dialog. The size and style match the close
     * dialog.
     */
    private void showOpenAddOilNoNotifyDialog() {

        openDialog = new Dialog(this, R.style.dialog);
        openDialog.setCancelable(false);
        View inflate = View.inflate(this, R.layout.dialog_createfolder, null);
        inflate.setBackgroundResource(R.drawable.ew_corners_rectangle);
        TextView tv_message = (TextView) inflate.findViewById(R.id.tv_message);
        tv_message.setText("确定开通加油免确认功能吗？");
        openDialog.setContentView(inflate);
        Button bt_create = (Button) inflate.findViewById(R.id.bt_create);
        Button bt_cancel = (Button) inflate.findViewById(R.id.bt_cancel);
        bt_create.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        bt_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EWalletMainActivity.this, OpenAddOilNoNotifyAgreementActivity.class));
                openDialog.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
            }
        });
        ScreenHeightWidth.getSrceenHeight(this);
        int width = ScreenHeightWidth.getSrceenWidth(this);
        WindowManager.LayoutParams lp = openDialog.getWindow().getAttributes();
        lp.width = (int) (width * 0.8);
        openDialog.getWindow().setAttributes(lp);
        openDialog.show();

    }

    /**
     * Only types 10000 and 10001 are handled. Other types and a null message are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage != null) {
            switch (eventMessage.getType()) {
                case 10000:
                    //刷新车牌信息
                    getFindCarAccredit();
                    break;
                case 10001:
                    //刷新身份信息界面
                    initUserInfo();
                    break;
            }
        }
    }

    //获取是否绑定车牌
    private void getFindCarAccredit() {
        // Queries the user's car authorisations unencrypted, with status 0 and version V4,
        // identified by user id, union id, org code and effective date. Network failures and codes
        // other than 0000 are ignored.
        JSONObject data = new JSONObject();
        data.put("userid", EW_Constant.getUserId());
        data.put("unionId", EW_Constant.getUnionid());
        data.put("orgCode", EW_Constant.getOrgCode());
        data.put("status", 0);
        data.put("csrEffectDate", EW_Constant.getCsreffectdate());
        JSONObject params = new JSONObject();

        params.put("ver", "V4");
        params.put("data", data);
        // Cleared before the request so an earlier selection does not linger. It stays null until
        // a non-empty list arrives.
        selectCarNo = null;
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FIND_CARACCREDIT, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    if (requestResultInfo.getCode().equals("0000")) {
                        List<MyCarNoInfo> myCarNoInfos = JsonUtil.parseJsonToList(requestResultInfo.getData(), new TypeToken<List<MyCarNoInfo>>() {
                        }.getType());
                        if (myCarNoInfos != null) {
                            // The entry with isdefault 1 is preferred, and when none is flagged
                            // the first car is used. For example, cars A(0), B(1), C(1) select B,
                            // because the loop stops at the first match.
                            if (myCarNoInfos.size() > 0) {
                                isBandedCarNo = true;
                                for (int i = 0; i < myCarNoInfos.size(); i++) {
                                    if (myCarNoInfos.get(i).getIsdefault() == 1) {
                                        selectCarNo = myCarNoInfos.get(i);
                                        break;
                                    }
                                }
                                if (selectCarNo == null) {
                                    selectCarNo = myCarNoInfos.get(0);
                                }
                                if (selectCarNo == null) {
                                    tv_car_no.setText("去添加");
                                } else {
                                    tv_car_no.setText(selectCarNo.getCarNum());
                                }


                            } else {
                                tv_car_no.setText("去添加");
                                isBandedCarNo = false;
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


    //获取退款列表
    public void getRefundList() {
        // Asks for a single refund record (page 1, size 1) to decide whether the jump stored in
        // jump_action may go ahead. A network failure or an unparseable reply jumps anyway.
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        data.put("csrSmy", EW_Constant.getcsrSmy());
        data.put("orgcode", EW_Constant.getOrgCode());
        data.put("pageIndex", 1);
        data.put("pageSize", 1);
        JSONObject params = new JSONObject();
        params.put("ver", "V1");
        params.put("data", data);

        OkhttpManager.getInstance().postNetNoEncrypt2(EW_Constant.GET_REFUNDLIST, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                scheduleJumpPage();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                RefundListInfo refundListInfo = JsonUtil.parseJsonToBean(response, RefundListInfo.class);
                if (refundListInfo != null) {
                    if (refundListInfo.getCode() == 0) {
                        RefundListInfo.DataBean data = refundListInfo.getData();
                        if (data != null) {
                            List<RefundListInfo.DataBean.ResultBean> result = data.getResult();
                            if (result != null) {
                                if (result.size() > 0) {
                                    //有退款申请时进行提示
                                    RefundListInfo.DataBean.ResultBean resultBean = result.get(0);
                                    // Audit states 0, 1 and 2 block the jump and show the refund
                                    // dialog. Any other state, or an empty or null result list,
                                    // lets scheduleJumpPage run. A reply with a non-zero code or
                                    // no data leads to neither.
                                    if (resultBean.getAuditstate() == 0 || resultBean.getAuditstate() == 1 || resultBean.getAuditstate() == 2) {
                                        //显示退款申请相关提示
                                        showAccountLockingDialog(resultBean);
                                        return;
                                    }
                                }
                            }
                            scheduleJumpPage();
                        }
                    }
                } else {
                    scheduleJumpPage();
                }
            }
        });
    }

    /*退款账号锁定，退款修改用户退款申请*/
    public void editRefundInfo(final RefundListInfo.DataBean.ResultBean resultBean) {
        // Cancels the user's refund request by resubmitting its identifiers with auditstate 5; the
        // auditor field is filled with the record's name. Only a code 0 reply closes the refund
        // dialog. Any other outcome keeps it open and shows a toast.
        showLoaddingDialog();
        JSONObject data = new JSONObject();


        data.put("csrSmy", resultBean.getCsrSmy());
        data.put("auditor", resultBean.getName());
        data.put("accid", resultBean.getAccid());
        data.put("userId", resultBean.getUserid());
        data.put("refundid", resultBean.getRefundid());
        data.put("csrid", resultBean.getCsrid());
        data.put("auditstate", 5);
        JSONObject params = new JSONObject();
        params.put("ver", "V1");
        params.put("data", data);

        OkhttpManager.getInstance().postNetNoEncrypt2(EW_Constant.EDIT_REFUNDINFO, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(EWalletMainActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                RefundListInfo refundListInfo = JsonUtil.parseJsonToBean(response, RefundListInfo.class);
                if (refundListInfo != null) {
                    if (refundListInfo.getCode() == 0) {
                        //退款取消成功
                        Toast.makeText(EWalletMainActivity.this, "退款申请已取消", Toast.LENGTH_SHORT).show();
                        if (ewRefundingDialog != null && ewRefundingDialog.isShowing()) {
                            ewRefundingDialog.dismiss();
                        }

                    } else {
                        Toast.makeText(EWalletMainActivity.this, "退款申请取消失败", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    //解析失败
                    Toast.makeText(EWalletMainActivity.this, "退款申请取消失败", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }


    /**
     * Chooses one of two layouts by audit state (0 or 2, versus anything else) and wires both
     * buttons. Yes opens the refund page in the web view; no cancels the refund through
     * editRefundInfo. The dialog is kept in ewRefundingDialog so a successful cancel can close it.
     */
    private void showAccountLockingDialog(final RefundListInfo.DataBean.ResultBean resultBean) {
        if (resultBean.getAuditstate() == 0 || resultBean.getAuditstate() == 2) {
            ewRefundingDialog = new EWRefundingDialog(EWalletMainActivity.this, R.style.EWMessageDialog, R.layout.ew_dialog_account_refunding_three);
        } else {
            ewRefundingDialog = new EWRefundingDialog(EWalletMainActivity.this, R.style.EWMessageDialog, R.layout.ew_dialog_account_refunding);
        }

        ewRefundingDialog.setYesOnclickListener(() -> {
            //去退款界面
            if (myAccountInfo == null) {
                // The refund URL needs the account id, so when the account is missing it is
                // fetched. The dialog stays open, waiting for a second tap.
                getAccountList();
                return;
            }
            String baseUrl = EW_Constant.BASE_QUANGUO_URL;
            // The page receives the customer key, account id, user id and org code as query
            // parameters. The current time in milliseconds is added, so each URL is different.
            String url = baseUrl + "refundInfo/refundInfo.action?" + "csrsmy=" + EW_Constant.getcsrSmy()
                    + "&accid=" + myAccountInfo.getAccId()
                    + "&userid=" + EW_Constant.getUserId()
                    + "&orgcode=" + EW_Constant.getOrgCode()
                    + "&time=" + System.currentTimeMillis();
            Intent intent = new Intent(EWalletMainActivity.this, LastTimeYhtotalWebViewActivity.class);

            intent.putExtra("name", "申请退款");
            intent.putExtra("url", url);
            startActivity(intent);

            ewRefundingDialog.dismiss();
        });


        ewRefundingDialog.setNoOnclickListener(() -> {

            editRefundInfo(resultBean);
        });
        ewRefundingDialog.show();


    }


    /**
     * Carries out the jump recorded in jump_action once the refund check allows it. The value is
     * not reset, so it stays until the next click writes a new one.
     */
    private void scheduleJumpPage() {
        if (jump_action == 2) {
            jumpAccountRecharge();
        } else if (jump_action == 3) {
            jumpEwalletQrcode();
        } else if (jump_action == 5) {
            // Card transfer opens directly, with none of the customer-key checks that the recharge
            // and payment-code paths make.
            startActivity(new Intent(EWalletMainActivity.this, GasCardTransferActivity.class));
        }
    }

}
