// Stand-in for the zhangke WebSocket library's SocketListener (not served): what a
// WebSocketManager reports, always on the main thread.
package com.zhangke.websocket;

import com.zhangke.websocket.response.ErrorResponse;

public interface SocketListener {

    void onConnected();

    void onConnectFailed(Throwable e);

    void onDisconnect();

    void onSendDataError(ErrorResponse errorResponse);

    /** A text message, with what the setting's dispatcher made of it (null without a dispatcher). */
    <T> void onMessage(String message, T data);
}
