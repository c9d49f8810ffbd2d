/*
 * Holds a title, a message text and a messageURL string for an update notice, read through getters
 * only.
 */
package com.mellavan.mssclient.bean;

public class UpdateMessageInfo {

    private String title;
    private String message;
    private String messageURL;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageURL() {
        return messageURL;
    }
}
