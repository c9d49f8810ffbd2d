/*
 * Opens the lubricant booking web page in a WebView, using a signed query string. initView runs
 * its steps in a fixed order: the back-button listener, then URL building and signing, then
 * WebView settings (which also start the load), then the page and chrome clients. The URL carries
 * type, source, source_id, mobile and a millisecond timestamp. It also carries an uppercase MD5
 * signature over those pairs in key order, with a shared key placed before and after them. Page
 * alerts and confirms appear as native dialogs. The back button in the title bar and the hardware
 * back key both step back through web history before leaving the screen.
 */
package com.mellavan.mssclient.newoilstation.orderlist.orderlube;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.MD5Utils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**预约润滑油页面
 */
public class EWLubeWebViewActivity extends MyBaseActivity {

    private WebView web_lube;
    /**
     * The field sign keeps the EW_LUBE_APPLY_SIGN constant, which toSign wraps around its input;
     * the computed signature exists only as a local in initParams.
     */
    private String url,type,source,sign,source_id,mobile,timestamp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lube_webview;
    }

    @Override
    public void initView() {
        setTitleName("提交预约单");
        web_lube=findViewById(R.id.wb_lube);
        // initParams must run before initWebSettings, because the latter loads the url that
        // initParams builds.
        initListener();//添加相应的监听事件
        initParams();//相应请求参数的初始化
        initWebSettings();//相应浏览器设置的初始化
        setWebClient();//setwebViewClient
        setWebViewChromeClient();
    }

    private void initListener(){
        findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(web_lube.canGoBack()){//如果当前浏览器具有返回的功能则返回H5上一级页面，否则返回上一级界面
                    web_lube.goBack();
                }else{
                    finish();
                }
            }
        });
    }

    private void initParams(){
        // The loading dialog opened here is closed in onPageFinished.
        showLoaddingDialog();
        url= EW_Constant.EW_LUBE_APPLY_URL;
        type=EW_Constant.EW_LUBE_APPLY_TYPE;
        source=EW_Constant.EW_LUBE_APPLY_SOURCE;
        sign=EW_Constant.EW_LUBE_APPLY_SIGN;
        mobile=getIntent().getStringExtra("mobile");
        source_id=getIntent().getStringExtra("source_id");
        // The timestamp is read once and used in both the signature and the query, so the two
        // always agree.
        timestamp=String.valueOf(System.currentTimeMillis());
        // This local shadows the sign field; the field still holds the constant key that toSign
        // reads.
        String sign=toSign();
        // Values are appended as they are; a null intent extra becomes the text "null" here, just
        // as it does inside toSign. This gives
        // url?type=T&source=S&source_id=I&mobile=M&timestamp=MS&sign=HASH.
        StringBuffer stringBuffer=new StringBuffer(url);
        stringBuffer.append("?");
        stringBuffer.append("type="+type+"&");
        stringBuffer.append("source="+source+"&");
        stringBuffer.append("source_id="+source_id+"&");
        stringBuffer.append("mobile="+mobile+"&");
        stringBuffer.append("timestamp="+timestamp+"&");
        stringBuffer.append("sign="+sign);
        url=stringBuffer.toString();
        Log.e("lubeurl","lubeurl="+stringBuffer.toString());
    }

    public String toSign(){
        // HashMap iteration order is not defined, which is why the entries are copied into a
        // sorted map before they are joined.
        Map<String,String>map=new HashMap<>();
        map.put("type",type);
        map.put("source",source);
        map.put("mobile",mobile);
        map.put("timestamp",timestamp);
        map.put("source_id",source_id);
        Map<String, String> map2=sortMapByKey(map);
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append(sign);
        for (Map.Entry<String,String> entry : map2.entrySet()) {
            stringBuffer.append(entry.getKey()+"="+entry.getValue());
        }
        stringBuffer.append(sign);
        return MD5Utils.md5(stringBuffer.toString()).toUpperCase();
    }

    private Map<String, String> sortMapByKey(Map<String, String> map) {
        // The TreeMap uses String.compareTo, a case-sensitive lexicographic order, so "source"
        // comes before "source_id" because it is a prefix of it.
        Map<String, String> sortMap = new TreeMap<String, String>(
                new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    // 比较器类
    class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {

            return str1.compareTo(str2);
        }
    }

    /**
     * 设置网页弹框
     */
    private void setWebViewChromeClient() {
        web_lube.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The dialog cannot be cancelled, so it can only close through 确定, which always
                // resolves the JsResult; returning true tells the WebView that the app handled the
                // alert.
                new AlertDialog.Builder(EWLubeWebViewActivity.this)
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false)
                        .show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Both buttons resolve the JsResult, and the dialog cannot be dismissed another
                // way, so the page's confirm() always gets an answer.
                new AlertDialog.Builder(EWLubeWebViewActivity.this)
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        })
                        .setCancelable(false)
                        .show();
                return true;
            }
        });
    }

    /**
     * 设置WebViewClient
     */
    private void setWebClient() {
        web_lube.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//重定向监听
                // Every navigation loads in this same WebView instead of handing the URL to
                // another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {//页面开始加载监听
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {//页面加载完成监听
                super.onPageFinished(view, url);
                 // This runs for every finished page, including later navigations, not only the
                 // first load.
                 dismissLoaddingDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {//接收错误监听
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // No option to proceed is offered, so the page stays unloaded.
                handler.cancel();    //证书校验失败时取消加载
            }
        });
    }

    private void initWebSettings() {//初始化浏览器配置信息
        WebSettings webSettings = web_lube.getSettings();
        webSettings.setJavaScriptEnabled(true);//是否可以加载JavaScript脚本文件
        webSettings.setUseWideViewPort(true);//是否可以缩放到屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);//是否可缩放
        webSettings.setBuiltInZoomControls(true);//是否显示缩放控件
        webSettings.setDisplayZoomControls(false);//是否隐藏缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//缓存不使用
        webSettings.setAllowFileAccess(true); //设置允许访问文件数据
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //JS多窗体打开
        webSettings.setLoadsImagesAutomatically(true);//自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http resources on an https page; the mode setting exists only from Lollipop,
            // hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Loading starts here, before initView attaches the WebViewClient and the WebChromeClient.
        web_lube.loadUrl(url);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void onDestroy() {//页面销毁时的处理
        // The page is blanked and the history cleared, then the view is removed from its parent
        // before destroy() and before the base onDestroy runs.
        if (web_lube != null) {
            web_lube.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            web_lube.clearHistory();
            ((ViewGroup) web_lube.getParent()).removeView(web_lube);
            web_lube.destroy();
            // Nulling the field makes the check above skip the cleanup if this runs again.
            web_lube = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when web history exists; otherwise the base class handles back
        // and the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_lube.canGoBack()) {//点击手机上的返回键回到上一级H5页面
            web_lube.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
