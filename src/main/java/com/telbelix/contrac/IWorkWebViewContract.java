/*
 * Declares view and presenter roles for a web page that fetches a token, starts payment or
 * sharing, and binds a card. The outer interface extends nothing. The view reports card binding
 * through onGetCardSuccess with a boolean or through onGetCardError, and it receives a URL path to
 * act on through takeToken.
 */
package com.telbelix.contrac;

import android.app.Activity;
import android.content.Context;

import com.telbelix.presenter.IPresenter;

import org.json.JSONObject;

public interface IWorkWebViewContract {

    interface IWorkWebView{

        void onGetCardSuccess(boolean value);
        Activity getActivity();
        void takeToken(String urlPath);
        public void showProgress();
        public void hideProgress();
        public void onError(String error, boolean isFormtCardNo);
        public void onError(String error);
        public void onGetCardError();
        void showShareDialog(JSONObject orderParams);
        Context getContext();
    }

    interface IWorkWebPresenter<T> extends IPresenter<T>{
        void handleToken();
        void handleWechat(String wxPayParam);
        void handleWechatUrl(JSONObject params, int serviceType);
        public void handleBindCard();
    }
}
