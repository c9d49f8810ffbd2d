// Stand-in for AVLoadingIndicatorView (com.wang.avi.AVLoadingIndicatorView), which no registry serves:
// a spinning loading indicator (the platform's indeterminate progress spinner) that show() reveals.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
