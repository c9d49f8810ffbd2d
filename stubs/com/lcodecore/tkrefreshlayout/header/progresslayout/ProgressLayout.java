// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout),
// which no registry serves: a refresh header with a spinning circle in the given colours.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

public class ProgressLayout extends FrameLayout {

    private final ProgressBar progressBar;
    private final GradientDrawable circle = new GradientDrawable();

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        int pad = size / 6;
        progressBar.setPadding(pad, pad, pad, pad);
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFFAFAFA);
        progressBar.setBackground(circle);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
    }

    /** The spinner's colour: the first of the given colours. */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorResIds[0])));
        }
    }

    /** The colour of the circle behind the spinner. */
    public void setProgressBackgroundColorSchemeResource(int colorRes) {
        circle.setColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
