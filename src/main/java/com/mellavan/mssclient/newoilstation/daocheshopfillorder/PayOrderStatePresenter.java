/*
 * Asks the server whether an order was paid and passes the parsed PayOrderState to the view. The
 * loader is shown before the request. On success, hiding it is left to the view. On failure the
 * presenter itself hides it, reports the error and passes null.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;

import okhttp3.Request;

public class PayOrderStatePresenter implements PayOrderStateContact.Presenter {
    private PayOrderStateContact.View mView;

    public PayOrderStatePresenter(PayOrderStateContact.View mView) {
        this.mView = mView;
    }

    @Override
    public void getOrderPayState(String userId, String billNo,String pre_billNo) {
        if (mView != null){
            mView.showLoading();
        }

        // Body keys are billNo, userId and preBillno, with the pre-bill number under a lowercase
        // "no".
        JSONObject orderPayState = new JSONObject();
        orderPayState.put("billNo", billNo);
        orderPayState.put("userId", userId);
        orderPayState.put("preBillno", pre_billNo);
        LogUtil.getInstance().e("OrderPayState-:" + EW_Constant.PAY_STATE);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.PAY_STATE, orderPayState, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("pay-result-status=" , response);
                // The parsed state goes to the view unchecked; the view decides between success,
                // retry and failure.
                PayOrderState payOrderState = JsonUtil.parseJsonToBean(response, PayOrderState.class);
                if (mView != null) {
                    mView.setOrderPayState(payOrderState);
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                // With PaySuccessActivity as the view, both showError and the null state lead to
                // setFailed, so the failed layout is drawn twice.
                if (mView != null) {
                    mView.hideLoading();
                    mView.showError(e.toString());
                    mView.setOrderPayState(null);
                }
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        if (mView != null){
            mView = null;
        }
    }
}
