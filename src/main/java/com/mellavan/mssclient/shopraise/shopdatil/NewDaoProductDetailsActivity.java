/*
 * Shows one store product's detail page and lets the user add it to the cart or buy it. initView
 * reads the station info, product id and optional delivery address from the launching intent and
 * asks the presenter for the product. When the presenter calls back getProductDetails, the page
 * fills the banner, service labels, pack-scaled prices and stock, and picks which buy buttons to
 * show; a second request then loads the HTML description into the WebView. Add-to-cart actions
 * post to the cart endpoint and then refresh the cart badge, which is also refreshed on every
 * onResume. Buy-now actions first send pack-scaled SKU quantities to a stock check and open the
 * order-filling screen only when no shortage list comes back, except the lube path, which opens it
 * directly. EventBus events reuse the same cart and stock-check paths; the subscriber is
 * registered in initView and unregistered in onDestroy.
 */
package com.mellavan.mssclient.shopraise.shopdatil;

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

import androidx.annotation.NonNull;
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
import com.mellavan.mssclient.newoilstation.shopdatil.ProductDetailsContract;
import com.mellavan.mssclient.newoilstation.shopdatil.ProductDetailsPresenter;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.OilStationUtil;
import com.mellavan.mssclient.newoilstation.util.StationUtils;
import com.mellavan.mssclient.newoilstation.view.CommonTabLayout;
import com.mellavan.mssclient.newoilstation.view.CustomServicePopupView;
import com.mellavan.mssclient.newoilstation.view.NewBGABanner;
import com.mellavan.mssclient.newoilstation.view.pop.StorePopup;
import com.mellavan.mssclient.newoilstation.shopdatil.EWBannerDetailActivity;
import com.mellavan.mssclient.rxutils.RxDeviceTool;
import com.mellavan.mssclient.shopraise.DaoShopCarActivity;
import com.mellavan.mssclient.newoilstation.bean.DaoAddressBean;
import com.mellavan.mssclient.shopraise.bean.ResultMode;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
 * Serves as the presenter's View: initPresenter builds ProductDetailsPresenter with this activity,
 * which gets results back through getProductDetails or error, and it also listens to the
 * NestedScrollView's scrolling.
 */
public class NewDaoProductDetailsActivity extends MvpActivity<ProductDetailsPresenter> implements NestedScrollView.OnScrollChangeListener, ProductDetailsContract.View {
    /**
     * Tab order must match the switch in initTabLayout: index 0 scrolls to the top and index 1
     * scrolls to webViewHight.
     */
    public static final String[] PRODUCT_TAB_TITLE = {"商品", "详情"};
    /**
     * Request code passed to requestPermissions for CALL_PHONE and matched again in
     * onRequestPermissionsResult.
     */
    private static final int BAIDU_READ_PHONE_STATE =2;
    /**
     * Read in initHomeBanner right after the banner data is set, and used by onScrollChange as the
     * fade and tab threshold. If the banner has not been laid out yet this is 0, and
     * onScrollChange then takes the full-opacity branch for every positive scroll.
     */
    int bannerHight;
    /**
     * Screen Y of the description header, captured once at the end of getProductDetails. It stays
     * 0 until then, so tab 1 scrolls to the top before the product arrives.
     */
    int webViewHight;
    private Context mContext;
    CommonTabLayout commonTabLayout;
    NewBGABanner banner;
    LinearLayout mToolbar, ly_more,ly_smalls,llYJ;
    ImageView share_img;
    View llService;
    ImageView iv_back;
    private AddOilPullinInfo addOilPullinInfo;
    String shop_id = "";
    private ImageView img_shop_img;
    /**
     * Taken from the intent and forwarded to the order screen; on the lube buy path the value 4
     * also adds the delivery address to that intent.
     */
    static int oneKey = 0;
    /**
     * Null until getProductDetails stores the presenter's result; the add-to-cart handlers check
     * it before use.
     */
    NewGoodsBase.NewGoodBean goodsBaseBean;
    List<NewGoodsBase.NewGoodBean.ServiceNames> list;
    static MapSerializable mapSerializable;
    WebView webView;
    Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList;
    BasePopupView basePopupView2;
    /**
     * Kept in a field so the popup's own onDismiss callback can reach and dismiss it.
     */
    CustomServicePopupView basePopupView = null;
    int shopNum = 0;
    View mRootView = null;

    TextView tvPackage, tvGoods, tvPrice, tv_goods_title, tvService,
            tvService1, tvService2, tv_discount, tv_more;

    private TextView car_shop_badge, tv_shop_web_info, tv_shop_num,
            tv_shop_name, tv_jia_shop, tv_li_shop, tvNo, tvGoodsNum;
    String id_2;
    private ImageView img_add_shop_78;
    private RelativeLayout ll_shop_car;
    private LinearLayout ll_customer_service;
    DaoAddressBean.DaoAddressItem daoAddressItem;
    private NestedScrollView nestedScrollView;

    @Override
    public int getLayoutId() {
        return R.layout.new_activity_product_details_2;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mPresenter = new ProductDetailsPresenter(this);
    }

    @Override
    public void initView() {
        mContext = this;
        EventBus.getDefault().register(this);
        // addOilPullinInfo must be in the intent, because the product request below and every
        // cart, stock and phone action read it.
        oneKey = getIntent().getIntExtra("oneKey", 0);
        shop_id = getIntent().getStringExtra("shop_id");
        addOilPullinInfo = getIntent().getParcelableExtra("addOilPullinInfo");
        daoAddressItem = (DaoAddressBean.DaoAddressItem) getIntent().getSerializableExtra("address");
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
        tvGoodsNum = findViewById(R.id.tvGoodsNum);
        img_shop_img = findViewById(R.id.img_shop_img);//店铺图片
        tv_shop_name = findViewById(R.id.tv_shop_name);//店铺名称
        tv_shop_num = findViewById(R.id.tv_shop_num);//商品总共数量
        img_add_shop_78 = findViewById(R.id.img_add_shop_78);
        // initTabLayout runs before setTitleAlphaBg, which hides the tabs for the unscrolled
        // state.
        initTabLayout();
        setTitleAlphaBg();
        // The loading dialog stays up until getProductDetails dismisses it.
        showLoaddingDialog();
        // Requests the product by station code, shop_id and tenant id; the result comes back
        // through getProductDetails.
        mPresenter.getProductDetails(addOilPullinInfo.getStncode(), shop_id, addOilPullinInfo.getTenantid());
        // The popup gets the full serviceNames list, while the page itself shows at most three
        // names.
        llService.setOnClickListener(view -> {
            basePopupView = (CustomServicePopupView)
                    new XPopup.Builder(mContext).asCustom(new CustomServicePopupView(mContext,
                            goodsBaseBean.getServiceNames(), new CustomServicePopupView.CustomAddCarViewOnClick() {
                        @Override
                        public void onDismiss() {
                            if (basePopupView != null) {
                                basePopupView.dismiss();
                            }
                        }
                    }, 1)).show();
        });
        // Popup products open the store's add-to-cart dialog; other products add one pack
        // directly, but only if the stock covers at least one whole pack.
        img_add_shop_78.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsBaseBean != null) {
                    if (goodsBaseBean.isPopup()) {
                        OilStationUtil.showStoreAddCarDialog(mContext, 2, goodsBaseBean);
                    } else {
                        String packageMdu = AppsUtils.slimstr(goodsBaseBean.getPackageMdu());
                        // Stock is counted in whole packs, so packageMdu must parse as a non-zero
                        // integer. For example, stockNum 25 with pack size "6" gives 4 and adds to
                        // the cart, while stockNum 5 gives 0 and shows the out-of-stock toast.
                        int skuNum = goodsBaseBean.getStockNum() / Integer.valueOf(packageMdu);
                        if (skuNum>0){
                            // The cart item is one pack (shopNum 1). The pack size travels
                            // separately so addShopCat can send it as packingcoef.
                            NewGoodList2.NewGoodData.NewGoodItems newGoodItems = new NewGoodList2.NewGoodData.NewGoodItems();
                            newGoodItems.setShopNum(1);
                            newGoodItems.setName(goodsBaseBean.getName());
                            newGoodItems.setId(goodsBaseBean.getId());
                            newGoodItems.setMarketPrice(goodsBaseBean.getMarketPrice());
                            newGoodItems.setCurrPrice(goodsBaseBean.getCurrPrice());
                            newGoodItems.setCoinNum(goodsBaseBean.getCoinNum());
                            newGoodItems.setStockNum(goodsBaseBean.getStockNum());
                            newGoodItems.setSkuCode(goodsBaseBean.getSkuCode());
                            newGoodItems.setPackageMdu(AppsUtils.slimstr(goodsBaseBean.getPackageMdu()));
                            newGoodItems.setUnit(goodsBaseBean.getUnit());
                            // The first image becomes the cart thumbnail; with no images an empty
                            // path is stored.
                            if (goodsBaseBean.getImages() != null && goodsBaseBean.getImages().size() > 0) {
                                newGoodItems.setImage(goodsBaseBean.getImages().get(0));
                            } else {
                                newGoodItems.setImage("");
                            }
                            // addShopCat posts to the cart and refreshes the badge when the server
                            // returns code 200.
                            addShopCat(addOilPullinInfo, newGoodItems, daoAddressItem);
                        }else {
                            ToastUtils.showToast_short(mContext, "库存不足");
                        }
                    }
                }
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
                if (!TextUtils.isEmpty(addOilPullinInfo.getShopPhone())) {
                    new XPopup.Builder(NewDaoProductDetailsActivity.this)
                            .autoOpenSoftInput(true)
                            .asCustom(new StorePopup(addOilPullinInfo.getShopPhone(), NewDaoProductDetailsActivity.this, v1 -> {
                                checkPermissions();
                            }))
                            .show();
                }
            }
        });
        ll_shop_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NewDaoProductDetailsActivity.this, DaoShopCarActivity.class);
                startActivity(intent);
            }
        });
        // Same add-to-cart logic as the floating add icon above: the popup dialog, or one pack
        // after the whole-pack stock check.
        tv_jia_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsBaseBean != null) {
                    if (goodsBaseBean.isPopup()) {
                        OilStationUtil.showStoreAddCarDialog(mContext, 2, goodsBaseBean);
                    } else {
                        String packageMdu = AppsUtils.slimstr(goodsBaseBean.getPackageMdu());
                        int skuNum = goodsBaseBean.getStockNum() / Integer.valueOf(packageMdu);
                        if (skuNum>0){
                            NewGoodList2.NewGoodData.NewGoodItems newGoodItems = new NewGoodList2.NewGoodData.NewGoodItems();
                            newGoodItems.setShopNum(1);
                            newGoodItems.setName(goodsBaseBean.getName());
                            newGoodItems.setId(goodsBaseBean.getId());
                            newGoodItems.setMarketPrice(goodsBaseBean.getMarketPrice());
                            newGoodItems.setCurrPrice(goodsBaseBean.getCurrPrice());
                            newGoodItems.setCoinNum(goodsBaseBean.getCoinNum());
                            newGoodItems.setStockNum(goodsBaseBean.getStockNum());
                            newGoodItems.setSkuCode(goodsBaseBean.getSkuCode());
                            newGoodItems.setPackageMdu(AppsUtils.slimstr(goodsBaseBean.getPackageMdu()));
                            newGoodItems.setUnit(goodsBaseBean.getUnit());
                            if (goodsBaseBean.getImages() != null && goodsBaseBean.getImages().size() > 0) {
                                newGoodItems.setImage(goodsBaseBean.getImages().get(0));
                            } else {
                                newGoodItems.setImage("");
                            }
                            addShopCat(addOilPullinInfo, newGoodItems, daoAddressItem);
                        }else {
                            ToastUtils.showToast_short(mContext, "库存不足");
                        }
                    }
                }
            }
        });
        // Buy-now: builds a one-entry map and sends it through testingShop. getProductDetails
        // shows this button only in its branches where stock covers a whole pack, so there is no
        // local stock check here.
        tv_li_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewGoodList2.NewGoodData.NewGoodItems newGoodItems = new NewGoodList2.NewGoodData.NewGoodItems();
                newGoodItems.setShopNum(1);
                newGoodItems.setName(goodsBaseBean.getName());
                newGoodItems.setId(goodsBaseBean.getId());
                newGoodItems.setMarketPrice(goodsBaseBean.getMarketPrice());
                newGoodItems.setCurrPrice(goodsBaseBean.getCurrPrice());
                newGoodItems.setCoinNum(goodsBaseBean.getCoinNum());
                newGoodItems.setStockNum(goodsBaseBean.getStockNum());
                newGoodItems.setSkuCode(goodsBaseBean.getSkuCode());
                newGoodItems.setPackageMdu(AppsUtils.slimstr(goodsBaseBean.getPackageMdu()));
                newGoodItems.setUnit(goodsBaseBean.getUnit());
                if (goodsBaseBean.getImages() != null && goodsBaseBean.getImages().size() > 0) {
                    newGoodItems.setImage(goodsBaseBean.getImages().get(0));
                } else {
                    newGoodItems.setImage("");
                }
                Map<String, NewGoodList2.NewGoodData.NewGoodItems> map = new LinkedHashMap<>();
                // The key is skuCode followed by packageMdu, for example "A100" and "6" give
                // "A1006", which is the same key shape the lube path uses. LinkedHashMap keeps
                // insertion order for the JSON array built below.
                map.put(goodsBaseBean.getSkuCode() + AppsUtils.slimstr(goodsBaseBean.getPackageMdu()), newGoodItems);
                if (map.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    Set<String> keySet = map.keySet();
                    for (String key : keySet) {
                        NewGoodList2.NewGoodData.NewGoodItems mapItem = map.get(key);
                        JSONObject jsonObject;
                        // Quantities go to the stock check in base units: with no pack size
                        // shopNum is sent as is; otherwise shopNum × packageMdu, so 1 pack of "6"
                        // becomes {"A100":6}. Each SKU is a separate single-key object in the
                        // array.
                        if (mapItem.getPackageMdu() == null || mapItem.getPackageMdu().equals("")) {
                            jsonObject = new JSONObject(new HashMap<String, Object>() {
                                {
                                    put(mapItem.getSkuCode(), mapItem.getShopNum());
                                }
                            });
                            jsonArray.add(jsonObject);
                        } else {
                            jsonObject = new JSONObject(new HashMap<String, Object>() {
                                {
                                    put(mapItem.getSkuCode(), mapItem.getShopNum() * Integer.valueOf(mapItem.getPackageMdu()));
                                }
                            });
                            jsonArray.add(jsonObject);
                        }
                    }
                    // The JSON array string is sent as productCodes. If no shortage comes back,
                    // the same map is wrapped and passed to the order screen.
                    testingShop(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), jsonArray.toJSONString(), 0,map);
                }
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only lube products with at least one whole pack in stock act on this button.
                // Otherwise it is the sold-out label and the click does nothing. This path opens
                // the order screen directly, with no testingShop query.
                if (goodsBaseBean.getLube() == 1
                        && goodsBaseBean.getStockNum() / Integer.valueOf(AppsUtils.slimstr(goodsBaseBean.getPackageMdu())) > 0) {
                    NewGoodList2.NewGoodData.NewGoodItems newGoodItems = new NewGoodList2.NewGoodData.NewGoodItems();
                    newGoodItems.setShopNum(1);
                    newGoodItems.setName(goodsBaseBean.getName());
                    newGoodItems.setId(goodsBaseBean.getId());
                    newGoodItems.setMarketPrice(goodsBaseBean.getMarketPrice());
                    newGoodItems.setCurrPrice(goodsBaseBean.getCurrPrice());
                    newGoodItems.setCoinNum(goodsBaseBean.getCoinNum());
                    newGoodItems.setStockNum(goodsBaseBean.getStockNum());
                    newGoodItems.setSkuCode(goodsBaseBean.getSkuCode());
                    newGoodItems.setPackageMdu(AppsUtils.slimstr(goodsBaseBean.getPackageMdu()));
                    newGoodItems.setUnit(goodsBaseBean.getUnit());
                    if (goodsBaseBean.getImages() != null && goodsBaseBean.getImages().size() > 0) {
                        newGoodItems.setImage(goodsBaseBean.getImages().get(0));
                    } else {
                        newGoodItems.setImage("");
                    }
                    Map<String, NewGoodList2.NewGoodData.NewGoodItems> map = new LinkedHashMap<>();
                    map.put(goodsBaseBean.getSkuCode() + AppsUtils.slimstr(goodsBaseBean.getPackageMdu()), newGoodItems);
                    // The map is wrapped in MapSerializable so it can travel as an intent extra
                    // under "map".
                    MapSerializable mapSerializable = new MapSerializable();
                    mapSerializable.setMapCarList(map);
                    Intent intent = new Intent(NewDaoProductDetailsActivity.this, DaoCheShopFillOrderActivity.class);
                    intent.putExtra("map", mapSerializable);
                    intent.putExtra("oneKey", oneKey);
                    // Only this path passes the lube flag; the testingShop route does not set it.
                    intent.putExtra("lube",goodsBaseBean.getLube());
                    intent.putExtra("isFormCart", false);
                    // The address goes only when oneKey is 4, while testingShop always passes it,
                    // possibly as null.
                    if (oneKey == 4) {
                        intent.putExtra("address", daoAddressItem);
                    }
                    intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Dials at once when CALL_PHONE is already granted; otherwise it requests the permission, and
     * onRequestPermissionsResult dials if the user grants it.
     */
    public void checkPermissions() {
        if (ContextCompat.checkSelfPermission(NewDaoProductDetailsActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(NewDaoProductDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, BAIDU_READ_PHONE_STATE);
        } else {
            RxDeviceTool.callPhone(mContext, addOilPullinInfo.getShopPhone());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BAIDU_READ_PHONE_STATE) {
            // An empty grantResults array means the request was cancelled, so it is treated as a
            // denial and shows the permission toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                RxDeviceTool.callPhone(mContext, addOilPullinInfo.getShopPhone());
            } else {
                Toast.makeText(this, "需要先开启打电话权限~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge reflects changes made on the cart screen after the
        // user returns.
        getShopCatNum();
    }

    private void initTabLayout() {
        final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < PRODUCT_TAB_TITLE.length; i++) {
            mTabEntities.add(new TabEntity(PRODUCT_TAB_TITLE[i]));
        }
        // Tab entities are built from PRODUCT_TAB_TITLE, so the positions in the listener line up
        // with the titles.
        commonTabLayout.setTabData(mTabEntities);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0:
                        nestedScrollView.scrollTo(0, 0);//滚动到顶部
                        break;
                    case 1:
                        // webViewHight is a screen coordinate captured once and is used here
                        // directly as the scroll offset.
                        nestedScrollView.scrollTo(0, webViewHight);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    private void setTitleAlphaBg() {
        // Matches the state onScrollChange sets at scrollY <= 0: a transparent toolbar at full
        // opacity with the tabs hidden.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setAlpha(1);
        commonTabLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initStatusBar() {
        // Makes the status bar immersive over ll_toolbar with dark status icons; keyboardEnable
        // lets the layout adjust for the soft keyboard.
        ImmersionBar.with(this).titleBar(R.id.ll_toolbar).statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
    }

    /**
     * A null or empty list changes nothing, so the labels stay as the layout defines them.
     * Otherwise the first min(size, 3) names fill the labels in order; for example, 5 services
     * fill all three labels.
     */
    private void initService(List<NewGoodsBase.NewGoodBean.ServiceNames> list) {
        if (EmptyUtils.isNotEmpty(list)) {
            setServiceShow(list.size());
            int num = 3;
            if (list.size() < 3) {
                num = list.size();
            }
            for (int i = 0; i < num; i++) {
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
     * Only called with a non-empty list, so num is at least 1. Two names hide the third label, and
     * one name hides the last two.
     */
    private void setServiceShow(int num) {
        if (num >= 3) {
            tvService.setVisibility(View.VISIBLE);
            tvService1.setVisibility(View.VISIBLE);
            tvService2.setVisibility(View.VISIBLE);
        } else if (num == 1) {
            tvService.setVisibility(View.VISIBLE);
            tvService1.setVisibility(View.GONE);
            tvService2.setVisibility(View.GONE);
        } else if (num == 2) {
            tvService.setVisibility(View.VISIBLE);
            tvService1.setVisibility(View.VISIBLE);
            tvService2.setVisibility(View.GONE);
        }
    }

    private void initHomeBanner(List<String> list) {
        // Auto-play is off, so pages change only when the user swipes.
        banner.setAutoPlayAble(false);
        banner.setAdapter((NewBGABanner.Adapter<ImageView, String>) (banner, view, imagePath, position) -> {
            // Each page loads its image path, using ic_img_nor when loading fails.
            ImageUtils.loadImageWithError(imagePath, R.drawable.ic_img_nor, view);
            final List<String> imagePaths = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                imagePaths.add(list.get(i));
            }
            view.setOnClickListener(clickView -> {
                // Null or blank paths are not clickable. Other pages open EWBannerDetailActivity
                // with that page's path set as both the image path and the URL.
                if (list.get(position) != null && !"".equals(list.get(position).trim())) {
                    BannerInfo bannerinfo = new BannerInfo();
                    bannerinfo.setImgPath(list.get(position));
                    bannerinfo.setImgUrl(list.get(position));
                    Intent intent = new Intent(mContext, EWBannerDetailActivity.class);
                    intent.putExtra("bannerinfo", bannerinfo);
                    mContext.startActivity(intent);
                }
            });
        });
        banner.setData(list, null);
        // Read right after the data is set, so the value depends on whether the banner has already
        // been measured.
        bannerHight = banner.getHeight();
    }

    @Override
    public void getProductDetails(NewGoodsBase.NewGoodBean data) {
        // The dialog is dismissed before the null check, so a null result leaves an empty page
        // without a spinner.
        dismissLoaddingDialog();
        goodsBaseBean=data;
        if (data != null) {
            // The HTML description comes from a separate request and fills the WebView
            // asynchronously.
            goodsmobiledetail(goodsBaseBean.getId());
            initHomeBanner(goodsBaseBean.getImages());
            initService(goodsBaseBean.getServiceNames());
            if (!TextUtils.isEmpty(goodsBaseBean.getName())) {
                StationUtils.setText4GoodsTile(mContext, tv_goods_title, goodsBaseBean.getName());
            } else {
                StationUtils.setText4GoodsTile(mContext, tv_goods_title, "");
            }
            if (!TextUtils.isEmpty(goodsBaseBean.getShopName())) {
                tv_shop_name.setText(goodsBaseBean.getShopName());
            } else {
                tv_shop_name.setText("");
            }
            if (!TextUtils.isEmpty(goodsBaseBean.getShopProductNum())) {
                tv_shop_num.setText("商品共" + goodsBaseBean.getShopProductNum() + "件");
            } else {
                tv_shop_num.setText("商品共0件");
            }
            // The pack size is reused below as the divisor for stock counts. For example, stockNum
            // 24 with pack "6" shows "库存：4"; the label is hidden when stockNum is 0 or below.
            String packageMdu = AppsUtils.slimstr(goodsBaseBean.getPackageMdu());
            if (goodsBaseBean.getStockNum() > 0) {
                tvGoodsNum.setVisibility(View.VISIBLE);
                tvGoodsNum.setText("库存：" + (goodsBaseBean.getStockNum() / Integer.valueOf(packageMdu)));
            } else {
                tvGoodsNum.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(goodsBaseBean.getShopProductPic())) {//店铺图片
                ImageUtils.loadImageWithError(goodsBaseBean.getShopProductPic(), R.drawable.ic_img_nor, img_shop_img);
            } else {
                img_shop_img.setImageResource(R.drawable.ic_img_nor);
            }
            // Prices are shown per pack. With coins, the main price is currPrice × pack, tvPrice
            // shows marketPrice × pack and the coin deduction is coinNum × pack, so currPrice 10
            // with pack 6 shows 60. Without coins, the main price is marketPrice × pack and
            // tvPrice is left as it is.
            if (goodsBaseBean.getCoinNum() > 0) {
                llYJ.setVisibility(View.VISIBLE);
                tv_discount.setText("/" + "易捷币抵扣" + Html.fromHtml("&yen").toString() + EmptyUtils.dealData(goodsBaseBean.getCoinNum() * Integer.valueOf(AppsUtils.slimstr(goodsBaseBean.getPackageMdu()))));
                EmptyUtils.setPriceStyle(tvGoods, EmptyUtils.dealData(goodsBaseBean.getCurrPrice() * Integer.valueOf(AppsUtils.slimstr(goodsBaseBean.getPackageMdu()))), 15, 20);
                EmptyUtils.setPriceStyle(tvPrice, EmptyUtils.dealData(goodsBaseBean.getMarketPrice() * Integer.valueOf(AppsUtils.slimstr(goodsBaseBean.getPackageMdu()))), 16, 25);
            } else {
                llYJ.setVisibility(View.GONE);
                EmptyUtils.setPriceStyle(tvGoods, EmptyUtils.dealData(goodsBaseBean.getMarketPrice() * Integer.valueOf(AppsUtils.slimstr(goodsBaseBean.getPackageMdu()))), 15, 20);
            }
            // Three layouts. Popup products show the package label and both buy buttons when a
            // whole pack is in stock. lube 0 products also show the floating add icon. Any other
            // lube value hides the cart entrance and both buttons and turns tvNo into the single
            // buy or sold-out button.
            if (goodsBaseBean.isPopup()) {
                tvPackage.setVisibility(View.VISIBLE);
                tvPackage.setText("1x" + AppsUtils.slimstr(goodsBaseBean.getPackageMdu()) + ", " + goodsBaseBean.getUnit());
                tv_more.setVisibility(View.GONE);
                ly_smalls.setVisibility(View.GONE);
                if (goodsBaseBean.getStockNum() / Integer.valueOf(packageMdu) > 0) {
                    tv_jia_shop.setVisibility(View.VISIBLE);//加入购物车
                    tv_li_shop.setVisibility(View.VISIBLE);//立即购买
                    tvNo.setVisibility(View.GONE);//无货状况
                } else {
                    tv_jia_shop.setVisibility(View.GONE);//加入购物车
                    tv_li_shop.setVisibility(View.GONE);//立即购买
                    tvNo.setVisibility(View.VISIBLE);//无货状况
                }
            } else if (goodsBaseBean.getLube() == 0) {
                img_add_shop_78.setVisibility(View.VISIBLE);
                if (goodsBaseBean.getStockNum() / Integer.valueOf(packageMdu) > 0) {
                    tv_jia_shop.setVisibility(View.VISIBLE);//加入购物车
                    tv_li_shop.setVisibility(View.VISIBLE);//立即购买
                    tvNo.setVisibility(View.GONE);//无货状况
                } else {
                    tv_jia_shop.setVisibility(View.GONE);//加入购物车
                    tv_li_shop.setVisibility(View.GONE);//立即购买
                    tvNo.setVisibility(View.VISIBLE);//无货状况
                }
            } else {
                ll_shop_car.setVisibility(View.GONE);
                tvNo.setVisibility(View.VISIBLE);
                tv_jia_shop.setVisibility(View.GONE);//加入购物车
                tv_li_shop.setVisibility(View.GONE);//立即购买
                img_add_shop_78.setVisibility(View.GONE);
                tvPackage.setVisibility(View.VISIBLE);
                tvPackage.setText("1x" + AppsUtils.slimstr(goodsBaseBean.getPackageMdu()) + ", " + goodsBaseBean.getUnit());
                tv_more.setVisibility(View.GONE);
                ly_smalls.setVisibility(View.GONE);
                // The tvNo click handler repeats this lube-and-stock test, so the sold-out state
                // does nothing when tapped.
                if (goodsBaseBean.getStockNum() / Integer.valueOf(packageMdu) > 0) {
                    tvNo.setText("立即购买");
                    tvNo.setBackground(getResources().getDrawable(R.drawable.bg_ew_btn_next));
                } else {
                    tvNo.setText("商品已售罄");
                    tvNo.setBackground(getResources().getDrawable(R.drawable.bg_ew_btn_next_hui));
                }
            }
            /**
             * 记录商品详情区域的位置，供标签切换时滚动
             */
            int[] vLocation = new int[2];
            // Index 1 of the array is the on-screen Y. It is read once per product result and not
            // updated as the page scrolls.
            tv_shop_web_info.getLocationOnScreen(vLocation);
            webViewHight = vLocation[1];
        }
    }

    @Override
    public void error(String msg) {
        // Presenter errors only show a toast.
        ToastUtils.showToast_short(mContext, msg);
    }

    /**
     * Fetches the HTML description by product id with a GET request. Failures are ignored, and a
     * successful response with empty HTML leaves the WebView untouched.
     */
    public void goodsmobiledetail(String productid) {
        DaocheOkhttpManager.Param params1 = new DaocheOkhttpManager.Param("productid", productid);
        List<DaocheOkhttpManager.Param> mParams = new ArrayList<>();
        mParams.add(params1);
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.goodsmobiledetail, mParams, new DaocheOkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {//出错

            }

            @Override
            public void onSuccess(String json) {
                GoodsMobileDetailBean mode = JSON.parseObject(json, GoodsMobileDetailBean.class);
                // A null data payload also leaves the WebView as it was.
                if (mode.isSuccess()) {
                    GoodsMobileDetailBean.GoodsDetailItemBean item = mode.getData();
                    if (item != null) {
                        String html = item.getHtml();
                        if (item.getHtml() != null && !item.getHtml().equals("")) {
                            initWebView(item.getHtml());
                        }
                    }
                }
            }
        });
    }

    /**
     * JavaScript is disabled, while wide viewport and overview mode together fit the page to the
     * screen width. Returning true after loadUrl keeps any tapped link inside this WebView.
     */
    void initWebView(String descHtml) {
        webView = (WebView) findViewById(R.id.ps_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);//设置是否允许JavaScript脚本运行，默认为false
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Restyles the HTML before display. Every p gets a style of exactly "font-size:5vw;",
        // dropping its other styles, and every img is set to full width with rounded corners.
        Document doc = Jsoup.parse(descHtml);
        Elements imgs = doc.getElementsByTag("img");
        Elements ps = doc.getElementsByTag("p");
        Elements spans = doc.getElementsByTag("span");
        if (ps.size() != 0) {
            for (Element p : ps) {
                p.attr("style", "font-size:5vw;");
            }
        }
        if (spans.size() != 0) {
            for (Element span : spans) {
                // Spans keep their other declarations, and only the first font-size declaration is
                // replaced. For example, "color:red;font-size:12px;" becomes
                // "color:red;font-size:5vw", because split drops the trailing empty item. Spans
                // without a font-size keep their declarations.
                String[] styles = span.attr("style").split(";");
                for (int j = 0; j < styles.length; j++) {
                    if (styles[j].contains("font-size")) {
                        styles[j] = "font-size:5vw";
                        break;
                    }
                }
                span.attr("style", StringUtil.join(styles, ";"));
            }
        }
        if (imgs.size() != 0) {
            for (Element imge : imgs) {
                imge.attr("style", "width:100%;height:auto;border-radius:3vw;");
            }
        }
        String sb = doc.toString();
        // The rewritten document is loaded as a string, with null base and history URLs, rather
        // than from a URL.
        webView.loadDataWithBaseURL(null, sb, "text/html", "utf-8", null);
    }

    /**
     * 类型8：加入购物车；类型9：校验库存后立即购买
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCarInfo(EventStationBean eventStationBean) {
        // Runs on the main thread for any EventStationBean posted while this screen is registered.
        // Type 8 adds the event's item with this page's station and address. Type 9 sends every
        // entry of the event's map through the stock check. Other types, and type 9 with a null or
        // empty map, are ignored.
        if (eventStationBean.getType() == 8) {
            addShopCat(addOilPullinInfo,eventStationBean.getNewGoodItems(),daoAddressItem);
        } else if (eventStationBean.getType() == 9 && eventStationBean.getGoodsCarList() != null && eventStationBean.getGoodsCarList().size() > 0) {
            JSONArray jsonArray = new JSONArray();
            Set<String> keySet = eventStationBean.getGoodsCarList().keySet();
            for (String key : keySet) {
                NewGoodList2.NewGoodData.NewGoodItems mapItem = eventStationBean.getGoodsCarList().get(key);
                JSONObject jsonObject;
                // Same base-unit rule as the buy-now button: shopNum alone when there is no pack
                // size, otherwise shopNum × packageMdu.
                if (mapItem.getPackageMdu() == null || mapItem.getPackageMdu().equals("")) {
                    jsonObject = new JSONObject(new HashMap<String, Object>() {{
                        put(mapItem.getSkuCode(), mapItem.getShopNum());
                    }});
                    jsonArray.add(jsonObject);
                } else {
                    jsonObject = new JSONObject(new HashMap<String, Object>() {{
                        put(mapItem.getSkuCode(), mapItem.getShopNum() * Integer.valueOf(mapItem.getPackageMdu()));
                    }});
                    jsonArray.add(jsonObject);
                }
            }
            // The event's whole map is passed on, so the order screen receives every item from the
            // event, not just this product.
            testingShop(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), jsonArray.toJSONString(), 0,eventStationBean.getGoodsCarList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventFinishActivityBean eventFinishActivityBean) {
        // Any event with a non-empty message closes this screen; the message text itself is not
        // used.
        if (!TextUtils.isEmpty(eventFinishActivityBean.getMessage())) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop reaching this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts the station code, tenant id and productCodes JSON string as a stock check. An IO
     * failure toasts the exception, and a code other than 200 toasts the server message. Code 200
     * with a non-empty shortage list shows the shortage dialog, and with an empty or null list
     * opens the order screen. Code 200 with null data does nothing beyond closing the spinner.
     */
    public void testingShop(String stncode, String tenantid, String productcodes, int whichSkip, Map<String, NewGoodList2.NewGoodData.NewGoodItems> newgoodlist) {
        showLoaddingDialog();
        JSONObject json = new JSONObject();
        json.put("stnCode", stncode);
        json.put("tenantid", tenantid);
        json.put("productCodes", productcodes);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.TESTING_GOODS_SHOP, json, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {//出错
                dismissLoaddingDialog();
                Toast.makeText(NewDaoProductDetailsActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String json) {
                dismissLoaddingDialog();
                StationNotShopBean mode = JSON.parseObject(json, StationNotShopBean.class);
                if (mode.getCode() == 200) {
                    StationNotShopBean.NotShopBean item = mode.getData();
                    if (item != null) {
                        List<StationNotShopBean.NotShopBean.ProductStockList> cellInfoList = item.getProductStockList();
                        if (cellInfoList != null && cellInfoList.size() > 0) {
                            OilStationUtil.ShowDialogNotShop(NewDaoProductDetailsActivity.this, cellInfoList, new OilStationUtil.DialogDismissListener() {
                                @Override
                                public void dismiss() {
                                }
                            });
                        } else {
                            MapSerializable mapSerializable = new MapSerializable();
                            // newgoodlist is handed to the order screen as the cart contents.
                            mapSerializable.setMapCarList(newgoodlist);
                            Intent intent = new Intent(NewDaoProductDetailsActivity.this, DaoCheShopFillOrderActivity.class);
                            intent.putExtra("map", mapSerializable);//传递整个购物车
                            intent.putExtra("oneKey", oneKey);
                            intent.putExtra("isFormCart", false);
                            // daoAddressItem is passed as is and may be null when the launching
                            // intent had no address.
                            intent.putExtra("address", daoAddressItem);
                            intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                            startActivity(intent);
                            // Finishing here means going back from the order screen skips this
                            // page.
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(NewDaoProductDetailsActivity.this, mode.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {

    }


    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // Logs the scroll position and banner height on every scroll event.
        Log.e("scrollY", scrollY + "");
        Log.e("bannerHight", bannerHight + "");
        // At the top the toolbar returns to its initial look, and the early return skips the tab
        // update below.
        if (scrollY <= 0) {   //设置标题的背景颜色
            mToolbar.setBackgroundColor(Color.TRANSPARENT);
            mToolbar.setAlpha(1);
            commonTabLayout.setVisibility(View.INVISIBLE);
            return;
        } else {
            mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
            commonTabLayout.setVisibility(View.VISIBLE);
            // While scrollY plus the status bar height is below the banner height, the toolbar
            // fades in as scrollY / bannerHight. For example, with banner 600 and status bar 60,
            // scrollY 270 gives 330 < 600 and an alpha of 0.45. Past that point the toolbar is
            // fully opaque and the back icon switches drawable.
            if (scrollY + ImmersionBar.getStatusBarHeight(this)< bannerHight) {
                mToolbar.setAlpha((float)scrollY / bannerHight);
                iv_back.setImageDrawable(getResources().getDrawable(R.mipmap.dao_icon_left_white_24dp));
            } else {
                mToolbar.setAlpha(1);
                iv_back.setImageDrawable(getResources().getDrawable(R.mipmap.dao_draw_ic_back));
            }
        }

        // The tab uses the banner threshold, not webViewHight, so tab 1 is selected as soon as the
        // banner is scrolled past.
        if (scrollY + ImmersionBar.getStatusBarHeight(this)< bannerHight) {
            commonTabLayout.setCurrentTab(0);
        }else {
            commonTabLayout.setCurrentTab(1);
        }
    }

    /**
     * Takes the station, item and address as arguments so event handlers can pass their own item.
     * quantity is the pack count (shopNum), and packingcoef carries the pack size separately,
     * unlike testingShop, which multiplies them.
     */
    public void addShopCat(AddOilPullinInfo addOilPullinInfo,NewGoodList2.NewGoodData.NewGoodItems newgooditem,DaoAddressBean.DaoAddressItem daoAddressItem) {
        showLoaddingDialog();
        JSONObject json = new JSONObject();
        json.put("packingcoef", newgooditem.getPackageMdu());
        json.put("productId", newgooditem.getId());
        json.put("sku", newgooditem.getSkuCode());
        json.put("stncode", addOilPullinInfo.getStncode());
        json.put("tenantId", addOilPullinInfo.getTenantid());
        json.put("userId", EW_Constant.getUserId());
        json.put("orgcode", "");//orgcode
        json.put("marking", "");//marking
        json.put("versionumber", "");//versionumber
        json.put("quantity", newgooditem.getShopNum());//商品的数量
        json.put("pickuptype",addOilPullinInfo.getPickupType());
        json.put("longitude", addOilPullinInfo.getLongitude());//经度
        json.put("latitude", addOilPullinInfo.getLatitude());//纬度
        json.put("address", addOilPullinInfo.getStationAddress());//油站地址
        // Delivery fields are added only when an address exists; without one, only the station
        // location and address are sent.
        if (daoAddressItem!=null){
            json.put("province", daoAddressItem.getProvince());
            json.put("city", daoAddressItem.getCity());
            json.put("district", daoAddressItem.getArea());
            json.put("street", daoAddressItem.getStreet());
            json.put("receiptaddress", daoAddressItem.getAddress());
            json.put("receiptmobile", daoAddressItem.getMobilephone());
            json.put("receiptname", daoAddressItem.getName());
        }
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.addcart, json, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {//出错
                dismissLoaddingDialog();
                Toast.makeText(NewDaoProductDetailsActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String json) {
                dismissLoaddingDialog();
                ResultMode mode = JsonUtil.parseJsonToBean(json, ResultMode.class);
                // On code 200 the server message is shown and the badge count is fetched again.
                if (mode.getCode() == 200) {
                    Toast.makeText(NewDaoProductDetailsActivity.this, mode.getMessage(), Toast.LENGTH_SHORT).show();
                    getShopCatNum();
                } else {
                    Toast.makeText(NewDaoProductDetailsActivity.this, mode.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取购物车总购物车数量
     */
    public void getShopCatNum() {
        // Fetches the user's total cart quantity with no loading dialog, so the onResume refresh
        // runs without a spinner.
        DaocheOkhttpManager.Param params1 = new DaocheOkhttpManager.Param("userId", EW_Constant.getUserId());
        List<DaocheOkhttpManager.Param> mParams = new ArrayList<>();
        mParams.add(params1);
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.getproductquantity, mParams, new DaocheOkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {//出错
                Toast.makeText(NewDaoProductDetailsActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String json) {
                ResultMode mode = JSON.parseObject(json, ResultMode.class);
                // An empty value or "0" hides the badge. Any other value must parse as an integer:
                // "150" shows "99+" and "7" shows "7".
                if (mode.getCode() == 200) {
                    if (!TextUtils.isEmpty(mode.getData())) {
                        if (mode.getData().equals("0")) {
                            car_shop_badge.setVisibility(View.GONE);
                        } else {
                            car_shop_badge.setVisibility(View.VISIBLE);
                            if (Integer.valueOf(mode.getData()) > 99) {
                                car_shop_badge.setText("99+");
                            } else {
                                car_shop_badge.setText(mode.getData());
                            }
                        }
                    } else {
                        car_shop_badge.setVisibility(View.GONE);
                    }
                } else {
                    // A code other than 200 shows the server message, and the badge is left
                    // unchanged.
                    Toast.makeText(NewDaoProductDetailsActivity.this, mode.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
