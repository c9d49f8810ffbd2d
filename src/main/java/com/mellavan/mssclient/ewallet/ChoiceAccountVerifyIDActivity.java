/*
 * Collects the ID number for an account chosen on the previous screen and runs a chain of requests
 * on it. The chain first checks the number against that account, then checks name, number, phone
 * and device, then saves the customer summary. The account arrives as the "data" extra in initData
 * and is read by all three requests, so initData must run before the next button is tapped. If the
 * phone or device check fails, the user goes to SecureLoginVerificationActivity; if saving
 * succeeds, the user goes to ArriveStationAddOilActivity. Touch handling hides the custom keyboard
 * on taps outside the focused field, but touches on the keyboard area are left alone.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.CheckCertInfo;
import com.mellavan.mssclient.bean.CsrsmyByMobilephoneInfo;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.ReplacDeviceInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.bean.SaveCsrsmyResult;
import com.mellavan.mssclient.bean.VerifyCertnumBySysuidReuslt;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.CalcSignUtils;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.TransInformation;
import com.mellavan.mssclient.view.customkeyboard.KeyboardEditText;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 根据身份证选择变更账户
 */

public class ChoiceAccountVerifyIDActivity extends MyBaseActivity {
    //父容器
    private FrameLayout contentParent;
    //自定义键盘
    private KeyboardView keyboardView;
    /**
     * Window y of the keyboard view's top edge. It stays 0 until a layout pass puts the keyboard
     * on screen, and while it is 0 dispatchTouchEvent skips its pass-through check.
     */
    private int start;
    public static ChoiceAccountVerifyIDActivity mInstance;
    private TextView tv_open_prv;
    private TextView tv_user_name;
    /**
     * Account passed in by the previous screen; its name, systhirduid and certtype feed the
     * requests below.
     */
    private CsrsmyByMobilephoneInfo.DataBean data;
    private KeyboardEditText et_putin_guncode;
    private Button btn_next;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_account_verify;
    }


    @Override
    public void initView() {
        setTitleName("输入身份证");
        tv_open_prv = findViewById(R.id.tv_open_prv);
        tv_user_name = findViewById(R.id.tv_user_name);
        btn_next = findViewById(R.id.btn_next);
        et_putin_guncode = findViewById(R.id.et_putin_guncode);
        btn_next.setOnClickListener(this);
        et_putin_guncode.setTransformationMethod(new TransInformation());
        // Order matters: initKeyboardView sets contentParent, which initKeyboardParameters reads
        // straight away.
        initKeyboardView();
        initKeyboardParameters();
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        CsrsmyByMobilephoneInfo.DataBean data = intent.getParcelableExtra("data");
        this.data = data;
        if (data != null) {
            tv_open_prv.setText(data.getProvname());
            // Shows only the last character of the name after "**", e.g. a three-character name
            // becomes "**" plus its third character.
            String name = "**";
            name = name + data.getName().substring(data.getName().length() - 1);
            tv_user_name.setText(name);
        }

    }

    private void initKeyboardView() {
        contentParent = getWindow().getDecorView().findViewById(android.R.id.content);
        // The keyboard lookup is retried whenever a fragment view is created, in case
        // view_keyboard only exists once a fragment has inflated it; false limits this to this
        // activity's own fragments, not nested ones.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);
    }

    private void initKeyboardParameters() {
        // If the keyboard view is not in the hierarchy yet, nothing is done and the fragment
        // callback retries later.
        if (contentParent.findViewById(R.id.view_keyboard) != null) {
            keyboardView = (KeyboardView) contentParent.findViewById(R.id.view_keyboard);
            keyboardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    keyboardView.getLocationInWindow(location);
                    // The listener fires on every layout pass until the keyboard's top lies above
                    // the screen bottom. For example, with a 1920 px screen it keeps waiting while
                    // the keyboard sits at y 1920 or lower, and stops at y 1200. It then removes
                    // itself and the fragment callback, so start is fixed from then on.
                    start = location[1];
                    if (start < getScreenHeight()) {
                        keyboardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
                    }
                }
            });
        }
    }

    private FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
            // Each new fragment view gives the keyboard lookup another chance.
            initKeyboardParameters();
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches below the keyboard's top (e.g. start 1200, touch y 1500) are key presses, so
        // they skip the hide logic and the keyboard stays open.
        if (start > 0 && event.getY() > start) {
            return super.dispatchTouchEvent(event);
        }
        // Acting only on ACTION_UP hides the keyboard once per tap instead of on every move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            // A null focus view gives false here, because instanceof fails, so v is never null in
            // the lines below.
            if (isShouldHideKeyBord(v, event)) {
                if (v instanceof KeyboardEditText) {
                    ((KeyboardEditText) v).hideKeyboard();
                }
                // Both the custom keyboard and any system soft input are hidden, and focus is
                // cleared so the field does not reopen either one.
                hideSoftInput(v.getWindowToken());
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     */
    protected boolean isShouldHideKeyBord(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch is strictly outside
        // its window bounds. For example, a field at left 40 with width 600 spans x 40–640, and a
        // touch at x 640 counts as outside.
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            boolean isInEt = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            return !isInEt;
        }
        return false;
    }

    /**
     * 隐藏输入框
     */

    private void hideSoftInput(IBinder token) {
        // Without a window token there is nothing to hide from, so the call is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取屏幕高度
     */
    private int getScreenHeight() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    @Override
    public void onBackPressed() {
        // Back first hides a visible keyboard (INVISIBLE keeps its space in the layout); only a
        // second back, with the keyboard hidden, leaves the screen.
        if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters again because the layout listener only does so once the keyboard has reached
        // the screen, which may never happen.
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.btn_next) {
            // Trimmed first, so input of only spaces counts as empty and shows the prompt toast.
            String id = et_putin_guncode.getText().toString().trim();
            if (TextUtils.isEmpty(id)) {
                Toast.makeText(this, "请输入开户时的身份证号", Toast.LENGTH_SHORT).show();
            } else {
                csrsmyByMobilephone(id);
            }
        }

    }

    /**
     * Verifies the typed number against the chosen account's systhirduid, also sending the
     * logged-in user's systhirduid. The loading dialog opened here is closed in both callbacks.
     */
    private void csrsmyByMobilephone(String certnum) {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("syssource", EW_Constant.getSysSource());
        jsonObject.put("certnum", certnum);
        jsonObject.put("systhirduid", data.getSysthirduid());
        jsonObject.put("loginsysuid", EW_Constant.getSysthirduid());
        // Round-trips the JSON through a string to get a plain map, which calcSign needs in order
        // to sign the parameters.
        Map<String, String> map = (Map) JSON.parse(jsonObject.toJSONString());
        JSONObject params = CalcSignUtils.calcSign(map);
        LogUtil.getInstance().e("bugtest", params.toJSONString());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_VERIFYCERTNUMBYSYSUID, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(ChoiceAccountVerifyIDActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                // A network failure closes the screen as well as showing the error.
                finish();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("okhttp", response);
                VerifyCertnumBySysuidReuslt verifyCertnumBySysuidReuslt = JsonUtil.parseJsonToBean(response, VerifyCertnumBySysuidReuslt.class);
                // Only retCode 1 with verify exactly "true" moves on to checkCert. A verify of
                // anything else shows the server message centred, and a null result or any other
                // retCode shows nothing.
                if (verifyCertnumBySysuidReuslt != null) {
                    if (verifyCertnumBySysuidReuslt.getRetCode() == 1) { //RETCODE为1时，就是成功。
                        if ("true".equals(verifyCertnumBySysuidReuslt.getVerify())) { //Verify为TRUE时，表示证件号为正确的，可以在此进行下一步。
                            checkCert(certnum);
                        } else {
                            Toast toast = Toast.makeText(ChoiceAccountVerifyIDActivity.this, verifyCertnumBySysuidReuslt.getMsg(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * 实名信息校验接口
     */
    private void checkCert(String certnum) {
        // The second step sends the account's name, the typed number, the current phone, the
        // device id and certType "1", wrapped under a "data" key and posted through
        // postNetWholeCountry.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", data.getName());
        jsonObject.put("certNo", certnum);
        jsonObject.put("mobilePhone", EW_Constant.getMobilePhone());
        jsonObject.put("deviceId", DeviceUtils.getUniqueDeviceId());
        jsonObject.put("certType", "1");
        JSONObject data = new JSONObject();
        data.put("data", jsonObject);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_CHECKCERT, data, new OkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(ChoiceAccountVerifyIDActivity.this, e.toString(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", "onSuccess: " + response);
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    // Only code "0000" carries a payload, which is decrypted with the returned
                    // sysKey before parsing.
                    if (requestResultInfo.getCode().equals("0000")) {
                        String decrypt = DecryptEncryptUtil.decrypt(requestResultInfo.getSysKey(), requestResultInfo.getData());
                        LogUtil.getInstance().e("bugtest", "onSuccess: " + decrypt);
                        //校验手机号码、设备信息、姓名、身份证号。
                        CheckCertInfo checkCertInfo = JsonUtil.parseJsonToBean(decrypt, CheckCertInfo.class);
                        if (checkCertInfo != null) {
                            // When csrCheck is false nothing further happens. When it is true and
                            // the summary is empty, a toast is shown and processing stops.
                            // Otherwise the summary is stored, and the phone and device checks
                            // choose between saving and the verification screen.
                            if (checkCertInfo.isCsrCheck()) {
                                if (TextUtils.isEmpty(checkCertInfo.getCsrSmy())) {
                                    Toast.makeText(ChoiceAccountVerifyIDActivity.this, "获取摘要失败", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    // The summary is stored before the phone and device checks, so
                                    // it is kept even when the user is redirected to verification.
                                    EWSharedPreferencesUtil.putData("csrSmy", checkCertInfo.getCsrSmy());
                                    if (checkCertInfo.isMobelPhoneCheck()) {
                                        // Only when both the phone check and the device check pass
                                        // is the summary saved directly.
                                        if (checkCertInfo.isDeviceIdCheck()) {
                                            //校验设备和手机号码都通过。
                                            saveCsrsmy(certnum, checkCertInfo);
                                        } else {
                                            //设备信息未校验通过
                                            ReplacDeviceInfo replacDeviceInfo = new ReplacDeviceInfo();
                                            // The phone matched but the device did not, so the
                                            // verification screen is told to replace the device
                                            // (1).
                                            replacDeviceInfo.setIsReplace(1);
                                            replacDeviceInfo.setMobilePhone(checkCertInfo.getMobilePhone());
                                            Intent intent = new Intent(ChoiceAccountVerifyIDActivity.this, SecureLoginVerificationActivity.class);
                                            intent.putExtra("replacDeviceInfo", replacDeviceInfo);
                                            intent.putExtra("checkCertInfo", checkCertInfo);
                                            intent.putExtra("isnewopenaccount", true);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else {
                                        //手机号码未校验通过
                                        ReplacDeviceInfo replacDeviceInfo = new ReplacDeviceInfo();
                                        // isReplace follows the device check: 0 when the device
                                        // passed and 1 when it failed, as in this phone-mismatch
                                        // branch.
                                        if (checkCertInfo.isDeviceIdCheck()) {
                                            replacDeviceInfo.setIsReplace(0);
                                        } else {
                                            replacDeviceInfo.setIsReplace(1);
                                        }
                                        replacDeviceInfo.setMobilePhone(checkCertInfo.getMobilePhone());
                                        Intent intent = new Intent(ChoiceAccountVerifyIDActivity.this, SecureLoginVerificationActivity.class);
                                        intent.putExtra("replacDeviceInfo", replacDeviceInfo);
                                        intent.putExtra("checkCertInfo", checkCertInfo);
                                        intent.putExtra("isnewopenaccount", true);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            }
                        }
                        // Logged after every branch that reaches here; the empty-summary return
                        // skips it.
                        LogUtil.getInstance().e("bugtest1111", "onSuccess: " + decrypt);
                    } else {
                        dismissLoaddingDialog();
                        Toast.makeText(ChoiceAccountVerifyIDActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dismissLoaddingDialog();
                    Toast.makeText(ChoiceAccountVerifyIDActivity.this, "实名认证失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 保存客户信息
     */
    private void saveCsrsmy(String certnum, CheckCertInfo checkCertInfo) {

        // Saves the summary, signed like the first request. certtype comes from the chosen account
        // and is turned into a string by the + "", while systhirduid is the logged-in user's
        // rather than the account's.
        Map<String, String> map = new HashMap<>();
        map.put("csrsmy", checkCertInfo.getCsrSmy());
        map.put("name", data.getName());
        map.put("certnum", certnum);
        map.put("certtype", data.getCerttype() + ""); //证件类型
        map.put("attributionorgcode", checkCertInfo.getOrgCode()); //归属机构编号
        map.put("systhirduid", EW_Constant.getSysthirduid());
        map.put("syssource", EW_Constant.getSysSource());
        map.put("csrid", checkCertInfo.getCsrId());
        JSONObject params = CalcSignUtils.calcSign(map);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_SAVECSRSMY, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(ChoiceAccountVerifyIDActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                SaveCsrsmyResult result = JsonUtil.parseJsonToBean(response, SaveCsrsmyResult.class);
                if (result != null) {
                    if (result.getRetCode() == 1) { //成功
                        // The summary is written again after the server accepts it.
                        EWSharedPreferencesUtil.putData("csrSmy", checkCertInfo.getCsrSmy());
                        // An empty unionid leaves any earlier stored value in place.
                        if (!TextUtils.isEmpty(result.getData().getUnionid())) {
                            EWSharedPreferencesUtil.putData("unionid", result.getData().getUnionid());
                        }
                        // Subscribers are notified with code 10001, and isOpened is set before
                        // this screen hands over to ArriveStationAddOilActivity and closes.
                        EventBus.getDefault().post(new EventMessage(10001));
                        EW_Constant.isOpened = true;
                        Intent intent = new Intent(ChoiceAccountVerifyIDActivity.this, ArriveStationAddOilActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // A retCode other than 1 shows the server message, while a null result
                        // shows nothing and the user stays on this screen.
                        Toast.makeText(ChoiceAccountVerifyIDActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
