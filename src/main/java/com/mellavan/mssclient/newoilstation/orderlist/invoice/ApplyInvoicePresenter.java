/*
 * Sends the two invoice requests from ApplyInvoiceActivity to the server without encryption and
 * turns each reply into a showSuccess or showError call on the view. Both requests show loading
 * before posting and hide it in either callback. Both treat only a response code of "200" as
 * success.
 */
package com.mellavan.mssclient.newoilstation.orderlist.invoice;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.MyIOException;
import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;

import okhttp3.Request;

public class ApplyInvoicePresenter implements BasePresenter, ApplyInvoiceContract.Presenter {

    ApplyInvoiceContract.View mView;

    public ApplyInvoicePresenter(ApplyInvoiceContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getInvoiceInfo() {

    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {

    }

    @Override
    public void applyInvoice(JSONObject jsonObject) {
        // When no view is attached, this returns before showing loading, so no request is sent.
        if (null == mView) {
            return;
        }

        mView.showLoading();
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.INVOICE_APPLY, jsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                // The callback runs after the request completes, so mView is checked again before
                // any view call.
                if (mView == null) {
                    return;
                }
                mView.hideLoading();
                // The raw exception text is shown here, whereas changeInvoice maps failures to a
                // MyIOException message or a fixed text.
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String json) {
                if (mView == null) {
                    return;
                }
                mView.hideLoading();

                LogUtil.getInstance().e("response=", json);

                JSONObject jsonObject = JSON.parseObject(json);
                String code = jsonObject.getString("code");
                String success = jsonObject.getString("message");

                // A missing or empty message becomes an empty string, so this path never hands
                // null to the view.
                if(TextUtils.isEmpty(success)){
                    success = "";
                }

                // getString turns a numeric 200 in the reply into "200", so either form counts as
                // success.
                if ("200".equals(code)) {
                    mView.showSuccess(success);
                } else {
                    mView.showError(success);
                }
            }
        });
    }

    public void changeInvoice(JSONObject jsonObject) {
        if (null == mView) {
            return;
        }
        mView.showLoading();
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.INVOICE_CHAGER, jsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView == null) {
                    return;
                }
                mView.hideLoading();
                // A MyIOException supplies its own message; any other failure shows a fixed
                // connection-failure text.
                if (e instanceof MyIOException) {
                    mView.showError(((MyIOException) e).getMyMesssage());
                } else {
                    mView.showError("连接服务器失败");
                }
            }

            @Override
            public void onSuccess(String json) {
                if (mView == null) {
                    return;
                }
                mView.hideLoading();

                LogUtil.getInstance().e("response=", json);
                JSONObject jsonObject = JSON.parseObject(json);
                String code = jsonObject.getString("code");
                String success = jsonObject.getString("message");

                // The rule is the same as in applyInvoice, but the message is passed through even
                // when it is null.
                if ("200".equals(code)) {
                    mView.showSuccess(success);
                } else {
                    mView.showError(success);
                }
            }
        });
    }
}
