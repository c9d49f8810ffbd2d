/*
 * Fetches the lubricant booking for a bill and user and passes the outcome to the result screen.
 * reqLubeInfo shows the loading state and posts billno and userid, unencrypted, to the lube-result
 * endpoint. Both callbacks hide the loading state before reporting anything. A reply that parses
 * as InvoiceDetailBean with code 200 sends its "data" object to showLubeInfo; any other code, a
 * reply that fails to parse, or a network failure becomes an error message.
 */
package com.mellavan.mssclient.newoilstation.orderlist.orderlube;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.bean.InvoiceDetailBean;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;

import okhttp3.Request;

public class EWLubePresenter implements BasePresenter {

    EWLubeResultActivity mView;

    public EWLubePresenter(EWLubeResultActivity view){
        mView=view;
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {

    }

    public void reqLubeInfo(String billno,String userid){
        if(mView!=null){
            mView.showLoading();
        }
        JSONObject params = new JSONObject();
        params.put("billno", billno);
        params.put("userid", userid);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.EW_ORDER_LUBE_RESULT, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e(e.getMessage());
                if(mView!=null){
                    mView.hideLoading();
                }
                mView.showError(e.toString());
            }

            @Override
            public void onSuccess(String json) {
                LogUtil.getInstance().e(json);
                if(mView!=null){
                    mView.hideLoading();
                }
                // The reply is parsed twice: once into InvoiceDetailBean for its code and message,
                // and again as a raw JSONObject when the data node is passed on.
                InvoiceDetailBean bean= JsonUtil.parseJsonToBean(json,InvoiceDetailBean.class);
                String errorMsg="数据获取失败";
                if(bean==null){
                    mView.showError("数据获取失败");
                    return;
                }
                // Only code 200 counts as a found order; for example, code 404 with the message
                // "no order" shows that message, and code 404 with an empty message falls back to
                // errorMsg.
                if(bean.getCode()==200){
                    //存在润滑订单
                    mView.showLubeInfo(JSONObject.parseObject(json).getJSONObject("data"));
                }else{
                    //不存在润滑订单
                    mView.showError(!TextUtils.isEmpty(bean.getMessage())?bean.getMessage():errorMsg);
                }
            }
        });
    }

}
