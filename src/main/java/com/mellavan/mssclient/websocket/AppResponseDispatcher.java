/*
 * Parses each incoming websocket text message into a RequestResultInfo through JsonUtil and passes
 * both the raw text and that object to the delivery listener. Messages that fail to parse or have
 * no operation are still delivered, with null as the parsed data. Send errors are passed on
 * unchanged.
 */
package com.mellavan.mssclient.websocket;

import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.utils.JsonUtil;
import com.zhangke.websocket.SocketListener;
import com.zhangke.websocket.dispatcher.IResponseDispatcher;
import com.zhangke.websocket.response.ErrorResponse;

/**
 * 付款码 websocket 的消息分发: 把收到的文字解析成 RequestResultInfo 交给监听者,
 * 不是这种格式的消息原样交出(data 为 null).
 */
public class AppResponseDispatcher implements IResponseDispatcher {

    @Override
    public void onMessage(String message, SocketListener delivery) {
        RequestResultInfo resultInfo = JsonUtil.parseJsonToBean(message, RequestResultInfo.class);
        if (resultInfo != null && resultInfo.getOperation() != null) {
            delivery.onMessage(message, resultInfo);
        } else {
            delivery.onMessage(message, null);
        }
    }

    @Override
    public void onSendDataError(ErrorResponse error, SocketListener delivery) {
        delivery.onSendDataError(error);
    }
}
