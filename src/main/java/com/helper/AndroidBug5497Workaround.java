/*
 * Resizes an activity's content root so that it ends where the visible window frame ends when that
 * frame shrinks by more than a quarter of the root view's height, and restores MATCH_PARENT
 * otherwise. assistActivity builds an instance that adds a global-layout listener to the first
 * child of android.R.id.content. Each layout pass then calls possiblyResizeChildOfContent, which
 * changes the layout params and requests layout only when the frame bottom has moved. Call it
 * after setContentView, because the constructor reads that child straight away.
 */
package com.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Full-screen (translucent status bar) pages don't shrink when the soft keyboard opens. This
 * listens to layout changes and sets the content's height to the visible part of the window, so
 * input fields stay above the keyboard.
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Holds the frame bottom from the last pass that changed the layout; it starts at 0, so the
     * first pass with a non-zero bottom runs the check.
     */
    private int usableHeightPrevious;

    /**
     * Nothing needs the return value: the instance stays reachable through the listener that the
     * constructor registers on the view tree.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom edge is used rather than the height, so the value is measured from the top of
        // the screen, like the root view height it is compared with.
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // With a root of 2000 and a bottom of 1200, the difference is 800, which is above 500,
            // so the height becomes 1200. With a bottom of 1900 (no keyboard), 100 is not above
            // 500, so the height falls back to MATCH_PARENT.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // 键盘弹出
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            // The value is stored only after a change, so later passes with the same bottom skip
            // the relayout instead of reacting to their own requestLayout.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
