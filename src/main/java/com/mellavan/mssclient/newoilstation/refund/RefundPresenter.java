/*
 * Presenter for the refund screens that builds small JSON request bodies, posts them unencrypted
 * through one of two HTTP singletons, and hands the parsed results back to the view. Each refund
 * method follows the same sequence: check the view, show loading, post the request, and in both
 * callbacks check the view again, hide loading and deliver a bean or null. The only shared state
 * is the view reference, which detachView clears so that responses arriving later are dropped. The
 * station lookup at the end differs from the others: it validates several response fields and
 * passes coordinates on instead of a bean.
 */
package com.mellavan.mssclient.newoilstation.refund;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.newoilstation.bean.BaseBean;
import com.mellavan.mssclient.newoilstation.bean.CrdStnBean;
import com.mellavan.mssclient.newoilstation.bean.StnResult;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;

import okhttp3.Request;

public class RefundPresenter implements RefundListContract.Presenter {

    /**
     * Set once by the constructor and cleared by detachView; every callback reads it again rather
     * than capturing it, so a response that arrives after detach does nothing.
     */
    private RefundListContract.View mView;

    public RefundPresenter(RefundListContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void start() {

    }

    @Override
    public void getRefundList(String userID, int startNo) {
        if (mView == null)
            return;

        mView.showLoading();
        JSONObject object = new JSONObject();
        object.put("device", "app");
        object.put("userid", userID);
        object.put("startno", String.valueOf(startNo));
        object.put("pagesize", "20");

        // The list call goes through DaocheOkhttpManager, while apply, cancel and delete use
        // OkhttpManager, each with its own ResultCallback type.
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REFUND_LIST, object, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                // Logged before the view check, so the failure is recorded even after the view has
                // been detached.
                LogUtil.getInstance().e("RefundList--onFailed=", e.getMessage());
                if (mView == null)
                    return;
                mView.hideLoading();
                // On a network failure the view receives both the error text and a null list, the
                // same null it gets when the response cannot be parsed, so setRefundList must
                // accept null.
                mView.showError(e.toString());
                mView.setRefundList(null);
            }

            @Override
            public void onSuccess(String resultData) {
                if (mView == null)
                    return;
                mView.hideLoading();

                LogUtil.getInstance().e("RefundList-resultData-=", resultData);
                // The null check below shows parsing can yield null; in that case the view is
                // given null rather than an empty bean.
                RefundListBean bean = JsonUtil.parseJsonToBean(resultData, RefundListBean.class);
                if (bean != null)
                    mView.setRefundList(bean);
                else
                    mView.setRefundList(null);
            }
        });
    }

    @Override
    public void detachView() {
        if (mView != null)
            mView = null;
    }

    /**
     * 申请退款
     *
     * @param userId
     * @param billNo             订单号
     * @param remark             备注
     * @param returncause        退款原因
     */
    @Override
    public void applyRefund(String userId, String billNo, String remark, String returncause) {
        if (mView == null)
            return;
        mView.showLoading();
        JSONObject object = new JSONObject();
        object.put("billno", billNo);
        object.put("userid", userId);
        object.put("remark", remark);
        object.put("returncause", returncause);

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REFUND_APPLY, object, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView == null)
                    return;
                mView.hideLoading();
                mView.showError(e.toString());
                mView.applyRefund(null);
            }

            @Override
            public void onSuccess(String resultData) {
                if (mView == null)
                    return;
                mView.hideLoading();
                LogUtil.getInstance().e("申请退款=", resultData);
                BaseBean bean = JsonUtil.parseJsonToBean(resultData, BaseBean.class);
                if (bean != null)
                    mView.applyRefund(bean);
                else
                    mView.applyRefund(null);
            }
        });
    }

    /**
     * 撤销退款
     *
     * @param userId
     * @param returnBillNo 退款单号
     */
    @Override
    public void returnRefund(String userId, String returnBillNo) {
        if (mView == null)
            return;
        mView.showLoading();
        JSONObject object = new JSONObject();
        object.put("returnbillno", returnBillNo);
        object.put("userid", userId);

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REFUND_RETURN, object, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView == null)
                    return;
                mView.hideLoading();
                mView.showError(e.toString());
                mView.returnRefund(null);
            }

            @Override
            public void onSuccess(String resultData) {
                if (mView == null)
                    return;
                mView.hideLoading();
                LogUtil.getInstance().e("撤销退款=", resultData);
                BaseBean bean = JsonUtil.parseJsonToBean(resultData, BaseBean.class);
                if (bean != null)
                    mView.returnRefund(bean);
                else
                    mView.returnRefund(null);
            }
        });
    }

    /**
     * 删除退款申请
     *
     * @param userId
     * @param returnBillNo 退款单号
     */
    @Override
    public void deleteRefund(String userId, String returnBillNo) {
        if (mView == null)
            return;
        mView.showLoading();
        JSONObject object = new JSONObject();
        object.put("returnbillno", returnBillNo);
        object.put("userid", userId);

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REFUND_DELETE, object, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView == null)
                    return;
                mView.hideLoading();
                mView.showError(e.toString());
                mView.deleteRefund(null);
            }

            @Override
            public void onSuccess(String resultData) {
                if (mView == null)
                    return;
                mView.hideLoading();
                LogUtil.getInstance().e("删除=", resultData);
                BaseBean bean = JsonUtil.parseJsonToBean(resultData, BaseBean.class);
                if (bean != null)
                    mView.deleteRefund(bean);
                else
                    mView.deleteRefund(null);
            }
        });
    }
    /**
     * 获取加油站经纬度
     */
    public void getStnLatLon2(final String stnCode, final String billNo, final String orderType) {

        mView.showLoading();
        JSONObject data = new JSONObject();
        data.put("stncode",stnCode);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.STN_LAT_LON, data, new OkhttpManager.ResultCallback() {
                @Override
                public void onFailed(Request request, IOException e) {
                    LogUtil.getInstance().e("response123===" + e.toString());
                    if (mView == null)
                        return;
                    mView.showError(e.toString());
                    mView.hideLoading();
                }

                @Override
                public void onSuccess(String response) {
                    // Every failure branch below shows an error and then hides loading, but the
                    // success branch does not call hideLoading, so ending the loading state is
                    // left to the view after returnStnInfo.
                    LogUtil.getInstance().e("response123===" + response);
                    if (mView == null)
                        return;

                    // The response is parsed with Gson directly instead of JsonUtil, and only when
                    // the text is non-empty.
                    if (!TextUtils.isEmpty(response)) {

                        StnResult stnlatlon = new Gson().fromJson(response, StnResult.class);
                        // Two levels must both report success: the outer retCode must be exactly
                        // 1, and later the inner data's status must also be 1.
                        if (null != stnlatlon && stnlatlon.getRetCode() == 1) {
                            CrdStnBean stnLatLon = stnlatlon.getData();
                            if (null != stnLatLon) {
                                if (stnLatLon.getStatus() == 1) {
                                    double longitude = stnLatLon.getLongitude(); //经度
                                    double latitude = stnLatLon.getLatitude(); //纬度
                                    // A value of exactly zero on either axis counts as missing;
                                    // for example longitude 116.4 with latitude 0.0 goes to the
                                    // error branch.
                                    if (longitude != 0d && latitude != 0d) {

                                        mView.returnStnInfo(longitude, latitude, billNo, orderType);
                                    } else {
                                        mView.showError("油站经纬度获取失败");
                                        mView.hideLoading();
                                    }
                                } else {
                                    // When status is not 1, the server's own message is preferred;
                                    // TextUtils.isEmpty is true for null as well as "", so both
                                    // fall back to the generic text.
                                    String message = stnLatLon.getMessage();
                                    if (!TextUtils.isEmpty(message)) {
                                        mView.showError(message);
                                    } else {
                                        mView.showError("油站经纬度获取失败");
                                    }
                                    mView.hideLoading();
                                }
                            } else {
                                mView.showError("油站经纬度获取失败");
                                mView.hideLoading();
                            }
                        } else {
                            mView.showError("油站经纬度获取失败");
                            mView.hideLoading();
                        }
                    } else {
                        mView.showError("油站经纬度获取失败");
                        mView.hideLoading();
                    }

                }
            }

        );

    }
}
