/*
 * Decides where the recharge flow goes by asking the model for the account's bound cards and then
 * routing the view. handleQueryBindingCard shows progress and sends the query, with this presenter
 * as the listener. The success callback sends the view to another page when no card is bound, or
 * otherwise loads a recharge page for the stored account. handleTokenPage builds a page address
 * from a JSON reply and the stored token.
 */
package com.telbelix.presenter;

import com.helper.StorageHelper;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnGetBindingCardByAcctListener;
import com.telbelix.contrac.IRechargeContract;
import com.telbelix.model.RechargeCardModel;
import com.utils.CodeType;
import com.utils.HttpType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardReChargePresenter implements IRechargeContract.IRechargePresenter<IRechargeContract.IRechargeView>, OnGetBindingCardByAcctListener {

    IRechargeContract.IRechargeView view;
    RechargeCardModel model;

    public CardReChargePresenter(IRechargeContract.IRechargeView view) {
        attachView(view);
        this.model = new RechargeCardModel();
    }

    @Override
    public void onGetBinddingCardSuccess(JSONArray result) {
        if (view == null) return;
        view.hideProgress();
        // An empty list means the account has no bound card, so the view is sent elsewhere instead
        // of loading the recharge page.
        if (result.length() == 0) {
            view.toPage();
        } else {
            String url =  HttpType.HttpUrl.HttpUrl +"/csp_rest/app/recharge/rechargePage?acctNo=" + StorageHelper.acctNo;
            view.loadUrl(url);
        }

    }

    @Override
    public void onGetBindingCardError(String errorCode ) {
        if (view == null) return;
        view.hideProgress();
        // A null code gives a fixed network message; otherwise CodeType maps the code to text.
        if(errorCode == null)
        {
            view.onError("获取信息失败，请检查网络连接");
        }
        else
        {
            view.onError(CodeType.getErrorCode("saveAddBindingAppService", errorCode));
        }

    }

    @Override
    public void onGetBinddingCardSuccess(String info, JSONArray result) {

    }

    @Override
    public void handleQueryBindingCard() {
        view.showProgress();
        OilCardInfoBean bean = new OilCardInfoBean();
        bean.setServiceName("queryBindingCardByAcctNoAppService");
        bean.setSessionNo(StorageHelper.sessionNo);
        Map<String, String> params = new HashMap<>();
        params.put("acctNo", StorageHelper.acctNo);
        params.put("flag", "1");
        bean.setParamMap(HttpType.paramMap(params));
        this.model.queryBinddingCardByAcct(bean, this);
    }

    @Override
    public void handleTokenPage(String result) {
        // Any failure, such as unparsable JSON or a missing url key, is reported to the view as a
        // page-jump error.
        try {
            JSONObject obj=new JSONObject(result);
            String url=obj.getString("url");
            // The address is a fixed host, then the returned path, then the stored token appended
            // directly.
            view.toPage("https://app.fuelcard.example"+url+ StorageHelper.token);
        }catch (Exception e)
        {
            e.printStackTrace();
            view.onError("跳转网页失败,请检查网络连接");
        }
    }

    @Override
    public void handleWechatUrl(JSONObject result, int reType) {

    }

    @Override
    public void handleWechat(String result) {

    }

    @Override
    public void handleAliPay(String result) {

    }

    @Override
    public void handleToken() {

    }


    @Override
    public void attachView(IRechargeContract.IRechargeView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.model = null;
        this.view = null;
    }
}
