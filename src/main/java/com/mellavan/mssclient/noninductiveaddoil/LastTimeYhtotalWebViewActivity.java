/*
 * Hosts a payment and invoice web page and links it back to the app's native screens. initView
 * reads the launch extras and sets up the WebView. It then either loads the given http address or
 * posts the extra as form data to a fixed payment endpoint, and it rewrites a payment callback URL
 * so that it carries the station code and sale number. When the invoice flag is set, initData
 * fetches the user's invoices and passes the chosen invoice id to the page's headerCustInfo
 * script. An invoice returned from another screen reloads the page with that id, and the page
 * calls back through InsuranceInvoke to close this screen and other open order and payment
 * screens.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.MyInvoiceInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.view.ProgressWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class LastTimeYhtotalWebViewActivity extends MyBaseActivity {
    private ProgressWebView webview_banner_detail;
    /**
     * The invoice currently given to the page. It is set by findAllCusInvoice (the default entry,
     * else the first entry) or replaced by the result handled in onActivityResult.
     */
    private MyInvoiceInfo myInvoiceInfo;
    /**
     * onActivityResult replaces the invoice only when this request code arrives together with
     * result code 2.
     */
    private static final int REQUESTCODE = 1;
    /**
     * The launch value. It is either an http address loaded directly or a query-style string
     * posted as the request body, and it is also the base URL that onActivityResult appends
     * custinvid to.
     */
    private String url;
    private boolean isopeninvoice;
    private String saleno;
    private String tag;
    private String stncode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ew_lasttime_yhtotal_webview;
    }

    /**
     * @see MyBaseActivity#initView()
     */
    @Override
    public void initView() {
        // stncode and saleno are used only to rewrite the payment callback URL, and tag only
        // decides which screens backToWallet closes.
        url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        tag = getIntent().getStringExtra("tag");
        stncode = getIntent().getStringExtra("stncode");
        saleno = getIntent().getStringExtra("saleno");
        isopeninvoice = getIntent().getBooleanExtra("isopeninvoice", false);
        setTitleName(name);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        webview_banner_detail = (ProgressWebView) findViewById(R.id.webview_banner_detail);
        webview_banner_detail.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webview_banner_detail.setVerticalScrollBarEnabled(false);
        WebSettings setting = webview_banner_detail.getSettings();
        setting.setJavaScriptEnabled(true);   //需要与前端交互，所以要开启js
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setDomStorageEnabled(true);
        // 添加js交互接口类，并起别名 InsuranceInvoke
        webview_banner_detail.addJavascriptInterface(new InsuranceInvoke(), "InsuranceInvoke");

        webview_banner_detail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                view.getTitle();
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so the page is never shown over a certificate
                // the view rejected.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A callback URL without STNCODE gets STNCODE and SALENO appended with "&" and is
                // reloaded. The contains check keeps the rewritten URL from being rewritten again
                // when it comes back through here. For example,
                // ".../quickpay/ccb_quickpay_callback?a=1" becomes
                // "...?a=1&STNCODE=<stncode>&SALENO=<saleno>".
                if (url.contains("quickpay/ccb_quickpay_callback") && !url.contains("&STNCODE=")) {
                    String newurl = url + "&STNCODE=" + stncode + "&SALENO=" +saleno;
                    view.loadUrl(newurl);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        // 非http地址作为参数以POST方式提交到建行页面
        if (url.startsWith("http")) {
            // Values starting with "http", which includes https, are loaded as a normal GET.
            webview_banner_detail.loadUrl(url);
        } else {
            Log.e("bugtest","initView: "+url);
            // Any other value is treated as a form-encoded query string. It gets CCB_IBSVersion=V6
            // added in front and is posted as bytes in the platform default charset.
            webview_banner_detail.postUrl("https://ch5.dcep.ccb.com/CCBIS/ccbMain_XM", ("CCB_IBSVersion=V6&" + url).getBytes());
        }
        LogUtil.getInstance().e("bugtest", "initView: " + url);
    }

    @Override
    public void initData() {
        // The invoice lookup runs only when the activity was launched with isopeninvoice true.
        // Otherwise the page never receives an invoice id from here.
        if (isopeninvoice) {
            findAllCusInvoice();
        }
    }


    /**
     * 查询用户所有发票
     */
    private void findAllCusInvoice() {
        // The request body carries only the user id from EW_Constant.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", EW_Constant.getUnionid());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GET_CUSTINVOICE, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtil.getInstance().e("bugtest", data);
                JSONObject object = JSON.parseObject(data);
                if (object == null) {
                    return;
                }
                // The code field must be present and hold an integer. Only 0 leads to the invoice
                // list being read from the "success" field.
                int code = (int) object.get("code");
                if (code == 0) {
                    String jsonData = object.getString("success");
                    List<MyInvoiceInfo> myInvoiceInfoList = JsonUtil.parseJsonToList(jsonData, new TypeToken<List<MyInvoiceInfo>>() {
                    }.getType());
                    if (myInvoiceInfoList != null && myInvoiceInfoList.size() > 0) {
                        // The first entry with isDefault equal to 1 wins: its id goes to the
                        // page's headerCustInfo function and the loop stops.
                        for (int i = 0; i < myInvoiceInfoList.size(); i++) {
                            MyInvoiceInfo myInvoiceInfo = myInvoiceInfoList.get(i);
                            if (myInvoiceInfo.getIsDefault() == 1) {
                                LastTimeYhtotalWebViewActivity.this.myInvoiceInfo = myInvoiceInfo;
                                String custinvId = myInvoiceInfo.getCustinvId();
                                webview_banner_detail.loadUrl("javascript:headerCustInfo('" + custinvId + "')");
                                break;
                            }
                        }
                        // 没有默认发票时使用第一条
                        if (myInvoiceInfo == null) {
                            // The field is still null here only when no default was found and no
                            // invoice had been stored before, so the first entry is used instead.
                            // For example, isDefault values [0,0,1] pick the third entry, and
                            // [0,0] pick the first.
                            LastTimeYhtotalWebViewActivity.this.myInvoiceInfo = myInvoiceInfoList.get(0);
                            webview_banner_detail.loadUrl("javascript:headerCustInfo('" + myInvoiceInfo.getCustinvId() + "')");
                        }
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {

            }
        });
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back area is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.layout_titlebar_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page is reloaded from the original launch url with "&custinvid=<id>" appended, which
        // replaces the current page state.
        if (resultCode == 2 && requestCode == REQUESTCODE) {
            myInvoiceInfo = data.getParcelableExtra("myInvoiceInfo");
            if (myInvoiceInfo != null) {
                String newUrl = url + "&custinvid=" + myInvoiceInfo.getCustinvId();
                webview_banner_detail.loadUrl(newUrl);
            }
        }
    }

    /**
     * Exposed to the page's scripts under the name InsuranceInvoke. Every method ends by closing
     * this activity, except webViewCcbDcPaySuccess when it is called with false.
     */
    public class InsuranceInvoke {

        @JavascriptInterface
        public void webViewBack() {
            finish();
        }


        @JavascriptInterface
        public void backToWallet() {
            // tag picks which flow's screens to close through their static mInstance references,
            // and the null checks skip screens that are not open. Any other tag, including an
            // empty one, posts event 10002 instead.
            if (!TextUtils.isEmpty(tag) && tag.equals("passpayresult")) {
                if (QuickPassRefuelingWaterActivity.mInstance != null) {
                    QuickPassRefuelingWaterActivity.mInstance.finish();
                }
                if (ChoiceOilGunActivity.mInstance != null) {
                    ChoiceOilGunActivity.mInstance.finish();
                }
                if (QuickPassSuccessActivity.mInstance != null) {
                    QuickPassSuccessActivity.mInstance.finish();
                }
                if (QuickPassOrderActivity.mInstance != null) {
                    QuickPassOrderActivity.mInstance.finish();
                }
            } else if (!TextUtils.isEmpty(tag) && tag.equals("NoticeofRefuelingActivity")) {
                if (ArriveStationAddOilingActivity.mInstance != null) {
                    ArriveStationAddOilingActivity.mInstance.finish();
                }
                if (NoticeofRefuelingActivity.mInstance != null) {
                    NoticeofRefuelingActivity.mInstance.finish();
                }
            }else{
                EventBus.getDefault().post(new EventMessage(10002));
            }
            finish();
        }

        @JavascriptInterface
        public void webViewBackHome() {
            // Closes the checkout, order and refueling record screens if they are open, then this
            // screen.
            if (QuickPayCheckoutActivity.mInstance != null) {
                QuickPayCheckoutActivity.mInstance.finish();
            }
            if (QuickPassOrderActivity.mInstance != null) {
                QuickPassOrderActivity.mInstance.finish();
            }
            if (QuickPassRefuelingWaterActivity.mInstance != null) {
                QuickPassRefuelingWaterActivity.mInstance.finish();
            }
            finish();
        }

        @JavascriptInterface
        public void webViewCcbDcPaySuccess(boolean isSuccess) {
            // A false value is ignored and the screen stays open. A true value posts event 10004
            // before closing.
            if (isSuccess) {
                EventBus.getDefault().post(new EventMessage(10004));
                finish();
            }
        }
    }

}
