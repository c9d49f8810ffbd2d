/*
 * Runs the recharge in a fixed order: a click is checked, then creatChargeOrder, naUnifiedOrder,
 * payByAlipay on a worker thread, and mHandler back on the main thread. initView builds six preset
 * amounts in a three-column grid plus a free-amount field, and the two share amountList's
 * selection so at most one source is active. initData reads the intent and shows the balance,
 * refreshing it from the server in the host-launched case. payResultStatus is written by mHandler
 * and read by onDestroy, which reports it on finish.
 */
package com.mellavan.mssclient.ewallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.RechargeAccountAdapter;
import com.mellavan.mssclient.bean.AliPayInfo;
import com.mellavan.mssclient.bean.CreatChargeOrderInfo;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.MyAccountInfo;
import com.mellavan.mssclient.bean.PayResult;
import com.mellavan.mssclient.bean.RechargeAccountInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.paycallback.PayResultBroadcaseReceiver;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.utils.GetAccountInfoUtils;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 钱包充值：选或填充值金额，生成充值单后用支付宝支付。
 * 入参"myAccountInfo"（充值到的账户），宿主调用时另带"userId"、"phoneNumber"，账户只有账户号，余额另查。
 * 支付成功进入充值成功页并通知账户明细刷新；未支付进入充值失败页，可回到本页继续充值。
 * 离开本页时广播"PayResultBroadcaseReceiver"，把结果交给EWalletPayUtils.goEwalletRecharge的回调。
 */
public class RechargeActivity extends MyBaseActivity {

    private static final String TAG = "RechargeActivity";
    /**
     * Message.what tag that lets mHandler recognise Alipay results.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Sent as paycode in the unified order request.
     */
    private static final String ZFBZF = "00050001";
    /**
     * Used as the charge order's payType and again as the unified order's typecode.
     */
    private static final String PAYTYPE_ZHIFUBAO = "05001203";
    /**
     * Preset amounts in yuan; initView stores each in fen, so 100 becomes 10000.
     */
    private static final int[] AMOUNTS = {100, 200, 300, 500, 1000, 2000};

    /**
     * Null when the intent lacks it; the recharge button then refuses to proceed.
     */
    private MyAccountInfo myAccountInfo;
    /**
     * Taken from the intent, or from EW_Constant when the intent has none.
     */
    private String userId;
    /**
     * The grid's items; at most one is selected, and a selection wins over a typed amount.
     */
    private final List<RechargeAccountInfo> amountList = new ArrayList<>();
    private RechargeAccountAdapter rechargeAccountAdapter;
    private EditText et_recharge_amount;
    private TextView tv_account_balance;
    // 支付宝的结果码，9000为成功；没有付款为9001取消
    private String payResultStatus = "9001";

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initView() {
        setTitleName("钱包充值");
        tv_account_balance = (TextView) findViewById(R.id.tv_account_balance);
        et_recharge_amount = (EditText) findViewById(R.id.et_recharge_amount);
        RecyclerView rv_recharge_amount = (RecyclerView) findViewById(R.id.rv_recharge_amount);
        findViewById(R.id.btn_recharge).setOnClickListener(this);

        // Each preset gets a label in yuan and an amount in fen, e.g. 500 gives "500元" and 50000.
        for (int amount : AMOUNTS) {
            RechargeAccountInfo info = new RechargeAccountInfo();
            info.setDes(amount + "元");
            info.setAmount(amount * 100);
            amountList.add(info);
        }
        rechargeAccountAdapter = new RechargeAccountAdapter(this, amountList);
        // Selection is set before the field is cleared; the watcher ignores empty text, so
        // clearing the field does not undo the tap.
        rechargeAccountAdapter.setOnItemClickListener(position -> {
            selectAmount(position);
            et_recharge_amount.setText("");
        });
        // Three columns put the six presets in two rows.
        rv_recharge_amount.setLayoutManager(new GridLayoutManager(this, 3));
        rv_recharge_amount.setAdapter(rechargeAccountAdapter);
        // 自己填写金额时取消选中的金额
        et_recharge_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any typed character deselects all presets, since -1 matches no index; emptying
                // the field leaves nothing selected.
                if (s.length() > 0) {
                    selectAmount(-1);
                }
            }
        });
    }

    /**
     * Sets the flag on every item so only position is selected, then redraws the grid; -1 clears
     * all.
     */
    private void selectAmount(int position) {
        for (int i = 0; i < amountList.size(); i++) {
            amountList.get(i).setSelect(i == position);
        }
        rechargeAccountAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        myAccountInfo = getIntent().getParcelableExtra("myAccountInfo");
        userId = getIntent().getStringExtra("userId");
        // With no userId in the intent, the stored user id is used and no server balance query is
        // made.
        if (TextUtils.isEmpty(userId)) {
            userId = EW_Constant.getUserId();
        } else if (myAccountInfo != null) {
            // The server query runs only when the caller passed userId and an account.
            GetAccountInfoUtils.getAccountList(EW_Constant.getCsrSmy(), json -> {
                JSONObject account = JSON.parseObject(json);
                // Any code other than 0 leaves the displayed balance unchanged.
                if (account.getIntValue("code") == 0) {
                    myAccountInfo.setAmount(account.getLongValue("amount"));
                    showBalance();
                }
            });
        }
        // Shows the amount carried in the intent at once; the async query may overwrite it later.
        if (myAccountInfo != null) {
            showBalance();
        }
    }

    private void showBalance() {
        // Converts fen to yuan text: 12345 gives "123.45". Division by 100 is exact, so
        // setScale(2) needs no rounding mode.
        tv_account_balance.setText(new BigDecimal(myAccountInfo.getAmount()).divide(new BigDecimal(100)).setScale(2).toString());
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.btn_recharge) {
            int amount = getRechargeAmount();
            // Covers no selection with empty or unparseable input, and zero or negative typed
            // values.
            if (amount <= 0) {
                Toast.makeText(this, "请选择或输入充值金额", Toast.LENGTH_SHORT).show();
                return;
            }
            if (myAccountInfo == null) {
                Toast.makeText(this, "没有获取到账户信息", Toast.LENGTH_SHORT).show();
                return;
            }
            // Amount is checked before the account, so with neither the amount message is shown.
            creatChargeOrder(amount);
        }
    }

    /**
     * 充值金额（分）：选中的金额，否则为填写的金额；都没有时为0
     */
    private int getRechargeAmount() {
        // A selected preset takes precedence over whatever is typed.
        for (RechargeAccountInfo info : amountList) {
            if (info.isSelect()) {
                return info.getAmount();
            }
        }
        String input = et_recharge_amount.getText().toString().trim();
        try {
            // Yuan to fen: "12.5" gives 1250, and "12.345" gives 1234 because intValue drops the
            // fraction. An empty string throws and yields 0. Results past Integer.MAX_VALUE keep
            // only the low 32 bits.
            return new BigDecimal(input).multiply(new BigDecimal(100)).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 生成充值单
     */
    private void creatChargeOrder(int amount) {
        // The loading dialog stays open across both requests; each failure branch closes it, and
        // so does the unified order's reply.
        showLoaddingDialog();
        JSONObject obj = new JSONObject();
        obj.put("csrSmy", EW_Constant.getcsrSmy());
        obj.put("userid", userId);
        obj.put("accId", myAccountInfo.getAccId());
        // Amount in fen, the same value later sent as sstotal.
        obj.put("amount", amount);
        obj.put("payType", PAYTYPE_ZHIFUBAO);
        JSONObject jsonObject = new JSONObject();
        // The request body nests the fields under "data".
        jsonObject.put("data", obj);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_CREAT_CHARGE_ORDER, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(RechargeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                CreatChargeOrderInfo chargeOrderInfo = null;
                if (requestResultInfo != null) {
                    // The reply's data is decrypted with the sysKey from the same reply before it
                    // is parsed.
                    String data = DecryptEncryptUtil.decrypt(requestResultInfo.getSysKey(), requestResultInfo.getData());
                    chargeOrderInfo = JsonUtil.parseJsonToBean(data, CreatChargeOrderInfo.class);
                }
                // Null when the reply or its decrypted data cannot be parsed into an order.
                if (chargeOrderInfo == null) {
                    dismissLoaddingDialog();
                    Toast.makeText(RechargeActivity.this, "充值单生成失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The fen amount is passed on so the payment total matches the charge order.
                naUnifiedOrder(chargeOrderInfo, amount);
            }
        });
    }

    /**
     * 支付宝统一下单，取得支付串
     */
    private void naUnifiedOrder(CreatChargeOrderInfo chargeOrderInfo, int amount) {
        JSONObject reqData = new JSONObject();
        reqData.put("syssource", EW_Constant.getSysSource());
        reqData.put("btradeNo", chargeOrderInfo.getBtradeNo());
        reqData.put("approveid", chargeOrderInfo.getApproveid());
        reqData.put("sstotal", amount);
        reqData.put("paycode", ZFBZF);
        reqData.put("typecode", PAYTYPE_ZHIFUBAO);
        reqData.put("ver", "V2");
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_NAUNIFIEDORDER, reqData, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(RechargeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                // Closed before branching, so every outcome of this request ends the loading
                // state.
                dismissLoaddingDialog();
                AliPayInfo aliPayInfo = JsonUtil.parseJsonToBean(response, AliPayInfo.class);
                // Payment starts only on code "SUCCESS" with non-empty data. Other parsed replies
                // show their msg, and an unparseable reply only closes the dialog.
                if (aliPayInfo != null && "SUCCESS".equals(aliPayInfo.getCode()) && !TextUtils.isEmpty(aliPayInfo.getData())) {
                    payByAlipay(aliPayInfo.getData());
                } else if (aliPayInfo != null) {
                    Toast.makeText(RechargeActivity.this, aliPayInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 支付宝支付须在子线程调用，结果交给mHandler
     */
    private void payByAlipay(final String orderInfo) {
        // payV2 blocks until the user leaves Alipay, so the result is posted to mHandler to reach
        // the main thread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(RechargeActivity.this).payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG) {
                return;
            }
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // Every status is recorded, including cancel, so onDestroy reports the latest attempt.
            payResultStatus = resultStatus;
            LogUtil.getInstance().e(TAG, "handleMessage: " + resultStatus);
            // resultStatus为9000代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                EventBus.getDefault().post(new EventMessage(10003));
                startActivity(new Intent(RechargeActivity.this, RechargeSuccessActivity.class));
                // finish() leads to onDestroy with isFinishing true, which broadcasts code 9000.
                finish();
            } else {
                // This page is not finished, so payResultStatus keeps the failed code until
                // another attempt or until the page closes.
                startActivity(new Intent(RechargeActivity.this, RechargeFailureActivity.class));
            }
        }
    };

    /**
     * 告诉调起方充值结果
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed for a configuration change, so the
        // result is broadcast only when the page really closes.
        if (isFinishing()) {
            JSONObject result = new JSONObject();
            result.put("code", payResultStatus);
            // Any code other than 9000, including the default 9001, is reported as not completed.
            result.put("msg", "9000".equals(payResultStatus) ? "充值成功" : "充值未完成");
            Intent data = new Intent("PayResultBroadcaseReceiver");
            // setPackage limits delivery to receivers in this app.
            data.setPackage(getPackageName());
            data.putExtra(PayResultBroadcaseReceiver.PAY_RESULT_CODE, result.toJSONString());
            sendBroadcast(data);
        }
    }
}
