/*
 * Declares view, model and presenter roles for a settings screen covering logout, version check
 * and cache clearing. The model updates stored user data, unregisters the device, logs out and
 * checks the version through listener callbacks. clearCache instead returns its result directly as
 * a boolean.
 */
package com.telbelix.contrac;

import android.app.Activity;
import android.content.Context;

import com.db.UserInfoBean;
import com.telbelix.bean.DeviceUnregisterBean;
import com.telbelix.bean.UserLogoutBean;
import com.telbelix.callback.OnBaiduDeviceListener;
import com.telbelix.callback.OnDBUpdateListener;
import com.telbelix.callback.OnGetJsonObjectListener;
import com.telbelix.callback.OnLogoutListener;
import com.telbelix.presenter.IPresenter;

public interface ISettingContract extends IPresenter{

    public interface ISettingView{

        public void showProgress();
        public void hideProgress();
        public void fromPage();
        public void toPage();
        public Activity getActivity();
        public Context getContext();
        public void onError(String error);
        public void onHasNewVersion();
        public void onLogoutSuccess();
        void onClearCacheSuccess();
    }

    public interface ISettingModel{

        public void updateUserData(UserInfoBean info, OnDBUpdateListener listener);
        /**
         * cancelDBTask takes no argument, so the task it cancels has to be held as state inside
         * the model.
         */
        public void cancelDBTask();
        public void unregisterDevice(DeviceUnregisterBean logoutBean, OnBaiduDeviceListener listener);
        public void logout(UserLogoutBean logoutBean, OnLogoutListener listener);
        public void checkVersion(OnGetJsonObjectListener listener);
        /**
         * clearCache is the only model method here that returns a result directly, so it runs on
         * the calling thread and its result reaches the presenter without a callback.
         */
        public boolean clearCache(Context context);
    }

    public interface ISettingPresenter<T> extends IPresenter<T>{

        public void logout();
        public void checkVersion();
        public void clearCacheHandle();

    }
}
