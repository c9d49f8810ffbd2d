/*
 * Lets the user change the wallet payment password after confirming an SMS code sent to the
 * account's phone. initView wires the views and shows a masked phone taken from EW_Constant, then
 * initData asks the server for the customer record and replaces that text with the server's phone.
 * Tapping the SMS button posts a send request and, on success, starts a 120-second countdown held
 * in smsTimer, which onDestroy cancels. The submit button stays disabled until both fields have
 * text; submitting validates locally, then posts MD5 hashes of the code and new password, and on
 * result code "0000" closes this screen and any open SecureLoginVerificationActivity.
 */
package com.mellavan.mssclient.ewallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.CsrInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.utils.UtilSoftKeyBoard;
import com.mellavan.mssclient.utils.VerifyPassword;
import com.mellavan.mssclient.view.widget.PromptDialog;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

/**
 * 修改支付密码(点修改密码)
 */

public class ModifyPasswordActivity extends MyBaseActivity {

    private Button btn_modify_pwd;
    private EditText et_new_pwd;
    private TextView btn_get_sms_code;
    private EditText et_sms_code;

    private ProgressDialog progressDialog;
    /**
     * Tracks whether the new password is shown as plain text; the preview icon's click handler
     * flips it and swaps the field's transformation method to match.
     */
    private boolean isSeePassword = false;
    private PromptDialog promptDialog;
    private TextView tv_moblie_phone;
    /**
     * Countdown that keeps the SMS button disabled after a successful send; kept in a field so a
     * repeated send can cancel the running one and onDestroy can stop it.
     */
    private CountDownTimer smsTimer;


    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initView() {
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(3000);
        setTitleName("修改支付密码");
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        btn_modify_pwd = findViewById(R.id.btn_modify_pwd);
        btn_get_sms_code = findViewById(R.id.btn_get_sms_code);
        et_sms_code = findViewById(R.id.et_sms_code);
        tv_moblie_phone = findViewById(R.id.tv_moblie_phone);
        btn_modify_pwd.setOnClickListener(this);
        btn_get_sms_code.setOnClickListener(this);
        // Masks the middle of the number by keeping the first three characters and everything from
        // index 7, so "13812345678" shows as "138****5678"; the stored phone needs at least 7
        // characters or substring throws.
        String moblie = "手机号：" + EW_Constant.getMobilePhone().substring(0, 3) + "****" + EW_Constant.getMobilePhone().substring(7, EW_Constant.getMobilePhone().length());
        tv_moblie_phone.setText(moblie);
        et_new_pwd = findViewById(R.id.et_new_pwd);
        // Starts disabled because both inputs begin empty; MyTextWatcher re-enables it once both
        // hold text.
        btn_modify_pwd.setEnabled(false);
        btn_modify_pwd.setAlpha(0.5f);
        final ImageView preview = findViewById(R.id.preview);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSeePassword) {
                    isSeePassword = false;
                    preview.setImageResource(R.drawable.ew_icon_pwd_cancel);
                    et_new_pwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                } else {
                    isSeePassword = true;
                    preview.setImageResource(R.drawable.ew_icon_pwd_see);
                    et_new_pwd
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                }
            }
        });
        //  输入变化时更新提交按钮的可用状态
        MyTextWatcher myTextWatcher = new MyTextWatcher();
        et_sms_code.addTextChangedListener(myTextWatcher);
        et_new_pwd.addTextChangedListener(myTextWatcher);
        et_sms_code.addTextChangedListener(myTextWatcher);

    }


    @Override
    public void initData() {
        // Only the customer lookup runs on start; no SMS is sent until the user taps the button.
        getCsrInfo();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops pending ticks from writing to the button of a destroyed activity.
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches the customer record and, when exactly one comes back, replaces the phone shown from
     * local constants with the server's phone.
     */
    private void getCsrInfo() {
        showLoaddingDialog();
        JSONObject jsonRequstDatas = new JSONObject();
        // 业务数据，自由定义key
        jsonRequstDatas.put("csrSmy", EW_Constant.getcsrSmy());
        JSONObject json = new JSONObject();
        json.put("data", jsonRequstDatas);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_GET_CSRINFO, json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(ModifyPasswordActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (requestResultInfo != null && !TextUtils.isEmpty(requestResultInfo.getData())) {
                    try {
                        // The payload arrives encrypted and is decrypted with the response's
                        // sysKey; its "resultList" entry is itself a JSON string, so it is parsed
                        // a second time into CsrInfo objects.
                        String jsonResult = DecryptEncryptUtil.decrypt(requestResultInfo.getSysKey(), requestResultInfo.getData());
                        com.alibaba.fastjson.JSONObject newJsonObject = JSON.parseObject(jsonResult);
                        String resultList = (String) newJsonObject.get("resultList");
                        LogUtil.getInstance().e("bugtest====", resultList);
                        List<CsrInfo> csrInfos = JsonUtil.parseJsonToList(resultList, new TypeToken<List<CsrInfo>>() {
                        }.getType());
                        // More than one record is treated as an error and closes the screen; an
                        // empty or null list leaves the locally derived phone on screen, and any
                        // exception while decrypting or parsing is only printed.
                        if (csrInfos != null && csrInfos.size() > 1) {
                            // 获取的用户信息有问题
                            Toast.makeText(ModifyPasswordActivity.this, "获取用户信息错误", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (csrInfos != null && csrInfos.size() > 0) {
                            CsrInfo csrInfo = csrInfos.get(0);
                            // Same masking as in initView, applied to the phone from the server.
                            String phone = csrInfo.getMobilePhone().substring(0, 3) + "****" + csrInfo.getMobilePhone().substring(7, csrInfo.getMobilePhone().length());
                            tv_moblie_phone.setText(phone);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * One watcher is shared by both inputs, so every edit re-evaluates the submit button from the
     * current contents of both fields rather than from the edited text alone.
     */
    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String password = et_new_pwd.getText().toString().trim();
            String phone = et_sms_code.getText().toString().trim();
            // Both values are trimmed first, so input made only of spaces still counts as empty
            // and keeps the button disabled.
            if ((TextUtils.isEmpty(password)) || (TextUtils.isEmpty(phone))) {
                btn_modify_pwd.setAlpha(0.5f);
                btn_modify_pwd.setEnabled(false);
            } else {
                btn_modify_pwd.setAlpha(1);
                btn_modify_pwd.setEnabled(true);
            }
        }

    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.btn_modify_pwd) {
            // 提交密码修改
            String newPassWord = et_new_pwd.getText().toString();
            // The code is trimmed but the password is not, so any spaces typed around the password
            // count toward its length and are sent as typed.
            String smsCode = et_sms_code.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
                Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The new password must be exactly six characters; five or seven are rejected here
            // before any request is made.
            if (TextUtils.isEmpty(newPassWord) || newPassWord.length() != 6) {
                Toast.makeText(this, "请输入六位数字新密码", Toast.LENGTH_SHORT).show();
                return;
            }
            UtilSoftKeyBoard.hideSoftKeyBoard(this);

            // A non-empty string from VerifyPassword is an error message to show; an empty or null
            // result lets the request go ahead.
            String verifyInvalid = VerifyPassword.simpleVerifyPassword(newPassWord); //  简单检测密码规则
            if (!TextUtils.isEmpty(verifyInvalid)) {
                Toast.makeText(this, "" + verifyInvalid, Toast.LENGTH_SHORT).show();
                return;
            }
            checkMobileCode(smsCode, newPassWord);

        } else if (view.getId() == R.id.tv_forget_password) {
            Intent intent = new Intent(this, ChoiceModifyPasswordMethodActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.btn_get_sms_code) {
            requestSmsCode();
        }
    }

    /**
     * Posts the code and the new password in one request, so the code check and the password
     * change happen together on the server.
     */
    private void checkMobileCode(String code, String password) {
        showLoaddingDialog();
        JSONObject jsonRequstDatas = new JSONObject();
        // 业务数据，自由定义key
        jsonRequstDatas.put("csrSmy", EW_Constant.getcsrSmy());
        // Neither value is sent as typed: both are MD5 hashed, and the password hash is wrapped in
        // its own JSON object that is inserted as a string, giving data like {"csrSmy":…,
        // "smsCode":"<md5>", "pwdData":"{\"newPwd\":\"<md5>\"}"}.
        jsonRequstDatas.put("smsCode", MD5Utils.md5(code));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("newPwd", MD5Utils.md5(password));
        jsonRequstDatas.put("pwdData", jsonObject.toJSONString());

        JSONObject json = new JSONObject();
        json.put("data", jsonRequstDatas);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_CHECK_MOBILE_CODE, json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(ModifyPasswordActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                LogUtil.getInstance().e("bugtest111", response);
                if (requestResultInfo != null) {
                    // "0000" marks success; any other code shows the server's msg and leaves the
                    // screen open for another try.
                    if (requestResultInfo.getCode().equals("0000")) {
                        Toast.makeText(ModifyPasswordActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
                        // The verification screen that led here is closed as well, through its
                        // static instance, so the user does not land back on it.
                        if (SecureLoginVerificationActivity.instance != null) {
                            SecureLoginVerificationActivity.instance.finish();
                        }
                        ModifyPasswordActivity.this.finish();
                    } else {
                        Toast.makeText(ModifyPasswordActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ModifyPasswordActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                }
                LogUtil.getInstance().e("bugtest", "onSuccess: " + response);
            }
        });

    }

    /**
     *  请求短信验证码的接口
     */
    public void requestSmsCode() {
        // Asks the server to send an SMS code to the current customer, passing smsCodeType 0 for
        // this flow.
        showLoaddingDialog();
        JSONObject jsonRequstDatas = new JSONObject();
        // 业务数据，自由定义key
        jsonRequstDatas.put("csrSmy", EW_Constant.getcsrSmy());
        jsonRequstDatas.put("smsCodeType", 0);

        JSONObject json = new JSONObject();
        json.put("data", jsonRequstDatas);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_SEND_MOBILE_CODE, json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(ModifyPasswordActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                RequestResultInfo requestResultInfo  = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    if (requestResultInfo.getCode().equals("0000")) {
                        Toast.makeText(ModifyPasswordActivity.this, "验证码发送成功，请注意查收", Toast.LENGTH_SHORT).show();

                        // The previous countdown is cancelled first so two timers never write to
                        // the button at the same time.
                        if (smsTimer != null) {
                            smsTimer.cancel();
                        }
                        // 120000 ms in 1000 ms steps; integer division turns the remaining
                        // milliseconds into whole seconds for the label, and onFinish re-enables
                        // the button with the text "重新发送".
                        smsTimer = new CountDownTimer(120 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                btn_get_sms_code.setText(millisUntilFinished / 1000 + "秒后重发");
                                btn_get_sms_code.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                btn_get_sms_code.setEnabled(true);
                                btn_get_sms_code.setText("重新发送");
                            }
                        }.start();
                    } else {
                        Toast.makeText(ModifyPasswordActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ModifyPasswordActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                }
                LogUtil.getInstance().e("bugtest", "onSuccess: " + response);
            }
        });
    }


}
