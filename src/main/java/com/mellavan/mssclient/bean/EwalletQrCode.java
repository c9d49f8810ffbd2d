/*
 * Holds a QR code string together with its validtime and timecode values, all kept as unparsed
 * strings behind plain accessors.
 */
package com.mellavan.mssclient.bean;

public class EwalletQrCode {

    private String qrCode;

    /**
     * Kept as a String; any parsing into a number or time is left to the caller.
     */
    private String validtime;

    private String timecode;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getValidtime() {
        return validtime;
    }

    public void setValidtime(String validtime) {
        this.validtime = validtime;
    }

    public String getTimecode() {
        return timecode;
    }

    public void setTimecode(String timecode) {
        this.timecode = timecode;
    }
}
