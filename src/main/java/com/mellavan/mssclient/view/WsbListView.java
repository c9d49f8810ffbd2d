/*
 * A ListView whose measure step asks for its full content height.
 */
package com.mellavan.mssclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在滚动布局里的ListView：按全部内容的高度显示，不自己滚动
 */
public class WsbListView extends ListView {

    public WsbListView(Context context) {
        super(context);
    }

    public WsbListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets ListView measure every row and report their total
        // height. The shift keeps the value inside the size bits of a MeasureSpec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
