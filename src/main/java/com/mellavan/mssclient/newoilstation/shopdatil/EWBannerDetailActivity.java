/*
 * Shows a web page for either a banner or an update message passed in the launching Intent, and
 * closes when the title bar's left button is tapped. initView reads both parcelable extras, sets
 * up the WebView, then loads whichever extra is present. If both are present, the update message
 * URL is loaded second, so it replaces the banner load and also sets the screen title.
 */
package com.mellavan.mssclient.newoilstation.shopdatil;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BannerInfo;
import com.mellavan.mssclient.bean.UpdateMessageInfo;
import com.mellavan.mssclient.ui.MyBaseActivity;

public class EWBannerDetailActivity extends MyBaseActivity {

    private BannerInfo bannerinfo;
    private UpdateMessageInfo updateMessageInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ew_banner_detail;
    }

    @Override
    public void initView() {
        // Either extra may be absent; the null checks below skip the load for a missing one.
        bannerinfo = getIntent().getParcelableExtra("bannerinfo");
        updateMessageInfo = getIntent().getParcelableExtra("updatemessageinfo");

        // Registering this activity as the listener routes the tap to onClick below, which calls
        // finish().
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);

        final WebView webView = findViewById(R.id.webview_banner_detail);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Wide viewport together with overview mode makes the WebView zoom out so the page fits
        // the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        if (bannerinfo != null) {
            // The banner's image URL is loaded as the whole page, not embedded in local HTML.
            webView.loadUrl(bannerinfo.getImgUrl());

        }
        if (updateMessageInfo != null) {
            webView.loadUrl(updateMessageInfo.getMessageURL());
            setTitleName(updateMessageInfo.getTitle());
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_titlebar_left:
                finish();
                break;

            default:
                break;
        }
    }
}
