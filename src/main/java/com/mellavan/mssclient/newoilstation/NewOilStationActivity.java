/*
 * Runs one station visit screen that combines a live refuelling order card with a shop for
 * delivery to the car or in-store pickup. initPresenter reads the Parcelable visit info and asks
 * for banners. initData then starts the user lookup, the send-to-car check that builds the shop
 * fragments, and the station pickup status query, which leads on to the coupon dialogs. When the
 * visit has no option type, a Handler re-requests the refuelling status every four seconds until a
 * response handler stops it. The cart lives in mapCarList and is kept in step with the fragments
 * through EventStationBean events on EventBus. Sale numbers that have been handled are stored in
 * the "configs" preferences, so the same sale is not processed twice.
 */
package com.mellavan.mssclient.newoilstation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.bean.CsrInfo;
import com.mellavan.mssclient.bean.JpushMessageInfo;
import com.mellavan.mssclient.bean.MemberInboxInfo;
import com.mellavan.mssclient.bean.QueryOrderInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.newoilstation.adapter.CarAdapter;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.newoilstation.bean.BannerInfos;
import com.mellavan.mssclient.newoilstation.bean.DaoDianRedBean;
import com.mellavan.mssclient.newoilstation.bean.DaoDianRedBean2;
import com.mellavan.mssclient.newoilstation.bean.MapSerializable;
import com.mellavan.mssclient.newoilstation.bean.MemParamBean;
import com.mellavan.mssclient.newoilstation.bean.NewDaoZITiBean;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.bean.NewGoodsBase;
import com.mellavan.mssclient.newoilstation.bean.SendToCardResult;
import com.mellavan.mssclient.newoilstation.bean.ShopCarBean;
import com.mellavan.mssclient.newoilstation.bean.StationNotShopBean;
import com.mellavan.mssclient.newoilstation.bean.StationOrderInfo;
import com.mellavan.mssclient.newoilstation.bean.StationWenAnBean;
import com.mellavan.mssclient.newoilstation.bean.StnStatusBean;
import com.mellavan.mssclient.newoilstation.bean.UserIdInfo;
import com.mellavan.mssclient.newoilstation.bean.wholecountry.MemberInboxInfoNew;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DaoCheShopFillOrderActivity;
import com.mellavan.mssclient.newoilstation.event.EventStationBean;
import com.mellavan.mssclient.newoilstation.fragments.FragmentEasyShop;
import com.mellavan.mssclient.newoilstation.fragments.FragmentOneKeyToCar;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.newoilstation.search.DaoSearchActivity;
import com.mellavan.mssclient.newoilstation.shopdatil.DaoProductDetailsAactivity;
import com.mellavan.mssclient.newoilstation.shopdatil.NewDaoProductDetailsActivity;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_OrderCommonUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.NoDoubleClickUtils;
import com.mellavan.mssclient.newoilstation.util.OilStationUtil;
import com.mellavan.mssclient.newoilstation.util.TimeUtils;
import com.mellavan.mssclient.newoilstation.util.TranspositionEncryptDecrypt;
import com.mellavan.mssclient.newoilstation.view.CiRiDaConfirmDialog;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.noninductiveaddoil.ConsumeInformActivity;
import com.mellavan.mssclient.noninductiveaddoil.LastTimeYhtotalWebViewActivity;
import com.mellavan.mssclient.noninductiveaddoil.NoticeofRefuelingActivity;
import com.mellavan.mssclient.noninductiveaddoil.OpenAddOilNoNotifyAgreementActivity;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.GlideImageLoader;
import com.mellavan.mssclient.utils.HiddenUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenHeightWidth;
import com.mellavan.mssclient.utils.WeChatUtils;
import com.mellavan.mssclient.view.EWMessageDialog;
import com.mellavan.mssclient.view.banner.Banner;
import com.mellavan.mssclient.view.banner.listener.OnBannerListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新一体加油入口
 */
public class NewOilStationActivity extends MvpActivity<AddOilStationPresenter> implements AddOilStationContract.View {

    private static final String TAG = "NewOilStationActivity";
    /**
     * Intent extra key that initPresenter reads into mProvinceCode.
     */
    public static final String PROVINCE_CODE_FLAG = "provinceCodeFlag";

    /**
     * Delay in milliseconds between status polls, so a request goes out roughly every 4 seconds
     * while polling is active.
     */
    private static final long HEART_BEAT_RATE = 4000;
    private LinearLayout llo_MaNum;
    TextView tvAddName;
    TextView tv_titlebar_center_2;
    TextView tvStatus;
    TextView tvPrice;
    TextView tvCarNum;
    TextView tvCar;
    TextView bt_pay;
    private TextView tvMaNum;

    /**
     * Cart popup returned by OilStationUtil.showPopDialog. setBottomCarUI dismisses it when the
     * cart becomes empty, so it does not keep showing stale items.
     */
    BasePopupView basePopupView;
    /**
     * Holds whichever confirm popup (cancel refuelling or clear cart on back) is on screen, so its
     * listener callbacks can dismiss it.
     */
    BasePopupView getBasePopupView;

    private DialogPlus dialogPlus;
    /**
     * Single message dialog slot. Each show method dismisses the one already showing before
     * creating a new one, so at most one of these dialogs is visible.
     */
    EWMessageDialog myDialog = null;

    private RelativeLayout rl_order_new_info;

    /**
     * Visit data read from the intent in initPresenter. Station code, tenant id, access id, car
     * number and oil type for nearly every request and label come from here.
     */
    private AddOilPullinInfo addOilPullinInfo;
    /**
     * Sale number of the finished refuelling order. getAddoilOrder fills it only when it is still
     * empty, and the confirm-payment button sends it.
     */
    String saleno;
    public static CarAdapter carAdapter;



    private LinearLayout ly_Oil_view;
    private LinearLayout ly_oil_info;

    LinearLayout ly_dao_che_view_group;

    private View view_title_bottom;

    TextView title_bar_text;
    private TextView tvAddName2;
    private LinearLayout ly_fu_view;

    AppBarLayout app_bar;

    /**
     * Set by setUserIdInfo from the decoded payload. Its user id is needed later by the coupon
     * list and coupon claim requests.
     */
    private UserIdInfo mUserIdInfo;
    /**
     * Member parameters returned by the presenter and passed back into every coupon request.
     */
    private MemParamBean mMemParamBean;
    /**
     * Holds the coupon dialog most recently created by setShopRed2. Its click handlers and
     * setShopRed3 dismiss it through this field.
     */
    private Dialog showDialogDiscountsCouponThree;
    /**
     * 红包商品校验使用的商品数量json
     */
    private String mProductsIdJson;
    /**
     * Province code passed in by the caller through PROVINCE_CODE_FLAG.
     */
    private String mProvinceCode;

    private MemberInboxInfo memberInboxInfo = new MemberInboxInfo();
    /**
     * Cart keyed by skuCode followed by packageMdu, so one SKU in two pack sizes gives two
     * entries. It starts as a LinkedHashMap, which keeps entries in the order they were added, but
     * a type 1 event swaps in the sender's map.
     */
    private Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList = new LinkedHashMap<>();

    /**
     * Created while the activity is constructed, so the polling runnable is posted to the main
     * looper and can update views directly.
     */
    Handler mHandler = new Handler();
    /**
     * True once a station attendant is serving the order. backFounction then closes the screen
     * directly instead of offering to cancel.
     */
    private boolean isAddOiling = false;//正在加油
    private String titleName = "等待安排加油员";

    /**
     * Cleared while a cancel request is pending or after it succeeds, so a failing status response
     * does not pop up a no-service dialog on top of the cancel flow.
     */
    private boolean isShowDialog = true;

    /**
     * Static reference to the current screen. The message dialogs show only while it is set and
     * not finishing, and onDestroy clears it only if it still points to this instance.
     */
    public static NewOilStationActivity mInstance;

    /**
     * Shopping mode: 1 labels the checkout button for delivery to the car, 2 for in-store pickup.
     * Each change is also stored under "oilOneKey" and sent to the fragments.
     */
    private int oneKey = 1;
    private int mDetailType;//商品详情来源，1代表立即购买，2代表优惠券商品

    /**
     * Set by the checkout button. setStnStatus clears it and opens the order form once the station
     * confirms the current mode is in service.
     */
    private boolean isSubmitOrder;//点击去下单的标记判断
    /**
     * Set by a mode-switch event from the one-key fragment. setStnStatus clears it and applies the
     * new mode if the station serves it.
     */
    private boolean isClickShopType;//点击去购物的标记判断

    private String tvDaoDianWebUrl = "";//道店文案跳转地址
    /**
     * Button copy entries sent by the fragment. setStnStatus looks for "button1" or "button2" here
     * to decide whether to relabel the checkout button.
     */
    private List<StationWenAnBean.StationWenAnItemBean> stationWenAnItemBeanList = new ArrayList<>();

    // 轮询加油状态
    Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            getAddOilStationInfo(addOilPullinInfo.getAccessid());
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.new_oil_station_layout_2;
    }

    @Override
    public void initView() {
        // Published before anything else so the dialog helpers can check that the screen is alive.
        mInstance = this;
        HiddenUtil.wrap(this);
        // Paired with the unregister in onDestroy. EventBus throws if the same subscriber is
        // registered twice, so this must run only once per instance.
        EventBus.getDefault().register(this);
        this.setTitleName("一键加油");
        iv_titlebar_right.setImageResource(R.drawable.ew_icon_addoil_refresh);
        findView();
    }

    private TextView tv_amount;
    private LinearLayout amount_container;
    private TextView car_limit;
    private TextView car_nonselect;

    private RelativeLayout car_rl;

    RelativeLayout car_mainfl;
    private ImageView iv_shop_car;
    private TextView car_shop_badge;
    ShopCarBean shopCarBean;

    /**
     * Looks up the views and wires the title bar, the search entry and the checkout button. Views
     * that are not bound here are left without handlers.
     */
    void findView() {

        // The refresh icon spins once around its centre, 0 to 360 degrees over 1.5 seconds,
        // keeping its final angle. It then sends one extra status request without touching the
        // scheduled poll.
        setRightImage(R.drawable.ew_icon_addoil_refresh, view -> {
            //设置旋转动画
            Animation animation = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(1500);
            animation.setInterpolator(new AccelerateInterpolator());
            iv_titlebar_right.startAnimation(animation);

            getAddOilStationInfo(addOilPullinInfo.getAccessid());
        });


        // The title bar back arrow goes through the same back handling as the system back key.
        findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackDeal();
            }
        });


        title_bar_text = findViewById(R.id.tv_titlebar_center);
        title_bar_text.getPaint().setFakeBoldText(true);
        findViewById(R.id.view_top).setVisibility(View.GONE);
        mRlShoppingCar = findViewById(R.id.rl_shoppingCar);
        mybanner = (Banner) findViewById(R.id.mybanner);
        tvMaNum = findViewById(R.id.tvMaNum);
        llo_MaNum = findViewById(R.id.llo_MaNum);
        tvAddName = findViewById(R.id.tvAddName);
        tvStatus = findViewById(R.id.tvStatus);
        bt_pay = findViewById(R.id.bt_pay);
        tvPrice = findViewById(R.id.tvPrice);
        tvCarNum = findViewById(R.id.tvCarNum);
        tvCar = findViewById(R.id.tvCar);
        rl_order_new_info = findViewById(R.id.rl_order_new_info);
        car_rl = findViewById(R.id.car_rl);
        car_nonselect = findViewById(R.id.car_nonselect);
        amount_container = findViewById(R.id.amount_container);
        tv_amount = findViewById(R.id.tv_amount);
        car_limit = findViewById(R.id.car_limit);
        car_rl.setOnClickListener(this);
        iv_shop_car = findViewById(R.id.iv_shop_car);
        iv_shop_car.setOnClickListener(this);
        car_shop_badge = findViewById(R.id.car_shop_badge);
        car_mainfl = findViewById(R.id.car_mainfl);

        ly_fu_view = findViewById(R.id.ly_fu_view);
        ly_Oil_view = findViewById(R.id.ly_Oil_view);
        view_title_bottom = findViewById(R.id.view_title_bottom);
        ly_oil_info = findViewById(R.id.ly_oil_info);
        tvAddName2 = findViewById(R.id.tvAddName2);
        app_bar = findViewById(R.id.appbarlayout);
        ly_dao_che_view_group = findViewById(R.id.ly_dao_che_view_group);
        mRadioWaitShopTab = (RadioGroup) findViewById(R.id.radio_waitShopTab);

        mRadioOneToCar = (RadioButton) findViewById(R.id.radio_oneToCar);
        mRadioEasyShop = (RadioButton) findViewById(R.id.radio_easyShop);


        // The easy-shop tab appears only when a mini-program app id is configured. initFragment
        // uses the same test before showing that fragment.
        if (TextUtils.isEmpty(EW_Constant.getWxLaunchminiAppid())) {
            mRadioEasyShop.setVisibility(View.GONE);
        } else {
            mRadioEasyShop.setVisibility(View.VISIBLE);
        }


        title_bar_text.setVisibility(View.GONE);
        tv_titlebar_center_2 = findViewById(R.id.tv_titlebar_center_2);
        tv_titlebar_center_2.setVisibility(View.VISIBLE);
        tv_titlebar_center_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // avoidRepeatClick drops quick repeated taps. The cart is wrapped in
                // MapSerializable so the search screen starts from the same cart contents.
                if (NoDoubleClickUtils.avoidRepeatClick(view)) {
                    MapSerializable mapSerializable = new MapSerializable();
                    mapSerializable.setMapCarList(mapCarList);
                    Intent intent = new Intent(NewOilStationActivity.this, DaoSearchActivity.class);
                    intent.putExtra("oneKey", oneKey);
                    intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                    intent.putExtra("map", mapSerializable);
                    startActivity(intent);
                }

            }
        });


        car_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checkout only marks a pending submission and asks for the station status.
                // setStnStatus opens the order form if the current mode is in service.
                if (NoDoubleClickUtils.avoidRepeatClick(view)) {
                    JSONArray jsArray = getSubmitOrderData(mapCarList);
                    isSubmitOrder = true;
                    String productsIdJson = jsArray.toJSONString();
                    mPresenter.getStnStatus(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid());
                }
            }
        });


    }

    /**
     * Builds the quantity payload with one JSON object per cart entry, whose only key is the
     * skuCode and whose value is the unit count. Packaged entries multiply the pack count by
     * packageMdu: shopNum 3 with packageMdu "6" gives {"sku":18}, and without packageMdu the value
     * is 3. Two pack sizes of one SKU give two objects with the same key. A non-numeric packageMdu
     * makes Integer.valueOf throw NumberFormatException.
     */
    private JSONArray getSubmitOrderData(Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList) {
        JSONArray jsArray = new JSONArray();
        Iterator<String> iterator = mapCarList.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            NewGoodList2.NewGoodData.NewGoodItems newGoodItems = mapCarList.get(key);
            if (newGoodItems.getPackageMdu() != null && !newGoodItems.getPackageMdu().equals("")) {
                int packageMdu = Integer.valueOf(newGoodItems.getPackageMdu());
                int shopNum = newGoodItems.getShopNum();
                int num = shopNum * packageMdu;
                Map<String, Object> goodsCarMap = new HashMap<>();
                goodsCarMap.put(newGoodItems.getSkuCode(), num);
                JSONObject obj = new JSONObject(goodsCarMap);
                jsArray.add(obj);
            } else {
                Map<String, Object> goodsCarMap = new HashMap<>();
                goodsCarMap.put(newGoodItems.getSkuCode(), newGoodItems.getShopNum());
                JSONObject obj = new JSONObject(goodsCarMap);
                jsArray.add(obj);
            }
        }
        return jsArray;
    }

    private RelativeLayout mRlShoppingCar;


    private FragmentManager mFragmentManager;
    private FragmentOneKeyToCar mFragmentOneKeyToCar;
    private FragmentEasyShop mFragmentEasyShop;

    private RadioGroup mRadioWaitShopTab;
    private RadioButton mRadioOneToCar, mRadioEasyShop;

    /**
     * 加载fragment
     *
     * @param whetherShowOneKey 是否显示一键配送
     */
    private void initFragment(boolean whetherShowOneKey) {
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mFragmentOneKeyToCar = new FragmentOneKeyToCar();
        mFragmentOneKeyToCar.setArguments(getBundle());
        mFragmentEasyShop = new FragmentEasyShop();
        transaction.add(R.id.container_shop, mFragmentOneKeyToCar).hide(mFragmentOneKeyToCar).
                add(R.id.container_shop, mFragmentEasyShop).hide(mFragmentEasyShop);
        if (whetherShowOneKey) {
            transaction.show(mFragmentOneKeyToCar);
        } else if (!TextUtils.isEmpty(EW_Constant.getWxLaunchminiAppid())) {
            transaction.show(mFragmentEasyShop);
        }
        transaction.commit();
    }

    /**
     * FragmentOneKeyToCar 传递参数封装
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("mAddOilPullinInfoFlag", addOilPullinInfo);
        return bundle;
    }


    @Override
    public void initWidget() {
        super.initWidget();
    }

    /**
     * Requests are sent in a set order. User info and the send-to-car check go out first, the
     * station pickup status next, then either the shop copy or the refuelling status. A missing
     * "oneKey" extra defaults the mode to 2.
     */
    @Override
    public void initData() {
        oneKey = getIntent().getIntExtra("oneKey", 2);
        mPresenter.getUserInfo(EW_Constant.MCH_CODE, EW_Constant.getSysUserCode());

        mPresenter.isSupportSendToCarByPhone("is_onekey_car", addOilPullinInfo.getTenantid());

        if (addOilPullinInfo != null) {

            getStnStatus3(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid());//查询站点提货状态


            // A non-empty option type means a shop visit: the refuelling card, refresh icon and
            // divider are hidden and only the station name stays in view.
            if (!TextUtils.isEmpty(addOilPullinInfo.getOptiontype())) {
                getDaoDianWenAnInfo();
                ly_Oil_view.setVisibility(View.GONE);
                iv_titlebar_right.setVisibility(View.GONE);
                ly_oil_info.setVisibility(View.GONE);
                tvAddName2.setVisibility(View.VISIBLE);
                view_title_bottom.setVisibility(View.GONE);
                if (TextUtils.isEmpty(addOilPullinInfo.getShortName())) {
                    tvAddName2.setText("中国石化加油站");
                } else {
                    tvAddName2.setText(addOilPullinInfo.getShortName());
                }

            } else {
                view_title_bottom.setVisibility(View.VISIBLE);
                title_bar_text.setText("一键加油");
                ly_Oil_view.setVisibility(View.VISIBLE);
                ly_oil_info.setVisibility(View.VISIBLE);

                tvAddName2.setVisibility(View.GONE);
                // Refuelling visit: one status request goes out at once. removeCallbacks before
                // postDelayed keeps only one polling runnable queued even if initData runs again.
                getAddOilStationInfo(addOilPullinInfo.getAccessid());

                if (mHandler != null) {
                    mHandler.removeCallbacks(heartBeatRunnable);
                    mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                }
            }
        }

    }

    @Override
    public void addListener() {
        super.addListener();

        // The selected tab gets 16 sp text and the other 13 sp. The cart bar is visible only under
        // the one-key tab, because the easy-shop fragment has no cart here.
        mRadioWaitShopTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radio_oneToCar) {
                    mRadioOneToCar.setChecked(true);
                    mRadioEasyShop.setChecked(false);
                    mRadioOneToCar.setTextSize(16);
                    mRadioEasyShop.setTextSize(13);
                    mRlShoppingCar.setVisibility(View.VISIBLE);
                    replaceFragment(mFragmentOneKeyToCar);
                } else if (checkedId == R.id.radio_easyShop) {
                    mRadioOneToCar.setChecked(false);
                    mRadioEasyShop.setChecked(true);
                    mRadioOneToCar.setTextSize(13);
                    mRadioEasyShop.setTextSize(16);
                    replaceFragment(mFragmentEasyShop);
                    mRlShoppingCar.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 切换显示的fragment
     */
    private void replaceFragment(Fragment showFragment) {
        mFragmentManager.beginTransaction()
                .hide(mFragmentOneKeyToCar).hide(mFragmentEasyShop)
                .show(showFragment)
                .commit();
    }


    /**
     * Only retCode 1 with data "1" turns on the one-key tab row and shows its fragment. Any other
     * answer hides the row and falls back to easy-shop. A null answer adds no fragments.
     */
    @Override
    public void setSupportSendToCarByPhone(SendToCardResult data) {
        if (data != null) {
            if (data.getRetCode() == 1 && ("1".equals(data.getData()))) {
                initFragment(true);
                mRadioWaitShopTab.setVisibility(View.VISIBLE);
            } else {
                mRadioWaitShopTab.setVisibility(View.GONE);
                initFragment(false);
            }
        }
    }

    private Banner mybanner;


    @Override
    public void setBannerResult(final List<BannerInfos.BannerData> list) {

        // A null or empty list leaves the banner untouched.
        if (list != null && list.size() > 0) {
            mybanner.setImages(list)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            //有appid且有pagePath时跳转小程序
                            BannerInfos.BannerData data = list.get(position);
                            // A banner tap opens the mini program only when both an app id is
                            // configured and the banner has a page path. Otherwise the tap does
                            // nothing.
                            if (!TextUtils.isEmpty(EW_Constant.getWxLaunchminiAppid()) && !TextUtils.isEmpty(data.getPagePath())) {
                                enterProgram(NewOilStationActivity.this,
                                        EW_Constant.getWxLaunchminiAppid(),
                                        "gh_000000000000",
                                        data.getPagePath());
                            }
                        }
                    })
                    .setImageLoader(new GlideImageLoader<>())
                    .setIndicatorGravity(7)
                    .setBannerStyle(1)
                    .start();
        }
    }

    /**
     * 跳转小程序
     *
     * @param context  上下文
     * @param appId    appid
     * @param userName 小程序原始ID
     * @param path     路径
     */
    public static void enterProgram(Context context, String appId, String userName, String path) {
        Log.e("bugtest222", "enterProgram: appId: " + appId + "userName:" + userName + "path:" + path);
        if (!WeChatUtils.isWeChatAvilible(context)) {
            Toast.makeText(context, "该栏目为微信小程序,请安装微信！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage("com.tencent.mm");
        context.startActivity(intent);
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始ID
                req.path = path;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//可选打开 开发版，体验版和正式版
                msgApi.sendReq(req);
                timer.cancel();
            }
        };

        timer.schedule(task, 500);
    }


    /**
     * Last station status stored by getStnStatus3.
     */
    StnStatusBean.StnStatusItemBean stnStatusItemBean;


    /**
     * Handles the station status for both a pending checkout and a pending mode switch. Mode 1
     * checks dcstatus and mode 2 checks dtstatus. A zero shows the station's message, and closing
     * it flips to the other mode, stores it and sends out the cart. Example: oneKey 1 with
     * dcstatus 0 leads to oneKey 2 and the in-store pickup label.
     */
    @Override
    public void setStnStatus(StnStatusBean.StnStatusItemBean data) {
        if (data != null) {
            if (oneKey == 1) {
                if (data.getDcstatus() == 0) {
                    OilStationUtil.ShowDialogNotServer(NewOilStationActivity.this, data.getDcmsg(), new OilStationUtil.DialogDismissListener() {
                        @Override
                        public void dismiss() {
                            oneKey = 2;
                            EWSharedPreferencesUtil.putData("oilOneKey", oneKey);
                            car_limit.setText("进店提货");
                            sendEnentPost();
                        }
                    });
                } else {
                    // The checkout flag is cleared before navigating so a later status response
                    // does not open the order form a second time.
                    if (isSubmitOrder) {
                        isSubmitOrder = false;
                        navigateToFillOrder(mapCarList);
                    }
                    if (isClickShopType) {
                        isClickShopType = false;
                        // The label changes only if the copy list has a "button2" entry. The bar
                        // is then redrawn and the confirmed mode is stored and sent to the
                        // fragments as a type 409 event.
                        if (stationWenAnItemBeanList != null && stationWenAnItemBeanList.size() > 0) {
                            for (int i = 0; i < stationWenAnItemBeanList.size(); i++) {
                                if (stationWenAnItemBeanList.get(i).getButton().equals("button2")) {
                                    car_limit.setText("配送到车");
                                }
                            }
                        }
                        setBottomCarUI(mapCarList);
                        if (addOilPullinInfo != null) {
                            oneKey = 1;
                            EWSharedPreferencesUtil.putData("oilOneKey", oneKey);
                            sendEventPostWithData();
                        }
                    }
                }
            } else if (oneKey == 2) {
                // Same handling for in-store pickup, but the unavailable dialog switches back to
                // delivery to the car.
                if (data.getDtstatus() == 0) {
                    OilStationUtil.ShowDialogNotServer(NewOilStationActivity.this, data.getDtmsg(), new OilStationUtil.DialogDismissListener() {
                        @Override
                        public void dismiss() {
                            oneKey = 1;
                            EWSharedPreferencesUtil.putData("oilOneKey", oneKey);
                            car_limit.setText("配送到车");
                            sendEnentPost();
                        }
                    });
                } else {
                    if (isSubmitOrder) {
                        isSubmitOrder = false;
                        navigateToFillOrder(mapCarList);
                    }
                    if (isClickShopType) {
                        isClickShopType = false;
                        // Here the label depends on a "button1" entry in the copy list.
                        if (stationWenAnItemBeanList != null && stationWenAnItemBeanList.size() > 0) {
                            for (int i = 0; i < stationWenAnItemBeanList.size(); i++) {
                                if (stationWenAnItemBeanList.get(i).getButton().equals("button1")) {
                                    car_limit.setText("进店提货");
                                }
                            }
                        }
                        setBottomCarUI(mapCarList);
                        if (addOilPullinInfo != null) {
                            oneKey = 2;
                            EWSharedPreferencesUtil.putData("oilOneKey", oneKey);
                            sendEventPostWithData();
                        }
                    }
                }
            }

        }
    }

    /**
     * The listed items are out of stock. Closing the dialog removes every cart entry whose skuCode
     * equals a listed skuCode, so all package variants of that SKU go. The
     * cart is then broadcast, and the user either continues to the order or sees the emptied bar.
     */
    @Override
    public void setTestingShop(final StationNotShopBean data) {
        if (data.getData() != null) {
            final List<StationNotShopBean.NotShopBean.ProductStockList> productStockList = data.getData().getProductStockList();
            if (productStockList != null && productStockList.size() > 0) {
                OilStationUtil.ShowDialogNotShop(NewOilStationActivity.this, productStockList, new OilStationUtil.DialogDismissListener() {
                    @Override
                    public void dismiss() {
                        // Removes through the iterator so the map can shrink during the scan
                        // without a ConcurrentModificationException. Matching is by skuCode, not
                        // by map key.
                        for (int i = 0; i < productStockList.size(); i++) {
                            String skuCode = productStockList.get(i).getSkuCode();
                            Iterator<String> iterator = mapCarList.keySet().iterator();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                if (TextUtils.equals(skuCode, mapCarList.get(key).getSkuCode())) {
                                    iterator.remove();
                                }
                            }
                        }
                        // The trimmed cart goes out first so the fragments drop the removed items
                        // before the user moves on. Only a non-empty cart continues to the order
                        // form.
                        sendEnentPost();
                        if (mapCarList.size() > 0) {
                            navigateToFillOrder(mapCarList);
                        } else {
                            setBottomCarUI(mapCarList);
                        }
                    }
                });
            } else {
                // Nothing is out of stock, so the order form opens directly.
                navigateToFillOrder(mapCarList);
            }
        }
    }

    @Override
    public void setOrderInfo(final StationOrderInfo orderInfo) {
        // Only code 200 with data shows the pending-order banner. A tap opens the order details
        // for its bill number.
        if (orderInfo != null && orderInfo.getCode() == 200) {
            if (orderInfo.getData() != null) {
                rl_order_new_info.setVisibility(View.VISIBLE);
                rl_order_new_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EW_OrderCommonUtils.startOrderDetails(NewOilStationActivity.this, orderInfo.getData().getBillno());
                    }
                });
            }
        }
    }

    /**
     * A status of 1 carries an encoded user record. It is unscrambled by
     * TranspositionEncryptDecrypt, Base64-decoded to JSON and parsed with Gson. It also starts the
     * coupon chain: user id, then member parameters, then the coupon list.
     */
    @Override
    public void setUserIdInfo(BaseResultInfo baseResultInfo) {
        if (baseResultInfo != null && baseResultInfo.getStatus() == 1) {
            String userId = baseResultInfo.getData();
            String transDecrypt = TranspositionEncryptDecrypt.transpositionDecrypt(userId);
            byte[] decode = Base64.decode(transDecrypt.getBytes(), Base64.DEFAULT);
            LogUtil.getInstance().e("UserIdInfo-result：" + new String(decode));
            mUserIdInfo = new Gson().fromJson(new String(decode), UserIdInfo.class);
            if (mUserIdInfo != null) {
                mPresenter.getMemParam(addOilPullinInfo.getTenantid());
            }
        }
    }

    /**
     * Needs mUserIdInfo from setUserIdInfo. A null result stops the coupon chain here.
     */
    @Override
    public void setMemParam(MemParamBean memParamBean) {
        mMemParamBean = memParamBean;
        if (mMemParamBean != null) {
            mPresenter.getShopRed2(mUserIdInfo.getUserid(), addOilPullinInfo.getStncode(), mMemParamBean);
        }
    }


    /**
     * The coupon list is decoded the same way as the user record. More than one group opens a
     * combined dialog. A single group opens a dialog picked by its payment kind: "all" or
     * "one"/"same". Any other kind shows nothing.
     */
    @Override
    public void setShopRed2(DaoDianRedBean daoDianRedBean) {

            if (daoDianRedBean != null && daoDianRedBean.getData() != null) {
                if (daoDianRedBean.equals("")) {
                    return;
                }
                String transDecrypt = TranspositionEncryptDecrypt.transpositionDecrypt(daoDianRedBean.getData());
                byte[] decode = Base64.decode(transDecrypt.getBytes(), Base64.DEFAULT);
                List<DaoDianRedBean2.DaoDianRedListBean> daoDianRedListBean = JSON.parseArray(new String(decode), DaoDianRedBean2.DaoDianRedListBean.class);
                if (daoDianRedListBean != null && daoDianRedListBean.size() > 0) {
                    //判断有几张优惠券
                    if (daoDianRedListBean.size() > 1) {
                        for (int i = 0; i < daoDianRedListBean.size(); i++) {
                            if (daoDianRedListBean.get(i).getPayment().equals("all")) { //2.全部支付-金额优惠券、折扣优惠券、直减优惠券等等
                                List<DaoDianRedBean2.DaoDianRedBaoBean> daoDianRedBaoBeans = JSON.parseArray(daoDianRedListBean.get(i).getCoupondata(), DaoDianRedBean2.DaoDianRedBaoBean.class);
                                if (daoDianRedBaoBeans != null) {
                                    if (daoDianRedBaoBeans.size() > 1) {
                                        daoDianRedListBean.get(i).setFieldType(1);
                                    } else {
                                        daoDianRedListBean.get(i).setFieldType(0);
                                    }
                                }
                            } else if (daoDianRedListBean.get(i).getPayment().equals("one") || daoDianRedListBean.get(i).getPayment().equals("same")) { //1.单个商品、2.同类商品有可能是多个或者是积分
                                daoDianRedListBean.get(i).setFieldType(2);
                            }
                        }
                        showDialogDiscountsCouponThree = OilStationUtil.ShowDialogDiscountsCouponFour(NewOilStationActivity.this, daoDianRedListBean, new OilStationUtil.DiscouponcouponOnClick() {
                            @Override
                            public void onClick(DaoDianRedBean2.DaoDianRedBaoBean data) {
                                showDialogDiscountsCouponThree.dismiss();
                                // Tapping a coupon opens details for the first product it covers.
                                // mDetailType 2 tells setProductDetails this is a coupon product.
                                if (data.getEcscheme().getGoodsData() != null) {
                                    if (data.getEcscheme().getGoodsData().size() > 0) {
                                        DaoDianRedBean2.DaoDianRedListBean.Ecscheme.GoodsData goodsData = data.getEcscheme().getGoodsData().get(0);
                                        mDetailType = 2;
                                        mPresenter.getProductDetails(addOilPullinInfo.getStncode(), goodsData.getSpu(), addOilPullinInfo.getTenantid());
                                    }
                                }

                            }

                            @Override
                            public void onNextClick(String couponCode, int couponPosition) {
                                // Claiming from the combined dialog passes the swtid of the group
                                // at couponPosition.
                                mPresenter.getShopRed3(mUserIdInfo.getUserid(), addOilPullinInfo.getStncode(), daoDianRedListBean.get(couponPosition).getSwtid(), couponCode, mMemParamBean);
                            }
                        });
                    }

                    //一张优惠券弹窗
                    else {
                        // Single "all" group: the dialog lists its coupons, and a tap opens
                        // product details as in the combined dialog. Claiming does nothing in this
                        // dialog.
                        if (daoDianRedListBean.get(0).getPayment().equals("all")) { //2.全部支付-金额优惠券、折扣优惠券、直减优惠券等等
                            List<DaoDianRedBean2.DaoDianRedBaoBean> daoDianRedBaoBeans = JSON.parseArray(daoDianRedListBean.get(0).getCoupondata(), DaoDianRedBean2.DaoDianRedBaoBean.class);
                            if (daoDianRedBaoBeans != null) {
                                showDialogDiscountsCouponThree = OilStationUtil.ShowDialogDiscountsCouponTwo(NewOilStationActivity.this, daoDianRedListBean.get(0).getSwttitle(), daoDianRedBaoBeans, new OilStationUtil.DiscouponcouponOnClick() {
                                    @Override
                                    public void onClick(DaoDianRedBean2.DaoDianRedBaoBean data) {
                                        showDialogDiscountsCouponThree.dismiss();
                                        if (data.getEcscheme().getGoodsData() != null) {
                                            if (data.getEcscheme().getGoodsData().size() > 0) {
                                                DaoDianRedBean2.DaoDianRedListBean.Ecscheme.GoodsData goodsData = data.getEcscheme().getGoodsData().get(0);
                                                mDetailType = 2;
                                                mPresenter.getProductDetails(addOilPullinInfo.getStncode(), goodsData.getSpu(), addOilPullinInfo.getTenantid());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNextClick(String couponCode, int couponPosition) {

                                    }
                                });
                            }
                        } else if (daoDianRedListBean.get(0).getPayment().equals("one") || daoDianRedListBean.get(0).getPayment().equals("same")) { //1.单个商品、2.同类商品有可能是多个或者是积分
                            List<DaoDianRedBean2.DaoDianRedBaoBean> daoDianRedBaoBeans = JSON.parseArray(daoDianRedListBean.get(0).getCoupondata(), DaoDianRedBean2.DaoDianRedBaoBean.class);
                            // selectnum is parsed with Integer.valueOf and passed to the dialog as
                            // its selection limit. Claiming sends that group's swtid with the
                            // chosen coupon code.
                            showDialogDiscountsCouponThree = OilStationUtil.ShowDialogDiscountsCouponThree(NewOilStationActivity.this, daoDianRedListBean.get(0).getSwttitle(), Integer.valueOf(daoDianRedListBean.get(0).getSelectnum()), daoDianRedBaoBeans, new OilStationUtil.DiscouponcouponOnClick() {
                                @Override
                                public void onClick(DaoDianRedBean2.DaoDianRedBaoBean data) {
                                    LogUtil.getInstance().e("DaoDianRedBaoBean-onClick");
                                }

                                @Override
                                public void onNextClick(String couponCode, int couponPosition) {
                                    mPresenter.getShopRed3(mUserIdInfo.getUserid(), addOilPullinInfo.getStncode(), daoDianRedListBean.get(0).getSwtid(), couponCode, mMemParamBean);
                                }
                            });
                        }
                    }
            }
        }
    }

    @Override
    public void setShopRed3(DaoDianRedBean daoDianRedBean) {
        // Status "1" means the claim succeeded. The most recent coupon dialog is closed if still
        // open, then the toast confirms it. Other statuses give no feedback.
        if (daoDianRedBean != null) {
            if (daoDianRedBean.getStatus().equals("1")) { //商品领取成功
                if (showDialogDiscountsCouponThree.isShowing()) {
                    showDialogDiscountsCouponThree.dismiss();
                }
                Toast.makeText(NewOilStationActivity.this, "领取成功", Toast.LENGTH_SHORT).show();
            }
        }
    }



    @Override
    public void setProductDetails(NewGoodsBase.NewGoodBean goodData) {
        // A product with one spec and one pack size skips the add-to-cart dialog. A separate
        // one-item map keyed by product id goes straight to the order form, and the shared cart is
        // left as it is. Other products open the spec dialog with mDetailType, 1 for buy now and 2
        // for a coupon product.
        if (goodData.getMultiSpecs() == 0 && goodData.getMultiPackage() == 0) {
            Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList = new HashMap<>();
            NewGoodList2.NewGoodData.NewGoodItems newGoodItems = getNewGoodItems(goodData);
            mapCarList.put(goodData.getId(), newGoodItems);
            navigateToFillOrder(mapCarList);
        } else {
            OilStationUtil.showAddCarDialog(NewOilStationActivity.this, 1, goodData, mapCarList, null, mDetailType);
        }

    }

    @Override
    public void setUserInfo(RequestResultInfo result) {
        if (result != null && result.getData() != null && !result.getData().equals("")) {
            try {
                // The payload is decrypted with the response's sysKey, and its "resultList" string
                // is parsed into CsrInfo records. Name and certificate number are stored only when
                // there is exactly one record. More than one returns early, and any parse failure
                // is only logged.
                Object obj = JSON.parseObject(DecryptEncryptUtil.decrypt(result.getSysKey(), result.getData())).get("resultList");
                List<CsrInfo> dataList = JsonUtil.<CsrInfo>parseJsonToList((String) obj, new TypeToken<List<CsrInfo>>() {
                }.getType());
                if (dataList != null && dataList.size() > 1) {
                    return;
                }
                if (dataList != null && dataList.size() > 0) {

                    CsrInfo csrInfo = dataList.get(0);
                    EWSharedPreferencesUtil.putData("username", csrInfo.getName());
                    EWSharedPreferencesUtil.putData("certno", csrInfo.getCertNo());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Status check for the coupon-goods checkout started by a type 3 event. When the current mode
     * is in service it goes on to the stock check with mProductsIdJson. Unlike setStnStatus,
     * closing the unavailable dialog does not switch mode.
     */
    @Override
    public void setRedBaoStnStatus(StnStatusBean data) {
        if (data != null) {
            if (data.getCode() == 200) {
                StnStatusBean.StnStatusItemBean data2 = data.getData();
                if (data2 != null) {
                    if (oneKey == 1) {
                        if (data2.getDcstatus() == 0) {
                            OilStationUtil.ShowDialogNotServer(NewOilStationActivity.this, data2.getDcmsg(), new OilStationUtil.DialogDismissListener() {
                                @Override
                                public void dismiss() {

                                }
                            });
                        } else {
                            mPresenter.testingRedBaoShop(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), mProductsIdJson);
                        }
                    } else if (oneKey == 2) {
                        if (data2.getDtstatus() == 0) {
                            OilStationUtil.ShowDialogNotServer(NewOilStationActivity.this, data2.getDtmsg(), new OilStationUtil.DialogDismissListener() {
                                @Override
                                public void dismiss() {

                                }
                            });
                        } else {
                            mPresenter.testingRedBaoShop(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), mProductsIdJson);
                        }
                    }
                }
            } else {
                Toast.makeText(NewOilStationActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void setTestingRedBaoShop(StationNotShopBean data) {
        // Out-of-stock items here only show a dialog and stay in the cart. With nothing missing,
        // the cart that the type 3 event loaded goes to the order form. A code other than 200
        // shows the server message.
        if (data.getCode() == 200) {
            if (data.getData() != null) {
                final List<StationNotShopBean.NotShopBean.ProductStockList> productStockList = data.getData().getProductStockList();
                if (productStockList != null && productStockList.size() > 0) {
                    OilStationUtil.ShowDialogNotShop(NewOilStationActivity.this, productStockList, new OilStationUtil.DialogDismissListener() {
                        @Override
                        public void dismiss() {

                        }
                    });
                } else {
                    navigateToFillOrder(mapCarList);
                }
            }
        } else {
            Toast.makeText(NewOilStationActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Makes a single cart entry with quantity 1 from a product detail. The first image becomes the
     * thumbnail, or an empty string if there are no images.
     */
    private NewGoodList2.NewGoodData.NewGoodItems getNewGoodItems(NewGoodsBase.NewGoodBean goodData) {
        NewGoodList2.NewGoodData.NewGoodItems newGoodItems = new NewGoodList2.NewGoodData.NewGoodItems();
        newGoodItems.setName(goodData.getName());
        newGoodItems.setShopNum(1);
        newGoodItems.setId(goodData.getId());
        newGoodItems.setMarketPrice(goodData.getMarketPrice());
        newGoodItems.setCurrPrice(goodData.getCurrPrice());
        newGoodItems.setCoinNum(goodData.getCoinNum());
        newGoodItems.setStockNum(goodData.getStockNum());
        newGoodItems.setSkuCode(goodData.getSkuCode());
        newGoodItems.setPackageMdu(goodData.getPackageMdu());
        newGoodItems.setUnit(goodData.getUnit());
        if (goodData.getImages() != null && goodData.getImages().size() > 0) {
            String url = goodData.getImages().get(0);
            newGoodItems.setImage(url);
        } else {
            newGoodItems.setImage("");
        }
        return newGoodItems;
    }

    /**
     * 进行提货页传递对象
     */
    private void sendEventPostWithData() {
        EventStationBean bean = new EventStationBean();
        bean.setType(409);//进行提货页传递对象
        bean.setOnekey(oneKey);
        bean.setAddOilPullinInfo(addOilPullinInfo);
        EventBus.getDefault().post(bean);
    }

    /**
     * Shares the cart with subscribers. This activity also subscribes to type 1, so the post also
     * reaches updateCarInfo here, which reassigns the same map and redraws the bar.
     */
    private void sendEnentPost() {
        EventStationBean bean1 = new EventStationBean();
        bean1.setType(1);
        bean1.setGoodsCarList(mapCarList);
        EventBus.getDefault().post(bean1);

    }


    @Override
    public void onClickEvent(View view) {

        // The cart area and cart icon open the cart popup only when something is in the cart.
        if (view.getId() == R.id.car_rl || view.getId() == R.id.iv_shop_car) {   //购物车
            if (mapCarList != null && mapCarList.size() > 0) {
                basePopupView = OilStationUtil.showPopDialog(NewOilStationActivity.this, car_mainfl, this.mapCarList, null, oneKey);
            }
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The visit info must be read before the banner request, which needs its province. The
        // same info is used by initData and the click handlers.
        addOilPullinInfo = getIntent().getParcelableExtra("addOilPullinInfo");
        mPresenter = new AddOilStationPresenter(this);

        mProvinceCode = getIntent().getStringExtra(PROVINCE_CODE_FLAG);
        mPresenter.getBanner("02", addOilPullinInfo.getProv());
    }

    /**
     * Redraws the cart bar from the map. The total counts every unit: packaged items as currPrice
     * × shopNum × packageMdu, others as currPrice × shopNum. Example: 2.5 × 2 × 6 plus 4.0 × 1
     * gives 34.0. The badge counts packs, not units, and shows "99+" above 99.
     */
    private void setBottomCarUI(Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList) {
        if (mapCarList != null && mapCarList.size() > 0) {
            iv_shop_car.setImageResource(R.mipmap.ew_shop_car);
            car_nonselect.setVisibility(View.GONE);
            amount_container.setVisibility(View.VISIBLE);
            tv_amount.setVisibility(View.VISIBLE);
            car_limit.setVisibility(View.VISIBLE);
            car_shop_badge.setVisibility(View.VISIBLE);

            double AllPrice = 0;
            int allShopNum = 0;

            Iterator<String> iterator = mapCarList.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                NewGoodList2.NewGoodData.NewGoodItems newGoodItems = mapCarList.get(key);
                if (newGoodItems.getPackageMdu() != null && !newGoodItems.getPackageMdu().equals("")) {
                    int packageMdu = Integer.valueOf(newGoodItems.getPackageMdu());
                    double price = newGoodItems.getCurrPrice();
                    int shopNum = newGoodItems.getShopNum();
                    AllPrice = AllPrice + price * (shopNum * packageMdu);
                } else {
                    double price = newGoodItems.getCurrPrice();
                    int shopNum = newGoodItems.getShopNum();
                    AllPrice = AllPrice + price * shopNum;
                }
                allShopNum += newGoodItems.getShopNum();
            }
            if (allShopNum > 99) {
                car_shop_badge.setText("99+");
            } else {
                car_shop_badge.setText("" + allShopNum);
            }
            EmptyUtils.setPriceStyle(tv_amount, EmptyUtils.dealData(AllPrice), 12, 17);
        } else {
            // An empty or null cart closes any open cart popup and swaps the bar to its empty
            // state with the checkout button hidden.
            if (basePopupView != null) {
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


    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Once the token arrives, the user balance is requested with blank fields and the system user
     * code.
     */
    @Override
    public void getTokent(String token) {
        //调取返回后，需要再调取易捷用户信息
        mPresenter.getYijie("", "", EW_Constant.SYS_USER_CODE);
    }

    @Override
    public void getYijie(String userBalance) {

    }

    /**
     * The cancel request is sent only when the access check allows it, with no-service dialogs
     * suppressed while it is pending. A refusal shows a toast and closes the screen.
     */
    @Override
    public void checkUserAccessInfo(boolean isOpen) {
        //是否有权限取消排队
        if (isOpen) {
            showLoaddingDialog();
            isShowDialog = false;
            mPresenter.cancelWait(addOilPullinInfo.getStncode());
        } else {
            dismissLoaddingDialog();
            Toast.makeText(this, "订单不存在", Toast.LENGTH_SHORT).show();
            finish();

        }
    }

    /**
     * A successful cancel keeps the dialogs suppressed and closes the screen. A failure turns them
     * back on so later poll errors show again.
     */
    @Override
    public void cancelWait(boolean isCancel, String msg) {
        dismissLoaddingDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (isCancel) {
            isShowDialog = false;
            finish();
        } else {
            isShowDialog = true;
        }
    }

    /**
     * Presenter status handling. "0" updates the waiting card and leaves polling running. "1"
     * stops polling and shows the in-service card. "3" stops polling and hands over to the
     * finished-order handling in initAddOil. "2" and anything else stop polling and show the
     * timed-out card.
     */
    @Override
    public void getAddOilStation(String status, MemberInboxInfoNew memberInboxInfo) {
        LogUtil.getInstance().d("status = " + status);

        if ("0".equals(status)) {
            initAddOil(status, memberInboxInfo);
            isAddOiling = false;
        } else if ("1".equals(status)) {
            mHandler.removeCallbacks(heartBeatRunnable);
            initAddOil(status, memberInboxInfo);
            isAddOiling = true;
            Toast.makeText(this, "加油员正在为您加油，请稍后...", Toast.LENGTH_SHORT).show();
        } else if ("2".equals(status)) {
            mHandler.removeCallbacks(heartBeatRunnable);
            showNoServiceDialog("暂未找到加油员为您服务，请重新尝试");
            isAddOiling = false;
        } else if ("3".equals(status)) {
            mHandler.removeCallbacks(heartBeatRunnable);
            initAddOil(status, memberInboxInfo);
            isAddOiling = false;
        } else {
            isAddOiling = false;
            mHandler.removeCallbacks(heartBeatRunnable);
            showNoServiceDialog("暂未找到加油员为您服务，请重新尝试");
        }
    }

    @Override
    public void getAddoilOrder(QueryOrderInfo queryOrderInfo, int status) {
        if (queryOrderInfo != null && queryOrderInfo.getMsg() != null && queryOrderInfo.getMsg().size() > 0) {
            // Status 0 needs the user to confirm: the button sends saleno to confrimOrderInfo. Any
            // other status shows a done button that just closes the screen.
            if (status == 0) {
                titleName = "确认支付";
                bt_pay.setVisibility(View.VISIBLE);
                bt_pay.setBackground(getDrawable(R.drawable.ew_addoil_status_wait_bg));
                bt_pay.setText("确认支付");
                bt_pay.setTextColor(ContextCompat.getColor(this, R.color.text_color1));
                bt_pay.setOnClickListener(view -> mPresenter.confrimOrderInfo(saleno, addOilPullinInfo.getTenantid()));
            } else {
                titleName = "完成支付";
                bt_pay.setVisibility(View.VISIBLE);
                bt_pay.setBackground(getDrawable(R.drawable.ew_addoil_status_wait_bg));
                bt_pay.setText("完成支付");
                bt_pay.setTextColor(ContextCompat.getColor(this, R.color.text_color1));
                bt_pay.setOnClickListener(view -> finish());
            }
            // Only the first order message is shown. An existing saleno, for example one from a
            // push message, is kept.
            QueryOrderInfo.MsgBean data = queryOrderInfo.getMsg().get(0);
            if (TextUtils.isEmpty(saleno)) {
                saleno = data.getSaleno();
            }
            long createtime = data.getCreatetime();
            String oilno = data.getOilno();
            long prc = data.getPrc();
            // Amounts arrive as whole hundredths and are divided by 100 with BigDecimal. Dividing
            // by 100 always ends, so divide does not throw. Example: sstotal 25630 gives "256.3".
            String prcS = new BigDecimal(prc).divide(new BigDecimal(100)).toString();

            long vol = data.getVol();
            String volS = new BigDecimal(vol).divide(new BigDecimal(100)).toString();

            long ystotal = data.getYstotal();
            if (ystotal == 0) {
                ystotal = 0;
            }
            String ystotalS = new BigDecimal(ystotal).divide(new BigDecimal(100)).toString();

            long sstotal = data.getSstotal();
            if (sstotal == 0) {
                sstotal = 0;
            }
            String sstotalS = new BigDecimal(sstotal).divide(new BigDecimal(100)).toString();

            long yhtotal = data.getYhtotal();
            if (yhtotal == 0) {
                yhtotal = 0;
            }

            String yhtotalS = new BigDecimal(yhtotal).divide(new BigDecimal(100)).toString();

            tvPrice.setVisibility(View.VISIBLE);
            tvStatus.setText("应付金额 ¥" + sstotalS);

            String preAmount = new BigDecimal(data.getPreamount()).divide(new BigDecimal(100)).toString();
            tvPrice.setText("本次加油已冻结" + preAmount + "元，加油完成按实际加油金额扣款");

            if (TextUtils.isEmpty(data.getStnname())) {
                tvAddName.setText("中国石化加油站");
            } else {
                tvAddName.setText(data.getStnname());
            }
            tvCarNum.setText(addOilPullinInfo.getCarNum());
            tvCar.setText(addOilPullinInfo.getOilTypeName());


        }
    }

    @Override
    public void confrimOrderInfo(boolean isSuccess, String msg) {
        // A successful confirmation redraws the card as completed. A failed one changes nothing on
        // screen.
        if (isSuccess) {
            addFinishUI();
        }
    }

    @Override
    public void onDestroy() {
        // Stops polling so no queued runnable fires after destruction, then unregisters from
        // EventBus. The static instance is cleared only if it still points here, since a newer
        // screen may have replaced it.
        super.onDestroy();
        mHandler.removeCallbacks(heartBeatRunnable);
        EventBus.getDefault().unregister(this);
        if (mInstance == this) {
            mInstance = null;
        }
    }


    private void showCancelAddOilDialog(String stnCode, String carNum) {
        clearLoseData(stnCode, carNum);
    }

    /**
     * Asks whether to cancel the refuelling. One choice just closes the popup. The other shows the
     * loader and starts the access check, whose result arrives in checkUserAccessInfo.
     */
    private void clearLoseData(String stnCode, String carNum) {
        getBasePopupView = new XPopup.Builder(this)
                .asCustom(new CiRiDaConfirmDialog(this, "是否取消本次加油？", new CiRiDaConfirmDialog.OnCiRiDaConfirmClickListener() {
                    @Override
                    public void onClick() {
                        getBasePopupView.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        showLoaddingDialog();
                        mPresenter.checkUserAccessInfo("", stnCode, carNum);
                        getBasePopupView.dismiss();
                    }
                }, "取消", "再等等"))
                .show();
    }

    /**
     * Replaces any dialog already showing. Its retry button closes the whole screen. Nothing shows
     * when the screen is finishing or no instance is published.
     */
    private void showNoAddOilServiceDialog(String msg) {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = new EWMessageDialog(this, R.style.EWMessageDialog);
        myDialog.setTitle("温馨提示");
        myDialog.setMessage(msg);
        myDialog.setYesOnclickListener("重新尝试", new EWMessageDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                finish();
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("", new EWMessageDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        if (NewOilStationActivity.mInstance != null && !NewOilStationActivity.mInstance.isFinishing()) {
            myDialog.show();
        }
    }

    /**
     * Rewrites the status card in place as timed out rather than opening a dialog. The button
     * closes the screen, and the car and oil labels are hidden when the visit has no value for
     * them.
     */
    private void showNoServiceDialog(String errorInfo) {
        titleName = "订单超时";
        bt_pay.setVisibility(View.GONE);
        tvPrice.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bt_pay.setBackground(this.getDrawable(R.drawable.bg_new_station_cancel));
        }
        bt_pay.setText("去加油");
        bt_pay.setTextColor(ContextCompat.getColor(this, R.color.text_color1));
        bt_pay.setOnClickListener(view -> finish());
        tvStatus.setText("");
        tvPrice.setText(errorInfo);
        if (TextUtils.isEmpty(addOilPullinInfo.getShortName())) {
            tvAddName.setText("中国石化加油站");
        } else {
            tvAddName.setText(addOilPullinInfo.getShortName());
        }
        if (!TextUtils.isEmpty(addOilPullinInfo.getCarNum())) {
            tvCarNum.setText(addOilPullinInfo.getCarNum());
        } else {
            tvCarNum.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(addOilPullinInfo.getOilTypeName())) {
            tvCar.setText(addOilPullinInfo.getOilTypeName());
        } else {
            tvCar.setVisibility(View.GONE);
        }
    }

    /**
     * Same replace-and-show handling as showNoAddOilServiceDialog, with no title and a fixed
     * message.
     */
    private void showNotServiceDialog() {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = new EWMessageDialog(this, R.style.EWMessageDialog);
        myDialog.setTitle("");
        myDialog.setMessage("暂未找到加油员为您服务，请重新尝试");
        myDialog.setYesOnclickListener("重新尝试", new EWMessageDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                finish();
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("", new EWMessageDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        if (NewOilStationActivity.mInstance != null && !NewOilStationActivity.mInstance.isFinishing()) {
            myDialog.show();
        }
    }

    private void cancleAdd(JpushMessageInfo jpushMessageInfo) {
        showPosCancelAddOilDialog(jpushMessageInfo);
    }


    @Override
    public void onBackPressed() {
        onBackDeal();
    }

    /**
     * Shop visits with items in the cart ask first, because leaving clears the cart; confirming
     * closes the screen. Shop visits with an empty cart close at once. Refuelling visits go
     * through backFounction.
     */
    private void onBackDeal() {
        if (!TextUtils.isEmpty(addOilPullinInfo.getOptiontype())) { // 有道车，退出时需要清空购物车
            if (mapCarList != null && mapCarList.size() > 0) {
                getBasePopupView = new XPopup.Builder(this)
                        .asCustom(new CiRiDaConfirmDialog(this, "返回后,购物车会清空", new CiRiDaConfirmDialog.OnCiRiDaConfirmClickListener() {
                            @Override
                            public void onClick() {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                getBasePopupView.dismiss();
                            }
                        }, "取消", "确定"))
                        .show();
            } else {
                finish();
            }
        } else {   // 无道车，按原业务逻辑
            backFounction();
        }
    }

    /**
     * Shows the push message text in a dialog that cannot be dismissed by tapping outside. Its
     * height is half the screen width and its width is the screen width minus 100 px. The confirm
     * button opens the arrive-at-station refuelling screen.
     */
    private void showPosCancelAddOilDialog(JpushMessageInfo jpushMessageInfo) {
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        View controlView = View.inflate(this, R.layout.dialog_pos_cancel_oil, null);
        TextView tvMessage = (TextView) controlView.findViewById(R.id.tv_message);
        Button btnSure = (Button) controlView.findViewById(R.id.btn_sure);
        tvMessage.setText(jpushMessageInfo.getPopValue());
        builder.setContentHolder(new ViewHolder(controlView))
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.ew_corner_background)
                .setContentHeight(ScreenHeightWidth.getSrceenWidth(this) / 2)
                .setContentWidth(ScreenHeightWidth.getSrceenWidth(this) - 100)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        int id = view.getId();
                        if (id == R.id.btn_sure) {
                            Intent intent = new Intent(NewOilStationActivity.this, ArriveStationAddOilActivity.class);
                            startActivity(intent);
                        }
                    }
                });
        dialogPlus = builder.create();
        dialogPlus.show();
    }


    /**
     * Draws the status card for one presenter status. preAmount starts at "0" and is shown if the
     * frozen amount is missing or negative.
     */
    private void initAddOil(String status, MemberInboxInfoNew memberInboxInfo) {
        String preAmount = "0";
        if ("0".equals(status)) {
            if (addOilPullinInfo != null) {
                if (memberInboxInfo != null) {
                    if (memberInboxInfo.getMsg() != null) {
                        // An authorisation code, when present, is shown for the user to type at
                        // the pump. Otherwise a prompt to enter the station is shown.
                        if (memberInboxInfo.getData().getAuthcode() != null && !memberInboxInfo.getData().getAuthcode().equals("")) {
                            llo_MaNum.setVisibility(View.VISIBLE);
                            tvMaNum.setVisibility(View.VISIBLE);
                            tvMaNum.setText(memberInboxInfo.getData().getAuthcode());
                            tvPrice.setText("请在加油机上输入加油授权码");
                        } else {
                            llo_MaNum.setVisibility(View.GONE);
                            tvMaNum.setVisibility(View.GONE);
                            tvPrice.setText("请确保您已进入加油站");
                        }
                    }
                }
                //等待安排加油员
                iv_titlebar_right.setVisibility(View.GONE);
                titleName = "等待安排加油员";
                bt_pay.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.VISIBLE);
                // While waiting, the button offers to cancel, through the same confirm popup used
                // by back.
                bt_pay.setText("取消加油");
                bt_pay.setTextColor(ContextCompat.getColor(this, R.color.white));
                bt_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (addOilPullinInfo != null) {
                            showCancelAddOilDialog(addOilPullinInfo.getStncode(), addOilPullinInfo.getCarNum());
                        }
                    }
                });
                tvStatus.setText("等待安排加油员");
                if (TextUtils.isEmpty(addOilPullinInfo.getShortName())) {
                    tvAddName.setText("中国石化加油站");
                } else {
                    tvAddName.setText(addOilPullinInfo.getShortName());
                }
                tvCarNum.setText(addOilPullinInfo.getCarNum());
                tvCar.setText(addOilPullinInfo.getOilTypeName());

            }
        } else if ("1".equals(status)) {
            llo_MaNum.setVisibility(View.GONE);
            tvMaNum.setVisibility(View.GONE);
            iv_titlebar_right.setVisibility(View.VISIBLE);
            titleName = "加油服务中";
            bt_pay.setVisibility(View.INVISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            tvStatus.setText("加油服务中");
            if (memberInboxInfo.getData() != null) {
                // The frozen amount is in hundredths. Example: preamount 30000 gives "300".
                if (memberInboxInfo.getData().getPreamount() >= 0) {
                    preAmount = new BigDecimal(memberInboxInfo.getData().getPreamount()).divide(new BigDecimal(100)).toString();
                }
            }
            tvPrice.setText("本次加油已冻结" + preAmount + "元，加油完成按实际加油金额扣款");
            if (TextUtils.isEmpty(addOilPullinInfo.getShortName())) {
                tvAddName.setText("中国石化加油站");
            } else {
                tvAddName.setText(addOilPullinInfo.getShortName());
            }
            tvCarNum.setText(addOilPullinInfo.getCarNum());
            tvCar.setText(addOilPullinInfo.getOilTypeName());
            if (memberInboxInfo != null) {
                tvCarNum.setVisibility(View.VISIBLE);
                tvCar.setVisibility(View.VISIBLE);
                tvCarNum.setText(addOilPullinInfo.getCarNum());
                tvCar.setText(addOilPullinInfo.getOilTypeName());
            }
        } else if ("3".equals(status)) {
            llo_MaNum.setVisibility(View.GONE);
            tvMaNum.setVisibility(View.GONE);
            iv_titlebar_right.setVisibility(View.VISIBLE);
            // Finished order. A sale number already stored in "configs" means this sale has been
            // handled, so the screen just closes. Otherwise the order is requested in the confirm
            // mode set by isFreeConfirm, the number is stored, and the screen closes.
            this.saleno = memberInboxInfo.getData().getSaleno();
            SharedPreferences pre = this.getSharedPreferences("configs", MODE_PRIVATE);
            String preSaleno = pre.getString("saleno", "");

            if (!TextUtils.isEmpty(preSaleno)) {
                if (preSaleno.equals(saleno)) {
                    finish();
                    return;
                }
            }
            if (EW_Constant.isFreeConfirm == 0) {
                mPresenter.getAddoilOrder(saleno, addOilPullinInfo.getTenantid(), 0);
            } else if (EW_Constant.isFreeConfirm == 1) {
                mPresenter.getAddoilOrder(saleno, addOilPullinInfo.getTenantid(), 1);
            }
            SharedPreferences.Editor edit = pre.edit();
            edit.putString("saleno", saleno);
            edit.commit();
            finish();
        } else if ("2".equals(status)) {
            iv_titlebar_right.setVisibility(View.INVISIBLE);
            showNoServiceDialog("暂未找到加油员为您服务，请重新尝试");

        }
    }

    /**
     * During service, back only closes the screen. Otherwise it offers to cancel the refuelling.
     */
    public void backFounction() {
        if (isAddOiling) {
            finish();
        } else {
            if (addOilPullinInfo != null) {
                showCancelAddOilDialog(addOilPullinInfo.getStncode(), addOilPullinInfo.getCarNum());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the user's pending shop order each time the screen comes to the foreground, so
        // the order banner can appear after returning from another screen.
        mPresenter.getOrderInfo(EW_Constant.getUnionid());
    }

    private void addFinishUI() {
        titleName = "交易成功";
        // In mode 0 the button offers to open confirmation-free refuelling. In mode 1 the button
        // is hidden.
        if (EW_Constant.isFreeConfirm == 0) {
            bt_pay.setVisibility(View.VISIBLE);
            bt_pay.setBackground(getDrawable(R.drawable.ew_addoil_status_wait_bg));
            bt_pay.setText("开通加油免确认");
            bt_pay.setTextColor(ContextCompat.getColor(this, R.color.text_color1));
            bt_pay.setOnClickListener(view -> {
                //开通加油免确认
                Intent intent1 = new Intent(this, OpenAddOilNoNotifyAgreementActivity.class);
                startActivity(intent1);
            });
        } else {
            bt_pay.setVisibility(View.INVISIBLE);
        }
        tvPrice.setVisibility(View.VISIBLE);
        tvStatus.setText("交易成功");
        if (TextUtils.isEmpty(addOilPullinInfo.getShortName())) {
            tvAddName.setText("中国石化加油站");
        } else {
            tvAddName.setText(addOilPullinInfo.getShortName());
        }
        tvCarNum.setText(addOilPullinInfo.getCarNum());
        tvCar.setText(addOilPullinInfo.getOilTypeName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddStatus(JpushMessageInfo jpushMessageInfo) {
        if (jpushMessageInfo != null) {
            // Push types "10000" and "10001" both load the order named in the message value.
            // "10002" shows the station-side cancel dialog.
            if (jpushMessageInfo.getType().equals("10000")) {
                finishAdding(jpushMessageInfo.getValue());
            } else if (jpushMessageInfo.getType().equals("10001")) {
                finishAdding(jpushMessageInfo.getValue());
            } else if (jpushMessageInfo.getType().equals("10002")) {
                cancleAdd(jpushMessageInfo); //弹出框告诉用户取消加油
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCarInfo(EventStationBean eventStationBean) {
        // Type 1 swaps in the sender's map as the cart itself, so later edits here change that
        // same map.
        if (eventStationBean.getType() == 1) { //父页面更新小购物车的数据
            mapCarList = eventStationBean.getGoodsCarList();
            setBottomCarUI(mapCarList);
        } else if (eventStationBean.getType() == 3) {
            // Type 3 starts the coupon-goods checkout. The quantity payload is saved first, then
            // the cart contents are replaced in place by clear and putAll, which keeps the same
            // map instance, then the station status check starts.
            if (eventStationBean.getGoodsCarList() != null && eventStationBean.getGoodsCarList().size() > 0) {
                JSONArray jsArray = getSubmitOrderData(eventStationBean.getGoodsCarList());
                mProductsIdJson = jsArray.toJSONString();
                mapCarList.clear();
                mapCarList.putAll(eventStationBean.getGoodsCarList());
                mPresenter.getRedBaoStnStatus(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid());

            }
        } else if (eventStationBean.getType() == 101) {  //跳转到详情页
            // Items with lube 0 open the detail screen that receives the cart. Other items open
            // the newer detail screen without it.
            if (eventStationBean.getNewGoodItems().getLube() == 0) {
                MapSerializable mapSerializable = new MapSerializable();
                mapSerializable.setMapCarList(mapCarList);
                Intent intent = new Intent(this, DaoProductDetailsAactivity.class);
                intent.putExtra("map", mapSerializable);
                intent.putExtra("oneKey", oneKey);
                intent.putExtra("shop_id", eventStationBean.getNewGoodItems().getId());
                intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                startActivity(intent);

            } else {
                Intent intent1 = new Intent(this, NewDaoProductDetailsActivity.class);
                intent1.putExtra("oneKey", oneKey);
                intent1.putExtra("shop_id", eventStationBean.getNewGoodItems().getId());
                intent1.putExtra("addOilPullinInfo", addOilPullinInfo);
                startActivity(intent1);
            }
        } else if (eventStationBean.getType() == 89) {  //点击立即购买(单独下单，走立即领取)
            // Buy now sets mDetailType 1 so setProductDetails either orders the item directly or
            // opens the spec dialog in buy-now form.
            mDetailType = 1;
            mPresenter.getProductDetails(addOilPullinInfo.getStncode(), eventStationBean.getNewGoodItems().getId(), addOilPullinInfo.getTenantid());
        } else if (eventStationBean.getType() == 9) { //点击加入购物车
            // The key joins skuCode and packageMdu as text, for example "A1" with "6" gives "A16".
            // Adding the same pack again raises its count, so a second tap gives shopNum 2, and a
            // new key starts at 1. Both branches for a new key do the same thing.
            NewGoodList2.NewGoodData.NewGoodItems newGoodItems = eventStationBean.getNewGoodItems();
            if (mapCarList != null && mapCarList.size() > 0) {
                if (mapCarList.containsKey(newGoodItems.getSkuCode() + newGoodItems.getPackageMdu())) {
                    NewGoodList2.NewGoodData.NewGoodItems goodsNewEntity2 = mapCarList.get(newGoodItems.getSkuCode() + newGoodItems.getPackageMdu());
                    int shopnum = goodsNewEntity2.getShopNum();
                    shopnum++;
                    goodsNewEntity2.setShopNum(shopnum);
                } else {
                    newGoodItems.setShopNum(1);
                    mapCarList.put(newGoodItems.getSkuCode() + newGoodItems.getPackageMdu(), newGoodItems);
                }
            } else {
                newGoodItems.setShopNum(1);
                mapCarList.put(newGoodItems.getSkuCode() + newGoodItems.getPackageMdu(), newGoodItems);
            }
            setBottomCarUI(mapCarList);
        } else if (eventStationBean.getType() == FragmentOneKeyToCar.SHOP_STATUES_CODE) {
            // Mode switch from the fragment: the requested mode and its button copy are stored,
            // and setStnStatus applies them once the station answers.
            isClickShopType = true;
            oneKey = eventStationBean.getOnekey();
            if (eventStationBean.getWenAnList() != null) {
                stationWenAnItemBeanList.clear();
                stationWenAnItemBeanList.addAll(eventStationBean.getWenAnList());
            }

            LogUtil.getInstance().e(TAG, "oneKey-----" + oneKey);
            mPresenter.getStnStatus(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid());
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShopCarBean event) {
        if (event != null) {
            // Keeps the latest ShopCarBean event and then calls setCar.
            shopCarBean = event;
            setCar();
        }
    }

    private void setCar() {

    }

    /**
     * Builds the status query from the visit info and the stored user constants and posts it
     * unencrypted. The response sorts orderstatus into groups: waiting, in service, failed and
     * finished. Any other value matches no branch and leaves polling running.
     */
    public void getAddOilStationInfo(String accessid) {
        JSONObject params = new JSONObject();
        params.put("stncode", addOilPullinInfo.getStncode());
        params.put("userid", EW_Constant.getUnionid());
        params.put("accessid", addOilPullinInfo.getAccessid());
        params.put("memcardnum", EW_Constant.getSysUserCode());
        params.put("jpushtype", EW_Constant.getSysSource());
        Log.e("bugtest11111", "getAddOilStationInfo: " + params.toJSONString());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_QUERY_USERGASSTATUS, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("AddOilStationInfo-error:" + e.getMessage());

            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("AddOilStationInfo-error:" + response);
                dismissLoaddingDialog();
                MemberInboxInfoNew memberInboxInfo = JsonUtil.<MemberInboxInfoNew>parseJsonToBean(response, MemberInboxInfoNew.class);
                if (memberInboxInfo != null) {
                    if (memberInboxInfo.getRetCode() == 1) {
                        int orderstatus = memberInboxInfo.getData().getOrderstatus();
                        // Waiting is the only group that keeps the poll going.
                        if (orderstatus == 0) {  //等待安排加油员
                            initAddOil("0", memberInboxInfo);
                            isAddOiling = false;
                        } else if (orderstatus == 1 || orderstatus == 3 || orderstatus == 5) {
                            mHandler.removeCallbacks(heartBeatRunnable);
                            initAddOil("1", memberInboxInfo);
                            isAddOiling = true;
                            Toast.makeText(NewOilStationActivity.this, "加油员正在为您加油，请稍后...", Toast.LENGTH_SHORT).show();
                        } else if (orderstatus == 2 || orderstatus == 6 || orderstatus == 7 || orderstatus == 8) {
                            mHandler.removeCallbacks(heartBeatRunnable);
                            isAddOiling = false;
                            if (memberInboxInfo.getData() != null && !TextUtils.isEmpty(memberInboxInfo.getData().getOrderstatusmsg())) {
                                showNoAddOilServiceDialog(memberInboxInfo.getData().getOrderstatusmsg());
                            } else {
                                showNoAddOilServiceDialog("暂未找到加油员为您服务，请重新尝试");
                            }

                        } else if (orderstatus == 11 || orderstatus == 13 || orderstatus == 4 || orderstatus == 10 || orderstatus == 15) {  //订单完成
                            mHandler.removeCallbacks(heartBeatRunnable);
                            String saleno = memberInboxInfo.getData().getSaleno();
                            int iswo = memberInboxInfo.getData().getIswo();
                            SharedPreferences pre = getSharedPreferences("configs", MODE_PRIVATE);
                            String preSaleno = pre.getString("saleno", "");
                            // Same duplicate check as initAddOil: a stored sale number equal to
                            // this one means it was already handled, so the screen only closes.
                            if (!TextUtils.isEmpty(preSaleno)) {
                                if (preSaleno.equals(saleno)) {
                                    finish();
                                    return;
                                }
                            }
                            // Statuses 4 and 10 always go to the consume screen. Otherwise iswo 1
                            // goes to the refuelling notice, and after that isFreeConfirm decides:
                            // 0 goes to the consume screen, 1 to the notice. Example: status 13,
                            // iswo 0, isFreeConfirm 1 goes to the notice screen. NEW_TASK with
                            // CLEAR_TOP clears the screens above an existing copy.
                            if (orderstatus == 4 || orderstatus == 10) {

                                Intent intent = new Intent(NewOilStationActivity.this, ConsumeInformActivity.class);
                                intent.putExtra("saleno", saleno);
                                intent.putExtra("iswo", iswo);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else if (iswo == 1) {
                                Intent intent = new Intent(NewOilStationActivity.this, NoticeofRefuelingActivity.class);
                                intent.putExtra("saleno", saleno);
                                intent.putExtra("iswo", iswo);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else if (EW_Constant.isFreeConfirm == 0) {
                                Intent intent = new Intent(NewOilStationActivity.this, ConsumeInformActivity.class);
                                intent.putExtra("saleno", saleno);
                                intent.putExtra("iswo", iswo);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else if (EW_Constant.isFreeConfirm == 1) {
                                Intent intent = new Intent(NewOilStationActivity.this, NoticeofRefuelingActivity.class);
                                intent.putExtra("saleno", saleno);
                                intent.putExtra("iswo", iswo);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            SharedPreferences.Editor edit = pre.edit();
                            edit.putString("saleno", saleno);
                            edit.commit();
                            finish();
                        }
                    } else {
                        // retCode other than 1 stops polling. The dialog appears only when not
                        // suppressed by a cancel, preferring msg, then errormsg, then a default
                        // text.
                        mHandler.removeCallbacks(heartBeatRunnable);
                        if (isShowDialog) {
                            if (!TextUtils.isEmpty(memberInboxInfo.getMsg())) {
                                showNoAddOilServiceDialog(memberInboxInfo.getMsg());
                            } else if (!TextUtils.isEmpty(memberInboxInfo.getErrormsg())) {
                                showNoAddOilServiceDialog(memberInboxInfo.getErrormsg());
                            } else {
                                showNoAddOilServiceDialog("暂未找到加油员为您服务，请重新尝试");
                            }
                        }
                    }
                } else {
                    // A response that does not parse stops polling and reports a server error.
                    mHandler.removeCallbacks(heartBeatRunnable);
                    showNoAddOilServiceDialog("服务器返回异常");
                }
            }
        });
    }


    /**
     * Stores the pushed sale number before requesting the order, so the confirm-payment button
     * sends this number.
     */
    private void finishAdding(String saleno) {
        this.saleno = saleno;
        if (EW_Constant.isFreeConfirm == 0) {
            mPresenter.getAddoilOrder(saleno, addOilPullinInfo.getTenantid(), 0);
        } else if (EW_Constant.isFreeConfirm == 1) {
            mPresenter.getAddoilOrder(saleno, addOilPullinInfo.getTenantid(), 1);
        }

    }

    /**
     * Sends the station code, tenant id and the current local time as "yyyy-MM-dd HH:mm:ss" to get
     * the pickup status, with the loader shown until the response arrives.
     */
    public void getStnStatus3(String stnCode, String tenantId) {
        showLoaddingDialog();
        JSONObject params = new JSONObject();
        params.put("stnCode", stnCode);
        params.put("tenantId", tenantId);
        String dateTime = TimeUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        params.put("dateTime", dateTime);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.getStnStatus, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(NewOilStationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                //状态码 200为成功
                //加油提货状态: 0-暂停服务 1-正常提货
                //店内业务状态: 0-暂停服务 1-正常提货
                LogUtil.getInstance().e("StnStatus3-response:" + response);
                dismissLoaddingDialog();
                StnStatusBean result2 = JSON.parseObject(response, StnStatusBean.class);
                if (result2 != null && result2.getCode() == 200) {
                    stnStatusItemBean = result2.getData();
                    if (stnStatusItemBean != null) {

                        // Both statuses 0 hide the cart bar, remove the content margins and do not
                        // start the coupon chain. Both 1 choose delivery to the car.
                        if (stnStatusItemBean.getDtstatus() == 0 && stnStatusItemBean.getDcstatus() == 0) {
                            car_mainfl.setVisibility(View.GONE);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ly_fu_view.getLayoutParams();
                            layoutParams.setMargins(0, 0, 0, 0);
                            ly_fu_view.setLayoutParams(layoutParams);
                        } else if (stnStatusItemBean.getDtstatus() == 1 && stnStatusItemBean.getDcstatus() == 1) {
                            car_mainfl.setVisibility(View.VISIBLE);
                            oneKey = 1;
                            EWSharedPreferencesUtil.putData("oilOneKey", oneKey);
                            car_limit.setText("配送到车");
                            mPresenter.getUserIdInfo(EW_Constant.getMobilePhone(), addOilPullinInfo.getStncode());
                        } else {
                            car_mainfl.setVisibility(View.VISIBLE);
                            // Mixed statuses: a positive dcstatus sets mode 1, then a positive
                            // dtstatus overrides it with mode 2. Example: dc 1, dt 0 gives mode 1;
                            // dc 2, dt 1 ends in mode 2. The user id request then starts the
                            // coupon chain.
                            if (stnStatusItemBean.getDcstatus() > 0) {
                                oneKey = 1;
                                EWSharedPreferencesUtil.putData("oilOneKey", oneKey);
                                car_limit.setText("配送到车");
                            }

                            if (stnStatusItemBean.getDtstatus() > 0) {
                                oneKey = 2;
                                EWSharedPreferencesUtil.putData("oilOneKey", oneKey);
                                car_limit.setText("进店提货");
                            }
                            mPresenter.getUserIdInfo(EW_Constant.getMobilePhone(), addOilPullinInfo.getStncode());
                        }
                    }
                }
            }
        });
    }

    /**
     * Hands the given cart, the current mode and the visit info to the order form. The cart is
     * wrapped in MapSerializable to fit in the intent.
     */
    private void navigateToFillOrder(Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList) {
        MapSerializable mapSerializable = new MapSerializable();
        mapSerializable.setMapCarList(mapCarList);
        Intent intent = new Intent(NewOilStationActivity.this, DaoCheShopFillOrderActivity.class);
        intent.putExtra("map", mapSerializable);
        intent.putExtra("oneKey", oneKey);
        intent.putExtra("addOilPullinInfo", addOilPullinInfo);
        startActivity(intent);
    }

    private void jumpWebViewActivitiy() {
        String yijieUrl = EW_Constant.BUSINESS_URL;
        String tenantId = addOilPullinInfo.getTenantid();
        String carNum = addOilPullinInfo.getCarNum();

        // Builds the quote URL by joining the tenant id, car number, user name, phone, user id, a
        // fixed certificate type of 1 and the certificate number, then opens it in the web view
        // screen.
        String url = yijieUrl + "/appInterface/toInsuranceOfferJsp.action?tenantId=" + tenantId +
                "&carNum=" + carNum +
                "&userName=" + EW_Constant.getUserName() +
                "&mobilePhone=" + EW_Constant.getMobilePhone() +
                "&userId=" + EW_Constant.getUnionid() +
                "&certType=1" +
                "&certNum=" + EW_Constant.getCertNo();

        Intent intent = new Intent(NewOilStationActivity.this, LastTimeYhtotalWebViewActivity.class);
        intent.putExtra("name", "保险报价");
        intent.putExtra("url", url);
        NewOilStationActivity.this.startActivity(intent);

    }

    /**
     * Loads the shop copy. A title, if present, goes to the centre title view. The url of a
     * titleArr entry with type "2" is kept for the copy link, and a later match overwrites an
     * earlier one.
     */
    public void getDaoDianWenAnInfo() {
        DaocheOkhttpManager.getInstance().getNet(EW_Constant.getGlobalJson, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(NewOilStationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                Log.e("response", response);
                NewDaoZITiBean data = JSON.parseObject(response, NewDaoZITiBean.class);
                if (data != null) {

                    if (data.getTitle() != null) {
                        title_bar_text.setText(data.getTitle());
                    }

                    if (data.getTitleArr() != null) {
                        if (data.getTitleArr().size() > 0) {
                            for (int i = 0; i < data.getTitleArr().size(); i++) {
                                if (data.getTitleArr().get(i).getType().equals("2")) {
                                    tvDaoDianWebUrl = data.getTitleArr().get(i).getUrl();
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
