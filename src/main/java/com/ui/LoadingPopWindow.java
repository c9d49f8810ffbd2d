/*
 * Shows a full-screen, non-focusable popup with a loading animation over a given parent view and
 * tracks whether it is showing. show displays it centred and starts the indicator, hide dismisses
 * it, and isExist reports the flag. release drops the popup, so show and hide must not be called
 * after it.
 */
package com.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanvaria.chongqingapp902978.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingPopWindow {
    PopupWindow window;
    AVLoadingIndicatorView loadingView;
    View parentView;
    Context mContext;
    boolean isLoading = false;
    public LoadingPopWindow(Context context){
        mContext = context;
        initBasicView();
    }

    private void initBasicView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.loadingview,null);
        loadingView = view.findViewById(R.id.iv_loading);
        window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setContentView(view);
        window.setFocusable(false);
        window.setTouchable(true);
        window.setOutsideTouchable(false);
        window.setAnimationStyle(R.style.loading_enter);
        window.setBackgroundDrawable(null);
        // Setting a listener, even a null one, marks the content view clickable, so taps on the
        // overlay are consumed instead of reaching the screen below.
        window.getContentView().setOnClickListener(null);
    }

    public void show(View view){
        // The flag turns true even when the parent is null and nothing is shown.
        isLoading = true;
        parentView = view;
        window.setBackgroundDrawable(null);
        if(parentView !=null){
            window.showAtLocation(parentView, Gravity.CENTER,0,0);
            loadingView.show();
        }
    }

    public void hide(){
        window.dismiss();
        isLoading = false;
    }

    public void release(){
        window = null;
    }

    public boolean isExist(){
        return isLoading;
    }
}
