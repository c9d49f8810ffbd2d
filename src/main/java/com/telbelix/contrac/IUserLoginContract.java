/*
 * Declares view, model and presenter roles for signing in by several routes: password with an SMS
 * code, SMS quick login, auto login, or third-party accounts. The model performs each request and
 * reports through its own listener. It also binds the device and a push channel, stores user data
 * and can cancel that database task. The view reports field and login errors and SMS results, and
 * can route to toBind with an openid, a status and a message.
 */
package com.telbelix.contrac;

import android.app.Activity;
import android.content.Context;

import com.db.UserInfoBean;
import com.telbelix.bean.DeviceRegisterBean;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnBaiduDeviceListener;
import com.telbelix.callback.OnCheckToResyListener;
import com.telbelix.callback.OnDBUpdateListener;
import com.telbelix.callback.OnGetAccInfoListener;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.callback.OnGetServerTimeListener;
import com.telbelix.callback.OnGetUserImageListener;
import com.telbelix.callback.OnLoginFinishedListener;
import com.telbelix.callback.OnSmsListener;
import com.telbelix.callback.OnWechatLoginListener;
import com.telbelix.presenter.IPresenter;

public interface IUserLoginContract extends IPresenter{

    interface IUserLoginView {
        void fromPage();
        void showProgress();
        void hideProgress();
        /**
         * isRemenber is a query on the view, so the presenter reads the remember choice instead of
         * receiving it as a parameter.
         */
        boolean isRemenber();
        void setUsernameError();
        void setPasswordError();
        void onError();
        void onError(String error);
        void onLoginError();
        void onLoginSuccess(String success);
        void onSendSmsSuccess(String result);
        void onSendSmsError(String error);
        Context getContext();
        void toPage();
        void toBind(String openid, String statu, String errMsg);
        Activity getAttachActivity();
    }
    interface IUserLoginModel {
        void queryEmpolyee(String phoneNo, OnGetJsonObjectListener getJsonObjectListener);

        void queryUserData(OilCardInfoBean weixinLoginBean, OnGetAccInfoListener listener);
        void bindDevice(DeviceRegisterBean registerBean, OnBaiduDeviceListener onBaiduDeviceListener);
        /**
         * bindPush returns nothing and takes no listener, so it reports no result to its caller.
         */
        void bindPush(Context context, String openId);
        void cancelDBTask();
        void updateUserData(UserInfoBean info, OnDBUpdateListener listener);
        void autoLogin(String username, String password, OnLoginFinishedListener loginListener);
        /**
         * loginType is an int while accessToken, openid and appId are Strings.
         */
        void getUserImage(int loginType, String accessToken, String openid, String appId, OnGetUserImageListener listener);
        boolean isWechatInstalled();
        /**
         * wechatLogin takes no listener, unlike handleWechatLogin, so its outcome cannot come back
         * through this interface's callbacks.
         */
        void wechatLogin(String appId, String secret, String authrization_code);
        void login(String username, String password, String scode, OnLoginFinishedListener listener);
        void sendSms(String username, OnSmsListener onSmsListener);
        /**
         * sendSms2 adds a password to the SMS request and shares OnSmsListener with sendSms, so
         * the view's onSendSmsSuccess and onSendSmsError can serve both paths.
         */
        void sendSms2(String username, String psw, OnSmsListener onSmsListener);
        void checkToRest(String url, OnCheckToResyListener onCheckToResyListener);
        void quickLogin(String username, String verCode, OnLoginFinishedListener loginListener);
        void getServerTime(OnGetServerTimeListener listener);
        void checkVersion(OnGetJsonObjectListener listener);

        void handleWechatLogin(String appId, String secret, String authrization_code, String pkg, OnWechatLoginListener listener);

        /**
         * loginNo and mac are an unconstrained int and String, so the implementer sets the
         * numbering of login types and the presenter's otherLogin has to pass matching values.
         */
        void handleOtherLogin(int loginNo, String mac, OnLoginFinishedListener listener);
    }

    interface IUserLoginPresenter<T> extends IPresenter<T> {
        void wechatLogin(String appId, String secret);
        void validateCredentials(String username, String password, String scode);
        void sendSms(String username);
        void sendSms2(String username, String psw);
        void quickLogin(String username, String verCode);
        void qqLogin(String appId, String secret);
        void otherLogin(String qqAppId, String qqSecret, int loginNo);
    }
}
