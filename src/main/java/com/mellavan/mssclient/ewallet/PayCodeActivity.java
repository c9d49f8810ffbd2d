/*
 * Shows a payment code for a bound fuel card. On every resume it loads the user's bound cards and
 * keeps those whose oilcardtype is "1". It then picks one card, either the first by default or
 * through a bottom-sheet chooser, requests a token for it, registers that token with the server
 * and draws it as a QR code and a barcode. Once the QR code is drawn, a Handler polls a notice
 * endpoint every four seconds. Push events from EventBus and poll results are routed the same way
 * by type: some open a six-digit password dialog, and others stop polling and open a success or
 * failure screen.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.jaeger.library.StatusBarUtil;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.ChoiceAddOilCardAdapter;
import com.mellavan.mssclient.bean.BandedAddoilCardInfo;
import com.mellavan.mssclient.bean.BaseBandedOilCardResult;
import com.mellavan.mssclient.bean.CacheUserPayInfo;
import com.mellavan.mssclient.bean.EnabledCashReservefInfo;
import com.mellavan.mssclient.bean.JpushMessageInfo;
import com.mellavan.mssclient.bean.LooperPayCodeInfo;
import com.mellavan.mssclient.bean.NoCardJpushnfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.noninductiveaddoil.AddOilRecordActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.LogoConfigUtil;
import com.mellavan.mssclient.utils.ScreenUtil;
import com.mellavan.mssclient.utils.ZXingUtils;
import com.mellavan.mssclient.view.PasswordInputView;
import com.mellavan.util.JniVCard;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 付款码
 */
public class PayCodeActivity extends MyBaseActivity {
    private LinearLayout llo_ewallet_pay_code;
    private LinearLayout llo_oilcard_paycode;
    private LinearLayout llo_addoil_card_info;
    private LinearLayout llo_no_band_addoilcard;
    private LinearLayout llo_no_get_tokencode;
    private TextView tv_title_name;
    private TextView tv_titlebar_center1;
    private TextView tv_card_name;
    private TextView tv_card_no;
    private TextView tv_addoil_order;
    private ImageView iv_code;
    private ImageView iv_barcode;
    private TextView tv_titlebar_right;
    private TextView tv_errormessage;

    /**
     * The card used for token requests. It stays null until findCardBindData or the chooser sets
     * it. getChallengeCode reads it without a check, so callers must test it first, as
     * onClickEvent does.
     */
    private BandedAddoilCardInfo bandedAddoilCardInfo;
    /**
     * Holds whichever dialog was created last, either the card chooser or the password dialog.
     * showPutinPasswordDialog checks it so a second dialog is not opened on top, and
     * cardPwdResponse dismisses it on success.
     */
    private DialogPlus dialogPlus;// 当前显示的弹窗
    private boolean isFirst = true;
    /**
     * The activity is constructed on the main thread, so this Handler posts heartBeatRunnable to
     * the main looper, and its callbacks may touch views directly.
     */
    private Handler mHandler = new Handler();
    /**
     * Delay between polls in milliseconds: 4 * 1000 = 4000.
     */
    private static final long HEART_BEAT_RATE = 4 * 1000;//每隔4秒钟查询一次
    /**
     * A one-shot flag. Tapping the card info row sets it so the next findCardBindData result opens
     * the chooser instead of selecting the first card automatically. The fetch callback clears it
     * when it is used.
     */
    private boolean isShowDialog = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_code;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, null);
        tv_titlebar_center1 = findViewById(R.id.tv_titlebar_center1);
        tv_titlebar_center1.setText("付款");
        tv_title_name = findViewById(R.id.tv_title_name);
        tv_errormessage = findViewById(R.id.tv_errormessage);
        llo_ewallet_pay_code = findViewById(R.id.llo_ewallet_pay_code);
        llo_oilcard_paycode = findViewById(R.id.llo_oilcard_paycode);
        llo_addoil_card_info = findViewById(R.id.llo_addoil_card_info);
        llo_no_band_addoilcard = findViewById(R.id.llo_no_band_addoilcard);
        llo_no_get_tokencode = findViewById(R.id.llo_no_get_tokencode);
        tv_card_name = findViewById(R.id.tv_card_name);
        tv_card_no = findViewById(R.id.tv_card_no);
        iv_code = findViewById(R.id.iv_code);
        iv_barcode = findViewById(R.id.iv_barcode);
        tv_titlebar_right = findViewById(R.id.tv_titlebar_right);
        tv_addoil_order = findViewById(R.id.tv_addoil_order);
        llo_oilcard_paycode.setOnClickListener(this);
        llo_ewallet_pay_code.setOnClickListener(this);
        llo_addoil_card_info.setOnClickListener(this);
        llo_no_get_tokencode.setOnClickListener(this);
        llo_no_band_addoilcard.setOnClickListener(this);
        tv_titlebar_right.setOnClickListener(this);
        iv_code.setOnClickListener(this);
        tv_addoil_order.setOnClickListener(this);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so showPayDialog receives events for the
        // whole life of the activity, including while another screen is on top.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.layout_titlebar_left) {
            finish();
        } else if (v.getId() == R.id.llo_ewallet_pay_code) {
            // Only the title text changes here, and no request is made.
            tv_title_name.setText("石化钱包付款码");
        } else if (v.getId() == R.id.llo_oilcard_paycode) {
            tv_title_name.setText("加油卡付款码");
        } else if (v.getId() == R.id.llo_addoil_card_info) {
            // Set before the fetch so that its success callback shows the chooser instead of
            // selecting a card itself.
            isShowDialog = true;
            findCardBindData();
        } else if (v.getId() == R.id.llo_no_get_tokencode) {
            // Retry path. If a card is already chosen, only the token is requested again.
            // Otherwise the card list is reloaded, which selects the first qualifying card and
            // then requests a token.
            if (bandedAddoilCardInfo != null) {
                getChallengeCode();
            } else {
                findCardBindData();
            }
        } else if (v.getId() == R.id.iv_code) {
            // Tapping the QR image refreshes the token for the current card. The tap is ignored
            // until a card has been chosen.
            if (bandedAddoilCardInfo != null) {
                getChallengeCode();
            }
        } else if (v.getId() == R.id.tv_titlebar_right) {
            // findCardBindData runs again in onResume, so changes made on the card list or binding
            // screens show up when the user returns.
            Intent intent = new Intent(this, BindedAddOilCardListActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.llo_no_band_addoilcard) {
            Intent intent = new Intent(this, BindAddOilCardActivityOld.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_addoil_order) {//加油订单
            Intent intent = new Intent(this, AddOilRecordActivity.class);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPayDialog(JpushMessageInfo jpushMessageInfo) {
        // EventBus delivers on the main thread (ThreadMode.MAIN), so this method can update views
        // and the Handler directly.
        if (jpushMessageInfo == null) {
            return;
        }
        // Types "20000" and "20001" carry a JSON value that is parsed into NoCardJpushnfo for the
        // password dialog. "20002" leads to the success screen, and "20003" or "20004" lead to the
        // failure screen. Any other type is ignored. The mapping matches queryCacheNoticeInfo, but
        // here the screens get no extra payload.
        if (jpushMessageInfo.getType().equals("20000") ||
                jpushMessageInfo.getType().equals("20001")) {
            NoCardJpushnfo noCardJpushnfo = JsonUtil.parseJsonToBean(jpushMessageInfo.getValue(), NoCardJpushnfo.class);
            if (noCardJpushnfo != null) {
                showPutinPasswordDialog(noCardJpushnfo);
            }
        } else if (jpushMessageInfo.getType().equals("20002")) {
            // Polling is stopped before leaving for the result screen, so no further notice
            // queries are sent.
            mHandler.removeCallbacks(heartBeatRunnable);
            Intent intent = new Intent(this, PayCodeSuccessActivity.class);
            startActivity(intent);
        } else if (jpushMessageInfo.getType().equals("20003") ||
                jpushMessageInfo.getType().equals("20004")) {
            mHandler.removeCallbacks(heartBeatRunnable);
            Intent intent = new Intent(this, PayCodeFailureActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Each run re-posts itself, so once started it repeats every 4000 ms until removeCallbacks is
     * called. The query is asynchronous, so a new request can go out before the previous one has
     * answered.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            queryCacheNoticeInfo();
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    /**
     * Asks the server for any cached notice for this user and device. Results are handled with the
     * same type routing as showPayDialog.
     */
    private void queryCacheNoticeInfo() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", EW_Constant.getUnionid());
        jsonObject.put("deviceid", DeviceUtils.getUniqueDeviceId());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_QUERY_CACHENOTICEINFO, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                LooperPayCodeInfo looperpaycodeInfo = JsonUtil.parseJsonToBean(data, LooperPayCodeInfo.class);
                if (looperpaycodeInfo == null) {
                    return;
                }
                // The result is acted on only when retCode is 1 and data is non-null. Anything
                // else is dropped silently, and the next tick tries again.
                if (looperpaycodeInfo.getRetCode() != 1) {
                    return;
                }
                if (looperpaycodeInfo.getData() == null) {
                    return;
                }
                // The comparisons are written as literal.equals(type), so a null type simply
                // matches no branch.
                if ("20000".equals(looperpaycodeInfo.getData().getType()) || "20001".equals(looperpaycodeInfo.getData().getType())) {
                    String jpushValue = looperpaycodeInfo.getData().getValue();
                    if (!TextUtils.isEmpty(jpushValue)) {
                        NoCardJpushnfo noCardJpushnfo = JsonUtil.parseJsonToBean(jpushValue, NoCardJpushnfo.class);
                        if (noCardJpushnfo != null) {
                            showPutinPasswordDialog(noCardJpushnfo);
                        }
                    }
                } else if ("20002".equals(looperpaycodeInfo.getData().getType())) {
                    mHandler.removeCallbacks(heartBeatRunnable);
                    Intent intent = new Intent(PayCodeActivity.this, PayCodeSuccessActivity.class);
                    // Unlike the push path, the whole poll response is handed to the result screen
                    // as an intent extra.
                    intent.putExtra("looperPayCodeInfo", looperpaycodeInfo);
                    startActivity(intent);
                } else if ("20003".equals(looperpaycodeInfo.getData().getType()) || "20004".equals(looperpaycodeInfo.getData().getType())) {
                    Intent intent = new Intent(PayCodeActivity.this, PayCodeFailureActivity.class);
                    intent.putExtra("looperPayCodeInfo", looperpaycodeInfo);
                    startActivity(intent);
                    mHandler.removeCallbacks(heartBeatRunnable);
                }
            }

            // Network failures are ignored. run() has already re-posted the runnable, so polling
            // carries on.
            @Override
            public void onFailed(Request request, IOException e) {
            }
        });
    }

    /**
     * Builds a bottom sheet that lists the given cards. Picking one selects it and requests its
     * token.
     */
    private void showChoiceAddOilCardDialog(List<BandedAddoilCardInfo> bandedAddoilCardInfos) {
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        View view = View.inflate(this, R.layout.dialog_choice_addoil_card, null);
        RecyclerView rv_addoil_card_info = view.findViewById(R.id.rv_addoil_card_info);
        rv_addoil_card_info.setLayoutManager(new LinearLayoutManager(this));
        ChoiceAddOilCardAdapter choiceAddOilCardAdapter = new ChoiceAddOilCardAdapter();
        rv_addoil_card_info.setAdapter(choiceAddOilCardAdapter);
        choiceAddOilCardAdapter.setNewData(bandedAddoilCardInfos);
        choiceAddOilCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The card is read from the adapter's own data, so the clicked position matches
                // the list on screen.
                List<BandedAddoilCardInfo> bandedAddoilCardInfos1 = adapter.getData();
                bandedAddoilCardInfo = bandedAddoilCardInfos1.get(position);
                tv_card_name.setText(bandedAddoilCardInfo.getCardHolder());
                tv_card_no.setText(bandedAddoilCardInfo.getCardno());
                // Selecting a card updates both labels and requests a new token for it before the
                // sheet closes.
                getChallengeCode();
                dialogPlus.dismiss();
            }
        });
        builder.setContentHolder(new ViewHolder(view))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setContentHeight(700)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // The add-card link stores "oid_add_type" = "2" in preferences and then
                        // opens the binding screen. Any other click routed here only dismisses the
                        // dialog.
                        if (view.getId() == R.id.tv_addoil_card) {
                            EWSharedPreferencesUtil.putData("oid_add_type", "2");
                            Intent intent = new Intent(PayCodeActivity.this, BindAddOilCardActivityOld.class);
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });
        dialogPlus = builder.create();
        dialogPlus.show();
    }

    /**
     * 获取二维码校验码
     */
    private void getChallengeCode() {
        // Requests a token for bandedAddoilCardInfo, which must be non-null. A loading dialog
        // shows until a callback dismisses it.
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        Date date = new Date();
        // Date and time are formatted from the same Date object, so both fields describe one
        // instant. For example, 14:05:09 becomes "140509" under HHmmss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("HHmmss");
        String date2 = sdf.format(date);
        String date3 = sdf1.format(date);
        LogUtil.getInstance().e("bugtest", "enabledCashReserve: " + date2 + "=======" + date3);
        jsonObject.put("TranDate", date2);
        jsonObject.put("TranTime", date3);
        jsonObject.put("PayAccount", bandedAddoilCardInfo.getCardno());
        jsonObject.put("UserAppID", EW_Constant.getUnionid());//userid
        jsonObject.put("DeviceCode", EW_Constant.getMobilePhone());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GET_CHALLENGECODE, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                dismissLoaddingDialog();
                EnabledCashReservefInfo enabledCashReservefInfo = JsonUtil.parseJsonToBean(data, EnabledCashReservefInfo.class);
                if (enabledCashReservefInfo == null) {
                    return;
                }
                // Outcomes: success with "0000" registers the token through cacheUserPayInfo and
                // hides the retry panel. Success with "0510" shows the retry panel with the
                // server's text and opens the SMS verification screen for this card. Success with
                // any other code changes nothing on screen. A failed result shows the retry panel
                // with an error.
                if (enabledCashReservefInfo.isSuccess()) {
                    if (enabledCashReservefInfo.getResponseCode4().equals("0000")) {
                        cacheUserPayInfo(enabledCashReservefInfo);
                        llo_no_get_tokencode.setVisibility(View.GONE);
                    } else if (enabledCashReservefInfo.getResponseCode4().equals("0510")) {//需要跳转验证码
                        llo_no_get_tokencode.setVisibility(View.VISIBLE);
                        llo_no_band_addoilcard.setVisibility(View.GONE);
                        // errormsg is preferred over message. If both are empty, the error view
                        // keeps whatever text it had before.
                        if (!TextUtils.isEmpty(enabledCashReservefInfo.getErrormsg())) {
                            tv_errormessage.setText(enabledCashReservefInfo.getErrormsg());
                        } else if (!TextUtils.isEmpty(enabledCashReservefInfo.getMessage())) {
                            tv_errormessage.setText(enabledCashReservefInfo.getMessage());
                        }
                        // The selected card goes to the verification screen as an intent extra.
                        // When the user returns, onResume reloads the cards and requests a token
                        // again.
                        Intent intent = new Intent(PayCodeActivity.this, SmsOilVerificationActivity.class);
                        intent.putExtra("bandedAddoilCardInfo", bandedAddoilCardInfo);
                        startActivity(intent);
                    }
                    LogUtil.getInstance().e("bugtest", "onSuccess: " + enabledCashReservefInfo.toString());
                } else {
                    llo_no_get_tokencode.setVisibility(View.VISIBLE);
                    llo_no_band_addoilcard.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(enabledCashReservefInfo.getErrormsg())) {
                        tv_errormessage.setText(enabledCashReservefInfo.getErrormsg());
                    } else if(!TextUtils.isEmpty(enabledCashReservefInfo.getMessage())){
                        tv_errormessage.setText(enabledCashReservefInfo.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(PayCodeActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void cacheUserPayInfo(EnabledCashReservefInfo enabledCashReservefInfo) {
        // Sends the token response fields back to the cache endpoint, together with the device id
        // and push registration id. The QR image and barcode are set only after this endpoint
        // replies with retCode 1.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Message", enabledCashReservefInfo.getMessage());
        jsonObject.put("PayAccount", enabledCashReservefInfo.getPayAccount());
        jsonObject.put("ResponseCode4", enabledCashReservefInfo.getResponseCode4());
        jsonObject.put("TokenCode", enabledCashReservefInfo.getTokenCode());
        jsonObject.put("TranDate", enabledCashReservefInfo.getTranDate());
        jsonObject.put("TranTime", enabledCashReservefInfo.getTranTime());
        jsonObject.put("TranType", enabledCashReservefInfo.getTranType());
        jsonObject.put("ValidTime", enabledCashReservefInfo.getValidTime());
        jsonObject.put("deviceid", DeviceUtils.getUniqueDeviceId());
        String registrationID = JPushInterface.getRegistrationID(this);
        // If the push registration id is still empty, a fixed string of eight zeros is sent in its
        // place.
        jsonObject.put("equipmentid", TextUtils.isEmpty(registrationID) ? "00000000" : registrationID);
        jsonObject.put("userid", EW_Constant.getUnionid());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_CACHE_USERPAYINFO, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                CacheUserPayInfo cacheUserPayInfo = JsonUtil.parseJsonToBean(data, CacheUserPayInfo.class);
                if (cacheUserPayInfo == null) {
                    return;
                }
                if (cacheUserPayInfo.getRetCode() == 1) {//成功
                    String content = enabledCashReservefInfo.getTokenCode();
                    // The logo is merged with the auxiliary-line bitmap by
                    // LogoConfigUtil.modifyLogo and embedded in a QR code whose size is the dp_160
                    // dimension in pixels.
                    Bitmap bitmap2 = BitmapFactory.decodeResource(PayCodeActivity.this.getResources(), R.drawable.ew_icon_mellavan_logo);
                    try {
                        Bitmap bitmap = BitmapFactory.decodeResource(PayCodeActivity.this.getResources(), R.drawable.photo_auxiliaryline);
                        Bitmap iv_code_logo = LogoConfigUtil.modifyLogo(bitmap, bitmap2);
                        Bitmap bitmap1 = LogoConfigUtil.createCode(content, getResources().getDimensionPixelSize(R.dimen.dp_160), iv_code_logo);
                        iv_code.setImageBitmap(bitmap1);
                        // Polling starts only after a QR code has been drawn. Removing before
                        // posting keeps a single pending heartbeat even when the token is
                        // refreshed several times.
                        if (mHandler != null) {//发送心跳
                            mHandler.removeCallbacks(heartBeatRunnable);
                            mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                        }
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    // The barcode encodes the same token as the QR code, at 650 by 140 pixels, and
                    // its view is made visible here.
                    Bitmap barcodeBitmap = ZXingUtils.creatBarcode(PayCodeActivity.this, content, 650, 140, false);
                    iv_barcode.setVisibility(View.VISIBLE);
                    iv_barcode.setImageBitmap(barcodeBitmap);
                } else {
                    Toast.makeText(PayCodeActivity.this, cacheUserPayInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                // On a network failure the retry panel is shown so the user can request the token
                // again.
                llo_no_get_tokencode.setVisibility(View.VISIBLE);
                Toast.makeText(PayCodeActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 查询绑定的加油卡
     */
    public void findCardBindData() {
        // Loads the user's bound cards. It runs on every resume and from the retry and chooser
        // clicks, and it either auto-selects a card or opens the chooser depending on
        // isShowDialog.
        showLoaddingDialog();
        JSONObject object = new JSONObject();
        object.put("userid", EW_Constant.getUnionid());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GET_OILCARD, object, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                dismissLoaddingDialog();
                BaseBandedOilCardResult bandedOilCardResult = JsonUtil.parseJsonToBean(data, BaseBandedOilCardResult.class);
                if (bandedOilCardResult == null) {
                    Toast.makeText(PayCodeActivity.this, "获取加油卡信息失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This endpoint signals success with code 0, while the notice and cache endpoints
                // use retCode 1.
                if (bandedOilCardResult.getCode() == 0) {
                    List<BandedAddoilCardInfo> bandedAddoilCardInfos = JsonUtil.parseJsonToList(bandedOilCardResult.getData(), new TypeToken<List<BandedAddoilCardInfo>>() {
                    }.getType());
                    if (bandedAddoilCardInfos != null && bandedAddoilCardInfos.size() > 0) {
                        List<BandedAddoilCardInfo> bandedAddoilCardInfos1 = new ArrayList<BandedAddoilCardInfo>();
                        for (int i = 0; i < bandedAddoilCardInfos.size(); i++) {
                            // Only cards with oilcardtype "1" qualify. For example, three cards
                            // typed "1", "2", "1" give a list of two, and the first of those
                            // becomes the default.
                            if (bandedAddoilCardInfos.get(i).getOilcardtype().equals("1")) {
                                bandedAddoilCardInfos1.add(bandedAddoilCardInfos.get(i));
                            }
                        }
                        if (bandedAddoilCardInfos1.size() == 0) {
                            llo_no_band_addoilcard.setVisibility(View.VISIBLE);
                            return;
                        }
                        llo_no_band_addoilcard.setVisibility(View.GONE);
                        // Without the chooser flag, the first qualifying card is selected and its
                        // token requested. Because this runs on every resume, coming back to the
                        // screen resets the selection to the first card and refreshes the token.
                        if (!isShowDialog) {
                            bandedAddoilCardInfo = bandedAddoilCardInfos1.get(0);
                            getChallengeCode();
                        } else {
                            isShowDialog = false;
                            showChoiceAddOilCardDialog(bandedAddoilCardInfos1);
                        }
                        // The labels show the first qualifying card even when the chooser opens.
                        // The chooser's item click overwrites them once the user picks a card.
                        tv_card_name.setText(bandedAddoilCardInfos1.get(0).getCardHolder());
                        tv_card_no.setText(bandedAddoilCardInfos1.get(0).getCardno());
                    } else {
                        // An empty or unparseable card list shows the no-card panel, whose click
                        // opens the binding screen.
                        llo_no_band_addoilcard.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(PayCodeActivity.this, bandedOilCardResult.getSuccess(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(PayCodeActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        findCardBindData();
    }

    private void showPutinPasswordDialog(NoCardJpushnfo noCardJpushnfo) {
        // Returns early while any dialog, chooser or password, is still showing. This stops
        // repeated type "20000"/"20001" events from push and polling from opening duplicate
        // dialogs.
        if (dialogPlus != null && dialogPlus.isShowing()) {
            return;
        }
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        View view = View.inflate(this, R.layout.dialog_putin_password, null);
        PasswordInputView pswview = view.findViewById(R.id.pswview);
        builder.setContentHolder(new ViewHolder(view))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.ew_bg_btn_open_ew3)
                .setCancelable(false)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // The password is checked locally first. Empty input, or input whose
                        // length is not six (for example "12345"), shows a toast and leaves the
                        // dialog open.
                        if (view.getId() == R.id.tv_sure) {
                            String pwd = pswview.getText().toString().trim();
                            if (TextUtils.isEmpty(pwd)) {
                                Toast.makeText(PayCodeActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
                            } else if (pwd.length() != 6) {
                                Toast.makeText(PayCodeActivity.this, "请输入6位支付密码", Toast.LENGTH_SHORT).show();
                            } else {
                                cardPwdResponse(noCardJpushnfo, pwd);
                            }
                        } else if (view.getId() == R.id.tv_cancel) {
                            dialog.dismiss();
                        }
                    }
                });
        dialogPlus = builder.create();
        dialogPlus.show();
    }

    /**
     * 提交支付密码确认付款
     *
     * @param pwd 支付密码
     */
    private void cardPwdResponse(NoCardJpushnfo noCardJpushnfo, String pwd) {
        // Submits the password for the pending payment, linking it to the notice through
        // OriNoticeCode and OriNoticeNo.
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("HHmmss");
        String date1 = sdf.format(date);
        String date2 = sdf1.format(date);
        jsonObject.put("TranDate", date1);
        jsonObject.put("TranTime", date2);
        jsonObject.put("PayAccount", noCardJpushnfo.getPayAccount());
        // The PIN is encrypted by the native JniVCard.pinEncrypt and prefixed with "06". The typed
        // password itself is not put into the request.
        jsonObject.put("PayPassword", "06" + JniVCard.pinEncrypt(pwd));//支付密码
        jsonObject.put("OriNoticeCode", noCardJpushnfo.getNoticeCode());
        jsonObject.put("OriNoticeNo", noCardJpushnfo.getNoticeNo());
        String deviceid = DeviceUtils.getUniqueDeviceId();
        String equipmentid = EW_Constant.getUnionid();
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_CARD_PWDRESPONSE, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                dismissLoaddingDialog();
                EnabledCashReservefInfo enabledCashReservefInfo = JsonUtil.parseJsonToBean(data, EnabledCashReservefInfo.class);
                if (enabledCashReservefInfo == null) {
                    return;
                }
                // On "0000" only the dialog closes here. The success or failure screen comes later
                // from a push event or from the heartbeat poll.
                if (enabledCashReservefInfo.isSuccess()) {
                    if (enabledCashReservefInfo.getResponseCode4().equals("0000")) {
                        if (dialogPlus != null && dialogPlus.isShowing()) {
                            dialogPlus.dismiss();
                        }

                    } else {
                        Toast.makeText(PayCodeActivity.this, enabledCashReservefInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PayCodeActivity.this, enabledCashReservefInfo.getErrormsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                // A network failure removes only the loading dialog. The password dialog stays
                // open so the user can try again.
                dismissLoaddingDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending heartbeats so polling stops once the activity is destroyed, and ends the
        // EventBus registration made in initView.
        mHandler.removeCallbacks(heartBeatRunnable);
        EventBus.getDefault().unregister(this);
    }
}
