/*
 * Runs the login flows for a login screen by passing each async model result to the next request
 * and showing the outcome on the attached view. A password login checks the account state, logs
 * in, and stores the parsed session fields in StorageHelper statics. It then queries employee
 * status, writes a UserInfoBean to the local database, queries user info, stores the ID and phone
 * number and binds push. A level-4 MessageEvent with the push channel id triggers a device bind,
 * and either bind outcome reports login success. WeChat and QQ logins reuse the same login
 * callback, and the curthirdType/curAccessToken/curOpenId fields carry their context into it.
 */
package com.telbelix.presenter;

import android.os.Bundle;
import android.util.Log;

import com.db.UserInfoBean;
import com.google.gson.Gson;
import com.helper.StorageHelper;
import com.telbelix.bean.AccInfoBean;
import com.telbelix.bean.DeviceRegisterBean;
import com.telbelix.bean.MessageEvent;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.bean.UserLoginRsp;
import com.telbelix.callback.OnBaiduDeviceListener;
import com.telbelix.callback.OnCheckToResyListener;
import com.telbelix.callback.OnDBUpdateListener;
import com.telbelix.callback.OnGetAccInfoListener;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.callback.OnGetUserImageListener;
import com.telbelix.callback.OnLoginFinishedListener;
import com.telbelix.callback.OnSmsListener;
import com.telbelix.callback.OnWechatLoginListener;
import com.telbelix.contrac.IUserLoginContract;
import com.telbelix.model.UserLoginModel;
import com.utils.HttpType;
import com.utils.PackageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginPresenter implements IUserLoginContract.IUserLoginPresenter<IUserLoginContract.IUserLoginView>,
        OnLoginFinishedListener, OnCheckToResyListener, OnGetAccInfoListener, OnGetJsonObjectListener,
        OnBaiduDeviceListener, OnDBUpdateListener, OnWechatLoginListener, OnSmsListener,OnGetUserImageListener {
    /**
     * Attached view; detachView sets it to null, and most callbacks return early when it is null
     * so late network results do not reach a destroyed screen.
     */
    IUserLoginContract.IUserLoginView userLoginFragment;
    UserLoginModel userLoginModel;

    /**
     * Registers with the default EventBus so onMessageEvent can receive the push-binding result;
     * detachView or onMessageEvent must unregister it.
     */
    public UserLoginPresenter(IUserLoginContract.IUserLoginView userLoginFragment) {
        attachView(userLoginFragment);
        userLoginModel = new UserLoginModel();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onUsernameError() {
        if (userLoginFragment != null) {
            userLoginFragment.setUsernameError();
        }
    }

    static final String TAG = "UserLoginPresenter";
    /**
     * Priority 4 lets this subscriber see the event before lower-priority ones; only level-4
     * events are consumed and cancelled, and other levels pass through untouched.
     */
    @Subscribe(priority = 4, threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        if(event.getLevel()==4){
            // 取消事件向下传递
            EventBus.getDefault().cancelEventDelivery(event);
            Bundle bundle = event.getBundle();
            // An errorCode of 0 means the push channel was bound, so its channelId becomes the
            // equipment id sent to the server with the logged-in account number.
            if(bundle.getInt("errorCode")==0){// 绑定成功
                StorageHelper.equipmentId = bundle.getString("channelId");

                DeviceRegisterBean bean = new DeviceRegisterBean(StorageHelper.acctNo,StorageHelper.equipmentId, "3");

                // Unregisters before the device-bind request so a second level-4 event cannot
                // start another bind; the bind result arrives in onDeviceSuccess or onDeviceError.
                EventBus.getDefault().unregister(this);
                userLoginModel.bindDevice(bean, this);
            }else {
                // A failed push binding does not fail the login: the progress is hidden and
                // success is reported without a device bind.
                Log.w(TAG,"百度云绑定失败,返回码:"+bundle.getInt("errorCode"));
                EventBus.getDefault().unregister(this);
                userLoginFragment.hideProgress();
                userLoginFragment.onLoginSuccess("登陆成功");
            }
        }
    }

    @Override
    public void sendSms(String phone) {
        if (userLoginFragment != null) {
            userLoginFragment.showProgress();
            userLoginModel.sendSms(phone,this);
        }
    }

    @Override
    public void sendSms2(String phone,String flag) {
        if (userLoginFragment != null) {
            userLoginFragment.showProgress();
            userLoginModel.sendSms2(phone,flag,this);
        }
    }

    @Override
    public void onPasswordError() {
        if (userLoginFragment != null) {
            userLoginFragment.setPasswordError();
        }
    }

    @Override
    public void wechatLogin(String appID, String code) {
        userLoginFragment.showProgress();
        userLoginModel.handleWechatLogin(appID,"YOUR_WECHAT_APP_SECRET",code,"authorization_code",this);
    }

    @Override
    public void onLoginSuccess(String responseMsg) {
        // Parses the login response and, on success, stores the session fields and continues with
        // the employee query; a failed response either shows the server message or, for code
        // 002004, starts the third-party binding path.
        if (userLoginFragment == null || userLoginModel == null) return;
        try {
            UserLoginRsp rsp = new Gson().fromJson(responseMsg,UserLoginRsp.class);
            if(rsp.isSuccess()){
                StorageHelper.acctNo = rsp.getInfo().getAcctNo();
                StorageHelper.acctNoMi = rsp.getAcctNoMi();
                StorageHelper.acctType = rsp.getInfo().getAcctType();
                // For account type "2" the typed user name is also kept as the card number.
                if(StorageHelper.acctType.equals("2")){
                    StorageHelper.cardNo = userName;
                }
                StorageHelper.realName = rsp.getInfo().getRealName();
                StorageHelper.sessionNo = rsp.getInfo().getSessionNo();
                StorageHelper.isLogin = true;
                // A non-empty curthirdType marks a WeChat or QQ login, which is always remembered;
                // otherwise the view's remember checkbox decides.
                if(curthirdType.length()!=0){
                    StorageHelper.isRemember = true;
                }else {
                    StorageHelper.isRemember = userLoginFragment.isRemenber();
                }
                if(StorageHelper.isRemember){
                    // The password is kept only when remembered; for third-party logins pwd still
                    // holds whatever validateCredentials last stored, "" by default.
                    StorageHelper.password = pwd;
                }
                // 查询
                userLoginModel.queryEmpolyee(StorageHelper.acctNo,this);
            }else {
                if(!rsp.getCode().equals("002004")){
                    userLoginFragment.hideProgress();
                    userLoginFragment.onError(rsp.getMsg());
                }else {
                    //需要绑定
                    userLoginFragment.hideProgress();
                    // Third-party type "1" (WeChat) passes the locale string "zh_CN " as the last
                    // argument, while other types (QQ) pass the qq_app_id manifest meta-data
                    // value; the answer lands in onGetUserImageSuccess or onGetUserImageError.
                    if(curthirdType.equals("1")){
                        userLoginModel.getUserImage(Integer.parseInt(curthirdType,10),curAccessToken,curOpenId,"zh_CN ",this);
                    }else {
                        userLoginModel.getUserImage(Integer.parseInt(curthirdType,10),curAccessToken,curOpenId, PackageUtils.getMetaValue(userLoginFragment.getContext().getApplicationContext(),"qq_app_id"),this);
                    }
                }
            }
        }catch (Exception e){
            // Any exception while parsing or reading the response, such as a null info object,
            // ends the flow with the view's generic error.
            e.printStackTrace();
            userLoginFragment.hideProgress();
            userLoginFragment.onError();
        }
    }

    @Override
    public void onLoginError() {
        if (userLoginFragment != null) {
            userLoginFragment.hideProgress();
            userLoginFragment.onError();
        }
    }

    @Override
    public void attachView(IUserLoginContract.IUserLoginView view) {
        userLoginFragment = view;
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        userLoginModel.cancelDBTask();
        userLoginModel = null;
        userLoginFragment = null;
    }

    /**
     * Credentials and login type saved by validateCredentials and reused by the account-check
     * callbacks and onLoginSuccess.
     */
    String pwd="";
    String userName="";
    String type="1";
    /**
     * 登陆
     */
    @Override
    public void validateCredentials(String username, String password,String type) {
        this.type = type;
        if (userLoginFragment != null) {
            //validate username, password
            if (username.equals("")||username.equals(null)) {
                onUsernameError();
                return;
            }
            if (password.equals("")||password.length()==0||password.equals(null)) {
                onPasswordError();
                return;
            }
            userLoginFragment.showProgress();
            pwd = password;
            userName = username;
            curthirdType = "";
            // 第一步，检查账户状态
            userLoginModel.checkToRest(username,this);
        }
    }

    /**
     * 快捷登陆
     * @param phone
     * @param code
     */
    @Override
    public void quickLogin(String phone, String code) {
        if (userLoginFragment != null) {
            //validate phone,code
            if(phone.length()!=11){
                userLoginFragment.onError("请输入11位手机号");
                return;
            }
            if(code.length()!=6){
                userLoginFragment.onError("请输入6位短信验证码");
                return;
            }
            userLoginFragment.showProgress();
            // Clearing the marker makes onLoginSuccess treat this as a non-third-party login.
            curthirdType = "";
            userLoginModel.quickLogin(phone,code,this);
        }
    }

    /**
     *第三方登陆
     * @param userName
     * @param pwd
     * @param thirdType
     */
    @Override
    public void otherLogin(String userName, String pwd,int thirdType) {
        // The parameters are not used; this only verifies WeChat is installed and starts its
        // authorization with scope snsapi_userinfo and a random UUID as the state value.
        if (!userLoginModel.isWechatInstalled()) {
            userLoginFragment.onError("请先安装微信");
            return;
        }else {
            userLoginModel.wechatLogin("","snsapi_userinfo", UUID.randomUUID().toString());
        }
    }

    @Override
    public void onGetSuccess(JSONObject response) {
        try {
            // Response code "0000" marks the account as an employee; any other code or a missing
            // code field marks it as not one.
            if(response.getString("code").equals("0000")){
                StorageHelper.isEmpolyee = true;
            }else {
                StorageHelper.isEmpolyee = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            StorageHelper.isEmpolyee = false;
        }
        // Snapshot of the session statics saved to the local database; updateUserData answers
        // through onUpdateSuccess or onUpdateError.
        UserInfoBean bean = new UserInfoBean();
        bean.setAcctNo(StorageHelper.acctNo);
        bean.setAcctNoMi(StorageHelper.acctNoMi);
        bean.setCardNo(StorageHelper.cardNo);
        bean.setSessionNo(StorageHelper.sessionNo);
        bean.setUserId(StorageHelper.equipmentId);
        bean.setAcctType(StorageHelper.acctType);
        bean.setEmpolyee(StorageHelper.isEmpolyee);
        bean.setRealName(StorageHelper.realName);
        bean.setLogin(true);
        bean.setPassword(StorageHelper.password);
        bean.setRemenber(StorageHelper.isRemember);

        // 更新本地数据库用户登陆信息
        if (userLoginModel == null) return;
        userLoginModel.updateUserData(bean,this);
    }

    /**
     * Third-party login context; an empty curthirdType means a password or quick login, "1" WeChat
     * and "0" QQ.
     */
    String curthirdType="";
    String curAccessToken="";
    String curOpenId="";

    /**
     * 微信授权成功
     * @param response
     */
    @Override
    public void onGetWechatLoginSuccess(JSONObject response) {
        if (userLoginModel == null) return;
        try {
            // A missing openid or access_token throws and is reported through the error callback
            // with the network-failure message.
            curOpenId = response.getString("openid");
            curAccessToken = response.getString("access_token");
            curthirdType = "1";
            // Type 1 tells the server this is a WeChat identity; the reply goes to onLoginSuccess
            // like a normal login.
            userLoginModel.handleOtherLogin(1,curOpenId,this);
        } catch (JSONException e) {
            e.printStackTrace();
            // Passing null makes onGetWechatLoginError show its default network message instead of
            // a server text.
            onGetWechatLoginError(null);
        }
    }

    /**
     * 微信登录失败
     * @param response
     */
    @Override
    public void onGetWechatLoginError(String response) {
        if (userLoginFragment == null) return;
        userLoginFragment.hideProgress();
        if(response!=null){
            userLoginFragment.onError(response);
        }else {
            userLoginFragment.onError("登录失败,请检查网络连接");
        }
    }

    /**
     * 员工查询失败
     * @param response
     */
    @Override
    public void onGetError(String response) {
        // A failed employee query is treated as "not an employee" and the login continues with the
        // same database update as onGetSuccess.
        Log.d(TAG,"isEmpolyee:"+response);
        StorageHelper.isEmpolyee = false;
        UserInfoBean bean = new UserInfoBean();
        bean.setAcctNo(StorageHelper.acctNo);
        bean.setAcctNoMi(StorageHelper.acctNoMi);
        bean.setCardNo(StorageHelper.cardNo);
        bean.setSessionNo(StorageHelper.sessionNo);
        bean.setUserId(StorageHelper.equipmentId);
        bean.setAcctType(StorageHelper.acctType);
        bean.setEmpolyee(StorageHelper.isEmpolyee);
        bean.setRealName(StorageHelper.realName);
        bean.setPassword(StorageHelper.password);
        bean.setLogin(true);
        bean.setRemenber(StorageHelper.isRemember);
        // 更新本地数据库用户登陆信息
        if (userLoginModel == null) return;
        userLoginModel.updateUserData(bean,this);
    }

    @Override
    public void qqLogin(String id,String tokenID) {
        // QQ login uses type "0" and the token given by the caller; like WeChat it continues in
        // onLoginSuccess.
        userLoginFragment.showProgress();
        curOpenId = id;
        curthirdType = "0";
        curAccessToken = tokenID;
        userLoginModel.handleOtherLogin(0,id,this);
    }

    @Override
    public void onDeviceSuccess(String response) {
        if (userLoginFragment == null) return;
        Log.d(TAG,"百度云设备绑定成功");
        userLoginFragment.hideProgress();
        userLoginFragment.onLoginSuccess("登陆成功");
    }

    @Override
    public void onDeviceError(String response) {
        if (userLoginFragment == null) return;
        Log.d(TAG,"百度云设备绑定失败,返回:"+response);
        userLoginFragment.hideProgress();
        userLoginFragment.onLoginSuccess("登陆成功");
    }

    @Override
    public void onUpdateSuccess() {
        if (userLoginModel == null) return;
        // 查询用户信息
        OilCardInfoBean bean = new OilCardInfoBean();
        bean.setServiceName("queryUserinfoService");
        bean.setSessionNo(StorageHelper.sessionNo);

        Map<String,String> map = new HashMap<>();
        map.put("acctNo",StorageHelper.acctNo);

        // The single acctNo entry is wrapped by HttpType.paramMap into the form the request bean
        // expects.
        bean.setParamMap(HttpType.paramMap(map));

        userLoginModel.queryUserData(bean,this);
    }

    @Override
    public void onUpdateError(String response) {
        if (userLoginModel == null) return;
        // 查询用户信息
        OilCardInfoBean bean = new OilCardInfoBean();
        bean.setServiceName("queryUserinfoService");
        bean.setSessionNo(StorageHelper.sessionNo);

        Map<String,String> map = new HashMap<>();
        map.put("acctNo",StorageHelper.acctNo);

        bean.setParamMap(HttpType.paramMap(map));

        userLoginModel.queryUserData(bean,this);
    }

    /**
     * 账户状态检查结果
     * @param response
     */
    @Override
    public void onCheckToRestSuccess(boolean response) {
        if (userLoginFragment == null) return;
        if(!response){
            // 直接登陆
            userLoginModel.login(userName,pwd,type,this);
        }else {
            userLoginFragment.hideProgress();
            userLoginFragment.toPage();
        }
    }

    /**
     * 账户状态检查失败，直接登陆
     */
    @Override
    public void onCheckToRestError() {
        // An account-check failure does not block login: it logs in anyway with the saved
        // credentials.
        if (userLoginModel == null) return;
        userLoginModel.login(userName,pwd,type,this);
    }

    /**
     * 获取账户信息成功
     * @param accInfoBeans
     */
    @Override
    public void onGetAccInfoSuccess(AccInfoBean[] accInfoBeans) {
        // Only the first account record is used; an empty array or an exception clears the ID
        // number and phone number to "" before push binding.
        if (userLoginFragment == null) return;
        try {
            if(accInfoBeans.length>0){
                AccInfoBean bean = accInfoBeans[0];
                StorageHelper.idNo = bean.getIdentitycardNo();
                StorageHelper.phoneNo = bean.getMobile();
            }else {
                StorageHelper.idNo = "";
                StorageHelper.phoneNo = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            StorageHelper.idNo = "";
            StorageHelper.phoneNo = "";
        }

        // 绑定推送
        userLoginModel.bindPush(userLoginFragment.getAttachActivity().getApplicationContext(), PackageUtils.getMetaValue(userLoginFragment.getAttachActivity(),"baidu_push_api_key"));
    }

    /**
     * 获取账户信息失败
     * @param response
     */
    @Override
    public void onGetAccInfoError(String response) {
        if (userLoginFragment == null) return;
        // Without account info the ID number and phone number are cleared, and push binding still
        // follows.
        StorageHelper.idNo = "";
        StorageHelper.phoneNo = "";
        // 绑定推送
        userLoginModel.bindPush(userLoginFragment.getAttachActivity().getApplicationContext(), PackageUtils.getMetaValue(userLoginFragment.getAttachActivity(),"baidu_push_api_key"));
    }

    @Override
    public void onSendSuccess(String response) {
        if (userLoginFragment == null) return;
        try {
            Log.d(TAG,response);
            userLoginFragment.hideProgress();
            JSONObject object = new JSONObject(response);
            if(object.getBoolean("success")){
                userLoginFragment.onSendSmsSuccess(response);
            }else {
                userLoginFragment.onSendSmsError(object.getString("msg"));
            }
        }catch (Exception e){
            e.printStackTrace();
            onSendError();
        }
    }

    @Override
    public void onSendError() {
        if (userLoginFragment == null) return;
        userLoginFragment.hideProgress();
        userLoginFragment.onError();
    }

    @Override
    public void onGetUserImageSuccess(String headImgUrl, String openId) {
        if (userLoginFragment == null) return;
        userLoginFragment.toBind(openId,curthirdType,headImgUrl);
    }

    @Override
    public void onGetUserImageError(String openId) {
        if (userLoginFragment == null) return;
        // Without an avatar the binding screen still opens, with an empty image URL.
        userLoginFragment.toBind(openId,curthirdType,"");
    }
}
