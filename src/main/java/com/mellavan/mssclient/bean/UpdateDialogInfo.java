/*
 * Holds the settings for an update prompt: version code and name, a download address, the isforce
 * and isdisplay flag strings, and the title, message, cancelName and contentName texts.
 */
package com.mellavan.mssclient.bean;

public class UpdateDialogInfo {

    /**
     * Kept as a string. Compared as text, "10" comes before "9", so parse the value before any
     * numeric comparison.
     */
    private String androidVersionCode;
    private String androidVersionName;
    private String androidDownloadUrl;
    private String isforce;
    private String isdisplay;
    private String title;
    private String message;
    private String cancelName;
    private String contentName;

    public String getAndroidVersionCode() {
        return androidVersionCode;
    }

    public String getAndroidVersionName() {
        return androidVersionName;
    }

    public String getAndroidDownloadUrl() {
        return androidDownloadUrl;
    }

    public String getIsforce() {
        return isforce;
    }

    public String getIsdisplay() {
        return isdisplay;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCancelName() {
        return cancelName;
    }

    public String getContentName() {
        return contentName;
    }
}
