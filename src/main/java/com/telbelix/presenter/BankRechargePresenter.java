/*
 * Drives the bank recharge screen by asking the model for the cards bound to the stored account
 * and then choosing where the view goes next. handleQueryBindingCard sends the request with this
 * presenter as listener, and the model answers through onGetBinddingCardSuccess or
 * onGetBindingCardError, which hide the progress shown at the start. The view reference is set by
 * attachView and cleared by detachView. The callbacks return early once it is cleared, but the
 * handle methods use it directly, so they need an attached view.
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

public class BankRechargePresenter implements IRechargeContract.IRechargePresenter<IRechargeContract.IRechargeView>,
        OnGetBindingCardByAcctListener {

    /**
     * Null after detachView, which is why every model callback checks it before touching the
     * screen.
     */
    IRechargeContract.IRechargeView view;
    RechargeCardModel model;


    public BankRechargePresenter(IRechargeContract.IRechargeView view) {
        attachView(view);
        model = new RechargeCardModel();
    }

    /**
     * Builds the recharge address from the configured base URL and the account number in
     * StorageHelper, and has the view load it in place.
     */
    private void toPage() {
        String rechargeUrl = HttpType.HttpUrl.HttpUrl
                + "/csp_rest/app/recharge/netRechargePage?acctNo="
                + StorageHelper.acctNo;
        view.loadUrl(rechargeUrl);

    }


    @Override
    public void onGetBinddingCardSuccess(String url, JSONArray data) {

    }

    /**
     * For a result with no bound cards, the view's own toPage is called. For any other result,
     * such as an array of length 2, the private toPage above loads the recharge page.
     */
    @Override
    public void onGetBinddingCardSuccess(JSONArray data) {
        if (view == null) return;
        view.hideProgress();
        if (data.length() == 0) {
            view.toPage();
        } else {
            this.toPage();
        }
    }

    /**
     * A null code means the server gave no answer, so a network message is shown. Otherwise the
     * code is translated through CodeType's saveAddBindingAppService table.
     */
    @Override
    public void onGetBindingCardError(String errorCode) {
        if (view == null) return;
        view.hideProgress();
        if (errorCode == null) {
            view.onError("获取信息失败，请检查网络连接");
        } else {
            view.onError(CodeType.getErrorCode("saveAddBindingAppService",errorCode));
        }
    }

    @Override
    public void handleWechatUrl(JSONObject data, int requestCode) {

    }

    @Override
    public void handleWechat(String data) {

    }

    @Override
    public void handleAliPay(String url) {

    }

    /**
     * Asks queryBindingCardByAcctNoAppService for the account's bindings with flag "1". Progress
     * stays visible until one of the callbacks above runs.
     */
    @Override
    public void handleQueryBindingCard() {
        view.showProgress();
        OilCardInfoBean oilCardInfoBean = new OilCardInfoBean();
        oilCardInfoBean.setServiceName("queryBindingCardByAcctNoAppService");
        oilCardInfoBean.setSessionNo(StorageHelper.sessionNo);
        Map<String, String> map = new HashMap();
        map.put("acctNo", StorageHelper.acctNo);
        map.put("flag", "1");
        oilCardInfoBean.setParamMap(HttpType.paramMap(map));
        model.queryBinddingCardByAcct(oilCardInfoBean, this);
    }

    @Override
    public void attachView(IRechargeContract.IRechargeView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void handleToken() {

    }

    /**
     * Expects JSON with a string field "url" holding a path, which is appended to a fixed host.
     * Malformed JSON or a missing field throws, and the exception is caught and shown as a
     * navigation error.
     */
    @Override
    public void handleTokenPage(String data) {
        try {
            JSONObject temp = new JSONObject(data);
            String url = temp.getString("url");
            String rechargeUrl = "https://app.oilcard.example" + url;
            view.toPage(rechargeUrl);
        } catch (Exception e) {
            e.printStackTrace();
            view.onError("跳转网页失败,请检查网络连接");
        }
    }
}
