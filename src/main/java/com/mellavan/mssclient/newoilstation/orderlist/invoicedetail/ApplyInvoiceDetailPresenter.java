/*
 * Fetches and updates invoice records over HTTP for the detail screen, reporting through the view
 * passed to the constructor. getInvoiceInfo posts the user and order ids without encryption,
 * parses the body into an InvoiceDetailBean and hands it to showSuccess, or calls showError on a
 * network failure or an unparseable body. changeInvoice posts a JSON object built by the caller
 * and shows the server's message when the response code is not 200. Both methods surround the
 * request with showLoading and hideLoading.
 */
package com.mellavan.mssclient.newoilstation.orderlist.invoicedetail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.bean.InvoiceDetailBean;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;

import okhttp3.Request;

public class ApplyInvoiceDetailPresenter implements ApplyInvoiceDetailContract.Presenter {

    /**
     * Set once in the constructor; every callback below reports to it.
     */
    ApplyInvoiceDetailContract.View mView;

    public ApplyInvoiceDetailPresenter(ApplyInvoiceDetailContract.View view) {
        mView = view;
    }

    @Override
    public void getInvoiceInfo(String unionId, String orderId) {
        if (mView != null)
            mView.showLoading();

        JSONObject jsonObject = new JSONObject();
        // Body keys are userid and orderid; when called from the activity, userid holds the union
        // id from EW_Constant.
        jsonObject.put("userid", unionId);
        jsonObject.put("orderid", orderId);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.INVOICE_DETAIL,
                jsonObject, new DaocheOkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        LogUtil.getInstance().e(e.getMessage());
                        if (mView != null)
                            mView.hideLoading();
                        mView.showError(e.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.getInstance().e(response);
                        if (mView != null) {
                            mView.hideLoading();
                        }
                        // A null bean from the parser is treated as a failed fetch and reported
                        // through showError instead of showSuccess.
                        InvoiceDetailBean bean = JsonUtil.parseJsonToBean(response, InvoiceDetailBean.class);

                        if (bean == null) {
                            mView.showError("数据获取失败");
                            return;
                        }
                        mView.showSuccess(bean);
                    }
                });
    }

    /**
     * Sends the caller's JSON object unchanged to the change endpoint; with no view attached, no
     * request is made.
     */
    public void changeInvoice(JSONObject jsonObject) {
        if (mView == null) {
            return;
        }
        mView.showLoading();
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.INVOICE_CHAGER,
                jsonObject, new DaocheOkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        if (mView == null) {
                            return;
                        }
                        mView.hideLoading();
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (mView == null) {
                            return;
                        }
                        mView.hideLoading();
                        LogUtil.getInstance().e("response=", response);
                        JSONObject json = JSON.parseObject(response);
                        // The code is read with getString and compared with "200", so both a
                        // string "200" and a numeric 200 in the JSON count as success.
                        String code = json.getString("code");
                        String message = json.getString("message");
                        if (!code.equals("200")) {
                            mView.showError(message);
                            return;
                        }

                    }
                });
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
}
