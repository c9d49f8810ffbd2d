/*
 * Collects and checks a six-digit payment password, then opens a wallet account for the user
 * described by the OpenEWalletInfo passed in the launching intent. A click on the open button
 * validates both password fields, fills device and user codes into that info and posts it through
 * requestOpenEWallet. Either a success reply or a failure whose text carries csrSmy leads to
 * saveCsrsmy, which registers the csrSmy with a second service. Only when that second call returns
 * retCode 1 are the csrSmy and unionid stored, EventMessage 10001 posted, IDCertActivity and this
 * screen closed and ArriveStationAddOilActivity started. The password-free switch, turned on only
 * through showAgreeDialog, is sent as isFreePwd.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AlreadyOpenEwalletInfo;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.OpenEWalletInfo;
import com.mellavan.mssclient.bean.ProvinceInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.bean.SaveCsrsmyResult;
import com.mellavan.mssclient.bean.newbean.OpenEwalletbackInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.ViewHolder;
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
import com.mellavan.mssclient.utils.ScreenUtil;
import com.mellavan.mssclient.utils.SystemUtil;
import com.mellavan.mssclient.utils.VerifyPassword;
import com.mellavan.mssclient.view.SwitchButton;
import com.mellavan.mssclient.view.widget.PromptDialog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class RegistEWalletActivityNew extends MyBaseActivity {

    /**
     * Static reference set in initView and cleared in onDestroy only while it still points at this
     * screen, so destroying an older instance does not wipe the reference held for a newer one.
     */
    public static RegistEWalletActivityNew instance;

    /**
     * Must be supplied by the caller under the key openEWalletInfo; the open-button handler and
     * both network callbacks read and change it without a null check.
     */
    private OpenEWalletInfo openEWalletInfo;
    private List<ProvinceInfo> provinceInfos;

    private Button btn_opening_ew;
    private TextView tv_phone;
    private EditText et_input_pwd;
    private EditText et_input_confirm_pwd;
    private SwitchButton sb_freepwdauthcode;
    private Button btn_freepwdauthcode;

    private String cityName;
    private String [] idType = {"身份证","军官证","护照"};
    private int selectPosition = 1;
    private PromptDialog promptDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_opending_ewallet_new;
    }

    @Override
    public void initView() {
        instance = this;
        setTitleName("开通石化钱包");
        openEWalletInfo = (OpenEWalletInfo) getIntent().getParcelableExtra("openEWalletInfo");

        promptDialog = new PromptDialog(this);
        // The dialog allows touches, uses rounded corners of 3 and a 3000 loading duration; it is
        // used to show the success notice after a 0000 reply.
        promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(3000);

        tv_phone = (TextView) findViewById(R.id.tv_phone);
        btn_opening_ew = (Button) findViewById(R.id.btn_opening_ew);
        et_input_pwd = (EditText) findViewById(R.id.et_input_pwd);
        et_input_confirm_pwd = (EditText) findViewById(R.id.et_input_confirm_pwd);
        sb_freepwdauthcode = (SwitchButton) findViewById(R.id.sb_freepwdauthcode);
        btn_freepwdauthcode = (Button) findViewById(R.id.btn_freepwdauthcode);
        btn_freepwdauthcode.setOnClickListener(this);
        btn_opening_ew.setOnClickListener(this);
        findViewById(R.id.tv_agree_xieyi).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Shows the phone number stored under mobilephone, or an empty string when none is stored,
        // while the request itself takes its number from EW_Constant.getMobilePhone().
        String mobilePhone = (String) EWSharedPreferencesUtil.getData("mobilephone", "");
        tv_phone.setText(mobilePhone);
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId()==R.id.layout_titlebar_left) {
            finish();
        }else if (view.getId() == R.id.btn_opening_ew) {
            // Both entries are trimmed, so leading and trailing spaces do not count toward the six
            // characters.
            String psd = et_input_pwd.getText().toString().trim();
            String cpsd = et_input_confirm_pwd.getText().toString().trim();
            // Checks run in a fixed order: length of the first entry, presence of the
            // confirmation, the rule check, then equality, and the first failure shows a toast and
            // stops. For example, 12345 fails here, while 123456 with an empty confirmation fails
            // at the next check.
            if (TextUtils.isEmpty(psd) || psd.length() != 6) {
                Toast.makeText(instance,"请输入6位数字支付密码",Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(cpsd)) {
                Toast.makeText(instance,"请再次输入6位数字支付密码",Toast.LENGTH_SHORT).show();
                return;
            }

            // A non-empty string returned by simpleVerifyPassword is taken as the error message to
            // show; an empty result lets the flow continue.
            String verifyResult = VerifyPassword.simpleVerifyPassword(psd);
            if (!TextUtils.isEmpty(verifyResult)) {
                Toast.makeText(this,"" + verifyResult,Toast.LENGTH_SHORT).show();
                return;
            }

            if (!psd.equals(cpsd)) {
                Toast.makeText(instance,"两次密码输入不一致，请重新输入！",Toast.LENGTH_SHORT).show();
                return;
            }
            // These fields are filled just before sending and overwrite whatever the intent
            // carried; the plain password stays on the info object and is hashed only when the
            // request body is built.
            openEWalletInfo.setMobilePhone(EW_Constant.getMobilePhone());
            openEWalletInfo.setDeviceId(DeviceUtils.getUniqueDeviceId());
            openEWalletInfo.setSysUserCode(EW_Constant.getSysUserCode());
            openEWalletInfo.setPassword(psd);
            requestOpenEWallet(openEWalletInfo);

        } else if (view.getId() == R.id.tv_agree_xieyi) {
            // RegistUserAgreementActivity reads these url and title extras, and its agree button
            // leads on to IDCertActivity.
            Intent intent = new Intent(this,RegistUserAgreementActivity.class);
            intent.putExtra("url","https://files.example/mobile/mobile/YiJianJiaYouQuanGuo/YiJianJiaYouQuanGuoProduct/userArguement/walletServeProtocol.html");
            intent.putExtra("title","《用户服务协议书》");
            startActivity(intent);
        } else if (view.getId() == R.id.btn_freepwdauthcode) {
            // The button acts as a toggle: switching off happens at once, but switching on needs
            // the user to accept the password-free agreement, whose next button sets the switch.
            if(sb_freepwdauthcode.isChecked()){
                sb_freepwdauthcode.setChecked(false);
            }else {
                showAgreeDialog();
            }
        }
    }

    /**
     * Builds a bottom sheet as wide as the screen and as tall as the screen height minus 50,
     * loading the password-free agreement page in a web view with JavaScript enabled. Cancelling
     * or tapping the dismiss icon leaves the switch off; only btn_next dismisses the sheet and
     * turns it on.
     */
    public void showAgreeDialog() {
        final DialogPlusBuilder builder = DialogPlus.newDialog(RegistEWalletActivityNew.this);
        View showview = View.inflate(this, R.layout.dialog_ew_isfreepwd, null);
        WebView webView = (WebView) showview.findViewById(R.id.webview);
        Button btn_next = (Button) showview.findViewById(R.id.btn_next);
        ImageView iv_dialog_dismiss = (ImageView) showview.findViewById(R.id.iv_dialog_dismiss);


        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://statics.example/mobile/mobile/YiJianJiaYouQuanGuo/YiJianJiaYouQuanGuoProduct/userArguement/withoutPsdProtocol.html");

        builder.setContentHolder(new ViewHolder(showview))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setContentHeight(ScreenUtil.getScreenHeight(this) - 50)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.ew_corner_background)
                .setContentWidth(ScreenHeightWidth.getSrceenWidth(RegistEWalletActivityNew.this))
                .setOnClickListener(new com.mellavan.mssclient.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.iv_dialog_dismiss) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.btn_next) {
                            dialog.dismiss();
                            sb_freepwdauthcode.setChecked(true);
                        }
                    }
                });
        final DialogPlus dialogPlus = builder.create();
        dialogPlus.show();
    }

    /**
     * Builds the open-account body, wraps it under data and posts it with postNetWholeCountry.
     * sysUserCode here comes from EW_Constant.getUserId() rather than from the sysUserCode set on
     * the info. certType goes through Integer.valueOf, so a selected cert code that is not numeric
     * throws NumberFormatException before any request is sent.
     */
    private void requestOpenEWallet(OpenEWalletInfo openEWalletInfo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mchCode",openEWalletInfo.getMchCode());
        jsonObject.put("orgCode",openEWalletInfo.getAttributionorgcode());
        jsonObject.put("sysUserCode",EW_Constant.getUserId());
        jsonObject.put("name",openEWalletInfo.getName());
        jsonObject.put("mobilePhone",openEWalletInfo.getMobilePhone());
        jsonObject.put("certType",Integer.valueOf(openEWalletInfo.getSelectCertCode()));
        jsonObject.put("certNo",openEWalletInfo.getCertNo());
        jsonObject.put("deviceId",openEWalletInfo.getDeviceId());
        jsonObject.put("appId", EW_Constant.APP_ID);
        JSONObject jsonPwdData = new JSONObject();
        // The password is sent only as its MD5 hash inside pwdData, next to isFreePwd, which is 1
        // when the switch is on and 0 otherwise.
        jsonPwdData.put("password",MD5Utils.md5(openEWalletInfo.getPassword()));
        if (sb_freepwdauthcode.isChecked()) {
            jsonPwdData.put("isFreePwd",1);
        } else {
            jsonPwdData.put("isFreePwd",0);
        }
        jsonObject.put("pwdData",jsonPwdData);
        // deviceInfo is one comma-joined string: IP address, brand, model, system version and the
        // literal android, in that order.
        jsonObject.put("deviceInfo", SystemUtil.getIPAddress(this) + ","
                + SystemUtil.getDeviceBrand() + "," + SystemUtil.getSystemModel()
                + "," + SystemUtil.getSystemVersion() + "," + "android");

        JSONObject json = new JSONObject();
        json.put("data", jsonObject);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_OPEN_ACCOUNT,json,new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("okhttp","onFailed: " +e.toString());
                // An already opened wallet is reported through the error text, which carries the csrSmy
                if (e.toString().contains("csrSmy")) {
                    // The failure text itself is parsed as JSON into AlreadyOpenEwalletInfo; when
                    // that parse yields null, no toast is shown and saveCsrsmy is not called.
                    AlreadyOpenEwalletInfo alreadyOpenEwalletInfo = JsonUtil.parseJsonToBean(e.toString(), AlreadyOpenEwalletInfo.class);
                    if (alreadyOpenEwalletInfo != null) {
                        EWSharedPreferencesUtil.putData("csrSmy", alreadyOpenEwalletInfo.getCsrSmy());
                        // A non-empty org code from the reply replaces the attribution org code,
                        // so saveCsrsmy registers the wallet under it; an empty one keeps the code
                        // from the intent.
                        if (!TextUtils.isEmpty(alreadyOpenEwalletInfo.getOrgCode())) {
                            openEWalletInfo.setAttributionorgcode(alreadyOpenEwalletInfo.getOrgCode());
                        }
                        saveCsrsmy(openEWalletInfo, alreadyOpenEwalletInfo.getCsrSmy(), alreadyOpenEwalletInfo.getCsrId());
                        Toast.makeText(RegistEWalletActivityNew.this, alreadyOpenEwalletInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegistEWalletActivityNew.this,e.toString(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.getInstance().e("bugtest11","onSuccess: " +s);
                dismissLoaddingDialog();
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(s, RequestResultInfo.class);
                // Only code 0000 counts as success, and any other code shows the server message.
                // On success the data field is decrypted with the sysKey from the same reply
                // before it is parsed.
                if (requestResultInfo.getCode().equals("0000")){
                    promptDialog.showSuccess("开通成功");
                    String data = DecryptEncryptUtil.decrypt(requestResultInfo.getSysKey(), requestResultInfo.getData());
                    LogUtil.getInstance().e("bugtest11",data);
                    OpenEwalletbackInfo openEwalletbackInfo = JsonUtil.parseJsonToBean(data, OpenEwalletbackInfo.class);
                    if (openEwalletbackInfo!=null) {
                        // csrSmy is stored here straight away and stored again by saveCsrsmy once
                        // registration returns retCode 1.
                        EWSharedPreferencesUtil.putData("csrSmy",openEwalletbackInfo.getCsrSmy());
                        saveCsrsmy(openEWalletInfo,openEwalletbackInfo.getCsrSmy(),openEwalletbackInfo.getCsrId());
                    }
                }else {
                    Toast.makeText(RegistEWalletActivityNew.this,requestResultInfo.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void realName(OpenEWalletInfo openEWalletInfo,String csrSmy) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", EW_Constant.getUnionid());
        jsonObject.put("csrSmy",csrSmy);
        jsonObject.put("name",openEWalletInfo.getName());
        jsonObject.put("certnum",openEWalletInfo.getCertNo());
        jsonObject.put("certtype",""+openEWalletInfo.getSelectCertCode());
        LogUtil.getInstance().e("bugtest11",jsonObject.toJSONString());
        OkhttpManager.getInstance().postTranspositionEncryptNet(EW_Constant.REQUEST_REALNAME, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(RegistEWalletActivityNew.this,e.toString(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.getInstance().e("bugtest11",s);
            }
        });
    }

    /**
     * Registers the csrSmy, identity fields, org code and csrId with a second service, signing the
     * parameter map with CalcSignUtils and posting it with postNetNoEncrypt. rcode is added only
     * when it is non-empty. A null parse result only logs the reply, and a retCode other than 1
     * shows the server message.
     */
    private void saveCsrsmy( final OpenEWalletInfo openEWalletInfo, final String csrSmy, String csrId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("csrsmy", csrSmy);
        params.put("name", openEWalletInfo.getName());
        params.put("certnum", openEWalletInfo.getCertNo());
        params.put("certtype", "" + openEWalletInfo.getSelectCertCode());
        params.put("attributionorgcode", openEWalletInfo.getAttributionorgcode());
        params.put("systhirduid", EW_Constant.getSysthirduid());
        params.put("syssource", EW_Constant.getSysSource());
        params.put("csrid",csrId);
        if (!TextUtils.isEmpty(openEWalletInfo.getrCode())) {
            params.put("rcode", openEWalletInfo.getrCode());
        }
        JSONObject jsonObject = CalcSignUtils.calcSign(params);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_SAVECSRSMY,jsonObject,new OkhttpManager.ResultCallback(){
            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(RegistEWalletActivityNew.this,e.toString(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String s) {
                SaveCsrsmyResult result = JsonUtil.parseJsonToBean(s, SaveCsrsmyResult.class);
                if (result != null) {
                    if (result.getRetCode() == 1) {
                        EWSharedPreferencesUtil.putData("csrSmy", csrSmy);
                        // getData() is used without a check, so a reply with retCode 1 is expected
                        // to carry data; unionid is stored only when it is non-empty.
                        if (!TextUtils.isEmpty(result.getData().getUnionid())) {
                            EWSharedPreferencesUtil.putData("unionid",result.getData().getUnionid());
                        }
                        // EventMessage 10001 notifies EventBus subscribers, and isOpened is a
                        // static flag that other code can read to see that the wallet is open.
                        EventBus.getDefault().post(new EventMessage(10001));
                        EW_Constant.isOpened = true;
                        if (IDCertActivity.mInstance !=null) {
                            IDCertActivity.mInstance.finish();
                        }
                        // finish() only schedules this screen's destruction, so the startActivity
                        // call after it still opens ArriveStationAddOilActivity.
                        finish();
                        startActivity(new Intent(RegistEWalletActivityNew.this, ArriveStationAddOilActivity.class));

                    } else {
                        Toast.makeText(RegistEWalletActivityNew.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
                LogUtil.getInstance().e("bugtest11",s);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


}
