/*
 * Declares view, model and presenter roles for a recharge flow that queries bound cards, fetches a
 * token and hands off to payment. The model reports through OnGetBindingCardByAcctListener and
 * OnGetTokenListener. The presenter's handlers take order or payment parameters as strings or a
 * JSONObject. The view exposes its Context and Activity and shows dialogs, pages or URLs.
 */
package com.telbelix.contrac;

import android.app.Activity;
import android.content.Context;

import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.bean.TokenReqBean;
import com.telbelix.callback.OnGetBindingCardByAcctListener;
import com.telbelix.callback.OnGetTokenListener;
import com.telbelix.presenter.IPresenter;

import org.json.JSONObject;

public interface IRechargeContract extends IPresenter{

    public interface IRechargeView{

        Context getContext();
        Activity getActivity();
        public void showProgress();
        public void hideProgress();
        public void fromPage();
        /**
         * A call with only a message resolves to the one-argument overload, so the boolean takes
         * effect only when passed explicitly.
         */
        public void onError(String error, boolean isFormtCardNo);
        public void onError(String error);
        public void onSuccess(String url);
        public void toPage(String url);
        public void toPage();
        /**
         * url and sign are both Strings, so swapping them at a call site still compiles.
         */
        public void showPayDialog(String url, String sign);
        public void showShareDialog(JSONObject orderParams);
        public void loadUrl(String url);
    }

    public interface IRechargeModel{
        public void queryBinddingCardByAcct(OilCardInfoBean weixinOilCardInfoBean, OnGetBindingCardByAcctListener listener);
        public void getToken(TokenReqBean tokenReqBean, OnGetTokenListener listener);
    }

    public interface IRechargePresenter<T> extends IPresenter<T>{
        public void handleQueryBindingCard();
        public void handleToken();
        public void handleTokenPage(String orderInfo);
        public void handleWechat(String wxParam);
        public void handleAliPay(String aliPayParam);
        /**
         * function is a plain int that the type does not constrain, so callers and implementers
         * have to agree on its codes.
         */
        public void handleWechatUrl(JSONObject retObj, int function);
    }

}
