/*
 * Logs a user into the one-tap fueling service with a phone number and an SMS code. The user first
 * picks a province through regRegion and the picker, which sets selectProvinceInfo. Sending a code
 * needs a valid phone number and that province, whose mchCode goes into the request. Login sends
 * the MD5 of the entered code with the phone number, stores the returned identity through
 * EWSharedPreferencesUtil, and opens either wallet registration or the fueling page.
 * countDownTimer is started after each successful send and is also used by onDestroy, which
 * cancels it.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.ProvinceInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.bean.ThirdJumpInfo;
import com.mellavan.mssclient.bean.ThridResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.CalcSignUtils;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.utils.VerificationUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class PhoneCodeLoginActivity extends MyBaseActivity {
    private TextView tv_send_msg;
    private Button btn_login;
    private LinearLayout llo_province;
    private TextView tv_province;
    /**
     * Set only by the province picker; while it is null, onClickEvent refuses to send a code.
     */
    private ProvinceInfo selectProvinceInfo;
    private EditText et_phone;
    private EditText et_sms_code;
    /**
     * Read again from the phone field both when a code is sent and at login, so login uses
     * whatever the field holds at that moment, not necessarily the number the code went to.
     */
    private String phoneNumber;
    private ThirdJumpInfo thirdInfo;
    /**
     * Keeps the resend link disabled for 120 seconds after a successful send.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_code_login;
    }

    @Override
    public void initView() {
        setTitleName("登录一键加油");
        llo_province = (LinearLayout) findViewById(R.id.llo_province);
        tv_province = (TextView) findViewById(R.id.tv_province);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_sms_code = (EditText) findViewById(R.id.et_sms_code);
        tv_send_msg = (TextView) findViewById(R.id.tv_send_msg);
        btn_login = (Button) findViewById(R.id.btn_login);

        llo_province.setOnClickListener(this);
        tv_send_msg.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //接收第三方参数
        thirdInfo = getIntent().getParcelableExtra("thirdInfo");
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so that no further tick writes to the views of a
        // destroyed page.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.llo_province) {//选择省份
            regRegion();
        } else if (id == R.id.tv_send_msg) {//获取验证码
            // The checks run in this order: empty, format, province. The first one that fails
            // shows its message and stops the send.
            phoneNumber = et_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!VerificationUtils.isMobile(phoneNumber)) {
                Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectProvinceInfo == null) {
                Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
                return;
            }
            requestSmsCode(phoneNumber);
        } else if (id == R.id.btn_login) {//登陆，验证验证码是否正确
            String smsCode = et_sms_code.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the code is checked here; checkMobileCode reads the phone number again itself.
            checkMobileCode(smsCode);
        }
    }

    /**
     * 注册地域：获取省份信息
     */
    private void regRegion() {
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        // The region lookup sends an empty data object and posts through postNetWholeCountry, like
        // the SMS request, not through the signed postNetNoEncrypt call that login uses.
        jsonParams.put("data", data);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_REG_REGION, jsonParams, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(PhoneCodeLoginActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", "onSuccess: " + response);
                RequestResultInfo resultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (resultInfo != null) {
                    // This service reports success with code "0000", while the login call reports
                    // it with retCode 1.
                    if (resultInfo.getCode().equals("0000")) {
                        Type type = new TypeToken<List<ProvinceInfo>>() {
                        }.getType();
                        List<ProvinceInfo> results = JsonUtil.parseJsonToList(resultInfo.getData(), type);
                        // An empty or unparseable province list opens no picker and shows no
                        // message.
                        if (results != null && results.size() > 0) {
                            onOptionPicker(results);
                        }
                    } else {
                        Toast.makeText(PhoneCodeLoginActivity.this, resultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PhoneCodeLoginActivity.this, "获取省份失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void onOptionPicker(List<ProvinceInfo> list) {
        // Each tap on the province row fetches the list again and opens a new picker over it.
        SinglePicker<ProvinceInfo> picker = new SinglePicker<>(this, list);
        picker.setCanceledOnTouchOutside(true);
        picker.setDividerRatio(1.0F);
        picker.setDividerColor(0xFFE4E4E4);
        picker.setTopLineColor(0xFFE4E4E4);
        // The first province is shown as selected, but selectProvinceInfo changes only when the
        // user confirms a pick.
        picker.setSelectedIndex(0);
        picker.setTitleText("选择省份");
        picker.setTitleTextSize(16);
        picker.setTextColor(0xFFFF0000);
        picker.setOffset(3);
        picker.setCycleDisable(true);
        picker.setLineSpaceMultiplier(3);
        picker.setTextSize(16);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<ProvinceInfo>() {
            @Override
            public void onItemPicked(int index, ProvinceInfo item) {
                // The item's toString text is what tv_province shows.
                selectProvinceInfo = item;
                tv_province.setText(item.toString());
                LogUtil.getInstance().e("bugtest", "onItemPicked: " + item.toString());
            }
        });
        picker.show();
        picker.getCancelButton().setTextColor(0xFF333333);
        picker.getSubmitButton().setTextColor(0xFF333333);

    }

    /**
     * 发送短信验证码
     *
     * @param phone 手机号
     */
    public void requestSmsCode(String phone) {
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        // selectProvinceInfo is non-null here only because onClickEvent checks it before calling;
        // any other caller must make the same check.
        data.put("mchCode", selectProvinceInfo.getMchCode());
        data.put("mobilePhone", phone);
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("data", data);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_SEND_MOBILE_CODE, jsonParams, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(PhoneCodeLoginActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                RequestResultInfo resultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (resultInfo != null) {
                    if (resultInfo.getCode().equals("0000")) {
                        Toast.makeText(PhoneCodeLoginActivity.this, "验证码发送成功，请注意查收", Toast.LENGTH_SHORT).show();
                        // Counts down 120000 ms in steps of 1000 ms, and the label shows whole
                        // seconds left: with 45900 ms remaining it shows "45秒后重发". The link stays
                        // disabled until onFinish enables it again and shows "重新发送".
                        countDownTimer = new CountDownTimer(1000 * 120, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_send_msg.setText(millisUntilFinished / 1000 + "秒后重发");
                                tv_send_msg.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                tv_send_msg.setEnabled(true);
                                tv_send_msg.setText("重新发送");
                            }
                        }.start();

                    } else {
                        Toast.makeText(PhoneCodeLoginActivity.this, resultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PhoneCodeLoginActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                }
                LogUtil.getInstance().e("bugtest", "onSuccess: " + response);
            }
        });
    }
    ////手机号码登陆接口
    private void checkMobileCode(String smsCode) {
        showLoaddingDialog();
        // The number is taken from the field at login time, not from the earlier send.
        phoneNumber = et_phone.getText().toString().trim();

        JSONObject jsonParams = new JSONObject();
        // The code is sent only as its MD5 hash, together with the phone number and the system
        // source, and the resulting map is then signed by CalcSignUtils.calcSign.
        jsonParams.put("smscode", MD5Utils.md5(smsCode));
        jsonParams.put("mobilephone", phoneNumber);
        jsonParams.put("syssource", EW_Constant.getSysSource());
        Map<String, Object> map = (Map) JSON.parse(jsonParams.toJSONString());
        JSONObject param = CalcSignUtils.calcSign(map);

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_MOBILEPHONELOGON, param, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(PhoneCodeLoginActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                ThridResultInfo resultInfo = JsonUtil.parseJsonToBean(response, ThridResultInfo.class);
                if (resultInfo != null) {
                    if (resultInfo.getRetCode() == 1) {
                        // An empty csrsmy sends the user to e-wallet registration; otherwise the
                        // fueling page opens in a new task. Either way the identity fields are
                        // stored and this page closes.
                        if (TextUtils.isEmpty(resultInfo.getData().getCsrsmy())) {
                            startActivity(new Intent(PhoneCodeLoginActivity.this, RegistEWalletActivity.class));
                        } else {
                            Intent intent = new Intent(PhoneCodeLoginActivity.this, ArriveStationAddOilActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        LogUtil.getInstance().e("findUseridBySyssource-userId:", resultInfo.getData().getUserid());
                        // csrSmy, userid, mobilephone and Systhirduid are overwritten on every success.
                        // unionid is written only when non-empty, so a stored unionid survives an
                        // empty one.
                        EWSharedPreferencesUtil.putData("csrSmy", TextUtils.isEmpty(resultInfo.getData().getCsrsmy()) ? "" : resultInfo.getData().getCsrsmy());
                        EWSharedPreferencesUtil.putData("userid", resultInfo.getData().getUserid());
                        EWSharedPreferencesUtil.putData("mobilephone", resultInfo.getData().getMobilephone());
                        EWSharedPreferencesUtil.putData("Systhirduid", resultInfo.getData().getSysthirduid());
                        if (!TextUtils.isEmpty(resultInfo.getData().getUnionid())) {
                            EWSharedPreferencesUtil.putData("unionid", resultInfo.getData().getUnionid());
                        }
                        // The page closes on success only. A rejected code, like a network
                        // failure, leaves it open for another try.
                        finish();
                    } else {
                        Toast.makeText(PhoneCodeLoginActivity.this, resultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Unlike a rejected code, a response that cannot be parsed closes the page.
                    Toast.makeText(PhoneCodeLoginActivity.this, "获取用户信息错误", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
