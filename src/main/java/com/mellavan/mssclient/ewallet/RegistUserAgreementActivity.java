/*
 * Shows an agreement page in a web view, using the url and title passed as intent extras, and
 * moves on to IDCertActivity when the user agrees. A missing url shows a toast and closes the
 * screen before any view is wired, and a missing title falls back to a default name.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ui.MyBaseActivity;

public class RegistUserAgreementActivity extends MyBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_regist_user_agreement;
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(url)){
            Toast.makeText(this,"没有获取到地址信息",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (TextUtils.isEmpty(title)) {
            setTitleName("《服务协议》");
        } else {
            setTitleName(title);
        }

        findViewById(R.id.btn_agree).setOnClickListener(this);

        WebView webView = (WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {
        // Agreeing replaces this screen with IDCertActivity, so going back from there skips the
        // agreement page.
        if (view.getId() == R.id.btn_agree) {
            startActivity(new Intent(this,IDCertActivity.class));
            finish();
        }
    }
}
