// Stand-in for the zhangke WebSocket library's WebSocketManager (not served): a real WebSocket
// client on OkHttp's WebSocket. It connects to the setting's URL, pings at its heartbeat interval,
// tries a lost connection again up to reconnectFrequency times, sends text and reports every event
// to its listeners on the main thread, messages through the setting's dispatcher.
package com.zhangke.websocket;

import android.os.Handler;
import android.os.Looper;

import com.zhangke.websocket.response.ErrorResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketManager {

    private static final long RECONNECT_DELAY_MS = 3000;

    private final WebSocketSetting setting;
    private final List<SocketListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SocketListener delivery = new Delivery();
    private OkHttpClient client;
    private volatile WebSocket webSocket;
    private boolean connected;
    private boolean stopped = true;
    private int reconnects;

    WebSocketManager(WebSocketSetting setting) {
        this.setting = setting;
    }

    public synchronized void start() {
        stopped = false;
        reconnects = 0;
        connect();
    }

    private synchronized void connect() {
        if (stopped || webSocket != null) {
            return;
        }
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(setting.connectTimeout, TimeUnit.MILLISECONDS)
                    .pingInterval(setting.connectionLostTimeout, TimeUnit.SECONDS)
                    .build();
        }
        webSocket = client.newWebSocket(new Request.Builder().url(setting.connectUrl).build(), new Listener());
    }

    public void send(String text) {
        WebSocket socket;
        synchronized (this) {
            socket = connected ? webSocket : null;
        }
        if (socket == null || !socket.send(text)) {
            ErrorResponse error = new ErrorResponse(text, socket == null ? "WebSocket is not connected" : "WebSocket is closing");
            if (setting.dispatcher != null) {
                setting.dispatcher.onSendDataError(error, delivery);
            } else {
                delivery.onSendDataError(error);
            }
        }
    }

    public void addListener(SocketListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SocketListener listener) {
        listeners.remove(listener);
    }

    /** Closes the connection and stops reconnecting; listeners hear onDisconnect if it was open. */
    public void disConnect() {
        boolean wasConnected;
        synchronized (this) {
            stopped = true;
            wasConnected = connected;
            connected = false;
            if (webSocket != null) {
                webSocket.close(1000, "disconnect");
                webSocket = null;
            }
        }
        if (wasConnected) {
            delivery.onDisconnect();
        }
    }

    /** Forgets a socket that ended and, unless stopped, connects again after a pause. */
    private void ended(WebSocket socket, Throwable failure) {
        boolean wasConnected;
        synchronized (this) {
            if (socket != webSocket) {
                return;
            }
            webSocket = null;
            wasConnected = connected;
            connected = false;
            if (!stopped && reconnects < setting.reconnectFrequency) {
                reconnects++;
                main.postDelayed(this::connect, RECONNECT_DELAY_MS);
            }
        }
        if (wasConnected) {
            delivery.onDisconnect();
        } else {
            delivery.onConnectFailed(failure);
        }
    }

    private class Listener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (WebSocketManager.this) {
                if (socket != webSocket) {
                    return;
                }
                connected = true;
                reconnects = 0;
            }
            delivery.onConnected();
        }

        @Override
        public void onMessage(WebSocket socket, final String text) {
            if (socket != webSocket) {
                return;
            }
            if (setting.dispatcher == null) {
                delivery.onMessage(text, null);
            } else if (setting.processDataOnBackground) {
                setting.dispatcher.onMessage(text, delivery);
            } else {
                main.post(() -> setting.dispatcher.onMessage(text, delivery));
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
            ended(socket, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            ended(socket, t);
        }
    }

    /** Hands each event to every listener on the main thread. */
    private class Delivery implements SocketListener {

        @Override
        public void onConnected() {
            main.post(() -> {
                for (SocketListener listener : listeners) listener.onConnected();
            });
        }

        @Override
        public void onConnectFailed(Throwable e) {
            main.post(() -> {
                for (SocketListener listener : listeners) listener.onConnectFailed(e);
            });
        }

        @Override
        public void onDisconnect() {
            main.post(() -> {
                for (SocketListener listener : listeners) listener.onDisconnect();
            });
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            main.post(() -> {
                for (SocketListener listener : listeners) listener.onSendDataError(errorResponse);
            });
        }

        @Override
        public <T> void onMessage(String message, T data) {
            main.post(() -> {
                for (SocketListener listener : listeners) listener.onMessage(message, data);
            });
        }
    }
}
