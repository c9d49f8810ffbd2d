/*
 * Runs the identity step of opening a wallet: the user enters a name, a certificate number, an
 * optional recommendation code and a province, and the activity chains server calls to decide
 * where to go next. Provinces come from regRegion and are either preselected, from the device
 * location or from the stored org code, or chosen in a SinglePicker. Submitting validates the
 * form, fills openEWalletInfo, then calls safvCertCheck and then checkCert. checkCert's decrypted
 * CheckCertInfo leads to one of three paths: binding through saveCsrsmy, a verification dialog, or
 * findParamData. findParamData decides whether camera-based RPSDK face verification runs before
 * jumpRegisterPage, and jumpRegisterPage checks any recommendation code with verifyRcode before it
 * opens the registration screen. openEWalletInfo, selectProvinceInfo, cityName and provinceInfos
 * are shared by these callbacks, so submit must build openEWalletInfo before any chained request
 * reads it.
 */
package com.mellavan.mssclient.ewallet;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AliTokenInfo;
import com.mellavan.mssclient.bean.CacheUserPayInfo;
import com.mellavan.mssclient.bean.CheckCertInfo;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.OpenEWalletInfo;
import com.mellavan.mssclient.bean.ProvinceInfo;
import com.mellavan.mssclient.bean.ReplacDeviceInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.bean.SaveCsrsmyResult;
import com.mellavan.mssclient.bean.VerifyRcodeResult;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.CalcSignUtils;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LocationUtils;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.TransInformation;
import com.mellavan.mssclient.utils.Utils;
import com.mellavan.mssclient.view.EWMessageInvoiceDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class IDCertActivity extends MyBaseActivity {

    /**
     * Set to the latest instance in initView and used as the Context for the toasts and intents in
     * every callback, and for the finishing check in showAccountOpenedDialog.
     */
    public static IDCertActivity mInstance;

    /**
     * Province list from the last successful regRegion reply; while it is null or empty, a tap on
     * the province field fetches it again before the picker can open.
     */
    private List<ProvinceInfo> provinceInfos;

    private TextView tv_province;
    private Button btn_idcert;
    private EditText et_id_number, et_name, et_recommendation_code;
    private CheckBox cb_box;
    private LinearLayout llo_agree_xieyi;
    private TextView tv_agree_xieyi;
    private RelativeLayout lay_idcert_bg;

    /**
     * Passed into openEWalletInfo as the certificate type code and sent as certtype by saveCsrsmy;
     * nothing here changes it, so the value sent is always 1.
     */
    private int selectPosition = 1;
    /**
     * Province used by submit and findParamData; it stays null until regRegion matches one, the
     * picker opens or the user picks one, and submit refuses to go on while it is null.
     */
    private ProvinceInfo selectProvinceInfo;

    /**
     * Built on each submit and read by every later request and by jumpRegisterPage, so none of
     * those steps may run before a submit has passed validation.
     */
    private OpenEWalletInfo openEWalletInfo;

    /**
     * Holds the located address with 省 and 市 removed until a province matches, then the chosen
     * province name; onOptionPicker uses it to preselect a row.
     */
    private String cityName;
    private RxPermissions rxPermissions;

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_cert;
    }

    @Override
    public void initView() {
        // Must be set before any request callback runs, since the callbacks use mInstance rather
        // than this for toasts and intents.
        mInstance = this;
        setTitleName("开通石化钱包");

         rxPermissions = new RxPermissions(this);

        tv_province = findViewById(R.id.tv_province);
        et_id_number = findViewById(R.id.et_id_number);
        et_name = findViewById(R.id.et_name);
        et_recommendation_code = findViewById(R.id.et_recommendation_code);
        cb_box = findViewById(R.id.cb_box);
        tv_agree_xieyi = findViewById(R.id.tv_agree_xieyi);
        btn_idcert = findViewById(R.id.btn_idcert);
        llo_agree_xieyi = findViewById(R.id.llo_agree_xieyi);
        lay_idcert_bg = findViewById(R.id.lay_idcert_bg);

        tv_province.setOnClickListener(this);
        btn_idcert.setOnClickListener(this);
        tv_agree_xieyi.setOnClickListener(this);
        llo_agree_xieyi.setOnClickListener(this);

        // Only the certificate field gets the special-character and emoji filters; the name and
        // code fields accept any input.
        setEditTextInhibitInputSpeChat(et_id_number);

        et_id_number.setTransformationMethod(new TransInformation());

        // Prefill values come from EW_Constant; each field is set only when its value is
        // non-empty, so otherwise the layout's own text or hint stays.
        String preCertNo = EW_Constant.getPreCertNo();
        String preName = EW_Constant.getPreName();
        String thirdRcode = EW_Constant.getThirdRcode();

        if (!TextUtils.isEmpty(preCertNo))
            et_id_number.setText(preCertNo);
        if (!TextUtils.isEmpty(preName))
            et_name.setText(preName);

        if (!TextUtils.isEmpty(thirdRcode))
            et_recommendation_code.setText(thirdRcode);
    }

    @Override
    public void initData() {

        // The background box is sized from the display height less Utils.dp2px(this, 50): that
        // value h becomes the width and h * 400 / 667 the height. For a 1920 px display where
        // dp2px returns 150, h is 1770, the width 1770 and the height 707400 / 667 = 1060 after
        // integer division.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int h = wm.getDefaultDisplay().getHeight() - Utils.dp2px(this, 50);

        // The cast requires lay_idcert_bg to be a child of a RelativeLayout, otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lay_idcert_bg.getLayoutParams();
        layoutParams.width = h;
        layoutParams.height = h * 400 / 667;
        lay_idcert_bg.setLayoutParams(layoutParams);

        // Without a stored org code the province is matched by name from the device location, so
        // regRegion runs only once the location callback fires; with a stored code regRegion runs
        // at once and matches by org code.
        if (TextUtils.isEmpty(EW_Constant.getOrgCode())) {
            LocationUtils.getInstance().getLocation(this, new LocationUtils.LocationIft() {
                @Override
                public void getLocation(double latitude, double longitude, String address) {
                    cityName = address;
                    // Removes every 省 and 市 so the address can be found inside a province name;
                    // for example 广东省 becomes 广东.
                    cityName = cityName.replace("省", "").replace("市", "");
                    regRegion(false);
                    LogUtil.getInstance().e("bugtest", "getLocation: " + address);
                }
            });
        } else {
            regRegion(false);
        }
    }

    /**
     * Builds a filter that drops each character getIsEmoji flags and shows a toast for it. After
     * each flagged character it also skips the next one, treating the two as one surrogate pair.
     */
    public InputFilter getInputFilterProhibitEmoji() {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                /*
                 * source 新输入的字符串
                 * dest 输入之前文本框内容
                 * */

                //新输入的字符
                StringBuffer stringBuffer = new StringBuffer();
                // For a source of a followed by a two-char emoji, with start 0 and end 3, index 1
                // is flagged and i jumps past index 2. The buffer ends as a, and since its length
                // 1 differs from 3, plain a replaces the inserted text.
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    // 判断是否为表情 并做处理
                    if (!getIsEmoji(codePoint)) {
                        //如果不是表情将字符添加到StringBuffer后面
                        stringBuffer.append(codePoint);
                    } else {
                        Toast.makeText(IDCertActivity.this, "不能输入表情字符", Toast.LENGTH_SHORT).show();
                        //表情占两个字符长度，要i再+1
                        i++;
                    }
                }

                // A Spanned source with nothing removed gets a SpannableString back so its spans
                // are carried over. Otherwise the plain filtered text is returned.
                if (source instanceof Spanned && stringBuffer.length() == end - start) {
                    SpannableString spannableString = new SpannableString(stringBuffer);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, spannableString, 0);
                    return spannableString;
                } else {
                    return stringBuffer;
                }
            }
        };
        return filter;
    }

    /**
     * Installs two filters on the field: the first rejects any insertion that contains one of the
     * listed ASCII or full-width punctuation marks, and the second removes emoji. setFilters
     * replaces any filters the field already had.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // A single match rejects the whole inserted text by returning an empty string, so
                // pasting ab#c inserts nothing; returning null keeps the input as typed.
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";//要过滤的
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find())
                    return "";
                else
                    return null;
            }
        };

        // Filters run in array order, so the special-character check sees the raw input before
        // emoji are stripped.
        editText.setFilters(new InputFilter[]{filter, getInputFilterProhibitEmoji()});
    }


    @Override
    public void onClickEvent(View v) {
        // With no cached province list the tap fetches it, and regRegion(true) opens the picker
        // when the list arrives; otherwise the picker opens directly.
        if (v.getId() == R.id.tv_province) {// 地区
            if (provinceInfos == null || provinceInfos.size() == 0) {
                regRegion(true);
            } else {
                onOptionPicker(provinceInfos);
            }
        } else if (v.getId() == R.id.btn_idcert) {// 提交
            // The checks run in the order name, certificate number, province, agreement; the first
            // failure shows its toast and ends the submit.
            String name = et_name.getText().toString().trim();
            String id_number = et_id_number.getText().toString().trim();
            String recommendationCode = et_recommendation_code.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(id_number)) {
                Toast.makeText(this, "请输入证件号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectProvinceInfo == null) {
                Toast.makeText(mInstance, "请选择省份", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!cb_box.isChecked()) {
                Toast.makeText(this, "请阅读并同意协议", Toast.LENGTH_SHORT).show();
                return;
            }

            openEWalletInfo = new OpenEWalletInfo();
            // Every ASCII period in the name becomes the middle dot · before the name is stored
            // and sent.
            name = name.replace(".", "·");
            openEWalletInfo.setName(name);
            openEWalletInfo.setMobilePhone(EW_Constant.getMobilePhone());
            openEWalletInfo.setSelectCertCode(selectPosition);
            openEWalletInfo.setCertNo(id_number);
            openEWalletInfo.setDeviceId(DeviceUtils.getUniqueDeviceId());
            openEWalletInfo.setSysUserCode(EW_Constant.getSysUserCode());
            openEWalletInfo.setMchCode(selectProvinceInfo.getMchCode());
            openEWalletInfo.setAttributionorgcode(selectProvinceInfo.getOrgCode());
            // rCode is set only for a non-empty code, so jumpRegisterPage later skips verifyRcode
            // when the field was blank.
            if (!TextUtils.isEmpty(recommendationCode))
                openEWalletInfo.setrCode(recommendationCode);
            // The code, or an empty string, travels down the chain so that checkCert can put it on
            // CheckCertInfo for the message in showAccountOpenedDialog.
            if (!TextUtils.isEmpty(recommendationCode)){
                safvCertCheck(recommendationCode);
            }else{
                safvCertCheck("");
            }
        } else if (v.getId() == R.id.tv_agree_xieyi) {
            // Opens the service agreement in RegistUserAgreementActivity, with its url and title
            // passed as extras.
            Intent intent = new Intent(this, RegistUserAgreementActivity.class);
            intent.putExtra("url", "https://agreements.example/wallet/userArguement/walletServeProtocol.html");
            intent.putExtra("title", "《用户服务协议书》");
            startActivity(intent);
        } else if (v.getId() == R.id.llo_agree_xieyi) {
            // The row toggles the checkbox itself and swaps its background; that checked state is
            // what submit's agreement check reads.
            if (cb_box.isChecked()) {
                cb_box.setChecked(false);
                cb_box.setBackgroundResource(R.drawable.ew_icon_open_normal);
            } else {
                cb_box.setChecked(true);
                cb_box.setBackgroundResource(R.drawable.ew_order_selected);
            }
        }
    }

    /**
     * Fetches the province list using an empty data object. With isShowPicker true, the loading
     * dialog shows and the picker opens on success. With false, the reply only preselects a
     * province without any prompt.
     */
    private void regRegion(boolean isShowPicker) {
        if (isShowPicker)
            showLoaddingDialog();
        JSONObject data = new JSONObject();
        JSONObject param_json = new JSONObject();
        param_json.put("data", data);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_REG_REGION, param_json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(mInstance, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", "onSuccess: " + result);
                RequestResultInfo resultInfo = JsonUtil.parseJsonToBean(result, RequestResultInfo.class);
                if (resultInfo != null) {
                    // Only code 0000 counts as success; any other code shows the server message
                    // and leaves provinceInfos unchanged.
                    if (resultInfo.getCode().equals("0000")) {
                        String jsonStr = resultInfo.getData();
                        provinceInfos = (List<ProvinceInfo>) JsonUtil.parseJsonToList(jsonStr, new TypeToken<List<ProvinceInfo>>() {
                        }.getType());
                        if (provinceInfos != null) {
                            // An empty list or a failed parse leaves the province unselected and
                            // shows no message.
                            if (provinceInfos.size() > 0) {
                                if (isShowPicker) {
                                    onOptionPicker(provinceInfos);
                                } else {
                                    // Without an org code, the first province whose name contains
                                    // the located cityName is selected; with one, the first whose
                                    // org code contains it. The match is shown in the field and
                                    // becomes selectProvinceInfo. If nothing matches, the user has
                                    // to pick.
                                    if (TextUtils.isEmpty(EW_Constant.getOrgCode())) {
                                        for (int i = 0; i < provinceInfos.size(); i++) {
                                            if (provinceInfos.get(i).getOrgName().contains(cityName)) {
                                                selectProvinceInfo = provinceInfos.get(i);
                                                cityName = selectProvinceInfo.getOrgName();
                                                tv_province.setText(selectProvinceInfo.getOrgName());
                                                tv_province.setTextColor(0xff333333);
                                                break;
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < provinceInfos.size(); i++) {
                                            if (provinceInfos.get(i).getOrgCode().contains(EW_Constant.getOrgCode())) {
                                                selectProvinceInfo = provinceInfos.get(i);
                                                cityName = selectProvinceInfo.getOrgName();
                                                tv_province.setText(selectProvinceInfo.getOrgName());
                                                tv_province.setTextColor(0xff333333);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(mInstance, resultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mInstance, "获取省份失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Callers pass only a non-empty list, which the get(0) below needs. Opening the picker already
     * sets selectProvinceInfo to the preselected row, even if the user cancels, while tv_province
     * keeps its old text.
     */
    public void onOptionPicker(List<ProvinceInfo> provinceInfos) {
        SinglePicker<ProvinceInfo> picker = new SinglePicker<ProvinceInfo>(this, provinceInfos);
        // The first province whose name contains cityName is preselected. If none contains it, the
        // picker keeps its default index and selectProvinceInfo keeps its earlier value.
        if (!TextUtils.isEmpty(cityName)) {
            for (int i = 0; i < provinceInfos.size(); i++) {
                if (provinceInfos.get(i).getOrgName().contains(cityName)) {
                    picker.setSelectedIndex(i);
                    selectProvinceInfo = provinceInfos.get(i);
                    cityName = selectProvinceInfo.getOrgName();
                    break;
                }
            }
        } else {
            picker.setSelectedIndex(0);
            selectProvinceInfo = provinceInfos.get(0);
            cityName = selectProvinceInfo.getOrgName();
        }
        picker.setCanceledOnTouchOutside(true);
        picker.setDividerRatio(1.0F);
        picker.setDividerColor(0xffe4e4e4);
        picker.setTopLineColor(0xffe4e4e4);
        picker.setTitleText("选择省份");
        picker.setTitleTextSize(16);
        picker.setTextColor(0xffff0000);
        picker.setOffset(3);//显示几个item
        picker.setCycleDisable(true);
        picker.setLineSpaceMultiplier(3);//行间距
        picker.setTextSize(16);

        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<ProvinceInfo>() {
            @Override
            public void onItemPicked(int index, ProvinceInfo item) {
                // Confirming a row updates the selection, the field text and cityName, so the next
                // opening of the picker preselects the same row.
                selectProvinceInfo = item;
                tv_province.setText(selectProvinceInfo.getOrgName());
                tv_province.setTextColor(0xff333333);
                cityName = selectProvinceInfo.getOrgName();
            }
        });
        picker.show();
        picker.getCancelButton().setTextColor(0xff333333);
        picker.getSubmitButton().setTextColor(0xff333333);
    }


    /**
     * 校验姓名与证件号
     */
    private void safvCertCheck(String rCode) {
        // The loading dialog opened here stays up through checkCert; it closes when this request
        // fails or is refused, or when checkCert's reply arrives.
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        // Name and number are read from openEWalletInfo, so submit must have built it; customerID
        // is the stored user id.
        data.put("userName", openEWalletInfo.getName());
        data.put("certNo", openEWalletInfo.getCertNo());
        data.put("customerID", EW_Constant.getUserId());

        JSONObject param_json = new JSONObject();
        param_json.put("data", data);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_SAFV_CERTCHECK, param_json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(mInstance, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e("bugtest", "onSuccess: " + result);
                RequestResultInfo resultInfo = JsonUtil.parseJsonToBean(result, RequestResultInfo.class);
                if (resultInfo != null) {
                    // Only code 0000 moves on to checkCert with the same code; any other reply
                    // ends the chain with a toast.
                    if (resultInfo.getCode().equals("0000")) {
                        checkCert(rCode);
                    } else {
                        dismissLoaddingDialog();
                        Toast.makeText(mInstance, resultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dismissLoaddingDialog();
                    Toast.makeText(mInstance, "实名认证失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 实名认证
     */
    private void checkCert(String rCode) {
        // certType is sent as the literal 1, the same value selectPosition holds.
        JSONObject data = new JSONObject();
        data.put("name", openEWalletInfo.getName());
        data.put("certNo", openEWalletInfo.getCertNo());
        data.put("mobilePhone", EW_Constant.getMobilePhone());
        data.put("deviceId", DeviceUtils.getUniqueDeviceId());
        data.put("certType", "1");

        JSONObject param_json = new JSONObject();
        param_json.put("data", data);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_CHECKCERT, param_json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(mInstance, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", "onSuccess: " + result);
                RequestResultInfo resultInfo = JsonUtil.parseJsonToBean(result, RequestResultInfo.class);
                if (resultInfo != null) {
                    if (resultInfo.getCode().equals("0000")) {
                        // The payload is decrypted with the sysKey returned alongside it, and only
                        // then parsed as CheckCertInfo.
                        String decrypt = DecryptEncryptUtil.decrypt(resultInfo.getSysKey(), resultInfo.getData());
                        LogUtil.getInstance().e("bugtest", "onSuccess: " + decrypt);
                        CheckCertInfo checkCertInfo = JsonUtil.parseJsonToBean(decrypt, CheckCertInfo.class);
                        if (checkCertInfo != null) {
                            // The recommendation code rides on CheckCertInfo so the dialog can
                            // tell whether the recommendation will be dropped.
                            checkCertInfo.setrCode(rCode);
                            // isCsrCheck true means a summary exists: it is stored under csrSmy
                            // and the server's org code replaces the chosen province's. If both
                            // the mobile and device checks pass, saveCsrsmy binds at once.
                            // Otherwise the dialog opens, with isReplace 1 when the device check
                            // failed and 0 when only the phone check failed. isCsrCheck false
                            // leads to findParamData.
                            if (checkCertInfo.isCsrCheck()) {
                                if (!TextUtils.isEmpty(checkCertInfo.getCsrSmy())) {
                                    EWSharedPreferencesUtil.putData("csrSmy", checkCertInfo.getCsrSmy());
                                    openEWalletInfo.setAttributionorgcode(checkCertInfo.getOrgCode());
                                    if (checkCertInfo.isMobelPhoneCheck()) {
                                        if (checkCertInfo.isDeviceIdCheck()) {
                                            saveCsrsmy(checkCertInfo);
                                        } else {
                                            ReplacDeviceInfo replacDeviceInfo = new ReplacDeviceInfo();
                                            replacDeviceInfo.setIsReplace(1);
                                            replacDeviceInfo.setMobilePhone(checkCertInfo.getMobilePhone());
                                            showAccountOpenedDialog(replacDeviceInfo, checkCertInfo);
                                        }
                                    } else {
                                        ReplacDeviceInfo replacDeviceInfo = new ReplacDeviceInfo();
                                        if (checkCertInfo.isDeviceIdCheck()) {
                                            replacDeviceInfo.setIsReplace(0);
                                        } else {
                                            replacDeviceInfo.setIsReplace(1);
                                        }
                                        replacDeviceInfo.setMobilePhone(checkCertInfo.getMobilePhone());
                                        showAccountOpenedDialog(replacDeviceInfo, checkCertInfo);
                                    }
                                } else {
                                    // A missing summary stops the flow here with a toast; nothing
                                    // is stored.
                                    Toast.makeText(IDCertActivity.this, "获取摘要失败", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                findParamData();
                            }
                        }
                        LogUtil.getInstance().e("bugtest1111", "onSuccess: " + decrypt);
                    } else {
                        dismissLoaddingDialog();
                        Toast.makeText(mInstance, resultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dismissLoaddingDialog();
                    Toast.makeText(mInstance, "账户请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks, without encryption, for the wallet_auth_mode parameter of the selected province. Only
     * retCode 1 with data equal to 1 starts face verification through querySCKToken. Every other
     * reply, a failed parse and a network failure all fall through to jumpRegisterPage.
     */
    private void findParamData(){
        JSONObject object = new JSONObject();
        object.put("prov",selectProvinceInfo.getOrgCode());
        object.put("ename","wallet_auth_mode");

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FINDPARAMDATA, object, new OkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {
                jumpRegisterPage();
            }

            @Override
            public void onSuccess(String result) {
                CacheUserPayInfo cacheUserPayInfo = JsonUtil.parseJsonToBean(result,CacheUserPayInfo.class);
                if (cacheUserPayInfo != null){
                    if (cacheUserPayInfo.getRetCode() == 1){
                        if (!TextUtils.isEmpty(cacheUserPayInfo.getData())){
                            if (cacheUserPayInfo.getData().equals("1")){
                                querySCKToken();
                            }else{
                                jumpRegisterPage();
                            }
                        }else{
                            jumpRegisterPage();
                        }
                    }else{
                        jumpRegisterPage();
                    }
                }else{
                    jumpRegisterPage();
                }
            }
        });
    }

    /**
     * With a stored recommendation code, the registration screen opens only after verifyRcode
     * accepts it; without one it opens at once, with openEWalletInfo as an extra.
     */
    private void jumpRegisterPage(){
        if (!TextUtils.isEmpty(openEWalletInfo.getrCode())){
            verifyRcode();
        }else{
            Intent intent = new Intent(mInstance, RegistEWalletActivityNew.class);
            intent.putExtra("openEWalletInfo", openEWalletInfo);
            startActivity(intent);
        }
    }

    /**
     * Sends name and certificate number to get a token. The decrypted reply is parsed as
     * AliTokenInfo and its token goes to requestPermissions. A code other than 0000 shows the
     * server message, and a null parse result ends the flow without a message.
     */
    public void querySCKToken(){
        showLoaddingDialog();
        JSONObject object = new JSONObject();
        object.put("userName", openEWalletInfo.getName());
        object.put("certNo", openEWalletInfo.getCertNo());

        JSONObject param_json = new JSONObject();
        param_json.put("data", object);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.QUERY_SCKTOKEN, param_json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(mInstance, e.toString(), Toast.LENGTH_SHORT).show();
                LogUtil.getInstance().e("bugtest11","onSuccess: " + e.toString());
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest11","onSuccess: " + result);
                RequestResultInfo info = JsonUtil.parseJsonToBean(result,RequestResultInfo.class);
                if (info != null){
                    if (info.getCode().equals("0000")){
                        String real = DecryptEncryptUtil.decrypt(info.getSysKey(),info.getData());
                        LogUtil.getInstance().e("bugtest11",real);
                        AliTokenInfo  aliTokenInfo = JsonUtil.parseJsonToBean(real,AliTokenInfo.class);
                        if (aliTokenInfo != null){
                            requestPermissions(aliTokenInfo.getToken());
                        }
                    }else{
                        Toast.makeText(IDCertActivity.this,info.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Face verification runs only after the camera permission is granted; a refusal shows a toast
     * and ends the flow.
     */
    private void requestPermissions(String token){
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        startAliFaceIdentification(token);
                    } else {
                        Toast.makeText(mInstance, "没有获取到相关权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Starts RPSDK with the token and this activity. Only AUDIT_PASS continues to
     * jumpRegisterPage; AUDIT_FAIL and AUDIT_NOT show the same failure toast, and any other result
     * does nothing.
     */
    public void startAliFaceIdentification(String token) {
        RPSDK.start(token, this, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit, String s) {
                if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                    Toast.makeText(mInstance, "认证通过", Toast.LENGTH_SHORT).show();
                    jumpRegisterPage();
                } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                    Toast.makeText(mInstance, "认证不通过", Toast.LENGTH_SHORT).show();
                } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                    Toast.makeText(mInstance, "认证不通过", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * APP账号绑定石化钱包
     */
    private void saveCsrsmy(CheckCertInfo checkCertInfo) {
        // The parameters are signed by CalcSignUtils.calcSign and posted unencrypted. certtype is
        // the cert code as a string, and attributionorgcode is the org code checkCert took from
        // the server.
        Map<String, Object> param_map = new HashMap<>();
        param_map.put("csrsmy", checkCertInfo.getCsrSmy());
        param_map.put("name", openEWalletInfo.getName());
        param_map.put("certnum", openEWalletInfo.getCertNo());
        param_map.put("certtype", openEWalletInfo.getSelectCertCode() + "");
        param_map.put("attributionorgcode", openEWalletInfo.getAttributionorgcode());
        param_map.put("systhirduid", EW_Constant.getSysthirduid());
        param_map.put("syssource", EW_Constant.getSysSource());
        param_map.put("csrid", checkCertInfo.getCsrId());

        JSONObject param_json = CalcSignUtils.calcSign(param_map);

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_SAVECSRSMY, param_json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(mInstance, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                SaveCsrsmyResult saveCsrsmyResult = JsonUtil.parseJsonToBean(result, SaveCsrsmyResult.class);
                if (saveCsrsmyResult != null) {
                    // On retCode 1 the summary is stored, and the unionid too when present. An
                    // event is then posted and EW_Constant.isOpened is set, and this activity
                    // finishes after starting ArriveStationAddOilActivity. Other codes show the
                    // server message.
                    if (saveCsrsmyResult.getRetCode() == 1) {// 绑定成功
                        EWSharedPreferencesUtil.putData("csrSmy", checkCertInfo.getCsrSmy());
                        if (!TextUtils.isEmpty(saveCsrsmyResult.getData().getUnionid()))
                            EWSharedPreferencesUtil.putData("unionid", saveCsrsmyResult.getData().getUnionid());
                        EventBus.getDefault().post(new EventMessage(10001));
                        EW_Constant.isOpened = true;
                        startActivity(new Intent(mInstance, ArriveStationAddOilActivity.class));
                        IDCertActivity.this.finish();
                    } else {
                        Toast.makeText(mInstance, saveCsrsmyResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                LogUtil.getInstance().e("bugtest11", result);
            }
        });
    }

    /**
     * 校验推荐码
     */
    private void verifyRcode() {
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        data.put("rcode", openEWalletInfo.getrCode());

        // The data object is serialised and parsed back into a Map because calcSignYouhui takes a
        // Map; the signed JSON it returns is posted unencrypted.
        JSONObject param_json = CalcSignUtils.calcSignYouhui((Map<String, Object>) JSON.parse(data.toJSONString()));

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_VERIFYRCODE, param_json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                VerifyRcodeResult verifyRcodeResult = JsonUtil.parseJsonToBean(result, VerifyRcodeResult.class);
                if (verifyRcodeResult != null) {
                    if (verifyRcodeResult.getRetCode() == 1) {// 校验成功
                        // Only the string true in data accepts the code and opens registration. A
                        // false answer and an unreadable reply show different toasts, while a
                        // network failure is only logged.
                        if ("true".equals(verifyRcodeResult.getData())) {
                            Intent intent = new Intent(mInstance, RegistEWalletActivityNew.class);
                            intent.putExtra("openEWalletInfo", openEWalletInfo);
                            startActivity(intent);
                        } else {
                            Toast.makeText(IDCertActivity.this, "推荐码不正确，请重新填写推荐码", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(IDCertActivity.this, "无法判断推荐码的正确性", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(IDCertActivity.this, "无法判断推荐码的正确性", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Tells the user this identity already has a wallet; when checkCertInfo carries a non-empty
     * code, the message adds that the recommendation will not count. Continue opens
     * SecureLoginVerificationActivity with both objects and isnewopenaccount true, and cancel only
     * closes the dialog.
     */
    public void showAccountOpenedDialog(ReplacDeviceInfo replacDeviceInfo, CheckCertInfo checkCertInfo) {
        EWMessageInvoiceDialog openedDialog = new EWMessageInvoiceDialog(this, R.style.EWMessageDialog);
        openedDialog.setTitle("");
        if (TextUtils.isEmpty(checkCertInfo.getrCode())) {
            openedDialog.setMessage("系统检测到该身份账户在石化钱包已开通，需进行校验，是否继续？");
        } else {
            openedDialog.setMessage("系统检测到该身份账户在石化钱包已开通，需进行校验，且本次推荐无效，是否继续？");
        }
        openedDialog.setMessagetaxTariffVisibility(View.GONE);
        openedDialog.setYesOnclickListener("继续", new EWMessageInvoiceDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                Intent intent = new Intent(mInstance, SecureLoginVerificationActivity.class);
                intent.putExtra("replacDeviceInfo", replacDeviceInfo);
                intent.putExtra("checkCertInfo", checkCertInfo);
                intent.putExtra("isnewopenaccount", true);
                startActivity(intent);
                openedDialog.dismiss();
            }
        });
        openedDialog.setNoOnclickListener("取消", new EWMessageInvoiceDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                openedDialog.dismiss();
            }
        });
        // The dialog is shown only while the activity is not finishing, because a request reply
        // can arrive after the user has left, and showing a dialog on a finishing activity can
        // fail.
        if (mInstance != null && !mInstance.isFinishing()) {
            openedDialog.show();
        }
    }

    // 不在常规字符范围内的字符（如代理项）视为表情
    public boolean getIsEmoji(char codePoint){

        // A char counts as emoji unless it is 0x0, tab, line feed or carriage return, or lies in
        // 0x20 to 0xD7FF or 0xE000 to 0xFFFD. So A (0x41) returns false, while 0x1, 0xFFFE and a
        // surrogate half such as 0xD83D return true.
        return !(codePoint == 0x0
                || codePoint == 0x9
                || codePoint == 0xA
                || codePoint == 0xD
                || codePoint >= 0x20
                        && codePoint <= 0xD7FF
                || codePoint >= 0xE000
                        && codePoint <= 0xFFFD
                || codePoint >= 0x10000
                        //最大unicode编码点
                        && codePoint <= 0x10FFFF);
    }
}
