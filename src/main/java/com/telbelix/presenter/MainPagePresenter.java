/*
 * Presenter for the main page, run as one refresh chain plus a set of navigation handlers.
 * handlePPt asks the model for banner images; the success and error callbacks each call
 * handleNotice. The notice callbacks then call model.refreshWeatherData. Weather falls back from
 * the server, to a copy saved in internal storage, to a bundled asset. The navigation methods turn
 * function ids, scan results and link JSON into activity starts, sending logged-out users to
 * UserActivity3 with a toPage extra when StorageHelper.isLogin is false. The view and model fields
 * are shared by all callbacks, and detachView clears them.
 */
package com.telbelix.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.CustomCaptureActivity;
import com.lanvaria.chongqingapp902978.R;
import com.lanvaria.chongqingapp902978.washcarlibrary.activity.ScanShopActivity;
import com.telbelix.bean.NoticeBeans;
import com.telbelix.bean.WeatherBean;
import com.telbelix.callback.OnBaiduDeviceListener;
import com.telbelix.callback.OnGetInterialWeatherDataListener;
import com.telbelix.callback.OnGetLatestPriceListener;
import com.telbelix.callback.OnGetLocalWeatherDataListener;
import com.telbelix.callback.OnGetNoticeListener;
import com.telbelix.callback.OnGetPPtListener;
import com.telbelix.callback.OnRefreshWeatherDataListener;
import com.telbelix.contrac.IMainPageContract;
import com.telbelix.contrac.IUserLoginContract;
import com.telbelix.model.MainPageModel;
import com.telbelix.view.circle.CarLifeActivity;
import com.telbelix.view.map.MapActivity;
import com.telbelix.view.oilcard.OilCardMenuActivity;
import com.telbelix.view.userlogin.UserActivity3;
import com.telbelix.view.webview.ShopWebViewActivity;
import com.telbelix.view.webview.WorkWebviewActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPagePresenter implements IMainPageContract.IMainPagePresenter<IMainPageContract.IMainPageView>, OnGetNoticeListener, OnGetPPtListener,
        OnGetLatestPriceListener,OnBaiduDeviceListener, OnRefreshWeatherDataListener, OnGetLocalWeatherDataListener,
        OnGetInterialWeatherDataListener {

    /**
     * Set by attachView and cleared by detachView. Every model callback checks it first, so a
     * result that arrives after detachView is dropped instead of touching a released view.
     */
    IMainPageContract.IMainPageView view;
    /**
     * Created once in the constructor and set to null in detachView. The callbacks use it only
     * after their view check has passed.
     */
    IMainPageContract.IMainPageModel model;
    IUserLoginContract.IUserLoginModel loginModel;

    String TAG = "MainPagePresenter";

    /**
     * Used as the link or title for entries that have no target, so the parallel title, link and
     * alert lists keep the same length and index alignment.
     */
    private String empty_str = "";

    public MainPagePresenter(IMainPageContract.IMainPageView view) {
        attachView(view);
        model = new MainPageModel();
    }

    /**
     * Builds three parallel lists: short titles for display, full texts for the alert, and links.
     * When isResult() is true, two fixed entries with empty links come first, then one entry per
     * bean. When it is false, all three lists stay empty but are still passed to showNotice.
     */
    @Override
    public void getNoticeList(NoticeBeans noticeBeans) {
        if (view == null) return;
        List<String> noticeTitle = new ArrayList<>();
        List<String> noticeLink = new ArrayList<>();
        List<String> noticeAlartTitle = new ArrayList<>();
        if (noticeBeans.isResult()) {
            noticeTitle.add("客服电话:12345678");
            noticeAlartTitle.add("客服电话:12345678");
            noticeLink.add(empty_str);
            noticeTitle.add("示例公司欢迎您");
            noticeAlartTitle.add("示例公司欢迎您");
            noticeLink.add(empty_str);
            for (NoticeBeans.NoticeBean bean : noticeBeans.getData()) {
                String msg = bean.getMsg();
                noticeAlartTitle.add(msg);
                // A message of 17 or fewer chars is shown as is. A longer one keeps its first 18
                // chars plus "...": a 20-char message becomes 18 chars + "..." = 21 chars. The
                // alert list above always keeps the full text.
                if (msg.length() <= 17) {
                    noticeTitle.add(bean.getMsg());
                } else {
                    noticeTitle.add(msg.subSequence(0, 18) + "...");
                }
                // The link is added at the same index as its title, so the view can pair a tapped
                // title with its URL.
                noticeLink.add(bean.getUrl());
            }
        }
        view.showNotice(noticeTitle, noticeLink, noticeAlartTitle);
        // Continues the refresh chain. The success path and onNoticeError both call this, so each
        // notice response triggers exactly one weather refresh.
        model.refreshWeatherData(this);
    }

    /**
     * Shows the same two fixed entries as the success path, with empty links, so the notice bar is
     * never blank on failure. It then still moves on to the weather step.
     */
    @Override
    public void onNoticeError() {
        if (view == null) return;
        Log.d(TAG, "获取公告栏失败");
        String[] str = {"客服电话:12345678", "示例公司欢迎您"};
        String[] nullStr = {empty_str, empty_str};
        view.showNotice(Arrays.asList(str), Arrays.asList(nullStr), Arrays.asList(str));
        model.refreshWeatherData(this);
    }

    /**
     * Caches the received banner lists in the "pptImage" preferences so onPPtError can show them
     * offline, then displays the received lists. The cached copy and the displayed copy differ:
     * the cache gets a rewritten URL prefix and one extra bundled asset banner, and the display
     * gets resize query parameters instead. The method ends by starting the notice step of the
     * chain.
     */
    @Override
    public void getPPtImage(List<String> imgurls, List<String> imgLink, List<String> imgaletTitles, List<String> imgTitles) {
        if (view == null) return;
        SharedPreferences preferences = view.getContext().getSharedPreferences("pptImage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        List<String> strSet = new ArrayList<>();
        List<String> strSet2 = new ArrayList<>();
        List<String> strSet3 = new ArrayList<>();
        for (String item : imgurls) {
            // Rewrites the URL prefix by inserting an extra path segment after it. This affects
            // only the cached copy; the displayed URLs below are built from the untouched imgurls.
            item = item.replace("https://app.example", "https://app.example/app");
            strSet.add(item);
        }
        for (String path : imgLink) {
            strSet2.add(path);
        }
        for (String item : imgTitles) {
            strSet3.add(item);
        }
        // The bundled asset banner is appended only to the cached list. Empty link and title
        // entries are added at the same index so all three cached lists stay the same length.
        strSet.add("file:///android_asset/img/banner_ch001_online.webp");
        strSet2.add(empty_str);
        strSet3.add(empty_str);
        // Stored as JSON arrays through Gson. onPPtError reads them back as String[] and needs all
        // three keys present, which holds because they are written together in one apply.
        editor.putString("pptList", new Gson().toJson(strSet));
        editor.putString("pptLinkList", new Gson().toJson(strSet2));
        editor.putString("pptTitleList", new Gson().toJson(strSet3));
        editor.apply();
        List<String> imgPPTUrl = new ArrayList<>();
        for (String item : imgurls) {
            // Appends the fixed query "?rw=640&rh=400" to each displayed URL. The link and title
            // lists are passed through unchanged, so the indices still match.
            item = item + "?rw=640&rh=400";
            imgPPTUrl.add(item);
        }
        // The last argument is 0 here, while both paths of onPPtError pass 1 for cached or bundled
        // images.
        view.showPPt(imgPPTUrl, imgLink, imgTitles, 0);
        handleNotice();
    }

    /**
     * Prefers the lists cached by the last successful getPPtImage. With no complete cache, it
     * shows two drawables from the app's own resources, with empty links and titles. Either way
     * the chain continues with handleNotice.
     */
    @Override
    public void onPPtError() {
        if (view == null) return;
        String uri1 = "android.resource" + "://" + view.getAttachActivity().getResources().getResourcePackageName(R.drawable.banner_ch001_online) + "/" + view.getAttachActivity().getResources().getResourceTypeName(R.drawable.banner_ch001_online)
                + "/" + view.getAttachActivity().getResources().getResourceEntryName(R.drawable.banner_ch001_online);
        String uri2 = "android.resource" + "://" + view.getAttachActivity().getResources().getResourcePackageName(R.drawable.banner_version_img01) + "/" + view.getAttachActivity().getResources().getResourceTypeName(R.drawable.banner_version_img01)
                + "/" + view.getAttachActivity().getResources().getResourceEntryName(R.drawable.banner_version_img01);
        Log.e(TAG, "ptt image error");
        SharedPreferences preferences = view.getContext().getSharedPreferences("pptImage", Context.MODE_PRIVATE);
        String ppt = preferences.getString("pptList", null);
        String pptLink = preferences.getString("pptLinkList", null);
        String pptTitle = preferences.getString("pptTitleList", null);
        // All three keys must be present. With any one missing, the cached lists could not be
        // matched by index, so the built-in images are used instead.
        if (ppt != null && pptLink != null && pptTitle != null) {
            List<String> pptList = new ArrayList<>(Arrays.asList(new Gson().fromJson(ppt, String[].class)));
            List<String> pptLinkList = new ArrayList<>(Arrays.asList(new Gson().fromJson(pptLink, String[].class)));
            List<String> pptTitleList = new ArrayList<>(Arrays.asList(new Gson().fromJson(pptTitle, String[].class)));
            view.showPPt(pptList, pptLinkList, pptTitleList, 1);
        } else {
            // 填充本地的图片url
            String localImage[] = {uri1, uri2};
            String nullStr[] = {empty_str, empty_str};
            view.showPPt(Arrays.asList(localImage), Arrays.asList(nullStr), Arrays.asList(nullStr), 1);
        }
        // The notice step runs even when banners failed, so one failure does not stop the rest of
        // the refresh.
        handleNotice();
    }

    @Override
    public void onGetLatestPriceSuccess(JSONObject priceData) {

    }

    @Override
    public void onGetLatestPriceError() {

    }

    /**
     * Entry point of the refresh chain. It shows progress, then the model answers through
     * getPPtImage or onPPtError, which leads to notices and then weather. It calls view without a
     * null check, so it needs an attached view.
     */
    @Override
    public void handlePPt() {
        view.showProgress();
        model.getPPTImage(this);
    }

    @Override
    public void handleNotice() {
        model.getNoticeList(this);
    }

    /**
     * Maps a function id to a web activity, passing an "id" and a "title" extra. Ids 1, 2, 6 and 7
     * require login; when logged out they open UserActivity3 instead, with a toPage name for the
     * requested target. Ids 4, 10 and 11 open without a login check. Any other id does nothing.
     * The view is not null-checked here.
     */
    @Override
    public void startWebPage(int funId) {
        Intent intent;
        Bundle bundle;
        switch (funId) {
            case 1:
                // StorageHelper.isLogin is a static flag read at call time, so the branch follows
                // the login state at the moment of the tap.
                if (StorageHelper.isLogin) {
                    intent = new Intent(view.getAttachActivity(), ShopWebViewActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("id", 7);
                    bundle.putString("title", "快捷充值");
                    intent.putExtras(bundle);
                    view.getAttachActivity().startActivity(intent);
                } else {
                    bundle = new Bundle();
                    bundle.putString("toPage", "quickRecharge");
                    intent = new Intent(view.getAttachActivity(), UserActivity3.class);
                    intent.putExtras(bundle);
                    view.getAttachActivity().startActivity(intent);
                }
                break;
            case 2:
                if (StorageHelper.isLogin) {
                    intent = new Intent(view.getAttachActivity(), WorkWebviewActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("id", 23);
                    bundle.putString("title", "电子发票");
                    intent.putExtras(bundle);
                    view.getAttachActivity().startActivity(intent);
                } else {
                    bundle = new Bundle();
                    bundle.putString("toPage", "invoice");
                    intent = new Intent(view.getAttachActivity(), UserActivity3.class);
                    intent.putExtras(bundle);
                    view.getAttachActivity().startActivity(intent);
                }
                break;
            case 4:
                intent = new Intent(view.getAttachActivity(), WorkWebviewActivity.class);
                bundle = new Bundle();
                bundle.putInt("id", 19);
                // The title comes from a string resource of the attached activity, unlike the
                // literal titles in the login-gated cases.
                bundle.putString("title", view.getAttachActivity().getString(R.string.oilcard_card_price_title));
                intent.putExtras(bundle);
                view.getAttachActivity().startActivity(intent);
                break;
            case 6:
                if (StorageHelper.isLogin) {
                    intent = new Intent(view.getAttachActivity(), WorkWebviewActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("id", 1);
                    bundle.putString("title", "优惠券");
                    intent.putExtras(bundle);
                    view.getAttachActivity().startActivity(intent);
                } else {
                    bundle = new Bundle();
                    bundle.putString("toPage", "coupon");
                    intent = new Intent(view.getAttachActivity(), UserActivity3.class);
                    intent.putExtras(bundle);
                    view.getAttachActivity().startActivity(intent);
                }
                break;
            case 7:
                if (StorageHelper.isLogin) {
                    intent = new Intent(view.getAttachActivity(), WorkWebviewActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("id", 15);
                    bundle.putString("title", "优惠兑");
                    intent.putExtras(bundle);
                    view.getAttachActivity().startActivity(intent);
                } else {
                    bundle = new Bundle();
                    bundle.putString("toPage", "creditExchange");
                    intent = new Intent(view.getAttachActivity(), UserActivity3.class);
                    intent.putExtras(bundle);
                    view.getAttachActivity().startActivity(intent);
                }
                break;
            case 10:
                intent = new Intent(view.getAttachActivity(), WorkWebviewActivity.class);
                bundle = new Bundle();
                bundle.putInt("id", 13);
                bundle.putString("title", view.getAttachActivity().getString(R.string.text_operator_info));
                intent.putExtras(bundle);
                view.getAttachActivity().startActivity(intent);
                break;
            case 11:

                intent = new Intent(view.getAttachActivity(), WorkWebviewActivity.class);
                bundle = new Bundle();
                bundle.putInt("id", 14);
                bundle.putString("title", view.getAttachActivity().getString(R.string.text_common_question));
                intent.putExtras(bundle);
                view.getAttachActivity().startActivity(intent);
                break;
        }

    }

    /**
     * Handles ids 0, 3, 5, 8 and 9 and ignores the rest. Ids 0, 3, 5 and 8 are login-gated the
     * same way as in startWebPage; 9 opens the map with no check. Despite the method name, id 3
     * opens WorkWebviewActivity with page id 20.
     */
    @Override
    public void startNativePage(int funId) {
        Intent intent;
        Bundle bundle;
        switch (funId) {
            case 0:
                if (StorageHelper.isLogin) {
                    intent = new Intent(view.getAttachActivity(), OilCardMenuActivity.class);
                    view.getAttachActivity().startActivity(intent);
                } else {
                    bundle = new Bundle();
                    bundle.putString("toPage", "oilCard");
                    intent = new Intent(view.getAttachActivity(), UserActivity3.class);
                    intent.putExtras(bundle);
                    view.getAttachActivity().startActivity(intent);
                }
                break;
            case 3:
                if (StorageHelper.isLogin) {
                    intent = new Intent(view.getAttachActivity(), WorkWebviewActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("id", 20);
                    bundle.putString("title", view.getAttachActivity().getString(R.string.text_direct_selling));
                    intent.putExtras(bundle);
                    view.getAttachActivity().startActivity(intent);
                } else {
                    bundle = new Bundle();
                    bundle.putString("toPage", "directSelling");
                    intent = new Intent(view.getAttachActivity(), UserActivity3.class);
                    intent.putExtras(bundle);
                    view.getAttachActivity().startActivity(intent);
                }
                break;
            case 5:
                if (StorageHelper.isLogin) {
                    intent = new Intent(view.getAttachActivity(), CarLifeActivity.class);
                    view.getAttachActivity().startActivity(intent);
                } else {
                    bundle = new Bundle();
                    bundle.putString("toPage", "carlife");
                    intent = new Intent(view.getAttachActivity(), UserActivity3.class);
                    intent.putExtras(bundle);
                    view.getAttachActivity().startActivity(intent);
                }
                break;
            case 8:
                if (StorageHelper.isLogin) {
                    intent = new Intent(view.getAttachActivity(), ScanShopActivity.class);
                    view.getAttachActivity().startActivity(intent);
                } else {
                    bundle = new Bundle();
                    // This is the four-letter string "null", not a null reference. The same
                    // literal is used in handleErCode and both handleOtherUrl methods.
                    bundle.putString("toPage", "null");
                    intent = new Intent(view.getAttachActivity(), UserActivity3.class);
                    intent.putExtras(bundle);
                    view.getAttachActivity().startActivity(intent);
                }
                break;
            case 9:
                intent = new Intent(view.getAttachActivity(), MapActivity.class);
                view.getAttachActivity().startActivity(intent);
                break;
        }

    }

    /**
     * Because the chain continues through notices to weather, one call here re-requests banners,
     * notices and weather in that order.
     */
    @Override
    public void handleRefresh() {
        // 重新加载轮播图，随后刷新公告栏数据
        handlePPt();
    }

    @Override
    public void handleLogin() {
    }

    /**
     * Logged in: starts a ZXing scan through the fragment returned by view.getFragment(). With
     * forSupportFragment, the scan result is delivered to that fragment's onActivityResult, not to
     * this presenter. It uses CustomCaptureActivity, all barcode formats, locked orientation,
     * camera id 0, a beep, and barcode image capture. Logged out: it opens the login screen
     * instead.
     */
    @Override
    public void handleErCode() {
        if (StorageHelper.isLogin) {
            IntentIntegrator integrator = IntentIntegrator.forSupportFragment(view.getFragment());
            integrator.setCaptureActivity(CustomCaptureActivity.class);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
            integrator.setOrientationLocked(true);
            integrator.setCameraId(0);
            integrator.setBeepEnabled(true);
            integrator.setBarcodeImageEnabled(true);
            integrator.initiateScan();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("toPage", "null");
            Intent intent1 = new Intent(view.getAttachActivity(), UserActivity3.class);
            intent1.putExtras(bundle);
            view.getAttachActivity().startActivity(intent1);
        }
    }

    /**
     * Passes the scanned text as the "ercode" extra to ShopWebViewActivity with page id 5. When
     * logged out, the code is put into the login intent with toPage "ercodeResult", so it is not
     * lost.
     */
    @Override
    public void handleErCodeResult(String ercode) {
        if (StorageHelper.isLogin) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(view.getAttachActivity(), ShopWebViewActivity.class);
            bundle.putInt("id", 5);
            bundle.putString("title", "");
            bundle.putString("ercode", ercode);
            intent.putExtras(bundle);
            view.getAttachActivity().startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("toPage", "ercodeResult");
            bundle.putString("ercode", ercode);
            Intent intent1 = new Intent(view.getAttachActivity(), UserActivity3.class);
            intent1.putExtras(bundle);
            view.getAttachActivity().startActivity(intent1);
        }
    }

    /**
     * Expects JSON of the form {"serviceName":"link","params":{"link":...}}; any other serviceName
     * is ignored. The account number is appended as a query parameter: "page" becomes
     * "page?acctNo=N", and "page?a=1" becomes "page?a=1&acctNo=N". A missing key or malformed JSON
     * throws JSONException, which is only printed, so nothing opens.
     */
    @Override
    public void handleOtherUrl(String jsonUrl) {
        try {
            JSONObject jsonObject = new JSONObject(jsonUrl);
            if (jsonObject.getString("serviceName").equals("link")) {
                String url = jsonObject.getJSONObject("params").getString("link");
                if (!url.contains("?")) {
                    url = url + "?acctNo=" + StorageHelper.acctNo;
                } else {
                    url = url + "&acctNo=" + StorageHelper.acctNo;
                }
                // The login check comes after the URL is built. When logged out, the built URL is
                // discarded and the login screen is opened with toPage "null".
                if (StorageHelper.isLogin) {
                    Intent intent = new Intent(view.getAttachActivity(), ShopWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", 6);
                    bundle.putString("url", url);
                    bundle.putString("title", view.getAttachActivity().getString(R.string.text_shoppingmall));
                    intent.putExtras(bundle);
                    view.getAttachActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(view.getAttachActivity(), UserActivity3.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("toPage", "null");
                    intent.putExtras(bundle);
                    view.getAttachActivity().startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Not part of the contract interface. When isLogin is true, the link needs a logged-in user,
     * and a logged-out user is sent to login. When it is false, the URL opens directly. Both open
     * paths use WorkWebviewActivity with page id 16 and a fixed title.
     */
    public void handleOtherUrl(String otherUrl, boolean isLogin) {
        if (isLogin) {
            if (StorageHelper.isLogin) {
                Intent intent = new Intent(view.getAttachActivity(), WorkWebviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", 16);
                bundle.putString("url", otherUrl);
                bundle.putString("title", "公告");
                intent.putExtras(bundle);
                view.getAttachActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(view.getAttachActivity(), UserActivity3.class);
                Bundle bundle = new Bundle();
                bundle.putString("toPage", "null");
                intent.putExtras(bundle);
                view.getAttachActivity().startActivity(intent);
            }
        } else {
            Intent intent = new Intent(view.getAttachActivity(), WorkWebviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", 16);
            bundle.putString("url", otherUrl);
            bundle.putString("title", "公告");
            intent.putExtras(bundle);
            view.getAttachActivity().startActivity(intent);
        }
    }

    @Override
    public void getWeatherData() {

    }

    @Override
    public void attachView(IMainPageContract.IMainPageView view) {
        // Only stores the reference. The constructor calls this before creating the model.
        this.view = view;
    }

    /**
     * Clears all three references. Afterwards the model callbacks return at their view check.
     * Methods that do not check, such as the navigation handlers, handleRefresh and
     * handleUpdateChecked, must not be called after this.
     */
    @Override
    public void detachView() {
        view = null;
        model = null;
        loginModel = null;
    }

    @Override
    public void handleBaiduPush() {

    }

    @Override
    public void onDeviceSuccess(String baiduId) {
        // Device registration results are only logged; no state or view is touched.
        Log.d(TAG, "百度云设备绑定成功");
    }

    @Override
    public void onDeviceError(String message) {
        Log.d(TAG, "百度云设备绑定失败,返回:" + message);
    }

    /**
     * Weather read from the internal-storage copy saved by onRefreshWeatherDataSuccess is shown
     * like a fresh result.
     */
    @Override
    public void onGetInterialWeatherDataSuccess(WeatherBean weatherBean) {
        if (view == null) return;
        Log.d(TAG, "get from Interial WeatherData");
        view.updateWeatherData(weatherBean);
        view.onRefreahSuccess();
    }

    /**
     * The internal copy could not be used, so it tries the asset bundled with the app next. If
     * that asset cannot be opened, it reports a refresh error.
     */
    @Override
    public void onGetInterialWeatherDataError(String message) {
        if (view == null) return;
        try {
            InputStream is = view.getContext().getAssets().open("weather/weather.json");
            model.getLocalWeatherData(is, this);
        } catch (IOException e) {
            e.printStackTrace();
            view.onRefreshError();
        }
    }

    /**
     * Last fallback in the weather chain. Its result is shown the same way as server data.
     */
    @Override
    public void onGetLocalWeatherDataSuccess(WeatherBean weatherBean) {
        if (view == null) return;
        view.updateWeatherData(weatherBean);
        view.onRefreahSuccess();
    }

    /**
     * Every source has failed at this point, so the view gets onRefreshError.
     */
    @Override
    public void onGetLocalWeatherDataError(String message) {
        if (view == null) return;
        view.onRefreshError();
    }

    /**
     * Saves the server result as JSON to the private file "weather.json", which
     * onRefreshWeatherDataError reads later as the first fallback. A failed write is only printed,
     * and the view is updated either way.
     */
    @Override
    public void onRefreshWeatherDataSuccess(WeatherBean weatherBean) {
        if (view == null) return;
        Log.d(TAG, "get from Server WeatherData");
        try {
            FileOutputStream outputStream = view.getContext().openFileOutput("weather.json", Context.MODE_PRIVATE);
            model.saveIntoFile(new Gson().toJson(weatherBean), outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        view.updateWeatherData(weatherBean);
        view.onRefreahSuccess();
    }

    @Override
    public void handleUpdateChecked(boolean isChecked) {
        // Forwarded to the model without a view or null check; it relies on detachView not having
        // run yet.
        model.updateChecked(isChecked);
    }

    /**
     * Tries the fallbacks in order: first the private "weather.json" written by the success path,
     * then the bundled "weather/weather.json" asset. FileNotFoundException is expected when no
     * server fetch has succeeded yet. A file that opens but cannot be used is reported through
     * onGetInterialWeatherDataError, which also falls back to the asset.
     */
    @Override
    public void onRefreshWeatherDataError(String message) {
        if (view == null) return;
        try {
            FileInputStream fileInputStream = view.getContext().openFileInput("weather.json");
            model.getInterialWeatherData(fileInputStream, this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            try {
                InputStream is = view.getContext().getAssets().open("weather/weather.json");
                model.getLocalWeatherData(is, this);
            } catch (IOException e1) {
                e1.printStackTrace();
                view.onRefreshError();
            }
        }
    }
}
