// Stand-in for the zhangke WebSocket library's SimpleListener (not served): a SocketListener that
// ignores every event, for listeners that override only some.
package com.zhangke.websocket;

import com.zhangke.websocket.response.ErrorResponse;

public abstract class SimpleListener implements SocketListener {

    @Override
    public void onConnected() {
    }

    @Override
    public void onConnectFailed(Throwable e) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onSendDataError(ErrorResponse errorResponse) {
    }

    @Override
    public <T> void onMessage(String message, T data) {
    }
}
