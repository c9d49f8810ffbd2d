package com.telbelix.bean;

import java.util.List;

/**
 * appPage reply (car life, circle and phone-recharge pages): title, logo and the menu groups.
 */
public class CircleInfoBean {
    boolean result;
    String msg;
    String title;
    String logo;
    List<MenuListBean> menuList;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public List<MenuListBean> getMenuList() {
        return menuList;
    }
}
