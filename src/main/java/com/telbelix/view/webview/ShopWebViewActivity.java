/*
 * Hosts a single ProgressWebView screen whose page is picked in initData from the launching
 * intent's "id" extra; most cases build a server URL carrying StorageHelper.acctNo and load it.
 * onCreate builds the views and WebView settings, but nothing loads until the first window focus
 * triggers initData. Scanned codes (id 5) either open a URL at once or call presenter.handleToken,
 * and onSuccess, when given a token, builds the scan route URL from it and the "ercode" extra.
 * Page script reaches the presenter through callAndroid, and the presenter, built with this
 * activity as its view, uses the interface methods below. webUrl holds the entry URL that
 * onBackPressed compares against to choose between history back and leaving.
 */
package com.telbelix.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.helper.AndroidBug5497Workaround;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.mobile.rsa.RsaJni;
import com.telbelix.bean.ErCodeBean;
import com.telbelix.contrac.IShoppingMallContract;
import com.telbelix.presenter.ShoppingMallPresenter;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;
import com.ui.web.OtherWebPopWindow2;
import com.ui.web.ProgressWebView;
import com.ui.web.SharePopWindow;
import com.utils.BarcodeUtils;
import com.utils.HttpType;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 商铺界面
 */
public class ShopWebViewActivity extends Activity implements IShoppingMallContract.IShoppingMallView {
    /**
     * Created in code rather than inflated; set to null by webDistory, so nothing may touch it
     * after onDestroy.
     */
    ProgressWebView webview;
    /**
     * Entry URL of the current screen, set by each page setter and by onSuccess; onBackPressed
     * treats the page equal to it as the bottom of history. Stays "" if initData matches no id.
     */
    String webUrl = "";
    /**
     * Local asset page; onBackPressed leaves the activity instead of going back while this page is
     * shown.
     */
    final String errUrl = "file:///android_asset/webpage/error_img.html";
    /**
     * Makes initData run once, on the first window focus only; later focus changes, such as after
     * a dialog closes, do not reload.
     */
    boolean isFirstInit = true;
    /**
     * Set in initData case 5 and read in onSuccess to choose between decoding the code's leading
     * digit and passing the raw code through.
     */
    boolean isPosCode = false;//是否是二维码
    /**
     * When true, leaving through back or the close button first starts MainActivity with this
     * activity's own intent.
     */
    boolean openMain = false;
    /**
     * Used only in onSuccess to turn the JSON of a scanned code into the scancodetxt value.
     */
    RsaJni jni;
    LoadingPopWindow loadingPopWindow;
    SharePopWindow sharePopWindow;
    IShoppingMallContract.IShoppingMallPresenter presenter;
    LinearLayout web_layout, lineartilte;
    TextView text_web_title;
    Button btn_back;
    OtherWebPopWindow2 otherWebPopWindow;//刷新和关闭窗口
    TypefaceTextView text_closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_webview_layout);
        AndroidBug5497Workaround.assistActivity(this);
        // The launching intent must carry extras, since getExtras() returns null without them and
        // this call would throw.
        openMain = getIntent().getExtras().getBoolean("openMain", false);
        initView();
        init();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // web_layout gets a fixed height of the display height minus the title bar's layout
        // height, e.g. a 1920 px display with a 144 px title bar leaves 1776 px; this only gives a
        // sensible result when the title bar's height is a fixed pixel value.
        int height = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        web_layout = (LinearLayout) findViewById(R.id.web_layout);
        lineartilte = (LinearLayout) findViewById(R.id.lineartilte);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height - lineartilte.getLayoutParams().height);
        web_layout.setLayoutParams(layoutParams);
        // The WebView is added to web_layout in code, which is why webDistory must remove it from
        // its parent before destroying it.
        webview = new ProgressWebView(this);
        webview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        web_layout.addView(webview);
        text_web_title = (TextView) findViewById(R.id.text_web_title);
        btn_back = (Button) findViewById(R.id.btn_webBack);
        text_closeView = (TypefaceTextView) findViewById(R.id.text_closeView);
        // Both buttons share one listener class that switches on the view id.
        text_closeView.setOnClickListener(new MyClickListener());
        btn_back.setOnClickListener(new MyClickListener());
        loadingPopWindow = new LoadingPopWindow(this);
        otherWebPopWindow = new OtherWebPopWindow2(this);
    }

    private void init() {
        jni = new RsaJni();
        // The presenter receives this activity as its view, so its results come back through the
        // interface methods further down.
        presenter = new ShoppingMallPresenter(this);
        webview.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//WebView不加载http和https混合的内容
        }
        webview.setClickable(true);
        webview.clearHistory();
        // Load errors are only logged, certificate errors cancel the load, and a few URL schemes
        // are handed to other apps instead of being loaded.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.i("webview", view.getUrl());
                // WebResourceError's code and description getters exist only from API 23, so older
                // devices log just the URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.e("webview", error.getErrorCode() + ":" + error.getDescription().toString());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error is not shown at all.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("dianping://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else
                    return super.shouldOverrideUrlLoading(view, url);
            }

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
                    } else if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("dianping://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // Both overrides only call the base methods, so icon and geolocation prompts keep the
        // default WebChromeClient behaviour.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        webview.computeScroll();
        webview.canScrollVertically(50);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport together with overview mode lets the page's viewport tag set its width and
        // zooms out so it fits the screen.
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setGeolocationEnabled(true);
        // DOM storage and databases are turned on for page scripts that keep data locally.
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        // Exposes this activity to page script as window.chongqing; only methods marked
        // @JavascriptInterface, here just callAndroid, are callable from script.
        webview.addJavascriptInterface(this, "chongqing");
        webview.requestFocus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Clearing the flag before initData ensures a second focus event cannot load the page
        // again.
        if (hasFocus && isFirstInit) {
            isFirstInit = false;
            initData();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The id extra selects the page; an id outside 1..7 loads nothing.
        String title = getIntent().getExtras().getString("title");//title
        int id = getIntent().getExtras().getInt("id");
        switch (id) {
            case 1://收藏
                setCollection(title);
                break;
            case 2://购物车
                setShoppingCar(title);
                break;
            case 3://购物城
                setShoppingMall(title);
                break;
            case 4://我的订单
                String type = getIntent().getExtras().getString("type");
                setMyOrder(title, type);
                break;
            case 5://二维码
                String ercode = getIntent().getExtras().getString("ercode");//二维码扫描结果
                try {
                    // A 13-character code without "http" is treated as a product barcode: if
                    // BarcodeUtils.verifyBarcode accepts it a token is requested with isPosCode
                    // false, so onSuccess later appends the raw code; otherwise an error dialog
                    // closes the activity.
                    if (ercode.length() == 13 && !ercode.contains("http")) {
                        isPosCode = false;
                        if (BarcodeUtils.verifyBarcode(ercode)) {
                            presenter.handleToken();
                        } else
                            onError("\u5546\u54c1\u6761\u5f62\u7801\u9519\u8bef", true);
                    } else if (ercode.contains("http://") || ercode.contains("https://") || ercode.contains("ftp://")) {
                        isPosCode = false;
                        if (isOwnHost(ercode)) {
                            setOtherWeb(title, ercode);
                        } else {
                            webview.removeJavascriptInterface("chongqing");
                            webUrl = ercode;
                            text_web_title.setText(title);
                            webview.loadUrl(webUrl);
                        }
                    } else {
                        // Any other content is decoded later by onSuccess from its leading digit.
                        isPosCode = true;
                        presenter.handleToken();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError("\u65e0\u6cd5\u8bc6\u522b\u7684\u4e8c\u7ef4\u7801", true);
                }
                break;
            case 6://其他网页
                String url = getIntent().getExtras().getString("url");//获取URL
                setOtherWeb(title, url);
                break;
            case 7://快充
                setFastRecharge(title);
                break;
        }

    }

    /**
     * 快充
     *
     * @param title
     */
    private void setFastRecharge(String title) {
        // Each page setter below follows one pattern: store the URL in webUrl for onBackPressed,
        // set the title, then load.
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_rest/app/appOilCardController/rechargeCardPage?channel=3&acctNo=" + StorageHelper.acctNo;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    /**
     * 其他网页
     *
     * @param title
     * @param url
     */
    private void setOtherWeb(String title, String url) {
        webUrl = url;
        if (webUrl.contains("?")) {
            webUrl += "&acctNo=" + StorageHelper.acctNo;
        } else {
            webUrl += "?acctNo=" + StorageHelper.acctNo;
        }
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    private boolean isOwnHost(String url) {
        // Compares hosts case-insensitively with the hosts of HttpUrl and ScanUrl; a URL without a
        // host, such as one that has no "//" authority, returns false.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(HttpType.HttpUrl.HttpUrl).getHost())
                || host.equalsIgnoreCase(Uri.parse(HttpType.HttpUrl.ScanUrl).getHost()));
    }

    /**
     * 我的订单
     */
    private void setMyOrder(String title, String type) {
        // The type extra is placed as is into the query string.
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_wechat/wechat/weiShopService/myOrderList?type=" + type + "&channel=3&acctNo=" + StorageHelper.acctNo;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    /**
     * 购物城
     */
    private void setShoppingMall(String title) {
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_wechat/app/imall/index?channel=3&acctNo=" + StorageHelper.acctNo;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    /**
     * 购物车
     */
    private void setShoppingCar(String title) {
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_wechat/wechat/weiShopService/shopCart?type=0&channel=3&acctNo=" + StorageHelper.acctNo;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    /**
     * 收藏
     */
    private void setCollection(String title) {
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_wechat/app/imall/myAttentionPage?channel=3&acctNo=" + StorageHelper.acctNo;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    /**
     * 网页JS调用
     *
     * @param data
     */
    @JavascriptInterface
    public void callAndroid(String data) {
        // Routes by substring in a fixed order, so the first match wins and a payload with no
        // known marker is ignored. Bridge methods run on a WebView background thread rather than
        // the UI thread.
        if (data.contains("ali_appPay")) {//支付宝支付
            presenter.handleAliPay(data);
        } else if (data.contains("wechat_share") || data.contains("wechat_appPay")) {//设置分享
            presenter.handleWechat(data);
        } else if (data.contains("openPageWithToken")) {//跳转页面
            presenter.handleTokenPage(data);
        }

    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: ignored while the loading window exists, then an open
        // popup is hidden, then WebView history is used, and only then is the activity left.
        if (loadingPopWindow != null && loadingPopWindow.isExist()) {
            //加载中不处理返回
        } else if (otherWebPopWindow != null && otherWebPopWindow.isExist()) {//刷新和关闭窗口
            otherWebPopWindow.hide();
        } else if (sharePopWindow != null && sharePopWindow.isExist()) {//分享
            sharePopWindow.hide();
        } else if (webUrl != null && webview.canGoBack() && webview.getUrl() != null && !webview.getUrl().equals(webUrl) && !webview.getUrl().equals(errUrl)) {
            webview.goBack();
        } else {
            if (openMain) {
                // The incoming intent is reused with MainActivity as its target, so its extras
                // travel along.
                Intent intent = getIntent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * 刷新和关闭窗口
     */
    private void openOtherPannel() {
        // The listener is set again on every opening; the refresh item reloads the page and any
        // item hides the window.
        otherWebPopWindow.setOnItemClickListener(new SharePopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int id, int position) {
                if (id == R.id.linear_refresh)
                    webview.reload();
                otherWebPopWindow.hide();
            }
        });
        otherWebPopWindow.show(webview);
    }

    @Override
    public void toPage(final String url) {
        // Posting runs the load on the WebView's UI thread, since loadUrl must be called on the
        // thread the WebView belongs to and callers may be on another thread.
        webview.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl(url);
            }
        });
    }

    /**
     * 操作提示
     *
     * @param msg
     */
    @Override
    public void onError(String msg) {
        // One-button notice that only dismisses; the activity stays open.
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog
                .title("\u63d0\u793a");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("\u786e\u8ba4");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
        dialog.btnNum(1);
        dialog.content(msg);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void onError(String msg, final boolean isExit) {
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog
                .title("\u63d0\u793a");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("\u786e\u8ba4");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isExit) {
                    finish();
                } else
                    dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.content(msg);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgress() {
        // web_layout is disabled while the loading window shows, and onBackPressed ignores back
        // while that window exists.
        web_layout.setEnabled(false);
        loadingPopWindow.show(web_layout);
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgress() {
        loadingPopWindow.hide();
        web_layout.setEnabled(true);
    }

    @Override
    public void showShareDialog(final JSONObject object) {//分享
        // A new window is made on each call and replaces the previous reference; the tapped item's
        // position goes with the JSON to handleWechatUrl.
        sharePopWindow = new SharePopWindow(getContext());
        sharePopWindow.setOnItemClickListener(new SharePopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int id, int position) {
                presenter.handleWechatUrl(object, position);
                sharePopWindow.hide();
            }
        });
        sharePopWindow.show(webview);
    }

    @Override
    public void showPayDialog(final String type, final String url) {
        // Asks whether payment finished. For type "0" or "1" a button finishes the activity; any
        // other type loads url. The left button instead just closes the dialog when the id extra
        // is 2 or 3, e.g. id 3 with type "0" stays on the page on the left button and finishes on
        // the right. Both buttons post their work to the WebView, so it runs after the dialog's
        // dismiss.
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog
                .title("\u63d0\u793a");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("\u53d6\u6d88", "\u786e\u8ba4");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//左边
                    @Override
                    public void onBtnClick() {
                        webview.post(new Runnable() {
                            @Override
                            public void run() {
                                int id = getIntent().getExtras().getInt("id");
                                if (id == 2 || id == 3) {//购物车 和 购物城
                                    dialog.dismiss();
                                } else if ("0".equals(type)) {
                                    finish();
                                } else if ("1".equals(type)) {
                                    finish();
                                } else {
                                    webview.loadUrl(url);
                                }

                            }
                        });
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {//右边
                    @Override
                    public void onBtnClick() {
                        webview.post(new Runnable() {
                            @Override
                            public void run() {
                                if ("0".equals(type)) {
                                    finish();
                                } else if ("1".equals(type)) {
                                    finish();
                                } else {
                                    webview.loadUrl(url);
                                }
                            }
                        });

                        dialog.dismiss();
                    }
                });
        dialog.btnNum(2);
        dialog.content("\u662f\u5426\u652f\u4ed8\u5b8c\u6210?");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void onSuccess(String token) {//扫描二维码成功
        // Only the scan screen (id 5) uses the token; other ids ignore it.
        int id = getIntent().getExtras().getInt("id");
        if (id == 5) {
            String title = getIntent().getExtras().getString("title");
            if (isPosCode) {
                String posCode = getIntent().getExtras().getString("ercode");
                String posCodeTxt = "";
                // Needs at least four characters not starting with http, https or ftp; the first
                // character must be a digit, or parseInt throws and the error dialog closes the
                // activity.
                if (posCode.length() >= 4
                        && !"http".equals(posCode.substring(0, 4))
                        && !posCode.startsWith("https")
                        && !"ftp".equals(posCode.substring(0, 3))) {
                    try {
                        int i = Integer.parseInt(posCode.substring(0, 1));
                        // Example "5ABC": i is 5, "ABC" is URL-encoded and sent in plain text to
                        // ScanUrl with protocol=6, acctNo and token. Example "3XYZ": i is 3,
                        // acctNo, channel, token and "XYZ" go into an ErCodeBean whose JSON passes
                        // through jni.appEncryptByPub and is URL-encoded, and the request goes to
                        // HttpUrl with protocol=4. If encoding or encryption throws, webUrl keeps
                        // its earlier value, which is then loaded below.
                        if (i == 5) {
                            try {
                                posCodeTxt = URLEncoder.encode(posCode.substring(1), "utf-8");
                                webUrl = HttpType.HttpUrl.ScanUrl
                                        + "/csp_marketing_web/weixin/scanRoute/index?protocol="
                                        + (i + 1) + "&acctNo=" + StorageHelper.acctNo
                                        + "&channel=3"
                                        + "&token=" + token + "&scancodetxt=" + posCodeTxt;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ErCodeBean bean = new ErCodeBean();
                            bean.setAcctNo(StorageHelper.acctNo);
                            bean.setChannel("3");
                            bean.setToken(token);
                            bean.setContext(posCode.substring(1, posCode.length()));
                            try {
                                String json = jni.appEncryptByPub(new Gson().toJson(bean));
                                posCodeTxt = URLEncoder.encode(json, "utf-8");
                                webUrl = HttpType.HttpUrl.HttpUrl
                                        + "/csp_marketing_web/weixin/scanRoute/index?protocol="
                                        + (i + 1) + "&scancodetxt=" + posCodeTxt;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError("\u65e0\u6cd5\u8bc6\u522b\u7684\u4e8c\u7ef4\u7801", true);
                    }
                } else
                    onError("\u65e0\u6cd5\u8bc6\u522b\u7684\u4e8c\u7ef4\u7801", true);
            } else
                webUrl = HttpType.HttpUrl.HttpUrl
                        + "/csp_marketing_web/weixin/scanRoute/index?channel=3"
                        + "&token=" + token
                        + "&acctNo=" + StorageHelper.acctNo
                        + "&scancodetxt=" + getIntent().getExtras().getString("ercode");
            // Reached on every id-5 path, so the title is set and webUrl loaded even after an
            // error dialog has been shown.
            text_web_title.setText(title);
            webview.loadUrl(webUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // The loading window is released only if it still exists; after that the WebView is torn
        // down before the presenter is detached and dropped.
        if (loadingPopWindow != null && loadingPopWindow.isExist()) {
            loadingPopWindow.hide();
            loadingPopWindow.release();
            loadingPopWindow = null;
        }
        webDistory();
        presenter.detachView();
        presenter = null;
        super.onDestroy();
    }

    /**
     * 释放webView
     */
    private void webDistory() {
        if (webview != null) {
            // The WebView is taken out of web_layout before destroy(); an IllegalArgumentException
            // from destroy is only logged, and the field is then set to null.
            ViewParent parent = webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }

            try {
                webview.destroy();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            webview = null;
        }

    }


    @Override
    public Activity getActivity() {
        // The presenter and dialogs get this activity as both Activity and Context.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The back-arrow button does not navigate back; it opens the refresh and close panel, while
     * the close text leaves the activity the same way onBackPressed's last branch does.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_webBack:
                    openOtherPannel();
                    break;
                case R.id.text_closeView:
                    if (openMain) {
                        Intent intent = getIntent();
                        intent.setClass(ShopWebViewActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    finish();
                    break;
            }
        }
    }
}
