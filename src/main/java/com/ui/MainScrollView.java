/*
 * ScrollView that forwards every scroll position change to an optional ScrollViewListener, passing
 * itself along with the new and old offsets.
 */
package com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MainScrollView extends ScrollView {
    private ScrollViewListener listener = null;

    /* 重写构造函数 */
    public MainScrollView(Context context) {
        super(context);
    }

    public MainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* 外部接口设置监听器 */
    public void setOnScrollChangedListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    /* 重写onScrollChanged方法并调用监听器的方法 */
    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The superclass runs first so its scroll state is updated before the listener sees the
        // change. With no listener set, only ScrollView handles the change.
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (listener != null) {
            listener.onScrollChanged(this, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

}
