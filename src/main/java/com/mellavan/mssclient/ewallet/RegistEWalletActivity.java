/*
 * Runs the wallet-opening screen: it collects a real name, certificate number, a 6-digit payment
 * password typed twice, a province and agreement consent, then drives a chain of network calls.
 * Tapping the province row fetches the province list and shows a picker whose choice is stored in
 * selectProvinceInfo, which later requests read. Submitting validates the inputs in order and then
 * runs three calls in sequence: certificate check, open account, and saveCsrsmy. Each later call
 * starts only from the previous callback. The last call stores the csrSmy and unionid in
 * preferences, posts EventMessage(10001), sets EW_Constant.isOpened, and replaces this screen with
 * ArriveStationAddOilActivity.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AlreadyOpenEwalletInfo;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.OpenEWalletInfo;
import com.mellavan.mssclient.bean.ProvinceInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.bean.SaveCsrsmyResult;
import com.mellavan.mssclient.bean.newbean.OpenEwalletbackInfo;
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
import com.mellavan.mssclient.utils.SystemUtil;
import com.mellavan.mssclient.utils.TransInformation;
import com.mellavan.mssclient.utils.VerifyPassword;
import com.mellavan.mssclient.view.widget.PromptDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class RegistEWalletActivity extends MyBaseActivity {


    /**
     * Nothing in this class assigns selectPosition after it is declared, so certType and certtype
     * are always sent as 1, the index of the second entry here.
     */
    private String[] idType = {"身份证", "军官证", "护照"};
    private int selectPosition = 1;//默认选中军官证

    /**
     * Shows only the success prompt after the open-account call; the loading spinner comes from
     * showLoaddingDialog and dismissLoaddingDialog.
     */
    private PromptDialog promptDialog;

    private TextView tv_phone;
    private Button btn_opening_ew;
    private EditText et_input_pwd;
    /**
     * Static handle to the live screen, set in initView and cleared in onDestroy; several
     * validation toasts use it as their Context.
     */
    public static RegistEWalletActivity instance;

    private EditText et_input_confirm_pwd;
    private EditText et_id_number;
    private EditText et_name;
    private TextView tv_province;
    private CheckBox cb_box;

    //选择的服务器省份
    private ProvinceInfo selectProvinceInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_opending_ewallet;
    }

    @Override
    public void initView() {
        // Set first so the toasts in onClickEvent have a Context.
        instance = this;
        setTitleName("开通石化钱包");


        promptDialog = new PromptDialog(RegistEWalletActivity.this);
        // The dialog accepts touches, has corner radius 3 and a loading duration of 3000.
        promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(3000);

        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_province = (TextView) findViewById(R.id.tv_province);
        btn_opening_ew = (Button) findViewById(R.id.btn_opening_ew);
        et_input_pwd = (EditText) findViewById(R.id.et_input_pwd);
        et_input_confirm_pwd = (EditText) findViewById(R.id.et_input_confirm_pwd);
        et_id_number = (EditText) findViewById(R.id.et_id_number);
        et_name = (EditText) findViewById(R.id.et_name);
        cb_box = (CheckBox) findViewById(R.id.cb_box);
        // Blocks the listed special characters in the name field as they are typed or pasted.
        setEditTextInhibitInputSpeChat(et_name);
        et_id_number.setTransformationMethod(new TransInformation());

        // The row toggles the agreement checkbox, while the text opens the agreement page.
        findViewById(R.id.llo_agree_xieyi).setOnClickListener(this);
        findViewById(R.id.tv_agree_xieyi).setOnClickListener(this);
        findViewById(R.id.llo_province).setOnClickListener(this);
        btn_opening_ew.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // Reads the stored phone number with an empty default, for display only; the open request
        // takes its number from EW_Constant.getMobilePhone() instead.
        String mobilePhone = (String) EWSharedPreferencesUtil.getData("mobilephone", "");
        tv_phone.setText(mobilePhone);
    }

    @Override
    public void onClickEvent(View v) {
        // The title-bar back button closes the screen.
        if (v.getId() == R.id.layout_titlebar_left) {
            finish();
        } else if (v.getId() == R.id.btn_opening_ew) {
            // Removes every space, not just the outer ones, so " Li  Ming " becomes "LiMing".
            String name = et_name.getText().toString().trim().replace(" ", "");
            String certNo = et_id_number.getText().toString().trim();
            String password = et_input_pwd.getText().toString().trim();
            String confirmPassword = et_input_confirm_pwd.getText().toString().trim();
            // The checks run in a fixed order, and the first one that fails shows its toast and
            // returns. No request is made until all of them pass.
            if (selectProvinceInfo == null) {
                Toast.makeText(instance, "请选择省份", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(RegistEWalletActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(certNo)) {
                Toast.makeText(RegistEWalletActivity.this, "请输入证件号码", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only the length is checked here, so "12345" fails and "abcdef" passes this step;
            // other password rules come from VerifyPassword.
            if (TextUtils.isEmpty(password) || password.length() != 6) {
                Toast.makeText(instance, "请输入6位数字支付密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The confirmation is only checked for being non-empty here; it is compared with the
            // password after the VerifyPassword step.
            if (TextUtils.isEmpty(confirmPassword)) {
                Toast.makeText(instance, "请再次输入6位数字支付密码", Toast.LENGTH_SHORT).show();
                return;
            }

            // A non-empty return value is the error message to show; empty means the password
            // passed.
            String errorStr = VerifyPassword.simpleVerifyPassword(password);
            if (!TextUtils.isEmpty(errorStr)) {
                Toast.makeText(RegistEWalletActivity.this, "" + errorStr, Toast.LENGTH_SHORT).show();
                return;
            }

            if (!password.equals(confirmPassword)) {
                Toast.makeText(instance, "两次密码输入不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                return;
            }

            // The checkbox state is set by the llo_agree_xieyi toggle below.
            if (!cb_box.isChecked()) {
                Toast.makeText(RegistEWalletActivity.this, "请阅读并同意协议", Toast.LENGTH_SHORT).show();
                return;
            }

            // The password stays plain in this bean; it is MD5-hashed only when requestOpenEWallet
            // builds its body.
            OpenEWalletInfo openEWalletInfo = new OpenEWalletInfo();
            openEWalletInfo.setName(name);//真实姓名
            openEWalletInfo.setMobilePhone(EW_Constant.getMobilePhone());//手机号
            openEWalletInfo.setSelectCertCode(selectPosition);//证件类型（暂时默认军人证）
            openEWalletInfo.setCertNo(certNo);//证件号码
            openEWalletInfo.setDeviceId(DeviceUtils.getUniqueDeviceId());//设备号
            openEWalletInfo.setSysUserCode(EW_Constant.getSysUserCode());//系统用户码
            openEWalletInfo.setPassword(password);//密码
            // The province's orgCode becomes the attribution org. The already-opened path in
            // requestOpenEWallet may overwrite it before saveCsrsmy sends it.
            openEWalletInfo.setAttributionorgcode(selectProvinceInfo.getOrgCode());

            //审核
            safvCertCheck(openEWalletInfo);

        } else if (v.getId() == R.id.llo_agree_xieyi) {
            // Flips the checked state and swaps the background drawable so the icon matches the
            // new state.
            if (cb_box.isChecked()) {
                cb_box.setChecked(false);
                cb_box.setBackgroundResource(R.drawable.ew_icon_open_normal);
            } else {
                cb_box.setChecked(true);
                cb_box.setBackgroundResource(R.drawable.ew_order_selected);
            }
        } else if (v.getId() == R.id.tv_agree_xieyi) {
            Intent intent4 = new Intent(RegistEWalletActivity.this, RegistUserAgreementActivity.class);
            // The agreement screen receives the page address and title as extras.
            intent4.putExtra("url", "https://storage.example/mobile/mobile/YiJianJiaYouQuanGuo/YiJianJiaYouQuanGuoProduct/userArguement/walletServeProtocol.html");

            intent4.putExtra("title", "《用户服务协议书》");
            startActivity(intent4);
        } else if (v.getId() == R.id.llo_province) {
            // The province list is fetched again on every tap; no list is cached.
            regRegion();
        }

    }


    /**
     * 禁止Edittext输入特殊字符
     *
     * @param editText
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        // If any character in the inserted text matches the set, the filter returns "" and the
        // whole insertion is dropped. For example, pasting "Li#" inserts nothing. Returning null
        // keeps the input as typed.
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                // The pattern is compiled again on every filter call.
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters already on the view with this one.
        editText.setFilters(new InputFilter[]{filter});
    }


    ///省份列表获取
    private void regRegion() {
        // Both callbacks dismiss the spinner before doing anything else.
        showLoaddingDialog();
        JSONObject data = new JSONObject();

        JSONObject params = new JSONObject();
        // The request body is {"data":{}}, an empty data object under the "data" key.
        params.put("data", data);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_REG_REGION, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(RegistEWalletActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", "onSuccess: " + response);
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    // "0000" is the success code here and in the other requests built the same
                    // way.
                    if (requestResultInfo.getCode().equals("0000")) {
                        List<ProvinceInfo> list = JsonUtil.parseJsonToList(requestResultInfo.getData(), new TypeToken<List<ProvinceInfo>>() {
                        }.getType());
                        // A null or empty list shows no picker and no message.
                        if (list != null && list.size() > 0) {
                            onOptionPicker(list);
                        }
                    } else {
                        Toast.makeText(RegistEWalletActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegistEWalletActivity.this, "获取省份失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void onOptionPicker(List<ProvinceInfo> list) {
        // The list entries are shown using the picker's own rendering of ProvinceInfo.
        final SinglePicker<ProvinceInfo> picker = new SinglePicker(RegistEWalletActivity.this, list);
        picker.setCanceledOnTouchOutside(true);
        picker.setDividerRatio(1f);
        picker.setDividerColor(0xFFE4E4E4);
        picker.setTopLineColor(0xFFE4E4E4);
        // The wheel starts on the first province, but nothing is stored until the user confirms a
        // pick.
        picker.setSelectedIndex(0);
        picker.setTitleText("选择省份");
        picker.setTitleTextSize(16);
        picker.setTextColor(0xFFFF0000);
        picker.setOffset(3);
        picker.setCycleDisable(true);
        picker.setLineSpaceMultiplier(3.0f);
        picker.setTextSize(16);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<ProvinceInfo>() {
            @Override
            public void onItemPicked(int index, ProvinceInfo item) {
                // This is the only assignment of selectProvinceInfo, so submitting stays blocked
                // until a province is picked here.
                selectProvinceInfo = item;
                tv_province.setText(item.toString());
                LogUtil.getInstance().e("bugtest", "onItemPicked: " + item.toString());
            }
        });
        picker.show();
        // The button colours are set after show().
        picker.getCancelButton().setTextColor(0xFF333333);
        picker.getSubmitButton().setTextColor(0xFF333333);
    }


    /**
     * 实名认证
     *
     * @param openEWalletInfo
     */
    private void safvCertCheck(OpenEWalletInfo openEWalletInfo) {
        // On the success path the spinner stays visible through the hand-off; requestOpenEWallet's
        // callbacks dismiss it.
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        data.put("userName", openEWalletInfo.getName());
        data.put("certNo", openEWalletInfo.getCertNo());
        // The customer ID comes from EW_Constant.getUserId().
        data.put("customerID", EW_Constant.getUserId());

        JSONObject params = new JSONObject();
        params.put("data", data);

        OkhttpManager.getInstance().
                postNetWholeCountry(EW_Constant.REQUEST_SAFV_CERTCHECK, params, new OkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        dismissLoaddingDialog();
                        Toast.makeText(RegistEWalletActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.getInstance().e("bugtest", "onSuccess: " + response);
                        RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                        if (requestResultInfo != null) {
                            if (requestResultInfo.getCode().equals("0000")) {
                                // Chains straight to the open-account request with the same bean,
                                // without dismissing the spinner.
                                requestOpenEWallet(openEWalletInfo);
                            } else {
                                dismissLoaddingDialog();
                                Toast.makeText(RegistEWalletActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            dismissLoaddingDialog();
                            Toast.makeText(RegistEWalletActivity.this, "实名认证失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    private void requestOpenEWallet(OpenEWalletInfo openEWalletInfo) {
        JSONObject data = new JSONObject();
        // Merchant and org codes are read from selectProvinceInfo directly rather than from the
        // bean.
        data.put("mchCode", selectProvinceInfo.getMchCode());
        data.put("orgCode", selectProvinceInfo.getOrgCode());
        data.put("sysUserCode", EW_Constant.getUserId());
        data.put("name", openEWalletInfo.getName());
        data.put("mobilePhone", openEWalletInfo.getMobilePhone());
        data.put("certType", openEWalletInfo.getSelectCertCode());
        data.put("certNo", openEWalletInfo.getCertNo());
        data.put("deviceId", openEWalletInfo.getDeviceId());
        data.put("appId", EW_Constant.APP_ID);

        JSONObject pwdData = new JSONObject();
        // The MD5 digest of the password is nested under "pwdData" as {"password": md5}.
        pwdData.put("password", MD5Utils.md5(openEWalletInfo.getPassword()));
        data.put("pwdData", pwdData);
        //加入设备信息
        data.put("deviceInfo", SystemUtil.getIPAddress(this) + "," + SystemUtil.getDeviceBrand() + "," + SystemUtil.getSystemModel()
                + "," + SystemUtil.getSystemVersion() + "," + "android");

        JSONObject params = new JSONObject();
        params.put("data", data);

        OkhttpManager.getInstance().
                postNetWholeCountry(EW_Constant.REQUEST_OPEN_ACCOUNT, params,
                        new OkhttpManager.ResultCallback() {
                            @Override
                            public void onFailed(Request request, IOException e) {
                                dismissLoaddingDialog();
                                LogUtil.getInstance().e("okhttp", "onFailed: " + e.toString());
                                // This failure branch treats an exception message that contains
                                // "csrSmy" as a JSON body for an existing account. The code stores
                                // that csrSmy and takes the returned orgCode when it is non-empty.
                                // It then continues to saveCsrsmy just as the success path does.
                                // If parsing yields null, nothing is shown.
                                if (e.toString().contains("csrSmy")) {
                                    AlreadyOpenEwalletInfo alreadyOpenEwalletInfo = JsonUtil.parseJsonToBean(e.toString(), AlreadyOpenEwalletInfo.class);
                                    if (alreadyOpenEwalletInfo != null) {
                                        EWSharedPreferencesUtil.putData("csrSmy", alreadyOpenEwalletInfo.getCsrSmy());
                                        if (!TextUtils.isEmpty(alreadyOpenEwalletInfo.getOrgCode())) {
                                            openEWalletInfo.setAttributionorgcode(alreadyOpenEwalletInfo.getOrgCode());
                                        }
                                        saveCsrsmy(openEWalletInfo, alreadyOpenEwalletInfo.getCsrSmy());
                                        Toast.makeText(RegistEWalletActivity.this, alreadyOpenEwalletInfo.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                } else
                                    Toast.makeText(RegistEWalletActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(String response) {
                                //解密
                                LogUtil.getInstance().e("bugtest11", "onSuccess: " + response);
                                // Ends the spinner started in safvCertCheck.
                                dismissLoaddingDialog();
                                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                                if (requestResultInfo == null) {
                                    Toast.makeText(RegistEWalletActivity.this, "开通失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (requestResultInfo.getCode().equals("0000")) {
                                    promptDialog.showSuccess("开通成功");


                                    // The data field is decrypted with the sysKey from the same
                                    // response before it is parsed as OpenEwalletbackInfo.
                                    String data = DecryptEncryptUtil.decrypt(requestResultInfo.getSysKey(), requestResultInfo.getData());
                                    LogUtil.getInstance().e("bugtest11", data);
                                    OpenEwalletbackInfo openEwalletbackInfo = JsonUtil.parseJsonToBean(data, OpenEwalletbackInfo.class);
                                    if (openEwalletbackInfo != null) {
                                        // The csrSmy is written here and written again by
                                        // saveCsrsmy if that call returns retCode 1.
                                        EWSharedPreferencesUtil.putData("csrSmy", openEwalletbackInfo.getCsrSmy());
                                        saveCsrsmy(openEWalletInfo, openEwalletbackInfo.getCsrSmy());
                                    }
                                } else {
                                    Toast.makeText(RegistEWalletActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }


    private void realName(OpenEWalletInfo openEWalletInfo, String csrSmy) {
        JSONObject data = new JSONObject();
        data.put("userid", EW_Constant.getUnionid());
        data.put("csrSmy", csrSmy);
        data.put("name", openEWalletInfo.getName());
        data.put("certnum", openEWalletInfo.getCertNo());
        data.put("certtype", openEWalletInfo.getSelectCertCode() + "");

        LogUtil.getInstance().e("bugtest11", data.toJSONString());
        OkhttpManager.getInstance().postTranspositionEncryptNet(EW_Constant.REQUEST_REALNAME, data, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(RegistEWalletActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("bugtest11", response);

            }
        });
    }


    /**
     * 保存csrsmy
     *
     * @param openEWalletInfo
     * @param csrSmy
     */
    private void saveCsrsmy(OpenEWalletInfo openEWalletInfo, String csrSmy) {
        // These keys are lowercase, unlike the open-account body. CalcSignUtils turns the map into
        // the signed JSON, which is then posted without encryption.
        Map<String, String> signMap = new HashMap<>();

        signMap.put("csrsmy", csrSmy);
        signMap.put("name", openEWalletInfo.getName());
        signMap.put("certnum", openEWalletInfo.getCertNo());
        signMap.put("certtype", openEWalletInfo.getSelectCertCode() + "");
        signMap.put("attributionorgcode", openEWalletInfo.getAttributionorgcode());
        signMap.put("systhirduid", EW_Constant.getSysthirduid());//由IT给出的第三方标识
        signMap.put("syssource", EW_Constant.getSysSource());//第三方渠道  如：官网：guanwang

        JSONObject sign = CalcSignUtils.calcSign(signMap);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_SAVECSRSMY, sign, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(RegistEWalletActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                SaveCsrsmyResult saveCsrsmyResult = JsonUtil.parseJsonToBean(response, SaveCsrsmyResult.class);
                if (saveCsrsmyResult != null) {
                    // retCode 1 marks success for this call, not the "0000" code the other
                    // requests use.
                    if (saveCsrsmyResult.getRetCode() == 1) {
                        EWSharedPreferencesUtil.putData("csrSmy", csrSmy);
                        // The unionid is stored only when it is non-empty, so an empty value keeps
                        // any earlier stored unionid.
                        if (!TextUtils.isEmpty(saveCsrsmyResult.getData().getUnionid())) {
                            EWSharedPreferencesUtil.putData("unionid", saveCsrsmyResult.getData().getUnionid());
                        }
                        // Notifies subscribers with event code 10001 and sets the static isOpened
                        // flag before leaving.
                        EventBus.getDefault().post(new EventMessage(10001));
                        EW_Constant.isOpened = true;

                        // finish() comes before starting the next screen, so going back does not
                        // return to this form.
                        finish();
                        startActivity(new Intent(RegistEWalletActivity.this, ArriveStationAddOilActivity.class));
                    } else {
                        // A response that parses but has another retCode shows the server message;
                        // a null parse shows nothing and is only logged.
                        Toast.makeText(RegistEWalletActivity.this, saveCsrsmyResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                LogUtil.getInstance().e("bugtest11", response);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points here, so a newer instance is not
        // cleared by an older one's destroy.
        if (instance == this) {
            instance = null;
        }
    }

}
