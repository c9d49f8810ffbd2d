package com.telbelix.bean;

/**
 * One menu entry: "1" flags in isLogin (needs login), onlineStatus (opens) and isEmployees (staff only).
 */
public class MenuBean {
    String menuName;
    String menuIcon;
    String menuUrl;
    String isLogin;
    String onlineStatus;
    String isEmployees;

    public String getMenuName() {
        return menuName;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getIsEmployees() {
        return isEmployees;
    }
}
