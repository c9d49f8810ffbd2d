/*
 * Hosts a web recharge page inside a ProgressWebView that is created in code. After the first
 * window focus, a WechatRechargePresenter is built and queries the bound card. onSuccess builds
 * the start URL from the token it receives, configures the WebView and loads the page. The two
 * onError variants show a dialog that closes the screen, and one of them opens BindCardActivity
 * first. Page script calls callAndroid, which passes pay and token requests to the presenter only
 * when the current main-frame URL shares the app server's origin. The presenter answers through
 * toPage, showPayDialog and showShareDialog. onDestroy releases the loading window, the WebView
 * and the presenter in that order.
 */
package com.telbelix.view.oilcard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.helper.AndroidBug5497Workaround;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.contrac.IRechargeContract;
import com.telbelix.presenter.WechatRechargePresenter;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;
import com.ui.web.ProgressWebView;
import com.ui.web.SharePopWindow;
import com.utils.HttpType;

import org.json.JSONObject;

/**
 * 微信充值加油包的界面
 */
public class WechatRechargeActivity extends Activity implements IRechargeContract.IRechargeView {

    /**
     * Created in initView instead of the layout, and set to null by webDistory during onDestroy.
     */
    ProgressWebView web_cardManage;

    /**标题返回按钮*/
    TypefaceTextView btn_cardManagerBack;

    /**标题栏文字*/
    TextView text_oilcard_tilte;

    /**webView容器*/
    LinearLayout linearLayout;

    /**
     * The loading popup shown by showProgress; while it exists, system back is ignored.
     */
    LoadingPopWindow window;
    //主布局
    LinearLayout relative_container;

    LinearLayout linear_tilte;

    /**关闭按钮，点击后关闭此页面*/
    TypefaceTextView text_closeView;

    /**判断是否是第一次加载界面*/
    boolean isFirstInit = true;

    /**首页地址*/
    String webUrl = "";

    /***错误页面*/
    final String errUrl = "file:///android_asset/webpage/error_img.html";

    /**
     * Replaced with a new popup on each showShareDialog call.
     */
    SharePopWindow sharePopWindow;

    /**
     * Stays null until the first window focus, which is why onDestroy checks it before detaching.
     */
    IRechargeContract.IRechargePresenter presenter;

    /**当前主框架加载的页面地址*/
    volatile String currentPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oil_cardmanager);
        AndroidBug5497Workaround.assistActivity(this);
        initView();
    }

    private void initView() {
        window = new LoadingPopWindow(this);
        relative_container = (LinearLayout) findViewById(R.id.relative_container);

        btn_cardManagerBack = (TypefaceTextView) findViewById(R.id.btn_cardManagerBack);
        // The container height is the screen height minus the title bar's layout height: for
        // example, 1920 − 150 = 1770 px. This needs linear_tilte to have an explicit pixel height
        // in its layout params.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight(); // 屏幕高度
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout); // webView容器
        linear_tilte = (LinearLayout) findViewById(R.id.linear_tilte); // 标题栏容器

        // 重置webView容器的高度
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                screenHeight - linear_tilte.getLayoutParams().height));

        // 重写添加webView
        web_cardManage = new ProgressWebView(this);
        // The WebView fills the resized container.
        web_cardManage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.addView(web_cardManage);

        text_oilcard_tilte = (TextView) findViewById(R.id.text_oilcard_tilte);
        text_oilcard_tilte.setText(getString(R.string.oilcard_wechat_recharge_title));
        text_closeView = (TypefaceTextView) findViewById(R.id.text_closeView);
        text_closeView.setVisibility(View.VISIBLE);
        // One listener class serves both buttons and switches on the view id.
        text_closeView.setOnClickListener(new MyClickListener());
        btn_cardManagerBack.setOnClickListener(new MyClickListener());
    }

    /**
     * Data loads only on the first window focus, so the bound-card query starts after layout. The
     * presenter stays null until then.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFirstInit) {
            isFirstInit = false;
            initData();
        }
    }


    private void initData() {
        // The presenter is created here, so no presenter call can happen before the first focus.
        presenter = new WechatRechargePresenter(this);
        presenter.handleQueryBindingCard();
    }

    @Override
    protected void onDestroy() {
        // The popup is hidden before it is released, and the field is cleared so later checks see
        // it as gone.
        if (window != null && window.isExist()) {
            window.hide();
            window.release();
            window = null;
        }

        // The WebView is torn down before the presenter is detached.
        webDistory();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Back is ignored while the loading window is shown. Otherwise back finishes the screen on the
     * start page, the error page or a page without history (none loaded yet, or a redirected start
     * page), and steps back through WebView history anywhere else.
     */
    @Override
    public void onBackPressed() {
        if (window == null || !window.isExist()) {
            if (!web_cardManage.canGoBack() || web_cardManage.getUrl().equals(webUrl) || web_cardManage.getUrl().equals(errUrl)) {
                finish();
            } else {
                web_cardManage.goBack();
            }
        }
    }

    @Override
    public void fromPage() {

    }

    @Override
    public void showProgress() {
        // The container is disabled while the loading popup covers it; hideProgress re-enables it.
        relative_container.setEnabled(false);
        window.show(relative_container);
    }

    @Override
    public void hideProgress() {
        window.hide();
        relative_container.setEnabled(true);
    }



    @Override
    public void toPage() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void toPage(final String url) {
        web_cardManage.post(new Runnable() {
            @Override
            public void run() {
                web_cardManage.loadUrl(url + "&sessionNo=" + StorageHelper.sessionNo +
                        "&" + "token=" + StorageHelper.token);
            }
        });
    }

    /**
     * The dialog can be cancelled, and finish sits in the dismiss listener, so the button, back or
     * an outside touch all close the screen.
     */
    @Override
    public void onError(final String message) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18f);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.content(message);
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
    public void onError(final String message, boolean isBackFinish) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18f);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.content(message);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(WechatRechargeActivity.this, BindCardActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onSuccess(String url) {
        // With acctNo "A" and url "T", the start page is the server base plus
        // "/csp_marketing_web/static/oil_recharge.html?acctNo=A&token=T". Back handling compares
        // against this exact string.
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/static/oil_recharge.html?"+ "acctNo=" + StorageHelper.acctNo + "&token=" + url;

        // All WebView settings and clients are applied only here, so before onSuccess the WebView
        // has none of them.
        web_cardManage.getSettings().setJavaScriptEnabled(true);
        web_cardManage.setClickable(true);
        web_cardManage.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records each main-frame URL as it starts loading, so callAndroid can check the
                // origin of the page that is calling.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            // A failed main-page load replaces the page with the bundled error page; failed
            // subresources leave it. Back handling treats that page like the start page.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    web_cardManage.loadUrl(errUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: and mailto: links go to the dialer and the mail app, and returning true
                // keeps the WebView from loading them; other URLs use the default handling.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // The same scheme handling for WebViews that call the request-based overload on API 21
            // and later.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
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
        web_cardManage.setWebChromeClient(new WebChromeClient());
        web_cardManage.computeScroll();
        web_cardManage.getSettings().setUseWideViewPort (true);
        web_cardManage.getSettings().setLoadWithOverviewMode(true);
        web_cardManage.getSettings().setGeolocationEnabled(true);
        // 默认不支持将Dom Storage开启
        web_cardManage.getSettings().setDomStorageEnabled(true);
        // Page script can call this Activity's @JavascriptInterface methods, here callAndroid,
        // through the "chongqing" object.
        web_cardManage.addJavascriptInterface(this, "chongqing");
        web_cardManage.requestFocus();
        web_cardManage.loadUrl(webUrl);


    }

    /***
     * js 调用android
     */
    @JavascriptInterface
    public void callAndroid(String msg) {
        // Script calls arrive on a WebView background thread, so currentPageUrl is read here as
        // volatile state. A null message, or a page from another origin, is dropped.
        if (msg == null || !isAppOrigin(currentPageUrl)) {
            return;
        }
        // Matching is by substring in this order, so a message holding both "ali_appPay" and
        // "wechat_appPay" goes to Alipay; a message matching none is ignored.
        if (msg.contains("ali_appPay")) { // 支付宝支付
            presenter.handleAliPay(msg);
        } else if (msg.contains("wechat_appPay")) { // 微信支付
            presenter.handleWechat(msg);
        } else if (msg.contains("openPageWithToken")) {
            presenter.handleTokenPage(msg);
        }
    }

    /**判断页面地址是否属于应用服务器*/
    private boolean isAppOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(String.valueOf(HttpType.HttpUrl.HttpUrl));
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }

    /**分享弹窗*/
    @Override
    public void showShareDialog(final JSONObject object) {
        // Each call builds a fresh popup anchored to the WebView.
        sharePopWindow = new SharePopWindow(getContext());
        // An item click passes the share data and the chosen item id to the presenter, then hides
        // the share popup.
        sharePopWindow.setOnItemClickListener(new SharePopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int id, int position) {
                presenter.handleWechatUrl(object, position);
                sharePopWindow.hide();
            }
        });
        sharePopWindow.show(web_cardManage);
    }

    /**
     * 支付对话确认框
     * @param type 为"0"或"1"时点击按钮后关闭界面
     * @param url 其他类型时点击按钮后，web界面加载的网址
     * */
    @Override
    public void showPayDialog(final String type, final String url) {
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18f);
        dialog.btnText("取消", "确认");
        // Both buttons run the same action: type "0" or "1" closes the screen, and any other type
        // loads url. The action is posted, so it runs after the dialog has been dismissed.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                web_cardManage.post(new Runnable() {
                    @Override
                    public void run() {
                        // type must not be null, because equals is called on it.
                        if (type.equals("0")) {
                            finish();
                        } else if (type.equals("1")) {
                            finish();
                        } else {
                            web_cardManage.loadUrl(url);
                        }
                    }
                });
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                web_cardManage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (type.equals("0")) {
                            finish();
                        } else if (type.equals("1")) {
                            finish();
                        } else {
                            web_cardManage.loadUrl(url);
                        }
                    }
                });
                dialog.dismiss();
            }
        });
        // The two button texts and the two listeners above match this count.
        dialog.btnNum(2);
        dialog.content("是否支付完成?");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }
    
    /**
     * Does nothing here; pages load through onSuccess, toPage and the pay dialog instead.
     */
    @Override
    public void loadUrl(String url) {

    }


    class MyClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_cardManagerBack: // 标题的返回
                    // Unlike system back, this also closes on a null URL and does not check for
                    // the loading popup.
                    if (web_cardManage.getUrl() == null || !web_cardManage.canGoBack() || web_cardManage.getUrl().equals(webUrl) || web_cardManage.getUrl().equals(errUrl)) {
                        finish();
                    } else {
                        web_cardManage.goBack();
                    }
                    break;
                case R.id.text_closeView: // 点击后，返回跳转界面
                    finish();
                    break;
            }
        }
    }

    /***
     * webview销毁
     */
    private void webDistory(){
        if (web_cardManage!=null) {
            // The WebView is removed from its parent before destroy. An IllegalArgumentException
            // from destroy is logged, and the field is cleared either way.
            ViewParent parent = web_cardManage.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(web_cardManage);
            }
            try {
                web_cardManage.destroy();
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
            web_cardManage = null;
        }
    }


}
