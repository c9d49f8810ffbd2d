/*
 * Shows one product of a station's shop with a "商品"/"详情" tab pair and a cart bar, and sends the
 * cart on to order filling after checking the station can serve it. `initView` reads the station,
 * shop id, fulfilment mode (`oneKey`) and starting cart from the intent, then asks the presenter
 * for the product; `getProductDetails` then builds the two tab fragments. The cart lives in
 * `mapCarList`, which EventBus `EventStationBean` events replace, and `setBottomCarUI` redraws the
 * bar from it. The checkout button and type-4 events both turn the cart into a SKU-quantity array
 * and call `getStnStatus`. When the station is open for the chosen mode, that call opens
 * `DaoCheShopFillOrderActivity` through `testingShop`.
 */
package com.mellavan.mssclient.newoilstation.shopdatil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lxj.xpopup.core.BasePopupView;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.adapter.CarAdapter;
import com.mellavan.mssclient.newoilstation.adapter.ItemTitlePagerAdapter;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.newoilstation.bean.MapSerializable;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.bean.NewGoodsBase;
import com.mellavan.mssclient.newoilstation.bean.StnStatusBean;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DaoCheShopFillOrderActivity;
import com.mellavan.mssclient.newoilstation.event.EventFinishActivityBean;
import com.mellavan.mssclient.newoilstation.event.EventStationBean;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.NoDoubleClickUtils;
import com.mellavan.mssclient.newoilstation.util.OilStationUtil;
import com.mellavan.mssclient.newoilstation.util.TimeUtils;
import com.mellavan.mssclient.newoilstation.view.NoScrollViewPager;
import com.mellavan.mssclient.newoilstation.view.ShopCarView;
import com.mellavan.mssclient.newoilstation.view.SlidingTabLayout;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter created in `initPresenter` reports back through the contract methods below:
 * `getProductDetails` on success and `error` on failure.
 */
public class DaoProductDetailsAactivity extends MvpActivity<ProductDetailsPresenter>
        implements ProductDetailsContract.View{
    /**
     * Shows the presenter's failure text as a short toast.
     */
    @Override
    public void error(String message) {
        ToastUtils.showToast_short(this, message);
    }

    @Override
    public void complete() {
    }


    /**
     * Stays null until `getProductDetails` delivers a product, so the tabs cannot be built before
     * then.
     */
    NewGoodsBase.NewGoodBean newGoodBean;
    private List<Fragment> baseSupportFragments = new ArrayList<>();
    SlidingTabLayout stlTabs;
    Toolbar toolbar;
    NoScrollViewPager noScrollViewPager;
    /**
     * Tab labels, in the same order that `initTablayoutAndViewPager` adds its fragments: the show
     * fragment first, then the info fragment.
     */
    private String[] titles = { "商品", "详情" };
    DaoProductShowFragment productShowFragment;
    DaoProductInfoFragment productInfoFragment;
    TextView tvTitle;
    MapSerializable mapSerializable;
    BasePopupView basePopupView;
    String amount;
    String shop_id = "";
    public BottomSheetBehavior behavior;
    /**
     * Static, so every instance of this screen shares it. It is handed to the cart popup as its
     * anchor view, and `onDestroy` clears it.
     */
    public static RelativeLayout car_mainfl;
    public static CarAdapter carAdapter;
    /**
     * The current cart, keyed by string. It is seeded from the "map" extra and replaced wholesale
     * by type-1 cart events, not edited in place.
     */
    Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList;
    Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList2;
    private TextView car_nonselect, car_limit, tv_amount, car_shop_badge;
    private LinearLayout amount_container;
    private ImageView iv_shop_car;
    private ShopCarView shopCarView;
    private RelativeLayout car_rl;

    /**
     * 1:配送到车
     * 其他:进店提货
     */
    private int oneKey = 0;
    /**
     * 传入的站点信息
     */
    private AddOilPullinInfo addOilPullinInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_details;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mPresenter = new ProductDetailsPresenter(this);
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // Reads the fulfilment mode; it defaults to 0 when the extra is absent, and 0 counts as
        // in-store pickup.
        oneKey = getIntent().getIntExtra("oneKey", 0);
        shop_id = getIntent().getStringExtra("shop_id");
        addOilPullinInfo = getIntent().getParcelableExtra("addOilPullinInfo");
        // The "addOilPullinInfo" extra must be present, because its getters are called here and
        // again for every station request.
        LogUtil.getInstance().e("daoCheProductDetail-stncode:" + addOilPullinInfo.getStncode());
        LogUtil.getInstance().e("daoCheProductDetail-ShortName:" + addOilPullinInfo.getShortName());
        LogUtil.getInstance().e("daoCheProductDetail-tenantId:" + addOilPullinInfo.getTenantid());
        mapSerializable = (MapSerializable) getIntent().getSerializableExtra("map");
        amount = getIntent().getStringExtra("price");
        // The loading dialog stays up until the presenter answers in `getProductDetails`.
        showLoaddingDialog();
        //获取商品详情信息
        mPresenter.getProductDetails(
                addOilPullinInfo.getStncode(),
                shop_id,
                addOilPullinInfo.getTenantid());

        findViewById(R.id.toolbar_back).setOnClickListener(view -> {
            finish();
        });
        stlTabs = findViewById(R.id.stl_tabs);
        toolbar = findViewById(R.id.tool_bar);

        car_nonselect = findViewById(R.id.car_nonselect);
        amount_container = findViewById(R.id.amount_container);
        tv_amount = findViewById(R.id.tv_amount);
        car_limit = findViewById(R.id.car_limit);
        iv_shop_car = findViewById(R.id.iv_shop_car);

        car_shop_badge = findViewById(R.id.car_shop_badge);
        car_mainfl = findViewById(R.id.car_mainfl);
        car_rl = findViewById(R.id.car_rl);


        noScrollViewPager = findViewById(R.id.vp_content);
        tvTitle = findViewById(R.id.tv_title);
        //购物车
        if (EmptyUtils.isNotEmpty(mapSerializable)) {
            mapCarList = mapSerializable.getMapCarList();
            setBottomCarUI(mapCarList);
            if(oneKey == 1){
                car_limit.setText("配送到车");
            }else{
                car_limit.setText("进店提货");
            }

        }
        // The bar and the cart icon both open the cart popup, and only when the cart has at least
        // one entry.
        car_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapCarList != null && mapCarList.size() > 0) {
                    basePopupView = OilStationUtil.showPopDialog(
                            DaoProductDetailsAactivity.this,
                            car_mainfl,
                            mapCarList,
                            mapCarList2,
                            oneKey);
                }
            }
        });
        iv_shop_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapCarList != null && mapCarList.size() > 0) {
                    basePopupView = OilStationUtil.showPopDialog(
                            DaoProductDetailsAactivity.this,
                            car_mainfl,
                            mapCarList,
                            mapCarList2,
                            oneKey);
                }
            }
        });

        car_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops repeated taps so that one press sends a single station-status request.
                if (NoDoubleClickUtils.avoidRepeatClick(v)) {
                    JSONArray array = new JSONArray();
                    // Each cart entry becomes a one-key object mapping SKU code to unit count. A
                    // non-empty `packageMdu` multiplies the count, so shopNum 2 with packageMdu
                    // "12" gives {"A1":24}. A `packageMdu` that is not numeric makes
                    // `Integer.valueOf` throw.
                    for (String str : mapCarList.keySet()) {
                        NewGoodList2.NewGoodData.NewGoodItems items = mapCarList.get(str);
                        if (items.getPackageMdu() != null && !items.getPackageMdu().equals("")) {
                            Map<String, Object> map = new HashMap<>();
                            map.put(items.getSkuCode(), items.getShopNum() * Integer.valueOf(items.getPackageMdu()));
                            JSONObject json = new JSONObject(map);
                            array.add(json);
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            map.put(items.getSkuCode(), items.getShopNum());
                            JSONObject json = new JSONObject(map);
                            array.add(json);
                        }
                    }
                    // Type 1 marks this request as coming from the bottom button, and no cart map
                    // is passed with it.
                    getStnStatus(
                            addOilPullinInfo.getStncode(),
                            addOilPullinInfo.getTenantid(),
                            array.toJSONString(),
                            1,
                            null);
                }
            }
        });
    }

    /**
     * Wraps the field `mapCarList` in a `MapSerializable` and opens the order-fill screen with it,
     * the fulfilment mode and the station info. The cart is always read from the field, whatever
     * map the caller passes.
     */
    public void testingShop(String stncode, String tenantId, int type, Map<String, NewGoodList2.NewGoodData.NewGoodItems> carMap) {
        MapSerializable serializable = new MapSerializable();
        serializable.setMapCarList(mapCarList);
        Intent intent = new Intent(DaoProductDetailsAactivity.this, DaoCheShopFillOrderActivity.class);
        intent.putExtra("map", serializable);
        intent.putExtra("oneKey", oneKey);
        intent.putExtra("addOilPullinInfo",addOilPullinInfo);
        startActivity(intent);
    }

    /**
     * Redraws the cart bar from the given map. A non-empty map shows the total, badge and checkout
     * button; a null or empty map shows the empty state instead.
     */
    private void setBottomCarUI(Map<String, NewGoodList2.NewGoodData.NewGoodItems> carMap) {
        if (carMap != null && carMap.size() > 0) {
            iv_shop_car.setImageResource(R.mipmap.ew_shop_car);
            car_nonselect.setVisibility(View.GONE);
            amount_container.setVisibility(View.VISIBLE);
            tv_amount.setVisibility(View.VISIBLE);
            car_limit.setVisibility(View.VISIBLE);
            car_shop_badge.setVisibility(View.VISIBLE);
            double doubleAmount = 0.00;
            int numAmount = 0;
            for (String str : carMap.keySet()) {
                NewGoodList2.NewGoodData.NewGoodItems items = carMap.get(str);
                // The line total uses pack size times quantity. With currPrice 2.5, shopNum 3 and
                // packageMdu "6", this adds 2.5 × 18 = 45.0.
                if (items.getPackageMdu() != null && !items.getPackageMdu().equals("")) {
                    int mul = Integer.valueOf(items.getPackageMdu());
                    double coinNum = items.getCoinNum();
                    int shopNum = items.getShopNum();
                    double currPrice = items.getCurrPrice();
                    doubleAmount += currPrice * (shopNum * mul);
                } else {
                    double currPrice = items.getCurrPrice();
                    double coinNum = items.getCoinNum();
                    int shopNum = items.getShopNum();
                    doubleAmount += currPrice * shopNum;
                }
                // The badge counts `shopNum` as entered and is not multiplied by pack size, so the
                // example above adds 3, not 18.
                numAmount += items.getShopNum();
            }
            // The badge is capped for display: a count of 120 shows "99+", while 99 shows "99".
            if (numAmount > 99) {
                car_shop_badge.setText("99+");
            } else {
                car_shop_badge.setText(numAmount + "");
            }
            EmptyUtils.setPriceStyle(tv_amount, EmptyUtils.dealData(doubleAmount), 12, 17);
        } else {
            // When the cart empties while its popup is open, the popup is closed, since it would
            // have nothing left to list.
            if(basePopupView != null){
                basePopupView.dismiss();
            }
            iv_shop_car.setImageResource(R.mipmap.ew_shop_car_empty);
            car_nonselect.setVisibility(View.VISIBLE);
            amount_container.setVisibility(View.GONE);
            tv_amount.setVisibility(View.GONE);
            car_limit.setVisibility(View.GONE);
            car_shop_badge.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the two tabs from `newGoodBean`, so it runs only after a non-null product has
     * arrived.
     */
    private void initTablayoutAndViewPager() {
        /**
         * 商品信息
         */
        Bundle args = new Bundle();
        args.putSerializable("bean", newGoodBean);
        // The show fragment receives the product, the fulfilment mode and the cart that came with
        // the intent.
        args.putSerializable("oneKey", oneKey);
        args.putSerializable("map", mapSerializable);
        productShowFragment = DaoProductShowFragment.newInstance(args);
        /**
         * 商品详情
         */
        Bundle args2 = new Bundle();
        // The info fragment uses this id as the product id when it fetches the HTML description.
        args2.putString("id", newGoodBean.getId());
        productInfoFragment = DaoProductInfoFragment.newInstance(args2);
        baseSupportFragments.add(productShowFragment);
        baseSupportFragments.add(productInfoFragment);
        noScrollViewPager.setAdapter(
                new ItemTitlePagerAdapter(getSupportFragmentManager(), baseSupportFragments, titles));
        stlTabs.setViewPager(noScrollViewPager);
        noScrollViewPager.setCurrentItem(0);

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {
    }

    @Override
    public void showError(String message) {
    }

    /**
     * Handles cart events on the main thread. Type 1 replaces the cart and redraws the bar, type 4
     * with a non-empty cart runs the station check, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCarInfo(EventStationBean bus) {
        if (bus.getType() == 1) {
            mapCarList = bus.getGoodsCarList();
            setBottomCarUI(mapCarList);
        } else if (bus.getType() == 4) {
            // Builds the same SKU-to-unit-count array as the checkout button, but from the cart
            // carried in the event rather than from `mapCarList`.
            if (bus.getGoodsCarList() != null && bus.getGoodsCarList().size() > 0) {
                JSONArray array = new JSONArray();
                for (String str : bus.getGoodsCarList().keySet()) {
                    NewGoodList2.NewGoodData.NewGoodItems items = bus.getGoodsCarList().get(str);
                    if (items.getPackageMdu() != null && !items.getPackageMdu().equals("")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(items.getSkuCode(), items.getShopNum() * Integer.valueOf(items.getPackageMdu()));
                        JSONObject json = new JSONObject(map);
                        array.add(json);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put(items.getSkuCode(), items.getShopNum());
                        JSONObject json = new JSONObject(map);
                        array.add(json);
                    }
                }
                // Type 0 marks the request as coming from a cart event, and the event's cart map
                // is passed along.
                getStnStatus(
                        addOilPullinInfo.getStncode(),
                        addOilPullinInfo.getTenantid(),
                        array.toJSONString(),
                        0,
                        bus.getGoodsCarList());
            }
        }
    }

    /**
     * Any `EventFinishActivityBean` whose message is not empty closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventFinishActivityBean bean) {
        if (!TextUtils.isEmpty(bean.getMessage())) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The static reference is cleared only while it still points at this instance's view. A
        // newer instance may already have stored its own view there, and that reference is left in
        // place.
        if (car_mainfl == findViewById(R.id.car_mainfl)) {
            car_mainfl = null;
        }
    }

    /**
     * Dismisses the loading dialog first, so the dialog also closes when the product is null. A
     * null product leaves the tabs unbuilt.
     */
    @Override
    public void getProductDetails(NewGoodsBase.NewGoodBean bean) {
        dismissLoaddingDialog();
        newGoodBean = bean;
        if (newGoodBean != null) {
            initTablayoutAndViewPager();
        }
    }

    /**
     * @param stncode     站点代码
     * @param tenantId    公司id
     * @param productIds  产品id
     * @param type        0:购物车事件触发，1:点击底部按钮触发
     * @param goodDataMap 购物车商品
     */
    public void getStnStatus(String stncode,
                             String tenantId,
                             String productIds,
                             int type,
                             Map<String, NewGoodList2.NewGoodData.NewGoodItems> goodDataMap) {
        // The dialog opened here is closed in both callbacks, whether the request fails or
        // succeeds.
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("stnCode", stncode);
        jsonObject.put("tenantId", tenantId);
        // Sends the device's current local time, formatted as "yyyy-MM-dd HH:mm:ss".
        jsonObject.put("dateTime", TimeUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.getStnStatus, jsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(DaoProductDetailsAactivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String json) {
                dismissLoaddingDialog();
                // A response that parses to null is dropped silently, with no toast.
                StnStatusBean bean = JSON.parseObject(json, StnStatusBean.class);
                if (bean != null) {
                    // Any code other than 200 shows the server's message, and nothing further
                    // happens.
                    if (bean.getCode() == 200) {
                        StnStatusBean.StnStatusItemBean itemBean = bean.getData();
                        if (itemBean != null) {
                            // Mode 1 checks `dcstatus` and mode 2 checks `dtstatus`. For any other
                            // `oneKey`, including the default 0, a successful reply does nothing.
                            if (oneKey == 1) {
                                if (itemBean.getDcstatus() == 0) {
                                    // A status of 0 shows the server's message in a dialog, and
                                    // dismissing that dialog closes this screen.
                                    OilStationUtil.ShowDialogNotServer(DaoProductDetailsAactivity.this, itemBean.getDcmsg(), new OilStationUtil.DialogDismissListener() {
                                        @Override
                                        public void dismiss() {
                                            finish();
                                        }
                                    });
                                } else {
                                    // When the station serves this mode, the flow continues to the
                                    // order-fill screen.
                                    testingShop(addOilPullinInfo.getStncode(), productIds, type, goodDataMap);
                                }
                            } else {
                                if (oneKey == 2) {
                                    if (itemBean.getDtstatus() == 0) {
                                        OilStationUtil.ShowDialogNotServer(DaoProductDetailsAactivity.this, itemBean.getDtmsg(), new OilStationUtil.DialogDismissListener() {
                                            @Override
                                            public void dismiss() {
                                                finish();
                                            }
                                        });
                                    } else {
                                        testingShop(addOilPullinInfo.getStncode(), productIds, type, goodDataMap);
                                    }
                                }
                            }

                        }
                    } else {
                        Toast.makeText(DaoProductDetailsAactivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

}
