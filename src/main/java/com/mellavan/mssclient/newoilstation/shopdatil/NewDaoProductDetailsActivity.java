/*
 * Shows one product's detail page and lets the user add it to a cart shared with other screens or
 * buy it at once. The launching intent supplies the station info, shop id and an optional cart
 * map. The presenter's product result reaches getProductDetails, which fills the banner, service
 * tags, title, prices and stock-dependent buttons, then starts a second request whose HTML
 * description is restyled with Jsoup and shown in a WebView. The cart map mapCarList is kept in
 * step with other screens through EventBus type-1 events, while type-4 and type-6 events and the
 * buy button run testingShop. testingShop checks station stock and, when nothing is short, opens
 * the fill-order screen and finishes. The scroll listener fades the toolbar in over the banner and
 * switches the tab between the product and detail sections.
 */
package com.mellavan.mssclient.newoilstation.shopdatil;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.bean.BannerInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.GoodsMobileDetailBean;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.newoilstation.bean.MapSerializable;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.bean.NewGoodsBase;
import com.mellavan.mssclient.newoilstation.bean.StationNotShopBean;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DaoCheShopFillOrderActivity;
import com.mellavan.mssclient.newoilstation.event.EventFinishActivityBean;
import com.mellavan.mssclient.newoilstation.event.EventStationBean;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.newoilstation.listener.CustomTabEntity;
import com.mellavan.mssclient.newoilstation.listener.OnTabSelectListener;
import com.mellavan.mssclient.newoilstation.listener.TabEntity;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.OilStationUtil;
import com.mellavan.mssclient.newoilstation.util.StationUtils;
import com.mellavan.mssclient.newoilstation.view.CommonTabLayout;
import com.mellavan.mssclient.newoilstation.view.CustomServicePopupView;
import com.mellavan.mssclient.newoilstation.view.NewBGABanner;
import com.mellavan.mssclient.newoilstation.view.pop.StorePopup;
import com.mellavan.mssclient.rxutils.RxDeviceTool;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 新商品详情
 */

public class NewDaoProductDetailsActivity extends MvpActivity<ProductDetailsPresenter> implements NestedScrollView.OnScrollChangeListener, ProductDetailsContract.View {
    /**
     * Tab order must match onTabSelect: index 0 scrolls to the top, index 1 scrolls to the detail
     * section.
     */
    public static final String[] PRODUCT_TAB_TITLE = {"商品", "详情"};
    private RelativeLayout ll_shop_car;
    private TextView tvNo;
    private TextView car_shop_badge;
    LinearLayout mToolbar;
    CommonTabLayout commonTabLayout;
    LinearLayout llYJ;
    TextView tvGoods;
    TextView tvPrice;
    TextView tv_discount;
    TextView tv_goods_title;

    ImageView iv_back;
    ImageView share_img;
    private LinearLayout ll_customer_service;

    TextView tvService;
    TextView tvService1;
    TextView tvService2;
    View llService;
    private NestedScrollView nestedScrollView;
    LinearLayout ly_more;
    TextView tv_more;
    LinearLayout ly_smalls;
    TextView tvPackage;
    NewBGABanner banner;
    private TextView tv_jia_shop;
    private TextView tv_li_shop;
    private TextView tv_shop_web_info;
    /**
     * Read from the intent in initView with a default of 0; being static, the value is held by the
     * class, so every instance sees the value set last.
     */
    static int oneKey = 0;
    /**
     * Sent to the presenter as the product identifier in the details request.
     */
    String shop_id = "";
    int shopNum = 0;
    /**
     * Banner height taken in initHomeBanner right after setData; onScrollChange uses it as the
     * threshold between fading the toolbar and showing it opaque, and between tab 0 and tab 1.
     */
    int bannerHight;
    /**
     * Static holder of the cart map passed in under the "map" extra; it is null when the caller
     * sent no map.
     */
    static MapSerializable mapSerializable;
    /**
     * Cart entries keyed by skuCode followed by the first pack size from slimstr, e.g. sku "S100"
     * with packageMdu "6,12" gives key "S1006"; each value's shopNum counts packs, not single
     * units.
     */
    Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList;
    /**
     * Cart popup opened from the cart icon; setBottomCarUI closes it when the cart becomes empty.
     */
    BasePopupView basePopupView2;
    List<NewGoodsBase.NewGoodBean.ServiceNames> list;

    private Context mContext;
    WebView webView;
    /**
     * Screen Y of the detail header captured in getProductDetails; tab 1 scrolls the
     * NestedScrollView to this value.
     */
    int webViewHight;
    String id_2;
    /**
     * Null until the presenter's result arrives; the service, more, add and buy handlers all read
     * it, so they depend on the details having loaded.
     */
    NewGoodsBase.NewGoodBean goodsBaseBean;
    CustomServicePopupView basePopupView = null;
    View mRootView = null;
    double amountPrice = 0;
    double yhuiPrice = 0;
    /**
     * Request code for the call-phone permission; onRequestPermissionsResult only acts on this
     * value.
     */
    private static final int BAIDU_READ_PHONE_STATE = 2;
    /**
     * Station and shop data from the intent: it supplies the station code, tenant id and shop
     * phone, and is forwarded unchanged to the fill-order screen.
     */
    private AddOilPullinInfo addOilPullinInfo;

    @Override
    public int getLayoutId() {
        // Layout holding the toolbar, banner, scroll view, web view and bottom cart bar looked up
        // in initView.
        return R.layout.new_activity_product_details_2;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter gets this activity as its view, so its results come back through
        // getProductDetails and error.
        mPresenter = new ProductDetailsPresenter(this);
    }

    @Override
    public void initView() {
        mContext = this;
        // Registration lets updateCarInfo and update receive events; onDestroy unregisters so the
        // finished activity no longer receives them.
        EventBus.getDefault().register(this);
        oneKey = getIntent().getIntExtra("oneKey", 0);
        shop_id = getIntent().getStringExtra("shop_id");
        addOilPullinInfo = getIntent().getParcelableExtra("addOilPullinInfo");
        // Dereferences the station extra straight away, so the caller must always supply
        // "addOilPullinInfo".
        LogUtil.getInstance().e("NewDaoProductDetailsActivity-Tenantid:"+addOilPullinInfo.getTenantid());
        // The cart map extra is optional; when absent mapCarList stays null until the first add
        // creates it.
        mapSerializable = (MapSerializable) getIntent().getSerializableExtra("map");
        iv_back = findViewById(R.id.iv_back);
        share_img = findViewById(R.id.share_img);
        mToolbar = findViewById(R.id.ll_toolbar);
        ll_customer_service = findViewById(R.id.ll_customer_service);
        ll_shop_car = findViewById(R.id.ll_shop_car);
        tv_jia_shop = findViewById(R.id.tv_jia_shop);
        tv_li_shop = findViewById(R.id.tv_li_shop);
        tvNo = findViewById(R.id.tvNo);
        car_shop_badge = findViewById(R.id.car_shop_badge);
        tvTitle = findViewById(R.id.tv_title);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        ly_smalls = findViewById(R.id.ly_smalls);
        tv_more = findViewById(R.id.tv_more);
        llYJ = findViewById(R.id.llYJ);
        tvPackage = findViewById(R.id.tvPackage);
        tvGoods = findViewById(R.id.tvGoods);
        tvPrice = findViewById(R.id.tvPrice);
        tv_discount = findViewById(R.id.tv_discount);
        tv_goods_title = findViewById(R.id.tv_goods_title);
        ly_more = findViewById(R.id.ly_more);
        tvService = findViewById(R.id.tvService);
        tvService1 = findViewById(R.id.tvService1);
        tvService2 = findViewById(R.id.tvService2);
        llService = findViewById(R.id.ll_service);
        banner = findViewById(R.id.mybanner);
        commonTabLayout = findViewById(R.id.common_tablayout);
        tv_shop_web_info = findViewById(R.id.tv_shop_web_info);
        //传入的购物车
        if(EmptyUtils.isNotEmpty(mapSerializable)){
            // Takes over the caller's cart map and shows its total pack count on the badge before
            // any product data has loaded.
            mapCarList = mapSerializable.getMapCarList();
            setBottomCarUI(mapCarList);
        }
        // Tabs are filled first and then hidden by setTitleAlphaBg, matching the transparent
        // toolbar of an unscrolled page.
        initTabLayout();
        setTitleAlphaBg();
        // The loading dialog shown here is closed when the presenter answers through
        // getProductDetails.
        showLoaddingDialog();
        // Details are requested by station code, shop id and tenant id; the answer arrives
        // asynchronously in getProductDetails.
        mPresenter.getProductDetails(addOilPullinInfo.getStncode(), shop_id,addOilPullinInfo.getTenantid());
        // The service row opens a popup listing every service name of the product, while the row
        // itself shows at most three.
        llService.setOnClickListener(v -> {
            basePopupView = (CustomServicePopupView) new XPopup.Builder(mContext)
                    .asCustom(new CustomServicePopupView(mContext, goodsBaseBean.getServiceNames(), new CustomServicePopupView.CustomAddCarViewOnClick() {
                        @Override
                        public void onDismiss() {
                            // The popup's own dismiss callback closes it through the stored
                            // reference, which is set before show is called.
                            if (basePopupView != null) {
                                basePopupView.dismiss();
                            }
                        }
                    }, 1));
            basePopupView.show();

        });

        ly_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared add-to-cart dialog with the current product and cart map; the
                // numeric arguments 2 and 1 are passed on as they stand.
                OilStationUtil.showAddCarDialog(mContext, 2, goodsBaseBean, mapCarList, null, 1);
            }
        });
        nestedScrollView.setOnScrollChangeListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击客服，拨打电话
                if(!TextUtils.isEmpty(addOilPullinInfo.getShopPhone())){
                    // Shown only when the shop has a phone number; confirming in the popup runs
                    // checkPermissions, which dials once the call permission is granted.
                    new XPopup.Builder(NewDaoProductDetailsActivity.this)
                            .autoOpenSoftInput(true)
                            .asCustom(new StorePopup(addOilPullinInfo.getShopPhone(), NewDaoProductDetailsActivity.this, phone -> checkPermissions()))
                            .show();
                }
            }
        });

        //点击购物车
        ll_shop_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing cart opens nothing; the popup is kept so setBottomCarUI can
                // close it when the cart is emptied.
                if (mapCarList != null && mapCarList.size() > 0) {
                    basePopupView2 = OilStationUtil.showPopDialog2(NewDaoProductDetailsActivity.this, mapCarList, 1);
                }
            }
        });

        //加入购物车
        tv_jia_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is created lazily as a LinkedHashMap so entries stay in the order they
                // were first added.
                if (mapCarList == null) {
                    mapCarList = new LinkedHashMap<String, NewGoodList2.NewGoodData.NewGoodItems>();
                }
                // An existing entry for this sku and pack size gains one pack, e.g. shopNum 2
                // becomes 3; putting back the same key keeps its place in the LinkedHashMap.
                if(mapCarList.containsKey(goodsBaseBean.getSkuCode() + slimstr(goodsBaseBean.getPackageMdu()))){
                    NewGoodList2.NewGoodData.NewGoodItems goods = mapCarList.get(goodsBaseBean.getSkuCode() + slimstr(goodsBaseBean.getPackageMdu()));
                    goods.setShopNum(goods.getShopNum() + 1);
                    mapCarList.put(goodsBaseBean.getSkuCode() + slimstr(goodsBaseBean.getPackageMdu()), goods);
                    setBottomCarUI(mapCarList);
                }else{
                    // A new entry starts at one pack and copies the product fields the cart and
                    // order screens need.
                    NewGoodList2.NewGoodData.NewGoodItems goods = new NewGoodList2.NewGoodData.NewGoodItems();
                    goods.setShopNum(1);
                    goods.setName(goodsBaseBean.getName());
                    goods.setId(goodsBaseBean.getId());
                    goods.setMarketPrice(goodsBaseBean.getMarketPrice());
                    goods.setCurrPrice(goodsBaseBean.getCurrPrice());
                    goods.setCoinNum(goodsBaseBean.getCoinNum());
                    goods.setStockNum(goodsBaseBean.getStockNum());
                    goods.setSkuCode(goodsBaseBean.getSkuCode());
                    // Only the first pack size is stored, so later Integer.valueOf calls on
                    // packageMdu parse a single number.
                    goods.setPackageMdu(slimstr(goodsBaseBean.getPackageMdu()));
                    goods.setUnit(goodsBaseBean.getUnit());
                    // The first product image becomes the cart thumbnail; without images an empty
                    // path is stored.
                    if (goodsBaseBean.getImages() != null && goodsBaseBean.getImages().size() > 0) {
                        goods.setImage(goodsBaseBean.getImages().get(0));
                    } else {
                        goods.setImage("");
                    }
                    mapCarList.put(goodsBaseBean.getSkuCode() + slimstr(goodsBaseBean.getPackageMdu()), goods);
                    setBottomCarUI(mapCarList);
                }

                // Posting type 1 tells other screens to refresh their cart; this activity also
                // receives it in updateCarInfo, which reassigns the same map and redraws the
                // badge.
                EventStationBean bean = new EventStationBean();
                bean.setType(1);// 刷新购物车 ；
                bean.setGoodsCarList(mapCarList);
                EventBus.getDefault().post(bean);

            }
        });

        //立即购买
        tv_li_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buy-now builds a single entry of one pack without touching mapCarList, so the
                // existing cart is left as it was.
                NewGoodList2.NewGoodData.NewGoodItems goods = new NewGoodList2.NewGoodData.NewGoodItems();
                goods.setShopNum(1);
                goods.setName(goodsBaseBean.getName());
                goods.setId(goodsBaseBean.getId());
                goods.setMarketPrice(goodsBaseBean.getMarketPrice());
                goods.setCurrPrice(goodsBaseBean.getCurrPrice());
                goods.setCoinNum(goodsBaseBean.getCoinNum());
                goods.setStockNum(goodsBaseBean.getStockNum());
                goods.setSkuCode(goodsBaseBean.getSkuCode());
                goods.setPackageMdu(slimstr(goodsBaseBean.getPackageMdu()));
                goods.setUnit(goodsBaseBean.getUnit());
                if (goodsBaseBean.getImages() != null && goodsBaseBean.getImages().size() > 0) {
                    goods.setImage(goodsBaseBean.getImages().get(0));
                } else {
                    goods.setImage("");
                }
                // The one-item map is what testingShop forwards to the fill-order screen when the
                // stock check passes.
                Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapList = new LinkedHashMap<String, NewGoodList2.NewGoodData.NewGoodItems>();
                mapList.put(goodsBaseBean.getSkuCode() + slimstr(goodsBaseBean.getPackageMdu()), goods);

                if (mapList.size() > 0) {
                    JSONArray arr = new JSONArray();
                    for (String key : mapList.keySet()) {
                        NewGoodList2.NewGoodData.NewGoodItems goods2 = mapList.get(key);
                        // Each sku's quantity is shopNum times the pack size, e.g. 1 pack of "6"
                        // sends {"S100":6}; without a pack size the pack count is sent as is.
                        if (goods2.getPackageMdu() != null && !goods2.getPackageMdu().equals("")) {
                            Map<String, Object> map = new HashMap<>();
                            map.put(goods2.getSkuCode(), goods2.getShopNum() * Integer.valueOf(goods2.getPackageMdu()));
                            JSONObject jobj = new JSONObject(map);
                            arr.add(jobj);
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            map.put(goods2.getSkuCode(), goods2.getShopNum());
                            JSONObject jobj = new JSONObject(map);
                            arr.add(jobj);
                        }
                    }
                    // Type 0 makes testingShop forward this one-item map rather than the cart when
                    // no stock shortage is reported.
                    testingShop(addOilPullinInfo.getStncode(),addOilPullinInfo.getTenantid(), arr.toJSONString(), 0, mapList);
                }
            }
        });
    }

    /**
     * Dials the shop directly when the call permission is already granted; otherwise it requests
     * it, and onRequestPermissionsResult dials or shows a hint.
     */
    public void checkPermissions() {
        int phonePermission = ContextCompat.checkSelfPermission(NewDaoProductDetailsActivity.this, Manifest.permission.CALL_PHONE);
        if (phonePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(NewDaoProductDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, BAIDU_READ_PHONE_STATE);
        } else {
            RxDeviceTool.callPhone(NewDaoProductDetailsActivity.this, addOilPullinInfo.getShopPhone());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // An empty result array counts as a refusal, as does an explicit denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    RxDeviceTool.callPhone(NewDaoProductDetailsActivity.this, addOilPullinInfo.getShopPhone());
                } else {
                    Toast.makeText(this, "需要先开启打电话权限~", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Reduces packageMdu to one pack size, used as the price and stock multiplier and as the cart
     * key suffix: null or "" gives "1", "6,12" gives "6", "6" stays "6".
     */
    private String slimstr(String str) {

        if (str == null || str.equals("")) {
            return "1";
        } else {
            if (str.contains(",")) {
                return str.split(",")[0];
            } else {
                return str;
            }
        }
    }

    /**
     * 初始化商品/详情切换tab
     */
    private void initTabLayout() {
        //初始化tablayout
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // One tab entity per title, in the same order as PRODUCT_TAB_TITLE.
        for (int i = 0; i < PRODUCT_TAB_TITLE.length; i++) {

            tabEntities.add(new TabEntity(PRODUCT_TAB_TITLE[i]));
        }
        commonTabLayout.setTabData(tabEntities);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0:
                        // Selecting the product tab jumps back to the top of the page.
                        nestedScrollView.scrollTo(0, 0);
                        break;
                    case 1:
                        // Selecting the detail tab jumps to the screen Y recorded when the details
                        // loaded, used here as a scroll offset.
                        nestedScrollView.scrollTo(0, webViewHight);
                        break;

                }
            }

            // Reselecting a tab does nothing.
            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * 设置背景透明
     */
    private void setTitleAlphaBg() {
        // Matches the unscrolled state set by onScrollChange at scrollY 0: clear background, full
        // alpha, tabs hidden.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setAlpha(1);
        commonTabLayout.setVisibility(View.INVISIBLE);
    }


    @Override
    public void initStatusBar() {

        // The toolbar is laid out below the status bar, with dark status bar icons and
        // keyboard-aware resizing.
        ImmersionBar.with(this).titleBar(R.id.ll_toolbar).statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
    }

    /**
     * Left empty; loading starts from initView.
     */
    @Override
    public void initData() {

    }

    /**
     * Left empty; each view sets its own click listener in initView.
     */
    @Override
    public void onClickEvent(View view) {

    }

    /**
     * 服务初始化
     *
     */
    private void initService(List<NewGoodsBase.NewGoodBean.ServiceNames> list) {
        // A null or empty list leaves the three service labels as the layout defines them.
        if (EmptyUtils.isNotEmpty(list)) {
            // Visibility is set from the full count, while the loop below fills at most three
            // labels, e.g. 5 services fill the first three.
            setServiceShow(list.size());
            int length = 3;
            if (list.size() < 3) {
                length = list.size();
            }
            for (int i = 0; i < length; i++) {
                String name = list.get(i).getName();
                if (i == 0) {
                    tvService.setText(name);
                } else if (i == 1) {
                    tvService1.setText(name);
                } else if (i == 2) {
                    tvService2.setText(name);
                }
            }


        }
    }

    /**
     * Shows as many of the three service labels as there are services, capped at three: size 1
     * shows one, 2 shows two, 3 or more shows all; 0 leaves visibility unchanged.
     */
    private void setServiceShow(int size) {
        if (size >= 3) {
            tvService.setVisibility(View.VISIBLE);
            tvService1.setVisibility(View.VISIBLE);
            tvService2.setVisibility(View.VISIBLE);
        } else if (size == 1) {
            tvService.setVisibility(View.VISIBLE);
            tvService1.setVisibility(View.GONE);
            tvService2.setVisibility(View.GONE);
        } else if (size == 2) {
            tvService.setVisibility(View.VISIBLE);
            tvService1.setVisibility(View.VISIBLE);
            tvService2.setVisibility(View.GONE);
        }
    }

    /**
     * HomeBanner 初始化
     *
     */
    private void initHomeBanner(List<String> list) {

        // Auto-play is off, so pages change only when the user swipes.
        banner.setAutoPlayAble(false);

        // For each page the image loads with a placeholder on error, and a click handler is bound
        // for that page's position.
        banner.setAdapter((NewBGABanner.Adapter<ImageView, String>) (banner, view, imgPath, position) -> {
            ImageUtils.loadImageWithError(imgPath, R.drawable.ic_img_nor, view);
            List<String> list1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                list1.add(list.get(i));
            }
            view.setOnClickListener(v -> {
                // Null or blank image paths get no detail screen; otherwise the path is passed as
                // both image path and image URL.
                if (list.get(position) != null && !"".equals(list.get(position).trim())) {
                    //跳轉到对应的activity
                    BannerInfo info = new BannerInfo();
                    info.setImgPath(list.get(position));
                    info.setImgUrl(list.get(position));
                    Intent intent = new Intent(mContext, EWBannerDetailActivity.class);
                    intent.putExtra("bannerinfo", info);
                    mContext.startActivity(intent);

                }
            });
        });

        // No tips are passed, so the banner shows images only.
        banner.setData(list, null);
        // getHeight reports the current laid-out height, which is 0 if the banner has not yet been
        // laid out.
        bannerHight = banner.getHeight();


    }

    /**
     * Presenter callback for the product request; it stores the product, starts the HTML
     * description request and fills the banner, services, title, prices, package label and
     * stock-dependent buttons.
     */
    @Override
    public void getProductDetails(NewGoodsBase.NewGoodBean goodsBaseBean) {
        // The dialog closes before the null check, so it also closes when no product comes back.
        dismissLoaddingDialog();
        this.goodsBaseBean = goodsBaseBean;
        if (goodsBaseBean != null) {
            // The description is fetched separately by product id and loaded into the web view
            // only if it returns HTML.
            goodsmobiledetail(goodsBaseBean.getId());
            initHomeBanner(this.goodsBaseBean.getImages());
            initService(this.goodsBaseBean.getServiceNames());
            if(goodsBaseBean.getName()!=null){
                StationUtils.setText4GoodsTile(mContext, tv_goods_title, this.goodsBaseBean.getName());
            }else{
                StationUtils.setText4GoodsTile(mContext, tv_goods_title, "");
            }
            // With a positive coin value, current and market prices are both shown; every amount
            // is scaled by the pack size, e.g. currPrice 10, marketPrice 12 and pack "6" show 60
            // and 72.
            if (this.goodsBaseBean.getCoinNum() > 0) {
                llYJ.setVisibility(View.VISIBLE);
                tv_discount.setText("/" + "易捷币抵扣" + Html.fromHtml("&yen").toString() + EmptyUtils.dealData(this.goodsBaseBean.getCoinNum() * Integer.valueOf(slimstr(this.goodsBaseBean.getPackageMdu()))));
                EmptyUtils.setPriceStyle(tvGoods, EmptyUtils.dealData(this.goodsBaseBean.getCurrPrice()*Integer.valueOf(slimstr(this.goodsBaseBean.getPackageMdu()))), 15, 20);
                EmptyUtils.setPriceStyle(tvPrice, EmptyUtils.dealData(this.goodsBaseBean.getMarketPrice()*Integer.valueOf(slimstr(this.goodsBaseBean.getPackageMdu()))), 16, 25);
            } else {
                // Without coins only the market price, times the pack size, is shown in the main
                // price view.
                llYJ.setVisibility(View.GONE);
                EmptyUtils.setPriceStyle(tvGoods, EmptyUtils.dealData(this.goodsBaseBean.getMarketPrice()*Integer.valueOf(slimstr(this.goodsBaseBean.getPackageMdu()))), 15, 20);
            }

            // When both the multi-spec and multi-package flags are 0 the package row stays hidden;
            // otherwise a label such as "1x6, bottle" shows the first pack size and unit.
            if (this.goodsBaseBean.getMultiSpecs() == 0 && this.goodsBaseBean.getMultiPackage() == 0) {
                ly_smalls.setVisibility(View.GONE);
                tv_more.setVisibility(View.GONE);
            } else {
                tvPackage.setVisibility(View.VISIBLE);
                tvPackage.setText("1x" + slimstr(this.goodsBaseBean.getPackageMdu()) + ", " + this.goodsBaseBean.getUnit());// 显示多包装
                tv_more.setVisibility(View.GONE);
                ly_smalls.setVisibility(View.GONE);
            }
            // Stock is compared in whole packs by integer division, e.g. stock 5 with pack 6 gives
            // 0 and shows the sold-out label, while stock 12 gives 2 and shows both buttons.
            String packageMud = slimstr(this.goodsBaseBean.getPackageMdu());
            //商品库存至少够一个包装
            if ((this.goodsBaseBean.getStockNum() / Integer.valueOf(packageMud)) > 0) {
                tv_jia_shop.setVisibility(View.VISIBLE);
                tv_li_shop.setVisibility(View.VISIBLE);
                tvNo.setVisibility(View.GONE);
            } else {
                tv_jia_shop.setVisibility(View.GONE);
                tv_li_shop.setVisibility(View.GONE);
                tvNo.setVisibility(View.VISIBLE);
            }
            int[] temArr = new int[2];// 用来保存一块控件的绝对坐标（左上角坐标）
            // The coordinates are read now, before the HTML description has loaded, and include
            // the current scroll position.
            tv_shop_web_info.getLocationOnScreen(temArr);
            webViewHight = temArr[1];

        }
    }

    /**
     * Presenter error callback; it only shows the message as a short toast.
     */
    @Override
    public void error(String msg) {
        ToastUtils.showToast_short(mContext, msg);
    }


    /**
     * Sends a GET for the product's HTML description by product id; a non-empty HTML string is
     * handed to initWebView, and failures are only logged.
     */
    public void goodsmobiledetail(String productid) {
        DaocheOkhttpManager.Param param1 = new DaocheOkhttpManager.Param("productid", productid);

        List<DaocheOkhttpManager.Param> list = new ArrayList<>();
        list.add(param1);
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.goodsmobiledetail, list, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("goodsmobiledetail-:" + e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("goodsmobiledetail-:" + response);
                // The response must parse to a bean whose success flag is set; otherwise nothing
                // is shown.
                GoodsMobileDetailBean bean = JSON.parseObject(response, GoodsMobileDetailBean.class);
                if (bean.isSuccess()) {
                    GoodsMobileDetailBean.GoodsDetailItemBean detailItemBean = bean.getData();
                    if (detailItemBean != null) {
                        String htmlString = detailItemBean.getHtml();
                        // Null or empty HTML leaves the web view untouched.
                        if (detailItemBean.getHtml() != null && !detailItemBean.getHtml().equals("")) {
                            initWebView(htmlString);
                        }
                    }
                }

            }
        });

    }

    /**
     * Sets up the web view and loads the description after rewriting its markup so text and images
     * fit the screen width.
     */
    void initWebView(String htmlString) {
        webView = findViewById(R.id.ps_web_view);
        WebSettings webSettings = webView.getSettings();
        // JavaScript stays off, so the description shows as static markup.
        webSettings.setJavaScriptEnabled(false);
        // Wide viewport with overview mode scales the page to the view's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {//点击网页里面的链接时在当前webview中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL keeps link navigation inside this view.
                view.loadUrl(url);
                return true;
            }
        });


        Document doc = Jsoup.parse(htmlString);
        Elements images = doc.getElementsByTag("img");//获取所有的img标签
        Elements pdomArr = doc.getElementsByTag("p");//通过p、span标签来修改字体
        Elements spanArr = doc.getElementsByTag("span");
        if (pdomArr.size() != 0) {
            // Every p element's whole style attribute is replaced, so any other inline p styles
            // are dropped.
            for (Element el : pdomArr) {
                el.attr("style", "font-size:5vw;");
            }
        }
        if (spanArr.size() != 0) {
            for (Element el : spanArr) {
                String spanStyle = el.attr("style");
                // Span styles are split on ';' and only the first font-size entry is rewritten,
                // e.g. "color:red;font-size:12px" becomes "color:red;font-size:5vw"; a span with
                // no style is rejoined as an empty style.
                String theStyle[] = spanStyle.split(";");
                for (int i = 0; i < theStyle.length; i++) {
                    if (theStyle[i].contains("font-size")) {
                        theStyle[i] = "font-size:5vw";
                        break;
                    }
                }
                el.attr("style", StringUtil.join(theStyle, ";"));
            }
        }
        //设置图片的宽、高不能大于显示的区域
        if (images.size() != 0) {
            for (Element el : images) {
                // Each image's style is replaced so it spans the full width, keeps its aspect
                // ratio and has rounded corners.
                el.attr("style", "width:100%;height:auto;border-radius:3vw;");
            }
        }
        // The whole rewritten document, including the html and body wrapper, is serialized for
        // loading.
        String newString = doc.toString();
        // A null base URL loads the markup with no origin for relative links.
        webView.loadDataWithBaseURL(null, newString, "text/html", "utf-8", null);

    }

    /**
     * 设置底部购物车标识
     *
     * @param MapList
     */
    private void setBottomCarUI(Map<String, NewGoodList2.NewGoodData.NewGoodItems> MapList) {
        // The badge shows the total packs in the cart, e.g. entries with shopNum 2 and 3 show "5".
        if (MapList != null && MapList.size() > 0) {
            int shopNum = 0;
            for (String key : MapList.keySet()) {
                // 根据键取出值
                NewGoodList2.NewGoodData.NewGoodItems goods2 = MapList.get(key);
                shopNum = (goods2.getShopNum()) + shopNum;
            }
            car_shop_badge.setVisibility(View.VISIBLE);
            car_shop_badge.setText("" + shopNum);
        } else {
            // A null or empty cart closes any open cart popup and hides the badge.
            if (basePopupView2 != null) {
                basePopupView2.dismiss();
            }
            car_shop_badge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 收到购物车事件
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCarInfo(EventStationBean bean) {
        /**
         * 刷新购物车
         */
        if (bean.getType() == 1) {
            // Type 1 replaces the local cart with the posted map and redraws the badge.
            mapCarList = bean.getGoodsCarList();
            setBottomCarUI(mapCarList);
        } else if (bean.getType() == 4) {
            // Types 4 and 6 both turn the posted cart into sku quantities (pack count times pack
            // size) and run the stock check with type 0 on that map.
            if (bean.getGoodsCarList() != null && bean.getGoodsCarList().size() > 0) {
                JSONArray arr = new JSONArray();
                for (String key : bean.getGoodsCarList().keySet()) {
                    NewGoodList2.NewGoodData.NewGoodItems goods = bean.getGoodsCarList().get(key);
                    if (goods.getPackageMdu() != null && !goods.getPackageMdu().equals("")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(goods.getSkuCode(), goods.getShopNum() * Integer.valueOf(goods.getPackageMdu()));
                        JSONObject jobj = new JSONObject(map);
                        arr.add(jobj);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put(goods.getSkuCode(), goods.getShopNum());
                        JSONObject jobj = new JSONObject(map);
                        arr.add(jobj);
                    }
                }
                testingShop(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), arr.toJSONString(), 0, bean.getGoodsCarList());
            }
        } else if (bean.getType() == 6) {
            if (bean.getGoodsCarList() != null && bean.getGoodsCarList().size() > 0) {
                JSONArray arr = new JSONArray();
                for (String key : bean.getGoodsCarList().keySet()) {
                    NewGoodList2.NewGoodData.NewGoodItems goods = bean.getGoodsCarList().get(key);
                    if (goods.getPackageMdu() != null && !goods.getPackageMdu().equals("")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(goods.getSkuCode(), goods.getShopNum() * Integer.valueOf(goods.getPackageMdu()));
                        JSONObject jobj = new JSONObject(map);
                        arr.add(jobj);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put(goods.getSkuCode(), goods.getShopNum());
                        JSONObject jobj = new JSONObject(map);
                        arr.add(jobj);
                    }
                }
                testingShop(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), arr.toJSONString(), 0, bean.getGoodsCarList());
            }
        }
    }

    /**
     * 收到结束页面消息
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventFinishActivityBean bean) {
        // Any event with a non-empty message closes this screen; the message content is not
        // checked.
        if (!TextUtils.isEmpty(bean.getMessage())) {
            NewDaoProductDetailsActivity.this.finish();
        }
    }

    /**
     * Unregistering after super.onDestroy stops EventBus from delivering events to this finished
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 检测门店是否有对应的商品
     *
     * @param productCodes
     * @param type         0 一键购物 ：1 加入购物车
     * @param maplist
     */
    public void testingShop(String stnCode,String tenantid, String productCodes, int type, Map<String, NewGoodList2.NewGoodData.NewGoodItems> maplist) {
        // The loading dialog is closed in both the failure and success callbacks.
        showLoaddingDialog();
        // productCodes is sent as a JSON array text inside this JSON object, next to the station
        // code and tenant id.
        JSONObject jobj = new JSONObject();
        jobj.put("stnCode", stnCode);
        jobj.put("tenantid", tenantid);
        jobj.put("productCodes", productCodes);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.TESTING_GOODS_SHOP, jobj, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                // Network failures show the exception text as a toast and go no further.
                Toast.makeText(NewDaoProductDetailsActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                StationNotShopBean bean = JSON.parseObject(response, StationNotShopBean.class);
                // Any code other than 200 shows the server message and goes no further.
                if (bean.getCode() == 200) {
                    // With code 200 but no data, nothing happens after the dialog closes.
                    if (bean.getData() != null) {
                        List<StationNotShopBean.NotShopBean.ProductStockList> listGoods = bean.getData().getProductStockList();
                        // A non-empty stock list means some skus are short: a dialog lists them,
                        // and only type 1 acts when it is dismissed; with type 0 the user stays on
                        // this page.
                        if (listGoods != null && listGoods.size() > 0) {
                            OilStationUtil.ShowDialogNotShop(NewDaoProductDetailsActivity.this, listGoods, new OilStationUtil.DialogDismissListener() {
                                @Override
                                public void dismiss() {
                                    if (type == 1) {//加入购物车 下一步
                                        for (int i = 0; i < listGoods.size(); i++) {
                                            String skuC = listGoods.get(i).getSkuCode();
                                            // The iterator's remove is used so entries can be
                                            // dropped while walking the key set.
                                            Iterator it = mapCarList.keySet().iterator();
                                            while (it.hasNext()) {
                                                String iKey = (String) it.next();
                                                // Removal matches the item's sku exactly, so every
                                                // pack size of a short-of-stock sku goes.
                                                if (skuC.equals(mapCarList.get(iKey).getSkuCode())) {
                                                    it.remove();
                                                }
                                            }
                                        }
                                        // The trimmed cart is broadcast so other screens drop the
                                        // same entries.
                                        EventStationBean bean = new EventStationBean();
                                        bean.setType(1);// 刷新购物车 ；
                                        bean.setGoodsCarList(mapCarList);
                                        EventBus.getDefault().post(bean);
                                        //判断购物车是否有东西
                                        if (mapCarList.size() > 0) {
                                            MapSerializable serializable = new MapSerializable();
                                            serializable.setMapCarList(mapCarList);
                                            Intent intent = new Intent(NewDaoProductDetailsActivity.this, DaoCheShopFillOrderActivity.class);
                                            intent.putExtra("map", serializable);
                                            intent.putExtra("oneKey", 2);
                                            intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            setBottomCarUI(mapCarList);
                                        }

                                    }
                                }
                            });
                        } else {
                            // No shortages: type 1 sends the whole cart to the fill-order screen,
                            // while type 0 sends the map passed in; both pass oneKey 2 and close
                            // this page.
                            if (type == 1) {// 执行下一步,填写订单
                                MapSerializable serializable = new MapSerializable();
                                serializable.setMapCarList(mapCarList);
                                Intent intent = new Intent(NewDaoProductDetailsActivity.this, DaoCheShopFillOrderActivity.class);
                                intent.putExtra("map", serializable);
                                intent.putExtra("oneKey", 2);
                                intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                                startActivity(intent);
                                finish();
                            } else if (type == 0) {//一键购物 下一步
                                MapSerializable serializable = new MapSerializable();
                                serializable.setMapCarList(maplist);
                                Intent intent = new Intent(NewDaoProductDetailsActivity.this, DaoCheShopFillOrderActivity.class);
                                intent.putExtra("map", serializable);
                                intent.putExtra("oneKey", 2);
                                intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                } else {
                    Toast.makeText(NewDaoProductDetailsActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Drives the toolbar and tabs from the scroll position: at the top the toolbar is transparent
     * with tabs hidden; past it the background turns white and the tabs show.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Logs the scroll offset and banner height on every scroll event.
        Log.e("scrollY", scrollY + "");
        Log.e("bannerHight", bannerHight + "");
        if (scrollY <= 0) {   //设置标题的背景颜色
            mToolbar.setBackgroundColor(Color.TRANSPARENT);
            mToolbar.setAlpha(1);
            commonTabLayout.setVisibility(View.INVISIBLE);
            return;
        } else {
            mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
            commonTabLayout.setVisibility(View.VISIBLE);
        }
        // While scrollY plus the status bar height is below the banner height, the toolbar alpha
        // is scrollY over the banner height, e.g. 150 over 600 gives 0.25, with the white back
        // icon; beyond that the toolbar is opaque with the dark icon.
        if (scrollY + ImmersionBar.getStatusBarHeight(this)< bannerHight) {
            float scale = (float) scrollY / bannerHight;
            mToolbar.setAlpha(scale);
            iv_back.setImageDrawable(getResources().getDrawable(R.mipmap.dao_icon_left_white_24dp));
        } else {
            mToolbar.setAlpha(1);
            iv_back.setImageDrawable(getResources().getDrawable(R.mipmap.dao_draw_ic_back));
        }


        //滑动头部，头部切换
        if ((scrollY+ImmersionBar.getStatusBarHeight(this)) < bannerHight) {
            commonTabLayout.setCurrentTab(0);
        } else {
            commonTabLayout.setCurrentTab(1);
        }

    }
}
