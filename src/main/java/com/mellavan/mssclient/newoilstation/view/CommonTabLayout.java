/*
 * Builds one centred TextView per tab entry, each with zero width and weight 1 so all share the
 * row equally, and keeps the index of the current tab. A tap on another tab makes it current and
 * then calls onTabSelect; a tap on the current tab calls only onTabReselect. setCurrentTab
 * recolours every child, so code can also call it directly.
 */
package com.mellavan.mssclient.newoilstation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellavan.mssclient.newoilstation.listener.CustomTabEntity;
import com.mellavan.mssclient.newoilstation.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of text tabs of equal width; the current one is drawn red and bold.
 */
public class CommonTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFFDC2828;
    private static final int COLOR_NORMAL = 0xFF333333;
    private OnTabSelectListener listener;
    /**
     * Starts at 0, and setTabData resets it to 0 each time, so the first tab is current after new
     * data.
     */
    private int currentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces all previous tabs; an empty list leaves no children, though currentTab is still set
     * to 0.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            // Copied into a final local so each tab's listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabEntities.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            tab.setOnClickListener(v -> {
                if (position == currentTab) {
                    if (listener != null) {
                        listener.onTabReselect(position);
                    }
                } else {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Takes any int; an index with no tab leaves every tab in the normal colour, and the index is
     * still kept as current.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == currentTab ? COLOR_SELECTED : COLOR_NORMAL);
            // Changing the Paint does not redraw the view by itself, hence the invalidate below.
            tab.getPaint().setFakeBoldText(i == currentTab);
            tab.invalidate();
        }
    }
}
