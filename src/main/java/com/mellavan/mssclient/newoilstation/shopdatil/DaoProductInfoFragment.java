/*
 * Shows a product's HTML description in a WebView, wrapped in a pull-to-refresh frame.
 * `initWidget` takes the product id from the fragment arguments and fetches the description with
 * `goodsmobiledetail`. `initWebView` then restyles the HTML with Jsoup before loading it. The
 * latest HTML is kept in `webUrl`, so a pull-to-refresh can redraw it without another request. The
 * loaded page finishing is what ends the refresh animation.
 */
package com.mellavan.mssclient.newoilstation.shopdatil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.GoodsMobileDetailBean;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.utils.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.jsoup.Jsoup;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DaoProductInfoFragment extends Fragment {
    View mRootView;
    PtrClassicFrameLayout ptrFrame;
    public static Bundle mBundle;
    String url;
    static String shopId;

    /**
     * The args must carry the product id under "id", which `initWidget` later reads back from the
     * fragment arguments.
     */
    public static DaoProductInfoFragment newInstance(Bundle args) {
        DaoProductInfoFragment fragment = new DaoProductInfoFragment();
        // These are static, so every instance shares them. Each instance also keeps its own args
        // as fragment arguments, and those are the ones it reads.
        mBundle = args;
        fragment.setArguments(args);
        shopId = args.getString("id");
        return fragment;
    }

    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ew_fragment_info, container, false);
        webView = mRootView.findViewById(R.id.web_view_lll);
        initWidget();
        return mRootView;
    }

    private String webUrl;

    public void initWidget() {
        // `url` holds the product id, not an address, and it is sent as the "productid" query
        // parameter.
        url = getArguments().getString("id");
        ptrFrame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.fragment_rotate_header_with_text_view_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After one second this re-renders the last fetched HTML. When no HTML has arrived
                // yet, it ends the refresh and requests the detail again.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(webUrl)) {
                            initWebView(webUrl);
                        } else {
                            ptrFrame.refreshComplete();
                            goodsmobiledetail(url);
                        }
                    }
                }, 1000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is already scrolled to the top.
                return !content.canScrollVertically(-1);
            }
        });
        goodsmobiledetail(url);
    }

    void initWebView(String html) {
        WebView webView = this.webView;
        WebSettings settings = webView.getSettings();
        // Scripts in the description HTML do not run.
        settings.setJavaScriptEnabled(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This is where a pull-to-refresh ends on success, once the HTML has finished
                // loading.
                ptrFrame.refreshComplete();
            }
        });
        Document document = Jsoup.parse(html);
        Elements elements = document.getElementsByTag("img");
        Elements elementsP = document.getElementsByTag("p");
        Elements elementsSp = document.getElementsByTag("span");
        if (elementsP.size() != 0) {
            for (Element element : elementsP) {
                // Each paragraph's whole `style` is replaced, so any other inline rules it had are
                // dropped.
                element.attr("style", "font-size:5vw;");
            }
        }
        if (elementsSp.size() != 0) {
            for (Element element : elementsSp) {
                // Only the first font-size rule in a span's style is replaced, and the rest are
                // kept. For example, "color:red;font-size:12px;" becomes
                // "color:red;font-size:5vw". The trailing semicolon is lost because `split`
                // discards trailing empty parts.
                String style = element.attr("style");
                String[] split = style.split(";");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains("font-size")) {
                        split[i] = "font-size:5vw";
                        break;
                    }
                }
                String join = StringUtil.join(split, ";");
                element.attr("style", join);
            }
        }
        if (elements.size() != 0) {
            for (Element element : elements) {
                // Images are stretched to the full width with their height following, which
                // replaces any inline size they had.
                element.attr("style", "width:100%;height:auto;border-radius:3vw;");
            }
        }
        String newHtml = document.toString();
        LogUtil.getInstance().e("loadDataWithBaseURL-newHtml:" + newHtml);
        // A null base URL means relative links and image paths in the HTML are not resolved
        // against any server.
        webView.loadDataWithBaseURL(null, newHtml, "text/html", "utf-8", null);
    }

    /**
     * Sends a GET request with the id as "productid". Only a successful reply with non-empty HTML
     * changes what is shown.
     */
    public void goodsmobiledetail(String productId) {
        DaocheOkhttpManager.Param param = new DaocheOkhttpManager.Param("productid", productId);
        List<DaocheOkhttpManager.Param> paramsList = new ArrayList<>();
        paramsList.add(param);
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.goodsmobiledetail, paramsList, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String json) {
                GoodsMobileDetailBean bean = JSON.parseObject(json, GoodsMobileDetailBean.class);
                if (bean.isSuccess()) {
                    GoodsMobileDetailBean.GoodsDetailItemBean goodsDetailItemBean = bean.getData();
                    if (goodsDetailItemBean != null && goodsDetailItemBean.getHtml() != null && !goodsDetailItemBean.getHtml().equals("")) {
                        // `webUrl` stores the HTML markup itself, which a refresh re-renders
                        // without fetching again.
                        webUrl = goodsDetailItemBean.getHtml();
                        initWebView(webUrl);
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
            }
        });
    }


}
