/*
 * Declares view, model and presenter roles for account registration with a picture code and an SMS
 * code, a second registration form, login, third-party binding and scanning a code. The model
 * registers, logs in, sends SMS, refreshes the picture code, binds the device and push channel and
 * stores user data through listeners. The view gets one callback per invalid field, plus separate
 * success and error callbacks for login, registration and SMS.
 */
package com.telbelix.contrac;

import android.app.Activity;
import android.content.Context;

import com.db.UserInfoBean;
import com.telbelix.bean.DeviceRegisterBean;
import com.telbelix.bean.UserLoginBean;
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
import com.telbelix.presenter.IPresenter;

import org.json.JSONObject;

public interface IUserRegisterContract extends IPresenter{

    public interface IUserRegisterView{
        public void showProgress();
        public void hideProgress();
        public void fromPage();
        public void toPage();
        public Activity getAttachActivity();
        public Context getContext();
        public void onError();
        public void nameError();
        public void pwdError();
        public void pwdAgainError();
        public void codeError();
        public void phoneError();
        public void onLoginError();
        public void signCheckError();
        public void signCheckError2();
        /**
         * onLoginSuccess receives the raw JSONObject, unlike the login contract's String version,
         * so reading the response falls to the view.
         */
        public void onLoginSuccess(JSONObject success);
        public void refreshPictureCode(String url);
        public void recomderError();
        public void onRegisterSuccess(String success);
        public void onRegisterError(String error);
        public void onSendSmsSuccess(String result);
        public void onSendSmsError(String error);
    }

    public interface IUserRegisterModel{
        public void queryEmpolyee(String phoneNo, OnGetJsonObjectListener getJsonObjectListener);
        public void updateUserData(UserInfoBean info, OnDBUpdateListener listener);
        public void bindDevice(DeviceRegisterBean registerBean, OnBaiduDeviceListener onBaiduDeviceListener);
        /**
         * bindPush takes an ID string and returns no result to its caller.
         */
        public void bindPush(Context context, String bondId);
        public void cancelDBTask();
        public void login(UserLoginBean loginBean, OnLoginFinishedListener listener);
        public void refreshPictureCode(OnGetPictureCodeListener listener);
        public void register(UserRegisterBean registerBean, OnRegisterListener listener);
        public void sendSms(String username, OnSmsListener onSmsListener);
        /**
         * Three String arguments in a row: swapping code and imgKey still compiles.
         */
        public void sendSms2(String phoneNo, String code, String imgKey, OnSmsListener onSmsListener);

        /**
         * register2 and register use different bean and listener types, so each registration path
         * needs its own result handling.
         */
        public void register2(UserRegisterBean2 reg2, OnRegisterListener2 listener);
    }

    public interface IUserRegisterPresenter<T> extends IPresenter<T>{
        public void login(UserLoginBean loginBean);
        public void register(UserRegisterBean registerBean);
        /**
         * bind takes five Strings in a row, so arguments swapped by position still compile.
         */
        public void bind(String phone, String pictureCode, String smsCode, String openId, String thirdType);
        public void sendSms(String username);
        /**
         * The presenter names its codes vcode and svcode, while the model's sendSms2 takes code
         * and imgKey, so only the implementation fixes which value feeds which argument.
         */
        public void sendSms2(String phoneNo, String vcode, String svcode);
        public void refreshPictureCode();
        public void handleScanCode();
        public void register2(UserRegisterBean2 bean2);
    }
}
