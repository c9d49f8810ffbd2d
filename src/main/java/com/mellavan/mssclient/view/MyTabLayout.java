/*
 * A TabLayout that rebuilds its tabs from a list of title strings.
 */
package com.mellavan.mssclient.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * 按标题列表生成标签的TabLayout
 */
public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Old tabs are removed first, so repeated calls replace the tabs rather than append. An empty
     * list leaves no tabs, and a null list throws.
     */
    public void setTitle(List<String> titles) {
        removeAllTabs();
        for (String title : titles) {
            addTab(newTab().setText(title));
        }
    }
}
