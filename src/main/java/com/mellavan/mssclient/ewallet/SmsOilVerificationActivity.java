/*
 * Verifies the phone number of a bound fuel card by SMS, then re-registers the device against that
 * card. The card record arrives as a Parcelable intent extra in initData, and all three network
 * methods read it, so they assume it is non-null. Control runs in a fixed chain. The send link
 * calls getVerifiCode, which starts a 120-second resend countdown on success. The commit button
 * calls mobileCodeVerify, whose success calls updateEquipmentCode, and only that call's success
 * closes the screen. Each request shows the loading dialog before posting and dismisses it first
 * in either callback.
 */
package com.mellavan.mssclient.ewallet;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BandedAddoilCardInfo;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.bean.EnabledCashReservefInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.ui.WsbDialog;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;

//首油绑卡获取短信验证码

public class SmsOilVerificationActivity extends MyBaseActivity {

    private TextView tv_send_msg;
    private TextView tv_cd_type;
    private LinearLayout llo_cd_type;
    private int tv_cd_type_id = -1;
    private EditText et_cd_no;
    private EditText et_phone;
    private TextView tv_phone_no;
    private EditText et_sms_code;
    private Button btn_commit_sms_code;
    /**
     * Assigned only after a successful send. onDestroy cancels it so ticks stop updating the views
     * of a destroyed screen.
     */
    private CountDownTimer countDownTimer;
    private WsbDialog wsbDialog;
    private DialogPlus dialogPlus;
    /**
     * Card record from the caller. It supplies the mobile number for both SMS requests, and the
     * card number, identity type and certificate number for the device update.
     */
    private BandedAddoilCardInfo  bandedAddoilCardInfo;
    private EnabledCashReservefInfo enabledCashReservefInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_oil_verfication;
    }

    @Override
    public void initView() {
        setTitleName("账号保护验证");
        tv_send_msg = findViewById(R.id.tv_send_msg);
        llo_cd_type = findViewById(R.id.llo_cd_type);
        tv_cd_type = findViewById(R.id.tv_cd_type);
        et_cd_no = findViewById(R.id.et_cd_no);
        tv_phone_no = findViewById(R.id.tv_phone_no);
        et_sms_code = findViewById(R.id.et_sms_code);
        et_sms_code = findViewById(R.id.et_sms_code);
        btn_commit_sms_code = findViewById(R.id.btn_commit_sms_code);

        tv_send_msg.setOnClickListener(this);
        llo_cd_type.setOnClickListener(this);
        btn_commit_sms_code.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Read here, after initView has bound the views, because the masked number is written
        // straight into tv_phone_no.
        bandedAddoilCardInfo  = getIntent().getParcelableExtra("bandedAddoilCardInfo");
       if (bandedAddoilCardInfo != null){
           String mobile = bandedAddoilCardInfo.getMobile();
           // Keeps the first three and last four characters, so "12345678901" becomes
           // "123****8901". The mobile must have at least 7 characters or substring throws.
           String substring = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
           tv_phone_no.setText(substring);
       }
    }

    @Override
    public void onClickEvent(View v) {
        // Dispatches on view id. The three listeners were registered in initView with this
        // activity as the shared handler.
        if (v.getId() == R.id.tv_send_msg) {
            getVerifiCode();
        } else if (v.getId() == R.id.llo_cd_type) {
            if (wsbDialog != null) {
                wsbDialog.dismiss();
            }
        } else if (v.getId() == R.id.btn_commit_sms_code) {
            // Trimmed, so input made only of whitespace counts as empty and never reaches the
            // server.
            String smsCode = et_sms_code.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
                Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            mobileCodeVerify(smsCode);
        }
    }

    private void getVerifiCode() {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        // The number comes from the card record, not from EW_Constant, so the code goes to the
        // phone tied to the card.
        jsonObject.put("mobilephone", bandedAddoilCardInfo.getMobile());

        // Posted with postTranspositionEncryptNet, the same helper mobileCodeVerify uses, while
        // updateEquipmentCode uses postNetNoEncrypt.
        OkhttpManager.getInstance().postTranspositionEncryptNet(EW_Constant.REQUEST_MOBILE_VERIFY, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(SmsOilVerificationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String o) {
                dismissLoaddingDialog();
                BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(o, BaseResultInfo.class);
                if (baseResultInfo != null) {
                    // Status 1 is success. Any other status shows the server's message, and an
                    // unparsable body shows a generic failure toast.
                    if (baseResultInfo.getStatus() == 1) {
                        Toast.makeText(SmsOilVerificationActivity.this, "验证码发送成功，请注意查收", Toast.LENGTH_SHORT).show();
                        // Ticks once a second for 120000 ms. The label uses integer division, so
                        // 45500 ms remaining displays as 45.
                        countDownTimer = new CountDownTimer(120000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_send_msg.setText((millisUntilFinished / 1000) + "秒后重发");
                                // Re-disabling on every tick keeps the link unusable until
                                // onFinish turns it back on with the resend text.
                                tv_send_msg.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                tv_send_msg.setEnabled(true);
                                tv_send_msg.setText("重新发送");
                            }
                        }.start();
                    } else {
                        Toast.makeText(SmsOilVerificationActivity.this, baseResultInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SmsOilVerificationActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    private void mobileCodeVerify(String smsCode) {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobilephone", bandedAddoilCardInfo.getMobile());
        jsonObject.put("phonecode", smsCode);
        OkhttpManager.getInstance().postTranspositionEncryptNet(EW_Constant.REQUEST_MOBILE_CODE_VERIFY, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(SmsOilVerificationActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String o) {
                dismissLoaddingDialog();
                BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(o, BaseResultInfo.class);
                if (baseResultInfo != null) {
                    if (baseResultInfo.getStatus() == 1) {
                    // Code verification alone does not close the screen. Only a successful device
                    // update, started here, does.
                    updateEquipmentCode();
                    } else {
                        Toast.makeText(SmsOilVerificationActivity.this, baseResultInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SmsOilVerificationActivity.this, "手机验证码验证失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void updateEquipmentCode() {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        // One Date feeds both formatters so TranDate and TranTime describe the same instant, as 8
        // and 6 digit strings.
        Date date = new Date();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
        String format = sdf1.format(date);
        String format1 = sdf.format(date);
        LogUtil.getInstance().e("bugtest", "enabledCashReserve: " + format + "=======" + format1);
        jsonObject.put("TranDate", format);
        jsonObject.put("TranTime", format1);
        jsonObject.put("PayAccount", bandedAddoilCardInfo.getCardno());
        // UserAppID and PhoneNo come from the global EW_Constant state, while the card and
        // identity fields come from the intent's card record.
        jsonObject.put("UserAppID", EW_Constant.getUnionid());
        jsonObject.put("PhoneNo", EW_Constant.getMobilePhone());
        jsonObject.put("IdentifyType", bandedAddoilCardInfo.getIdentitytype());
        jsonObject.put("IdentifyNo", bandedAddoilCardInfo.getCertnum());
        // DeviceCode is filled with the same mobile number as PhoneNo.
        jsonObject.put("DeviceCode", EW_Constant.getMobilePhone());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_UPDATE_EQUIPMENTCODE, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(SmsOilVerificationActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String o) {
                dismissLoaddingDialog();
                EnabledCashReservefInfo enabledCashReservefInfo = JsonUtil.parseJsonToBean(o, EnabledCashReservefInfo.class);
                if (enabledCashReservefInfo != null) {
                    // Response code "0000" means success: a toast is shown and the activity
                    // finishes. Any other code shows the returned message and keeps the screen
                    // open.
                    if (enabledCashReservefInfo.getResponseCode4().equals("0000")) {
                        Toast.makeText(SmsOilVerificationActivity.this, "设备更新成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(SmsOilVerificationActivity.this, enabledCashReservefInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // Logged for both outcomes. If parsing returns null, nothing is logged or
                    // shown beyond dismissing the dialog.
                    LogUtil.getInstance().e("bugtest", "onSuccess: " + enabledCashReservefInfo.toString());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever sent successfully.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
