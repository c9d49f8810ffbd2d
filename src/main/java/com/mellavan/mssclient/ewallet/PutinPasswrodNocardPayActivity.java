/*
 * Collects a six-digit payment password and, depending on the "action" intent extra, runs one of
 * three server request chains for the oil card passed in by the caller. Enabling (ACTION_BEIFUJIN)
 * calls enabledCashReserve, which continues into resetPassword and then updateOilCard. Resetting
 * (ACTION_RESET_PWD) starts at resetPassword and then calls updateOilCard. Raising the secret-free
 * limit (ACTION_SECRET_FREE_LIMIT) calls checkOilCardPwd only. All steps read the shared
 * bandedAddoilCardInfo and actionType, which initData sets, so it must run before any click is
 * handled.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BandedAddoilCardInfo;
import com.mellavan.mssclient.bean.BaseBandedOilCardResult;
import com.mellavan.mssclient.bean.EnabledCashReservefInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.UtilSoftKeyBoard;
import com.mellavan.mssclient.utils.VerifyPassword;
import com.mellavan.mssclient.view.PasswordInputView;
import com.mellavan.util.JniVCard;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;

public class PutinPasswrodNocardPayActivity extends MyBaseActivity {
    private PasswordInputView pswview;
    private Button btn_sure;
    private CheckBox cb_agree;
    private TextView tv_message_pwd;
    private LinearLayout llo_pwd_agree;
    private TextView tv_register_protocol;

    /**
     * Card record read from the intent; every request builds its fields from it and it is
     * forwarded to NoCardAddOilDensityFreeActivity. The requests dereference it without a null
     * check, so callers must supply the "bandedAddoilCardInfo" extra.
     */
    private BandedAddoilCardInfo bandedAddoilCardInfo;
    public static final int ACTION_BEIFUJIN = 1;//表示,,开通备付金的操作,
    public static final int ACTION_RESET_PWD = 2;//表示,,重置密码的操作,
    public static final int ACTION_SECRET_FREE_LIMIT = 3;//表示,提升免密额度
    /**
     * Chooses the request chain in onClickEvent and the final branch in updateOilCard; the default
     * here is replaced in initData.
     */
    private int actionType = ACTION_BEIFUJIN;


    @Override
    public int getLayoutId() {
        return R.layout.activity_putin_password_nocardpay;
    }

    @Override
    public void initView() {
        setTitleName("验证支付密码");
        pswview = (PasswordInputView) findViewById(R.id.pswview);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        tv_message_pwd = (TextView) findViewById(R.id.tv_message_pwd);
        llo_pwd_agree = (LinearLayout) findViewById(R.id.llo_pwd_agree);
        tv_register_protocol = (TextView) findViewById(R.id.tv_register_protocol);

        btn_sure.setOnClickListener(this);
        tv_register_protocol.setOnClickListener(this);
    }

    @Override
    public void initData() {
        bandedAddoilCardInfo = getIntent().getParcelableExtra("bandedAddoilCardInfo");
        int action = getIntent().getIntExtra("action", ACTION_BEIFUJIN);
        actionType = action;
        // Only ACTION_BEIFUJIN shows the agreement row, matching the checkbox check in
        // onClickEvent. Any other action value leaves the layout defaults and still becomes
        // actionType, so pressing confirm then validates the password but starts no request.
        if (action == ACTION_RESET_PWD) {
            tv_message_pwd.setText("请输入新的密码进行重置");
            llo_pwd_agree.setVisibility(View.GONE);
        } else if (action == ACTION_BEIFUJIN) {
            tv_message_pwd.setText("请输入支付密码进行开通");
            llo_pwd_agree.setVisibility(View.VISIBLE);
        } else if (action == ACTION_SECRET_FREE_LIMIT) {
            tv_message_pwd.setText("请输入您的支付密码");
            llo_pwd_agree.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.btn_sure) {
            // The agreement is enforced only when enabling, since the checkbox row is hidden in
            // the other modes.
            if (actionType == ACTION_BEIFUJIN && !cb_agree.isChecked()) {
                Toast.makeText(this, "请阅读并同意《无卡支付协议书》", Toast.LENGTH_SHORT).show();
                return;
            }
            // Checks run in order (empty, exactly six characters, then the VerifyPassword rule),
            // and the first failure shows a toast and returns. For example "12345" passes the
            // empty check but stops at the length check.
            String password = pswview.getText().toString().trim();


            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, "请输入支付密码", Toast.LENGTH_SHORT).show();
                return;
            }

            if (password.length() != 6) {
                Toast.makeText(this, "请输入6位支付密码", Toast.LENGTH_SHORT).show();
                return;
            }

            // A non-empty return means the password was rejected, and that text is shown to the
            // user as the reason.
            String verifyMessage = VerifyPassword.simpleVerifyPassword(password);

            if (!TextUtils.isEmpty(verifyMessage)) {
                Toast.makeText(this, verifyMessage + "", Toast.LENGTH_SHORT).show();
                return;
            }

            UtilSoftKeyBoard.hideSoftKeyBoard(this);
            if (actionType == ACTION_RESET_PWD) {
                //重置密码
                resetPassword(password);
            } else if (actionType == ACTION_BEIFUJIN) {
                //开通备付金
                enabledCashReserve(password);
            } else if (actionType == ACTION_SECRET_FREE_LIMIT) {
                //提升免密额度
                checkOilCardPwd(password);
            }

        } else if (view.getId() == R.id.tv_register_protocol) {
            // Opens the no-card payment agreement page by passing its url and title to
            // RegistUserAgreementActivity.
            Intent intent = new Intent(this, RegistUserAgreementActivity.class);
            //无卡支付协议书Url
            String agreementUrl = "https://docs.example/mobile/mobile/YiJianJiaYouQuanGuo/YiJianJiaYouQuanGuoProduct/userArguement/noCradProtocol.html";
            intent.putExtra("url", agreementUrl);
            intent.putExtra("title", "无卡支付协议书");
            startActivity(intent);
        }
    }

    /**
     * Posts the enable request with the card number and the user's identity. If response code
     * "0000" or "0501" comes back, it calls resetPassword with the same plaintext password, so
     * enabling ends in the same reset-and-update chain as the reset action.
     */
    private void enabledCashReserve(final String pwd) {
        showLoaddingDialog();
        JSONObject params = new JSONObject();

        // TranDate and TranTime are formatted from one Date instance, so both fields describe the
        // same moment.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HHmmss");
        String dateFormat = simpleDateFormat.format(date);
        String dateFormat2 = simpleDateFormat2.format(date);
        LogUtil.getInstance().e("bugtest", "enabledCashReserve: " + dateFormat + "=======" + dateFormat2);
        params.put("TranDate", dateFormat);
        params.put("TranTime", dateFormat2);
        params.put("PayAccount", bandedAddoilCardInfo.getCardno());
        params.put("DefaultFlag", 0);
        //账号系统id
        if (bandedAddoilCardInfo.getRegion() == 0) {
            params.put("AccSysID", "000102");
        } else if (bandedAddoilCardInfo.getRegion() == 1) {
            params.put("AccSysID", "000202");
        }

        params.put("UserAppID", EW_Constant.getUnionid());
        params.put("PhoneNo", EW_Constant.getMobilePhone());

        params.put("IdentifyType", bandedAddoilCardInfo.getIdentitytype());
        params.put("IdentifyNo", bandedAddoilCardInfo.getCertnum());
        //设备号	否	Jsonstring	设备号(无则用手机号替代)
        String uniqueDeviceId = DeviceUtils.getUniqueDeviceId();
        // DeviceCode carries the mobile phone number, as the field note above allows.
        params.put("DeviceCode", EW_Constant.getMobilePhone());

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_ENABLED_CASHRESERVE, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException exception) {
                // On a transport failure only the dialog is dismissed and no message is shown.
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                EnabledCashReservefInfo enabledCashReservefInfo = JsonUtil.parseJsonToBean(response, EnabledCashReservefInfo.class);
                // If the parse result is null, nothing is shown and the flow stops silently.
                if (enabledCashReservefInfo != null) {
                    if (enabledCashReservefInfo.getResponseCode4().equals("0000") || enabledCashReservefInfo.getResponseCode4().equals("0501")) {
                        resetPassword(pwd);
                    } else {
                        Toast.makeText(PutinPasswrodNocardPayActivity.this, enabledCashReservefInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    LogUtil.getInstance().e("bugtest", "onSuccess: " + enabledCashReservefInfo.toString());
                }
            }
        });
    }

    /**
     * Encrypts the password through JniVCard.pinEncrypt, prefixes "06" and sends it in the reset
     * request. On code "0000" it passes that same prefixed string to updateOilCard, so the card
     * record stores exactly what the reset sent.
     */
    private void resetPassword(final String pwd) {
        showLoaddingDialog();
        String pinEncrypt = JniVCard.pinEncrypt(pwd);
        String finalPassWrod = "06" + pinEncrypt;

        JSONObject params = new JSONObject();

        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HHmmss");
        String dateFormat = simpleDateFormat.format(date);
        String dateFormat2 = simpleDateFormat2.format(date);
        LogUtil.getInstance().e("bugtest", "enabledCashReserve: " + dateFormat + "=======" + dateFormat2);
        params.put("TranDate", dateFormat);
        params.put("TranTime", dateFormat2);
        params.put("PayAccount", bandedAddoilCardInfo.getCardno());
        params.put("PayPassword", finalPassWrod);
        params.put("UserAppID", EW_Constant.getUnionid());
        params.put("PhoneNo", EW_Constant.getMobilePhone());
        params.put("IdentifyType", bandedAddoilCardInfo.getIdentitytype());
        params.put("IdentifyNo", bandedAddoilCardInfo.getCertnum());
        params.put("DeviceCode", EW_Constant.getMobilePhone());

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_RESETPASSWORD, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException exception) {
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                EnabledCashReservefInfo enabledCashReservefInfo = JsonUtil.parseJsonToBean(response, EnabledCashReservefInfo.class);
                if (enabledCashReservefInfo != null) {
                    // Only "0000" continues here; "0501" is accepted only by the enabling step.
                    if (enabledCashReservefInfo.getResponseCode4().equals("0000")) {
                        updateOilCard(finalPassWrod);
                    } else {
                        Toast.makeText(PutinPasswrodNocardPayActivity.this, enabledCashReservefInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    LogUtil.getInstance().e("bugtest", "onSuccess: " + enabledCashReservefInfo.toString());
                }
            }
        });
    }

    /**
     * Sends the card fields wrapped in a customerService/ver/data envelope. It shows no loading
     * dialog of its own, because resetPassword already dismissed its dialog before calling this.
     * On code 0 the reset action only shows a toast and stays here, while the enabling path stores
     * the encrypted password in the record and opens NoCardAddOilDensityFreeActivity.
     */
    private void updateOilCard(final String finalPwd) {
        /**
         * data
         *"userid":"用户ID",
         "cardHolder":"持卡人姓名",
         "passwd":"卡片密码",
         "cardno":"卡号",
         "cardCustId":"卡客户编号",
         "cardTypeString":"卡类型",
         "certnum":"证件号码",
         "compNo":"公司编号",
         "custType":"客户类型",
         "custTypeString":"客户类型",
         "identitytype":"证件类型",
         "mobile":"卡绑定的手机号",
         "tenantid": "租户ID",
         "cardHolder": "户主名称",
         "oilcardtype":"1"
         */

        JSONObject params = new JSONObject();

        params.put("userid", EW_Constant.getUnionid());
        params.put("cardHolder", bandedAddoilCardInfo.getCardHolder());
        params.put("passwd", finalPwd);
        params.put("cardno", bandedAddoilCardInfo.getCardno());
        params.put("cardCustId", bandedAddoilCardInfo.getCardCustId());
        params.put("cardTypeString", bandedAddoilCardInfo.getCardTypeString());
        params.put("certnum", bandedAddoilCardInfo.getCertnum());
        params.put("compNo", bandedAddoilCardInfo.getCompNo());
        params.put("custType", bandedAddoilCardInfo.getCustType());
        params.put("custTypeString", bandedAddoilCardInfo.getCustTypeString());
        params.put("identitytype", bandedAddoilCardInfo.getIdentitytype());
        params.put("mobile", bandedAddoilCardInfo.getMobile());
        params.put("cardHolder", bandedAddoilCardInfo.getCardHolder());
        params.put("tenantid", bandedAddoilCardInfo.getTenantid());
        params.put("oilcardtype", "1");

        JSONObject object = new JSONObject();
        object.put("customerService", "updateOilCardInfo");
        object.put("ver", "V1");
        object.put("data", params);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_UPDATE_OILCARD, object, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException exception) {
                Toast.makeText(PutinPasswrodNocardPayActivity.this, exception.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                BaseBandedOilCardResult baseBandedOilCardResult = JsonUtil.parseJsonToBean(response, BaseBandedOilCardResult.class);
                if (baseBandedOilCardResult != null) {
                    if (baseBandedOilCardResult.getCode() == 0) {
                        // Only the reset and enabling chains reach this method, so the else branch
                        // is always the enabling path.
                        if (actionType == ACTION_RESET_PWD) {
                            Toast.makeText(PutinPasswrodNocardPayActivity.this, "密码重置成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(PutinPasswrodNocardPayActivity.this, NoCardAddOilDensityFreeActivity.class);
                            // The record gets the new encrypted password before it is attached to
                            // the intent, so the next screen receives the updated value.
                            bandedAddoilCardInfo.setPasswd(finalPwd);
                            intent.putExtra("bandedAddoilCardInfo", bandedAddoilCardInfo);
                            startActivity(intent);

                            Toast.makeText(PutinPasswrodNocardPayActivity.this, "加油卡开通无卡支付成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // On a non-zero code, the toast shows whatever getSuccess() returns.
                        Toast.makeText(PutinPasswrodNocardPayActivity.this, baseBandedOilCardResult.getSuccess(), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    //根据输入的密码,校验验证加油卡密码
    private void checkOilCardPwd(final String pwd) {
        // Encrypts the password the same way as resetPassword and sends userid, passwd and cardno
        // for a password check. On code 0 it opens NoCardAddOilDensityFreeActivity with the card
        // record unchanged; unlike the enabling path, the record's password is not updated here.
        showLoaddingDialog();
        String pinEncrypt = JniVCard.pinEncrypt(pwd);
        String finalPassWrod = "06" + pinEncrypt;
        JSONObject updateOilCardInfo = new JSONObject();
        updateOilCardInfo.put("userid", EW_Constant.getUnionid());
        updateOilCardInfo.put("passwd", finalPassWrod);
        updateOilCardInfo.put("cardno", bandedAddoilCardInfo.getCardno());

        JSONObject object = new JSONObject();
        object.put("customerService", "checkOilCardPwd");
        object.put("ver", "V1");
        object.put("data", updateOilCardInfo);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_CHECK_OILCARD_PWD, object, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException exception) {
                dismissLoaddingDialog();
                // A transport failure dismisses the dialog and shows the exception text.
                Toast.makeText(PutinPasswrodNocardPayActivity.this, exception.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                BaseBandedOilCardResult baseBandedOilCardResult = JsonUtil.parseJsonToBean(response, BaseBandedOilCardResult.class);
                if (baseBandedOilCardResult != null) {
                    //code返回 0，后续流程
                    if (baseBandedOilCardResult.getCode() == 0) {
                        Intent intent = new Intent(PutinPasswrodNocardPayActivity.this, NoCardAddOilDensityFreeActivity.class);
                        intent.putExtra("bandedAddoilCardInfo", bandedAddoilCardInfo);
                        startActivity(intent);
                    } else {
                        Toast.makeText(PutinPasswrodNocardPayActivity.this, baseBandedOilCardResult.getSuccess(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

}
