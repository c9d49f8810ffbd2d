// Stand-in for the zhangke WebSocket library's WebSocketSetting (not served): the address and
// timings of the connection a WebSocketManager keeps, and the dispatcher of its messages.
package com.zhangke.websocket;

import com.zhangke.websocket.dispatcher.IResponseDispatcher;

public class WebSocketSetting {

    String connectUrl;
    int connectTimeout = 10 * 1000;
    int connectionLostTimeout = 60;
    int reconnectFrequency = 5;
    IResponseDispatcher dispatcher;
    boolean processDataOnBackground;

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    /** In milliseconds. */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /** Heartbeat (ping) interval in seconds; a peer that stops answering counts as lost. */
    public void setConnectionLostTimeout(int connectionLostTimeout) {
        this.connectionLostTimeout = connectionLostTimeout;
    }

    /** How many times a lost or failed connection is tried again before giving up. */
    public void setReconnectFrequency(int reconnectFrequency) {
        this.reconnectFrequency = reconnectFrequency;
    }

    public void setResponseProcessDispatcher(IResponseDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** Whether the dispatcher runs on the socket's thread instead of the main thread. */
    public void setProcessDataOnBackground(boolean processDataOnBackground) {
        this.processDataOnBackground = processDataOnBackground;
    }

    /** Network changes are not watched here; a lost connection is retried as reconnectFrequency says. */
    public void setReconnectWithNetworkChanged(boolean reconnectWithNetworkChanged) {
    }
}
