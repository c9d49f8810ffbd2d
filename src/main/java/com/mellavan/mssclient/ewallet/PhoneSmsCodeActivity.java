/*
 * Runs an SMS-code check for the stored mobile number and, once it passes, removes a server-side
 * binding and hands off to identity certification. Control starts in onClickEvent: the send link
 * calls requestSmsCode, which on a retCode of 1 starts a 120-second countdown that blocks
 * resending, while the commit button, enabled only at six or more characters, calls
 * checkMobileCode, whose success chains into removeCsrsmy. The countDownTimer field is shared
 * between requestSmsCode and onDestroy, which cancels it so ticks stop touching views once the
 * screen closes. Each request signs its parameters before posting them through the unencrypted
 * call.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BaseResultInfo;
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

public class PhoneSmsCodeActivity extends MyBaseActivity {
    private EditText et_sms_code;
    private TextView tv_send_msg;
    private Button btn_commit_sms_code;
    /**
     * At most one countdown runs at a time, because each successful send cancels the previous
     * timer before creating a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_sms_code;
    }

    @Override
    public void initView() {
        setTitleName("短信验证");
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);

        TextView tv_phone_no = findViewById(R.id.tv_phone_no);
        TextView tv_message = findViewById(R.id.tv_message);
        et_sms_code = findViewById(R.id.et_sms_code);
        tv_send_msg = findViewById(R.id.tv_send_msg);
        btn_commit_sms_code = findViewById(R.id.btn_commit_sms_code);
        tv_send_msg.setOnClickListener(this);
        btn_commit_sms_code.setOnClickListener(this);

        // The button starts disabled and dimmed because the code field starts empty, and the text
        // watcher below always sets the enabled state and the alpha together.
        btn_commit_sms_code.setAlpha(0.5f);
        btn_commit_sms_code.setEnabled(false);

        String phone = EW_Constant.getMobilePhone();
        // Masks the middle digits by keeping the first three characters and everything from index
        // 7, so 13812345678 becomes 138****5678; the number needs at least seven characters or
        // substring throws.
        tv_phone_no.setText(phone.substring(0,3)+"****"+phone.substring(7,phone.length()));

        et_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check counts raw length with no trimming, so six spaces also enable the
                // button, while the click handler trims before sending.
                if (s.length()<6){
                    btn_commit_sms_code.setEnabled(false);
                    btn_commit_sms_code.setAlpha(0.5f);
                }else {
                    btn_commit_sms_code.setEnabled(true);
                    btn_commit_sms_code.setAlpha(1f);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId()==R.id.tv_send_msg){
            requestSmsCode();
        }else if (v.getId()==R.id.btn_commit_sms_code){
            String code = et_sms_code.getText().toString().trim();
            // An enabled button can still reach this branch, for example when the field holds only
            // spaces, which trim to an empty string.
            if (TextUtils.isEmpty(code)){
                Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                return;
            }
            checkMobileCode(code);
        }else if (v.getId()==R.id.layout_titlebar_left){
            onBackPressed();
        }
    }

    /**
     * 请求短信验证码
     */
    public void requestSmsCode() {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNumber",EW_Constant.getMobilePhone());

        // The JSON is round-tripped through a string to get a plain Map for the signing helper,
        // and the signed object it returns is the body that is actually posted.
        JSONObject signParams = CalcSignUtils.calcSignYouhui((Map<String, Object>) JSON.parse(jsonObject.toJSONString()));

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_SENDSMS, signParams, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(PhoneSmsCodeActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                Log.e("bugtest", "onSuccess: "+response);
                BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(response, BaseResultInfo.class);
                if (baseResultInfo!=null){
                    // A retCode of 1 is the only success; any other code shows the server's msg,
                    // and an unparseable response shows a generic failure toast.
                    if (baseResultInfo.getRetCode()==1){
                        Toast.makeText(PhoneSmsCodeActivity.this,"验证码发送成功，请注意查收",Toast.LENGTH_SHORT).show();

                        // Cancelling first keeps a second successful send from leaving two timers
                        // writing to the same label.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Runs for 120000 ms with a tick every 1000 ms; onTick shows whole seconds
                        // left, so 119500 ms displays 119, and it disables the link again on every
                        // tick until onFinish re-enables it.
                        countDownTimer = new CountDownTimer(120*1000,1000){

                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_send_msg.setText(millisUntilFinished/1000+"秒后重发");
                                tv_send_msg.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                tv_send_msg.setEnabled(true);
                                tv_send_msg.setText("重新发送");
                            }
                        }.start();
                    }else {
                        Toast.makeText(PhoneSmsCodeActivity.this,baseResultInfo.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(PhoneSmsCodeActivity.this,"获取验证码失败",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 验证短信验证码
     * @param code
     */
    private void checkMobileCode(final String code) {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNumber",EW_Constant.getMobilePhone());
        // Only the MD5 hash of the entered code is sent, while the phone number goes as stored.
        jsonObject.put("smsCode", MD5Utils.md5(code));

        JSONObject signParams = CalcSignUtils.calcSignYouhui((Map<String, Object>) JSON.parse(jsonObject.toJSONString()));

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_VERIFYSMSCODE, signParams, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(PhoneSmsCodeActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(response, BaseResultInfo.class);
                LogUtil.getInstance().e("bugtest111",response);
                if (baseResultInfo!=null){
                    if (baseResultInfo.getRetCode()==1){
                        Toast.makeText(PhoneSmsCodeActivity.this,"短信验证成功",Toast.LENGTH_SHORT).show();
                        // Verification success alone does not close this screen; it stays open
                        // until removeCsrsmy succeeds.
                        removeCsrsmy();
                    }else {
                        Toast.makeText(PhoneSmsCodeActivity.this,baseResultInfo.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(PhoneSmsCodeActivity.this,"短信验证失败",Toast.LENGTH_SHORT).show();
                }
                LogUtil.getInstance().e("bugtest", "onSuccess: "+response);
            }
        });
    }

    /**
     * 取消绑定
     */
    private void removeCsrsmy() {
        // This body is a plain map signed with calcSign, not the calcSignYouhui helper used by the
        // two SMS requests.
        Map<String,Object> params = new HashMap<>();
        params.put("systhirduid",EW_Constant.getSysthirduid());
        params.put("syssource",EW_Constant.getSysSource());
        JSONObject jsonObject = CalcSignUtils.calcSign(params);

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_REMOVECSRSMY, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(PhoneSmsCodeActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest11",response);
                SaveCsrsmyResult saveCsrsmyResult = JsonUtil.parseJsonToBean(response, SaveCsrsmyResult.class);
                if (saveCsrsmyResult!=null){
                    if (saveCsrsmyResult.getRetCode()==1){
                        // Clears the stored unionid and csrSmy by writing empty strings, opens
                        // IDCertActivity, then finishes any live login-verification and station
                        // activities along with this one, so none of them stay in the back stack.
                        EWSharedPreferencesUtil.putData("unionid","");
                        EWSharedPreferencesUtil.putData("csrSmy","");
                        startActivity(new Intent(PhoneSmsCodeActivity.this,IDCertActivity.class));
                        if(SecureLoginVerificationActivity.instance != null)
                            SecureLoginVerificationActivity.instance.finish();
                        if(ArriveStationAddOilActivity.instance != null)
                            ArriveStationAddOilActivity.instance.finish();
                        finish();
                    }else {
                        // On a non-1 code only the server message is shown and nothing stored is
                        // cleared; an unparseable response shows nothing at all.
                        Toast.makeText(PhoneSmsCodeActivity.this,saveCsrsmyResult.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
