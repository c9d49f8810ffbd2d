/*
 * Shows one web page in a WebView built at runtime, chosen by the integer "id" extra of the
 * launching intent. onCreate builds the views and configures the WebView, but nothing loads until
 * the window first gains focus. Then initData either calls a setter that builds and loads a URL,
 * or asks the presenter for a token or a card check, which comes back through takeToken or
 * onGetCardSuccess. Each loader stores its starting address in webUrl, and the back key uses it to
 * choose between going back in history and closing. Page scripts reach the presenter through
 * callAndroid, and the presenter drives the loading overlay, the dialogs and the share panel
 * through the view methods.
 */
package com.telbelix.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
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
import com.helper.AndroidBug5497Workaround;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.R;
import com.mobile.rsa.RsaJni;
import com.telbelix.contrac.IWorkWebViewContract;
import com.telbelix.presenter.WorkWebviewPresenter;
import com.telbelix.view.oilcard.BindCardActivity;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;
import com.ui.web.OtherWebPopWindow2;
import com.ui.web.ProgressWebView;
import com.ui.web.SharePopWindow;
import com.utils.HttpType;
import com.utils.MD5Utils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class WorkWebviewActivity extends Activity implements IWorkWebViewContract.IWorkWebView {
    LinearLayout lineartilte;
    ProgressWebView webview;
    LinearLayout web_layout;
    TextView text_web_title;
    /**
     * Loading overlay used by showProgress and hideProgress; while it is showing, onBackPressed
     * ignores the back key. onDestroy releases it and sets it to null.
     */
    LoadingPopWindow window;
    SharePopWindow sharePopWindow;
    IWorkWebViewContract.IWorkWebPresenter presenter;
    /**
     * Makes initData run only once; onWindowFocusChanged fires on every focus gain, such as after
     * a dialog closes, and without this flag the page would reload each time.
     */
    boolean firstInit = true;
    OtherWebPopWindow2 otherWebPopWindow;
    TypefaceTextView text_closeView;
    Button btn_back;
    RsaJni jni;

    /**
     * Starting URL of the page this screen loaded; it stays empty until a loader runs.
     * onBackPressed closes the screen instead of going back when the WebView is showing exactly
     * this URL.
     */
    String webUrl = "";
    /**
     * Local asset page that onBackPressed treats like the starting page, so back closes the screen
     * instead of going back from it.
     */
    final String errUrl = "file:///android_asset/webpage/error_img.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_webview_layout);
        AndroidBug5497Workaround.assistActivity(this);
        // initView must run first because init configures the WebView that initView creates.
        initView();
        init();
    }

    private void initView() {
        int width = WindowManager.LayoutParams.MATCH_PARENT;

        // The web area gets the display height minus the title bar's layout height. For example,
        // 1920 px minus a 144 px bar gives 1776 px. This needs the title bar's height to be a
        // fixed pixel size; the constants MATCH_PARENT (-1) or WRAP_CONTENT (-2) would instead add
        // 1 or 2 px.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        web_layout = (LinearLayout) findViewById(R.id.web_layout);
        lineartilte = (LinearLayout) findViewById(R.id.lineartilte);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, screenHeight - lineartilte.getLayoutParams().height);
        web_layout.setLayoutParams(params);

        // Created in code and added to web_layout, so webDistory can detach it from that parent
        // before destroying it.
        webview = new ProgressWebView(this);
        webview.setLayoutParams(new LinearLayout.LayoutParams(width, WindowManager.LayoutParams.MATCH_PARENT));
        web_layout.addView(webview);
        text_web_title = (TextView) findViewById(R.id.text_web_title);

        btn_back = (Button) findViewById(R.id.btn_webBack);
        // The title bar's back button opens the options panel rather than going back; history
        // navigation is done with the device back key in onBackPressed.
        btn_back.setOnClickListener(new MyClickListener());

        text_closeView = (TypefaceTextView) findViewById(R.id.text_closeView);
        text_closeView.setVisibility(View.VISIBLE);
        text_closeView.setOnClickListener(new MyClickListener());

        // Both popups are built once here and reused each time they are shown.
        window = new LoadingPopWindow(this);
        otherWebPopWindow = new OtherWebPopWindow2(this);
    }

    private void init() {

        // Used only by setDirectSelling, to encrypt its query parameter.
        jni = new RsaJni();

        presenter = new WorkWebviewPresenter(this);

        // Needed by the pages and by the callAndroid bridge registered at the end of this method.
        webview.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some HTTP subresources under the WebView's compatibility
            // rules; this setting exists only from API 21, hence the check.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webview.setClickable(true);
        webview.setWebChromeClient(new WebChromeClient());
        // Sends URL schemes the WebView cannot load itself to other apps. Returning true tells the
        // WebView not to load the URL.
        webview.setWebViewClient(new WebViewClient() {
            // This String overload and the WebResourceRequest overload below apply the same scheme
            // rules, so a change to one must be made to both.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                //页面加载之前

                if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("dianping://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Only this branch catches ActivityNotFoundException. When no installed app
                    // handles the scheme, the error is logged and the URL is still consumed, so
                    // the page stays where it was.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Every other URL goes to the default handler, which returns false and lets the
                // WebView load it in place.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // request.getUrl exists only from API 21, so the scheme checks run only on those
                // versions.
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

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }
        });
        webview.setWebChromeClient(new WebChromeClient());

        // 兼容长图，特别大图，上下左右滚动条
        webview.computeScroll();//刷新滚动条
        webview.canScrollVertically(50);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自适应
        webview.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webview.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webview.getSettings().setGeolocationEnabled(true); // 允许定位
        webview.getSettings().setDomStorageEnabled(true); // 允许localStorage使用

        // Exposes this activity to page scripts as the object "chongqing"; from API 17, only
        // methods annotated @JavascriptInterface, here only callAndroid, can be called.
        webview.addJavascriptInterface(this, "chongqing");
        webview.requestFocus();
    }

    /**
     * Called from page scripts on a WebView background thread, not the UI thread. The message goes
     * to the presenter only when it contains "wechat_share" or "wechat_appPay"; any other message
     * is ignored.
     */
    @JavascriptInterface
    public void callAndroid(String message) {

        if (message.contains("wechat_share") || message.contains("wechat_appPay")) {
            presenter.handleWechat(message);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Starting the load here instead of in onCreate means it happens once the window is
        // attached and focused.
        if (hasFocus && firstInit) {
            initData();
        }
    }

    private void initData() {
        firstInit = false;
        // The intent must carry extras. If the "id" extra is absent, getInt returns 0 and the
        // forget-password page loads.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");

        // Ids 5, 8, 9, 10, 15, 21 and 22 need a session token first; presenter.handleToken
        // continues in takeToken. Id 18 checks for a bound card and continues in onGetCardSuccess.
        // Any id not listed, such as 24, loads nothing and leaves webUrl empty.
        switch (bundle.getInt("id")) {
            case 0:
                setForgetPwd(title);
                break;
            case 1:
                setCoupon(title);
                break;
            case 2:
                setVipCard(title);
                break;
            case 3:
                setCustomerManager(title);
                break;
            case 4:
                setPublish(title);
                break;
            case 5:
                presenter.handleToken();
                break;
            case 6:
                setCreditRule(title);
                break;
            case 7:
                setGradeRule(title);
                break;
            case 8:
                presenter.handleToken();
                break;
            case 9:
                presenter.handleToken();
                break;
            case 10:
                presenter.handleToken();
                break;
            case 11:
                setEmpolyeeCoupon(title);
                break;
            case 12:
                setEmpolyeeCard(title);
                break;
            case 13:
                setCustomerGuide(title);
                break;
            case 14:
                setCustomerQuestion(title);
                break;
            case 15:
                presenter.handleToken();
                break;
            case 16:
                // Id 16 is the only case that reads the "url" extra, and it loads that address as
                // given.
                String url = bundle.getString("url");
                setOtherWebView(title, url);
                break;
            case 17:
                setModifyPwd(title);
                break;
            case 18:
                presenter.handleBindCard();
                break;
            case 19:
                setLatestPrice(title);
                break;
            case 20:
                setDirectSelling(title);
                break;
            case 21:
                presenter.handleToken();
                break;
            case 22:
                presenter.handleToken();
                break;
            case 23:
                setEInvoice(title);
                break;
        }
    }

    @Override
    public void takeToken(String token) {
        // The presenter passes back only the token, so the id and title are read again from the
        // intent. Ids other than the seven listed are ignored.
        int id = getIntent().getExtras().getInt("id");
        String title = getIntent().getExtras().getString("title");

        if (id == 5) {
            setCreditBill(title, token);
        } else if (id == 8) {
            setMyRechargeCard(title, token);
        } else if (id == 9) {
            setMyEasyCard(title, token);
        } else if (id == 10) {
            setGiftBox(title, token);
        } else if (id == 15) {
            setCreditExchange(title, token);
        } else if (id == 21) {
            setRechargeOrder(title, token);
        } else if (id == 22) {
            setOilOrder(title, token);
        }
    }

    // 忘记密码
    private void setForgetPwd(String title) {
        // Gives the web area the full height, replacing the screen-minus-title-bar height set in
        // initView.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        web_layout.setLayoutParams(params);

        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_rest/app/appVipManagerController/toForgetPassWordPage";
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 领券中心
    private void setCoupon(String title) {
        // The signature is md5 of "app" + md5(acctNo) + timestamp, where the timestamp is the
        // current time in milliseconds as a decimal string. The same timestamp is sent as "time",
        // so the receiver can recompute the hash. For example, time T gives md5("app" +
        // md5(acctNo) + T).
        String timestamp = String.valueOf(System.currentTimeMillis());
        String md5 = MD5Utils.md5("app" + MD5Utils.md5(StorageHelper.acctNo) + timestamp);

        // The query carries StorageHelper.acctNoMi and sessionNo, while the hash above is computed
        // from StorageHelper.acctNo.
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wechat/appTicket/toPage?acctNo=" + StorageHelper.acctNoMi
                + "&channel=3&sessionNo=" + StorageHelper.sessionNo + "&time=" + timestamp + "&md5=" + md5;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 会员卡
    private void setVipCard(String title) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String md5 = MD5Utils.md5("app" + MD5Utils.md5(StorageHelper.acctNo) + timestamp);

        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_rest/app/appVipManagerController/toVipElecMemberShipCardPage?acctNo=" + StorageHelper.acctNo
                + "&time=" + timestamp + "&md5=" + md5 + "&channel=3";
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 一对一客户经理
    private void setCustomerManager(String title) {
        // Unsigned: only the channel and the raw account number are sent.
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_wechat/app/imall/myCustom?channel=3&acctNo=" + StorageHelper.acctNo;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 我的发券
    private void setPublish(String title) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String md5 = MD5Utils.md5("app" + MD5Utils.md5(StorageHelper.acctNo) + timestamp);

        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wechat/appTicket/totgmPage?acctNo=" + StorageHelper.acctNo
                + "&time=" + timestamp + "&md5=" + md5 + "&channel=3";
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 积分账单
    private void setCreditBill(String title, String token) {
        // The token and account number are joined into the URL without encoding, so they must
        // already be URL-safe; an '&' or '#' in either would split the query.
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wechat/integral/integralBill?channel=3&token=" + token
                + "&acctNo=" + StorageHelper.acctNo;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 积分规则
    private void setCreditRule(String title) {
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_wechat/wechat/integral/integralRule";
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 等级规则
    private void setGradeRule(String title) {
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_wechat/wechat/integral/gradeRule";
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 我的充值卡
    private void setMyRechargeCard(String title, String token) {
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_wechat/weixin/rechargeCard/orderList?channel=3&token=" + token
                + "&acctNo=" + StorageHelper.acctNo;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 我的易捷卡
    private void setMyEasyCard(String title, String token) {
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_wechat/weixin/easyJet/orderList?channel=3&token=" + token
                + "&acctNo=" + StorageHelper.acctNo;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 礼品盒
    private void setGiftBox(String title, String token) {
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_wechat/weixin/giftBox/index?channel=3&token=" + token
                + "&acctNo=" + StorageHelper.acctNo;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 员工券申领
    private void setEmpolyeeCoupon(String title) {
        // Same page family as the coupon center, with the added employeeLimit=Y flag and no
        // signature.
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wechat/appTicket/thankyouPage?acctNo=" + StorageHelper.acctNo
                + "&employeeLimit=Y";
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 员工卡申领
    private void setEmpolyeeCard(String title) {
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wechat/appCspCardRegister/toPage?acctNo=" + StorageHelper.acctNo;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 顾客指引
    private void setCustomerGuide(String title) {
        // The guide and the question pages use the same endpoint and differ only in type, 1 here
        // and 2 in setCustomerQuestion.
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wechat/appTicket/activityImageListPage?type=1";
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 常见问题
    private void setCustomerQuestion(String title) {
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wechat/appTicket/activityImageListPage?type=2";
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 积分兑换
    private void setCreditExchange(String title, String token) {
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wechat/integral/exchangeMemu?acctNo=" + StorageHelper.acctNo
                + "&changetype=1&token=" + token;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 修改密码
    private void setModifyPwd(String title) {
        // Same layout change and same endpoint as setForgetPwd; the two differ only in the title
        // shown.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        web_layout.setLayoutParams(params);

        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_rest/app/appVipManagerController/toForgetPassWordPage";
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 其他推广页
    private void setOtherWebView(String title, String url) {
        // Storing the given address in webUrl makes back close the screen when the WebView is on
        // that page.
        webUrl = url;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 我的油卡
    private void setCardManager(String title) {
        // Reached only from onGetCardSuccess when a card is bound, not from initData. The
        // signature is built the same way as in setCoupon.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String md5 = MD5Utils.md5("app" + MD5Utils.md5(StorageHelper.acctNo) + timestamp);

        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_rest/app/appOilCardController/toBindedOilCardPage?acctNo=" + StorageHelper.acctNo
                + "&time=" + timestamp + "&md5=" + md5 + "&channel=3";
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 最新油价
    private void setLatestPrice(String title) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String md5 = MD5Utils.md5("app" + MD5Utils.md5(StorageHelper.acctNo) + timestamp);

        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wechat/appCspNewOilPrice/toPage?acctNo=" + StorageHelper.acctNo
                + "&time=" + timestamp + "&md5=" + md5 + "&channel=3";
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 儲值订单查询
    private void setRechargeOrder(String title, String token) {
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/static/recharge_rec.html?acctNo=" + StorageHelper.acctNo
                + "&token=" + token;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 油品订单查询
    private void setOilOrder(String title, String token) {
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/static/csp_cash_rec.html?acctNo=" + StorageHelper.acctNo
                + "&token=" + token;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 直销员招募
    private void setDirectSelling(String title) {
        // The plain text is three fields joined by '&', in a fixed order: an app identifier, the
        // account number and the phone number. It is encrypted with the native public-key routine
        // and then URL-encoded as UTF-8 before it is appended as "param".
        StringBuilder builder = new StringBuilder();
        builder.append("APP_ID_PLACEHOLDER").append("&");
        builder.append(StorageHelper.acctNo).append("&");
        builder.append(StorageHelper.phoneNo);
        String param = "";
        try {
            param = jni.rsaEncryptByPub(builder.toString());
            webUrl = "https://portal.example/wechat-portal/appindex.jhtml?param=" + URLEncoder.encode(param, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    // 电子发票
    private void setEInvoice(String title) {
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/invoice/toInvoiceMainPage?acctNo=" + StorageHelper.acctNo;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    @Override
    public void onBackPressed() {
        // Back key order: while the loading overlay shows, the key is swallowed; while the options
        // panel shows, the key only hides it; otherwise it goes back in history or closes the
        // screen.
        if (window == null || !window.isExist()) {//dialog 不存在的时候才拦截,否则后面逻辑不执行
            if (otherWebPopWindow == null || !otherWebPopWindow.isExist()) {
                // Closes when there is no URL, no history, or the WebView is on the starting or
                // error page. For example, if the start page A links to B, back from B goes to A,
                // and a second back on A matches webUrl and finishes.
                if (webview.getUrl() == null || !webview.canGoBack() || webview.getUrl().equals(webUrl) || webview.getUrl().equals(errUrl)) {//不存在回退目标
                    finish();
                } else {
                    webview.goBack();
                }
            } else {
                otherWebPopWindow.hide();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay is hidden and released before the activity goes away, and the field is set
        // to null.
        if (window != null && window.isExist()) {
            window.hide();
            window.release();
            window = null;
        }
        webDistory();
        // The presenter is detached only after the WebView is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    // 从父布局移除并销毁webview
    private void webDistory() {
        if (webview != null) {
            // The WebView is removed from its parent before destroy is called, as the platform
            // requires for WebView.destroy.
            ViewParent parent = webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }
            try {
                webview.destroy();
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
            // Setting the field to null makes any later call to this method do nothing.
            webview = null;
        }
    }

    private void openOtherPannel() {
        // The listener is replaced each time the panel opens. Only the refresh item has an action,
        // a reload, but every item click hides the panel.
        otherWebPopWindow.setOnItemClickListener(new SharePopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewId, int position) {

                switch (viewId) {
                    case R.id.linear_refresh: {//refresh
                        webview.reload();
                    }
                    break;
                }

                otherWebPopWindow.hide();
            }
        });

        otherWebPopWindow.show(webview);
    }

    @Override
    public void showProgress() {
        // Disables the web area while the overlay is up; hideProgress undoes both steps in reverse
        // order.
        web_layout.setEnabled(false);
        window.show(web_layout);
    }

    @Override
    public void hideProgress() {
        window.hide();
        web_layout.setEnabled(true);
    }

    @Override
    public void onError(final String msg) {
        // A single-button notice; pressing the button, touching outside or pressing back only
        // dismisses it.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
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
    public void onError(final String msg, final boolean finishOnDismiss) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        // With finishOnDismiss set, every kind of dismissal closes this screen, including the
        // button, back and a touch outside, since the dialog is cancelable.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (finishOnDismiss) {
                    finish();
                } else {
                    dialogInterface.dismiss();
                }
            }
        });
        dialog.btnNum(1);
        dialog.content(msg);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void showShareDialog(final JSONObject object) {
        // A new share panel is built on each call. The clicked position is passed to the presenter
        // together with the JSON it was given, and then the panel hides.
        sharePopWindow = new SharePopWindow(this);
        sharePopWindow.setOnItemClickListener(new SharePopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewId, int position) {
                presenter.handleWechatUrl(object, position);
                sharePopWindow.hide();
            }
        });
        sharePopWindow.show(webview);
    }

    @Override
    public void onGetCardError() {

    }

    @Override
    public void onGetCardSuccess(boolean hasCard) {
        // With a card, the card page loads under the intent's title. Without one, dismissing the
        // notice by any means opens BindCardActivity and closes this screen.
        if (hasCard) {
            String title = getIntent().getExtras().getString("title");
            setCardManager(title);
        } else {
            final NormalDialog dialog = new NormalDialog(this);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.title("提示");
            dialog.style(NormalDialog.STYLE_TWO);
            dialog.titleTextColor(Color.BLACK);
            dialog.titleTextSize(18);
            dialog.btnText("确认");
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            });
            dialog.btnNum(1);
            dialog.content("您还未绑卡，请先绑卡");
            dialog.contentGravity(Gravity.CENTER);
            dialog.titleLineColor(Color.TRANSPARENT);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Intent intent = new Intent(WorkWebviewActivity.this, BindCardActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * getContext and getActivity both return this activity for the presenter's use.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * An inner class, so it can call openOtherPannel and finish on the activity. It is dispatched
     * by view id: the back button opens the panel and the close text ends the screen.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_webBack:
                    openOtherPannel();
                    break;
                case R.id.text_closeView:
                    finish();
                    break;
            }
        }
    }
}
