// Stand-in for the zhangke WebSocket library's ErrorResponse (not served): why a message could not
// be sent, and the message itself.
package com.zhangke.websocket.response;

public class ErrorResponse {

    private String requestData;
    private String description;

    public ErrorResponse(String requestData, String description) {
        this.requestData = requestData;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** Drops the data it holds; the response is not used after this. */
    public void release() {
        requestData = null;
        description = null;
    }

    @Override
    public String toString() {
        return "ErrorResponse{description=" + description + ", requestData=" + requestData + "}";
    }
}
