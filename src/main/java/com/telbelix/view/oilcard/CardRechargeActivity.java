/*
 * Shows the card recharge web page in a WebView sized to the screen height below the title bar.
 * Loading waits for the first window focus, when a presenter holding this activity as its view is
 * created and handleQueryBindingCard is called. The view methods implemented here offer three
 * outcomes: a no-card dialog leading to BindCardActivity, a page load into the WebView, or an
 * error dialog that closes the screen. The back key and the title back button both walk the
 * WebView history and stop at the entry address or the bundled error page.
 */
package com.telbelix.view.oilcard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.helper.AndroidBug5497Workaround;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.contrac.IRechargeContract;
import com.telbelix.presenter.CardReChargePresenter;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;
import com.ui.web.ProgressWebView;

import org.json.JSONObject;

public class CardRechargeActivity extends Activity implements IRechargeContract.IRechargeView {

    TypefaceTextView text_closeView;
    TypefaceTextView btn_cardManagerBack;
    TextView text_oilcard_tilte;
    LinearLayout relative_container;
    /**
     * Loading popup that showProgress places over relative_container; while it exists the back key
     * is ignored, and onDestroy hides and releases it.
     */
    LoadingPopWindow window;

    ProgressWebView web_cardManage;
    /**
     * Entry address set by loadUrl and empty until then. Once the WebView is showing this address,
     * both back handlers close the screen instead of going back.
     */
    String webUrl = "";
    /**
     * Bundled asset page that replaces a main-frame load that failed; from it the back handlers
     * close the screen rather than return to the failed page.
     */
    final String errUrl = "file:///android_asset/webpage/error_img.html";
    LinearLayout linearLayout;
    LinearLayout linear_tilte;

    IRechargeContract.IRechargePresenter presenter;
    /**
     * Cleared on the first focus gain so initData runs once; later focus changes, such as after a
     * dialog closes, do not start another query.
     */
    boolean isFirstInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oil_cardmanager);
        AndroidBug5497Workaround.assistActivity(this);
        initView();
    }

    private void initView() {
        window = new LoadingPopWindow(this);
        relative_container = findViewById(R.id.relative_container);
        btn_cardManagerBack = findViewById(R.id.btn_cardManagerBack);
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Screen height in pixels from the default display. Example: 1920 with a 144-pixel title
        // bar gives the web area 1776 pixels. The subtraction relies on the title bar having a
        // fixed pixel height in its layout params, since MATCH_PARENT and WRAP_CONTENT are
        // negative constants.
        int h = display.getHeight();

        linearLayout = findViewById(R.id.linearLayout);
        linear_tilte = findViewById(R.id.linear_tilte);
        ViewGroup.LayoutParams clb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h - linear_tilte.getLayoutParams().height);
        linearLayout.setLayoutParams(clb);

        // The WebView is created here and added to linearLayout rather than inflated, and
        // webDistory detaches it from that parent before destroying it.
        web_cardManage = new ProgressWebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        web_cardManage.setLayoutParams(params);
        linearLayout.addView(web_cardManage);

        text_oilcard_tilte = findViewById(R.id.text_oilcard_tilte);
        text_oilcard_tilte.setText(getString(R.string.oilcard_card_recharge_title));
        text_closeView = findViewById(R.id.text_closeView);
        text_closeView.setVisibility(View.VISIBLE);
        MyClickListener listener = new MyClickListener();
        text_closeView.setOnClickListener(listener);
        btn_cardManagerBack.setOnClickListener(listener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFirstInit) {
            isFirstInit = false;
            initData();
        }
    }

    private void initData() {
        // presenter stays null until the first focus gain, which is why onDestroy checks it before
        // detaching.
        presenter = new CardReChargePresenter(this);
        presenter.handleQueryBindingCard();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgress() {
        // The container is disabled first and re-enabled only after hideProgress hides the popup,
        // so the two calls are meant to come in pairs.
        relative_container.setEnabled(false);
        window.show(relative_container);
    }

    @Override
    public void hideProgress() {
        window.hide();
        relative_container.setEnabled(true);
    }

    @Override
    public void fromPage() {

    }

    @Override
    public void toPage() {
        // Because the dialog is cancelable, the button, the back key and a tap outside all dismiss
        // it, and every dismissal runs the listener below, which opens BindCardActivity and
        // finishes this screen.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18.0f);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }
        );
        dialog.btnNum(1);
        dialog.content("您还未绑卡，请先绑卡");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Finishing right after starting the bind screen means back from there does not
                // return here.
                Intent intent = new Intent(CardRechargeActivity.this, BindCardActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void toPage(String url) {
        // Loads into the same WebView without changing webUrl, so the back handlers still stop at
        // the address given to loadUrl.
        web_cardManage.loadUrl(url);
    }

    @Override
    public void loadUrl(String webUrl) {
        // Stored before the load so the back handlers can compare the WebView's current address
        // with it.
        this.webUrl = webUrl;
        web_cardManage.getSettings().setJavaScriptEnabled(true);
        web_cardManage.setClickable(true);
        //设置Web视图
        web_cardManage.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed main-page load replaces the current page with the bundled error page;
                // failed subresources leave it.
                if (request.isForMainFrame()) {
                    web_cardManage.loadUrl(errUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: and mailto: links are handed to the dialer and mail apps through intents,
                // and returning true keeps the WebView from trying to load them. Other addresses
                // fall through to the default handling.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Request-based overload with the same scheme handling; anything else is left to the
            // default.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        web_cardManage.computeScroll();
        web_cardManage.canScrollVertically(50);
        web_cardManage.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//适应内容大小
        web_cardManage.getSettings().setUseWideViewPort(true);
        web_cardManage.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
        web_cardManage.getSettings().setGeolocationEnabled(true);
        // DOM storage gives loaded pages localStorage and sessionStorage.
        web_cardManage.getSettings().setDomStorageEnabled(true);
        web_cardManage.requestFocus();
        web_cardManage.loadUrl(this.webUrl);
    }

    @Override
    public void onError(String errMsg) {
        // Shows the given message in a one-button dialog. As in toPage(), every way of dismissing
        // it runs the listener, which here only finishes the screen.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18.0f);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }
        );
        dialog.btnNum(1);
        dialog.content(errMsg);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onError(String errMsg, boolean flag) {

    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void showPayDialog(String first, String second) {

    }

    @Override
    public void showShareDialog(JSONObject object) {

    }

    @Override
    protected void onDestroy() {
        // Teardown order is the popup first, then the WebView, then the presenter detach, all
        // before the framework's own onDestroy runs.
        if (window != null && window.isExist()) {
            window.hide();
            window.release();
            window = null;
        }
        webDistory();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    private void webDistory() {
        // The field is null after a first call, so a second call does nothing. The view is removed
        // from its parent before destroy(), and an IllegalArgumentException from destroy() is
        // printed and otherwise ignored so teardown continues.
        if (web_cardManage != null) {
            ViewParent parent = web_cardManage.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(web_cardManage);
            }
            try {
                web_cardManage.destroy();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            web_cardManage = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading popup exists. Otherwise the WebView goes back through
        // its history, and the screen closes once it reaches the entry page, the error page or a
        // page without history.
        if (window != null && window.isExist()) {
            // back is ignored while loading
        } else {
            if (web_cardManage.canGoBack() && !web_cardManage.getUrl().equals(webUrl) && !web_cardManage.getUrl().equals(errUrl)) {
                web_cardManage.goBack();
            } else {
                this.finish();
            }
        }
    }

    /**
     * Title bar clicks. The back button follows the back-key rule but also treats a null current
     * address as a reason to finish, and it acts even while the loading popup exists.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.text_closeView:
                    finish();
                    break;
                case R.id.btn_cardManagerBack:
                    String url = web_cardManage.getUrl();
                    // Example: the entry page is A and the user follows a link to B. The URL is B
                    // and history exists, so the WebView goes back to A; pressing again at A
                    // finishes the screen.
                    if (url != null && web_cardManage.canGoBack() && !url.equals(webUrl) && !url.equals(errUrl)) {
                        web_cardManage.goBack();
                    } else {
                        finish();
                    }
                    break;
            }
        }
    }
}
