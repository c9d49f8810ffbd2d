/*
 * Drives phone registration, third-party account binding and login, then carries a successful
 * login through a fixed chain of asynchronous steps. Each entry method shows progress and hands a
 * request to UserRegisterModel. For registration and login, the model calls back into the listener
 * methods here. The chain runs as login or registration success, then the employee query, then the
 * local user save, then push binding. The push result arrives as an EventBus MessageEvent, which
 * leads to the device bind and finally to the view's onLoginSuccess. Account and session data
 * travel between these steps through static StorageHelper fields, not through parameters.
 */
package com.telbelix.presenter;

import android.os.Bundle;
import android.util.Log;

import com.db.UserInfoBean;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.helper.StorageHelper;
import com.mobile.rsa.RsaJni;
import com.telbelix.bean.DeviceRegisterBean;
import com.telbelix.bean.MessageEvent;
import com.telbelix.bean.UserLoginBean;
import com.telbelix.bean.UserLoginRsp;
import com.telbelix.bean.UserRegisterBean;
import com.telbelix.bean.UserRegisterBean2;
import com.telbelix.callback.OnBaiduDeviceListener;
import com.telbelix.callback.OnDBUpdateListener;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.callback.OnGetPictureCodeListener;
import com.telbelix.callback.OnLoginFinishedListener;
import com.telbelix.callback.OnRegisterListener;
import com.telbelix.callback.OnRegisterListener2;
import com.telbelix.callback.OnSmsListener;
import com.telbelix.contrac.IUserRegisterContract;
import com.telbelix.model.UserRegisterModel;
import com.utils.HttpType;
import com.utils.PackageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterPresenter implements IUserRegisterContract.IUserRegisterPresenter<IUserRegisterContract.IUserRegisterView>, OnSmsListener, OnRegisterListener, OnLoginFinishedListener, OnGetJsonObjectListener, OnDBUpdateListener, OnBaiduDeviceListener, OnRegisterListener2, OnGetPictureCodeListener {
    /**
     * View that receives every outcome; attachView sets it and detachView clears it, which is why
     * most callbacks return early when it is null.
     */
    IUserRegisterContract.IUserRegisterView fragment;

    UserRegisterModel model;

    String TAG = "UserRegisterPresenter";

    /**
     * Password captured by login() and copied into StorageHelper.password once a login or
     * register2 response succeeds; it stays empty until login() runs.
     */
    String pwd = "";

    RsaJni jni;

    /**
     * Handed to the view's onLoginSuccess at each end of the chain: device bind success, device
     * bind failure and push bind failure.
     */
    JSONObject loginObject;


    public UserRegisterPresenter(IUserRegisterContract.IUserRegisterView fragment) {
        attachView(fragment);
        model = new UserRegisterModel();
        jni = new RsaJni();
        // Registered here so the push binding result posted later reaches onMessageEvent;
        // onMessageEvent and detachView both unregister.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus only allows cancelEventDelivery from POSTING subscribers, and priority 5 runs this
     * ahead of lower-priority subscribers, so cancelling hides the event from them.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        // Only level 4 events are consumed; any other level passes on to other subscribers
        // untouched.
        if (event.getLevel() == 4) {
            EventBus.getDefault().cancelEventDelivery(event);
            Bundle bundle = event.getBundle();
            // With errorCode 0 the returned channelId becomes StorageHelper.equipmentId and is
            // bound to the account with type "3", and onDeviceSuccess or onDeviceError then
            // finishes login. Any other code finishes login at once, so a push failure never
            // blocks the user.
            if (bundle.getInt("errorCode") == 0) {
                StorageHelper.equipmentId = bundle.getString("channelId");
                DeviceRegisterBean bean = new DeviceRegisterBean(StorageHelper.acctNo, StorageHelper.equipmentId, "3");
                model.bindDevice(bean, this);
                // Unregistering right after handling means a later level-4 event cannot start a
                // second device bind.
                EventBus.getDefault().unregister(this);
            } else {
                Log.w(TAG, "百度云绑定失败,返回码:" + bundle.getInt("errorCode"));
                EventBus.getDefault().unregister(this);
                fragment.hideProgress();
                fragment.onLoginSuccess(loginObject);
            }
        }
    }

    @Override
    public void refreshPictureCode() {
        //刷新图形验证码
        fragment.showProgress();
        model.refreshPictureCode(this);
    }

    @Override
    public void onGetPictureCodeError(String error) {
        // The picture code reply can arrive after detachView, so the view is checked first.
        if (fragment == null) return;
        fragment.hideProgress();
        fragment.onError();
    }

    @Override
    public void onGetPictureCodeSuccess(String response) {
        if (fragment == null) return;
        fragment.hideProgress();
        fragment.refreshPictureCode(response);
    }

    @Override
    public void sendSms(String phoneNo) {
        // Does nothing when detached; the progress shown here is hidden by onSendSuccess or
        // onSendError.
        if (fragment != null) {
            fragment.showProgress();
            model.sendSms(phoneNo, this);
        }
    }

    @Override
    public void sendSms2(String phoneNo, String vcode, String svcode) {
        if (fragment != null) {
            fragment.showProgress();
            model.sendSms2(phoneNo, vcode, svcode, this);
        }
    }

    @Override
    public void register(final UserRegisterBean mBean) {
        if (fragment != null) {
            // ver must be set first because it is part of the signed text, which is
            // phoneNo@checkCode@ver; for example phone 123, code 456 and ver v give "123@456@v".
            // The native RsaJni encrypts this text. If encryption throws, the request still goes
            // out with an empty sign.
            mBean.setVer(HttpType.HttpUrl.signVer);
            StringBuffer sb = new StringBuffer();
            sb.append(mBean.getPhoneNo()).append("@").append(mBean.getCheckCode()).append("@").append(mBean.getVer());
            String signString;
            try {
                signString = jni.rsaEncrypt(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
                signString = "";
            }
            mBean.setSign(signString);
            fragment.showProgress();
            model.register(mBean, this);
        }
    }

    @Override
    public void register2(UserRegisterBean2 mBean) {
        if (fragment != null) {
            // Same signing as register(), but over the SMS code; the reply arrives at
            // onRegisterSuccess2.
            mBean.setVer(HttpType.HttpUrl.signVer);
            StringBuffer sb = new StringBuffer();
            sb.append(mBean.getPhoneNo()).append("@").append(mBean.getSmsValidCode()).append("@").append(mBean.getVer());
            String signString;
            try {
                signString = jni.rsaEncrypt(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
                signString = "";
            }
            mBean.setSign(signString);
            fragment.showProgress();
            model.register2(mBean, this);
        }
    }

    @Override
    public void bind(String phone, String pictureCode, String smsCode, String openId, String thirdType) {
        fragment.showProgress();
        // Builds a third-party bind request (acctType "1", opeType "0", with the openId and
        // thirdType) and signs phone@smsCode@ver. It then reuses the register2 request, so its
        // reply is also handled by onRegisterSuccess2.
        UserRegisterBean2 mBean = new UserRegisterBean2();
        mBean.setThirdType(thirdType);
        mBean.setAcctType("1");
        mBean.setOpenId(openId);
        mBean.setPhoneNo(phone);
        mBean.setValidCode(pictureCode);
        mBean.setSmsValidCode(smsCode);
        mBean.setOpeType("0");
        mBean.setVer(HttpType.HttpUrl.signVer);
        StringBuffer sb = new StringBuffer();
        sb.append(mBean.getPhoneNo()).append("@").append(mBean.getSmsValidCode()).append("@").append(mBean.getVer());
        String signString;
        try {
            signString = jni.rsaEncrypt(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            signString = "";
        }
        mBean.setSign(signString);
        model.register2(mBean, this);
    }

    @Override
    public void onRegisterSuccess2(String response) {
        if (fragment == null) return;
        try {
            // A successful register2 or bind response is treated as a login: session fields go
            // into StorageHelper and the chain goes on to the employee query. A malformed response
            // lands in the catch and is reported through onRegisterError2.
            UserLoginRsp info = new Gson().fromJson(response, UserLoginRsp.class);
            if (!info.isSuccess()) {
                fragment.hideProgress();
                fragment.onRegisterError(info.getMsg());
            } else {
                StorageHelper.isRemember = false;
                StorageHelper.realName = info.getInfo().getRealName();
                StorageHelper.acctType = info.getInfo().getAcctType();
                StorageHelper.acctNo = info.getInfo().getAcctNo();
                StorageHelper.acctNoMi = info.getAcctNoMi();
                StorageHelper.password = pwd;
                StorageHelper.sessionNo = info.getInfo().getSessionNo();
                StorageHelper.isLogin = true;
                model.queryEmpolyee(info.getInfo().getAcctNo(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onRegisterError2();
        }
    }

    @Override
    public void onRegisterError2() {
        if (fragment == null) return;
        fragment.hideProgress();
        fragment.onError();
    }


    @Override
    public void login(UserLoginBean bean) {
        if (fragment != null) {
            fragment.showProgress();
            pwd = bean.getAcctPass();
            model.login(bean, this);
        }
    }

    @Override
    public void handleScanCode() {
        // ZXing starts a scanner activity; the scan result is delivered to the attached activity's
        // onActivityResult, not to this presenter.
        IntentIntegrator intentIntegrator = new IntentIntegrator(fragment.getAttachActivity());
        // 设置要扫描的条码类型，ONE_D_CODE_TYPES：一维码，QR_CODE_TYPES-二维码
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        intentIntegrator.setOrientationLocked(true);
        intentIntegrator.setCameraId(0);//前置或者后置摄像头
        intentIntegrator.setBeepEnabled(true);
        intentIntegrator.setBarcodeImageEnabled(true);
        intentIntegrator.initiateScan();
    }

    @Override
    public void attachView(IUserRegisterContract.IUserRegisterView view) {
        this.fragment = view;
    }

    @Override
    public void detachView() {
        // Unregistering first stops push events from arriving after the model is gone.
        // cancelDBTask stops a pending user save. The nulled fields make later callbacks return
        // early.
        EventBus.getDefault().unregister(this);
        model.cancelDBTask();
        model = null;
        fragment = null;
    }


    @Override
    public void onUsernameError() {

    }

    @Override
    public void onPasswordError() {

    }

    @Override
    public void onLoginSuccess(String response) {
        if (fragment == null) return;
        try {
            // Same handling as onRegisterSuccess2, except that a parse failure goes straight to
            // the view's onLoginError.
            UserLoginRsp info = new Gson().fromJson(response, UserLoginRsp.class);
            if (!info.isSuccess()) {
                fragment.hideProgress();
                fragment.onRegisterError(info.getMsg());
            } else {
                StorageHelper.isRemember = false;
                StorageHelper.realName = info.getInfo().getRealName();
                StorageHelper.acctType = info.getInfo().getAcctType();
                StorageHelper.acctNo = info.getInfo().getAcctNo();
                StorageHelper.acctNoMi = info.getAcctNoMi();
                StorageHelper.password = pwd;
                StorageHelper.sessionNo = info.getInfo().getSessionNo();
                StorageHelper.isLogin = true;
                model.queryEmpolyee(info.getInfo().getAcctNo(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.onLoginError();
        }
    }

    @Override
    public void onLoginError() {
        if (fragment == null) return;
        fragment.hideProgress();
        fragment.onError();
    }

    @Override
    public void onRegisterSuccess(String response) {
        if (fragment == null) return;
        try {
            // The first six characters are read as a result code, and only "001001" counts as
            // success. A response shorter than six characters throws
            // StringIndexOutOfBoundsException, which is caught and reported through
            // onRegisterError.
            if (response.substring(0, 6).equals("001001")) {
                fragment.hideProgress();
                fragment.onRegisterSuccess("001001");
            } else {
                fragment.hideProgress();
                fragment.onRegisterError(response.substring(0, 6));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onRegisterError();
        }
    }

    @Override
    public void onRegisterError() {
        if (fragment == null) return;
        fragment.hideProgress();
        fragment.onError();
    }

    @Override
    public void onSendSuccess(String response) {
        if (fragment == null) return;
        try {
            Log.d(TAG, response);
            // Progress is hidden before parsing. The response must hold a boolean "success" and a
            // string "msg"; a missing key throws JSONException, which routes to onSendError.
            fragment.hideProgress();
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("success")) {
                fragment.onSendSmsSuccess(object.getString("msg"));
            } else {
                fragment.onSendSmsError(object.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onSendError();
        }
    }

    @Override
    public void onSendError() {
        if (fragment == null) return;
        fragment.hideProgress();
        fragment.onError();
    }


    @Override
    public void onGetSuccess(JSONObject object) {
        try {
            // Code "0000" marks the account as an employee; any other code, or a missing one,
            // marks it as not an employee.
            if (object.getString("code").equals("0000")) {
                StorageHelper.isEmpolyee = true;
            } else {
                StorageHelper.isEmpolyee = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            StorageHelper.isEmpolyee = false;
        }
        // Takes a snapshot of the StorageHelper fields filled in by the login step, so that step
        // must run first. The model null check covers a detachView that ran during the employee
        // query.
        final UserInfoBean bean = new UserInfoBean();
        bean.setRealName(StorageHelper.realName);
        bean.setRemenber(StorageHelper.isRemember);
        bean.setAcctNo(StorageHelper.acctNo);
        bean.setAcctNoMi(StorageHelper.acctNoMi);
        bean.setAcctType(StorageHelper.acctType);
        bean.setUserId(StorageHelper.equipmentId);
        bean.setEmpolyee(StorageHelper.isEmpolyee);
        bean.setPassword(StorageHelper.password);
        bean.setLogin(true);
        if (model == null) return;
        model.updateUserData(bean, this);
    }

    @Override
    public void onGetError(String code) {
        Log.d(TAG, "isEmpolyee:" + code);
        // A failed employee query counts as not an employee, and the user is still saved so login
        // can go on.
        StorageHelper.isEmpolyee = false;
        UserInfoBean bean = new UserInfoBean();
        bean.setRealName(StorageHelper.realName);
        bean.setRemenber(StorageHelper.isRemember);
        bean.setAcctNo(StorageHelper.acctNo);
        bean.setAcctNoMi(StorageHelper.acctNoMi);
        bean.setAcctType(StorageHelper.acctType);
        bean.setUserId(StorageHelper.equipmentId);
        bean.setPassword(StorageHelper.password);
        bean.setEmpolyee(StorageHelper.isEmpolyee);
        bean.setLogin(true);
        if (model == null) return;
        model.updateUserData(bean, this);
    }

    @Override
    public void onUpdateSuccess() {
        if (fragment == null) return;
        // Whether saving succeeds or fails, the chain goes on to push binding, using the API key
        // read from the app meta-data under "baidu_push_api_key". The result comes back as a
        // MessageEvent to onMessageEvent.
        model.bindPush(fragment.getAttachActivity().getApplicationContext(), PackageUtils.getMetaValue(fragment.getAttachActivity(), "baidu_push_api_key"));
    }

    @Override
    public void onUpdateError(String code) {
        if (fragment == null) return;
        Log.w(TAG, "更新失败," + code);
        model.bindPush(fragment.getAttachActivity().getApplicationContext(), PackageUtils.getMetaValue(fragment.getAttachActivity(), "baidu_push_api_key"));
    }

    @Override
    public void onDeviceSuccess(String response) {
        // The device bind result does not change the outcome: success and failure both end login
        // the same way.
        if (fragment == null) return;
        fragment.hideProgress();
        fragment.onLoginSuccess(loginObject);
    }

    @Override
    public void onDeviceError(String code) {
        if (fragment == null) return;
        Log.d(TAG, "百度云设备绑定失败,返回:" + code);
        fragment.hideProgress();
        fragment.onLoginSuccess(loginObject);
    }
}
