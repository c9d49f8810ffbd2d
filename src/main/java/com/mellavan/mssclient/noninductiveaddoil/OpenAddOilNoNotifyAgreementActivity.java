/*
 * Shows the no-confirm refuelling agreement in a WebView. When the user agrees, it hands off to
 * the payment password check with the action that turns the feature on, and closes itself.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.ewallet.VerifyPasswordActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;

/**
 * 加油免确认协议：同意后去验证支付密码开通
 */
public class OpenAddOilNoNotifyAgreementActivity extends MyBaseActivity {

    private static final String AGREEMENT_URL = "https://static.example/agreement/addOilNoConfirmProtocol.html";

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_addoil_nonotify_agreement;
    }

    @Override
    public void initView() {
        setTitleName("加油免确认协议");
        findViewById(R.id.btn_agree).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.webview);
        // With a plain WebViewClient set, links inside the agreement page load in this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AGREEMENT_URL);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.btn_agree) {
            Intent intent = new Intent(this, VerifyPasswordActivity.class);
            intent.putExtra("type", VerifyPasswordActivity.ADD_OIL_NO_CONFIRM_ACTION);
            // Passes the free-confirm flag from EW_Constant as it stands at the moment of the tap;
            // finishing afterwards means going back from the password screen skips the agreement.
            intent.putExtra("isFreeConfrim", EW_Constant.isFreeConfirm);
            startActivity(intent);
            finish();
        }
    }
}
