/*
 * Runs the e-wallet login screen. It pre-fills the last saved phone number, checks that both
 * fields are filled, then posts the phone number and an MD5 of the password through
 * OkhttpManager's transposition-encrypted post. On status 1 it transposition-decrypts and
 * Base64-decodes the response data into a LoginInfo, saves the phone number to shared preferences,
 * and hands a JSON string built from the user fields to EWalletManager.jumpEwallet. At start it
 * also fetches update info and shows an update dialog when the server's version code is higher and
 * the display flag is "0". Each time the screen stops, a background thread runs three
 * AntiHijackingUtil checks and shows a toast when all three are false.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.bean.UpdateDialogInfo;
import com.mellavan.mssclient.bean.newbean.LoginInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.manger.EWalletManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.ui.WsbDialog;
import com.mellavan.mssclient.utils.AntiHijackingUtil;
import com.mellavan.mssclient.utils.AppUtils;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.utils.TranspositionEncryptDecrypt;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class EWalletLoginActivity extends MyBaseActivity {

    /**
     * Static handle assigned in initView, so it points at the most recently created instance; this
     * class never clears it.
     */
    public static EWalletLoginActivity mInstance;
    private EditText et_name;
    private EditText et_password;
    private TextView tv_forget_password;
    private TextView tv_register; //电子钱包注册
    /**
     * True while the password is masked; the preview icon click flips this flag together with the
     * input type and the icon.
     */
    private boolean isSeePassword = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ew_login;
    }

    @Override
    public void initView() {
        mInstance = this;
        et_name = (EditText) findViewById(R.id.et_name);
        et_password = (EditText) findViewById(R.id.et_password);

        // One 15dp AbsoluteSizeSpan (true means the size is in dip) sizes both hints, and wrapping
        // in SpannedString passes setHint an immutable copy of the styled text.
        SpannableString ss = new SpannableString("请输入手机号码");
        //设置提示文字字体大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15,true);

        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_name.setHint(new SpannedString(ss));

        SpannableString ss1 = new SpannableString("请输入密码");
        ss1.setSpan(ass,0,ss1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_password.setHint(new SpannedString(ss1));

        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        TextView tv_version_name = (TextView) findViewById(R.id.tv_version_name);
        tv_version_name.setText("内测版本：" + AppUtils.getVersionName(this));
        tv_forget_password.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        tv_register.setOnClickListener(this);

        final ImageView img_ew_preview =  (ImageView) findViewById(R.id.img_ew_preview);
        img_ew_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TYPE_CLASS_TEXT alone drops the password variation so the characters show;
                // OR-ing TYPE_TEXT_VARIATION_PASSWORD back in masks them again.
                if (isSeePassword){
                    //去掉登录密码的隐藏
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT);
                    isSeePassword = false;
                    img_ew_preview.setImageResource(R.drawable.ew_pwd_preview);
                }else {
                    //隐藏登录密码
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isSeePassword = true;
                    img_ew_preview.setImageResource(R.drawable.ew_pwd_dispreview);
                }
            }
        });

        // Restores the phone number saved after the last successful login; with the empty default,
        // nothing is pre-filled on first use.
        String loginnameStr = (String) EWSharedPreferencesUtil.getData("loginname", "");
        if (!TextUtils.isEmpty(loginnameStr)) {
            et_name.setText(loginnameStr);
        }

    }



    /**
     * Joins each entry as key=value with & between entries, skipping null and empty-string values,
     * in the map's own iteration order. For example, entries a=1, b="", c=2 in that order give
     * "a=1&c=2" after the trailing & is cut at its last index. At least one non-empty value is
     * needed: with none, lastIndexOf returns -1 and substring throws.
     */
    public static String buildSignStr(Map<String, Object> params) {
        StringBuffer sbf = new StringBuffer();
        StringBuffer temp = new StringBuffer();
        for (Map.Entry<String, Object> pp : params.entrySet()) {
            String key = pp.getKey();
            Object value = pp.getValue();
            if (value == null || "".equals(value))
                continue;
            sbf.append(key+"="+value+"&");
            temp.append(key+"="+value+"&");
        }
        String signStr = temp.toString().substring(0, temp.toString().lastIndexOf("&"));
        return signStr;
    }

    @Override
    public void initData() {
        // Starts the update check; the log line only prints the JPush registration ID.
        getUpdataMessage();
        Log.e("bugtest", "initData: "+ JPushInterface.getRegistrationID(this) );
    }

    @Override
    public void onClickEvent(View v) {
        // The phone number is trimmed but the password is not, so spaces in the password are sent
        // as typed; either empty field stops with a toast before any request.
        if (v.getId() == R.id.btn_login) {
            String loginname = et_name.getText().toString().trim();
            String userPassword = et_password.getText().toString();

            if (loginname == null || loginname.equals("")) {
                Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            } else if (userPassword == null || userPassword.equals("")) {
                Toast.makeText(this, "请输入账户密码", Toast.LENGTH_SHORT).show();
                return;
            }
            userLogin(loginname, userPassword);
        }
        //忘记密码
        if (v.getId() == R.id.tv_forget_password) {
            startActivity(new Intent(this, ForgotPasswordSmsActivity.class));
        }
        //注册
        if (v.getId() == R.id.tv_register) {
            startActivity(new Intent(this, UserRegisterActivity.class));
        }
    }

    /**
     * Puts the logged-in user id and phone number, some fixed values, and empty strings for the
     * remaining keys into a flat string map. It serialises the map with fastjson and passes the
     * JSON text to EWalletManager.jumpEwallet; nothing comes back to this screen.
     */
    private void findUseridBySyssource(LoginInfo userInfo){
        Map<String , String> map = new HashMap<>();
        map.put("thirduid",  userInfo.getUserid());
        map.put("syssource","YKQG");
        map.put("mobilephone", userInfo.getMobilephone());
        map.put("ccbpayscheme","CCB_PAY_SCHEME");
        map.put("packagename","com.mellavan.mssclient");
        map.put("crmnumber", "");
        map.put("memcardnum", "");
        map.put("orgCode", "");
        map.put("preCertNo", "");
        map.put("preName", "");
        map.put("stnServiceType", "");
        map.put("thirdrcode", "");
        map.put("routePage", "");
        map.put("wxLaunchminiAppid", "WX_MINI_APP_ID");
        String stringmap = JSON.toJSONString(map);
        EWalletManager.getInstance().jumpEwallet(stringmap);
    }

    /**
     * Shows the loading dialog before posting, and both callbacks dismiss it first; the password
     * is sent as MD5Utils.md5 of the typed text.
     */
    public void userLogin(final String loginname, String userPassword) {
        showLoaddingDialog();
        final JSONObject jsonData = new JSONObject();
        jsonData.put("mobilephone", loginname);
        jsonData.put("password", MD5Utils.md5(userPassword));
        OkhttpManager.getInstance().postTranspositionEncryptNet(EW_Constant.REQUEST_USERLOGIN, jsonData, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException error) {
                dismissLoaddingDialog();
                Toast.makeText(EWalletLoginActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String json) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", json);
                BaseResultInfo jsonResponseBean = JsonUtil.parseJsonToBean(json, BaseResultInfo.class);
                if (jsonResponseBean != null) {
                    // Status 1 means success: the data field is first transposition-decrypted,
                    // then Base64-decoded into JSON text for LoginInfo. Any other status shows the
                    // server's own message.
                    if (jsonResponseBean.getStatus() == 1) {
                        //登录成功 //get the decrypted string
                        String data = TranspositionEncryptDecrypt.transpositionDecrypt(jsonResponseBean.getData());
                        //use Base64 decode the decrypted string to get String
                        byte[] decode = Base64.decode(data.getBytes(), Base64.DEFAULT);
                        LogUtil.getInstance().e("bugtest", "onSuccess: "+new String(decode));
                        LoginInfo loginInfoResultBean = JsonUtil.parseJsonToBean(new String(decode), LoginInfo.class);
                        if (loginInfoResultBean != null) {
                            // The phone number is saved only after LoginInfo parses, so a failed
                            // login keeps the previously saved name for the next launch.
                            EWSharedPreferencesUtil.putData("loginname", loginname);
                            findUseridBySyssource(loginInfoResultBean);
                        }else {
                            Toast.makeText(EWalletLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //登录失败 返回错误原因
                        Toast.makeText(EWalletLoginActivity.this, jsonResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A response that does not parse as BaseResultInfo gets the generic failure
                    // toast.
                    Toast.makeText(EWalletLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
            event.getRepeatCount();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads versionName for this package from the PackageManager, and returns null if the lookup
     * throws.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * onFailed is empty, so a failed request just means no dialog is shown.
     */
    private void getUpdataMessage() {
        OkhttpManager.getInstance().getNet(EW_Constant.DEBUG_UPDATE_URL, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String json) {
                Log.e("bugtest", "onSuccess: " + json);
                UpdateDialogInfo updateDialogInfo = JsonUtil.parseJsonToBean(json, UpdateDialogInfo.class);
                if (updateDialogInfo != null) {
                    int versionCode = AppUtils.getVersionCode(EWalletLoginActivity.this);
                    // Integer.parseInt throws on a non-numeric code string. For example, with
                    // installed code 12, a server code "13" and isdisplay "0" show the dialog,
                    // while "12" does not.
                    int newVersionCode = Integer.parseInt(updateDialogInfo.getAndroidVersionCode());
                    if (newVersionCode > versionCode) {
                        if (updateDialogInfo.getIsdisplay().equals("0")){
                            showForceUpdateDialog(updateDialogInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException error) {

            }
        });
    }

    /**
     * isforce is parsed to an int for the update type, the other fields pass straight into
     * WsbDialog's chained setters, and getWsbDialog ends the chain.
     */
    public void showForceUpdateDialog(UpdateDialogInfo updateDialogInfo) {
        new WsbDialog(this, R.style.dialog)
                .setUpdateTitle(updateDialogInfo.getTitle())
                .setUpdateCode(updateDialogInfo.getAndroidVersionName())
                .setUpdateContent(updateDialogInfo.getMessage())
                .setUpdateType(Integer.parseInt(updateDialogInfo.getIsforce()))
                .setUpdateUrl(updateDialogInfo.getAndroidDownloadUrl())
                .setUpdateBtnCancelText(updateDialogInfo.getCancelName())
                .setUpdateBtnFixText(updateDialogInfo.getContentName())
                .getWsbDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The checks run on a new thread, so the toast is posted back with runOnUiThread; every
        // call uses the application context rather than the stopping activity.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 检测应用是否已被切换到后台
                boolean activity = AntiHijackingUtil.checkActivity(EWalletLoginActivity.this.getApplicationContext());
                boolean isAppRunningForeground = AntiHijackingUtil.isHome(EWalletLoginActivity.this.getApplicationContext());
                boolean isReflectScreen = AntiHijackingUtil.isReflectScreen(EWalletLoginActivity.this.getApplicationContext());
                // Any one check being true counts as the app still being in front; the toast
                // appears only when all three are false.
                if (activity || isAppRunningForeground || isReflectScreen) {
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EWalletLoginActivity.this.getApplicationContext(), "温馨提示：一键加油已经切换到了后台", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
}
