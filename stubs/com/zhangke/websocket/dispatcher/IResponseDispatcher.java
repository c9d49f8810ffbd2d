// Stand-in for the zhangke WebSocket library's response dispatcher (not served): set on a
// WebSocketSetting, it turns each received text message into the data the listeners get, and hands
// both on through the delivery (which calls the listeners on the main thread). It may also
// rewrite a send error before the listeners see it.
package com.zhangke.websocket.dispatcher;

import com.zhangke.websocket.SocketListener;
import com.zhangke.websocket.response.ErrorResponse;

public interface IResponseDispatcher {

    void onMessage(String message, SocketListener delivery);

    void onSendDataError(ErrorResponse error, SocketListener delivery);
}
