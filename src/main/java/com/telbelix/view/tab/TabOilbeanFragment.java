/*
 * Shows a wallet web page in a WebView tab when the user is logged in, and a login prompt when
 * not. The fragment is the view for a ShoppingMallPresenter. With no stored token it asks the
 * presenter for one and configures the WebView on success; otherwise it configures the WebView at
 * once. Page JavaScript calls callAndroid through the "chongqing" bridge, which hands pay, share
 * and token-page messages to the presenter; results come back through showPayDialog,
 * showShareDialog and toPage. Login state is read from StorageHelper in lifecycle callbacks and
 * from EventBus MessageEvents, and isFirst marks whether the wallet page still has to be loaded
 * after a login.
 */
package com.telbelix.view.tab;

import android.app.Activity;
import android.content.Context;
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
import com.ui.TypefaceTextView;
import com.ui.web.OtherWebPopWindow3;
import com.ui.web.ProgressWebView;
import com.ui.web.SharePopWindow;
import com.utils.HttpType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TabOilbeanFragment extends Fragment implements OnBackHandler, View.OnClickListener, IShoppingMallContract.IShoppingMallView {
    private static final String TAG = "TabOilbeanFragment";

    Button btn_me_login;
    TypefaceTextView btn_navBack;
    Button type_refreshView;
    ProgressWebView web_shoppingCar;
    LinearLayout linear_me_login_container;

    IShoppingMallContract.IShoppingMallPresenter presenter;

    Activity mActivity;
    boolean isLogin = false;
    /**
     * True while logged out or before the wallet page has been loaded. onResume loads the page
     * only while this is true, and setUserVisibleHint reloads it only once this is false.
     */
    boolean isFirst = true;
    String webUrl = "";
    /**
     * Local asset page loaded on main-frame load errors. onPageFinished and the back button
     * compare the current URL against it, so the back button stays hidden on the error page.
     */
    String errUrl = "file:///android_asset/webpage/error_img.html";
    /**
     * Volatile because onPageStarted writes it on the UI thread, while callAndroid reads it on the
     * WebView's JavaScript bridge thread.
     */
    private volatile String pageUrl;

    public TabOilbeanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSuccess(String result) {
        // The presenter's token request succeeded, so the WebView is configured now. initWeb loads
        // no URL itself; the wallet page is loaded by the lifecycle methods.
        initWeb();
    }

    @Override
    public void onError(String error) {
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示").style(NormalDialog.STYLE_TWO).titleTextColor(Color.BLACK).titleTextSize(18f).btnText("确认")
                .setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
        dialog.btnNum(1).content(error).contentGravity(Gravity.CENTER).titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void onError(String errorMessage, boolean isToken) {
        // The isToken flag is ignored, so token errors show the same one-button dialog.
        onError(errorMessage);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showPayDialog(String type, final String url) {
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The same listener is given to both the cancel and the confirm button, so either choice
        // loads url and dismisses the dialog.
        OnBtnClickL toPage = new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // The load is posted to the WebView's message queue, so it runs on the view's
                // thread whatever thread the presenter calls from.
                web_shoppingCar.post(new Runnable() {
                    @Override
                    public void run() {
                        web_shoppingCar.loadUrl(url);
                    }
                });
                dialog.dismiss();
            }
        };
        dialog.title("提示").style(NormalDialog.STYLE_TWO).titleTextColor(Color.BLACK).titleTextSize(18f).btnText("取消", "确认")
                .setOnBtnClickL(toPage, toPage);
        dialog.btnNum(2).content("是否支付完成?").contentGravity(Gravity.CENTER).titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void showShareDialog(final JSONObject object) {
        final SharePopWindow sharePopWindow = new SharePopWindow(getContext());
        sharePopWindow.setOnItemClickListener(new SharePopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int id, int position) {
                // Sends the original share JSON, together with the position of the tapped item, to
                // the presenter.
                presenter.handleWechatUrl(object, position);
                sharePopWindow.hide();
            }
        });
        sharePopWindow.show(web_shoppingCar);
    }

    @Override
    public Context getContext() {
        // Returns the activity captured in onAttach, so it is null until the fragment is attached.
        return mActivity;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMsgEvent(MessageEvent event) {
        Bundle bundle = event.getBundle();
        if (bundle.getBoolean("isLogin")) {
            this.isLogin = true;
            linear_me_login_container.setVisibility(View.GONE);
            web_shoppingCar.setVisibility(View.VISIBLE);
            type_refreshView.setVisibility(View.VISIBLE);

        } else {
            this.isLogin = false;
            this.isFirst = true;
            linear_me_login_container.setVisibility(View.VISIBLE);
            web_shoppingCar.setVisibility(View.GONE);
            type_refreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_pocket, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btn_navBack = view.findViewById(R.id.btn_navBack);
        btn_me_login = view.findViewById(R.id.btn_me_login);
        type_refreshView = view.findViewById(R.id.btn_webBack);
        web_shoppingCar = view.findViewById(R.id.web_shoppingCar);
        linear_me_login_container = view.findViewById(R.id.linear_me_login_container);
        btn_navBack.setVisibility(View.GONE);
        btn_navBack.setOnClickListener(this);
        btn_me_login.setOnClickListener(this);
        type_refreshView.setOnClickListener(this);

        presenter = new ShoppingMallPresenter(this);
        // A token stored as the literal string "null" counts the same as a missing token and
        // triggers a token request first.
        if (StorageHelper.token == null || StorageHelper.token.equals("null")) {
            presenter.handleToken();
        } else {
            initWeb();
        }
    }

    private void initWeb() {
        btn_navBack.setVisibility(View.GONE);
        // Clears cache and history, so each configuration starts without stale pages or back
        // entries.
        web_shoppingCar.clearCache(true);
        web_shoppingCar.clearHistory();
        web_shoppingCar.getSettings().setJavaScriptEnabled(true);
        web_shoppingCar.setClickable(true);
        web_shoppingCar.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the page being loaded, which callAndroid checks before it acts on any
                // bridge message.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The back button is hidden on the error page and on the wallet home page. The
                // match uses contains, so the token and sessionNo parameters added after channel=3
                // still match.
                if (url.equals(errUrl)) {
                    btn_navBack.setVisibility(View.GONE);
                } else if (url.contains(HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wallet/toPage?acctNo=" + StorageHelper.acctNoMi + "&channel=3")) {
                    btn_navBack.setVisibility(View.GONE);
                } else {
                    btn_navBack.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed main-frame load switches to the error page; failed subresources
                // such as images leave the page as it is.
                if (request.isForMainFrame()) {
                    view.loadUrl(errUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: and mailto: links are handed to the dialer or mail app, and returning true
                // keeps the WebView from trying to load them.
                if (url.startsWith("tel:")) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(callIntent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(mailIntent);
                    return true;
                }
                else {
                    if (!url.contains(HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wallet/toPage?acctNo=" + StorageHelper.acctNoMi + "&channel=3")) {
                        btn_navBack.setVisibility(View.VISIBLE);
                    }
                    // Any other URL shows the back button unless it is the wallet home, then gets
                    // default handling, which lets the WebView load it.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Same routing as the String overload. This overload only changes the back button
                // inside the version check and always returns the default result for non-tel,
                // non-mailto URLs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if (url.startsWith("tel:")) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(callIntent);
                        return true;
                    } else if (url.startsWith("mailto:")) {
                        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        startActivity(mailIntent);
                        return true;
                    } else {
                        if (!url.contains(HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wallet/toPage?acctNo=" + StorageHelper.acctNoMi + "&channel=3")) {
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
        web_shoppingCar.requestFocus();//获取web的焦点
        webUrl = HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wallet/toPage?acctNo=" + StorageHelper.acctNoMi + "&channel=3&token=" + StorageHelper.token + "&sessionNo=" + StorageHelper.sessionNo;

        // Exposes this fragment to page scripts as window.chongqing. Only methods annotated with
        // JavascriptInterface, here callAndroid, can be called from JavaScript.
        web_shoppingCar.addJavascriptInterface(this, "chongqing");
    }

    @JavascriptInterface
    public void callAndroid(String message) {
        // Messages are ignored unless the current page shares the backend's scheme and authority.
        // Routing is by substring, and the first match wins: a message containing both
        // "ali_appPay" and "wechat_share" goes only to handleAliPay.
        if (message == null || !isAppPage(pageUrl)) {
            return;
        }
        if (message.contains("ali_appPay")) {
            presenter.handleAliPay(message);
        } else if (message.contains("wechat_share") || message.contains("wechat_appPay")) {
            presenter.handleWechat(message);
        } else if(message.contains("openPageWithToken")) {
            presenter.handleTokenPage(message);
        }
    }

    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(HttpType.HttpUrl.HttpUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getAuthority() != null && page.getAuthority().equalsIgnoreCase(base.getAuthority());
    }

    @Override
    public void toPage(final String url){
        web_shoppingCar.post(new Runnable() {
            @Override
            public void run() {
                // Parameters are appended with "&", so url must already carry a query. For
                // example, ...?id=1 becomes ...?id=1&sessionNo=S&token=T with the current stored
                // session and token.
                StringBuilder builder = new StringBuilder();
                builder.append(url);
                builder.append("&sessionNo=");
                builder.append(StorageHelper.sessionNo);
                builder.append("&token=");
                builder.append(StorageHelper.token);
                web_shoppingCar.loadUrl(builder.toString());
            }
        });
    }

    boolean isFirstInit = true;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFirstInit) {
            // Runs after onViewCreated, so the views exist. Setting isFirst to false here stops
            // the following onResume from loading the wallet page a second time.
            if (StorageHelper.isLogin) {
                isFirst = false;
                linear_me_login_container.setVisibility(View.GONE);
                web_shoppingCar.setVisibility(View.VISIBLE);
                type_refreshView.setVisibility(View.VISIBLE);
                web_shoppingCar.loadUrl(HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wallet/toPage?acctNo=" + StorageHelper.acctNoMi + "&channel=3&token=" + StorageHelper.token + "&sessionNo=" + StorageHelper.sessionNo);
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
        // For show and hide transactions: a hidden tab drops the login prompt, and a revealed tab
        // shows it again only while logged out.
        if (hidden) {
            linear_me_login_container.setVisibility(View.GONE);
        } else if (!StorageHelper.isLogin) {
            linear_me_login_container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes visible after the first load, the wallet page is reloaded with the
        // current token. While isFirst is still true, any load is stopped and the login prompt is
        // shown instead.
        if (getUserVisibleHint()) {
            if (!isFirst) {
                if (StorageHelper.isLogin) {
                    web_shoppingCar.loadUrl(HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wallet/toPage?acctNo=" + StorageHelper.acctNoMi + "&channel=3&token=" + StorageHelper.token + "&sessionNo=" + StorageHelper.sessionNo);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navBack:
                // Goes back only when logged in and the current page is neither the wallet home
                // nor the error page. Otherwise the button is just hidden.
                if (StorageHelper.isLogin && (!web_shoppingCar.getUrl().contains(HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wallet/toPage?acctNo=" + StorageHelper.acctNoMi + "&channel=3") && !web_shoppingCar.getUrl().equals(errUrl))) {
                    web_shoppingCar.goBack();
                } else {
                    btn_navBack.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_me_login:
                Intent intent_login = new Intent(getActivity(), UserActivity3.class);
                Bundle bundle = new Bundle();
                bundle.putString("toPage", "null");
                intent_login.putExtras(bundle);
                startActivity(intent_login);
                break;
            case R.id.btn_webBack:
                // The refresh button opens a popup offering back-to-home and refresh.
                openOtherPannel();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // First visible resume after a login. If the WebView already has a URL and the token is
        // null, it reloads that page; otherwise it clears history and loads the wallet home with
        // the current token and session.
        if (isFirst && StorageHelper.isLogin) {
            isFirst = false;
            linear_me_login_container.setVisibility(View.GONE);
            web_shoppingCar.setVisibility(View.VISIBLE);
            type_refreshView.setVisibility(View.VISIBLE);
            if (web_shoppingCar.getUrl() != null && !web_shoppingCar.getUrl().equals("") && StorageHelper.token == null) {
                web_shoppingCar.reload();
            } else {
                web_shoppingCar.clearHistory();
                web_shoppingCar.loadUrl(HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wallet/toPage?acctNo=" + StorageHelper.acctNoMi + "&channel=3&token=" + StorageHelper.token + "&sessionNo=" + StorageHelper.sessionNo);
                }
        } else if (!StorageHelper.isLogin) {
            this.isLogin = false;
            isFirst = true;
            linear_me_login_container.setVisibility(View.VISIBLE);
            web_shoppingCar.setVisibility(View.GONE);
            type_refreshView.setVisibility(View.GONE);
        }
    }

    private void openOtherPannel() {
        final OtherWebPopWindow3 otherWebPopWindow = new OtherWebPopWindow3(getActivity().getApplicationContext());
        otherWebPopWindow.setOnItemClickListener(new SharePopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int id, int position) {
                switch (id) {
                    // Back-to-home clears cache and history before loading the wallet home, so
                    // earlier pages cannot be reached with goBack.
                    case R.id.linear_back_page:
                        web_shoppingCar.clearCache(true);
                        web_shoppingCar.clearHistory();
                        web_shoppingCar.loadUrl(HttpType.HttpUrl.HttpUrl + "/csp_marketing_web/wallet/toPage?acctNo=" + StorageHelper.acctNoMi + "&channel=3&token=" + StorageHelper.token + "&sessionNo=" + StorageHelper.sessionNo);
                        break;
                    case R.id.linear_refresh:
                        web_shoppingCar.reload();
                        break;
                }
                otherWebPopWindow.hide();
            }
        });
        otherWebPopWindow.show(web_shoppingCar);
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static TabOilbeanFragment newInstance() {
        Bundle args = new Bundle();
        TabOilbeanFragment fragment = new TabOilbeanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
