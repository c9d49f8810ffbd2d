/*
 * Builds the home screen: a pull-to-refresh layout holding an image carousel, a ten-cell shortcut
 * grid, a scrolling notice strip, a weather line and an embedded web page whose address depends on
 * login state. Views are bound in onViewCreated, and the presenter is created in
 * onActivityCreated. The presenter then answers through the view-interface callbacks (showPPt,
 * showNotice, updateWeatherData, onRefreahSuccess/onRefreshError), while taps are routed back to
 * it by index through toPage. Login changes arrive as EventBus events that rebuild webUrl and
 * reload the page, and the page can call back into Java through a JavaScript bridge. Runtime
 * permission requests use codes 100, 200 and 300, and each is resumed in
 * onRequestPermissionsResult.
 */
package com.telbelix.view.tab;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.helper.GridButtonsAdapter;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.telbelix.bean.MessageEvent;
import com.telbelix.bean.WeatherBean;
import com.telbelix.callback.OnBackHandler;
import com.telbelix.contrac.IMainPageContract;
import com.telbelix.presenter.MainPagePresenter;
import com.telbelix.view.message.MessageActivity;
import com.telbelix.view.userlogin.UserActivity3;
import com.telbelix.view.webview.OtherWebViewActivity;
import com.ui.GlideImageLoader;
import com.ui.LoadingPopWindow;
import com.ui.MarqueeTextView;
import com.ui.PopupDialog;
import com.ui.TypefaceTextView;
import com.ui.UpdateVersionDialog;
import com.ui.web.ProgressWebView;
import com.utils.CodeType;
import com.utils.FileUtils;
import com.utils.HttpType;
import com.utils.download.DownloadUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * 首页
 *
 */
@SuppressLint("ValidFragment")
public class TabMainFragment extends Fragment implements IMainPageContract.IMainPageView, OnBackHandler {
    final static String TAG = "TabMainFragment";
    ProgressWebView web_tab_main;
    TypefaceTextView text_erscan;
    CoordinatorLayout relative_container;
    PopupDialog dialog;
    TypefaceTextView text_mag;
    QBadgeView msgBadge;
    TextView edit_searchbox;
    LoadingPopWindow window;
    Banner banner_ppt;
    NestedScrollView nested_scroll;
    GridView grid_buttons;
    MarqueeTextView marquee_text;
    LinearLayout linear_operator_info;
    LinearLayout linear_common_question;
    LinearLayout linear_operator_connect;
    Toolbar toolbar;
    TextView text_weather;
    ImageView image_weather;
    TwinklingRefreshLayout tkre_main_layout;
    /**
     * Assigned only in onActivityCreated, so click handlers, bridge calls and update-dialog
     * buttons that use it depend on that step having already run.
     */
    IMainPageContract.IMainPagePresenter presenter;
    /**
     * Set by both onAttach overloads and returned by getContext and getAttachActivity, so every
     * dialog, toast and view built here uses this stored activity.
     */
    protected Activity mActivity;
    /**
     * Parallel to titles: getButtonList pairs icons[i] with titles[i] for grid cell i, and that
     * cell position becomes the pageId handled by toPage. The loop runs over icons.length, so
     * titles needs at least as many entries, and the order must match the cases in toPage.
     */
    int[] icons = new int[]{R.drawable.nav_01, R.drawable.nav_02, R.drawable.nav_03,
            R.drawable.nav_04, R.drawable.nav_05, R.drawable.nav_06, R.drawable.nav_07,
            R.drawable.nav_08, R.drawable.nav_09, R.drawable.nav_10};

    String[] titles = new String[]{"加油卡","快捷充值","电子发票","提油卡","油  价",
            "车生活", "优惠券", "优惠兑", "扫码购", "油站导航"};

    /**
     * Only indices 0 (camera) and 1 (external write) are checked before a scan; when either is
     * missing, permissions3 is requested instead.
     */
    String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Requested at startup with code 100. The result handler reads grant results 0 and 1 as the
     * storage pair and 2 as phone state, so reordering this array changes which hint is shown.
     */
    String[] permissions2 = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Requested with code 200 when the scan button is tapped; the result handler treats index 0 as
     * camera and index 1 as external write.
     */
    String[] permissions3 = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Rebuilt in onViewCreated and on every login event; the refresh handler also reloads it, so
     * it always holds the home address for the current login state.
     */
    String webUrl = "";
    /**
     * Written in onPageStarted and read in callAndroid, which WebView invokes on its own bridge
     * thread rather than the UI thread; volatile makes the latest page address visible there.
     */
    private volatile String currentPageUrl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tab_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logged-in users get their account number appended as acctNo, so the server page can show
        // account-specific content.
        if (StorageHelper.isLogin){
            webUrl = HttpType.HttpUrl.HttpUrl +"/csp_wechat/app/imall/first"+
                    "?channel=3&acctNo=" + StorageHelper.acctNo;
        }else{
            webUrl = HttpType.HttpUrl.HttpUrl + "/csp_wechat/app/imall/first?channel=3";
        }
        // initView must run before any of the later steps, since the permission and update paths
        // build dialogs and the login events touch views bound here.
        initView(view);
        // Any one of the three permissions2 entries missing triggers the request. The update
        // prompt is then deferred to the code-100 branch of onRequestPermissionsResult, which
        // offers it only if all three are granted.
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), permissions2[0])
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), permissions2[1])
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), permissions2[2])
                != PackageManager.PERMISSION_GRANTED) {
            applyPermission();
        } else {
            // Update details come as extras on the launching activity's intent. apkName gets
            // ".apk" appended to form the file name; for example, apkName "app" becomes "app.apk",
            // which update then looks for in Downloads.
            if (getActivity().getIntent().getBooleanExtra("hasNewVer", false)){
                update(getActivity().getIntent().getStringExtra("version"),
                        getActivity().getIntent().getStringExtra("url"),
                        getActivity().getIntent().getStringExtra("msg"),
                        getActivity().getIntent().getStringExtra("apkName")+ ".apk");
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host context to be an Activity; the cast throws otherwise.
        mActivity = (Activity) context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        // Stores the same activity as the Context overload, so mActivity is set whichever overload
        // the framework calls.
        this.mActivity = mActivity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void applyPermission() {
        // Before API 23 nothing is requested, because there the permissions are granted at install
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(permissions2, 100);

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so subscription covers the whole fragment
        // lifetime rather than only the view's. onEvent touches web_tab_main, which exists only
        // after initView, so login events must not be posted before the view is created.
        EventBus.getDefault().register(this);
    }

    /**
     * POSTING delivers on the poster's thread, and WebView methods must run on the main thread, so
     * the event has to be posted from it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MessageEvent event) {
        // The bundle's isLogin flag picks between the URL with acctNo and the anonymous one;
        // either way the page is reloaded immediately.
        if (event.getBundle().getBoolean("isLogin")) {
            Log.i(TAG, "主页已登录");
            webUrl =  HttpType.HttpUrl.HttpUrl + "/csp_wechat/app/imall/first"+
                    "?channel=3&acctNo=" + StorageHelper.acctNo;
            web_tab_main.loadUrl(webUrl);
        } else {
            Log.i(TAG, "主页未登录");
            webUrl =  HttpType.HttpUrl.HttpUrl + "/csp_wechat/app/imall/first?channel=3";
            web_tab_main.loadUrl(webUrl);
        }
    }

    /**
     * Both subscribers take MessageEvent, so every event reaches this one first because of its
     * higher priority. Cancelling a level-2 event stops delivery to lower-priority subscribers,
     * including onEvent at the default priority 0, so a level-2 event clears the badge text
     * without reloading the page. EventBus permits this cancellation only in POSTING mode.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        if (event.getLevel() == 2) {
            EventBus.getDefault().cancelEventDelivery(event);
            msgBadge.setBadgeText("");
        }
    }

    /**
     * Shared by all five clickable header views; it holds no state and dispatches on the view id,
     * so each view may get its own instance.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_erscan:
                    // Camera and external write are checked; if either is missing, permissions3 is
                    // requested with code 200, and the result handler starts the scan once both
                    // are granted.
                    if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), permissions[0])
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), permissions[1])
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(permissions3, 200);
                    } else {
                        // The scanner result comes back through onActivityResult, which forwards
                        // the decoded text to the presenter.
                        presenter.handleErCode();
                    }
                    break;
                case R.id.text_mag:
                    // Logged-in users have the badge hidden and go to MessageActivity; others are
                    // sent to UserActivity3 with toPage set to the string "null".
                    if (StorageHelper.isLogin) {
                        msgBadge.hide(false);
                        Intent intent = new Intent(getActivity(), MessageActivity.class);
                        startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("toPage", "null");
                        Intent intent = new Intent(getActivity(), UserActivity3.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                case R.id.linear_operator_info:
                    // Ids 10 and 11 are the same page ids that toPage handles in its last two
                    // cases.
                    presenter.startWebPage(10);
                    break;
                case R.id.linear_common_question:
                    presenter.startWebPage(11);
                    break;
                case R.id.linear_operator_connect:
                    // Below API 23 the permission is granted at install, so the check is skipped.
                    // On newer versions a missing grant requests code 300 and breaks out, and the
                    // call is then placed from the result handler.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},300);
                        break;
                    }
                    // ACTION_CALL dials without further confirmation and needs CALL_PHONE; the
                    // number comes from the me_about_tel string resource.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+getString(R.string.me_about_tel)));
                    startActivity(intent);
                    break;
            }
        }
    }

    private void initView(View view) {
        relative_container = (CoordinatorLayout) view.findViewById(R.id.relative_container);
        web_tab_main = (ProgressWebView) view.findViewById(R.id.web_tab_main);
        banner_ppt = (Banner) view.findViewById(R.id.banner_ppt);
        grid_buttons = (GridView) view.findViewById(R.id.grid_buttons);
        marquee_text = (MarqueeTextView) view.findViewById(R.id.marquee_text);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar_behavior);
        nested_scroll = (NestedScrollView) view.findViewById(R.id.nested_scroll);
        text_erscan = (TypefaceTextView) view.findViewById(R.id.text_erscan);
        edit_searchbox = (TextView) view.findViewById(R.id.edit_searchbox);
        linear_operator_info = (LinearLayout) view.findViewById(R.id.linear_operator_info);
        linear_common_question = (LinearLayout) view.findViewById(R.id.linear_common_question);
        tkre_main_layout = (TwinklingRefreshLayout) view.findViewById(R.id.tkre_main_layout);
        // Enabling refresh and installing a custom header means pull-down drives
        // OnRefreshListener, which reloads the page and asks the presenter for fresh data.
        tkre_main_layout.setEnableRefresh(true);
        text_weather = (TextView) view.findViewById(R.id.text_weather);
        image_weather = (ImageView) view.findViewById(R.id.image_weather);
        linear_operator_connect = (LinearLayout) view.findViewById(R.id.linear_operator_connect);
        text_mag = (TypefaceTextView) view.findViewById(R.id.text_mag);
        ProgressLayout header = new ProgressLayout(getContext());
        header.setColorSchemeResources(com.mellavan.mssclient.R.color.yellow, R.color.assertive,
                R.color.balance,
                R.color.positive);
        header.setProgressBackgroundColorSchemeResource(R.color.background);
        header.setBackgroundColor(getResources().getColor(R.color.background));
        tkre_main_layout.setHeaderView(header);
        tkre_main_layout.setOnRefreshListener(new OnRefreshListener());
        text_erscan.setOnClickListener(new MyClickListener());
        linear_operator_info.setOnClickListener(new MyClickListener());
        linear_common_question.setOnClickListener(new MyClickListener());
        linear_operator_connect.setOnClickListener(new MyClickListener());
        text_mag.setOnClickListener(new MyClickListener());
        // Keys "image" and "text" must match those put into each map by getButtonList; each key's
        // value is bound to the view id at the same index in to.
        String[] from = new String[]{"image", "text"};
        int[] to = new int[]{R.id.image_btn_title, R.id.text_btn_title};
        GridButtonsAdapter adapter = new GridButtonsAdapter(getContext(),
                getButtonList(), R.layout.grid_view_item, from, to);
        grid_buttons.setAdapter(adapter);
        List<String> contextList = new ArrayList<>();
        contextList.add("客服电话:12345678");
        contextList.add("示例公司欢迎您");
        // These entries show until showNotice supplies server items; the null listener leaves them
        // unclickable.
        marquee_text.setTextArrays(contextList, null);
        marquee_text.setEnabled(true);
        grid_buttons.setOnItemClickListener(new OnItemClick());
        dialog = new PopupDialog(getContext());
        msgBadge = new QBadgeView(getActivity());
        // The badge draws over the message button's top-end corner; the false flags make padding
        // and offsets pixel values rather than dp.
        msgBadge.bindTarget(text_mag);
        msgBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        msgBadge.setBadgePadding(10, false);
        msgBadge.setGravityOffset(0, 18, false);
        msgBadge.setExactMode(false);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so views are already bound when the presenter starts
        // delivering carousel data through showPPt.
        window = new LoadingPopWindow(getActivity());
        presenter = new MainPagePresenter(this);
        // Asks the presenter for carousel data, which comes back through showPPt.
        presenter.handlePPt();
        // initWeb loads the webUrl chosen in onViewCreated.
        initWeb();
    }

    /**
     * 初始化webview
     */
    private void initWeb() {
        // Clearing cache (true also clears disk files) and history makes each creation fetch the
        // home page fresh, with no back stack.
        web_tab_main.clearCache(true);
        web_tab_main.clearHistory();
        // JavaScript must be on for the page to reach the chongqing bridge added below.
        web_tab_main.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Compatibility mode lets a secure page load some insecure resources; the setting
            // exists only from API 21.
            web_tab_main.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web_tab_main.setClickable(true);
        web_tab_main.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded at every page start so callAndroid can check which page is currently
                // making a bridge call.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error replaces the page with the bundled error page; being
                // under android_asset, that page still passes isAppPage.
                view.loadUrl("file:///android_asset/webpage/error.html");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every non-empty navigation is rewritten by processUrl and loaded in this same
                // view, so links stay inside it; returning true cancels the original load. A null
                // or empty address falls back to the default handling.
                if (url != null && url.length() != 0) {
                    url = processUrl(url);
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        web_tab_main.setWebChromeClient(new WebChromeClient());
        web_tab_main.computeScroll();
        web_tab_main.canScrollVertically(50);
        web_tab_main.getSettings().setUseWideViewPort(true);
        web_tab_main.getSettings().setLoadWithOverviewMode(true);
        web_tab_main.getSettings().setGeolocationEnabled(true);
        web_tab_main.getSettings().setDomStorageEnabled(true);
        web_tab_main.requestFocus();
        // Exposes this fragment to page scripts as the global object chongqing; from API 17 only
        // methods annotated JavascriptInterface, here callAndroid, are callable.
        web_tab_main.addJavascriptInterface(this,"chongqing");
        web_tab_main.loadUrl(webUrl);
    }

    @JavascriptInterface
    public void callAndroid(String data){
        // The data is forwarded only while the current page is a bundled asset or lives on the
        // configured server's origin; calls from any other page are dropped.
        if (!isAppPage(currentPageUrl)) {
            return;
        }
        presenter.handleOtherUrl(data);
    }

    /**
     * Bundled asset pages always pass. Any other page must match the base address in host
     * (ignoring case), scheme and port. getPort returns -1 when no port is written, so a page with
     * an explicit port on a base without one fails.
     */
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("file:///android_asset/")) {
            return true;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(HttpType.HttpUrl.HttpUrl);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getPort() == base.getPort();
    }

    /**
     * 处理特殊URL
     *
     * @param url
     * @return
     */
    private String processUrl(String url) {
        // Only addresses containing both "wifi" and "url=" are rewritten; all others are returned
        // unchanged. The value after the first "url=" is cut at the first "&", or taken to the
        // end, and then URL-decoded. For example "x/wifi?a=1&url=p%2Fq&b=2" yields "p%2Fq" and
        // then "p/q".
        if (url.contains("wifi") && url.contains("url=")) {
            int start = url.indexOf("url=");
            url = url.substring(start + 4);
            int length = url.length();
            if (url.contains("&")) {
                int center = url.indexOf("&");
                url = url.substring(0, center);
            } else {
                url = url.substring(0, length);
            }
            try {
                // Turns %XX escapes and + into characters; Java guarantees UTF-8 support, so the
                // catch is not reached for this charset.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return url;
    }

    /**
     * 初始化轮播图
     * @param imageUrl
     * @param links
     * @param titles
     */
    private void initPPt(final List<String> imageUrl, final List<String> links, final List<String> titles, int isHandleError) {
        // The three lists are read at the same banner position, so they must line up index for
        // index. isHandleError is passed straight to the image loader.
        banner_ppt.setImages(imageUrl);
        banner_ppt.setImageLoader(new GlideImageLoader(getActivity().getApplicationContext(),isHandleError));
        //设置banner样式
        banner_ppt.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置轮播效果
        banner_ppt.setBannerAnimation(Transformer.Default);
        banner_ppt.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    // Blank links do nothing on tap, and a title that is the literal text "null"
                    // is shown empty. The catch swallows any exception, such as an index beyond a
                    // shorter list.
                    if (links.get(position) != null && !links.get(position).equals("")) {
                        Intent intent = new Intent(getActivity(), OtherWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", 3);
                        bundle.putString("title", titles.get(position) != null && !titles.get(position).equals("null") ? titles.get(position) : "");
                        // Account number and token are appended only for logged-in users and links
                        // on the app's own origin. The separator is "&" if the link already has a
                        // query and "?" otherwise, so "a?x=1" becomes "a?x=1&acctNo=…&token=…".
                        if (StorageHelper.isLogin && isAppPage(links.get(position)))
                            bundle.putString("url", links.get(position) + (links.get(position).contains("?") ? "&" : "?") + "acctNo=" + StorageHelper.acctNo + "&token=" + StorageHelper.token);
                        else bundle.putString("url", links.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //设置指示器位置（当banner模式中有指示器时）
        banner_ppt.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner_ppt.start();
    }

    public static TabMainFragment newInstance() {
        // The arguments bundle is empty; the fragment reads its inputs from the host activity's
        // intent and from StorageHelper instead.
        Bundle args = new Bundle();
        TabMainFragment fragment = new TabMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    class OnRefreshListener extends RefreshListenerAdapter {
        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            toolbar.setVisibility(View.VISIBLE);
            // The container stays disabled until onRefreahSuccess or onRefreshError re-enables it
            // and finishes the spinner.
            relative_container.setEnabled(false);
            web_tab_main.reload();
            // Results come back through onRefreahSuccess or onRefreshError.
            presenter.handleRefresh();
            web_tab_main.clearCache(true);
            web_tab_main.clearHistory();
            // Loading webUrl after clearing returns the view to the home page, dropping any page
            // navigated to inside it.
            web_tab_main.loadUrl(webUrl);
        }

        @Override
        public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
            super.onPullingDown(refreshLayout, fraction);
            toolbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
            super.onPullDownReleasing(refreshLayout, fraction);
            if (fraction > 1 && fraction < 1.5) {
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
            super.onPullingUp(refreshLayout, fraction);
            toolbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRefreshCanceled() {
            super.onRefreshCanceled();
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 底部菜单列表
     *
     * @return
     */
    private List<Map<String, Object>> getButtonList() {
        // Builds one map per icon with the keys expected by the adapter's from array in initView;
        // for example, entry 0 holds nav_01 and the first title.
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("image", icons[i]);
            item.put("text", titles[i]);
            list.add(item);
        }
        return list;
    }

    /**
     * The clicked grid position, 0 to 9, is passed as the pageId to toPage.
     */
    class OnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //跳转到各个界面
            toPage(position);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only between onStart and onStop, so the carousel does not advance while
        // the fragment is hidden.
        banner_ppt.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner_ppt.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        // Releases the loading window before teardown, unregisters from EventBus, and frees the
        // marquee and WebView. Detaching the presenter stops it from calling back into a destroyed
        // view.
        if (window != null && window.isExist()) {
            window.hide();
            window.release();
            window = null;
        }
        EventBus.getDefault().unregister(this);
        marquee_text.releaseResources();
        web_tab_main.destroy();
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void toPage(int pageId) {
        // Indices 0, 3, 5, 8 and 9 open native screens; 1, 2, 4, 6, 7, 10 and 11 open web pages.
        // 10 and 11 come from the info links rather than the grid, and any other value is ignored.
        switch (pageId) {
            case 0: {
                //加油卡
                presenter.startNativePage(pageId);
                break;
            }
            case 1: {
                //快捷充值
                presenter.startWebPage(pageId);
                break;
            }
            case 2: {
                //电子发票
                presenter.startWebPage(pageId);
                break;
            }
            case 3: {
                //提油卡
                presenter.startNativePage(pageId);
                break;
            }
            case 4: {
                //油价信息
                presenter.startWebPage(pageId);
                break;
            }
            case 5: {
                //车生活
                presenter.startNativePage(pageId);
                break;
            }
            case 6:{
                //优惠券
                presenter.startWebPage(pageId);
                break;
            }
            case 7: {
                //优惠兑
                presenter.startWebPage(pageId);
                break;
            }
            case 8: {
                //扫码购
                presenter.startNativePage(pageId);
                break;
            }
            case 9: {
                //加油站导航
                presenter.startNativePage(pageId);
                break;
            }
            case 10: {
                //工作人员信息
                presenter.startWebPage(10);
                break;
            }
            case 11: {
                //常见问题
                presenter.startWebPage(11);
                break;
            }
        }
    }

    /**
     * The adapter set in initView is cast back and told the login state; notifyDataSetChanged
     * redraws the cells to reflect it.
     */
    @Override
    public void verifyLogin(boolean isLogin) {
        ((GridButtonsAdapter) grid_buttons.getAdapter()).setLogin(isLogin);
        ((GridButtonsAdapter) grid_buttons.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onRefreahSuccess() {
        // Ends the spinner started in onRefresh and re-enables the container it disabled.
        tkre_main_layout.finishRefreshing();
        toolbar.setVisibility(View.VISIBLE);
        relative_container.setEnabled(true);
    }

    @Override
    public void onRefreshError() {
        tkre_main_layout.finishRefreshing();
        toolbar.setVisibility(View.VISIBLE);
        relative_container.setEnabled(true);
        Toast.makeText(getContext(), "刷新失败,请检查网络连接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPPt(List<String> images, List<String> links, List<String> titles, int isHandleError) {
        initPPt(images, links, titles, isHandleError);
    }

    @Override
    public void showNotice(List<String> arrays, List<String> newFlags, List<String> contents) {
        marquee_text.setTextArrays(arrays, new MarqueeTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Tapping notice i shows contents[i] in the dialog built by onError, so contents
                // must align with arrays.
                onError(contents.get(position));
            }
        });
    }

    @Override
    public void onError(String message) {
        // Also used to show notice contents, not only errors. The single button, back press or an
        // outside touch dismisses it.
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog
                .title("通知")
                .style(NormalDialog.STYLE_TWO)
                .titleTextColor(Color.BLACK)
                .titleTextSize(18)
                .btnText("确认");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();

                    }
                }
        );
        dialog
                .btnNum(1)
                .content(message)
                .contentGravity(Gravity.CENTER)
                .titleLineColor(Color.TRANSPARENT)
                .show();
    }

    @Override
    public void updateWeatherData(WeatherBean bean) {
        // Only the first result is used, and an empty list leaves the previous weather shown.
        // weathersign is parsed as a base-10 integer to choose the icon, so non-numeric text
        // throws NumberFormatException.
        if (bean.getResult().size() > 0) {
            WeatherBean.ResultBean data = bean.getResult().get(0);
            int icon = CodeType.getWeatherIcon(Integer.parseInt(data.getData().getWeathersign(), 10));
            image_weather.setImageResource(icon);
            String weatherInfo = data.getData().getWeather();
            text_weather.setText(weatherInfo);
        }
    }

    @Override
    public Activity getAttachActivity() {
        return mActivity;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed while the loading window exists; otherwise false lets the host handle
        // it.
        if (window != null && window.isExist())
            return true;
        else
            return false;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void fromPage() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Context getContext() {
        // Overrides the framework context with the stored activity, so every getContext call here
        // resolves to mActivity.
        return mActivity;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String cameraHint = "";
        String writeExternalHint = "";
        String readPhoneStateHint = "";
        // An empty result array is returned when the request is interrupted, so nothing is
        // resumed.
        if (grantResults.length == 0) {
            return;
        }
        // Code 200 comes from the scan button. Each denied permission contributes its hint, and an
        // empty hint means granted; the scan starts only when both are granted.
        if (requestCode == 200) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraHint = "";
            } else {
                cameraHint = getString(R.string.permission_camera_hint);
            }
            if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                writeExternalHint = "";
            } else {
                writeExternalHint = getString(R.string.permission_write_external_hint);
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                presenter.handleErCode();
            } else {
                openSettingAction(cameraHint, writeExternalHint);
            }
        } else if (requestCode == 100) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                writeExternalHint = "";
            } else {
                writeExternalHint = getString(R.string.permission_write_external_hint);
            }
            if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                readPhoneStateHint = "";
            } else {
                readPhoneStateHint = getString(R.string.permission_read_phone_hint);
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                if (getActivity().getIntent().getBooleanExtra("hasNewVer", false)){
                    update(getActivity().getIntent().getStringExtra("version"),
                            getActivity().getIntent().getStringExtra("url"),
                            getActivity().getIntent().getStringExtra("msg"),
                            getActivity().getIntent().getStringExtra("apkName")+ ".apk");
                }
            } else {
                openSettingAction(writeExternalHint, readPhoneStateHint);
            }
        } else if (requestCode == 300) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+getString(R.string.me_about_tel)));
                startActivity(intent);
            } else {
                openSettingAction(getString(R.string.permission_read_phone_hint));
            }
        }
    }

    /**
     * Joins the non-empty hints with "、" and drops the trailing separator with subSequence; for
     * example ("A", "") gives "A、" and then "A". At least one hint must be non-empty or the
     * length-1 end index is -1. Every caller reaches this only after a denial, which makes a hint
     * non-empty.
     */
    private void openSettingAction(String... permissions) {
        String message = "";
        for (String permission:permissions){
            if (!"".equals(permission)){
                message += permission + "、";
            }
        }
        new AlertDialog.Builder(getContext())
                .setMessage("当前无"+message.subSequence(0,message.length()-1)+",请先开启权限")
                .setPositiveButton("系统设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens this app's system details page, where the user can grant the
                        // permissions by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * 升级
     *
     * @param version
     * @param download_url
     * @param msg
     */
    private void update(String version, final String download_url, String msg, final String apkName) {

        // In direct mode, an APK already in the public Downloads folder under apkName gets an
        // install dialog; otherwise it is downloaded with no dialog. In normal mode a dialog asks
        // first, and confirming saves the checkbox state through handleUpdateChecked and starts
        // the download. The download helpers take the application context, not the activity.
        if (StorageHelper.updateDirectly) {
            final DownloadUtils downloadUtils=new DownloadUtils(getActivity().getApplicationContext());
            if (FileUtils.isFileExist(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + apkName)) {
                final UpdateVersionDialog dialog = new UpdateVersionDialog(getContext());
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.title("当前有新版本:v" + version);
                dialog.style(1);
                dialog.setContentText(msg);
                // The two-argument getColor exists only from API 23; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    dialog.titleTextColor(getResources().getColor(com.mellavan.mssclient.R.color.orange,null));
                else
                    dialog.titleTextColor(getResources().getColor(com.mellavan.mssclient.R.color.orange));
                dialog.titleTextSize(18);
                // The checkbox starts checked because this branch runs only in direct mode.
                // Unchecking it before install turns that mode off through
                // handleUpdateChecked(false).
                dialog.setCheckboxChecked(StorageHelper.updateDirectly);
                dialog.btnText("取消", "立即安装");
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                boolean isChecked = dialog.getCheckboxChecked();
                                if (!isChecked){
                                    presenter.handleUpdateChecked(false);
                                }
                                downloadUtils.installAPK(apkName);
                                dialog.dismiss();
                            }
                        }
                );
                dialog.btnNum(2);
                dialog.contentGravity(Gravity.CENTER);
                dialog.titleLineColor(Color.TRANSPARENT);
                dialog.show();
            } else {
                downloadUtils.download(download_url, apkName);
            }
        } else {
            final UpdateVersionDialog dialog = new UpdateVersionDialog(getContext());
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.title("当前有新版本:v" + version);
            dialog.style(1);
            dialog.setContentText(msg);
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                dialog.titleTextColor(getResources().getColor(com.mellavan.mssclient.R.color.orange,null));
            else
                dialog.titleTextColor(getResources().getColor(com.mellavan.mssclient.R.color.orange));
            dialog.titleTextSize(18);
            dialog.btnText("暂不升级", "立即更新");
            dialog.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {

                            dialog.dismiss();
                        }
                    },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            boolean isChecked = dialog.getCheckboxChecked();
                            presenter.handleUpdateChecked(isChecked);
                            DownloadUtils downloadUtils=new DownloadUtils(getActivity().getApplicationContext());
                            downloadUtils.download(download_url, apkName);
                            dialog.dismiss();
                        }
                    }
            );
            dialog.btnNum(2);
            dialog.contentGravity(Gravity.CENTER);
            dialog.titleLineColor(Color.TRANSPARENT);
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that are not the scanner's, and those
        // go to super. Null contents mean the user left the scanner without a result.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Log.i(TAG, "ErScan Canceled");
            } else {
                presenter.handleErCodeResult(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


}
