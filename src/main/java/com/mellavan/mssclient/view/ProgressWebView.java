/*
 * A com.tencent.smtt.sdk WebView that adds a 6-pixel horizontal ProgressBar as a child. The bar is
 * driven by the view's own WebChromeClient.
 */
package com.mellavan.mssclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 顶部带加载进度条的网页
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 6));
        addView(progressBar);
        // This client is set in the constructor, so a later setWebChromeClient call replaces it
        // and the bar stops updating. The bar hides at 100 and shows again for any lower progress.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
