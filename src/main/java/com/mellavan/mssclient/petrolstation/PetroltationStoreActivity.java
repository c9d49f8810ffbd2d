/*
 * Runs the station shop screen. The station comes from intent extras, either a parcelled
 * AddOilPullinInfo or a NearbyStationInfo JSON string, and the screen then asks the presenter and
 * direct HTTP calls for station status, user, banner and order data, which arrive through the
 * OilStationStoreContract.View callbacks. Station status decides the fulfilment mode held in
 * oneKey: 1 is checked against dcstatus and 2 against dtstatus. The mode is saved as "oilOneKey"
 * and passed to the search, product-detail and fill-order screens. The cart lives in mapCarList,
 * is changed by EventStationBean events on EventBus and drives the bottom bar. Checkout runs
 * station status, then a stock check, then the fill-order screen, while coupons chain user id,
 * member parameters, coupon query and coupon claim.
 */
package com.mellavan.mssclient.petrolstation;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.BasePopupView;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.bean.CsrInfo;
import com.mellavan.mssclient.bean.MemberInboxInfo;
import com.mellavan.mssclient.bean.NearbyStationInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.newoilstation.adapter.CarAdapter;
import com.mellavan.mssclient.newoilstation.adapter.DaoStationShopInfoAdapter;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.newoilstation.bean.BannerInfos;
import com.mellavan.mssclient.newoilstation.bean.DaoDianRedBean;
import com.mellavan.mssclient.newoilstation.bean.DaoDianRedBean2;
import com.mellavan.mssclient.newoilstation.bean.GoodsNewCategoryInfo;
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
import com.mellavan.mssclient.newoilstation.util.signature.MD5Utils;
import com.mellavan.mssclient.newoilstation.view.taglayout.BaseAdapter;
import com.mellavan.mssclient.newoilstation.view.taglayout.TagLayout;
import com.mellavan.mssclient.shopraise.DaoAppBarStateChangeListener;
import com.mellavan.mssclient.utils.AppUtils;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.GlideImageLoader;
import com.mellavan.mssclient.utils.HiddenUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.view.banner.Banner;
import com.mellavan.mssclient.view.banner.listener.OnBannerListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PetroltationStoreActivity extends MvpActivity<OilStationStorePresenter> implements OilStationStoreContract.View {
    /**
     * Delay between runs of heartBeatRunnable and before its first run: 4 * 1000 = 4000 ms.
     */
    private static final long HEART_BEAT_RATE = 4 * 1000;//心跳间隔4秒
    private SmartRefreshLayout refreshLayout;
    private TextView mTvRefuelStationName, mTvRefurlStationDistance;
    private TextView mTvRefufelStationAddress;

    private AddOilPullinInfo addOilPullinInfo;
    private NearbyStationInfo mNearbyStationInfo;
    private TagLayout mTaglayout;
    private FragmentManager mFragmentManager;
    private FragmentOneKeyToCar mFragmentOneKeyToCar;
    private RelativeLayout car_rl;
    private FragmentEasyShop mFragmentEasyShop;

    private RadioGroup mRadioWaitShopTab;
    private RadioButton mRadioOneToCar, mRadioEasyShop;
    private RelativeLayout mRlShoppingCar;
    LinearLayout ly_fu_view;
    public static final String PROVINCE_CODE_FLAG = "provinceCodeFlag";
    private String mProvinceCode;
    //banner
    private Banner mybanner;
    private LinearLayout amount_container;
    private TextView car_nonselect, tv_amount, car_limit;
    TextView title_bar_text;
    private UserIdInfo mUserIdInfo;
    private MemParamBean mMemParamBean;
    RelativeLayout car_mainfl;
    AppBarLayout app_bar;
    private ImageView iv_shop_car;
    /**
     * Intent extra key whose value is a NearbyStationInfo serialized as JSON; initPresenter parses
     * it with Gson and initData falls back to it when no AddOilPullinInfo extra is given.
     */
    public static final String HOME_OIL_STATION_INFO_FLAG = "homeOilStationInfoFlag";
    /**
     * Static handle to the live screen, set in initView; onDestroy clears it only if it still
     * points at this object, so destroying an older instance never clears a newer one.
     */
    public static PetroltationStoreActivity mInstance;
    public static CarAdapter carAdapter;
    /**
     * Cart keyed by skuCode concatenated with packageMdu, so sku "A1" with packageMdu "6" is
     * stored under "A16" and a null packageMdu gives "A1null"; the same SKU in different packages
     * therefore occupies separate entries. It starts as a LinkedHashMap, which keeps insertion
     * order for the totals loop and the cart popup, but type 1 events replace it with whatever map
     * they carry.
     */
    private Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList = new LinkedHashMap<String, NewGoodList2.NewGoodData.NewGoodItems>();
    private TextView car_shop_badge;
    private static final String TAG = "PetroltationStoreActivi";
    private String status = "0";
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity; only heartBeatRunnable is scheduled on it.
     */
    Handler mHandler = new Handler();
    /**
     * True only between a status "1" update and the next status update from getAddOilStation.
     */
    private boolean isAddOiling = false;
    /**
     * Set false once access is confirmed or a wait is cancelled, and back to true when cancelWait
     * reports the cancel was not done.
     */
    private boolean isShowDialog = true;
    private MemberInboxInfo memberInboxInfo = new MemberInboxInfo();
    private View view_title_bottom;
    /**
     * Sale number from the most recent status "3" update; initAddOil compares it with the one
     * stored under "saleno" in the "configs" preferences.
     */
    String saleno;
    /**
     * Most recent ShopCarBean received over EventBus in onMessageEvent.
     */
    ShopCarBean shopCarBean;
    /**
     * Each run only re-posts itself after HEART_BEAT_RATE, so once started it recurs every 4000 ms
     * until removeCallbacks is called in getAddOilStation or onDestroy.
     */
    Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };
    /**
     * Fulfilment mode. 1 is the mode tested against dcstatus and labelled delivery to car, and 2
     * is tested against dtstatus and labelled in-store pickup. It is read from the intent in
     * initData, where it defaults to 2. Station status results, the not-served dialogs and
     * mode-switch events can all overwrite it.
     */
    private int oneKey = 1;
    LinearLayout ly_dao_che_view_group;
    /**
     * Set by the bottom order button before station status is requested, so that setStnStatus
     * knows the reply should open the fill-order screen; it is cleared as soon as it is acted on.
     */
    private boolean isSubmitOrder;
    /**
     * Set by a mode-switch event so that setStnStatus applies the requested mode once the status
     * reply confirms that mode is served; it is cleared when consumed.
     */
    private boolean isClickShopType;
    /**
     * Button descriptors delivered with mode-switch events. setStnStatus scans their button values
     * ("button1" or "button2") to decide whether to relabel the order button.
     */
    private List<StationWenAnBean.StationWenAnItemBean> stationWenAnItemBeanList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_petrol_station_store_layout;
    }

    @Override
    public void initView() {
        mInstance = this;
        HiddenUtil.wrap(this);
        EventBus.getDefault().register(this);
        setTitleName("一键加油");
        findView();
        initRefresh();
        initRecyclerView();
    }

    /**
     * Both pull-to-refresh and load-more are disabled, so the empty refresh listener cannot be
     * started by pulling; findView has already given the layout its classic header.
     */
    private void initRefresh() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * Binds every view field and click handler. Any callback that touches these fields depends on
     * this having run, because they stay null until here. tv_titlebar_center is looked up twice
     * and then hidden, and tv_titlebar_center_2 is shown in its place as the tap target that opens
     * search.
     */
    void findView() {
        title_bar_text = findViewById(R.id.tv_titlebar_center);
        title_bar_text.getPaint().setFakeBoldText(true);
        refreshLayout = findViewById(R.id.refund_refresh);
        refreshLayout.setRefreshHeader(new ClassicsHeader(PetroltationStoreActivity.this));

        findViewById(R.id.view_top).setVisibility(View.GONE);
        mRlShoppingCar = (RelativeLayout) findViewById(R.id.rl_shoppingCar);
        mTvRefuelStationName = (TextView) findViewById(R.id.tv_refuelStationName);
        mTvRefufelStationAddress = (TextView) findViewById(R.id.tv_refufelStationAddress);
        mTvRefurlStationDistance = (TextView) findViewById(R.id.tv_refuelStationDistance);
        mTaglayout = (TagLayout) findViewById(R.id.taglayout);
        rl_order_new_info = (RelativeLayout) findViewById(R.id.rl_order_new_info);

        car_nonselect = (TextView) findViewById(R.id.car_nonselect);
        amount_container = (LinearLayout) findViewById(R.id.amount_container);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        car_limit = (TextView) findViewById(R.id.car_limit);
        iv_shop_car = (ImageView) findViewById(R.id.iv_shop_car);
        car_shop_badge = (TextView) findViewById(R.id.car_shop_badge);
        car_mainfl = (RelativeLayout) findViewById(R.id.car_mainfl);
        ly_fu_view = (LinearLayout) findViewById(R.id.ly_fu_view);
        car_rl = (RelativeLayout) findViewById(R.id.car_rl);
        title_bar_text = (TextView) findViewById(R.id.tv_titlebar_center);
        view_title_bottom = findViewById(R.id.view_title_bottom);
        app_bar = (AppBarLayout) findViewById(R.id.appbarlayout);
        ly_dao_che_view_group = (LinearLayout) findViewById(R.id.ly_dao_che_view_group);

        mRadioWaitShopTab = (RadioGroup) findViewById(R.id.radio_waitShopTab);
        mRadioOneToCar = (RadioButton) findViewById(R.id.radio_oneToCar);
        mRadioEasyShop = (RadioButton) findViewById(R.id.radio_easyShop);

        mybanner = (Banner) findViewById(R.id.mybanner);
        // The back area, the cart row and the cart icon all get the activity as listener; their
        // ids are matched in onClickEvent.
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);

        car_rl.setOnClickListener(this);
        iv_shop_car.setOnClickListener(this);
        title_bar_text.setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.tv_titlebar_center_2);
        tv.setVisibility(View.VISIBLE);

        // The cart is wrapped in MapSerializable so it can travel in the intent, and the current
        // mode and station go with it, so the search screen works on the same cart and mode.
        tv.setOnClickListener(v -> {
            // Guards against a fast double tap opening search twice.
            if (NoDoubleClickUtils.avoidRepeatClick(v)) {

                MapSerializable mapSerializable = new MapSerializable();
                mapSerializable.setMapCarList(mapCarList);

                Intent intent = new Intent(PetroltationStoreActivity.this, DaoSearchActivity.class);
                intent.putExtra("oneKey", oneKey);
                intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                intent.putExtra("map", mapSerializable);
                startActivity(intent);
            }
        });
        // The tap does not open the order directly. It marks isSubmitOrder and asks the presenter
        // for station status, and setStnStatus opens the fill-order screen only if the current
        // mode is still served. addOilPullinInfo must be set by the time this button is visible.
        car_limit.setOnClickListener(v -> {
            if (NoDoubleClickUtils.avoidRepeatClick(v)) {
                isSubmitOrder = true;
                mPresenter.getStnStatus(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid());
            }

        });

        app_bar.addOnOffsetChangedListener(new DaoAppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {

                    //展开状态

                } else if (state == State.COLLAPSED) {

                    //折叠状态

                } else {

                    //中间状态

                }
            }
        });

    }


    /**
     * Adds both fragments to container_shop in one transaction and hides both, then shows the
     * requested one, so replaceFragment only has to toggle visibility afterwards. Only the one-key
     * fragment receives the station through getBundle. It is called from
     * setSupportSendToCarByPhone, and replaceFragment depends on mFragmentManager and both
     * fragment fields having been set here.
     */
    private void initFragment(boolean isShowOneKeyFragment) {
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        mFragmentOneKeyToCar = new FragmentOneKeyToCar();
        mFragmentOneKeyToCar.setArguments(getBundle());

        mFragmentEasyShop = new FragmentEasyShop();

        // Adding and hiding both fragments up front means each keeps its state while the other tab
        // is shown.
        ft.add(R.id.container_shop, mFragmentOneKeyToCar).hide(mFragmentOneKeyToCar).add(R.id.container_shop, mFragmentEasyShop).hide(mFragmentEasyShop);

        if (isShowOneKeyFragment) {
            ft.show(mFragmentOneKeyToCar);
        } else {
            ft.show(mFragmentEasyShop);
        }

        ft.commit();
    }

    /**
     * Passes the station under the key "mAddOilPullinInfoFlag"; when addOilPullinInfo is null, the
     * fragment receives a null parcelable under that key.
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

    @Override
    public void initData() {

        // Defaults to 2 when the extra is absent; getStnStatus3 overwrites it once the station
        // status arrives.
        oneKey = getIntent().getIntExtra("oneKey", 2);

        addOilPullinInfo = getIntent().getParcelableExtra("addOilPullinInfo");

        if (addOilPullinInfo == null) {
            if (mNearbyStationInfo != null) {
                // Only the station code, short name, tenant id and address are copied here;
                // optiontype is not set on this object.
                addOilPullinInfo = new AddOilPullinInfo();
                addOilPullinInfo.setStncode(mNearbyStationInfo.getStncode());
                addOilPullinInfo.setShortName(mNearbyStationInfo.getShortname());
                addOilPullinInfo.setTenantid(mNearbyStationInfo.getTenantid());
                addOilPullinInfo.setStationAddress(mNearbyStationInfo.getAddress());
                setRefuelStationInfo();
            }
        }

        // 得到上一次最新的登录人信息
        mPresenter.getUserInfo(EW_Constant.MCH_CODE, EW_Constant.getSysUserCode());

        // The reply arrives in setSupportSendToCarByPhone, which builds the fragments, so no shop
        // fragment exists until then.
        mPresenter.isSupportSendToCarByPhone("is_onekey_car", addOilPullinInfo.getTenantid());
        if (addOilPullinInfo != null) {
            // Drives cart bar visibility, the initial mode and the user-id lookup that starts the
            // coupon chain.
            getStnStatus3(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid());
            if (!TextUtils.isEmpty(addOilPullinInfo.getOptiontype())) {

                getDaoDianWenAnInfo();

                iv_titlebar_right.setVisibility(View.GONE);
                view_title_bottom.setVisibility(View.GONE);

            } else {
                view_title_bottom.setVisibility(View.VISIBLE);
                title_bar_text.setText("一键加油");

                //启动心跳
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

        mRadioWaitShopTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
                    //选中轻松购tab时，隐藏购物车
                    mRlShoppingCar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hides both fragments and then shows the target in a single commit; because the operations
     * run in order, the later show undoes the hide of the target, so whichever fragment is passed
     * ends up visible.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.hide(mFragmentOneKeyToCar);
        ft.hide(mFragmentEasyShop);
        ft.show(fragment).commit();
    }

    /**
     * Reads mNearbyStationInfo directly, so callers must make sure it is non-null; initData calls
     * it only inside that check.
     */
    private void setRefuelStationInfo() {
        mTvRefuelStationName.setText(mNearbyStationInfo.getShortname());
        mTvRefufelStationAddress.setText(mNearbyStationInfo.getAddress());
        mTvRefurlStationDistance.setText(mNearbyStationInfo.getDistance());
        String servicesItem = mNearbyStationInfo.getServicesItem();

        LogUtil.getInstance().e("servicesItem---:" + servicesItem);

        setTagLayout(servicesItem);
    }

    /**
     * Splits the comma-separated services string into one tag view each, so "wash,air" gives two
     * tags, and String.split drops trailing empty pieces, so "wash,air," also gives two. A null or
     * empty string leaves the tag layout's previous adapter in place.
     */
    private void setTagLayout(String servicesItem) {
        if (!TextUtils.isEmpty(servicesItem)) {
            //按逗号分割出服务项
            final String[] itemsList = servicesItem.split(",");
            mTaglayout.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return itemsList.length;
                }

                @Override
                public View getView(int position, ViewGroup parent) {
                    View itemView = LayoutInflater.from(PetroltationStoreActivity.this).inflate(R.layout.recycle_adapter_item_tag_layout, parent, false);
                    TextView tvTagLayout = (TextView) itemView.findViewById(R.id.tv_tagLayoutCcontent);
                    tvTagLayout.setText(itemsList[position]);
                    return itemView;
                }
            });
        }

    }

    /**
     * 查询会员参数，成功后查询优惠券
     */
    private void getMemParam() {
        // Requests the member parameters for the SDK tenant. On success, the parsed bean supplies
        // the buCode and secretKey that getShopRed2 and getShopRed3 sign with, and the coupon
        // query runs for the current user.
        DaocheOkhttpManager.Param param = new DaocheOkhttpManager.Param("tenantId", EW_Constant.getSdkTenantId());
        List<DaocheOkhttpManager.Param> params = new ArrayList<>();
        params.add(param);
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.GET_MEM_PARAM, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                mMemParamBean = JsonUtil.parseJsonToBean(response, MemParamBean.class);
                // setUserIdInfo calls getMemParam only after parsing a non-null mUserIdInfo, which
                // is why the user id is read without a check here.
                getShopRed2(mUserIdInfo.getUserid());
            }

            // A failure ends the coupon chain with no message and no retry.
            @Override
            public void onFailed(Request request, IOException e) {

            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.layout_titlebar_left) {
            this.finish();
        } else if (v.getId() == R.id.car_rl || v.getId() == R.id.iv_shop_car) {
            if (mapCarList == null || mapCarList.size() <= 0)
                return;
            basePopupView = OilStationUtil.showPopDialog(this, car_mainfl, mapCarList, null, oneKey);
        }
    }

    BasePopupView basePopupView;

    @Override
    public void initPresenter() {
        super.initPresenter();
        mPresenter = new OilStationStorePresenter(this);
        String stationInfo = getIntent().getStringExtra(HOME_OIL_STATION_INFO_FLAG);
        Gson gson = new Gson();
        mNearbyStationInfo = gson.fromJson(stationInfo, NearbyStationInfo.class);
        if (mNearbyStationInfo != null) {
            // The banner request is keyed by the station's getPrv value, and its reply goes to
            // setBannerResult.
            mPresenter.getBanner("02", mNearbyStationInfo.getPrv());
        }
    }

    /**
     * Refreshes the bottom bar from the cart. The badge sums shopNum and shows "99+" above 99. The
     * total adds currPrice × shopNum × packageMdu when packageMdu is set: item A at 3.5 with
     * shopNum 2 and packageMdu "6" gives 3.5 × 12 = 42, and item B at 10 with shopNum 1 and no
     * packageMdu adds 10, for 52 with badge 3. A null or empty cart shows the empty icon, hides
     * totals and dismisses any open cart popup.
     */
    private void setBottomCarUI(Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList) {
        if (mapCarList != null && mapCarList.size() > 0) {
            int shopCount = 0;
            double shop_sum = 0;
            iv_shop_car.setImageResource(R.mipmap.ew_shop_car);
            car_nonselect.setVisibility(View.GONE);
            amount_container.setVisibility(View.VISIBLE);
            tv_amount.setVisibility(View.VISIBLE);
            car_limit.setVisibility(View.VISIBLE);
            car_shop_badge.setVisibility(View.VISIBLE);
            for (String key : mapCarList.keySet()) {
                shopCount += mapCarList.get(key).getShopNum();
                NewGoodList2.NewGoodData.NewGoodItems goodItem = mapCarList.get(key);
                if (goodItem.getPackageMdu() != null && !goodItem.getPackageMdu().equals("")) {
                    int packageMdu = Integer.valueOf(goodItem.getPackageMdu());
                    shop_sum += goodItem.getCurrPrice() * (goodItem.getShopNum() * packageMdu);
                } else {
                    shop_sum += goodItem.getCurrPrice() * (goodItem.getShopNum());
                }
            }

            if (shopCount > 99) {
                car_shop_badge.setText("99+");
            } else {
                car_shop_badge.setText(shopCount + "");
            }
            EmptyUtils.setPriceStyle(tv_amount, EmptyUtils.dealData(shop_sum), 12, 17);
        } else {
            if (basePopupView != null)
                basePopupView.dismiss();
            iv_shop_car.setImageResource(R.mipmap.ew_shop_car_empty);
            car_nonselect.setVisibility(View.VISIBLE);
            amount_container.setVisibility(View.GONE);
            tv_amount.setVisibility(View.GONE);
            car_limit.setVisibility(View.GONE);
            car_shop_badge.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSupportSendToCarByPhone(SendToCardResult result) {
        if (null != result) {
            if (result.getRetCode() == 1 && "1".equals(result.getData())) {
                initFragment(true);
                mRadioWaitShopTab.setVisibility(View.VISIBLE);
            } else {
                mRadioWaitShopTab.setVisibility(View.GONE);
                initFragment(false);
            }
        }
    }

    @Override
    public void checkUserAccessInfo(boolean result) {
        if (result) {
            showLoaddingDialog();
            isShowDialog = false;
        } else {
            dismissLoaddingDialog();
            Toast.makeText(PetroltationStoreActivity.this, "订单不存在", Toast.LENGTH_SHORT).show();
            finish();//关闭当前界面
        }
    }

    @Override
    public void cancelWait(boolean isCancel, String message) {
        dismissLoaddingDialog();
        Toast.makeText(PetroltationStoreActivity.this, message, Toast.LENGTH_SHORT).show();
        if (isCancel) {
            isShowDialog = false;
            finish();//关闭当前界面
        } else {
            isShowDialog = true;
        }
    }

    @Override
    public void getAddOilStation(String status, MemberInboxInfoNew memberInboxInfoNew) {
        LogUtil.getInstance().d("status = " + status);
        if ("0".equals(status)) {
            initAddOil(status, memberInboxInfoNew);
            isAddOiling = false;
        } else if ("1".equals(status)) {
            //加油中
            mHandler.removeCallbacks(heartBeatRunnable);
            initAddOil(status, memberInboxInfoNew);
            isAddOiling = true;
            Toast.makeText(PetroltationStoreActivity.this, "加油员正在为您加油，请稍后...", Toast.LENGTH_SHORT).show();
        } else if ("2".equals(status)) {
            mHandler.removeCallbacks(heartBeatRunnable);
            isAddOiling = false;

        } else if ("3".equals(status)) {
            //加油成功
            mHandler.removeCallbacks(heartBeatRunnable);
            initAddOil(status, memberInboxInfoNew);
            isAddOiling = false;

        } else {
            isAddOiling = false;
            mHandler.removeCallbacks(heartBeatRunnable);
        }
    }

    @Override
    public void confrimOrderInfo(boolean isFalge, String message) {
    }

    @Override
    public void setBannerResult(List<BannerInfos.BannerData> list) {
        if (list != null && list.size() > 0) {
            //设置banner样式
            mybanner.setImages(list)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                        }
                    })
                    //设置图片加载器
                    .setImageLoader(new GlideImageLoader())
                    .setIndicatorGravity(7)
                    //设置指示器样式
                    .setBannerStyle(1)
                    //banner设置方法全部调用完毕时最后调用
                    .start();
        }
    }


    @Override
    public void showError(String errorMsg) {

    }

    /**
     * 用户信息
     *
     * @param info
     */
    @Override
    public void setUserInfo(RequestResultInfo info) {
        try {
            if (info != null) {
                if (null != info.getData() && !info.getData().equals("")) {
                    // The payload is decrypted with the sysKey carried in the same response, and
                    // "resultList" inside it is itself a JSON string holding a CsrInfo array.
                    String s = DecryptEncryptUtil.decrypt(info.getSysKey(), info.getData());
                    JSONObject jsonObject = JSON.parseObject(s);
                    List<CsrInfo> parseJsonToList = JsonUtil.parseJsonToList((String) jsonObject.get("resultList"), new TypeToken<List<CsrInfo>>() {
                    }.getType());
                    // Preferences are written only when exactly one record comes back; the loop
                    // breaks on its first pass, so it writes record 0 once.
                    if (parseJsonToList != null && parseJsonToList.size() > 1) {
                        //多条客户信息时不保存
                    } else if (parseJsonToList != null && parseJsonToList.size() > 0)
                        for (int i = 0; i < parseJsonToList.size(); i++) {
                            EWSharedPreferencesUtil.putData("username", parseJsonToList.get(0).getName());
                            EWSharedPreferencesUtil.putData("certno", parseJsonToList.get(0).getCertNo());
                            break;
                        }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Last status stored by getStnStatus3. setStnStatus and getRedBaoStnStatus each use their own
     * parameter or local of the same name, which shadows this field.
     */
    StnStatusBean.StnStatusItemBean stnStatusItemBean;

    @Override
    public void setStnStatus(StnStatusBean.StnStatusItemBean stnStatusItemBean) {
        if (stnStatusItemBean != null) {

            if (oneKey == 1) {//配送到车
                if (stnStatusItemBean.getDcstatus() == 0) {
                    OilStationUtil.ShowDialogNotServer(PetroltationStoreActivity.this, stnStatusItemBean.getDcmsg(), new OilStationUtil.DialogDismissListener() {
                        @Override
                        public void dismiss() {
                            // After the not-served dialog closes the mode is forced to the other
                            // option, so the next checkout attempt uses in-store pickup.
                            oneKey = 2;
                            EWSharedPreferencesUtil.putData("oilOneKey", oneKey);
                            car_limit.setText("进店提货");

                            //刷新购物车
                            sendEventPost();
                        }
                    });
                } else {
                    // Both flags are checked independently, so a reply could act on each if both
                    // were set.
                    if (isSubmitOrder) {
                        isSubmitOrder = false;
                        navigateToFillOrder(mapCarList);//跳转到填写页
                    }
                    if (isClickShopType) {
                        isClickShopType = false;
                        // The label changes only if some entry's button equals "button2";
                        // otherwise the button keeps its current text.
                        if (stationWenAnItemBeanList != null && stationWenAnItemBeanList.size() > 0) {
                            for (int i = 0; i < stationWenAnItemBeanList.size(); i++) {
                                if (stationWenAnItemBeanList.get(i).getButton().equals("button2")) {
                                    car_limit.setText("配送到车");
                                }
                            }
                        }
                        setBottomCarUI(mapCarList);//刷新购物车
                        if (addOilPullinInfo != null) {
                            // oneKey already equals 1 in this branch. It is saved before the 409
                            // event is posted, so listeners that read "oilOneKey" see the new
                            // mode.
                            oneKey = 1;
                            EWSharedPreferencesUtil.putData("oilOneKey", oneKey);
                            sendEventPostWithData();
                        }
                    }
                }

            } else if (oneKey == 2) {//进店提货
                // Mirror of the branch above with dtstatus, "button1" and mode 2.
                if (stnStatusItemBean.getDtstatus() == 0) {
                    OilStationUtil.ShowDialogNotServer(PetroltationStoreActivity.this, stnStatusItemBean.getDtmsg(), new OilStationUtil.DialogDismissListener() {
                        @Override
                        public void dismiss() {
                            oneKey = 1;
                            EWSharedPreferencesUtil.putData("oilOneKey", oneKey);
                            car_limit.setText("配送到车");

                            //刷新购物车
                            sendEventPost();
                        }
                    });
                } else {
                    //跳转订单填写页面
                    if (isSubmitOrder) {
                        isSubmitOrder = false;
                        navigateToFillOrder(mapCarList);//跳转到填写页
                    }
                    if (isClickShopType) {
                        isClickShopType = false;
                        if (stationWenAnItemBeanList != null && stationWenAnItemBeanList.size() > 0) {
                            for (int i = 0; i < stationWenAnItemBeanList.size(); i++) {
                                if (stationWenAnItemBeanList.get(i).getButton().equals("button1")) {
                                    car_limit.setText("进店提货");
                                }
                            }
                        }
                        setBottomCarUI(mapCarList);//刷新购物车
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
     * Order banner row bound in findView; setOrderInfo makes it visible.
     */
    private RelativeLayout rl_order_new_info;


    @Override
    public void setOrderInfo(StationOrderInfo orderInfo) {
        if (orderInfo != null) {
            if (orderInfo.getCode() == 200) {//查询到订单信息了
                if (orderInfo.getData() != null) {
                    rl_order_new_info.setVisibility(View.VISIBLE);
                    rl_order_new_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EW_OrderCommonUtils.startOrderDetails(PetroltationStoreActivity.this, orderInfo.getData().getBillno());
                        }
                    });
                }
            } else {
                //没有找到订单信息，不显示

            }
        }
    }

    @Override
    public void setUserIdInfo(BaseResultInfo baseResultInfo) {
        if (baseResultInfo != null && baseResultInfo.getStatus() == 1) {
            byte[] decode = Base64.decode(TranspositionEncryptDecrypt.transpositionDecrypt(baseResultInfo.getData()).getBytes(), Base64.DEFAULT);
            LogUtil.getInstance().e("UserIdInfo-result：" + new String(decode));
            Gson gson = new Gson();
            mUserIdInfo = gson.fromJson(new String(decode), UserIdInfo.class);
            if (mUserIdInfo != null) {
                //查询会员参数，再查询优惠券
                getMemParam();
            }
        }
    }


    /**
     * 刷新购物车
     */
    private void sendEventPostWithData() {
        EventStationBean eventStationBean = new EventStationBean();
        eventStationBean.setType(409);
        eventStationBean.setOnekey(oneKey);
        eventStationBean.setAddOilPullinInfo(addOilPullinInfo);
        EventBus.getDefault().post(eventStationBean);
    }

    /**
     * Type 1 carries the cart itself. This activity is also subscribed to EventStationBean, so it
     * receives its own post in updateCarInfo and redraws the bar.
     */
    private void sendEventPost() {
        EventStationBean eventStationBean = new EventStationBean();
        eventStationBean.setType(1);
        eventStationBean.setGoodsCarList(mapCarList);
        EventBus.getDefault().post(eventStationBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(heartBeatRunnable);

        EventBus.getDefault().unregister(this);
        if (mInstance == this) {
            mInstance = null;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCarInfo(EventStationBean eventStationBean) {
        if (eventStationBean.getType() == 1) {//更新购物车
            // The event's map becomes the cart; a null map makes setBottomCarUI show the empty
            // bar.
            mapCarList = eventStationBean.getGoodsCarList();
            setBottomCarUI(mapCarList);
        } else if (eventStationBean.getType() == 3) {//跳转订单填写页
            if (eventStationBean.getGoodsCarList() != null && eventStationBean.getGoodsCarList().size() > 0) {
                // Turns the cart into an array of single-entry SKU-to-quantity objects for the
                // stock check.
                JSONArray submitOrderData = getSubmitOrderData(eventStationBean);

                //根据商品启停最新启停状态判断是否可售接口
                getRedBaoStnStatus(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), submitOrderData.toJSONString(), eventStationBean.getGoodsCarList());

            }
        } else if (eventStationBean.getType() == 101) {//跳转到详情页面
            //百货跳转详情
            if (eventStationBean.getNewGoodItems().getLube() == 0) {//百货
                MapSerializable mapSerializable = new MapSerializable();
                mapSerializable.setMapCarList(mapCarList);

                Intent intent = new Intent(this, DaoProductDetailsAactivity.class);
                intent.putExtra("map", mapSerializable);
                intent.putExtra("oneKey", oneKey);
                intent.putExtra("shop_id", eventStationBean.getNewGoodItems().getId());
                intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                startActivity(intent);
            } else {//润滑油
                Intent intent = new Intent(this, NewDaoProductDetailsActivity.class);
                intent.putExtra("oneKey", oneKey);
                intent.putExtra("shop_id", eventStationBean.getNewGoodItems().getId());
                intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                startActivity(intent);
            }
        } else if (eventStationBean.getType() == 89) {//优惠券列表点击立即使用之后
            // Uses type 1; for multi-spec goods, getProductDetails forwards this type to
            // showAddCarDialog.
            getProductDetails(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), eventStationBean.getNewGoodItems().getId(), 1);

        } else if (eventStationBean.getType() == 9) {//添加商品
            NewGoodList2.NewGoodData.NewGoodItems goodItems = eventStationBean.getNewGoodItems();
            if (mapCarList != null && mapCarList.size() > 0) {
                // An existing key only increments shopNum, so adding "A1" with packageMdu "6"
                // twice leaves one "A16" entry with shopNum 2. A new key is stored with shopNum
                // reset to 1, and the empty-cart branch does the same insert.
                if (mapCarList.containsKey(goodItems.getSkuCode() + goodItems.getPackageMdu())) {
                    NewGoodList2.NewGoodData.NewGoodItems newGoodItems = mapCarList.get(goodItems.getSkuCode() + goodItems.getPackageMdu());
                    newGoodItems.setShopNum(newGoodItems.getShopNum() + 1);
                } else {
                    goodItems.setShopNum(1);
                    mapCarList.put(goodItems.getSkuCode() + goodItems.getPackageMdu(), goodItems);
                }
            } else {
                goodItems.setShopNum(1);
                mapCarList.put(goodItems.getSkuCode() + goodItems.getPackageMdu(), goodItems);
            }

            setBottomCarUI(mapCarList);


        } else if (eventStationBean.getType() == FragmentOneKeyToCar.SHOP_STATUES_CODE) {//轻松购跳转

            // The mode comes from the event before the status check; setStnStatus then either
            // confirms it or shows the not-served dialog and flips it.
            isClickShopType = true;
            oneKey = eventStationBean.getOnekey();
            if (eventStationBean.getWenAnList() != null) {
                // The list is cleared before the new items are added, so descriptors from an
                // earlier event never mix with these.
                stationWenAnItemBeanList.clear();
                stationWenAnItemBeanList.addAll(eventStationBean.getWenAnList());
            }
            mPresenter.getStnStatus(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid());
        }
    }

    /**
     * Builds one single-key JSON object per cart entry, mapping skuCode to a unit count.
     * packageMdu multiplies the count when present, so shopNum 2 with packageMdu "6" gives
     * {"A1":12} and shopNum 3 with none gives {"A1":3}. Entries with the same SKU in different
     * packages stay separate objects.
     */
    private JSONArray getSubmitOrderData(EventStationBean eventStationBean) {
        JSONArray jsonArray = new JSONArray();

        for (String key : eventStationBean.getGoodsCarList().keySet()) {
            NewGoodList2.NewGoodData.NewGoodItems newGoodItems = eventStationBean.getGoodsCarList().get(key);

            if (newGoodItems.getPackageMdu() != null && !newGoodItems.getPackageMdu().equals("")) {

                Map<String, Object> datas = new HashMap<String, Object>();
                datas.put(newGoodItems.getSkuCode(), newGoodItems.getShopNum() * Integer.valueOf(newGoodItems.getPackageMdu()));

                JSONObject urlParasObject = new JSONObject(datas);

                jsonArray.add(urlParasObject);
            } else {

                Map<String, Object> datas = new HashMap<String, Object>();
                datas.put(newGoodItems.getSkuCode(), newGoodItems.getShopNum());

                JSONObject urlParasObject = new JSONObject(datas);

                jsonArray.add(urlParasObject);
            }

        }
        return jsonArray;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShopCarBean event) {
        if (event != null) {
            shopCarBean = event;
            setCar();
        }
    }

    /**
     * Sets the title-bar right icon by status: hidden for "0" when a station is known, shown for
     * "1" and "3", and invisible for "2". Status "3" also closes the screen, first saving the sale
     * number under "saleno" in the "configs" preferences unless that same number is already
     * stored.
     */
    private void initAddOil(String status, MemberInboxInfoNew memberInboxInfoNew) {
        /**
         * 订单状态0表示已申请，1表示正在加油, 2: 取消加油（车辆离开）,3：已完成加油,4：加油断开
         * 5 测试理论加油结束 6 油机加油完成，但是金额未推进来 99 加油故障
         */
        if ("0".equals(status)) {
            if (addOilPullinInfo != null) {
                if (memberInboxInfoNew != null) {
                    if (memberInboxInfoNew.getMsg() != null) {
                        if (memberInboxInfoNew.getData().getAuthcode() != null) {
                            String authcodeStr = memberInboxInfoNew.getData().getAuthcode();
                            if (!authcodeStr.equals("")) {
                            }

                        }

                    }

                }
                iv_titlebar_right.setVisibility(View.GONE);

            }
        } else if ("1".equals(status)) {
            iv_titlebar_right.setVisibility(View.VISIBLE);
        } else if ("3".equals(status)) {
            iv_titlebar_right.setVisibility(View.VISIBLE);

            // For status "3", memberInboxInfoNew and its data must be non-null.
            saleno = memberInboxInfoNew.getData().getSaleno();

            SharedPreferences sharedPreferences = getSharedPreferences("configs", MODE_PRIVATE);
            // This local shadows the field: the local is the stored value and this.saleno is the
            // new one.
            String saleno = sharedPreferences.getString("saleno", "");
            if (!TextUtils.isEmpty(saleno)) {
                // The same sale was seen before, so the screen closes without rewriting the
                // preference.
                if (saleno.equals(this.saleno)) {
                    finish();
                    return;
                }
            }


            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("saleno", this.saleno);
            // commit writes synchronously, so the number is stored before finish runs.
            edit.commit();

            finish();//关闭当前界面
        } else if ("2".equals(status)) {
            iv_titlebar_right.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.getOrderInfo(EW_Constant.getUnionid());
    }

    /**
     * 查询站点状态
     *
     * @param stncode
     * @param tenantid
     */
    public void getStnStatus3(String stncode, String tenantid) {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("stnCode", stncode);
        jsonObject.put("tenantId", tenantid);
        // The timestamp is local device time formatted as yyyy-MM-dd HH:mm:ss.
        jsonObject.put("dateTime", TimeUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.getStnStatus, jsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(PetroltationStoreActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String responseJson) {
                LogUtil.getInstance().e("StnStatus3-response:" + responseJson);
                dismissLoaddingDialog();
                StnStatusBean bean = JSON.parseObject(responseJson, StnStatusBean.class);
                if (bean != null && bean.getCode() == 200) {
                    stnStatusItemBean = bean.getData();
                    if (stnStatusItemBean != null) {
                        // With both modes off, the cart bar is hidden, the list margin is zeroed
                        // to reclaim its space and hot goods are loaded; no user lookup runs, so
                        // no coupons are shown.
                        if (stnStatusItemBean.getDtstatus() == 0 && stnStatusItemBean.getDcstatus() == 0) {
                            //两种方式都关闭不可用
                            car_mainfl.setVisibility(View.GONE);
                            LinearLayout.LayoutParams les = (LinearLayout.LayoutParams) ly_fu_view.getLayoutParams();
                            les.setMargins(0, 0, 0, 0);
                            ly_fu_view.setLayoutParams(les);
                            requestNewGoodsInfo();


                        } else if (stnStatusItemBean.getDtstatus() == 1 && stnStatusItemBean.getDcstatus() == 1) {
                            //两种方式都打开可用
                            car_mainfl.setVisibility(View.VISIBLE);
                            oneKey = 1;
                            EWSharedPreferencesUtil.putData("oilOneKey", oneKey);

                            car_limit.setText("配送到车");
                            //通过手机号获取用户信息
                            mPresenter.getUserIdInfo(EW_Constant.getMobilePhone(), addOilPullinInfo.getStncode());

                        } else {
                            // Mixed case. When only one status is positive, just one check below
                            // matches, so dcstatus 0 with dtstatus 2 gives mode 2. When both are
                            // positive but not both 1, such as 2 and 1, the second check wins and
                            // mode 2 is chosen. If neither is positive, for example -1 and 0,
                            // oneKey keeps its previous value.
                            car_mainfl.setVisibility(View.VISIBLE);

                            //判断哪个开哪个关，分别显示(0没支持，1支持)
                            if (stnStatusItemBean.getDcstatus() > 0) {//配送到车(支持)
                                oneKey = 1;
                                EWSharedPreferencesUtil.putData("oilOneKey", oneKey);
                                car_limit.setText("配送到车");

                            }

                            if (stnStatusItemBean.getDtstatus() > 0) {//进店提货(支持)
                                oneKey = 2;
                                EWSharedPreferencesUtil.putData("oilOneKey", oneKey);
                                car_limit.setText("进店提货");
                            }

                            //通过手机号获取用户信息
                            mPresenter.getUserIdInfo(EW_Constant.getMobilePhone(), addOilPullinInfo.getStncode());
                        }
                    }
                }
            }
        });
    }

    /**
     * 跳转到填写页
     *
     * @param mapCarList
     */
    private void navigateToFillOrder(Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList) {
        MapSerializable mapSerializable = new MapSerializable();
        mapSerializable.setMapCarList(mapCarList);

        Intent intent = new Intent(PetroltationStoreActivity.this, DaoCheShopFillOrderActivity.class);
        intent.putExtra("map", mapSerializable);
        intent.putExtra("oneKey", oneKey);
        intent.putExtra("addOilPullinInfo", addOilPullinInfo);
        startActivity(intent);
    }

    // 获取站点到店提货优惠券
    public void getShopRed2(String userid) {
        Map map = new HashMap();
        map.put("userid", userid);
        map.put("stncode", addOilPullinInfo.getStncode());
        String strEncode = Base64.encodeToString(JSON.toJSONString(map).getBytes(), Base64.DEFAULT);
        String strEncodeDecrypt = TranspositionEncryptDecrypt.transpositionEncrypt(strEncode);
        long timeStamp = System.currentTimeMillis();

        Map requestJson = new LinkedHashMap<>();
        if (mMemParamBean != null && mMemParamBean.getData() != null) {
            requestJson.put("buCode", mMemParamBean.getData().getBucode());
            requestJson.put("secretKey", mMemParamBean.getData().getSecuritykey());
        }
        requestJson.put("timeStamp", timeStamp);

        // calcSign sorts the keys itself, so the insertion order of requestJson does not affect
        // the signature.
        String sign = calcSign(requestJson);
        JSONObject jsonObject = new JSONObject();
        if (mMemParamBean != null && mMemParamBean.getData() != null) {
            jsonObject.put("buCode", mMemParamBean.getData().getBucode());
        }
        jsonObject.put("data", TranspositionEncryptDecrypt.replaceBlank(strEncodeDecrypt));
        jsonObject.put("timeStamp", timeStamp);
        jsonObject.put("sign", sign);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.STATION_DAOCHE_RED_BAO2, jsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("StnStatus2-ShopRed2-Petroltation-:" + response);
                DaoDianRedBean bean = JSON.parseObject(response, DaoDianRedBean.class);
                // The response data is decoded the same way as in setUserIdInfo: un-transposed,
                // Base64-decoded, then parsed as a list of coupon groups.
                if (bean != null && bean.getData() != null && !bean.equals("")) {
                    byte[] decode = Base64.decode(TranspositionEncryptDecrypt.transpositionDecrypt(bean.getData()).getBytes(), Base64.DEFAULT);
                    LogUtil.getInstance().e("DaoDianRedBean-decode", new String(decode));
                    List<DaoDianRedBean2.DaoDianRedListBean> daoDianRedBeanList = JSON.parseArray(new String(decode), DaoDianRedBean2.DaoDianRedListBean.class);
                    if (daoDianRedBeanList != null && daoDianRedBeanList.size() > 0) {
                        // With several groups, each gets a fieldType for the combined dialog.
                        // Payment "all" with more than one coupon gives 1, and with one or none
                        // gives 0; payment "one" or "same" gives 2. Other payments, or a null
                        // coupon list, keep the default.
                        if (daoDianRedBeanList.size() > 1) {
                            //多个券
                            for (int i = 0; i < daoDianRedBeanList.size(); i++) {
                                if (daoDianRedBeanList.get(i).getPayment().equals("all")) {// 一张或多张 优惠券
                                    List<DaoDianRedBean2.DaoDianRedBaoBean> daoDianRedBaoBeanList = JSON.parseArray(daoDianRedBeanList.get(i).getCoupondata(), DaoDianRedBean2.DaoDianRedBaoBean.class);
                                    if (daoDianRedBaoBeanList != null) {
                                        if (daoDianRedBaoBeanList.size() > 1) {
                                            daoDianRedBeanList.get(i).setFieldType(1);
                                        } else {
                                            daoDianRedBeanList.get(i).setFieldType(0);
                                        }
                                    }
                                } else if (daoDianRedBeanList.get(i).getPayment().equals("one") || daoDianRedBeanList.get(i).getPayment().equals("same")) {// 多点店活动 多张 商品红包

                                    daoDianRedBeanList.get(i).setFieldType(2);
                                }
                            }
                            showDialogDiscountsCouponThree = OilStationUtil.ShowDialogDiscountsCouponFour(PetroltationStoreActivity.this, daoDianRedBeanList, new OilStationUtil.DiscouponcouponOnClick() {
                                @Override
                                public void onNextClick(String pids, int selectNum) {
                                    // The claim always uses the first group's swtid, whichever
                                    // group the selection came from.
                                    getShopRed3(daoDianRedBeanList.get(0).getSwtid(), pids, userid);
                                }

                                @Override
                                public void onClick(DaoDianRedBean2.DaoDianRedBaoBean daoDianRedBaoBean) {
                                    // Tapping a coupon closes the dialog and opens its first
                                    // linked goods item through getProductDetails with type 2;
                                    // coupons without goods only close the dialog.
                                    showDialogDiscountsCouponThree.dismiss();
                                    //直接跳转指定商品
                                    if (daoDianRedBaoBean.getEcscheme().getGoodsData() != null && daoDianRedBaoBean.getEcscheme().getGoodsData().size() > 0) {
                                        String spu = daoDianRedBaoBean.getEcscheme().getGoodsData().get(0).getSpu();
                                        getProductDetails(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), spu, 2);
                                    }
                                }

                            });
                        } else {
                            //只有一个券

                            if (daoDianRedBeanList.get(0).getPayment().equals("all")) {// 一张或多张 优惠券
                                List<DaoDianRedBean2.DaoDianRedBaoBean> daoDianRedBaoBeanList = JSON.parseArray(daoDianRedBeanList.get(0).getCoupondata(), DaoDianRedBean2.DaoDianRedBaoBean.class);
                                if (daoDianRedBaoBeanList != null) {
                                    showDialogDiscountsCouponThree = OilStationUtil.ShowDialogDiscountsCouponTwo(PetroltationStoreActivity.this, daoDianRedBeanList.get(0).getSwttitle(), daoDianRedBaoBeanList, new OilStationUtil.DiscouponcouponOnClick() {
                                        @Override
                                        public void onNextClick(String pids, int selectNum) {

                                        }

                                        @Override
                                        public void onClick(DaoDianRedBean2.DaoDianRedBaoBean daoDianRedBaoBean) {
                                            showDialogDiscountsCouponThree.dismiss();
                                            //直接跳转指定商品
                                            if (daoDianRedBaoBean.getEcscheme().getGoodsData() != null && daoDianRedBaoBean.getEcscheme().getGoodsData().size() > 0) {
                                                String spu = daoDianRedBaoBean.getEcscheme().getGoodsData().get(0).getSpu();
                                                getProductDetails(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), spu, 2);
                                            }
                                        }
                                    });
                                }
                            } else if (daoDianRedBeanList.get(0).getPayment().equals("one") || daoDianRedBeanList.get(0).getPayment().equals("same")) {// 多点店活动 多张 商品红包
                                List<DaoDianRedBean2.DaoDianRedBaoBean> beanBaoList = JSON.parseArray(daoDianRedBeanList.get(0).getCoupondata(), DaoDianRedBean2.DaoDianRedBaoBean.class);

                                // The group's selectnum string is parsed with Integer.valueOf and
                                // passed to this dialog with the coupon list.
                                showDialogDiscountsCouponThree = OilStationUtil.ShowDialogDiscountsCouponThree(PetroltationStoreActivity.this, daoDianRedBeanList.get(0).getSwttitle(), Integer.valueOf(daoDianRedBeanList.get(0).getSelectnum()), beanBaoList, new OilStationUtil.DiscouponcouponOnClick() {
                                    @Override
                                    public void onNextClick(String pids, int selectNum) {
                                        getShopRed3(daoDianRedBeanList.get(0).getSwtid(), pids, userid);
                                    }

                                    @Override
                                    public void onClick(DaoDianRedBean2.DaoDianRedBaoBean daoDianRedBaoBean) {

                                    }
                                });
                            }
                        }
                    }
                }
            }


        });
    }

    // 领取站点到店提货优惠券
    public void getShopRed3(String swtId, String pids, String userId) {
        Map map2 = new HashMap();
        map2.put("userid", userId);
        map2.put("stncode", addOilPullinInfo.getStncode());
        map2.put("swtid", swtId);
        map2.put("pids", pids);
        String json2 = JSON.toJSONString(map2);
        String strEncode2 = Base64.encodeToString(json2.getBytes(), Base64.DEFAULT);
        String strEncodeDecrypt2 = TranspositionEncryptDecrypt.transpositionEncrypt(strEncode2);
        long timeStamp2 = System.currentTimeMillis();
        Map requestJson2 = new LinkedHashMap<>();
        if (mMemParamBean != null && mMemParamBean.getData() != null) {
            requestJson2.put("buCode", mMemParamBean.getData().getBucode());
            requestJson2.put("secretKey", mMemParamBean.getData().getSecuritykey());
        }
        requestJson2.put("timeStamp", timeStamp2);
        String sign2 = calcSign(requestJson2);
        LogUtil.getInstance().e("ShopRed3-json:" + json2);
        JSONObject jsonObject2 = new JSONObject();
        if (mMemParamBean != null && mMemParamBean.getData() != null) {
            jsonObject2.put("buCode", mMemParamBean.getData().getBucode());
        }
        jsonObject2.put("data", TranspositionEncryptDecrypt.replaceBlank(strEncodeDecrypt2));
        jsonObject2.put("timeStamp", timeStamp2);
        jsonObject2.put("sign", sign2);

        LogUtil.getInstance().e("ShopRed3-final-json:" + jsonObject2.toString());

        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.STATION_DAOCHE_RED_BAO3, jsonObject2, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("ShopRed3-response:" + response);
                DaoDianRedBean bean = JSON.parseObject(response, DaoDianRedBean.class);
                if (bean != null && bean.getStatus().equals("1")) {
                    if (showDialogDiscountsCouponThree.isShowing()) {
                        showDialogDiscountsCouponThree.dismiss();
                    }
                    Toast.makeText(PetroltationStoreActivity.this, "领取成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds whichever coupon dialog getShopRed2 opened last, so the callbacks and getShopRed3 can
     * close it.
     */
    private Dialog showDialogDiscountsCouponThree;

    /**
     * Sorts the keys in natural order, joins them as "&key=value" with a leading "&", and returns
     * the MD5 of the result. For example, {buCode=B, secretKey=K, timeStamp=17} becomes
     * "&buCode=B&secretKey=K&timeStamp=17". The keys must be mutually comparable; all callers here
     * use Strings. Without member parameters only timeStamp is signed.
     */
    public String calcSign(Map paramMap) {
        Object[] ObjKeyArray = paramMap.keySet().toArray();
        Arrays.sort(ObjKeyArray);
        StringBuilder sbContent = new StringBuilder();
        for (Object key : ObjKeyArray) {
            sbContent.append("&").append(key).append("=").append(paramMap.get(key));
        }
        return MD5Utils.encode(sbContent.toString());
    }

    /**
     * 获取商品信息
     */
    public void getProductDetails(String stncode, String tenantid, String pid, int type) {
        showLoaddingDialog();
        DaocheOkhttpManager.Param param1 = new DaocheOkhttpManager.Param("siteid", stncode);
        DaocheOkhttpManager.Param param = new DaocheOkhttpManager.Param("productid", pid);
        DaocheOkhttpManager.Param param2 = new DaocheOkhttpManager.Param("tenantid", tenantid);
        List<DaocheOkhttpManager.Param> params = new ArrayList<>();
        params.add(param);
        params.add(param1);
        params.add(param2);
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.GOODS_DETAIL, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(PetroltationStoreActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String responseJson) {
                dismissLoaddingDialog();
                NewGoodsBase newGoodsBase = JsonUtil.parseJsonToBean(responseJson, NewGoodsBase.class);
                if (newGoodsBase != null) {
                    if (newGoodsBase.isSuccess()) {
                        NewGoodsBase.NewGoodBean newGoodBean = newGoodsBase.getData();
                        if (newGoodBean.getMultiSpecs() == 0 && newGoodBean.getMultiPackage() == 0) {//单规格单包装
                            NewGoodList2.NewGoodData.NewGoodItems items = new NewGoodList2.NewGoodData.NewGoodItems();
                            items.setName(newGoodBean.getName());
                            items.setShopNum(1);
                            items.setId(newGoodBean.getId());
                            items.setMarketPrice(newGoodBean.getMarketPrice());
                            items.setCurrPrice(newGoodBean.getCurrPrice());
                            items.setCoinNum(newGoodBean.getCoinNum());
                            items.setStockNum(newGoodBean.getStockNum());
                            items.setSkuCode(newGoodBean.getSkuCode());
                            items.setPackageMdu(newGoodBean.getPackageMdu());
                            items.setUnit(newGoodBean.getUnit());
                            if (newGoodBean.getImages() != null && newGoodBean.getImages().size() > 0) {
                                items.setImage(newGoodBean.getImages().get(0));
                            } else {
                                items.setImage("");
                            }

                            // This map is keyed by product id, unlike the cart's skuCode +
                            // packageMdu key; it only feeds the fill-order screen.
                            Map<String, NewGoodList2.NewGoodData.NewGoodItems> datas = new HashMap<>();
                            datas.put(items.getId(), items);

                            navigateToFillOrder(datas);


                        } else {//多规格的,弹出购物车的二次弹窗

                            OilStationUtil.showAddCarDialog(PetroltationStoreActivity.this, 1, newGoodsBase.getData(), mapCarList, null, type);
                        }
                    } else {
                        Toast.makeText(PetroltationStoreActivity.this, newGoodsBase.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 百货热门商品
     */
    public void requestNewGoodsInfo() {
        String testingHotUrl = EW_Constant.YIJIE_ADDOIL_BASEURL + "/api/goods-service/api/v1/goods/support/queryHotList?page=1&size=20";
        DaocheOkhttpManager.getInstance().getNet(testingHotUrl, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("requestNewGoodsInfo", response);
                GoodsNewCategoryInfo categoryInfo = JsonUtil.parseJsonToBean(response, GoodsNewCategoryInfo.class);
                // categoryInfo must be non-null here, so the response has to parse.
                if (categoryInfo.getData() != null) {
                    List<GoodsNewCategoryInfo.CategoryInfo.Items> list = categoryInfo.getData().getList();

                    if (list != null && list.size() > 0) {
                        DaoStationShopInfoAdapter daoWeiXiuAdapter = new DaoStationShopInfoAdapter(PetroltationStoreActivity.this, list);
                        daoWeiXiuAdapter.setOnItemClick(new DaoStationShopInfoAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(GoodsNewCategoryInfo.CategoryInfo.Items bean) {
                                String info = JSON.toJSONString(bean);
                                AppUtils.goIntentInfo(PetroltationStoreActivity.this, 1, info);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
            }
        });
    }


    /**
     * 站点到店提货的状态
     * <p>
     * 根据商品启停最新启停状态判断是否可售
     */
    public void getRedBaoStnStatus(String stncode, String tenantid, String productIdsList, Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList) {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("stnCode", stncode);
        jsonObject.put("tenantId", tenantid);
        jsonObject.put("dateTime", TimeUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.getStnStatus, jsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String responseJson) {
                dismissLoaddingDialog();
                StnStatusBean bean = JSON.parseObject(responseJson, StnStatusBean.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        StnStatusBean.StnStatusItemBean stnStatusItemBean = bean.getData();
                        if (stnStatusItemBean != null) {
                            if (oneKey == 1) {//配送到车
                                if (stnStatusItemBean.getDcstatus() == 0) {
                                    OilStationUtil.ShowDialogNotServer(PetroltationStoreActivity.this, stnStatusItemBean.getDcmsg(), new OilStationUtil.DialogDismissListener() {
                                        @Override
                                        public void dismiss() {
                                        }
                                    });
                                } else {
                                    //支持下单，走到站点库存验证
                                    testingRedBaoShop(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), productIdsList, mapCarList);

                                }
                            } else if (oneKey == 2) {//进店提货
                                if (stnStatusItemBean.getDtstatus() == 0) {
                                    OilStationUtil.ShowDialogNotServer(PetroltationStoreActivity.this, stnStatusItemBean.getDtmsg(), new OilStationUtil.DialogDismissListener() {
                                        @Override
                                        public void dismiss() {
                                        }
                                    });
                                } else {
                                    //支持下单，走到站点库存验证
                                    testingRedBaoShop(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), productIdsList, mapCarList);

                                }
                            }
                        }
                    } else {
                        Toast.makeText(PetroltationStoreActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * productIds is the JSON array string from getSubmitOrderData, and the request keys are
     * stnCode, tenantid (lowercase) and productCodes. Code 200 with a non-empty productStockList
     * shows the out-of-stock dialog and stops, while an empty or null list opens fill-order with
     * the given cart. Code 200 with null data does nothing.
     */
    public void testingRedBaoShop(String stncode, String tenantid, String productIds, Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList) {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("stnCode", stncode);
        jsonObject.put("tenantid", tenantid);
        jsonObject.put("productCodes", productIds);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.TESTING_GOODS_SHOP, jsonObject, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(PetroltationStoreActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String responseJson) {
                dismissLoaddingDialog();
                StationNotShopBean stationNotShopBean = JSON.parseObject(responseJson, StationNotShopBean.class);
                if (stationNotShopBean.getCode() == 200) {//入参都正确
                    if (stationNotShopBean.getData() != null) {
                        //弹出提示弹框
                        List<StationNotShopBean.NotShopBean.ProductStockList> productStockList = stationNotShopBean.getData().getProductStockList();
                        if (productStockList != null && productStockList.size() > 0) {
                            OilStationUtil.ShowDialogNotShop(PetroltationStoreActivity.this, productStockList, new OilStationUtil.DialogDismissListener() {
                                @Override
                                public void dismiss() {


                                }
                            });
                        } else {
                            //下单
                            navigateToFillOrder(mapCarList);
                        }
                    }
                } else {
                    Toast.makeText(PetroltationStoreActivity.this, stationNotShopBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Loads the display text for stations that carry an option type, the only case in which
     * initData calls it; a non-null title replaces the title-bar text.
     */
    public void getDaoDianWenAnInfo() {
        DaocheOkhttpManager.getInstance().getNet(EW_Constant.getGlobalJson, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(PetroltationStoreActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String responseJson) {
                LogUtil.getInstance().e("DaoDianWenAnInfo-response:", responseJson);
                NewDaoZITiBean newDaoZITiBean = JSON.parseObject(responseJson, NewDaoZITiBean.class);
                if (newDaoZITiBean != null) {
                    if (newDaoZITiBean.getTitle() != null) {
                        title_bar_text.setText(newDaoZITiBean.getTitle());
                    }

                    if (newDaoZITiBean.getTitleArr() != null && newDaoZITiBean.getTitleArr().size() > 0) {
                        for (int i = 0; i < newDaoZITiBean.getTitleArr().size(); i++) {
                            if (newDaoZITiBean.getTitleArr().get(i).getType().equals("1")) {

                            } else if (newDaoZITiBean.getTitleArr().get(i).getType().equals("2")) {

                            }
                        }
                    }
                }
            }
        });
    }

    private void setCar() {
    }
}
