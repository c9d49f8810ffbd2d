/*
 * Hosts a bank recharge web page in a ProgressWebView that is created in code and placed inside
 * the layout. On the first window focus a presenter is created and asked to check for a bound
 * card. The presenter answers through the view contract: loadUrl sets the start page, toPage(url)
 * loads a page with session parameters, toPage() sends the user to card binding, and onError shows
 * a message and closes. Back steps through the web history until the start or error page.
 * onDestroy releases the loading popup and the WebView, then detaches the presenter.
 */
package com.telbelix.view.oilcard;

import android.app.Activity;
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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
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
import com.telbelix.presenter.BankRechargePresenter;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;
import com.ui.web.ProgressWebView;

import org.json.JSONObject;

public class BankRechargeActivity extends Activity implements IRechargeContract.IRechargeView {

    TypefaceTextView btn_cardManagerBack;
    ProgressWebView web_cardManage;
    LinearLayout linear_tilte;
    /**
     * Cleared on the first focus gain so that initData runs only once per activity instance.
     */
    boolean isFirstInit=true;
    LinearLayout relative_container;
    /**
     * Loading popup shown by showProgress; while it exists the back key is ignored.
     */
    LoadingPopWindow window;
    TypefaceTextView text_closeView;
    TextView text_oilcard_tilte;
    LinearLayout linearLayout;
    IRechargeContract.IRechargePresenter presenter;
    /**
     * Start page recorded by loadUrl; back closes the screen instead of navigating when the
     * WebView is on this URL.
     */
    String webUrl="";
    /**
     * Local asset shown after a main-frame load failure; back also closes the screen from here.
     */
    final String errUrl="file:///android_asset/webpage/error_img.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oil_cardmanager);
        AndroidBug5497Workaround.assistActivity(this);
        initView();
    }

    private void initView() {
        window = new LoadingPopWindow(this);
        relative_container = this.findViewById(R.id.relative_container);
        btn_cardManagerBack = this.findViewById(R.id.btn_cardManagerBack);
        int height = getWindowManager().getDefaultDisplay().getHeight();
        linearLayout = this.findViewById(R.id.linearLayout);
        linear_tilte = this.findViewById(R.id.linear_tilte);
        // Sizes the container as the display height minus the title bar's layout height, for
        // example 1920 - 144 = 1776 px. This only works if the title bar's layout height is an
        // explicit pixel value and not a match or wrap constant.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height - linear_tilte.getLayoutParams().height));
        // Added in code rather than inflated, so webDistory has to detach it from its parent
        // itself.
        web_cardManage = new ProgressWebView(this);
        web_cardManage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.addView(web_cardManage);
        text_oilcard_tilte = this.findViewById(R.id.text_oilcard_tilte);
        text_oilcard_tilte.setText(getString(R.string.oilcard_bank_recharge_title));
        text_closeView = this.findViewById(R.id.text_closeView);
        text_closeView.setVisibility(View.VISIBLE);
        text_closeView.setOnClickListener(new MyClickListener());
        btn_cardManagerBack.setOnClickListener(new MyClickListener());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Loading starts after the first focus, once layout exists, and not in onCreate; later
        // focus changes do nothing.
        if (hasFocus && isFirstInit) {
            isFirstInit = false;
            initData();
        }
    }

    /**
     * The presenter stays null until the first focus, which is why onDestroy checks for null
     * before detaching it.
     */
    private void initData()  {
        presenter=new BankRechargePresenter(this);
        presenter.handleQueryBindingCard();
    }

    @Override
    public void onBackPressed() {
        // While the loading popup exists, the back press is swallowed entirely.
        if (window == null || !window.isExist()) {
            // On the start page, the error page or without history, back closes the screen;
            // otherwise it steps back through the WebView history.
            if (!web_cardManage.canGoBack()||web_cardManage.getUrl().equals(webUrl)||web_cardManage.getUrl().equals(errUrl)) {
                this.finish();
            } else {
                web_cardManage.goBack();
            }
        }
    }

    /**
     * The title back button applies the same history rule as onBackPressed but without the popup
     * check; the close view always finishes.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_cardManagerBack:
                    if (!web_cardManage.canGoBack()||web_cardManage.getUrl().equals(webUrl)||web_cardManage.getUrl().equals(errUrl) ) {
                        BankRechargeActivity.this.finish();
                    } else {
                        web_cardManage.goBack();
                    }
                    break;
                case R.id.text_closeView:
                    BankRechargeActivity.this.finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is hidden and released only when it still exists.
        if (window != null) {
            if (window.isExist()) {
                window.hide();
                window.release();
                window = null;
            }
        }
        // The WebView is torn down before super.onDestroy, and the presenter is detached so that
        // it no longer calls back into this finished screen.
        webDistory();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Disables the container and anchors the popup on it; hideProgress undoes both in reverse
     * order.
     */
    @Override
    public void showProgress() {
        relative_container.setEnabled(false);
        window.show(relative_container);
    }

    @Override
    public void hideProgress() {
        window.hide();
        relative_container.setEnabled(true);
    }

    @Override
    public void fromPage() {

    }

    /**
     * Reached when no card is bound. Any dismissal, whether by button, back key or outside touch,
     * runs the dismiss listener, which opens BindCardActivity and finishes this screen.
     */
    @Override
    public void toPage() {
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
        dialog.content("您还未绑卡，请先绑卡");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent=new Intent(BankRechargeActivity.this,BindCardActivity.class);
                BankRechargeActivity.this.startActivity(intent);
                BankRechargeActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void toPage(final String url) {
        // Posting queues the load on the view's UI thread. The parameters are joined with '&', so
        // the URL must already have a query part, as in ".../pay?id=7" becoming
        // ".../pay?id=7&sessionNo=...&token=...".
        web_cardManage.post(new Runnable() {
            @Override
            public void run() {
                web_cardManage.loadUrl(url + "&sessionNo=" + StorageHelper.sessionNo + "&token=" + StorageHelper.token);
            }
        });
    }

    @Override
    public void onError(String msg, boolean isRefresh) {

    }

    /**
     * Shows the presenter's message; every way of dismissing it closes the screen.
     */
    @Override
    public void onError(String msg) {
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
        dialog.content(msg);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BankRechargeActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onSuccess(String msg) {

    }

    /**
     * Records the URL as the start page, installs the client, then loads it. Because the client is
     * set first, the first page's errors and links already go through it.
     */
    @Override
    public void loadUrl(String url) {
        webUrl=url;
        web_cardManage.getSettings().setJavaScriptEnabled(true);
        web_cardManage.setClickable(true);
        web_cardManage.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed main-frame request swaps the whole page for the local error page; this
                // overload is only called from API 23.
                if (request.isForMainFrame()) {
                    web_cardManage.loadUrl(errUrl);
                }
            }

            // Older overload: tel: links open the dialer and mailto: links open a mail composer.
            // Returning true keeps the WebView from trying to load those schemes, while other URLs
            // get the default handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    BankRechargeActivity.this.startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    BankRechargeActivity.this.startActivity(intent);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        BankRechargeActivity.this.startActivity(intent);
                        return true;
                    } else if (url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        BankRechargeActivity.this.startActivity(intent);
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        web_cardManage.computeScroll();
        web_cardManage.canScrollVertically(50);
        web_cardManage.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport with overview mode scales the page to fit the screen width.
        web_cardManage.getSettings().setUseWideViewPort(true);
        web_cardManage.getSettings().setLoadWithOverviewMode(true);
        web_cardManage.getSettings().setGeolocationEnabled(true);
        // DOM storage lets the loaded pages use localStorage and sessionStorage.
        web_cardManage.getSettings().setDomStorageEnabled(true);
        web_cardManage.requestFocus();
        web_cardManage.loadUrl(webUrl);
    }

    /**
     * Removes the WebView from its parent before destroying it. An IllegalArgumentException from
     * destroy is only logged, and the field is nulled so that a second call does nothing.
     */
    private void webDistory(){
        if(web_cardManage!=null) {
            ViewParent parent = web_cardManage.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(web_cardManage);
            }
            try {
                web_cardManage.destroy();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            web_cardManage = null;
        }
    }

    /**
     * Both getContext and getActivity hand the presenter this activity.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showPayDialog(String code, String tradId) {

    }

    @Override
    public void showShareDialog(JSONObject json) {

    }
}
