package com.mellavan.mssclient.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 对话框内容的持有者
 */
public interface Holder {

    /**
     * 取得（首次时创建）内容View
     */
    View getView(LayoutInflater inflater, ViewGroup parent);

    /**
     * 内容View，未创建时先按布局创建
     */
    View getInflatedView();
}
