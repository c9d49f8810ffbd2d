/*
 * Sends the refund detail, revoke and delete requests through the shared DaocheOkhttpManager and
 * routes each outcome back to the view. The view given to the constructor is held until
 * detachView, and every callback returns before touching it once it is null, so late responses
 * never reach a detached view. Failures reach the view as a null bean or a false flag; the detail
 * and revoke paths then also log and toast the message. The delete path instead shows a loading
 * indicator first and hides it on either outcome.
 */
package com.mellavan.mssclient.newoilstation.ui.refunddetail;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.RequestCallback;
import com.mellavan.mssclient.newoilstation.bean.BaseBean;
import com.mellavan.mssclient.newoilstation.bean.base.HttpResponse;
import com.mellavan.mssclient.newoilstation.bean.body.RefundBody;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundDetailsBean;
import com.mellavan.mssclient.newoilstation.consantst.EW_InterfaceConstant;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * 退款详情Presenter
 */
public class EW_RefundDetailPresenter implements EW_RefundDetailContract.Presenter {

    /**
     * Cleared by detachView. The detail's, revoke's and deleteRefund's callbacks check it before touching the view.
     */
    private EW_RefundDetailContract.View mView;

    public static final String FROM_URL_GETORDERREFUNDDETAIL = "FROM_URL_GETORDERREFUNDDETAIL";

    public EW_RefundDetailPresenter(EW_RefundDetailContract.View view) {
        mView = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void detachView() {
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public void getOrderRefundDetail(String userId, String PCCRefundNumber) {

        // Only the refund number goes into this body, with device fixed to "app"; userId is not
        // sent.
        RefundBody body = new RefundBody();
        body.setDevice("app");
        body.setReturnbillno(PCCRefundNumber);

        // The anonymous TypeToken subclass captures HttpResponse<RefundDetailsBean> with its
        // generic argument, which erasure would otherwise lose, and hands it to the request as the
        // reply's type.
        Type type = new TypeToken<HttpResponse<RefundDetailsBean>>() {
        }.getType();

        DaocheOkhttpManager.getInstance().postRequset(EW_InterfaceConstant.REFUND_QUERY_DETAILS, body, type, new RequestCallback<RefundDetailsBean>() {
            @Override
            public void success(RefundDetailsBean bean) {
                if (mView == null) return; // a revoke reloads the detail and closes it
                mView.onGetOrderRefundDetail(bean);
            }

            @Override
            public void error(String message) {
                if (mView == null) return;
                // A null bean tells the view that the fetch failed; the server's message is then
                // logged and shown as a toast.
                mView.onGetOrderRefundDetail(null);
                LogUtils.e(message);
                ToastUtils.showShort(message);
            }

            @Override
            public void onFailed(Request request, IOException e) {
                if (mView == null) return;
                // A network failure takes the same route, using the exception's message.
                mView.onGetOrderRefundDetail(null);
                LogUtils.e(e.getMessage());
                ToastUtils.showShort(e.getMessage());
            }
        }, mView);
    }

    @Override
    public void postOrderRefundRevoke(String userId, String PCCRefundNumber) {

        // Unlike the detail fetch, this body carries both userId and the refund number, and no
        // loading indicator is shown.
        DaocheOkhttpManager.getInstance().postRequset(EW_InterfaceConstant.REFUND_UNCONFIRM
                , new RefundBody(userId, PCCRefundNumber), new TypeToken<HttpResponse<String>>() {
                }.getType(), new RequestCallback<String>() {
                    @Override
                    public void success(String jsonString) {
                        // This logging runs before the null check, so the server reply is logged
                        // even after the view detaches.
                        LogUtils.e(jsonString);
                        if (mView == null) return;
                        // On success the server's string payload is passed on as the message.
                        mView.onPostOrderRefundRevoke(true, jsonString);
                    }

                    @Override
                    public void error(String message) {
                        if (mView == null) return;
                        mView.onPostOrderRefundRevoke(false, message);
                        LogUtils.e(message);
                        ToastUtils.showShort(message);
                    }

                    @Override
                    public void onFailed(Request request, IOException e) {
                        if (mView == null) return;
                        mView.onPostOrderRefundRevoke(false, e.getMessage());
                        LogUtils.e(e.getMessage());
                        ToastUtils.showShort(e.getMessage());
                    }
                });
    }

    @Override
    public void deleteRefund(String userId, String returnBillNo) {

        // Nothing is sent once the view is detached, so a request never starts without a view to
        // hide its loading indicator.
        if (mView == null) {
            return;
        }

        mView.showLoading();

        // The body is a fastjson object with the keys returnbillno and userid; userid comes from
        // EW_Constant.getUserId(), not from the userId argument.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("returnbillno", returnBillNo);
        jsonObject.put("userid", EW_Constant.getUserId());
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REFUND_DELETE, jsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView == null) {
                    return;
                }
                mView.hideLoading();
                // Shows the exception's toString, which includes its class name, then reports
                // null, the same signal as an unparseable reply.
                mView.showError(e.toString());
                mView.deleteRefund(null);
            }

            @Override
            public void onSuccess(String json) {
                if (mView == null) {
                    return;
                }

                mView.hideLoading();
                LogUtil.getInstance().e("删除=", json);

                // A reply that JsonUtil cannot turn into a BaseBean gives null; a parsed bean is
                // passed on as is, leaving the view to read its result.
                BaseBean baseBean = JsonUtil.parseJsonToBean(json, BaseBean.class);
                if (baseBean != null) {
                    mView.deleteRefund(baseBean);
                } else {
                    mView.deleteRefund(null);
                }
            }
        });
    }
}
