/*
 * Keeps the user's saved login details as a Realm-persisted record: account numbers and type, card
 * number, user id and name, session number and password. It also holds flags for employee status,
 * remembering the login, the current login, agreement to the terms of use and a direct update
 * after a password change. Every field is read and written only through plain getters and setters,
 * with no checks.
 */
package com.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 用户本地保存的登录信息
 */
public class UserInfoBean extends RealmObject {

    /**
     * Realm primary key, so a given id maps to at most one stored login record.
     */
    @PrimaryKey
    private int id;
    private String acctNo;
    private String acctNoMi;
    private String acctType;
    //卡号
    private String cardNo;
    //是否为员工
    private boolean isEmpolyee;
    //用户ID
    private String userId;
    //用户姓名
    private String realName;
    //是否记住登录
    private boolean isRemenber;
    //是否是本次登录
    private boolean isLogin;
    //是否已同意使用条款
    private boolean isAgreed;

    private String sessionNo;//登录标识号
    private String password;//密码
    //是否是修改密码直接更新
    private boolean updateDirectly;



    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public boolean isUpdateDirectly() {
        return updateDirectly;
    }

    public void setUpdateDirectly(boolean updateDirectly) {
        this.updateDirectly = updateDirectly;
    }

    /**
     * Returns the stored value unchanged, since nothing in this class transforms the password.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAcctNo() {
        return acctNo;
    }

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public String getAcctNoMi() {
        return acctNoMi;
    }

    public void setAcctNoMi(String acctNoMi) {
        this.acctNoMi = acctNoMi;
    }

    public String getAcctType() {
        return acctType;
    }

    public void setAcctType(String acctType) {
        this.acctType = acctType;
    }

    public boolean isEmpolyee() {
        return isEmpolyee;
    }

    /**
     * Setter name drops the field's is prefix, so setEmpolyee writes isEmpolyee, and setLogin,
     * setRemenber and setAgreed follow the same pattern.
     */
    public void setEmpolyee(boolean empolyee) {
        isEmpolyee = empolyee;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSessionNo() {
        return sessionNo;
    }

    public void setSessionNo(String sessionNo) {
        this.sessionNo = sessionNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isRemenber() {
        return isRemenber;
    }

    public void setRemenber(boolean remenber) {
        isRemenber = remenber;
    }

    public boolean isAgreed() {
        return isAgreed;
    }

    public void setAgreed(boolean agreed) {
        isAgreed = agreed;
    }
}
