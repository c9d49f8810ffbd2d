/*
 * Holds a response's message, pay account, token code and key, transaction date, time and type,
 * validity time, error message and success flag as plain fields. It implements Serializable, so
 * the whole object can be written with Java object serialization.
 */
package com.mellavan.mssclient.bean;

import java.io.Serializable;

public class EnabledCashReservefInfo implements Serializable{
    /**
     * Java serialization records these fields under their declared names, so renaming one changes
     * the serialized form.
     */
    private String Message;
    private String PayAccount;
    private String ResponseCode4;
    private String TokenCode;
    private String TokenKey;
    private String TranDate;
    private String TranTime;
    private String TranType;
    private String ValidTime;
    private String errormsg;
    private boolean success;
    /**
     * ValidTime, errormsg and TokenCode read back as "" when null; the other string getters return
     * null as stored.
     */
    public String getValidTime() {
        return ValidTime == null ? "" : ValidTime;
    }

    public void setValidTime(String validTime) {
        ValidTime = validTime;
    }

    public String getErrormsg(){
        return errormsg == null ? "" : errormsg;
    }
    public void setErrormsg(String errormsg){
        this.errormsg = errormsg;
    }
    public String getTokenCode(){
        return TokenCode == null ? "" : TokenCode;
    }
    public void setTokenCode(String tokenCode){TokenCode = tokenCode;}

    public String getMessage() {
        return Message;
    }
    public void setMessage(String message){
        Message = message;
    }
    public String getPayAccount() {
        return PayAccount;
    }
    public void setPayAccount(String payAccount){
        PayAccount = payAccount;
    }
    public String getResponseCode4(){return ResponseCode4;}
    public void setResponseCode4(String responseCode4){ResponseCode4 = responseCode4;}
    public String getTokenKey() {
        return TokenKey;
    }
    public void setTokenKey(String tokenKey){
        TokenKey = tokenKey;
    }
    public String getTranDate() {
        return TranDate;
    }
    public void setTranDate(String tranDate){
        TranDate = tranDate;
    }
    public String getTranTime() {
        return TranTime;
    }
    public void setTranTime(String tranTime){
        TranTime = tranTime;
    }
    public String getTranType() {
        return TranType;
    }
    public void setTranType(String tranType){
        TranType = tranType;
    }
    /**
     * Defaults to false until setSuccess is called.
     */
    public boolean isSuccess(){return success;}
    public void setSuccess(boolean s){this.success = s;}

}
