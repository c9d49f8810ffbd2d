/*
 * Declares only a model role for payment, sharing and token requests. wxPay and the share methods
 * return nothing. aliPay returns a String using a PayTask from the Alipay SDK supplied by the
 * caller. getToken reports through OnGetTokenListener.
 */
package com.telbelix.contrac;

import android.graphics.Bitmap;

import com.alipay.sdk.app.PayTask;
import com.telbelix.bean.TokenReqBean;
import com.telbelix.bean.WxPayReqBean;
import com.telbelix.callback.OnGetTokenListener;
import com.utils.wechat.WechatUtils;

public interface IWechatContract {

    public interface IWechatModel{
        public void wxPay(WxPayReqBean wxPayReqBean);
        public void shareText(String content, WechatUtils.WechatScene scene);
        public String aliPay(String orderInfo, PayTask payTask);
        public void getToken(TokenReqBean tokenReqBean, final OnGetTokenListener listener);
        public void shareWebUrl(String targetUrl, Bitmap bmp, String content, WechatUtils.WechatScene scene);
        boolean isWechatInstalled();
    }
}
