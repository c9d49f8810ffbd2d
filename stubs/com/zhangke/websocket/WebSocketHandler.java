// Stand-in for the zhangke WebSocket library's WebSocketHandler (not served): holds the app's one
// WebSocketManager.
package com.zhangke.websocket;

public class WebSocketHandler {

    private static WebSocketManager defaultManager;

    /** Makes the manager for this setting the default one; a previous default is disconnected. */
    public static synchronized WebSocketManager init(WebSocketSetting setting) {
        if (defaultManager != null) {
            defaultManager.disConnect();
        }
        defaultManager = new WebSocketManager(setting);
        return defaultManager;
    }

    public static synchronized WebSocketManager getDefault() {
        return defaultManager;
    }
}
