/*
 * Shows one bundled HTML page from the app's assets in a progress web view under a title bar, with
 * the page and title picked by the integer extra "fromPage" in the starting intent. onCreate binds
 * the views, then resolves the asset URL and title, then loads the page and applies the web
 * settings. Both the title-bar back button and the system back key close the activity.
 */
package com.telbelix.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helper.AndroidBug5497Workaround;
import com.lanvaria.chongqingapp902978.R;
import com.ui.TypefaceTextView;
import com.ui.web.ProgressWebView;

public class LocalWebViewActivity extends Activity {
    LinearLayout linear_title;
    TextView text_sign_title;
    TypefaceTextView btn_registerBack;

    ProgressWebView web_user_sign;
    /**
     * Stays empty when "fromPage" is outside 0 to 4, and initData then passes that empty string to
     * loadUrl.
     */
    String url = "";

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        // The order matters: initView must bind text_sign_title and linear_title before init
        // writes to them, and init must set url before initData loads it.
        super.onCreate(saveInstanceState);
        setContentView(R.layout.user_register_sign);
        AndroidBug5497Workaround.assistActivity(this);
        initView();
        init();
        initData();
    }

    private void initView() {
        linear_title = (LinearLayout) findViewById(R.id.linear_title);
        text_sign_title = (TextView) findViewById(R.id.text_sign_title);
        btn_registerBack = (TypefaceTextView) findViewById(R.id.btn_registerBack);
        web_user_sign = (ProgressWebView) findViewById(R.id.web_user_sign);
        btn_registerBack.setOnClickListener(new MyClickListener());
    }

    private void init() {

        // getExtras returns null when the intent has no extras, so the getInt call would throw a
        // NullPointerException. A Bundle without "fromPage" returns 0, which selects the first
        // asset page.
        Bundle bundle = this.getIntent().getExtras();
        int page = bundle.getInt("fromPage");
        if (page == 0) {
            url = "file:///android_asset/webpage/xieyi.html";
            text_sign_title.setText(R.string.userregister_title_sign2);
        } else if (page == 1) {
            url = "file:///android_asset/webpage/zhangcheng.html";
            // Only page 1 recolours the title bar and sets a 16sp title. Every other page keeps
            // the colour and size from the layout.
            linear_title.setBackgroundColor(Color.parseColor("#fa3c01"));
            text_sign_title.setTextSize(16);
            text_sign_title.setText(R.string.title_applycard_rules);
        } else if (page == 2) {
            url = "file:///android_asset/webpage/customer.html";
            text_sign_title.setText(R.string.title_customer);
        } else if (page == 3) {
            url = "file:///android_asset/webpage/customer2.html";
            text_sign_title.setText(R.string.title_customer);
        } else if (page == 4) {
            url = "file:///android_asset/webpage/customer3.html";
            text_sign_title.setText(R.string.userregister_title_sign);
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        web_user_sign.loadUrl(url);
        web_user_sign.getSettings().setJavaScriptEnabled(true);
        web_user_sign.setClickable(true);
        web_user_sign.setWebChromeClient(new WebChromeClient());
        web_user_sign.computeScroll();
        web_user_sign.canScrollVertically(50);
        web_user_sign.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //是否使用宽视图
        web_user_sign.getSettings().setUseWideViewPort(true);
        // 是否使用它概述模式加载页面：
        web_user_sign.getSettings().setLoadWithOverviewMode(true);
        web_user_sign.getSettings().setGeolocationEnabled(true);
        web_user_sign.getSettings().setDomStorageEnabled(true);
        web_user_sign.requestFocus();

    }


    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The listener is attached only to the back button, but the id check keeps it safe to
            // reuse on other views.
            if (v.getId() == R.id.btn_registerBack) {
                onBackPressed();
            }
        }

    }

    @Override
    public void onBackPressed() {
        LocalWebViewActivity.this.finish();
    }
}
