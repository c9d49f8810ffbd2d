package com.mellavan.mssclient.newoilstation.view.taglayout;

import android.content.Context;
import android.util.AttributeSet;

import com.mellavan.mssclient.newoilstation.view.FlowLayout;

/**
 * A station's service tags, one view per adapter position, wrapped into rows.
 */
public class TagLayout extends FlowLayout {

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, this));
        }
    }
}
