/*
 * ViewPager whose page changes never animate and whose swiping can be switched off. Both
 * setCurrentItem overloads pass false for smooth scrolling. While isCanScroll is false, the touch
 * handlers neither intercept nor consume events, so touches go to child views or back to the
 * parent.
 */
package com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoHorViewPager extends ViewPager {
    /**
     * True by default in both constructors.
     */
    private boolean isCanScroll;

    public NoHorViewPager(Context context) {
        super(context);
        isCanScroll = true;
    }

    public NoHorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        isCanScroll=true;
    }

    public void setCanScroll(boolean b){//如果是false，上下左右都禁止滑动，如果是true，上下左右都可滑动
        this.isCanScroll=b;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, false);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll?super.onTouchEvent(ev):false;//isCanScroll为false时禁止左右滑动
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll?super.onInterceptTouchEvent(ev):false;
    }



}
