/*
 * Presenter for the payment screen that sends three kinds of HTTP request through
 * DaocheOkhttpManager and reports each outcome to the view. getPayList fetches the channels,
 * getPay requests a prepay order for one channel, and testPay calls a test payment endpoint. Every
 * callback first checks the stored view, so replies that arrive after detachView are dropped. For
 * the channel list and prepay requests, failures and unparsable replies reach the view as null
 * beans after the loading indicator is hidden.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.bean.shop.PayChannelBean;
import com.mellavan.mssclient.newoilstation.bean.shop.PayOrderBean;
import com.mellavan.mssclient.newoilstation.bean.shop.TestPayBean;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.utils.GsonUtils;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

public class DaoChePayPresenter implements DaoChePayContract.Presenter {

    private DaoChePayContract.View mView;
    public DaoChePayPresenter(DaoChePayContract.View view){
        mView = view;
    }
    @Override
    public void detachView() {
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public void getPayList() {
        if (mView == null) {
            return;
        }
        mView.showLoading();
        // The channel list request is posted with an empty parameter list, without encryption.
        ArrayList<DaocheOkhttpManager.Param> params = new ArrayList<>();
        LogUtil.getInstance().e("PayWay-url:"+ EW_Constant.PAY_URL);
        DaocheOkhttpManager.getInstance().postNetNoEncryptParams(EW_Constant.PAY_URL, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("PayList-error-:"+e.getMessage());
                if (mView == null) {
                    return;
                }
                mView.hideLoading();
                mView.showError(e.toString());
                // The view receives null on network failure, right after the error text, so it can
                // tell that no channel list exists.
                mView.getPayList(null);
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("PayList-response-:"+response);
                if (mView == null) {
                    return;
                }
                mView.hideLoading();
                PayChannelBean payChannelBean = JsonUtil.parseJsonToBean(response, PayChannelBean.class);
                // A reply that parses but has no data array is treated as a failure and passed on
                // as null.
                if (payChannelBean != null&&payChannelBean.getData()!=null) {
                    mView.getPayList(payChannelBean);
                } else {
                    mView.getPayList(null);
                }
            }
        });
    }

    @Override
    public void getPay(String prebillNo,String payWay,String mUnionid,String mCsrsmy,String mAppVersion) {
        if (mView == null) {
            return;
        }
        mView.showLoading();
        // The request body is the JSON form of PayBody with the bill number, channel, union id and
        // customer identifier. mAppVersion is not part of it.
        LogUtil.getInstance().e("postNetNoEncrypt2-prepay-json:"+GsonUtils.parseToJson(new PayBody(prebillNo,payWay,mUnionid,mCsrsmy)));
        DaocheOkhttpManager.getInstance().postNetNoEncrypt2(EW_Constant.PAY_NOW_URL,
                GsonUtils.parseToJson(new PayBody(prebillNo,payWay,mUnionid,mCsrsmy)), new DaocheOkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        LogUtil.getInstance().e("pay-for-error:"+e.getMessage());
                        if (mView == null) {
                            return;
                        }
                        mView.hideLoading();
                        mView.showError(e.toString());
                        mView.getPay(null,payWay);
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.getInstance().e("pay-for-response:"+response);
                        if (mView == null) {
                            return;
                        }
                        mView.hideLoading();
                        PayOrderBean payOrderBean = JsonUtil.parseJsonToBean(response, PayOrderBean.class);
                        // The reply is passed on whatever its code is. The view decides what
                        // counts as success and shows the server message otherwise.
                        if (payOrderBean != null) {
                            mView.getPay(payOrderBean,payWay);
                        } else {
                            mView.getPay(null,payWay);
                        }
                    }
                });
    }

    /**
     * 这是测试支付的接口
     */
    @Override
    public void testPay(String prebillNo,String payWay) {
        // The test endpoint uses a two-field PayBody and shows no loading indicator. Only a parsed
        // reply with code 200 counts as success, and every other outcome reports failure.
        DaocheOkhttpManager.getInstance().postNetNoEncrypt2(EW_Constant.PAY_TEST_URL,
                GsonUtils.parseToJson(new PayBody(prebillNo,payWay)), new DaocheOkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        if (mView == null) {
                            return;
                        }
                        mView.testPay(false,e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (mView == null) {
                            return;
                        }
                        TestPayBean testPayBean = JsonUtil.parseJsonToBean(response, TestPayBean.class);
                        if (testPayBean != null && testPayBean.getCode() == 200) {
                            mView.testPay(true,"支付成功");
                        } else {
                            mView.testPay(false,"支付失败");
                        }
                    }
                });
    }

    @Override
    public void start() {

    }
}
