/*
 * First password-recovery screen: the user enters a phone number, types the text shown in a
 * locally drawn captcha image, requests an SMS code and then sets a new password. codeUtils, a
 * CodeUtils singleton, both draws the captcha bitmap and supplies the expected text. Each button
 * compares that text case-insensitively before any network call. A successful SMS request starts a
 * 120-second CountDownTimer that disables the resend text, and the confirm button posts the phone
 * number, SMS code and MD5-hashed password through editPassword. mobileCodeVerify instead hands
 * the phone number to ForgotPasswordRegsetActivity, which uses the static instance field to finish
 * this screen once its own reset succeeds.
 */
package com.mellavan.mssclient.ewallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.mellavan.mssclient.view.widget.PromptDialog;

import java.io.IOException;

import okhttp3.Request;

public class ForgotPasswordSmsActivity extends MyBaseActivity {
    private static final String TAG = "ResetLoginPasswordActiv";


    private ImageView iv_code;
    private TextView tv_send_msg;
    private EditText et_phone_number;
    private EditText et_check_code;
    private EditText et_sms_code;
    private EditText et_new_pwd;
    private EditText et_new_pwd_confrim;

    private Button btn_confirm_pwd;

    /**
     * Shared CodeUtils instance. Its getCode result is read afresh at each click and is not cached
     * in this activity.
     */
    private CodeUtils codeUtils;

    private PromptDialog promptDialog;

    private ProgressDialog progressDialog;

    private int MSG_STATE_CODE = 0;

    /**
     * Static handle to the live screen, so ForgotPasswordRegsetActivity can finish it. It is set
     * in initView and cleared in onDestroy.
     */
    public static ForgotPasswordSmsActivity instance;

    /**
     * Holds only the most recently started resend countdown, and onDestroy cancels that one.
     */
    private CountDownTimer timer;
    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_login_password;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
        // tv_send_msg after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        // The static reference is cleared only if it still points at this object, so destroying an
        // older copy does not wipe out a newer screen that registered itself later.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        // Published first, so the field is already set before any click can lead to
        // ForgotPasswordRegsetActivity.
        instance = ForgotPasswordSmsActivity.this;
        promptDialog = new PromptDialog(ForgotPasswordSmsActivity.this);
        promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(3000);
        setTitleName("找回密码");
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        btn_confirm_pwd = (Button) findViewById(R.id.btn_confirm_pwd);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_send_msg = (TextView) findViewById(R.id.tv_send_msg);

        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_check_code = (EditText) findViewById(R.id.et_check_code);
        et_sms_code = (EditText) findViewById(R.id.et_sms_code);

        et_check_code = (EditText) findViewById(R.id.et_check_code);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_pwd_confrim = (EditText) findViewById(R.id.et_new_pwd_confrim);

        codeUtils = CodeUtils.getInstance();
        // The first captcha is drawn at start-up; tapping iv_code draws a new one.
        Bitmap bitmap = codeUtils.createBitmap();
        iv_code.setImageBitmap(bitmap);

        iv_code.setOnClickListener(this);

        tv_send_msg.setOnClickListener(this);
        btn_confirm_pwd.setOnClickListener(this);
        // This only dims the button. MyTextWatcher sets both alpha and enabled state once any
        // watched field changes.
        btn_confirm_pwd.setAlpha(0.5f);

        // The watcher covers the phone, captcha and SMS fields only; the password fields do not
        // affect the button state.
        MyTextWatcher myTextWatcher = new MyTextWatcher();
        et_phone_number.addTextChangedListener(myTextWatcher);
        et_check_code.addTextChangedListener(myTextWatcher);
        et_sms_code.addTextChangedListener(myTextWatcher);

    }

    @Override
    public void onClickEvent(View view) {
        // The send and captcha branches form an if/else-if pair, while the confirm check below is
        // a separate if. Because a view has one id, at most one branch runs per click.
        if (view.getId() == R.id.tv_send_msg) {
            String phonenumber = et_phone_number.getText().toString().trim();
            String check_code = et_check_code.getText().toString().trim();

            // The send checks stop at the first failure in this order: empty phone, phone rejected
            // by VerificationUtils.isMobile, empty captcha input, captcha mismatch.
            if(TextUtils.isEmpty(phonenumber)){
                Toast.makeText(ForgotPasswordSmsActivity.this, "手机号不能为空",
                        Toast.LENGTH_SHORT).show();
                return;
            }else if(!VerificationUtils.isMobile(phonenumber)){
                Toast.makeText(ForgotPasswordSmsActivity.this, "手机号格式不正确",
                        Toast.LENGTH_SHORT).show();
                return;
            }else if(TextUtils.isEmpty(check_code)){
                Toast.makeText(ForgotPasswordSmsActivity.this, "请输入效验码",
                        Toast.LENGTH_SHORT).show();
                return;
            }


            String code = codeUtils.getCode();
            LogUtil.getInstance().e("code", code);

            // The comparison ignores case, so input "AB3D" matches a code of "aB3d". The captcha
            // is checked only on the device and is not part of the SMS request.
            if (!code.equalsIgnoreCase(check_code)) {
                Toast.makeText(ForgotPasswordSmsActivity.this, "效验码错误",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Reached only after all four checks pass. It shows a loading dialog and posts the
            // phone number.
            getVerifiCode(phonenumber);
        } else if (view.getId() == R.id.iv_code) {

            // Replaces the displayed captcha. Text already typed into et_check_code stays in place
            // and is compared with whatever getCode returns at the next click.
            Bitmap bitmap = codeUtils.createBitmap();
            iv_code.setImageBitmap(bitmap);

        }
        if (view.getId() == R.id.btn_confirm_pwd) {
            String phonenumber = et_phone_number.getText().toString().trim();
            String sms_code = et_sms_code.getText().toString().trim();
            String check_code = et_check_code.getText().toString().trim();
            String newPwd = et_new_pwd.getText().toString().trim();
            String newpwdconfrim = et_new_pwd_confrim.getText().toString().trim();

            // The confirm checks run in this order: empty phone, phone format, empty SMS code,
            // empty captcha, captcha mismatch. Then come the same password checks as on the reset
            // screen: empty, length outside 8..18 inclusive, rejected by isRightPassword, empty
            // confirmation, mismatch. Each failure shows one toast and returns.
            if (phonenumber.trim().equals("")) {
                Toast.makeText(ForgotPasswordSmsActivity.this, "请输入11位注册手机号码", Toast.LENGTH_SHORT)
                        .show();
                return;
            } else if (!VerificationUtils.isMobile(phonenumber.trim())) {
                Toast.makeText(ForgotPasswordSmsActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT)
                        .show();
                return;
            } else if (sms_code.trim().equals("")) {
                Toast.makeText(ForgotPasswordSmsActivity.this, "请输入手机验证码",
                        Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(check_code)) {
                Toast.makeText(ForgotPasswordSmsActivity.this, "请输入效验码",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            String code = codeUtils.getCode();
            LogUtil.getInstance().e("code", code);

            if (!code.equalsIgnoreCase(check_code)) {
                Toast.makeText(ForgotPasswordSmsActivity.this, "效验码错误",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (newPwd.trim().equals("")) {
                Toast.makeText(ForgotPasswordSmsActivity.this, "请输入新密码",
                        Toast.LENGTH_SHORT).show();
                return;
            }else if(newPwd.length() < 8 || newPwd.length()>18){
                Toast.makeText(ForgotPasswordSmsActivity.this, "密码请输入8-18位数字和字母组合",
                        Toast.LENGTH_SHORT).show();
                return;
            }else if(!VerificationUtils.isRightPassword(newPwd)){
                Toast.makeText(ForgotPasswordSmsActivity.this, "密码请输入8-18位数字和字母组合",
                        Toast.LENGTH_SHORT).show();
                return;
            }else if (newpwdconfrim.trim().equals("")) {
                Toast.makeText(ForgotPasswordSmsActivity.this, "请重复新密码",
                        Toast.LENGTH_SHORT).show();
                return;
            }else if (!newPwd.equals(newpwdconfrim)) {
                Toast.makeText(ForgotPasswordSmsActivity.this, "密码输入不一致",
                        Toast.LENGTH_SHORT).show();
                return;
            }else{
                // The SMS code is sent as typed; only the password goes through MD5Utils.md5.
                editPassword(phonenumber,sms_code,newPwd);
            }



        }
    }

    /**
     * Requests an SMS code for the number. On status 1 it starts the resend countdown; on any
     * other status it shows the server message; on a null parse or an IOException it shows an
     * error toast. Every callback path dismisses the loading dialog first.
     */
    private void getVerifiCode(String phonenumber){

        showLoaddingDialog();
        JSONObject requestHead = new JSONObject();
        // Only the phone number is posted, because the captcha has already been checked on the
        // device.
        requestHead.put("mobilephone", phonenumber);
        OkhttpManager.getInstance().postTranspositionEncryptNet(
                EW_Constant.REQUEST_MOBILE_VERIFY, requestHead,
                new OkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        dismissLoaddingDialog();
                        Toast.makeText(ForgotPasswordSmsActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissLoaddingDialog();
                        LogUtil.getInstance().i(TAG, "onSuccess: " + result);

                        BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(result,
                                BaseResultInfo.class);
                        if (baseResultInfo != null) {
                            if (baseResultInfo.getStatus() == 1) {
                                Toast.makeText(ForgotPasswordSmsActivity.this, "验证码发送成功，请注意查收", Toast.LENGTH_SHORT).show();
                                // A 120000 ms total with a 1000 ms interval gives about 120 ticks.
                                // The new timer replaces any earlier reference held in the field.
                                timer = new CountDownTimer(120000, 1000) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                        // Integer division floors the remaining time: 119999 ms
                                        // shows 119 and 60500 ms shows 60. Disabling on every tick
                                        // keeps the text unclickable for the whole countdown.
                                        tv_send_msg.setText((millisUntilFinished / 1000) + "秒后重发");
                                        tv_send_msg.setEnabled(false);
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Sending becomes possible again only once the countdown
                                        // ends.
                                        tv_send_msg.setEnabled(true);
                                        tv_send_msg.setText("重新发送");
                                    }
                                };
                                timer.start();

                            } else {
                                Toast.makeText(ForgotPasswordSmsActivity.this, baseResultInfo.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ForgotPasswordSmsActivity.this, "获取验证码失败",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Posts the phone number, SMS code and MD5Utils.md5 of the new password to the edit-password
     * endpoint. Status 1 shows success and finishes this screen; another status shows the server
     * message; a null parse shows a generic failure toast; an IOException shows its toString.
     */
    private void editPassword(String phonenumber,String smscode,String newpassword){
        showLoaddingDialog();
        JSONObject requestHead = new JSONObject();
        requestHead.put("mobilephone", phonenumber);
        requestHead.put("code", smscode);
        requestHead.put("password", MD5Utils.md5(newpassword));
        OkhttpManager.getInstance().postTranspositionEncryptNet(EW_Constant.REQUEST_EDIT_PASSWORD,
                requestHead, new OkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        Log.i(TAG, "onFailed: " + e.getMessage());
                        dismissLoaddingDialog();
                        Toast.makeText(ForgotPasswordSmsActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissLoaddingDialog();

                        BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(result,
                                BaseResultInfo.class);
                        if (baseResultInfo != null) {
                            if (baseResultInfo.getStatus() == 1) {
                                Toast.makeText(ForgotPasswordSmsActivity.this, "登录密码修改成功", Toast.LENGTH_SHORT).show();
                                // finish leads to onDestroy, which cancels the countdown and
                                // clears the static instance.
                                finish();
                            } else {
                                Toast.makeText(ForgotPasswordSmsActivity.this, baseResultInfo.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ForgotPasswordSmsActivity.this, "登录密码修改失败",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Checks an SMS code with the server. On status 1 it opens ForgotPasswordRegsetActivity with
     * the phone number and stays open itself, leaving that screen to finish this one through
     * instance. mobilephone is final so the anonymous callback can capture it for the intent.
     */
    private void mobileCodeVerify(final String mobilephone, String phoneCode) {

        showLoaddingDialog();
        JSONObject requestHead = new JSONObject();
        requestHead.put("mobilephone", mobilephone);
        requestHead.put("phonecode", phoneCode);
        OkhttpManager.getInstance().postTranspositionEncryptNet(
                EW_Constant.REQUEST_MOBILE_CODE_VERIFY, requestHead,
                new OkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        Log.i(TAG, "onFailed: " + e.getMessage());
                        dismissLoaddingDialog();
                        // Uses getMessage rather than toString, so the toast shows only the
                        // message part of the exception.
                        Toast.makeText(ForgotPasswordSmsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissLoaddingDialog();
                        LogUtil.getInstance().e(TAG, "onSuccess: " + result);
                        BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(result,
                                BaseResultInfo.class);
                        if (baseResultInfo != null) {
                            if (baseResultInfo.getStatus() == 1) {
                                Intent intent = new Intent(ForgotPasswordSmsActivity.this,ForgotPasswordRegsetActivity.class);
                                // This key must match the one ForgotPasswordRegsetActivity reads
                                // in initView, or that screen gets a null phone number.
                                intent.putExtra("mobilephone",mobilephone);
                                ForgotPasswordSmsActivity.this.startActivity(intent);
                            } else {
                                Toast.makeText(ForgotPasswordSmsActivity.this, baseResultInfo.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ForgotPasswordSmsActivity.this, "手机验证码验证失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * et输入监听（手机号、效验码、短信验证码）
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {

            // Reads all three watched fields directly, so the outcome does not depend on which one
            // changed.
            String phonenumber = et_phone_number.getText().toString().trim();
            String check_code = et_check_code.getText().toString().trim();
            String sms_code = et_sms_code.getText().toString().trim();

            // The button is enabled only when the phone, captcha and SMS code are all non-blank
            // after trimming. Format and captcha-value checks happen later, on click.
            if((!TextUtils.isEmpty(phonenumber)) && (!TextUtils.isEmpty(check_code)) && (!TextUtils.isEmpty(sms_code))){
                btn_confirm_pwd.setAlpha(1.0f);
                btn_confirm_pwd.setEnabled(true);
            }else{
                btn_confirm_pwd.setAlpha(0.5f);
                btn_confirm_pwd.setEnabled(false);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
