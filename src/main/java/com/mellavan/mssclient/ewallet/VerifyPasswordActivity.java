/*
 * Verifies a six-digit payment password with the server and then runs a follow-up request chosen
 * by the "type" intent extra. A pay tap sends the MD5 of the entered password to
 * checkCsrPayPassword. On a "0000" reply, type 1 calls confirmEAccountPay, and types 2, 3, 4 and 5
 * call modifyCsrInfo. When a CheckCertInfo extra was supplied, modifyCsrInfo then chains into
 * saveCsrsmy. Success paths close other live screens through their static instance fields and then
 * finish this one.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BkResultInfo;
import com.mellavan.mssclient.bean.CheckCertInfo;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.bean.SaveCsrsmyResult;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.noninductiveaddoil.AddOilRecordActivity;
import com.mellavan.mssclient.noninductiveaddoil.AddOilRecordDetailActivity;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilingActivity;
import com.mellavan.mssclient.noninductiveaddoil.NoticeofRefuelingActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.CalcSignUtils;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.utils.UtilSoftKeyBoard;
import com.mellavan.mssclient.view.widget.PromptDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class VerifyPasswordActivity extends MyBaseActivity {

    private static final String TAG = "VerifyPasswordActivity";

    /**
     * These values are compared against the "type" extra in checkCsrPayPassword's success branch.
     * That branch also handles 0 (the default when the extra is missing) and the literal values 4
     * and 5.
     */
    public static final int ADDINGEXCEED_DEDUCTION_ACTION = 1;
    public static final int ADD_OIL_NO_CONFIRM_ACTION = 2;
    public static final int DEVICE_PHONE_CHANGE_ACTION = 3;

    private Button btn_pay;

    private EditText et_set_password;

    /**
     * Holds the trimmed text from the last pay tap so that the asynchronous verify callback can
     * hash it again for confirmEAccountPay.
     */
    private String password;

    /**
     * Copied from the "type" extra once in initView. Both server callbacks read it later to pick
     * their branch.
     */
    private int action_type;

    private String stncode;
    private String saleno;

    private boolean isOpenFreePay;//是否开启了免密支付
    private int isFreeConfrim;//是否开免密支付操作
    private PromptDialog promptDialog;
    /**
     * Null when the launching intent carried no "checkCertInfo" parcelable. modifyCsrInfo uses
     * that null to decide between finishing straight away and calling saveCsrsmy.
     */
    private CheckCertInfo checkCertInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_password;
    }

    @Override
    public void initView() {
        action_type = getIntent().getIntExtra("type", 0);
        isOpenFreePay = getIntent().getBooleanExtra("isOpenFreePay", false);
        isFreeConfrim = getIntent().getIntExtra("isFreeConfrim", 0);
        stncode = getIntent().getStringExtra("stncode");
        saleno = getIntent().getStringExtra("saleno");
        checkCertInfo = getIntent().getParcelableExtra("checkCertInfo");
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(3000);
        setTitleName("验证支付密码");

        btn_pay = (Button) findViewById(R.id.btn_pay);
        et_set_password = (EditText) findViewById(R.id.et_set_password);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        btn_pay.setOnClickListener(this);

        et_set_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // The button is enabled only at exactly six characters. For example, "12345" disables
            // it, "123456" enables it, and "1234567" shows the length toast and disables it again.
            @Override
            public void afterTextChanged(Editable editable) {
                String password1 = editable.toString();
                if (password1.length() > 6) {
                    Toast.makeText(VerifyPasswordActivity.this, "密码长度不能超过6位数字", Toast.LENGTH_SHORT).show();
                }
                if (password1.length() == 6) {
                    btn_pay.setEnabled(true);
                } else {
                    btn_pay.setEnabled(false);
                }
            }

        });


    }

    @Override
    public void initData() {


    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_pay) {
            // Surrounding spaces are dropped before hashing, so the value sent can differ from the
            // raw text whose length enabled the button.
            password = et_set_password.getText().toString().trim();
            UtilSoftKeyBoard.hideSoftKeyBoard(this);
            checkCsrPayPassword(password);
        } else if (view.getId() == R.id.tv_forget_password) {
            // Opens the password change screen without finishing this one, so pressing back
            // returns here.
            Intent intent = new Intent(VerifyPasswordActivity.this, ModifyPasswordActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClickEvent(View view) {

    }

    /**
     * Posts the hashed password under a "data" envelope, dismissing the loading dialog first in
     * both callbacks. It then either dispatches the follow-up request or toasts the server message
     * and stays on screen for a retry.
     */
    private void checkCsrPayPassword(String password) {

        showLoaddingDialog();
        JSONObject obj = new JSONObject();
        obj.put("csrSmy", EW_Constant.getcsrSmy());
        // Only the MD5 digest of the password goes into this request body.
        obj.put("password", MD5Utils.md5(password));
        JSONObject object = new JSONObject();
        // The same {"data": {...}} wrapper is used by every postNetWholeCountry call in this
        // class.
        object.put("data", obj);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_CHECK_CSRPAY_PASSWORD, object, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();

                RequestResultInfo bkResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (bkResultInfo != null) {


                    // "0000" marks success here. Any other code leaves the activity open with the
                    // server's message shown.
                    if (bkResultInfo.getCode().equals("0000")) {

                        // With type 0, or any value not listed, the dialog is dismissed and
                        // nothing else happens, so the user stays on this screen.
                        if (action_type == 0) {
                            // no follow-up request for this type
                        } else if (action_type == ADD_OIL_NO_CONFIRM_ACTION) {
                            modifyCsrInfo();
                        } else if (action_type == ADDINGEXCEED_DEDUCTION_ACTION) {
                            // The hash is recomputed from the stored field, so the payment request
                            // also carries the digest rather than the typed digits.
                            confirmEAccountPay(MD5Utils.md5(password));
                        }else if (action_type == DEVICE_PHONE_CHANGE_ACTION) {
                            modifyCsrInfo();
                        } else if (action_type == 5) {
                            modifyCsrInfo();
                        } else if (action_type == 4) {
                            modifyCsrInfo();
                        }
                    } else {
                        Toast.makeText(VerifyPasswordActivity.this, bkResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }


                }

                LogUtil.getInstance().e("bugtest", response);
            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                // A network failure only shows the exception text. No follow-up request runs.
                Toast.makeText(VerifyPasswordActivity.this, e.toString(), Toast.LENGTH_SHORT).show();

            }
        });


    }


    /**
     * Sends the customer id, phone number and the current unique device id to the modify-info
     * endpoint. On "0000" it either finishes or continues into saveCsrsmy, depending on whether
     * checkCertInfo was supplied. Unlike checkCsrPayPassword, it shows no loading dialog.
     */
    public void modifyCsrInfo() {

        JSONObject obj = new JSONObject();
        obj.put("csrSmy", EW_Constant.getcsrSmy());
        obj.put("mobilePhone", EW_Constant.getMobilePhone());
        obj.put("deviceId", DeviceUtils.getUniqueDeviceId());
        if (action_type == ADD_OIL_NO_CONFIRM_ACTION) {
            // The flag sent is the inverse of the extra. For example, isFreeConfrim 1 sends
            // isFreeConfirm 0, while 0 (or any other value) sends 1.
            obj.put("isFreeConfirm", isFreeConfrim == 1 ? 0 : 1);
        }
        JSONObject object = new JSONObject();
        object.put("data", obj);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_MODIFY_CSRINFO, object, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {

                LogUtil.getInstance().e("bugtest11", "onSuccess: " + response);

                RequestResultInfo resultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (resultInfo != null) {

                    if (resultInfo.getCode().equals("0000")) {
                        if (action_type == ADD_OIL_NO_CONFIRM_ACTION) {
                            // The global copy of the flag is flipped only after the server accepts
                            // the change, using the same inversion as the request.
                            EW_Constant.isFreeConfirm = isFreeConfrim == 1 ? 0 : 1;
                        }
                        if (checkCertInfo == null) {
                            Toast.makeText(VerifyPasswordActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
                            // The login verification screen is closed through its static instance
                            // when it is still alive, so back navigation skips it.
                            if (SecureLoginVerificationActivity.instance != null) {
                                SecureLoginVerificationActivity.instance.finish();
                            }
                            finish();

                        } else {
                            saveCsrsmy();
                        }


                    } else {
                        Toast.makeText(VerifyPasswordActivity.this, resultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(VerifyPasswordActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Only reached from modifyCsrInfo when checkCertInfo is non-null, because every field read
     * here comes from that object. It registers the certificate data and, on success, stores the
     * ids, closes the certificate and login screens, and opens ArriveStationAddOilActivity.
     */
    private void saveCsrsmy() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("csrsmy", checkCertInfo.getCsrSmy());
        params.put("name", checkCertInfo.getName());
        params.put("certnum", checkCertInfo.getCertNo());
        params.put("certtype", "1");
        params.put("attributionorgcode", checkCertInfo.getOrgCode());
        params.put("systhirduid", EW_Constant.getSysthirduid());
        params.put("syssource", EW_Constant.getSysSource());
        params.put("csrid", checkCertInfo.getCsrId());


        // The flat string map is turned into the request JSON by CalcSignUtils.calcSign. That JSON
        // is posted through postNetNoEncrypt without the "data" envelope.
        JSONObject json = CalcSignUtils.calcSign(params);

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_SAVECSRSMY, json, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                SaveCsrsmyResult bkResultInfo = JsonUtil.parseJsonToBean(response, SaveCsrsmyResult.class);
                if (bkResultInfo != null) {
                    // This endpoint reports success as integer retCode 1, not the "0000" string
                    // code used by the modify-info and password endpoints.
                    if (bkResultInfo.getRetCode() == 1) {
                        // csrSmy is saved from the certificate info, while unionid is saved only
                        // when the reply carries a non-empty value, so an existing stored unionid
                        // survives an empty reply.
                        EWSharedPreferencesUtil.putData("csrSmy", checkCertInfo.getCsrSmy());
                        if (!TextUtils.isEmpty(bkResultInfo.getData().getUnionid())) {
                            EWSharedPreferencesUtil.putData("unionid", bkResultInfo.getData().getUnionid());
                        }

                        // The event is posted and EW_Constant.isOpened is set before any screen
                        // closes, so they happen even though this activity finishes right after.
                        EventBus.getDefault().post(new EventMessage(10001));
                        EW_Constant.isOpened = true;
                        if (null != IDCertActivity.mInstance) {
                            IDCertActivity.mInstance.finish();
                        }
                        if (SecureLoginVerificationActivity.instance != null) {
                            SecureLoginVerificationActivity.instance.finish();
                        }
                        // finish only marks this activity for closing, so the following
                        // startActivity still launches from this context.
                        finish();
                        Intent intent = new Intent(VerifyPasswordActivity.this, ArriveStationAddOilActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(VerifyPasswordActivity.this, bkResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                LogUtil.getInstance().e("bugtest11", response);
            }

            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(VerifyPasswordActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Sends just csrSmy and the device id to the same endpoint as modifyCsrInfo. It toasts only on
     * a non-"0000" code, never navigates, and does nothing on network failure.
     */
    public void modifyCsrDeviceId() {

        JSONObject obj = new JSONObject();
        obj.put("csrSmy", EW_Constant.getcsrSmy());
        obj.put("deviceId", DeviceUtils.getUniqueDeviceId());
        JSONObject object = new JSONObject();
        object.put("data", obj);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_MODIFY_CSRINFO, object, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {

                LogUtil.getInstance().e("bugtest11", "onSuccess: " + response);

                RequestResultInfo resultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (resultInfo != null) {

                    if (!resultInfo.getCode().equals("0000")) {

                        Toast.makeText(VerifyPasswordActivity.this, resultInfo.getMsg(), Toast.LENGTH_SHORT).show();

                    }

                }
            }

            @Override
            public void onFailed(Request request, IOException e) {

            }
        });

    }


    /**
     * The password argument is expected to be the MD5 digest already, as passed from
     * checkCsrPayPassword. The user id comes from EW_Constant.getUnionid.
     */
    private void confirmEAccountPay(String password) {
        showLoaddingDialog();
        JSONObject obj = new JSONObject();
        obj.put("userid", EW_Constant.getUnionid());
        // TextUtils.isEmpty treats null and "" alike, so the station code and sale number keys are
        // omitted entirely when the extras were absent.
        if (!TextUtils.isEmpty(stncode)) {
            obj.put("stncode", stncode);
        }
        if (!TextUtils.isEmpty(saleno)) {
            obj.put("saleno", saleno);
        }
        obj.put("verificationType", 1);
        obj.put("tradingPwd", password);

        // Unlike the password check, this body is posted flat, without the "data" wrapper.
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_CONFIRM_EACCOUNTPAY, obj, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                // Success here is retCode 1. Any other value toasts the server message and keeps
                // the user on this screen.
                BkResultInfo bkResultInfo = JsonUtil.parseJsonToBean(response, BkResultInfo.class);
                if (bkResultInfo != null) {
                    if (bkResultInfo.getRetCode() == 1) {
                        Toast.makeText(VerifyPasswordActivity.this, "处理成功", Toast.LENGTH_SHORT).show();
                        // Each refueling screen still referenced by its static instance field is
                        // closed, so after this one finishes the user lands below the whole
                        // refueling flow.
                        if (null != NoticeofRefuelingActivity.mInstance){
                            NoticeofRefuelingActivity.mInstance.finish();
                        }
                        if (null != ArriveStationAddOilingActivity.mInstance){
                            ArriveStationAddOilingActivity.mInstance.finish();
                        }
                        if (null != AddOilRecordDetailActivity.instance){
                            AddOilRecordDetailActivity.instance.finish();
                        }
                        if (null != AddOilRecordActivity.mInstance){
                            AddOilRecordActivity.mInstance.finish();
                        }
                        finish();
                    } else {
                        Toast.makeText(VerifyPasswordActivity.this, bkResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                Toast.makeText(VerifyPasswordActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

}
