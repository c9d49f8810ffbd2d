/*
 * Registers a new account by phone number. The screen collects a phone number, a password, an
 * image captcha drawn on the device and an SMS code, and the register button is enabled only while
 * all four fields are non-empty. Tapping the SMS link checks the phone and the captcha, then posts
 * the phone to the verify endpoint; on status 1 a two-minute countdown locks the link. Tapping
 * register runs the same checks plus password rules, then posts phone, hashed password and SMS
 * code. Success closes the screen, and any failure draws a fresh captcha; a running countdown is
 * cancelled in onDestroy.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.CodeUtils;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.utils.VerificationUtils;

import java.io.IOException;

import okhttp3.Request;

/**
 * 用户注册
 */

public class UserRegisterActivity extends MyBaseActivity {
    /**
     * Both captcha checks compare the typed text with getCode, so they rely on it matching the
     * bitmap last put into iv_code by createBitmap.
     */
    private CodeUtils codeUtils;
    private ImageView iv_code;
    private Button btn_register;
    private TextView tv_get_sms_code;
    private EditText et_phone, et_pwd, et_check_code, et_sms_code;
    private TextView tv_register_protocol;
    /**
     * Overwritten from the trimmed field text on each register tap; phone is also overwritten by
     * each SMS-code tap.
     */
    private String pwd, phone;
    private final static String TAG = "UserRegisterActivity";
    private CheckBox cbAgree;
    /**
     * Null until an SMS request succeeds, and it then holds only the latest timer, so onDestroy
     * checks for null before cancelling.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_register;
    }

    @Override
    public void initView() {
        setTitleName("用户注册");
        iv_code = findViewById(R.id.iv_code);
        btn_register = findViewById(R.id.btn_register);
        tv_get_sms_code = findViewById(R.id.tv_get_sms_code);
        tv_register_protocol = findViewById(R.id.tv_register_protocol);
        et_phone = findViewById(R.id.et_phone);
        et_pwd = findViewById(R.id.et_pwd);
        et_check_code = findViewById(R.id.et_check_code);
        et_sms_code = findViewById(R.id.et_sms_code);
        cbAgree = findViewById(R.id.cb_agree);
        codeUtils = CodeUtils.getInstance();
        Bitmap bitmap = codeUtils.createBitmap();
        iv_code.setImageBitmap(bitmap);
        iv_code.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_get_sms_code.setOnClickListener(this);
        cbAgree.setOnClickListener(this);
        tv_register_protocol.setOnClickListener(this);
        // Starts disabled and half transparent because every field is empty; MyTextWatcher
        // re-evaluates this state after each edit.
        btn_register.setEnabled(false);
        btn_register.setAlpha(0.5f);
        // One watcher serves all four fields because afterTextChanged reads every field rather
        // than the edited Editable it is given.
        MyTextWatcher myTextWatcher = new MyTextWatcher();
        et_phone.addTextChangedListener(myTextWatcher);
        et_pwd.addTextChangedListener(myTextWatcher);
        et_check_code.addTextChangedListener(myTextWatcher);
        et_sms_code.addTextChangedListener(myTextWatcher);
    }

    /**
     * Keeps the register button's enabled state and alpha in step with whether all four inputs
     * hold text.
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
            String phoneStr = et_phone.getText().toString().trim();
            String pwdStr = et_pwd.getText().toString().trim();
            String checkCodeStr = et_check_code.getText().toString().trim();
            String codeStr = et_sms_code.getText().toString().trim();
            // The text is trimmed first, so a field of only spaces keeps the button disabled.
            // Non-empty is all that is checked here; format rules run when register is tapped.
            if (TextUtils.isEmpty(phoneStr) || TextUtils.isEmpty(pwdStr) || TextUtils.isEmpty(checkCodeStr) || TextUtils.isEmpty(codeStr)) {
                btn_register.setAlpha(0.5f);
                btn_register.setEnabled(false);
            } else {
                btn_register.setAlpha(1.0f);
                btn_register.setEnabled(true);
            }
        }
    }

    @Override
    public void onClickEvent(View view) {
        // Tapping the image redraws it, which also replaces the code that later checks compare
        // against.
        if (view.getId() == R.id.iv_code) {
            Bitmap bitmap = codeUtils.createBitmap();
            iv_code.setImageBitmap(bitmap);
        } else if (view.getId() == R.id.btn_register) {
            // The agreement check runs before any field validation, so an unticked box blocks
            // registration even when every input is valid.
            if (!cbAgree.isChecked()) {
                Toast.makeText(this, "请先勾选注册协议", Toast.LENGTH_SHORT).show();
                return;
            }
            String codeStr = et_check_code.getText().toString().trim();
            phone = et_phone.getText().toString().trim();
            pwd = et_pwd.getText().toString().trim();
            String smsCode = et_sms_code.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(UserRegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            } else if (!VerificationUtils.isMobile(phone)) {
                Toast.makeText(UserRegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(UserRegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            } else if (pwd.length() < 8 || pwd.length() > 18) {
                Toast.makeText(UserRegisterActivity.this, "密码请输入8-18位数字和字母组合", Toast.LENGTH_SHORT).show();
                return;
            } else if (!VerificationUtils.isRightPassword(pwd)) {
                Toast.makeText(UserRegisterActivity.this, "密码请输入8-18位数字和字母组合", Toast.LENGTH_SHORT).show();
                return;
            }
            LogUtil.getInstance().e("codeStr", codeStr);
            if (TextUtils.isEmpty(codeStr)) {
                Toast.makeText(UserRegisterActivity.this, "请输入效验码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The code is fetched at tap time, so a captcha redrawn after the user typed makes
            // this check fail.
            String code = codeUtils.getCode();
            LogUtil.getInstance().e("code", code);
            // Case is ignored, so a captcha showing "aB3d" accepts "ab3d". The code must be
            // non-null because it is dereferenced here.
            if (!code.equalsIgnoreCase(codeStr)) {
                Toast.makeText(UserRegisterActivity.this, "图形效验码错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(smsCode)) {
                Toast.makeText(UserRegisterActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only after every check passes. The SMS code is only checked for being
            // non-empty, and whether it is correct is left to the register response.
            savefastRegister(phone, pwd, smsCode);
        } else if (view.getId() == R.id.tv_get_sms_code) {
            // Requesting an SMS code needs only a valid phone and a matching captcha; the password
            // and SMS fields are ignored.
            phone = et_phone.getText().toString().trim();
            String checkCodeStr = et_check_code.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(UserRegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            } else if (!VerificationUtils.isMobile(phone)) {
                Toast.makeText(UserRegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            LogUtil.getInstance().e("codeStr", checkCodeStr);
            if (TextUtils.isEmpty(checkCodeStr)) {
                Toast.makeText(UserRegisterActivity.this, "请输入图形效验码", Toast.LENGTH_SHORT).show();
                return;
            }
            String code = codeUtils.getCode();
            LogUtil.getInstance().e("code", code);
            if (!code.equalsIgnoreCase(checkCodeStr)) {
                Toast.makeText(UserRegisterActivity.this, "图形效验码错误", Toast.LENGTH_SHORT).show();
                return;
            }
            getVerifiCode(phone);

        } else if (view.getId() == R.id.cb_agree) {
            // The selected flag, which only this branch changes, decides the new state, and
            // checked is forced to match it. This keeps both flags in step no matter how the click
            // itself toggled the box.
            if (cbAgree.isSelected()) {
                cbAgree.setChecked(false);
                cbAgree.setSelected(false);
            } else {
                cbAgree.setChecked(true);
                cbAgree.setSelected(true);
            }
        } else if (view.getId() == R.id.tv_register_protocol) {
            // Opens the agreement page, passing its address and title as the "url" and "title"
            // extras.
            Intent i = new Intent(this, RegistUserAgreementActivity.class);
            i.putExtra("url", "https://storage.example/mobile/userArguement/registerProtocol.html");
            i.putExtra("title", "《用户注册协议》");
            startActivity(i);
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifiCode(final String phone) {
        // The dialog is dismissed first in both callbacks, so it closes on failure as well as on
        // success.
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobilephone", phone);
        // Only the phone number is sent; the captcha was already checked on the device before this
        // call.
        OkhttpManager.getInstance().postTranspositionEncryptNet(EW_Constant.REQUEST_MOBILE_VERIFY, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(UserRegisterActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().i(TAG, "onSuccess: " + response);
                BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(response, BaseResultInfo.class);
                if (baseResultInfo != null) {
                    // Status 1 is the only value treated as sent. Any other status shows the
                    // server's message, and a null parse result shows a generic failure.
                    if (baseResultInfo.getStatus() == 1) {
                        Toast.makeText(UserRegisterActivity.this, "验证码发送成功，请注意查收", Toast.LENGTH_SHORT).show();
                        // 2 * 60 * 1000 = 120000 ms with 1000 ms ticks. Integer division
                        // truncates, so 59500 ms left shows 59. Each tick disables the link, and
                        // only onFinish enables it again and changes its text.
                        countDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_get_sms_code.setText((millisUntilFinished / 1000) + "秒后重发");
                                tv_get_sms_code.setEnabled(false);

                            }
                            @Override
                            public void onFinish() {
                                tv_get_sms_code.setEnabled(true);
                                tv_get_sms_code.setText("重新发送");
                            }
                        }.start();
                    } else {
                        Toast.makeText(UserRegisterActivity.this, baseResultInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(UserRegisterActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void savefastRegister(String phoneStr, String passwordStr, String codeStr) {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobilephone", phoneStr);
        // The password goes out as MD5Utils.md5 of the trimmed text, not as entered.
        jsonObject.put("password", MD5Utils.md5(passwordStr));
        jsonObject.put("code", codeStr);
        OkhttpManager.getInstance().postTranspositionEncryptNet(EW_Constant.REQUEST_USER_REGISTER, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                Log.i(TAG, "onFailed: " + e.getMessage());
                dismissLoaddingDialog();
                // Redrawing the captcha after a failed request means the old code no longer
                // matches, so the user must type the new one before retrying.
                Bitmap bitmap = codeUtils.createBitmap();
                iv_code.setImageBitmap(bitmap);
                Toast.makeText(UserRegisterActivity.this, "注册不成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(response, BaseResultInfo.class);
                if (baseResultInfo != null) {
                    if (baseResultInfo.getStatus() == 1) {
                        Toast.makeText(UserRegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        // Only status 1 closes the screen; every other outcome keeps the form
                        // filled in and draws a new captcha.
                        finish();
                    } else {
                        Toast.makeText(UserRegisterActivity.this, baseResultInfo.getMessage(), Toast.LENGTH_SHORT).show();
                        Bitmap bitmap = codeUtils.createBitmap();
                        iv_code.setImageBitmap(bitmap);
                    }
                } else {
                    Toast.makeText(UserRegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                    Bitmap bitmap = codeUtils.createBitmap();
                    iv_code.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any further onTick or onFinish calls from touching tv_get_sms_code
        // after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Left empty because all setup, including the first captcha, happens in initView.
     */
    @Override
    public void initData() {

    }
}
