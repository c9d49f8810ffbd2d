/*
 * Shows a shopping-cart web page inside a tab, and swaps it for a login prompt whenever
 * StorageHelper reports no logged-in user or an EventBus message says the login state changed. The
 * fragment is the view side of ShoppingMallPresenter. Page scripts call callAndroid through the
 * "chongqing" JavaScript bridge, and the presenter calls back here to show alerts, a progress
 * popup, a share panel or a payment check dialog. The WebViewClient records currentPageUrl and
 * toggles the in-page back button. The lifecycle order matters: onViewCreated runs initWeb, which
 * builds webUrl, before onActivityCreated or onResume load it, and the isFirst flag decides
 * whether a visit loads, reloads or shows the login prompt.
 */
package com.telbelix.view.tab;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.bean.MessageEvent;
import com.telbelix.callback.OnBackHandler;
import com.telbelix.contrac.IShoppingMallContract;
import com.telbelix.presenter.ShoppingMallPresenter;
import com.telbelix.view.userlogin.UserActivity3;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;
import com.ui.web.OtherWebPopWindow2;
import com.ui.web.OtherWebPopWindow3;
import com.ui.web.ProgressWebView;
import com.ui.web.SharePopWindow;
import com.utils.HttpType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as both the back-press handler and the presenter's view, so every presenter callback lands
 * on this tab's WebView and dialogs.
 */
public class TabNavFragment extends Fragment implements OnBackHandler, IShoppingMallContract.IShoppingMallView {
    private static final String TAG = "TabNavFragment";
    ProgressWebView web_shoppingCar;
    Activity mActivity;
    TypefaceTextView btn_navBack;
    LinearLayout linear_me_login_container;
    Button btn_me_login,type_refreshView;
    /**
     * isFirst is true while the cart page still has to be loaded for a logged-in user; logging out
     * sets it back to true so the next resume starts over.
     */
    boolean isLogin =false;
    boolean isFirst = true;
    /**
     * Cart start page, built from the base URL plus the current acctNo; it is compared against
     * loaded URLs to decide whether the back button is shown.
     */
    String webUrl="";
    SharePopWindow sharePopWindow;
    OtherWebPopWindow2 otherWebPopWindow;
    LoadingPopWindow window;
    /**
     * Bundled page loaded in place of a failed main-frame load; the back button logic treats it
     * like the start page.
     */
    String errUrl = "file:///android_asset/webpage/error_img.html";
    boolean isFirstInit = true;
    /**
     * Volatile because the WebViewClient writes it on the UI thread while callAndroid reads it on
     * the WebView's JavaScript bridge thread.
     */
    volatile String currentPageUrl = "";

    IShoppingMallContract.IShoppingMallPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_nav, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the fragment's whole life and unregistered in onDestroy, so login events
        // also reach the fragment while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Cached because getContext below returns this field, and every dialog and popup is built
        // from it.
        mActivity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
    }

    @Override
    public void onError(String error) {
        // Shows a one-button, cancelable alert titled "提示" with the error text centered; the "确认"
        // button only dismisses it.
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
        dialog.content(error);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);

        dialog.show();
    }

    @Override
    public void onError(String error, boolean isClose) {
        // Same alert as the single-argument version, plus a dismiss listener that dismisses the
        // dialog again.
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
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.content(error);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);

        dialog.show();
    }

    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void showProgress() {

        // Disables the WebView while the loading popup covers it, so the page can't take input
        // during a presenter request; hideProgress enables it again.
        web_shoppingCar.setEnabled(false);

        window.show(web_shoppingCar);
    }

    @Override
    public void hideProgress() {
        window.hide();

        web_shoppingCar.setEnabled(true);
    }

    @Override
    public void showShareDialog(final JSONObject object) {
        // A new popup is made for each share request; the tapped item's position goes with the
        // page's JSON to the presenter, which picks the share target.
        sharePopWindow = new SharePopWindow(getContext());
        sharePopWindow.setOnItemClickListener(new SharePopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int id, int position) {
                presenter.handleWechatUrl(object,position);

                sharePopWindow.hide();
            }
        });

        sharePopWindow.show(web_shoppingCar);
    }

    @Override
    public void showPayDialog(String msg, final String url) {
        // Asks whether payment is finished, with "取消" and "确认" buttons; both buttons load the
        // given url.
        final NormalDialog dialog = new NormalDialog(getContext());

        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18f);
        dialog.btnText("取消","确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // Posting puts loadUrl on the WebView's message queue, so it runs after the click
                // has been handled on the UI thread.
                web_shoppingCar.post(new Runnable() {
                    @Override
                    public void run() {
                        web_shoppingCar.loadUrl(url);
                    }
                });

                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                web_shoppingCar.post(new Runnable() {
                    @Override
                    public void run() {
                        web_shoppingCar.loadUrl(url);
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
    public Context getContext() {
        // Returns the activity stored in onAttach, so it is null before the fragment is attached.
        return mActivity;
    }

    @Override
    public void toPage(String url) {

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMsgEvent(MessageEvent event) {
        // ThreadMode.POSTING runs this on the poster's thread, and it changes views, so the event
        // must be posted from the main thread.
        Bundle bundle = event.getBundle();

        if (bundle.getBoolean("isLogin")) {
            isLogin = true;
            // Rebuilt on login because acctNo may belong to a different account now; the page
            // itself is loaded later, by onResume or a visibility change.
            webUrl = HttpType.HttpUrl.HttpUrl+"/csp_wechat/wechat/weiShopService/shopCart?type=0&channel=3&acctNo="+StorageHelper.acctNo;

            linear_me_login_container.setVisibility(View.GONE);
            web_shoppingCar.setVisibility(View.VISIBLE);
            type_refreshView.setVisibility(View.VISIBLE);
        } else {
            isLogin = false;
            // Marks the page as unloaded, so after the next login onResume takes its first-load
            // branch.
            isFirst = true;
            linear_me_login_container.setVisibility(View.VISIBLE);
            web_shoppingCar.setVisibility(View.GONE);
            type_refreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        btn_navBack = view.findViewById(R.id.btn_navBack);
        btn_me_login = view.findViewById(R.id.btn_me_login);
        // The button with the btn_webBack id opens the refresh/home panel rather than going back.
        type_refreshView = view.findViewById(R.id.btn_webBack);
        web_shoppingCar = (ProgressWebView) view.findViewById(R.id.web_shoppingCar) ;
        linear_me_login_container = view.findViewById(R.id.linear_me_login_container);

        btn_navBack.setVisibility(View.GONE);

        // One listener class handles all three buttons and tells them apart by view id.
        btn_navBack.setOnClickListener(new MyClickListener());
        btn_me_login.setOnClickListener(new MyClickListener());
        type_refreshView.setOnClickListener(new MyClickListener());

        initWeb();
    }

    private void initWeb(){
        presenter = new ShoppingMallPresenter(this);
        window = new LoadingPopWindow(getActivity());
        otherWebPopWindow = new OtherWebPopWindow2(getActivity());

        // Clears cache and history before the first load, so earlier pages and cart data don't
        // carry over.
        web_shoppingCar.clearCache(true);
        web_shoppingCar.clearHistory();
        web_shoppingCar.getSettings().setJavaScriptEnabled(true);
        web_shoppingCar.setClickable(true);
        web_shoppingCar.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed main page load replaces the page with the bundled error page.
                // onPageFinished then hides the back button for it.
                if (request.isForMainFrame()) {
                    view.loadUrl(errUrl);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the URL as soon as navigation starts, so callAndroid checks the page
                // that is actually loading.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                currentPageUrl = url;
                // The back button stays hidden on the error page and on the cart start page, and
                // is shown on any other page.
                if (url.equals(errUrl)) {
                    btn_navBack.setVisibility(View.GONE);
                } else {
                    if (url.equals(webUrl)) {
                        btn_navBack.setVisibility(View.GONE);
                    } else {
                        btn_navBack.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: and mailto: links go to the dialer or mail app; returning true stops the
                // WebView from trying to load a scheme it can't display.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);

                    return true;
                } else if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);

                    return true;
                }

                // Shows the back button before a navigation away from the start page begins,
                // without waiting for onPageFinished.
                if (!url.equals(webUrl)) {
                    btn_navBack.setVisibility(View.VISIBLE);
                }

                // The default returns false, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Follows the same routing as the string overload: dial or mail links leave the
                // app, and other links show the back button.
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
                    } else {
                        if (!url.equals(webUrl)) {
                            btn_navBack.setVisibility(View.VISIBLE);
                        }
                    }
                }

                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        web_shoppingCar.setWebChromeClient(new WebChromeClient());
        web_shoppingCar.computeScroll();
        web_shoppingCar.canScrollVertically(50);
        web_shoppingCar.getSettings().setUseWideViewPort(true);
        web_shoppingCar.getSettings().setLoadWithOverviewMode(true);
        web_shoppingCar.getSettings().setGeolocationEnabled(true);
        web_shoppingCar.getSettings().setDomStorageEnabled(true);
        // Exposes this fragment to page scripts as the chongqing object; only methods marked
        // @JavascriptInterface, here just callAndroid, can be called.
        web_shoppingCar.addJavascriptInterface(this, "chongqing");
        web_shoppingCar.requestFocus();

        // Built here so it is ready before onActivityCreated or onResume load it; acctNo is read
        // now and again on each login event.
        webUrl = HttpType.HttpUrl.HttpUrl+"/csp_wechat/wechat/weiShopService/shopCart?type=0&channel=3&acctNo="+StorageHelper.acctNo;
    }

    @JavascriptInterface
    public void callAndroid(String args) {
        // Ignores bridge calls unless the current page has the same scheme, host and port as the
        // base URL; for example, a page on the right host served over http when the base is https
        // is refused.
        if (args == null || !isShopPage(currentPageUrl)) {
            return;
        }
        // Dispatches on substrings in order, so a message containing both "ali_appPay" and
        // "wechat_appPay" goes to the AliPay handler.
        if (args.contains("ali_appPay")) {
            presenter.handleAliPay(args);
        } else if (args.contains("wechat_share") || args.contains("wechat_appPay")) {
            presenter.handleWechat(args);
        } else if (args.contains("openPageWithToken")){
            presenter.handleTokenPage(args);
        }
    }

    private boolean isShopPage(String url) {
        if (url == null || HttpType.HttpUrl.HttpUrl == null) {
            return false;
        }
        // Uri.getPort returns -1 when no port is written, so an explicit default port such as :443
        // does not match a base URL that leaves it out.
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(HttpType.HttpUrl.HttpUrl);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getPort() == base.getPort();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // At creation a logged-in user gets the cart loaded right away, and isFirst becomes false
        // so onResume skips its first-load branch; otherwise the login prompt is shown.
        if (isFirstInit) {
            if (StorageHelper.isLogin) {
                isFirst = false;

                linear_me_login_container.setVisibility(View.GONE);
                web_shoppingCar.setVisibility(View.VISIBLE);
                type_refreshView.setVisibility(View.VISIBLE);
                web_shoppingCar.loadUrl(webUrl);
            } else {
                isFirst = true;

                web_shoppingCar.setVisibility(View.GONE);
                linear_me_login_container.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding the tab hides the login prompt; showing it again brings the prompt back only when
        // nobody is logged in.
        if (hidden) {
            linear_me_login_container.setVisibility(View.GONE);
        } else if (!StorageHelper.isLogin) {
            linear_me_login_container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the tab becomes visible and the page was already loaded for a logged-in user, it is
        // reloaded to refresh the cart; if the page was never loaded, loading stops and the login
        // prompt shows.
        if (getUserVisibleHint()) {
            if (!isFirst) {
                if (StorageHelper.isLogin) {
                    web_shoppingCar.reload();

                    linear_me_login_container.setVisibility(View.GONE);
                    web_shoppingCar.setVisibility(View.VISIBLE);
                    type_refreshView.setVisibility(View.VISIBLE);
                }
            } else {
                web_shoppingCar.stopLoading();

                web_shoppingCar.setVisibility(View.GONE);
                type_refreshView.setVisibility(View.GONE);
                linear_me_login_container.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // First resume with a logged-in user: the start page is loaded if the WebView has no URL
        // yet; otherwise history is cleared and the page is reloaded.
        if (isFirst && StorageHelper.isLogin) {
            web_shoppingCar.reload();

            isFirst = false;

            linear_me_login_container.setVisibility(View.GONE);
            web_shoppingCar.setVisibility(View.VISIBLE);
            type_refreshView.setVisibility(View.VISIBLE);

            if (web_shoppingCar.getUrl() == null || web_shoppingCar.getUrl().equals("")) {
                web_shoppingCar.loadUrl(webUrl);
            } else {
                web_shoppingCar.clearHistory();
                web_shoppingCar.reload();
            }
        }else if (!StorageHelper.isLogin) {
            isLogin = false;
            isFirst = true;

            linear_me_login_container.setVisibility(View.VISIBLE);
            web_shoppingCar.setVisibility(View.GONE);
            type_refreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Attaches an empty arguments bundle; the fragment reads nothing from it.
     */
    public static TabNavFragment newInstance() {
        Bundle bundle = new Bundle();

        TabNavFragment fragment = new TabNavFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so the host handles the back key and the WebView's own history is not
        // used for it.
        return false;
    }


    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                case R.id.btn_navBack:
                    // On the start page, on the error page or while logged out, the button just
                    // hides itself; otherwise the WebView goes back one page.
                    if (!StorageHelper.isLogin || web_shoppingCar.getUrl().equals(webUrl) || web_shoppingCar.getUrl().equals(errUrl)) {
                        btn_navBack.setVisibility(View.GONE);
                    } else {
                        web_shoppingCar.goBack();
                    }
                    break;
                case R.id.btn_webBack:
                    openOtherPannel();
                    break;
                case R.id.btn_me_login:
                    Intent intent = new Intent(getActivity(),UserActivity3.class);
                    Bundle bundle = new Bundle();
                    // Passes the string "null" as toPage to the login screen, not a null value.
                    bundle.putString("toPage","null");

                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
    }

    // Popup offering refresh of the current page or a return to the cart start page
    private void openOtherPannel(){
        // Built with the application context instead of the activity.
        final OtherWebPopWindow3 otherWebPopWindow = new OtherWebPopWindow3(getActivity().getApplicationContext());
        otherWebPopWindow.setOnItemClickListener(new SharePopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int id, int position) {
                switch (id){
                    case R.id.linear_refresh:
                        TabNavFragment.this.web_shoppingCar.reload();
                        break;
                    case R.id.linear_back_page:
                        // Clearing cache and history before loading webUrl makes the start page
                        // the bottom of the back stack again.
                        web_shoppingCar.clearCache(true);
                        web_shoppingCar.clearHistory();

                        web_shoppingCar.loadUrl(webUrl);
                        break;
                }
                otherWebPopWindow.hide();
            }
        });

        otherWebPopWindow.show(web_shoppingCar);
    }
}
