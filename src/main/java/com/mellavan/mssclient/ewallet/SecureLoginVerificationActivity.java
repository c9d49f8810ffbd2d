/*
 * Lets a user who signs in on a changed device, or with a phone number that differs from the
 * e-wallet's, prove their identity before continuing. initData compares the incoming
 * ReplacDeviceInfo with this device's id and the stored phone number, sets the action code, and
 * hides or shows the verification rows. The password path (popup, then checkCsrPayPassword) and
 * the face path (querySCKToken, requestPermissions, startAliFaceIdentification) both end in
 * modifyCsrInfo, which updates the account's phone number and device id on the server. On success,
 * saveCsrsmy runs first when a CheckCertInfo extra was supplied. The flow then either shows the
 * change-password dialog (action 3) or goes on to ArriveStationAddOilActivity.
 */
package com.mellavan.mssclient.ewallet;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.blankj.utilcode.util.DeviceUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AliTokenInfo;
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
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.utils.ScreenHeightWidth;
import com.mellavan.mssclient.view.passwordpop.popwindow.SelectPopupWindowChangePrv;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class SecureLoginVerificationActivity extends MyBaseActivity {

    /**
     * Set in initView and cleared in onDestroy; the password popup's forget-password callback uses
     * it as the Context for starting ModifyPasswordActivity.
     */
    public static SecureLoginVerificationActivity instance = null;
    private RxPermissions rxPermissions;
    private ReplacDeviceInfo replacDeviceInfo;
    private LinearLayout llo_face_verification, llo_passwrod_verification, llo_phone_verification, llo_open_new_account;
    private TextView tv_message;
    /**
     * Set by initData: 3 when both device id and phone differ, 5 when only the device id differs,
     * 4 when only the phone differs, and it stays 0 otherwise or when no ReplacDeviceInfo extra is
     * present. The face path only calls modifyCsrInfo for 3, 4 or 5, and only 3 leads to the
     * change-password dialog.
     */
    private int action = 0;
    private SelectPopupWindowChangePrv menuWindow;
    /**
     * When non-null, modifyCsrInfo's success path calls saveCsrsmy before moving on; when null,
     * saveCsrsmy is skipped.
     */
    private CheckCertInfo checkCertInfo;
    private boolean isnewopenaccount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_secure_loginverification;
    }

    @Override
    public void initView() {
        instance = this;
        setTitleName("安全验证");
        rxPermissions = new RxPermissions(this);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        llo_phone_verification = findViewById(R.id.llo_phone_verification);
        llo_passwrod_verification = findViewById(R.id.llo_passwrod_verification);
        llo_face_verification = findViewById(R.id.llo_face_verification);
        llo_open_new_account = findViewById(R.id.llo_open_new_account);
        tv_message = findViewById(R.id.tv_message);
        llo_phone_verification.setOnClickListener(this);
        llo_passwrod_verification.setOnClickListener(this);
        llo_face_verification.setOnClickListener(this);
        llo_open_new_account.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Missing extras come back as null (or false for the boolean), so every later use of these
        // fields is guarded or reached only under a non-null check.
        replacDeviceInfo = getIntent().getParcelableExtra("replacDeviceInfo");
        checkCertInfo = getIntent().getParcelableExtra("checkCertInfo");
        isnewopenaccount = getIntent().getBooleanExtra("isnewopenaccount", false);
        if (checkCertInfo != null) {
            LogUtil.getInstance().e("bugtest", checkCertInfo.toString());
        }
        if (replacDeviceInfo != null) {
            String deviceId = replacDeviceInfo.getDeviceId();
            // Example: the stored device id differs and the account phone differs too, so action
            // becomes 3 and both the password and SMS rows are hidden, leaving face verification
            // and opening a new account.
            if (DeviceUtils.getUniqueDeviceId().equals(deviceId) == false) {
                if (EW_Constant.getMobilePhone().equals(replacDeviceInfo.getMobilePhone()) == false) {
                    action = 3;
                    llo_passwrod_verification.setVisibility(View.GONE);
                } else {
                    action = 5;
                }
                // The SMS row is hidden whenever the device changed, for both action 3 and action
                // 5.
                llo_phone_verification.setVisibility(View.GONE);
                tv_message.setText("由于您更换了常用登录设备或者手机号，请用以下任意一种方式进行验证，方可登录。");
            } else {
                // Same device but a different phone gives action 4; here the SMS row is made
                // visible explicitly and the password row stays as laid out.
                if (EW_Constant.getMobilePhone().equals(replacDeviceInfo.getMobilePhone()) == false) {
                    action = 4;
                    llo_phone_verification.setVisibility(View.VISIBLE);
                    tv_message.setText("由于您的登录账号手机号和电子账户手机号不一致，请用以下任意一种方式进行验证，方可登录。");
                }
            }
        }
        // A caller already in the new-account flow gets no option to start it again.
        if (isnewopenaccount) {
            llo_open_new_account.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickEvent(View v) {
        // Dispatches on view id; the SMS row passes the same two extras on to
        // SmsVerificationActivity.
        if (v.getId() == R.id.llo_phone_verification) {
            Intent intent = new Intent(this, SmsVerificationActivity.class);
            intent.putExtra("replacDeviceInfo", replacDeviceInfo);
            intent.putExtra("checkCertInfo", checkCertInfo);
            startActivity(intent);
        } else if (v.getId() == R.id.llo_passwrod_verification) {
            showPutInPasswrodDialog();
        } else if (v.getId() == R.id.llo_face_verification) {
            querySCKToken();
        } else if (v.getId() == R.id.layout_titlebar_left) {
            onBackPressed();
        } else if (v.getId() == R.id.llo_open_new_account) {
            startActivity(new Intent(this, PhoneSmsCodeActivity.class));
        }
    }

    private void showPutInPasswrodDialog() {
        // The popup calls back with the typed password; only when next is true is it checked
        // against the server.
        menuWindow = new SelectPopupWindowChangePrv(this, new SelectPopupWindowChangePrv.OnPopWindowClickListener() {
            @Override
            public void onPopWindowClickListener(String pwd, boolean next) {
                if (next) {
                    checkCsrPayPassword(pwd);
                }
            }

            @Override
            public void onClickForgetPassword(View v) {
                startActivity(new Intent(instance, ModifyPasswordActivity.class));
            }

            @Override
            public void onDismissPopWindow() {
                // Dismissal is driven by this callback, and the success and wrong-password
                // branches below also check isShowing before touching the popup.
                menuWindow.dismiss();
            }
        });
        menuWindow.setTopMessageVis(View.GONE);
        menuWindow.setBottomMessageVis(View.GONE);
        // The visible display frame's bottom is subtracted from the decor view's height to get the
        // height hidden at the bottom of the window. For example, 2340 - 2208 = 132 px, and the
        // popup is lifted by that much so it is not covered.
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int decorViewHeight = getWindow().getDecorView().getHeight();
        menuWindow.showAtLocation(SecureLoginVerificationActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, decorViewHeight - rect.bottom);
    }

    /*
     *校验支付密码
     *
     * */
    private void checkCsrPayPassword(String strpassword) {
        // On success the loading dialog is left up here and dismissed by modifyCsrInfo's
        // callbacks; every other branch dismisses it directly.
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        data.put("csrSmy", EW_Constant.getcsrSmy());
        // The password goes through MD5Utils.md5 before it is put into the request, inside
        // {"data": {"csrSmy", "password"}}.
        data.put("password", MD5Utils.md5(strpassword));

        JSONObject parameters = new JSONObject();
        parameters.put("data", data);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_CHECK_CSRPAY_PASSWORD, parameters, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(SecureLoginVerificationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(result, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    // "0000" is the success code; the popup is closed only after modifyCsrInfo has
                    // been started.
                    if (requestResultInfo.getCode().equals("0000")) {
                        modifyCsrInfo();
                        if (menuWindow != null) {
                            if (menuWindow.isShowing()) {
                                menuWindow.dismiss();
                            }
                        }
                    } else if ("INCORRECT_PAYMENT_PASSWORD".equals(requestResultInfo.getCode())) {
                        Toast.makeText(SecureLoginVerificationActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        if (menuWindow != null) {
                            if (menuWindow.isShowing()) {
                                menuWindow.cleanPwd();
                            }
                        }
                        dismissLoaddingDialog();
                    } else {
                        Toast.makeText(SecureLoginVerificationActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        dismissLoaddingDialog();
                    }
                } else {
                    // Reached when the response cannot be parsed into RequestResultInfo.
                    dismissLoaddingDialog();
                    Toast.makeText(SecureLoginVerificationActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
     *   查询人脸识别Token
     *
     *
     * */
    public void querySCKToken() {
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        data.put("csrSmy", EW_Constant.getcsrSmy());

        JSONObject parameters = new JSONObject();
        parameters.put("data", data);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.QUERY_SCKTOKEN, parameters, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(SecureLoginVerificationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                LogUtil.getInstance().e("bugtest11", "onSuccess: " + e.toString());
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest11", "onSuccess: " + result);
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(result, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    if (requestResultInfo.getCode().equals("0000")) {
                        // The token arrives encrypted in data and is decrypted with the sysKey
                        // from the same response. If the result does not parse into AliTokenInfo,
                        // the flow stops without a message.
                        String decrypt = DecryptEncryptUtil.decrypt(requestResultInfo.getSysKey(), requestResultInfo.getData());
                        AliTokenInfo tokeninfo = JsonUtil.parseJsonToBean(decrypt, AliTokenInfo.class);
                        if (tokeninfo != null) {
                            requestPermissions(tokeninfo.getToken());
                        }
                    } else {
                        Toast.makeText(SecureLoginVerificationActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The camera must be granted before RPSDK.start is called; a denial only shows a toast and
     * ends the face path.
     */
    private void requestPermissions(String token) {
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        startAliFaceIdentification(token);
                    } else {
                        Toast.makeText(SecureLoginVerificationActivity.this, "没有获取到相关权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /*
     *启动阿里人脸识别
     *
     *
     * */
    public void startAliFaceIdentification(String token) {
        RPSDK.start(token, this, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit, String s) {
                // Only AUDIT_PASS continues the flow; AUDIT_FAIL and AUDIT_NOT each show a toast
                // and stop.
                if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                    Toast.makeText(SecureLoginVerificationActivity.this, "认证通过", Toast.LENGTH_SHORT).show();
                    // With action 0 a passed check only shows the toast, because none of these
                    // branches match.
                    if (action == 3) {
                        modifyCsrInfo();
                    } else if (action == 5) {
                        modifyCsrInfo();
                    } else if (action == 4) {
                        modifyCsrInfo();
                    }
                } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                    Toast.makeText(SecureLoginVerificationActivity.this, "认证不通过", Toast.LENGTH_SHORT).show();
                } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                    Toast.makeText(SecureLoginVerificationActivity.this, "认证不通过", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /*
     *修改电子账户中手机号码和设备号
     *
     * */
    public void modifyCsrInfo() {
        // Sends the locally stored phone number and this device's unique id, so the server-side
        // account takes on the current device and phone.
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        data.put("csrSmy", EW_Constant.getcsrSmy());
        data.put("mobilePhone", EW_Constant.getMobilePhone());
        data.put("deviceId", DeviceUtils.getUniqueDeviceId());

        JSONObject parameters = new JSONObject();
        parameters.put("data", data);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_MODIFY_CSRINFO, parameters, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(SecureLoginVerificationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest11", "onSuccess: " + result);
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(result, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    if (requestResultInfo.getCode().equals("0000")) {
                        // A null checkCertInfo goes straight to the final step; otherwise
                        // saveCsrsmy runs first and makes the same action-3 choice after its own
                        // success.
                        if (checkCertInfo == null) {
                            if (action == 3) {
                                showChangePasswrodDialog();
                            } else {
                                jumpToMapPager();
                            }
                        } else {
                            saveCsrsmy();
                        }
                    } else {
                        Toast.makeText(SecureLoginVerificationActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds a flat map from checkCertInfo and EW_Constant values, with certtype fixed to "1".
     * CalcSignUtils.calcSign turns it into the signed request body, which is sent through
     * postNetNoEncrypt instead of the postNetWholeCountry call used by the other requests. No
     * loading dialog is shown for this request.
     */
    private void saveCsrsmy() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("csrsmy", checkCertInfo.getCsrSmy());
        map.put("name", checkCertInfo.getName());
        map.put("certnum", checkCertInfo.getCertNo());
        map.put("certtype", "1");
        map.put("attributionorgcode", checkCertInfo.getOrgCode());
        map.put("systhirduid", EW_Constant.getSysthirduid());
        map.put("syssource", EW_Constant.getSysSource());
        map.put("csrid", checkCertInfo.getCsrId());

        JSONObject parameters = CalcSignUtils.calcSign(map);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_SAVECSRSMY, parameters, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(SecureLoginVerificationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {

                SaveCsrsmyResult saveCsrsmyResult = JsonUtil.parseJsonToBean(result, SaveCsrsmyResult.class);

                if (saveCsrsmyResult != null) {
                    // A retCode of 1 marks success; any other value shows the server's message and
                    // leaves the user on this screen.
                    if (saveCsrsmyResult.getRetCode() == 1) {

                        //存储csrsmy和unionId
                        EWSharedPreferencesUtil.putData("csrSmy", checkCertInfo.getCsrSmy());
                        // The unionid is written only when the response carries a non-empty one,
                        // so an earlier stored value is otherwise kept.
                        if (TextUtils.isEmpty(saveCsrsmyResult.getData().getUnionid()) == false) {
                            EWSharedPreferencesUtil.putData("unionid", saveCsrsmyResult.getData().getUnionid());
                        }
                        // Posts an EventMessage with code 10001 to EventBus subscribers and sets
                        // EW_Constant.isOpened before leaving this screen.
                        EventBus.getDefault().post(new EventMessage(10001));
                        EW_Constant.isOpened = true;
                        if (action == 3) {
                            showChangePasswrodDialog();
                        } else {
                            jumpToMapPager();
                        }
                    } else {
                        Toast.makeText(SecureLoginVerificationActivity.this, saveCsrsmyResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                LogUtil.getInstance().e("bugtest11", result);
            }
        });
    }

    private void showChangePasswrodDialog() {
        // Not cancelable, so the user has to pick one of the two buttons.
        final Dialog openDialog = new Dialog(this, R.style.dialog);
        openDialog.setCancelable(false);
        View openview = View.inflate(this, R.layout.ew_dialog_cancel_quickpass_pay, null);
        openview.setBackgroundResource(R.drawable.ew_corners_rectangle);
        TextView tv_message = openview.findViewById(R.id.tv_message);
        tv_message.setText("您的石化钱包账户可能被盗用，为保障您的资金安全，请修改支付密码！");
        openDialog.setContentView(openview);
        Button bt_create = openview.findViewById(R.id.bt_create);
        Button bt_cancel = openview.findViewById(R.id.bt_cancel);
        bt_create.setText("修改密码");
        bt_cancel.setText("忽略");
        bt_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing the password starts EwChangePasswordActivity and finishes this
                // activity. Ignoring it takes the normal exit through jumpToMapPager.
                openDialog.dismiss();
                Intent intent = new Intent(SecureLoginVerificationActivity.this, EwChangePasswordActivity.class);
                startActivity(intent);
                finish();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog.dismiss();
                jumpToMapPager();
            }
        });
        // The dialog width is 80% of the screen width; for example, 1080 px gives (int) 864.0 =
        // 864 px.
        int srceenWidth = ScreenHeightWidth.getSrceenWidth(this);
        WindowManager.LayoutParams params = openDialog.getWindow().getAttributes();
        params.width = (int) (srceenWidth * 0.8);
        openDialog.getWindow().setAttributes(params);
        openDialog.show();
    }


    private void jumpToMapPager() {
        // Finishes the IDCertActivity instance if one is alive, so neither it nor this screen
        // remains under ArriveStationAddOilActivity.
        if (IDCertActivity.mInstance != null) {
            IDCertActivity.mInstance.finish();
        }
        finish();
        Intent intent = new Intent(this, ArriveStationAddOilActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the static reference when it still points to this object, so a newer
        // instance created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out of verification also finishes any live EWalletMainActivity and
        // ArriveStationAddOilActivity instances; then super.onBackPressed closes this one.
        if (EWalletMainActivity.instance != null) {
            EWalletMainActivity.instance.finish();
        }
        if (ArriveStationAddOilActivity.instance != null) {
            ArriveStationAddOilActivity.instance.finish();
        }
        super.onBackPressed();
    }
}
