/*
 * Shows the service agreement page in a WebView with JavaScript enabled. The agree button opens
 * BindAddOilCardActivityOld and closes this screen, and the title bar's left area simply closes
 * it. Both handlers are attached directly as anonymous listeners, so onClickEvent has nothing to
 * handle.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ui.MyBaseActivity;

public class RegistAgreementActivity extends MyBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist_agreement;
    }

    @Override
    public void initView() {
        setTitleName("服务协议");
        ((Button)findViewById(R.id.btn_agree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegistAgreementActivity.this, BindAddOilCardActivityOld.class));
                // Finishing after starting the bind screen means pressing back there does not
                // return to the agreement.
                finish();
            }
        });

        findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://files.example/mobile/mobile/dzqb_syxy.html");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {

    }
}
