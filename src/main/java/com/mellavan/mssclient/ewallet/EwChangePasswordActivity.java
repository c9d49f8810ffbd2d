/*
 * Sets a new six-digit payment password. The entry and its confirmation are checked locally, then
 * the MD5 of the new password is sent with EW_Constant's csrSmy value to the modify-info endpoint
 * through postNetWholeCountry. A result code of "0000" finishes this screen and, if one is live,
 * SecureLoginVerificationActivity through its static instance; other codes show the server
 * message. The title-bar back button opens ArriveStationAddOilActivity and finishes this screen.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.utils.VerifyPassword;

import java.io.IOException;

import okhttp3.Request;

public class EwChangePasswordActivity extends MyBaseActivity {

    private EditText et_input_pwd;
    private EditText et_input_confirm_pwd;
    private Button btn_opening_ew;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ewchangepassword;
    }

    @Override
    public void initView() {
        setTitleName("修改支付密码");
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        btn_opening_ew = (Button) findViewById(R.id.btn_opening_ew);
        et_input_pwd = (EditText) findViewById(R.id.et_input_pwd);
        et_input_confirm_pwd = (EditText) findViewById(R.id.et_input_confirm_pwd);
        btn_opening_ew.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickEvent(View v) {
        // Back goes explicitly to ArriveStationAddOilActivity and finishes, rather than returning
        // to whatever screen opened this one.
        if (v.getId() == R.id.layout_titlebar_left){
            startActivity(new Intent(this, ArriveStationAddOilActivity.class));
            finish();
        }else if (v.getId() == R.id.btn_opening_ew){
            String input_pwd = et_input_pwd.getText().toString().trim();
            String input_confirm_pwd = et_input_confirm_pwd.getText().toString().trim();

            // Only the first entry is length-checked to exactly 6; the confirmation just has to be
            // non-empty, because the equality check later covers its length.
            if (TextUtils.isEmpty(input_pwd) || input_pwd.length() != 6){
                Toast.makeText(this, "请输入6位数字支付密码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(input_confirm_pwd)){
                Toast.makeText(this, "请再次输入6位数字支付密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Any non-empty message from VerifyPassword.simpleVerifyPassword is shown as is and
            // stops the flow before the two entries are compared.
            String msg = VerifyPassword.simpleVerifyPassword(input_pwd);
            if (!TextUtils.isEmpty(msg)){
                Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
                return;
            }

            if (input_pwd.equals(input_confirm_pwd)){
                modifyCsrInfo(input_pwd);
            }else {
                Toast.makeText(this, "两次密码输入不一致，请重新输入！", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sends a body shaped as data containing csrSmy and pwdData, where pwdData holds newPwd as the
     * MD5 digest and modMet as the fixed value 1.
     */
    public void modifyCsrInfo(String loginPwd) {
        showLoaddingDialog();
        final JSONObject jsonData = new JSONObject();
        jsonData.put("csrSmy", EW_Constant.getcsrSmy());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("newPwd", MD5Utils.md5(loginPwd));
        jsonObject.put("modMet", 1);
        jsonData.put("pwdData",jsonObject);

        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("data", jsonData);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_MODIFY_CSRINFO, jsonObject2, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException error) {
                dismissLoaddingDialog();
                Toast.makeText(EwChangePasswordActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String json) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest11", "onSuccess: " + json);
                RequestResultInfo jsonResponseBean = JsonUtil.parseJsonToBean(json, RequestResultInfo.class);
                // A response that does not parse shows no toast, and the loading dialog has
                // already been dismissed.
                if (jsonResponseBean != null) {
                    if (jsonResponseBean.getCode().equals("0000")) {
                        // The verification screen is finished before this one, so that neither
                        // stays on the back stack after a successful change.
                        if (SecureLoginVerificationActivity.instance != null) {
                            SecureLoginVerificationActivity.instance.finish();
                        }
                        EwChangePasswordActivity.this.finish();
                    } else {
                        // A failure code keeps this screen open with both entries intact, so the
                        // user can retry.
                        Toast.makeText(EwChangePasswordActivity.this, jsonResponseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
