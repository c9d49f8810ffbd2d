/*
 * Shows a recharge record whose result is abnormal, passed in as "consumerInfo", and lets the user
 * ask the server to recheck it. initData fills in the time and amount, or closes the screen if the
 * record is missing. chargeRecheck posts the record's trade number, amount and pay type. On "0000"
 * the button is disabled, a message is revealed and EventMessage 10003 is posted on the default
 * EventBus for any subscribers.
 */
package com.mellavan.mssclient.ewallet;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.ConsumerInfo;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.EWalletDateTimeUtil;
import com.mellavan.mssclient.utils.JsonUtil;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class RechargeExceptionActivity extends MyBaseActivity {
    private TextView tv_recharge_account;
    private TextView tv_recharge_time;
    private Button btn_to_urge;
    /**
     * Required record: initData finishes the activity when it is null, so chargeRecheck reads it
     * without checking.
     */
    private ConsumerInfo consumerInfo;
    private static final String TAG = "RechargeExceptionActivi";
    private TextView tv_message;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_exception;
    }

    @Override
    public void initView() {
        setTitleName("钱包充值");
        tv_recharge_account = (TextView) findViewById(R.id.tv_recharge_account);
        tv_recharge_time = (TextView) findViewById(R.id.tv_recharge_time);
        btn_to_urge = (Button) findViewById(R.id.btn_to_urge);
        tv_message = (TextView) findViewById(R.id.tv_message);

        btn_to_urge.setOnClickListener(this);
    }

    @Override
    public void initData() {
        consumerInfo = getIntent().getParcelableExtra("consumerInfo");
        if (consumerInfo != null) {
            tv_recharge_account.setText("");

            tv_recharge_time.setText("充值时间:" + EWalletDateTimeUtil.formatTime(consumerInfo.getEndTime(), null) + "");
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // The stored amount is divided by 100 and shown with two decimals, e.g. 12345 becomes
            // "123.45".
            String format = decimalFormat.format(consumerInfo.getAmount() / 100f);
            tv_recharge_account.setText("充值金额：" + format + "元");
        } else {
            Toast.makeText(this, "没有获取到消费明细", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.btn_to_urge) {
            //重新对账
            chargeRecheck();
        }
    }

    /**
     * Sends the raw amount, not the divided display value, together with csrSmy, btradeNo and
     * payType inside a "data" wrapper through postNetWholeCountry.
     */
    private void chargeRecheck() {
        showLoaddingDialog();
        JSONObject object = new JSONObject();
        object.put("csrSmy", EW_Constant.getcsrSmy());
        object.put("btradeNo", consumerInfo.getBtradeNo());
        object.put("amount", consumerInfo.getAmount());
        object.put("payType", consumerInfo.getPayType());
        Log.e(TAG, "chargeRecheck: " + consumerInfo.toString());

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", object);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_CHARGE_RECHECK, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException exception) {
                // A transport failure shows the exception text and leaves the button enabled, so
                // the user can retry.
                Toast.makeText(RechargeExceptionActivity.this, exception.toString(), Toast.LENGTH_SHORT).show();
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    String code = requestResultInfo.getCode();
                    // On success the button is dimmed and disabled so the recheck cannot be sent
                    // twice from this screen.
                    if (code.equals("0000")) {
                        //已经成功催账
                        btn_to_urge.setAlpha(0.5f);
                        btn_to_urge.setEnabled(false);
                        tv_message.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new EventMessage(10003));
                    } else {
                        Toast.makeText(RechargeExceptionActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
