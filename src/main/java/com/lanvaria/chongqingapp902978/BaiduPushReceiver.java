/*
 * Turns push SDK callbacks into EventBus MessageEvents, so subscribers react without registering
 * with the push SDK themselves. Bind and unbind share level 4.
 */
package com.lanvaria.chongqingapp902978;

import android.content.Context;
import android.os.Bundle;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.telbelix.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 百度云推送：绑定/解绑结果以 MessageEvent level 4 发出（errorCode, channelId），
 * 登录、注册、退出和主页据此上报或清除设备；新消息以 level 2 发出，主页显示消息红点。
 */
public class BaiduPushReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", errorCode);
        bundle.putString("channelId", channelId);
        EventBus.getDefault().post(new MessageEvent(4, bundle));
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", errorCode);
        EventBus.getDefault().post(new MessageEvent(4, bundle));
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // customContentString is not forwarded; subscribers receive only the message text.
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        EventBus.getDefault().post(new MessageEvent(2, bundle));
    }
}
