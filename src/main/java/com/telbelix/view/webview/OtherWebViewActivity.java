/*
 * Hosts a WebView, created in code, that opens one of several web pages chosen by the integer
 * extra "id", with the title from the extra "title". Loading waits until the window first gains
 * focus, and the starting address is kept in webUrl. That address is read back by the back-key
 * logic and by the menu's open-in-browser action. A WebViewClient sends tel:, mailto: and several
 * app-scheme links to other activities instead of loading them. The title-bar back button opens a
 * popup menu to open the page in a browser, copy its link, reload or share it. The system back key
 * closes popups first, then walks WebView history until the starting page.
 */
package com.telbelix.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.helper.AndroidBug5497Workaround;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.R;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;
import com.ui.web.OtherWebPopWindow;
import com.ui.web.ProgressWebView;
import com.ui.web.SharePopWindow;
import com.utils.HttpType;
import com.utils.MD5Utils;

public class OtherWebViewActivity extends Activity {
    ProgressWebView webview;
    /**
     * Only compared against the current URL in onBackPressed, so back closes the activity whenever
     * this asset page is showing.
     */
    private final String errUrl = "file:///android_asset/webpage/error_img.html";

    LinearLayout web_layout;
    LinearLayout lineartilte;
    Button btn_back;
    TypefaceTextView text_closeView;

    /**
     * Holds the address loaded first. Each set* method writes it before calling loadUrl, and it
     * stays "" when "id" matches no case.
     */
    String webUrl = "";
    LoadingPopWindow window;
    TextView text_web_title;

    /**
     * Makes initData run only once, even though onWindowFocusChanged fires again on every focus
     * gain, such as after a popup closes.
     */
    boolean firstInit = true;

    OtherWebPopWindow otherWebPopWindow;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.tab_webview_layout);
        AndroidBug5497Workaround.assistActivity(this);

        initView();
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // The web area's height is the whole display height in pixels minus the title bar's layout
        // height. For example, a 1920 px display and a 144 px title bar give 1776 px. This assumes
        // the title bar has a fixed height, since MATCH_PARENT (-1) or WRAP_CONTENT (-2) would
        // instead add 1 or 2 px.
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        web_layout = (LinearLayout) findViewById(R.id.web_layout);
        lineartilte = (LinearLayout) findViewById(R.id.lineartilte);
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height
                - lineartilte.getLayoutParams().height);
        web_layout.setLayoutParams(Params);

        // The WebView is built here and added to web_layout rather than inflated from the layout.
        // That is why webDistory must detach it from this parent before destroying it.
        webview = new ProgressWebView(this);
        webview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        web_layout.addView(webview);

        text_web_title = (TextView) findViewById(R.id.text_web_title);
        btn_back = (Button) findViewById(R.id.btn_webBack);
        btn_back.setOnClickListener(new MyClickListener());

        text_closeView = (TypefaceTextView) findViewById(R.id.text_closeView);
        text_closeView.setVisibility(View.VISIBLE);
        text_closeView.setOnClickListener(new MyClickListener());

        // Both popups are created once per activity. onBackPressed and onDestroy check isExist on
        // them, so they must be built before either can run.
        window = new LoadingPopWindow(this);
        otherWebPopWindow = new OtherWebPopWindow(this);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        webview.getSettings().setJavaScriptEnabled(true);

        // setMixedContentMode exists only from API 21. ALWAYS_ALLOW lets an https page load http
        // subresources.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        }

        webview.setClickable(true);
        webview.setWebViewClient(new WebViewClient() {
              @Override
              public boolean shouldOverrideUrlLoading(WebView view, String url) {
                  // The two shouldOverrideUrlLoading overloads apply the same scheme rules, one
                  // taking the URL string and one taking a WebResourceRequest. Returning true
                  // tells the WebView not to load the URL itself.
                  if (url.startsWith("tel:")) {
                      Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                      startActivity(intent);
                      return  true;
                  } else if (url.startsWith("mailto:")){
                      Intent intent =new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                      startActivity(intent);
                      return  true;
                  } else if (url.startsWith("weixin://")||url.startsWith("alipays://")||url.startsWith("dianping://")) {
                      Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                      try {
                          startActivity(intent);
                      } catch (ActivityNotFoundException e) {
                          e.printStackTrace();
                      }
                      return  true;
                  }else
                      return super.shouldOverrideUrlLoading(view, url);
              }

              @Override
              public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                  // WebResourceRequest.getUrl needs API 21. Below that, every request falls
                  // through to the default handling.
                  if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {

                      String url = request.getUrl().toString();
                      if (url.startsWith("tel:")) {
                          Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                          startActivity(intent);
                          return  true;
                      } else if (url.startsWith("mailto:")){
                          Intent intent =new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                          startActivity(intent);
                          return  true;
                      } else if (url.startsWith("weixin://")||url.startsWith("alipays://")||url.startsWith("dianping://")) {
                          Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                          try {
                              startActivity(intent);
                          } catch (ActivityNotFoundException e) {
                              e.printStackTrace();
                          }
                          return  true;
                      }

                  }
                  return super.shouldOverrideUrlLoading(view, request);
              }

              @Override
              public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
              }
          }

          );
        webview.setWebChromeClient(new WebChromeClient());
        webview.computeScroll();
        webview.canScrollVertically(50);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //是否使用宽视图
        webview.getSettings().setUseWideViewPort(true);
        // 是否使用它概述模式加载页面：
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setGeolocationEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.requestFocus();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstInit) {
            initData();
        }
    }

    private void initData() {
        firstInit = false;
        // getExtras returns null when no extras were sent, which would throw here. A missing "id"
        // reads as 0, which matches no case, so nothing loads and webUrl stays "".
        Bundle bundle2 = this.getIntent().getExtras();
        String title = bundle2.getString("title");
        int id = bundle2.getInt("id");
        switch (id) {
            case 1: {
                setIlegal(title);
                break;
            }
            case 2: {
                setRoadAssistance(title);
                break;
            }
            case 3: {
                // Only id 3 reads a caller-supplied "url". The other cases build their address
                // from fixed strings or the server base URL.
                String url = bundle2.getString("url");
                setOtherWebview(title, url);
                break;
            }
            case 4: {
                setCardManager(title);
                break;
            }
            case 5: {
                setLatestPrice(title);
                break;
            }
        }
    }

    private void setIlegal(String title) {
        webUrl = "http://map.baidu.com/mobile/webapp/third/peccancy/c=131/?third_party=weixinmenu&from=singlemessage&isappinstalled=0";
        text_web_title.setText(title);
        // Sets webUrl before loading so that onBackPressed can recognise this page as the starting
        // point.
        webview.loadUrl(webUrl);
    }

    private void setRoadAssistance(String title) {
        webUrl = "http://m.saclub.com.cn/baaCarFromIndex.do?act=baaCarDesFromIndex";
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    private void setOtherWebview(String title, String url) {
        webUrl = url;
        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    private void setCardManager(String title) {
        // The request signature is md5("app" + md5(acctNo) + time), with time as milliseconds
        // since the epoch in decimal. For example, time "123" gives md5("app" + md5(acctNo) +
        // "123"). The query carries the raw acctNo, the same time and the signature, so the server
        // can recompute it. If acctNo is null, string concatenation puts the text "null" into the
        // query.
        long startTime = System.currentTimeMillis();
        String time = String.valueOf(startTime);
        String acctNo = StorageHelper.acctNo;
        String acctmd5 = MD5Utils.md5(acctNo);
        String md5 = MD5Utils.md5("app" + acctmd5 + time);

        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_rest/app/appOilCardController/toBindedOilCardPage"
                + "?acctNo=" + StorageHelper.acctNo + "&time=" + time + "&md5=" + md5 + "&channel=3";

        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    private void setLatestPrice(String title) {

        // Uses the same timestamp and double-MD5 signature as setCardManager but a different
        // server path. Each call produces a new time and therefore a new signature.
        long startTime = System.currentTimeMillis();
        String time = String.valueOf(startTime);
        String acctNo = StorageHelper.acctNo;
        String acctmd5 = MD5Utils.md5(acctNo);
        String md5 = MD5Utils.md5("app" + acctmd5 + time);
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_wechat/wechat/appCspNewOilPrice/toPage"
                + "?acctNo=" + StorageHelper.acctNo + "&time=" + time + "&md5=" + md5 + "&channel=3";

        text_web_title.setText(title);
        webview.loadUrl(webUrl);
    }

    /**
     * Detaches the view from its parent before destroy, catches IllegalArgumentException from
     * destroy, and then clears the field. A second call therefore does nothing.
     */
    private void webDistory() {
        if (webview != null) {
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

    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener class serves both title-bar controls. The back button only opens the
            // menu and does not navigate, while the close control finishes the activity outright.
            switch (v.getId()) {
                case R.id.btn_webBack:
                    openOtherPannel();
                    break;
                case R.id.text_closeView:
                    OtherWebViewActivity.this.finish();
                    break;
            }
        }

    }

    private void openOtherPannel() {
        // The item listener is set again each time the menu opens. Whatever item is tapped, the
        // popup is hidden afterwards.
        otherWebPopWindow.setOnItemClickListener(
                new SharePopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int id, int position) {

                        switch (id) {

                            case R.id.linear_open_browser: {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                // Opens webUrl, the starting address, whereas copy and share use
                                // webview.getUrl(), the page currently shown.
                                Uri url = Uri.parse(webUrl);
                                intent.setData(url);
                                startActivity(intent);
                                break;
                            }

                            case R.id.linear_copy_link: {
                                ClipboardManager clip = (ClipboardManager) view.getContext().getSystemService(CLIPBOARD_SERVICE);
                                clip.setPrimaryClip(ClipData.newPlainText("复制链接", webview.getUrl()));
                                Toast.makeText(OtherWebViewActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                                break;
                            }

                            case R.id.linear_refresh: {
                                webview.reload();
                                break;
                            }

                            case R.id.linear_share: {
                                Intent picIntent = new Intent();
                                picIntent.setAction(picIntent.ACTION_SEND);
                                picIntent.putExtra(Intent.EXTRA_TEXT, webview.getUrl());
                                picIntent.setType("text/plain");
                                startActivity(Intent.createChooser(picIntent, "分享给他人"));
                                break;
                            }


                        }
                        otherWebPopWindow.hide();
                    }
                });
        // The popup is shown with the WebView as its anchor view.
        otherWebPopWindow.show(webview);
    }

    @Override
    protected void onDestroy() {
        // The loading popup is released before the WebView is destroyed, and the field is nulled
        // so onBackPressed's null check stays valid.
        if (window != null && window.isExist()) {
            window.hide();
            window.release();
            window = null;
        }
        webDistory();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the loading popup exists. An open menu popup is closed first,
        // before any history navigation.
        if (window != null && window.isExist()) {
            return;
        }
        if (otherWebPopWindow != null && otherWebPopWindow.isExist()) {
            otherWebPopWindow.hide();
            return;
        }

        // Finishes on the first page, the error page or without history; otherwise goes back one
        // page in the WebView history.
        String currentUrl = webview.getUrl();
        // getUrl returns null before anything has loaded, such as when "id" matched no case, so
        // that also finishes the activity.
        if (currentUrl == null || !webview.canGoBack() || currentUrl.equals(webUrl) || currentUrl.equals(errUrl)) {
            OtherWebViewActivity.this.finish();
        } else {
            webview.goBack();
        }
    }

}
