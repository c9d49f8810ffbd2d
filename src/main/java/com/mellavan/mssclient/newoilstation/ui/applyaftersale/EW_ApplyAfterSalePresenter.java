/*
 * Runs the after-sale screen's network calls through DaocheOkhttpManager. Each method posts a body
 * to an endpoint, declares the expected HttpResponse payload type with a Gson TypeToken, and
 * relays the decoded result to the view. Server errors and IO failures are logged and shown as
 * toasts. The view is passed as the last argument of every request. mView is the only state shared
 * across calls, and detachView clears it.
 */
package com.mellavan.mssclient.newoilstation.ui.applyaftersale;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.http.RequestCallback;
import com.mellavan.mssclient.newoilstation.bean.base.HttpResponse;
import com.mellavan.mssclient.newoilstation.bean.body.ApplyAfterSaleRequestBodyBean;
import com.mellavan.mssclient.newoilstation.bean.body.OrderDetailsBody;
import com.mellavan.mssclient.newoilstation.bean.body.RefundBody;
import com.mellavan.mssclient.newoilstation.bean.order.OrderListDomain;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundDetailsBean;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundReasonBean;
import com.mellavan.mssclient.newoilstation.consantst.EW_InterfaceConstant;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Request;

public class EW_ApplyAfterSalePresenter implements EW_ApplyAfterSaleContract.Presenter {
    private EW_ApplyAfterSaleContract.View mView;

    public EW_ApplyAfterSalePresenter(EW_ApplyAfterSaleContract.View view) {
        this.mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        // Only the fileUpload and submit callbacks check for a null view; the other callbacks call mView
        // directly, so the view must stay attached until those requests finish.
        if (mView != null) {
            mView = null;
        }
    }


    /**
     * 提交售后申请
     *
     * @param bodyBean
     */
    @Override
    public void postApplyAfterSale(ApplyAfterSaleRequestBodyBean bodyBean) {
        // The loading indicator is shown before posting. On an IOException only a toast appears
        // and onPostApplyAfterSale is not called.
        mView.showLoading();
        // The anonymous TypeToken subclass captures the full generic type HttpResponse<String>.
        // Without the braces, erasure would lose the payload type and the wrapped data could not
        // be decoded.
        DaocheOkhttpManager.getInstance().postRequset(EW_InterfaceConstant.REFUND_SAVE, bodyBean, new TypeToken<HttpResponse<String>>() {
        }.getType(), new RequestCallback<String>() {

            @Override
            public void success(String bean) {
                if (null == mView) return;
                LogUtils.e(bean.toString());
                mView.onPostApplyAfterSale(true, bean);
            }

            @Override
            public void error(String result) {
                if (null == mView) return;
                LogUtils.e(result);
                ToastUtils.showShort(result);
                mView.onPostApplyAfterSale(false, result);
            }

            @Override
            public void onFailed(Request request, IOException e) {
                LogUtils.e(e.getMessage());
                ToastUtils.showShort(e.getMessage());
            }
        }, mView);
    }

    /**
     * 图片上传
     *
     * @param file
     */
    @Override
    public void fileUpload(List<File> file) {
        // Photo upload expects a list of strings back. Both error and IO failure call
        // fileUpload(null), so the view must treat null as a failed upload.
        DaocheOkhttpManager.getInstance().postFireUpdeload(EW_InterfaceConstant.UPDATELOAD_URL, file, new TypeToken<HttpResponse<List<String>>>() {
        }.getType(), new RequestCallback<List<String>>() {
            @Override
            public void success(List<String> list) {
                if (null == mView) return;
                mView.fileUpload(list);
            }

            @Override
            public void error(String result) {
                if (null == mView) return;
                ToastUtils.showShort(result);
                mView.fileUpload(null);
            }

            @Override
            public void onFailed(Request request, IOException e) {
                if (null == mView) return;
                ToastUtils.showShort(e.getMessage());
                mView.fileUpload(null);
            }
        }, mView);

    }

    @Override
    public void cancelReson() {
        // Reasons are requested with an OrderDetailsBody built from 0 rather than an order id.
        // Only success reaches the view, so on failure the reason list is left as it was.
        DaocheOkhttpManager.getInstance().postRequset(EW_InterfaceConstant.REASON_QUERY, new OrderDetailsBody(0), new TypeToken<HttpResponse<List<RefundReasonBean>>>() {
        }.getType(), new RequestCallback<List<RefundReasonBean>>() {
            @Override
            public void success(List<RefundReasonBean> mBeanList) {
                mView.returnReason(mBeanList);
            }

            @Override
            public void error(String result) {
                LogUtils.e(result);
                ToastUtils.showShort(result);
            }

            @Override
            public void onFailed(Request request, IOException e) {
                LogUtils.e(e.getMessage());
                ToastUtils.showShort(e.getMessage());
            }
        }, mView);
    }

    @Override
    public void getOrderRefundDetail(String orderId, String returnBillNo) {
        // The body carries the device "app" and the return bill number.
        RefundBody body = new RefundBody();
        body.setDevice("app");
        body.setReturnbillno(returnBillNo);
        DaocheOkhttpManager.getInstance().postRequset(EW_InterfaceConstant.REFUND_QUERY_DETAILS, body, new TypeToken<HttpResponse<RefundDetailsBean>>() {
        }.getType(), new RequestCallback<RefundDetailsBean>() {
            @Override
            public void success(RefundDetailsBean bean) {
                LogUtils.e(bean.toString());
                mView.onGetOrderRefundDetail(bean);
            }

            @Override
            public void error(String result) {
                // Both error and IO failure pass null to the view, so onGetOrderRefundDetail must
                // accept a null detail.
                mView.onGetOrderRefundDetail(null);
                LogUtils.e(result);
                ToastUtils.showShort(result);
            }

            @Override
            public void onFailed(Request request, IOException e) {
                mView.onGetOrderRefundDetail(null);
                LogUtils.e(e.getMessage());
                ToastUtils.showShort(e.getMessage());
            }
        }, mView);
    }

    /**
     * 获取订单详情
     *
     * @param orderId
     */
    public void getOrderDetails(String orderId) {
        DaocheOkhttpManager.getInstance().postRequset(EW_InterfaceConstant.ORDER_DETAILS, new OrderDetailsBody(orderId), new TypeToken<HttpResponse<OrderListDomain>>() {
        }.getType(), new RequestCallback<OrderListDomain>() {
            @Override
            public void success(OrderListDomain bean) {
                // The order is passed on only when the bean, its ocOrder and its ocOrderdetails
                // are all non-empty per EmptyUtils. Otherwise showError is called with an empty
                // message.
                if (!EmptyUtils.isEmpty(bean) && !EmptyUtils.isEmpty(bean.getOcOrder())
                        && !EmptyUtils.isEmpty(bean.getOcOrderdetails())) {
                    mView.getOrderDetails(bean);
                } else {
                    mView.showError("");
                }
            }

            @Override
            public void error(String result) {
                // Errors and IO failures here only log and toast; the view receives no callback.
                LogUtils.e(result);
                ToastUtils.showShort(result);
            }

            @Override
            public void onFailed(Request request, IOException e) {
                LogUtils.e(e.getMessage());
                ToastUtils.showShort(e.getMessage());
            }
        }, mView);
    }
}
