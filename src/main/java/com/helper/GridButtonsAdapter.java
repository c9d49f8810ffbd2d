/*
 * Binds the grid's button maps to cells through SimpleAdapter's own from/to mapping, unchanged,
 * and keeps a login flag that callers update through setLogin.
 */
package com.helper;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 首页功能按钮：图标和标题（SimpleAdapter），并记录当前是否已登录。
 */
public class GridButtonsAdapter extends SimpleAdapter {
    private boolean isLogin;

    public GridButtonsAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                              String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
