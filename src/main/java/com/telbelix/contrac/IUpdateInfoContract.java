/*
 * Declares view, model and presenter roles for editing user profile data, with an SMS step and a
 * province, city and area picker. City and area lookups each take a code, and the model offers
 * every lookup in two forms: one from an OilCardInfoBean and one that reads an InputStream.
 * Results reach the view as lists of string maps through three separate callbacks.
 */
package com.telbelix.contrac;

import android.app.Activity;
import android.content.Context;

import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnGetAreaArrayListener;
import com.telbelix.callback.OnGetCityArrayListener;
import com.telbelix.callback.OnGetJsonArrayListener;
import com.telbelix.callback.OnGetProvinceArrayListener;
import com.telbelix.callback.OnSmsListener;
import com.telbelix.callback.OnUpdateInfoListener;
import com.telbelix.presenter.IPresenter;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public interface IUpdateInfoContract extends IPresenter{

    public interface IUpdateInfoView{
        public void showProgress();
        public void hideProgress();
        public void fromPage();
        public void toPage();
        public void initData(Map<String, String> userInfoMap);
        public void onError(String error);
        public void onUpdateSuccess();
        public void onGetProvinceArray(List<Map<String, String>> mapListData);
        public void onGetCityArray(List<Map<String, String>> mapListData);
        public void onGetAreaArray(List<Map<String, String>> mapListData);
        public void onGetSms();
        public Context getContext();
        Activity getActivity();
    }
    public interface IUpdateInfoModel{
        public void queryUserInfo(OilCardInfoBean weixinOilCardInfoBean, OnGetJsonArrayListener listener);
        public void sendSms(String phone, OnSmsListener listener);
        public void queryProvince(OilCardInfoBean weixinOilCardInfoBean, OnGetProvinceArrayListener listener);
        /**
         * The type does not say whether the caller or the implementer closes the InputStream
         * passed to these overloads.
         */
        public void queryProvince(InputStream in, OnGetProvinceArrayListener listener);
        public void queryCityByCode(OilCardInfoBean weixinOilCardInfoBean, OnGetCityArrayListener listener);
        /**
         * This is the only stream overload that declares UnsupportedEncodingException, so its
         * callers must catch or rethrow it, while the province and area stream overloads need no
         * handler.
         */
        public void queryCityByCode(String proCode, InputStream in, OnGetCityArrayListener listener) throws UnsupportedEncodingException;
        public void queryAreaByCode(OilCardInfoBean weixinOilCardInfoBean, OnGetAreaArrayListener listener);
        public void queryAreaByCode(String cityCode, InputStream in, OnGetAreaArrayListener listener);
        public void updateUserInfo(OilCardInfoBean weixinOilCardInfoBean, OnUpdateInfoListener listener);
        /**
         * verifyIDCard answers synchronously as a boolean, so an ID number can be checked before
         * the callback-based updateUserInfo is started.
         */
        boolean verifyIDCard(String IDcard);
    }

    public interface IUpdateInfoPresenter<T> extends IPresenter<T>{
        public void handleInitdata();
        public void handleErCode();
        public void handleUpdata(Map<String, String> updateMap);
        public void handleSms(String phone);
        public void handleProvinceCode();
        public void handleCityCode(String provinceCode);
        public void handleAreaCode(String cityCode);
    }
}
