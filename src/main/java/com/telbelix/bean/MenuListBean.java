package com.telbelix.bean;

import java.util.List;

/**
 * One menu group of a CircleInfoBean page.
 */
public class MenuListBean {
    String groupName;
    List<MenuBean> menu;

    public String getGroupName() {
        return groupName;
    }

    public List<MenuBean> getMenu() {
        return menu;
    }
}
