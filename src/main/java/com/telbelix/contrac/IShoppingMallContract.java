/*
 * Declares view and presenter roles for a mall page that fetches a token and hands off to payment
 * or sharing. Its presenter handlers match IRechargePresenter's token, handleWechat, handleAliPay
 * and handleWechatUrl methods, without the card query.
 */
package com.telbelix.contrac;

import android.app.Activity;
import android.content.Context;

import com.telbelix.presenter.IPresenter;

import org.json.JSONObject;

public interface IShoppingMallContract extends IPresenter{

    public interface IShoppingMallView{

        public Context getContext();
        public Activity getActivity();
        public void showProgress();
        public void hideProgress();
        public void onError(String error, boolean isFormtCardNo);
        public void onError(String error);
        public void onSuccess(String url);
        public void toPage(String url);
        public void showPayDialog(String url, String sign);
        public void showShareDialog(JSONObject orderParams);
    }

    public interface IShoppingMallPresenter<T> extends IPresenter<T>{
        public void handleToken();
        public void handleTokenPage(String orderInfo);
        public void handleWechat(String wxParam);
        public void handleAliPay(String aliPayParam);
        /**
         * The JSONObject and int give no fixed keys or codes, so those are set by whoever
         * implements and calls this.
         */
        public void handleWechatUrl(JSONObject retObj, int function);
    }

}
