package com.mellavan.mssclient.wxapi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.ui.MyBaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信H5支付页：加载"url"（标题"title"），页面要拉起微信时打开微信；
 * 从微信回来后通知闪付收银台去查询订单支付状态，并关闭本页。
 */
public class QuickPayWeiXinWebPayActivity extends MyBaseActivity {

    /**
     * Set only after the external app has launched, so coming back from other screens does not
     * count as a payment return.
     */
    private boolean isWeixinOpened;

    @Override
    public int getLayoutId() {
        return R.layout.activity_weixin_web_pay;
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        setTitleName(TextUtils.isEmpty(title) ? "微信支付" : title);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://")) {
                    openWeixin(url);
                    return true;
                }
                // Every other link loads inside the WebView as usual.
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void openWeixin(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            isWeixinOpened = true;
        } catch (ActivityNotFoundException e) {
            // If no app handles the link, the flag stays false and the user stays on the page
            // after a toast.
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isWeixinOpened) {
            // Cleared first so that each return is handled only once.
            isWeixinOpened = false;
            onPayReturned();
        }
    }

    /**
     * 从微信支付回来：收银台收到后按支付中处理并查询结果
     */
    protected void onPayReturned() {
        EventBus.getDefault().post(new EventMessage(10004));
        finish();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickEvent(View view) {
    }
}
