/*
 * Second step of password recovery: it takes a new password twice, checks it locally, then posts
 * the phone number handed in by the previous screen together with the hashed password to the
 * edit-password endpoint. initView reads the "mobilephone" extra and attaches one MyTextWatcher to
 * both fields, so the confirm button is enabled only while both hold non-blank text. onClickEvent
 * runs the checks and calls editPassword. On a status of 1 the activity clears the saved
 * "password" preference, finishes ForgotPasswordSmsActivity through its static instance if that
 * screen is still alive, and then finishes itself.
 */
package com.mellavan.mssclient.ewallet;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.utils.VerificationUtils;
import com.mellavan.mssclient.view.widget.PromptDialog;

import java.io.IOException;

import okhttp3.Request;

public class ForgotPasswordRegsetActivity extends MyBaseActivity {
    private static final String TAG = "ResetLoginPasswordActiv";

    private Button btn_confirm_pwd;

    private PromptDialog promptDialog;

    private ProgressDialog progressDialog;

    /** 用户登陆在第一次时输入的密码 */
    private String userNewPwd = "";
    /**  用户再次确认的密码 */
    private String userNewConfirmPwd = "";

    private TextView et_new_pwd;

    private TextView et_new_pwd_confrim;
    /**
     * Phone number from the starting intent's "mobilephone" extra. It is null when the extra is
     * absent, and it is sent as-is in the reset request without any check here.
     */
    private String mobilephone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password_regset;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mobilephone = getIntent().getStringExtra("mobilephone");
        setTitleName("找回密码");
        promptDialog = new PromptDialog(ForgotPasswordRegsetActivity.this);
        promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(3000);

        et_new_pwd = (TextView) findViewById(R.id.et_new_pwd);
        et_new_pwd_confrim = (TextView) findViewById(R.id.et_new_pwd_confrim);
        btn_confirm_pwd = (Button) findViewById(R.id.btn_confirm_pwd);
        // Registers the activity itself as the click listener; the confirm tap is handled in
        // onClickEvent.
        btn_confirm_pwd.setOnClickListener(this);

        // One watcher can serve both fields because afterTextChanged re-reads both views instead
        // of using the Editable it is given. Until the first edit, this code does not touch the
        // button's enabled state.
        ForgotPasswordRegsetActivity.MyTextWatcher myTextWatcher = new ForgotPasswordRegsetActivity.MyTextWatcher();
        et_new_pwd.addTextChangedListener(myTextWatcher);
        et_new_pwd_confrim.addTextChangedListener(myTextWatcher);
    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {

            case R.id.btn_confirm_pwd: // 确认修改密码
                // Both values are trimmed before they are stored, so leading or trailing spaces
                // never count toward the length limit or the match check.
                userNewPwd = et_new_pwd.getText().toString().trim();
                userNewConfirmPwd = et_new_pwd_confrim.getText().toString().trim();
                // The checks run in a fixed order and only the first failing one shows a toast:
                // empty, length outside 8..18 inclusive, rejected by isRightPassword, empty
                // confirmation, mismatch. For example "abc1234" (7 characters) stops at the length
                // check and never reaches isRightPassword.
                if (userNewPwd.trim().equals("")) {
                    Toast.makeText(ForgotPasswordRegsetActivity.this, "请输入新密码",
                            Toast.LENGTH_SHORT).show();
                }else if(userNewPwd.length()<8||userNewPwd.length()>18){
                    Toast.makeText(ForgotPasswordRegsetActivity.this, "密码请输入8-18位数字和字母组合",
                            Toast.LENGTH_SHORT).show();
                }else if(!VerificationUtils.isRightPassword(userNewPwd)){
                    Toast.makeText(ForgotPasswordRegsetActivity.this, "密码请输入8-18位数字和字母组合",
                            Toast.LENGTH_SHORT).show();
                }else if (userNewConfirmPwd.trim().equals("")) {
                    Toast.makeText(ForgotPasswordRegsetActivity.this, "请重复新密码",
                            Toast.LENGTH_SHORT).show();
                }else if (!userNewPwd.equals(userNewConfirmPwd)) {
                    Toast.makeText(ForgotPasswordRegsetActivity.this, "密码输入不一致",
                            Toast.LENGTH_SHORT).show();
                }else{
                    // Reached only when every check passes; the confirmation text itself is not
                    // sent.
                    editPassword(userNewPwd);
                }
                break;


            default:
                break;

        }
    }

    /**
     * 修改登录密码
     * @param password
     */
    private void editPassword(String password) {

        // Both callbacks dismiss the loading dialog before they handle the result, so it closes on
        // failure and on every success outcome.
        showLoaddingDialog();
        JSONObject requestHead = new JSONObject();
        // The body carries only the phone number from the intent extra and MD5Utils.md5 of the
        // password; no SMS code is included here. postTranspositionEncryptNet carries this JSON to
        // the endpoint.
        requestHead.put("mobilephone", mobilephone);
        requestHead.put("password",MD5Utils.md5(password));
        OkhttpManager.getInstance().postTranspositionEncryptNet(EW_Constant.REQUEST_EDIT_PASSWORD,
                requestHead, new OkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        Log.i(TAG, "onFailed: " + e.getMessage());
                        dismissLoaddingDialog();
                        // Shows the exception's toString, which is its class name followed by its
                        // message.
                        Toast.makeText(ForgotPasswordRegsetActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissLoaddingDialog();

                        // A null from parseJsonToBean is treated as a failed change. A parsed
                        // result with any status other than 1 shows the server's message instead.
                        BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(result,
                                BaseResultInfo.class);
                        if (baseResultInfo != null) {
                            if (baseResultInfo.getStatus() == 1) {
                                Toast.makeText(ForgotPasswordRegsetActivity.this, "登录密码修改成功", Toast.LENGTH_SHORT).show();
                                // Overwrites the saved "password" entry with an empty string, so
                                // the old password is not left in preferences after the reset.
                                EWSharedPreferencesUtil.putData("password","");

                                // The SMS screen publishes itself through this static field and
                                // clears it in onDestroy. The null check therefore skips finishing
                                // it when that screen is already gone, and finishing it here keeps
                                // neither recovery screen on the back stack.
                                if(ForgotPasswordSmsActivity.instance !=null){
                                    ForgotPasswordSmsActivity.instance.finish();
                                }

                                finish();
                            } else {
                                Toast.makeText(ForgotPasswordRegsetActivity.this, baseResultInfo.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ForgotPasswordRegsetActivity.this, "登录密码修改失败",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * et输入监听（密码）
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {

            // Reads both fields directly, so the outcome is the same whichever field changed.
            String pwd = et_new_pwd.getText().toString().trim();// 新密码
            String newpwd = et_new_pwd_confrim.getText().toString().trim();// 确认新密码
            // The button is enabled and fully opaque only when both trimmed values are non-empty;
            // otherwise it is disabled and drawn at half opacity. For example, a field holding
            // only spaces counts as empty.
            if (!(TextUtils.isEmpty(pwd)) && !(TextUtils.isEmpty(newpwd))) {
                btn_confirm_pwd.setAlpha(1.0f);
                btn_confirm_pwd.setEnabled(true);
            } else {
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
