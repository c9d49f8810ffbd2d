/*
 * Confirms a user by SMS code plus ID number before rebinding the account to this device. When a
 * certificate-check result was passed in, it also saves the customer record and opens the fuelling
 * flow. Intent extras read in initView choose where the masked phone number comes from and which
 * prompt is shown; checkCertInfo later chooses how the flow ends. The chain runs requestSmsCode,
 * then checkMobileCode from the commit button, then modifyCsrInfo on success. That either closes
 * this screen and the secure-login screen, or calls saveCsrsmy. The first three requests wrap
 * their fields in a "data" object; saveCsrsmy sends a signed flat map instead.
 */
package com.mellavan.mssclient.ewallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.CheckCertInfo;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.ReplacDeviceInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.bean.SaveCsrsmyResult;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.CalcSignUtils;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.MD5Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class SmsVerificationActivity extends MyBaseActivity {
    /**
     * Intent extra key for the device-replacement record. When that extra is absent, the masked
     * phone is taken from EW_Constant instead.
     */
    public static final String REPLAC_DEVICE_INFO = "replacDeviceInfo";
    /**
     * Value of the "type" extra that switches the prompt text and the back-button handling.
     */
    public static final String TYPE_FORGET_PDW ="type_forget_pdw";
    private EditText et_sms_code;
    private EditText et_certNo;
    /**
     * Assigned after a successful send and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private Button btn_commit_sms_code;
    private TextView tv_send_msg;
    private ReplacDeviceInfo replacDeviceInfo;
    private ProgressDialog progressDialog;
    private CheckCertInfo checkCertInfo;
    /**
     * May be null when the extra is missing. Every use checks for that before comparing.
     */
    private  String type;
    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_verfication;
    }

    @Override
    public void initView() {
        replacDeviceInfo = getIntent().getParcelableExtra(REPLAC_DEVICE_INFO);
        checkCertInfo = getIntent().getParcelableExtra("checkCertInfo");
        type = getIntent().getStringExtra("type");
        setTitleName("账号保护验证");
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        TextView tv_phone_no = findViewById(R.id.tv_phone_no);
        TextView tv_message = findViewById(R.id.tv_message);
        et_sms_code = findViewById(R.id.et_sms_code);
        et_certNo = findViewById(R.id.et_certNo);
        tv_send_msg = findViewById(R.id.tv_send_msg);
        btn_commit_sms_code = findViewById(R.id.btn_commit_sms_code);

        tv_send_msg.setOnClickListener(this);
        btn_commit_sms_code.setOnClickListener(this);

        if (replacDeviceInfo != null) {
            String mobilePhone = replacDeviceInfo.getMobilePhone();
            // Shows the first three and last four characters, so "12345678901" becomes
            // "123****8901". Both branches need at least 7 characters or substring throws.
            String substring = mobilePhone.substring(0, 3) + "****" + mobilePhone.substring(7, mobilePhone.length());
            tv_phone_no.setText(substring);
        }else {
            String substring = EW_Constant.getMobilePhone().substring(0, 3) + "****" + EW_Constant.getMobilePhone().substring(7, EW_Constant.getMobilePhone().length());
            tv_phone_no.setText(substring);
        }

        // With no type extra, tv_message keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(type)){
            if (type.equals(TYPE_FORGET_PDW)){
                tv_message.setText("忘记密码需要验证您的设备信息,请注意查收验证码");
            }else {
                tv_message.setText("由于更新新的设备，需要短信验证码效验");
            }
        }

        et_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables commit only once at least six characters are typed: five characters keep
                // it disabled, six or more enable it.
                if (s.length() < 6) {
                    btn_commit_sms_code.setEnabled(false);
                } else {
                    btn_commit_sms_code.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.tv_send_msg) {
            requestSmsCode();
        } else if (v.getId() == R.id.btn_commit_sms_code) {
            // Not trimmed, unlike the SMS code, so surrounding spaces are sent as part of the ID
            // number.
            String s = et_certNo.getText().toString();
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(this, "请输入开户时的证件号", Toast.LENGTH_SHORT).show();
                return;
            }
            // The SMS code itself is not checked here, because the text watcher already keeps this
            // button disabled below six characters.
            checkMobileCode(s);
        } else if (v.getId() == R.id.layout_titlebar_left) {
            onBackPressed();
        }
    }


    public void requestSmsCode() {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("csrSmy", EW_Constant.getcsrSmy());
        // The same device id goes into both the send request and the check request.
        jsonObject.put("codeParity", DeviceUtils.getUniqueDeviceId());
        jsonObject.put("smsCodeType", 0);

        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("data", jsonObject);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_SEND_MOBILE_CODE, jsonObject1, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(SmsVerificationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String o) {
                dismissLoaddingDialog();
                RequestResultInfo smsInfo = JsonUtil.parseJsonToBean(o, RequestResultInfo.class);
                if (smsInfo != null) {
                    // "0000" is the success code. It starts the same 120-second countdown used for
                    // resends, where 45500 ms remaining shows as 45.
                    if (smsInfo.getCode().equals("0000")) {
                        Toast.makeText(SmsVerificationActivity.this, "验证码发送成功，请注意查收", Toast.LENGTH_SHORT).show();
                        countDownTimer = new CountDownTimer(120000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_send_msg.setText((millisUntilFinished / 1000) + "秒后重发");
                                tv_send_msg.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                tv_send_msg.setEnabled(true);
                                tv_send_msg.setText("重新发送");
                            }
                        }.start();
                    } else {
                        Toast.makeText(SmsVerificationActivity.this, smsInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SmsVerificationActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                }
                // Logs the raw body after any outcome, including an unparsable one.
                LogUtil.getInstance().e("bugtest", "onSuccess: " + o);
            }
        });
    }

    private void checkMobileCode(String certNo) {
        showLoaddingDialog();
        // The code is trimmed and then passed through MD5Utils.md5, so the hashed form is what the
        // request carries.
        String s = et_sms_code.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("csrSmy", EW_Constant.getcsrSmy());
        jsonObject.put("codeParity", DeviceUtils.getUniqueDeviceId());
        jsonObject.put("smsCode", MD5Utils.md5(s));
        jsonObject.put("certNo", certNo);
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("data", jsonObject);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_CHECK_MOBILE_CODE, jsonObject1, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(SmsVerificationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String o) {
                dismissLoaddingDialog();
                RequestResultInfo baseBusinessInfo = JsonUtil.parseJsonToBean(o, RequestResultInfo.class);
                LogUtil.getInstance().e("bugtest111", o);
                if (baseBusinessInfo != null) {
                    if (baseBusinessInfo.getCode().equals("0000")) {
                        Toast.makeText(SmsVerificationActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
                        // Only a "0000" check result moves the flow on to updating the customer's
                        // mobile number.
                        modifyCsrInfo();
                    } else {
                        Toast.makeText(SmsVerificationActivity.this, baseBusinessInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(SmsVerificationActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                }
                LogUtil.getInstance().e("bugtest", "onSuccess: " + o);
            }
        });
    }


    /**
     * Sends the csrSmy and mobile number held in EW_Constant. No loading dialog is shown for this
     * request, and a null parse result changes nothing on screen.
     */
    public void modifyCsrInfo() {
        JSONObject data = new JSONObject();
        data.put("csrSmy", EW_Constant.getcsrSmy());
        data.put("mobilePhone", EW_Constant.getMobilePhone());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", data);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_MODIFY_CSRINFO, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String o) {
                LogUtil.getInstance().e("bugtest11", "onSuccess: " + o);
                RequestResultInfo baseBusinessInfo1 = JsonUtil.parseJsonToBean(o, RequestResultInfo.class);
                if (baseBusinessInfo1 != null) {
                    if (baseBusinessInfo1.getCode().equals("0000")) {
                        // 判断checkCertInfo是否为空
                        if (checkCertInfo == null) {
                            // A static reference to the other screen; it is finished only if it is
                            // still set.
                            if (SecureLoginVerificationActivity.instance != null) {
                                SecureLoginVerificationActivity.instance.finish();
                            }
                            SmsVerificationActivity.this.finish();
                        } else {
                            saveCsrsmy();
                        }
                    } else {
                        Toast.makeText(SmsVerificationActivity.this, baseBusinessInfo1.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void saveCsrsmy() {

        // Keys here are lowercase, unlike the camel-case fields of the earlier requests, and
        // certtype is always "1".
        Map<String, Object> map = new HashMap<>();
        map.put("csrsmy", checkCertInfo.getCsrSmy());
        map.put("name", checkCertInfo.getName());
        map.put("certnum", checkCertInfo.getCertNo());
        map.put("certtype", "1");
        map.put("attributionorgcode", checkCertInfo.getOrgCode());
        map.put("systhirduid", EW_Constant.getSysthirduid());
        map.put("syssource", EW_Constant.getSysSource());
        map.put("csrid", checkCertInfo.getCsrId());

        // The signed JSON object returned here is posted as the request body unchanged.
        JSONObject jsonObjectSign = CalcSignUtils.calcSign(map);


        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_SAVECSRSMY, jsonObjectSign, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(SmsVerificationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String o) {
                SaveCsrsmyResult saveCsrsmyResult = JsonUtil.parseJsonToBean(o, SaveCsrsmyResult.class);
                if (saveCsrsmyResult != null) {
                    // Return code 1 is success. On success the local storage, the global flag and
                    // the open screens are all updated before navigating.
                    if (saveCsrsmyResult.getRetCode() == 1) {
                        EWSharedPreferencesUtil.putData("csrSmy", checkCertInfo.getCsrSmy());
                        if (!TextUtils.isEmpty(saveCsrsmyResult.getData().getUnionid())) {
                            // Stored only when non-empty, so an empty unionid in the response
                            // leaves any saved value in place.
                            EWSharedPreferencesUtil.putData("unionid", saveCsrsmyResult.getData().getUnionid());
                        }

                        //通过EventBus发送通知
                        EventBus.getDefault().post(new EventMessage(10001));
                        //标记已开通
                        EW_Constant.isOpened = true;
                        if (IDCertActivity.mInstance != null) {
                            IDCertActivity.mInstance.finish();
                        }
                        if (SecureLoginVerificationActivity.instance != null) {
                            SecureLoginVerificationActivity.instance.finish();
                        }
                        // finish only marks the activity to close, so the startActivity call below
                        // still launches from this context.
                        SmsVerificationActivity.this.finish();

                        startActivity(new Intent(SmsVerificationActivity.this, ArriveStationAddOilActivity.class));
                    } else {
                        Toast.makeText(SmsVerificationActivity.this, saveCsrsmyResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                LogUtil.getInstance().e("bugtest11", o);
            }
        });


    }


    @Override
    public void onDestroy() {
        // Null when no SMS was sent successfully during this screen's life.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In forget-password mode the screen finishes explicitly before the default back handling
        // runs.
        if (type != null && type.equals(TYPE_FORGET_PDW)){
            SmsVerificationActivity.this.finish();
        }
        super.onBackPressed();
    }


}
