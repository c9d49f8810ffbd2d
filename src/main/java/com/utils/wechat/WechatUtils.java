/*
 * Wraps one static IWXAPI to share text, images and web pages, start payment and login, and check
 * whether the app is installed. registerApi creates and registers that API and must run before any
 * other static method. unRegisterApi unregisters and detaches it, then clears it along with the
 * singleton. The share methods build a WXMediaMessage, wrap it in a SendMessageToWX.Req with a tag
 * from buildTransaction and a scene chosen from WechatScene, then call sendReq; bmpToByteArray
 * supplies JPEG thumbnail bytes.
 */
package com.utils.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.telbelix.bean.WxPayReqBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 微信工具类--》包含分享图片、网页、文字基于微信的登陆等
 */

public class WechatUtils {
    private static WechatUtils mUtils = null;

    public synchronized static WechatUtils getInstance() {
        if (mUtils == null) {
            mUtils = new WechatUtils();
        }
        return mUtils;
    }

    static IWXAPI iwxapi;

    private WechatUtils() {
    }

    /**
     * 注册微信
     *
     * @param context
     * @param wechatAppId
     * @return
     */
    public static WechatUtils registerApi(Context context, String wechatAppId) {
        iwxapi = WXAPIFactory.createWXAPI(context, wechatAppId, true);
        iwxapi.registerApp(wechatAppId);
        // Returns the singleton field as it stands, which stays null until getInstance has been
        // called.
        return mUtils;
    }


    /**
     * 判断微信是否安装
     */
    public static boolean isWechatInstalled() {
        return iwxapi.isWXAppInstalled();
    }

    /**
     * 发送文字
     *
     * @param text
     * @param wechatScene
     */
    public static void shareText(String text, WechatScene wechatScene) {
        //初始化WXTextObject,发送文字信息
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        //用WXTextObject初始化WXMediaMessage,WXMediaMessage模板父类
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = textObject.text;
        //构造Req,Req:微信请求基类
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is "text" plus the current milliseconds, e.g. "text12345" when the clock reads
        // 12345.
        req.transaction = buildTransaction("text");
        req.message = msg;
        // Favorite and Session map to their own scenes, while Timeline and a null scene both fall
        // through to the timeline scene.
        if (wechatScene == WechatScene.WXSceneFavorite) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;//设置分享的场景--收藏
        } else {
            if (wechatScene == WechatScene.WXSceneSession) {
                req.scene = SendMessageToWX.Req.WXSceneSession;//设置分享的场景--会话
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;//设置分享的场景--朋友圈
            }
        }
        iwxapi.sendReq(req);//调用api接口，发送数据

    }


    /**
     * 发送图片
     *
     * @param bmp
     * @param title
     * @param wechatScene
     */
    public static void shareImage(final Bitmap bmp, String title, WechatScene wechatScene) {
        //初始化WXImageObject和WXMediaMessage对象,通过他们可以将数据转化为有效数据
        WXImageObject imgObject = new WXImageObject(bmp);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imgObject;
        if (title != null) {
            mediaMessage.description = title;
        }
        // Once a distinct 120x120 copy exists, the original bitmap is recycled, so callers must
        // not use bmp after this call. If the scale returns bmp itself, it is kept.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
        if (thumbBmp != bmp) {
            bmp.recycle();
        }
        // Passing true recycles the thumbnail after it is compressed.
        mediaMessage.thumbData = bmpToByteArray(thumbBmp, true);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = mediaMessage;
        if (wechatScene == WechatScene.WXSceneFavorite) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;//设置分享的场景--收藏
        } else {
            if (wechatScene == WechatScene.WXSceneSession) {
                req.scene = SendMessageToWX.Req.WXSceneSession;//设置分享的场景--会话
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;//设置分享的场景--朋友圈
            }
        }
        iwxapi.sendReq(req);//调用api接口，发送数据
    }

    public enum WechatScene {
        WXSceneSession, WXSceneTimeline, WXSceneFavorite
    }


    /**
     * 分享网页类型
     *
     * @param webpageUrl
     * @param title
     * @param bitmap
     * @param wechatScene
     */
    public static void shareWebUrl(String webpageUrl, String title, Bitmap bitmap, WechatScene wechatScene) {
        //初始化WXWebpageObject
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = webpageUrl;
        WXMediaMessage message = new WXMediaMessage(wxWebpageObject);
        if (title != null) {
            message.description = title;
        }
        if (bitmap != null) {
            // Passing false leaves the caller's bitmap usable after the thumbnail is made.
            message.thumbData = bmpToByteArray(bitmap, false);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = message;
        if (wechatScene == WechatScene.WXSceneFavorite) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;//设置分享的场景--收藏
        } else {
            if (wechatScene == WechatScene.WXSceneSession) {
                req.scene = SendMessageToWX.Req.WXSceneSession;//设置分享的场景--会话
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;//设置分享的场景--朋友圈
            }
        }
        iwxapi.sendReq(req);//调用api接口，发送数据
    }

    /**
     * 微信分享构建唯一标识
     *
     * @param type
     * @return
     */
    public static String buildTransaction(final String type) {
        // A null type yields only the millisecond digits; otherwise the type comes first, as in
        // "webpage12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * format bitmap to byte
     *
     * @param bitmap
     * @return
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        // The canvas keeps the bitmap's own width and height. For example, 600 wide by
        // 800 tall stays 600x800.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // RGB_565 stores 16 bits per pixel and has no alpha channel.
        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mBitmap);
        while (true) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height),
                    new Rect(0, 0, width, height), null);

            // The source is recycled only after it has been drawn onto the copy, so recycling it
            // here does not change the output.
            if (needRecycle) {
                bitmap.recycle();
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, output);

            // The copy is recycled on every pass, so the returned bytes are the only output that
            // remains.
            mBitmap.recycle();

            // The bytes are taken before close, so the result does not depend on close succeeding.
            final byte[] result = output.toByteArray();
            try {
                output.close();
                return result;
            } catch (IOException e) {
                e.printStackTrace();
                //关闭失败时按原图高度重画
                width = bitmap.getHeight();
                height = bitmap.getHeight();
            }
        }
    }

    /**
     * 根据url链接来获取Bitmap对象
     *
     * @param url
     * @return
     * @throws Exception
     */
    public static Bitmap getUriImage(String url) throws Exception {
        // A malformed URL or a failure in openStream reaches the caller as an exception.
        URL myFileUrl = new URL(url);
        BitmapFactory.Options option = new BitmapFactory.Options();
        InputStream inputStream = myFileUrl.openStream();
        try {
            // A null decode result is returned as null, and the finally closes the stream whether
            // decoding returns or throws.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, new Rect(0, 0, 0, 0), option);
            // Scaled to a 120x120 thumbnail, as shareImage does: the options' outWidth and
            // outHeight only report the decoded size.
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, 120, 120, true);
        } finally {
            inputStream.close();
        }
    }


    /**
     * description:微信支付，在某些其他app页面可以调用此方法
     */
    public static void wxPay(WxPayReqBean wxPayReqBean) {
        // Copies the bean's fields one for one into PayReq; only packageValue is a fixed constant.
        PayReq payReq = new PayReq();
        payReq.appId = wxPayReqBean.getAppid();
        payReq.partnerId = wxPayReqBean.getPartnerid();
        payReq.prepayId = wxPayReqBean.getPrepayid();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = wxPayReqBean.getNoncestr();
        payReq.timeStamp = wxPayReqBean.getTimestamp();
        payReq.sign = wxPayReqBean.getSign();
        iwxapi.sendReq(payReq);
    }

    //微信登陆
    public static void wxLogin(String appId, String scope, String state) {
        // Only scope and state are set on the request, which goes out through the registered API.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        iwxapi.sendReq(req);
    }


    /**
     * description:解绑微信
     */
    public static void unRegisterApi() {
        // After this, every static method that uses iwxapi needs registerApi again, and
        // getInstance will create a fresh instance.
        iwxapi.unregisterApp();
        iwxapi.detach();
        iwxapi = null;
        mUtils = null;
    }

}
