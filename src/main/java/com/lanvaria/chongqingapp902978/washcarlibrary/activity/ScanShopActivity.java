/*
 * Hosts a shopping web page in a WebView and connects it to native features: device location, a
 * QR-scan screen and app payments. onCreate checks permissions first, which may start location,
 * and then initView sets up the WebView and loads the index page with the logged-in user's
 * details. The WebViewClient intercepts special URLs: WeChat links, a scan request, a location
 * request and a marker that makes Back return to the first page. The page also calls callAndroid
 * through the script bridge, which hands payment data to the presenter. The isBackFirst flag is
 * shared by URL interception, the scan result and Back handling.
 */
package com.lanvaria.chongqingapp902978.washcarlibrary.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.contrac.IShoppingMallContract;
import com.telbelix.presenter.ShoppingMallPresenter;
import com.mellavan.washcarlibary.activity.CodeStyleActivity;
import com.mellavan.washcarlibary.app.BaseActivity;
import com.mellavan.washcarlibary.bean.UrlParamBean;
import com.mellavan.washcarlibary.constans.Constans;
import com.mellavan.washcarlibary.manger.IGetLoginInfoCallback;
import com.mellavan.washcarlibary.manger.WashCarManager;
import com.mellavan.washcarlibary.zxing.activity.ZXingLibrary;
import com.ui.LoadingPopWindow;

import java.util.HashMap;

import org.json.JSONObject;

public class ScanShopActivity extends BaseActivity implements BDLocationListener, View.OnClickListener, IShoppingMallContract.IShoppingMallView {
    public WebView webview;
    private ImageView iv_title_back;
    private TextView tv_close;
    private LinearLayout llo_back;
    private TextView tv_title;
    private String userId;
    private String phoneNumber;
    private String userPwd;
    /**
     * Request code used when asking for all five permissions; onRequestPermissionsResult matches
     * on it.
     */
    private static final int BAIDU_READ_PHONE_STATE = 2;
    /**
     * Stay 0.0 until the first accepted fix in onReceiveLocation, so a page asking earlier
     * receives "0.0,0.0".
     */
    public double latitude, longitude;
    private LocationManager lm;
    public LocationClientOption option;
    private LocationClient locationClient;
    /**
     * Filled from the scan URL's query in shouldOverrideUrlLoading, then read in onActivityResult
     * to build the cart URL, so the scan screen must be launched from that branch first.
     */
    private UrlParamBean urlParamBean;
    public AlertDialog.Builder alertDialog;
    public String result;
    public JSONObject data;
    /**
     * Ties the startActivityForResult call for the scan screen to the check in onActivityResult.
     */
    public int REQUEST_CODE = 111;
    LoadingPopWindow loadingPopWindow;
    IShoppingMallContract.IShoppingMallPresenter presenter;
    private final int SDK_PERMISSION_REQUEST = 127;

    private String permissionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_shop);
        // Runs before initView, so a location fix can arrive before the WebView is assigned; the
        // callback posts to the WebView and relies on it being set by then.
        showContacts();
        ZXingLibrary.initDisplayOpinion(this);
        initView();
    }

    private void initView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_close = (TextView) findViewById(R.id.tv_close);
        llo_back = (LinearLayout) findViewById(R.id.llo_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("扫码购");

        iv_title_back.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        llo_back.setOnClickListener(this);
        webview = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        loadingPopWindow = new LoadingPopWindow(this);
        // The presenter is built with this activity as its view; the view-contract methods further
        // down are the screen operations it can call.
        presenter = new ShoppingMallPresenter(this);
        webview.loadUrl("http://wxpay.wxutil.com/mch/pay/h5.v2.php");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // WeChat payment links are handed to whatever external app handles the scheme; if
                // none is installed the exception is only logged, and true is still returned so
                // the WebView never tries to load the scheme.
                if (url.startsWith("weixin://wap")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // A scan request: the query parameters are turned into a map, then JSON, then
                    // a UrlParamBean through Gson, so parameter names must match the bean's field
                    // names; for example "?userId=5&shopid=9" fills userId and shopid.
                    if (url.contains("smgScanQRCode")) {
                        HashMap<String, String> map = getUrlParams(url);
                        JSONObject jsonObject = new JSONObject(map);
                        Gson gson = new Gson();
                        urlParamBean = gson.fromJson(jsonObject.toString(), UrlParamBean.class);
                        Intent intent;
                        intent = new Intent(ScanShopActivity.this, CodeStyleActivity.class);
                        intent.putExtra("urlParamBean", urlParamBean);
                        startActivityForResult(intent, REQUEST_CODE);

                        return true;
                    } else if (url.contains("smgLocation")) {
                        /**
                         * 获取经纬度
                         */
                        webview.loadUrl("javascript:passBackLocation('" + latitude + "," + longitude + "')");
                        Log.e("bugtest", latitude + "===========" + longitude);
                        return true;

                    } else if (url.contains("backTag=Home")) {
                        /**
                         * 二级页面返回回到首页
                         */
                        isBackFirst = true;

                    }
                    return false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load, and the page does not appear.
                handler.cancel();
            }
        });
        webview.computeScroll();
        webview.canScrollVertically(50);//是否上下都可以滑动
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setGeolocationEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);

        // Exposes this activity to page scripts under the name "chongqing"; only methods marked
        // @JavascriptInterface, here callAndroid, can be called from the page.
        webview.addJavascriptInterface(this, "chongqing");
        webview.requestFocus();
        IGetLoginInfoCallback getLoginInfoCallback = WashCarManager.getInstance().getLoginInfoCallback();
        // Without login details the activity finishes and returns before the index page is loaded.
        if (getLoginInfoCallback == null) {
            Toast.makeText(this, "未初始化用户信息", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        phoneNumber = getLoginInfoCallback.getPhoneNumber();
        userId = getLoginInfoCallback.getUserId();
        userPwd = getLoginInfoCallback.getMD5UserPwd();
        // The phone number, user id (sent as cardNum) and hashed password are concatenated into
        // the query without URL encoding, so a value containing "&" or "=" would split into extra
        // parameters.
        webview.loadUrl(Constans.SCANSHOP_BASEURL + Constans.OBJECT_NAME + "/index?phoneNumber=" + phoneNumber + "&cardNum=" + userId + "&userPwd=" + userPwd);
    }

    /**
     * Page scripts call this on a WebView background thread, not the UI thread. The checks test
     * for substrings in order, so a string containing both markers is treated as an Ali payment,
     * and a string containing neither is ignored.
     */
    @JavascriptInterface
    public void callAndroid(String res) {
        if (res.contains("ali_appPay")) {
            presenter.handleAliPay(res);
        } else if (res.contains("wechat_appPay")) {
            presenter.handleWechat(res);
        }
    }

    /**
     * 解析url中的参数
     */
    public HashMap<String, String> getUrlParams(String url) {
        url = url.substring(url.indexOf("?") + 1);
        String[] split = url.split("&");
        HashMap<String, String> hashMap = new HashMap<>();
        for (String s : split) {
            String[] split1 = s.split("=");
            if (split1.length == 1) {
                hashMap.put(split1[0], "");
            } else {
                hashMap.put(split1[0], split1[1]);
            }
        }
        return hashMap;
    }

    /**
     * 接收定位的回调方法
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // Only GPS, network, offline and cached results count as a fix; any other type shows a
        // failure toast and leaves the old coordinates in place.
        if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeOffLineLocation || location.getLocType() == BDLocation.TypeCacheLocation) {
            //能定位
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            // Posting to the WebView's queue runs loadUrl on the UI thread; the script call pushes
            // each new fix to the page without the page asking for it.
            webview.post(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl("javascript:passBackLocation('" + latitude + "," + longitude + "')");
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ScanShopActivity.this, "定位失败", Toast.LENGTH_LONG).show();
                    Log.d("location", "定位失败");
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two back views go through onBack, which walks the web history, while the close text
        // finishes at once, whatever the history holds.
        if (id == R.id.llo_back || id == R.id.iv_title_back) {
            onBack();
        } else if (id == R.id.tv_close) {
            finish();
        }
    }

    /**
     * 为true时，返回键直接回到历史中的第一个页面
     */
    private boolean isBackFirst = false;

    /**
     * Back handling has three cases: after a home marker, return to the first history entry;
     * otherwise step back one page; with no history left, close the activity.
     */
    public void onBack() {
        if (isBackFirst) {
            WebBackForwardList forwardList = webview.copyBackForwardList();
            // For example, with currentIndex 3 goBack is called three times, aiming at entry 0; at
            // index 0 the loop does nothing and only the flag is cleared.
            int currentIndex = forwardList.getCurrentIndex();
            for (int i = 0; i < currentIndex; i++) {
                webview.goBack();
            }
            isBackFirst = false;
        } else if (this.webview.canGoBack()) {
            this.webview.goBack();
        } else {
            finish();
        }
    }

    /**
     * 监听back事件
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * 扫描返回码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so the cart page loads whether the scan screen
        // finished normally or was cancelled. The URL carries backTag=Home, and the flag is also
        // set directly because this load does not pass through shouldOverrideUrlLoading.
        if (requestCode == REQUEST_CODE) {
            String url = Constans.SCANSHOP_BASEURL + Constans.OBJECT_NAME + "/shopcart?userId=" + urlParamBean.getUserId() + "&tenantId=" + urlParamBean.getTenantId() + "&stncode=" + urlParamBean.getStncode() + "&shopid=" + urlParamBean.getShopid() + "&backTag=Home";
            Log.e("bugtest", "onActivityResult: "+ url);
            isBackFirst=true;
            webview.loadUrl(url);
        }

    }

    /**
     * 开启定位
     */
    private void startLocation() {
        lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; if it is off, the user is sent to the system location
        // settings and no location client is started on this call.
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (ok) {//开了定位服务
            location();
        } else {
            Toast.makeText(this, "系统检测到未开启GPS定位服务", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * The first call creates the client, configures it for high accuracy in bd09ll coordinates,
     * registers this activity as listener and starts it. Later calls reuse that client and only
     * ask for a new fix.
     */
    private void location() {
        if (locationClient == null) {
            locationClient = new LocationClient(ScanShopActivity.this);
            //设置定位条件
            //实例化LocationClientOption
            option = new LocationClientOption();
            //是否打开GPS
            option.setOpenGps(true);
            //设置定位模式
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //返回的定位结果是百度经纬度，默认值gcj02
            option.setCoorType("bd09ll");
            //是否返回地址信息，默认false
            option.setIsNeedAddress(false);
            //是否在stop的时候杀死这个进程，默认为true
            option.setIgnoreKillProcess(false);
            //设置定位参数
            locationClient.setLocOption(option);
            // 注册位置监听器
            locationClient.registerLocationListener(this);
            //开启定位
            locationClient.start();
            Log.e("测试option1", "option:" + option);
        } else {
            locationClient.requestLocation();
            Log.e("测试option2", "option:" + option);
        }

    }

    /**
     * 清理缓存
     */
    public void clearWebViewCache() {
        //清理Cookie
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        Toast.makeText(this, "清理缓存", Toast.LENGTH_SHORT).show();
    }

    public void showContacts() {
        // Location starts only when all five permissions are already granted; otherwise all five
        // are requested together and the result arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, BAIDU_READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                //请求被中断时 grantResults 为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    Toast.makeText(getApplicationContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // The client exists only if location() ran, so the null check covers users who never
        // granted permissions or had GPS off.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
        //清理Cookie
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();

        webview.setWebChromeClient(null);
        webview.setWebViewClient(null);
        webview.getSettings().setJavaScriptEnabled(false);
        webview.clearCache(true);
        super.onDestroy();
    }

    @Override
    public void onSuccess(String msg) {

    }

    /**
     * Shows a one-button notice with the message; dismissing it leaves the activity open.
     */
    @Override
    public void onError(String msg) {
        final NormalDialog dialog = new NormalDialog(getContext());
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
        dialog.content(msg);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void onError(String msg, final boolean finishOnDismiss) {
        final NormalDialog dialog = new NormalDialog(getContext());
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
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (finishOnDismiss) {
                    ScanShopActivity.this.finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.btnNum(1);
        dialog.content(msg);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * The WebView is disabled while the loading popup, anchored to it, is shown; hideProgress
     * reverses both steps.
     */
    @Override
    public void showProgress() {
        webview.setEnabled(false);
        loadingPopWindow.show(webview);
    }

    @Override
    public void hideProgress() {
        loadingPopWindow.hide();
        webview.setEnabled(true);
    }

    @Override
    public void showShareDialog(JSONObject jsonObject) {

    }

    @Override
    public void httpMessageHandle(int requsestCode, boolean isSuccess, String message) {

    }

    /**
     * Asks whether payment is complete. Status "0" or "1" closes the activity, and any other
     * status loads payUrl. The left ("取消") button skips all of that when the launching intent
     * carried an "id" extra of 2 or 3; a missing bundle or extra counts as 0.
     */
    @Override
    public void showPayDialog(final String status, final String payUrl) {
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18f);
        dialog.btnText("取消", "确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // The action is posted to the WebView's queue so loadUrl and finish run on the UI
                // thread; the dialog is dismissed right after posting, before the posted action
                // runs.
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = getIntent();
                        Bundle bundle = intent.getExtras();
                        int id;
                        id = bundle == null ? 0 : bundle.getInt("id");
                        if (id == 2 || id == 3) {
                            dialog.dismiss();
                        } else if ("0".equals(status)) {
                            ScanShopActivity.this.finish();
                        } else if ("1".equals(status)) {
                            ScanShopActivity.this.finish();
                        } else {
                            webview.loadUrl(payUrl);
                        }
                    }
                });
                dialog.dismiss();

            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                webview.post(new Runnable() {
                    @Override
                    public void run() {

                        if ("0".equals(status)) {
                            ScanShopActivity.this.finish();
                        } else if ("1".equals(status)) {
                            ScanShopActivity.this.finish();
                        } else {
                            webview.loadUrl(payUrl);
                        }

                    }
                });
                dialog.dismiss();
            }
        });
        dialog.btnNum(2);
        dialog.content("是否支付完成?");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }


    @Override
    public void toPage(final String shoppingMallOrderWebUrl) {
        // Posting keeps loadUrl on the UI thread even if this is called from another thread.
        webview.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl(shoppingMallOrderWebUrl);
            }
        });
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
