/*
 * Runs the one-key refuelling screen. It locates the user on a Baidu map, loads nearby stations
 * for the selected plate's fuel type, and shows the balance, plates, discounts and coupons for the
 * chosen station. Startup work runs in parallel: a stored customer id starts the device, plate and
 * customer lookups, and the first location fix starts the station query. Each payment button
 * stores a static jump_action, then getRefundList checks for a pending refund before
 * scheduleJumpPage dispatches. One-key entry then runs queryNotConfirmOrder, a distance check, an
 * optional password step and userAccess, while quick pay goes through findParamData instead.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.CarNoAdapter;
import com.mellavan.mssclient.adapter.CouponAdapter;
import com.mellavan.mssclient.adapter.DiscountAdapter;
import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.bean.CacheUserPayInfo;
import com.mellavan.mssclient.bean.CouponsInfo;
import com.mellavan.mssclient.bean.CsrInfo;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.FindDisAmountAppListResult;
import com.mellavan.mssclient.bean.FindStnInfoNewResult;
import com.mellavan.mssclient.bean.MyAccountInfo;
import com.mellavan.mssclient.bean.MyCarNoInfo;
import com.mellavan.mssclient.bean.NearbyStationInfo;
import com.mellavan.mssclient.bean.QueryOrderInfoNew;
import com.mellavan.mssclient.bean.RefundListInfo;
import com.mellavan.mssclient.bean.ReplacDeviceInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.bean.UserAccessInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.OnBackPressListener;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.ewallet.BindingCarNoActivity;
import com.mellavan.mssclient.ewallet.EWalletMainActivity;
import com.mellavan.mssclient.ewallet.EwalletPaymentCodeActivity;
import com.mellavan.mssclient.ewallet.IDCertActivity;
import com.mellavan.mssclient.ewallet.ModifyPasswordActivity;
import com.mellavan.mssclient.ewallet.MyCarNoActivity;
import com.mellavan.mssclient.ewallet.RechargeActivity;
import com.mellavan.mssclient.ewallet.SecureLoginVerificationActivity;
import com.mellavan.mssclient.ewallet.VerifyPasswordActivity;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.newoilstation.NewOilStationActivity;
import com.mellavan.mssclient.petrolstation.PetroltationStoreActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.CalcSignUtils;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.utils.DistanceCalculationUtils;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.GPSUtil;
import com.mellavan.mssclient.utils.GPS_Interface;
import com.mellavan.mssclient.utils.GPS_Presenter;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LocalMapIsInstantsUtils;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.LongLogUtils;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.utils.MapAppInstallUtils;
import com.mellavan.mssclient.utils.OpenLocalMapUtil;
import com.mellavan.mssclient.utils.ScreenHeightWidth;
import com.mellavan.mssclient.utils.StringReplaceUtils;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.utils.UtilSoftKeyBoard;
import com.mellavan.mssclient.view.EWMessageDialog;
import com.mellavan.mssclient.view.EWMessageInvoiceDialog;
import com.mellavan.mssclient.view.EWRefundingDialog;
import com.mellavan.mssclient.view.FirmTuiHuoDialog;
import com.mellavan.mssclient.view.loadingview.LoaderTextView;
import com.mellavan.mssclient.view.passwordpop.popwindow.SelectPopupWindowChangePrv;
import com.mellavan.mssclient.view.widget.PromptDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 到站加油页面
 */

public class ArriveStationAddOilActivity extends MyBaseActivity implements BDLocationListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, GPS_Interface {
    private static final String TAG = "ArriveStationA";
    /**
     * Created in initView. On API 23 and up it asks for coarse and fine location before the
     * location client is built, so mClient stays null until the user grants both.
     */
    private RxPermissions rxPermissions;
    private LinearLayout llo_ewallet, llo_qrcode;
    private LinearLayout llo_container;
    /**
     * Static handle set in initView. It serves as the Context for several toasts, and
     * showAddingExceedDialog checks that it is not finishing. It keeps pointing at the most
     * recently created instance of this page.
     */
    public static ArriveStationAddOilActivity instance;
    /**
     * Stays true until the first accepted fix in onReceiveLocation. That fix centres the map and
     * loads nearby stations once; later fixes only move the location dot.
     */
    private boolean isFirstLocated = true;
    private LinearLayout llo_open_loaction;
    private LinearLayout llo_onekey_addoil;
    private Button btn_account_recharge;//账户充值按钮
    private Button btn_quick_pay;//快捷支付按钮
    private Button btn_go_addoil;
    private Button btn_navigation;
    private ImageView iv_location;//定位到我当前的位置
    private GPS_Presenter gps_presenter;
    private Button btn_open_location;
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mClient;
    private List<String> mapApplications = new ArrayList<>();
    /**
     * Default city until a fix replaces it with the city from the location result. Only the
     * external map launcher in baiDuMapNavi reads it.
     */
    private String mCity = "北京";
    /**
     * Both coordinates stay 0 until the first fix. requestNearbyOilStation returns early while
     * either is 0, so no station query can run before the location is known, whatever triggers it.
     */
    private double mLatitude;
    private double mLongtitude;
    private String mCurrentAddress = "";
    private TextView tv_watch_other_station;
    private LinearLayout llo_available_preferences;
    /**
     * The station that every action works on. It is set from the first named station of a nearby
     * query, from a NearbyStationInfo event, or from the station-list result. A non-success nearby
     * query clears it to null.
     */
    private NearbyStationInfo selectNearbyStationInfo;
    private Dialog openDialog;
    private LinearLayout llo_max_addoil_amount;
    /**
     * Holds the maximum amount in yuan as text with two decimals. isShowPutinPasswordDialog,
     * queryCouponList and userAccess read it back with Double.parseDouble, and every setText call
     * on it in this class writes a formatted number.
     */
    private TextView et_max_addoil_no;
    private LinearLayoutManager linearLayoutManager;
    private CarNoAdapter carNoAdapter;
    /**
     * The plate selected in the horizontal list. Its oil type code decides which station type is
     * queried, and its preAmount gives the default maximum amount.
     */
    private MyCarNoInfo selectCarNo;
    private TextView tv_business_hours;
    private RecyclerView rv_carno;
    private RelativeLayout rlo_add_carnum;
    private LinearLayout llo_right_arrow_carno;
    private PromptDialog promptDialog;
    private TextView tv_station_dis;
    private ImageButton imageButton;
    private LinearLayout llo_addoil_noti;
    /**
     * 所选站点类型：1加油站，2500 CNG，2600 LNG，2700 加氢，4 加气站
     */
    private static int REQUEST_STATION_TYPE;
    private FirmTuiHuoDialog stationRemoteDialog;
    private LinearLayout llo_station_info;
    private LinearLayout llo_coupon_preferences;
    /**
     * Coupons from the last queryCouponList reply. The coupon sheet builds its list only when this
     * list is non-empty.
     */
    private List<CouponsInfo.DataBean> couponsList;
    private TextView tv_choice_coupons_info;
    /**
     * First account returned by getAccountList. Its amount is in cents and is divided by 100 for
     * display. The one-key, quick-pay, QR and recharge paths all stop with a toast while it is
     * null.
     */
    private MyAccountInfo myAccountInfo;
    /**
     * Shared by the unconfirmed-record dialog, the discount list and the map chooser. Each of them
     * overwrites this reference, so only the most recent one can be dismissed through it.
     */
    private DialogPlus dialogPlus;
    private DialogPlus dialogPlus1;
    private Dialog putinMaxaddoilAccountDialog;
    private ImageView iv_addoil_stations;
    private ImageView iv_addgus_stations;
    private CardView cd_choice_station_type;
    private CardView cd_addoil_type_detail;
    //是否使用优惠余额
    private LinearLayout llo_use_disamount;
    private LinearLayout llo_dis_account_layout;
    public static final String CHOICE_CAR_NO = "choice_car_no";
    private TextView tv_disaccount;
    private EWMessageInvoiceDialog addingExceedDialog1;
    private LinearLayout llo_addoil_oil;
    private LinearLayout llo_addoil_lng;
    private LinearLayout llo_addoil_cng;
    private LinearLayout llo_addoil_h2;
    private ImageView iv_addoil_oil;
    private ImageView iv_addoil_lng;
    private ImageView iv_addoil_cng;
    private ImageView iv_addoil_h2;
    private ImageView iv_selected_addoil_type;
    private CardView cd_addoil_type_detail1;
    private CheckBox checkbox;
    private LoaderTextView tv_station_name;
    private LoaderTextView tv_station_address;
    private LoaderTextView tv_account_info;
    /**
     * Discounts for the current station and plate, filled by findDisAmount.
     */
    private List<FindDisAmountAppListResult.DataBean> disAmountList;
    /**
     * Subset of disAmountList with isoilcoupon 1. It is rebuilt by filterDisAmountListFounction
     * and shown instead of the full list whenever a coupon is selected.
     */
    private List<FindDisAmountAppListResult.DataBean> fliterDisAmountList;
    /**
     * Coupon confirmed in the coupon sheet. userAccess sends it as userCoupons, and each
     * queryCouponList call resets it to null together with its label.
     */
    private CouponsInfo.DataBean lastSelectedCouponData;
    private EWMessageDialog myDialog;
    private EWRefundingDialog ewRefundingDialog;
    /**
     * How many more plates may be bound, refreshed by the plate query. At 0 or below, the
     * add-plate row opens plate management instead of the binding page.
     */
    private int remainNum = 3;
    private EWMessageDialog notEnoughDialogMyDialog;
    private SelectPopupWindowChangePrv menuWindow;
    /**
     * Set once the user confirms an amount in the max-amount dialog. While it is true, balance
     * refreshes and plate taps no longer overwrite et_max_addoil_no. It is cleared when the plate
     * query returns no plates.
     */
    private boolean isHandInput = false;
    /**
     * Caller tags for queryNotConfirmOrder and requestNearbyOilStation. The resume tag only shows
     * dialogs for pending orders, the one-key tag continues to the distance and password steps,
     * and the quick-pass tag continues to findParamData. requestNearbyOilStation also receives -1
     * when the user picks a station type by hand.
     */
    private final int isFromOnResume = 0;
    private final int isFromOneKeyAddoil = 1;
    private final int isFromQuickPassAddoil = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_arrive_station_add_oil;
    }

    @Override
    public void initView() {
        instance = this;
        // Pairs with the unregister in onDestroy. Both onEvent overloads are delivered on the main
        // thread.
        EventBus.getDefault().register(this);
        rxPermissions = new RxPermissions(this);
        // The presenter reports GPS switch changes back through gpsSwitchState, which shows or
        // hides the open-location hint.
        gps_presenter = new GPS_Presenter(this, this);

        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(0);

        setTitleName("一键加油");

        llo_ewallet = (LinearLayout) findViewById(R.id.llo_ewallet);
        llo_qrcode = (LinearLayout) findViewById(R.id.llo_qrcode);
        tv_station_name = (LoaderTextView) findViewById(R.id.tv_station_name);
        // resetLoader puts each LoaderTextView back into its loading look. The name and address
        // stay that way until a station arrives, and the balance until getAccountList sets its
        // text.
        tv_station_name.resetLoader();
        tv_station_address = (LoaderTextView) findViewById(R.id.tv_station_address);
        tv_station_address.resetLoader();
        tv_account_info = (LoaderTextView) findViewById(R.id.tv_account_info);
        tv_account_info.resetLoader();
        llo_container = (LinearLayout) findViewById(R.id.llo_container);
        LinearLayout llo_station = (LinearLayout) findViewById(R.id.llo_station);
        btn_account_recharge = (Button) findViewById(R.id.btn_account_recharge);
        btn_navigation = (Button) findViewById(R.id.btn_navigation);
        //定位到我当前的位置
        iv_location = (ImageView) findViewById(R.id.iv_location);
        //最大加油金额
        et_max_addoil_no = (TextView) findViewById(R.id.et_max_addoil_no);
        tv_watch_other_station = (TextView) findViewById(R.id.tv_watch_other_station);
        tv_business_hours = (TextView) findViewById(R.id.tv_business_hours);

        btn_quick_pay = (Button) findViewById(R.id.btn_quick_pay);
        btn_go_addoil = (Button) findViewById(R.id.btn_go_addoil);
        llo_available_preferences = (LinearLayout) findViewById(R.id.llo_available_preferences);

        // 定位未开启提示及一键加油区域
        llo_open_loaction = (LinearLayout) findViewById(R.id.llo_open_loaction);
        llo_onekey_addoil = (LinearLayout) findViewById(R.id.llo_onekey_addoil);
        btn_open_location = (Button) findViewById(R.id.btn_open_location);

        llo_max_addoil_amount = (LinearLayout) findViewById(R.id.llo_max_addoil_amount);
        rv_carno = (RecyclerView) findViewById(R.id.rv_carno);
        rlo_add_carnum = (RelativeLayout) findViewById(R.id.rlo_add_carnum);
        llo_right_arrow_carno = (LinearLayout) findViewById(R.id.llo_right_arrow_carno);
        tv_station_dis = (TextView) findViewById(R.id.tv_station_dis);

        imageButton = (ImageButton) findViewById(R.id.ivbtn_dismss);
        llo_addoil_noti = (LinearLayout) findViewById(R.id.llo_addoil_noti);
        llo_station_info = (LinearLayout) findViewById(R.id.llo_station_info);

        llo_coupon_preferences = (LinearLayout) findViewById(R.id.llo_coupon_preferences);
        tv_choice_coupons_info = (TextView) findViewById(R.id.tv_choice_coupons_info);
        LinearLayout iv_putin_maxaddoil = (LinearLayout) findViewById(R.id.iv_putin_maxaddoil);

        iv_addoil_stations = (ImageView) findViewById(R.id.iv_addoil_stations);
        iv_addgus_stations = (ImageView) findViewById(R.id.iv_addgus_stations);

        cd_choice_station_type = (CardView) findViewById(R.id.cd_choice_station_type);
        cd_addoil_type_detail = (CardView) findViewById(R.id.cd_addoil_type_detail);

        llo_use_disamount = (LinearLayout) findViewById(R.id.llo_use_disamount);
        tv_disaccount = (TextView) findViewById(R.id.tv_disaccount);

        llo_addoil_oil = (LinearLayout) findViewById(R.id.llo_addoil_oil);
        llo_addoil_lng = (LinearLayout) findViewById(R.id.llo_addoil_lng);
        llo_addoil_cng = (LinearLayout) findViewById(R.id.llo_addoil_cng);
        llo_addoil_h2 = (LinearLayout) findViewById(R.id.llo_addoil_h2);

        iv_addoil_oil = (ImageView) findViewById(R.id.iv_addoil_oil);
        iv_addoil_lng = (ImageView) findViewById(R.id.iv_addoil_lng);
        iv_addoil_cng = (ImageView) findViewById(R.id.iv_addoil_cng);
        iv_addoil_h2 = (ImageView) findViewById(R.id.iv_addoil_h2);
        iv_selected_addoil_type = (ImageView) findViewById(R.id.iv_selected_addoil_type);
        cd_addoil_type_detail1 = (CardView) findViewById(R.id.cd_addoil_type_detail);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        // Every listener registered here is the activity itself, so taps on these views all arrive
        // in onClickEvent, which dispatches by view id.
        llo_addoil_oil.setOnClickListener(this);
        llo_addoil_lng.setOnClickListener(this);
        llo_addoil_cng.setOnClickListener(this);
        llo_addoil_h2.setOnClickListener(this);
        iv_selected_addoil_type.setOnClickListener(this);

        btn_go_addoil.setOnClickListener(this);
        btn_account_recharge.setOnClickListener(this);
        btn_navigation.setOnClickListener(this);

        iv_location.setOnClickListener(this);
        tv_watch_other_station.setOnClickListener(this);
        btn_open_location.setOnClickListener(this);

        llo_available_preferences.setOnClickListener(this);
        llo_ewallet.setOnClickListener(this);
        llo_qrcode.setOnClickListener(this);
        btn_quick_pay.setOnClickListener(this);
        llo_right_arrow_carno.setOnClickListener(this);
        rlo_add_carnum.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        llo_coupon_preferences.setOnClickListener(this);

        iv_putin_maxaddoil.setOnClickListener(this);

        iv_addoil_stations.setOnClickListener(this);
        iv_addgus_stations.setOnClickListener(this);
        llo_use_disamount.setOnClickListener(this);
        cd_choice_station_type.setOnClickListener(this);

        // Map setup also starts the permission request, so the location client may not exist yet
        // when the heartbeat first fires. The runnable checks mClient for null before starting it.
        initBaiDuMap();
        // Starts the once-per-second heartbeat that keeps calling mClient.start() until
        // onReceiveLocation accepts a fix and removes it. Removing the callback first keeps a
        // second chain from being queued.
        if (mHandler != null) {
            mHandler.removeCallbacks(heartBeatRunnable);
            mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
        }
        // Plates scroll horizontally. The adapter starts with no data and is filled by
        // getFindCarAccredit.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_carno.setLayoutManager(linearLayoutManager);
        carNoAdapter = new CarNoAdapter(this, null);
        rv_carno.setAdapter(carNoAdapter);
    }

    @Override
    public void initData() {
        // An empty service type lets the user choose the station type. A set value hides both
        // choosers, and requestNearbyOilStation then derives its servicetype from that value
        // instead of from REQUEST_STATION_TYPE.
        if (TextUtils.isEmpty(EW_Constant.getStnServiceType())) {
            cd_choice_station_type.setVisibility(View.VISIBLE);
            iv_selected_addoil_type.setVisibility(View.VISIBLE);
        } else {
            cd_choice_station_type.setVisibility(View.GONE);
            iv_selected_addoil_type.setVisibility(View.GONE);
        }
        initUpdateUi();
        // A plate tap selects it and, when the type is not fixed, reloads nearby stations for its
        // fuel type. Unless the user typed an amount, it also resets the maximum amount to the
        // lower of balance and preAmount.
        carNoAdapter.setOnItemClick(position -> {
            carNoAdapter.setSelected(position);
            selectCarNo = carNoAdapter.getmData().get(position);
            if (TextUtils.isEmpty(EW_Constant.getStnServiceType())) {
                requestNearbyOilStation(isFromOneKeyAddoil);
            }
            if (!isHandInput) {
                if (myAccountInfo != null) {
                    // The balance is in cents, so 12345 becomes "123.45". With preAmount 300 yuan
                    // and a balance of 25000 cents, 25000 < 30000, so the field shows 250.00. With
                    // a balance of 40000 cents it shows 300.00.
                    BigDecimal accountAmount = new BigDecimal(myAccountInfo.getAmount());
                    BigDecimal one_hundred = new BigDecimal(100);
                    String s = accountAmount.divide(one_hundred).toString();
                    if (myAccountInfo.getAmount() < selectCarNo.getPreAmount() * 100) {
                        et_max_addoil_no.setText(String.format("%.2f", Float.parseFloat(s)));
                    } else {
                        et_max_addoil_no.setText(new DecimalFormat("0.00").format(selectCarNo.getPreAmount()));
                    }
                } else {
                    // Without account data the plate's preAmount is shown as it is.
                    et_max_addoil_no.setText(new DecimalFormat("0.00").format(selectCarNo.getPreAmount()));
                }
            }
        });
    }

    /**
     * Runs the three customer lookups only when a csrSmy is stored. They run in parallel, and only
     * getCsrInfo chains further, into getAccountList.
     */
    private void initUpdateUi() {
        if (!TextUtils.isEmpty((String) EWSharedPreferencesUtil.getData("csrSmy", ""))) {
            checkCsrReplacDevice();
            getFindCarAccredit();
            getCsrInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }
        if (eventMessage.getType() == 10001) {
            initUpdateUi();
        } else if (eventMessage.getType() == 10000) {
            Log.e(TAG, "onEvent: 车牌发生了变化");
            getFindCarAccredit();
        }
    }

    /**
     * 车辆进站校验
     */
    private void findParamData() {
        // Reads the station's fast_distance parameter. Both callbacks compare the straight-line
        // distance in metres with quickpayDis, then either show the too-far notice or open the gun
        // selection page with the station and plate.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tenantid", selectNearbyStationInfo.getTenantid());
        jsonObject.put("ename", "fast_distance");
        Log.e("aaaaaaa", "findParamData: " + selectNearbyStationInfo.getTenantid());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FINDPARAMDATA, jsonObject, new OkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {
                // On network failure the current quickpayDis is used. It starts at 1000 and keeps
                // whatever the last successful reply set.
                double distance = DistanceCalculationUtils.getDistance(mLongtitude, mLatitude, selectNearbyStationInfo.getLongitude(), selectNearbyStationInfo.getLatitude());
                if (distance > quickpayDis) {//当前位置距离加油站超过quickpayDis米，需要到站后使用
                    String message = "您离【" + selectNearbyStationInfo.getShortname() + "】直线距离" + selectNearbyStationInfo.getDistance() + "，距离较远，请到站后使用！";
                    showDistanceTooFar(message);
                } else {
                    Intent putinIntent = new Intent(ArriveStationAddOilActivity.this, ChoiceOilGunActivity.class);
                    putinIntent.putExtra("nearbyStationInfo", selectNearbyStationInfo);
                    putinIntent.putExtra("selectCarNo", selectCarNo);
                    startActivity(putinIntent);
                }
            }

            @Override
            public void onSuccess(String networkData) {
                LogUtil.getInstance().e(TAG, "onSuccess: " + networkData);
                CacheUserPayInfo cacheUserPayInfo = JsonUtil.parseJsonToBean(networkData, CacheUserPayInfo.class);
                // Resets to 1000 before parsing, so a failed retCode, empty data or a non-integer
                // value all give 1000. For example, data "500" allows quick pay only within 500 m.
                quickpayDis = 1000;
                if (cacheUserPayInfo != null && cacheUserPayInfo.getRetCode() == 1 && !TextUtils.isEmpty(cacheUserPayInfo.getData())) {
                    try {
                        String data = cacheUserPayInfo.getData();
                        quickpayDis = Integer.parseInt(data);
                    } catch (Exception e) {

                    }

                }
                double distance = DistanceCalculationUtils.getDistance(mLongtitude, mLatitude, selectNearbyStationInfo.getLongitude(), selectNearbyStationInfo.getLatitude());
                if (distance > quickpayDis) {//当前位置距离加油站超过quickpayDis米，需要到站后使用
                    // The message shows the station's stored distance text, which may have been
                    // computed at an earlier position than the check above.
                    String message = "您离【" + selectNearbyStationInfo.getShortname() + "】直线距离" + selectNearbyStationInfo.getDistance() + "，距离较远，请到站后使用！";
                    showDistanceTooFar(message);
                } else {
                    Intent putinIntent = new Intent(ArriveStationAddOilActivity.this, ChoiceOilGunActivity.class);
                    putinIntent.putExtra("nearbyStationInfo", selectNearbyStationInfo);
                    putinIntent.putExtra("selectCarNo", selectCarNo);
                    startActivity(putinIntent);
                }
            }
        });
    }

    /**
     * CSR验证换绑设备状态
     */
    private void checkCsrReplacDevice() {
        // Sends the customer id and this device's unique id. The reply is decrypted with its own
        // sysKey and compared with the local device id and phone number.
        JSONObject jsonData = new JSONObject();

        LogUtil.getInstance().e("bugtest=====", EW_Constant.getcsrSmy());
        jsonData.put("csrSmy", EW_Constant.getcsrSmy());
        jsonData.put("deviceId", DeviceUtils.getUniqueDeviceId());

        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("data", jsonData);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_CHECK_CSRREP_LACDEVICE, jsonObject2, new OkhttpManager.ResultCallback() {

            @Override
            public void onSuccess(String networkData) {
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(networkData, RequestResultInfo.class);
                if (requestResultInfo != null && requestResultInfo.getCode().equals("0000")) {
                    String data = requestResultInfo.getData();
                    String sysKey = requestResultInfo.getSysKey();
                    String decryptData = DecryptEncryptUtil.decrypt(sysKey, data);
                    LogUtil.getInstance().e("bugtest11111111", decryptData);
                    Log.e("bugtest11111111", decryptData);
                    ReplacDeviceInfo replacDeviceInfo = JsonUtil.parseJsonToBean(decryptData, ReplacDeviceInfo.class);
                    if (replacDeviceInfo != null) {
                        String deviceId = replacDeviceInfo.getDeviceId();
                        // A different device, or the same device with a different phone number,
                        // opens secure-login verification with the returned record. A full match,
                        // a non-0000 code or a network failure changes nothing.
                        if (!DeviceUtils.getUniqueDeviceId().equals(deviceId)) {//如果当前设备和后台返回的设备不一致弹出验证页面
                            Intent intent = new Intent(ArriveStationAddOilActivity.this, SecureLoginVerificationActivity.class);
                            intent.putExtra("replacDeviceInfo", replacDeviceInfo);
                            ArriveStationAddOilActivity.this.startActivity(intent);
                        } else {
                            if (!EW_Constant.getMobilePhone().equals(replacDeviceInfo.getMobilePhone())) {//如果设备一致，手机号不一致弹出验证页面
                                Intent intent = new Intent(ArriveStationAddOilActivity.this, SecureLoginVerificationActivity.class);
                                intent.putExtra("replacDeviceInfo", replacDeviceInfo);
                                ArriveStationAddOilActivity.this.startActivity(intent);
                            }

                        }
                    }
                }

            }

            @Override
            public void onFailed(Request request, IOException e) {
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getCsrInfo() {
        // The loading dialog shown here is dismissed in both callbacks.
        showLoaddingDialog();
        JSONObject requestData = new JSONObject();
        requestData.put("csrSmy", EW_Constant.getcsrSmy());
        requestData.put("needCountMchChangeLog", EW_Constant.getcsrSmy());
        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("data", requestData);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_GET_CSRINFO, jsonObject2, new OkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(ArriveStationAddOilActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String networkData) {
                dismissLoaddingDialog();
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(networkData, RequestResultInfo.class);
                // Any returned data marks the e-wallet as opened. Empty data clears that flag and
                // sends the user to identity certification.
                if (requestResultInfo != null && !TextUtils.isEmpty(requestResultInfo.getData())) {
                    EW_Constant.isOpened = true;
                    String data = requestResultInfo.getData();
                    String sysKey = requestResultInfo.getSysKey();
                    try {
                        // The decrypted JSON carries resultList as a string, which is parsed a
                        // second time into CsrInfo records.
                        String decryptData = DecryptEncryptUtil.decrypt(sysKey, data);
                        JSONObject jsonObject = JSON.parseObject(decryptData);
                        String resultList = (String) jsonObject.get("resultList");
                        LogUtil.getInstance().e("bugtest====", resultList);
                        List<CsrInfo> csrInfos = JsonUtil.parseJsonToList(resultList, new TypeToken<List<CsrInfo>>() {
                        }.getType());
                        //返回多条用户信息时视为错误并关闭页面
                        if (csrInfos != null && csrInfos.size() > 1) {
                            // More than one customer record shows an error and closes the page
                            // before anything is cached.
                            Toast.makeText(ArriveStationAddOilActivity.this, "获取用户信息错误", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        if (csrInfos != null && csrInfos.size() > 0) {
                            CsrInfo csrInfo = csrInfos.get(0);
                            // Profile fields are cached in shared preferences for later reads. The
                            // account list is then fetched so that the balance and the default
                            // maximum amount can be shown.
                            EWSharedPreferencesUtil.putData("certno", csrInfo.getCertNo());
                            EWSharedPreferencesUtil.putData("orgCode", csrInfo.getOrgCode());
                            EWSharedPreferencesUtil.putData("sysusercode", csrInfo.getSysUserCode());
                            EWSharedPreferencesUtil.putData("username", csrInfo.getName());
                            EWSharedPreferencesUtil.putData("mchCode", csrInfo.getMchCode());
                            EWSharedPreferencesUtil.putData("orgname", csrInfo.getOrgName());
                            EWSharedPreferencesUtil.putData("isFreePwd", csrInfo.getIsFreePwd());
                            EWSharedPreferencesUtil.putData("isnfc", csrInfo.getIsNfc());
                            EWSharedPreferencesUtil.putData("csreffectdate", csrInfo.getCsrEffectDate());

                            getAccountList();

                            // isFreePwd 1 sets the shared password-free flag. isFreeConfirm is
                            // copied over unchanged.
                            if (csrInfo.getIsFreePwd() == 1) {
                                EW_Constant.isOpenFreePay = true;
                            } else {
                                EW_Constant.isOpenFreePay = false;
                            }
                            EW_Constant.isFreeConfirm = csrInfo.getIsFreeConfirm();
                        }
                    } catch (Exception e) {
                        // Decrypt and parse errors are only printed, so the cached profile and
                        // flags keep their earlier values.
                        e.printStackTrace();
                    }
                } else {
                    EW_Constant.isOpened = false;
                    startActivity(new Intent(ArriveStationAddOilActivity.this, IDCertActivity.class));
                }
            }
        });
    }

    /**
     * Maximum distance in metres for quick pay. findParamData overwrites it from the station's
     * fast_distance parameter; it starts at 1000.
     */
    private int quickpayDis = 1000;

    /**
     * 未确认订单查询
     */
    public void queryNotConfirmOrder(int from) {
        // Only user-started checks show the loading dialog; the check from onResume runs silently.
        // Both callbacks dismiss it.
        if (from == isFromOneKeyAddoil || from == isFromQuickPassAddoil) {
            showLoaddingDialog();
        }
        JSONObject object = new JSONObject();
        object.put("userid", EW_Constant.getUnionid());
        object.put("jpushtype", EW_Constant.getSysSource());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_QUERY_NOT_CONFIRMORDER, object, new OkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String networkData) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtestyichang", networkData);
                // Only the first returned order is examined. Order source 7 is an unpaid quick-pay
                // order and takes precedence over the status. Otherwise the status picks the
                // dialog: 0, 1, 3 and 5 ongoing, 4 and 10 unconfirmed, 15 over-limit.
                QueryOrderInfoNew queryOrderInfo = JsonUtil.parseJsonToBean(networkData, QueryOrderInfoNew.class);

                if (queryOrderInfo != null) {
                    if (queryOrderInfo.getRetCode() == 1) {
                        List<QueryOrderInfoNew.DataBean> data = queryOrderInfo.getData();
                        Log.e("bugtest===", "onSuccess: " + data);
                        if (data != null && data.size() > 0) {
                            QueryOrderInfoNew.DataBean dataBean = data.get(0);
                            int ordersource = dataBean.getOrdersource();
                            if (ordersource == 7) {//闪付的订单没有支付要先去支付
                                showQuickPayErrorDialog(dataBean);
                            } else {
                                int orderstatus = dataBean.getOrderstatus();
                                // While any of these dialogs is shown, the started flow stops
                                // there; the user must handle the order and tap again.
                                if (orderstatus == 0 || orderstatus == 1 || orderstatus == 3 || orderstatus == 5) {
                                    //正在加油的订单
                                    showAddOilingDialog(dataBean);
                                } else if (orderstatus == 4 || orderstatus == 10) {
                                    //加油记录未确认
                                    showAddOilingDillNoConfirmDialog(dataBean);
                                } else if (orderstatus == 15) {//加超订单
                                    showAddingExceedDialog(dataBean);
                                    LogUtil.getInstance().e("bugtest11", "onSuccess: " + dataBean.toString());
                                } else {
                                    // Any other status counts as no blocking order, and the flow
                                    // continues exactly as for an empty list below.
                                    if (from == isFromOneKeyAddoil) {

                                        // The distance is in straight-line metres against a fixed
                                        // 1000, unlike quickpayDis. For example, 1350 m opens the
                                        // arrive-at-station confirmation, while 800 m goes on to
                                        // the password decision.
                                        double distance = DistanceCalculationUtils.getDistance(mLongtitude, mLatitude, selectNearbyStationInfo.getLongitude(), selectNearbyStationInfo.getLatitude());
                                        if (distance > 1000.) {//当前位置距离加油站超过1000米，提示需要到站后使用一键加油
                                            showNearbyNoStationDialog();
                                        } else {
                                            isShowPutinPasswordDialog();
                                        }

                                    } else if (from == isFromQuickPassAddoil) {
                                        findParamData();
                                    }
                                }
                            }
                        } else if (data == null || data.size() == 0) {
                            // With no pending orders the one-key and quick-pass flows continue.
                            // The resume tag matches neither branch, so nothing more happens.
                            if (from == isFromOneKeyAddoil) {
                                double distance = DistanceCalculationUtils.getDistance(mLongtitude, mLatitude, selectNearbyStationInfo.getLongitude(), selectNearbyStationInfo.getLatitude());

                                if (distance > 1000.) {//当前位置距离加油站超过1000米，提示需要到站后使用一键加油
                                    showNearbyNoStationDialog();
                                } else {
                                    isShowPutinPasswordDialog();
                                }
                            } else if (from == isFromQuickPassAddoil) {
                                findParamData();
                            }
                        }
                    } else {
                        // A non-success retCode shows the server message and stops the flow.
                        Toast.makeText(ArriveStationAddOilActivity.this, queryOrderInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //你有一笔快捷支付订单未支付
    private void showQuickPayErrorDialog(QueryOrderInfoNew.DataBean dataBean) {

        // Replaces any open instance so that only one is shown. With cancelable set to false, back
        // and outside taps do not close it; only its two buttons do.
        if (openDialog != null && openDialog.isShowing()) {
            this.openDialog.dismiss();
        }
        openDialog = new Dialog(this, R.style.dialog);
        openDialog.setCancelable(false);
        View inflate = View.inflate(this, R.layout.ew_dialog_cancel_quickpass_pay, null);
        inflate.setBackgroundResource(R.drawable.ew_corners_rectangle);
        TextView tv_message = (TextView) inflate.findViewById(R.id.tv_message);
        tv_message.setText("您有一笔闪付订单未支付");
        openDialog.setContentView(inflate);
        Button bt_create = (Button) inflate.findViewById(R.id.bt_create);
        Button bt_cancel = (Button) inflate.findViewById(R.id.bt_cancel);
        bt_create.setText("去支付");
        bt_cancel.setText("稍后处理");

        bt_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
                // Go-to-pay passes the whole order to QuickPayCheckoutActivity. Later-processing
                // only closes the dialog.
                Intent intent = new Intent(ArriveStationAddOilActivity.this, QuickPayCheckoutActivity.class);
                Log.e("bugtest====", "findCrmCardBindList: " + dataBean.getTransactionorgcode());
                intent.putExtra("dataBean", dataBean);
                startActivity(intent);
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
            }
        });

        // The dialog is 80% of the screen width, for example 864 px on a 1080 px screen.
        int width = ScreenHeightWidth.getSrceenWidth(this);
        WindowManager.LayoutParams attributes = openDialog.getWindow().getAttributes();
        attributes.width = (int) (width * 0.8);
        openDialog.getWindow().setAttributes(attributes);

        openDialog.show();
    }

    /**
     * 输入支付口令框
     */
    private void showPutinPasswordDialog(boolean isPayConfrim) {
        // Each call builds a new password popup. When canPutin reports that input is complete, the
        // text goes to checkCsrPayPassword; otherwise nothing is sent.
        menuWindow = new SelectPopupWindowChangePrv(this, new SelectPopupWindowChangePrv.OnPopWindowClickListener() {
            @Override
            public void onPopWindowClickListener(String putin, boolean canPutin) {
                if (canPutin) {
                    checkCsrPayPassword(putin);
                }
            }

            @Override
            public void onClickForgetPassword(View view) {
                startActivity(new Intent(ArriveStationAddOilActivity.this, ModifyPasswordActivity.class));
            }

            @Override
            public void onDismissPopWindow() {
                menuWindow.dismiss();
            }
        });
        menuWindow.setTopMessageVis(View.GONE);
        // isShowPutinPasswordDialog passes true only when the maximum amount is 1000 or more, and
        // only then is the bottom message shown.
        if (isPayConfrim) {
            menuWindow.setBottomMessageVis(View.VISIBLE);
        } else {
            menuWindow.setBottomMessageVis(View.GONE);
        }
        // The y offset is the height of the window below the visible frame. For example, a decor
        // height of 2340 and a visible bottom of 2214 gives 126, so the bottom-anchored popup sits
        // 126 px up.
        Rect rect = new Rect();
        ArriveStationAddOilActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = ArriveStationAddOilActivity.this.getWindow().getDecorView().getHeight();

        int menuHeight = screenHeight - rect.bottom;
        menuWindow.showAtLocation(ArriveStationAddOilActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, menuHeight);
    }

    /**
     * 验证口令
     */
    private void checkCsrPayPassword(String pwd) {
        // The password is sent as an MD5 hash. Code 0000 closes the popup and continues to
        // userAccess. The wrong-password code clears the input so the user can retype, and other
        // codes only show the message.
        showLoaddingDialog();
        JSONObject requestData = new JSONObject();
        requestData.put("csrSmy", EW_Constant.getcsrSmy());
        requestData.put("password", MD5Utils.md5(pwd));
        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("data", requestData);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_CHECK_CSRPAY_PASSWORD, jsonObject2, new OkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(ArriveStationAddOilActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String networkData) {
                dismissLoaddingDialog();
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(networkData, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    if (requestResultInfo.getCode().equals("0000")) {
                        if (menuWindow != null && menuWindow.isShowing()) {
                            menuWindow.dismiss();
                        }
                        userAccess();
                    } else if ("INCORRECT_PAYMENT_PASSWORD".equals(requestResultInfo.getCode())) {
                        Toast.makeText(ArriveStationAddOilActivity.instance, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        if (menuWindow != null && menuWindow.isShowing()) {
                            menuWindow.cleanPwd();
                        }
                    } else {
                        Toast.makeText(ArriveStationAddOilActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Replaces any open instance. Confirming rebuilds an AddOilPullinInfo from the pending order
     * so that NewOilStationActivity can resume it.
     */
    public void showAddOilingDialog(final QueryOrderInfoNew.DataBean msgBean) {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = new EWMessageDialog(this, R.style.EWMessageDialog);
        myDialog.setTitle("温馨提示");
        myDialog.setMessage("您有笔正在加油的订单，请您查看");
        //设置Yesbutton
        myDialog.setYesOnclickListener("确认", new EWMessageDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                AddOilPullinInfo addOilPullinInfo = new AddOilPullinInfo();
                addOilPullinInfo.setAccessid(msgBean.getOrderid());
                addOilPullinInfo.setStncode(msgBean.getStncode());
                addOilPullinInfo.setOilTypeName(msgBean.getOilno());
                addOilPullinInfo.setCarNum(msgBean.getCarnum());
                addOilPullinInfo.setShortName(msgBean.getStnname());
                addOilPullinInfo.setOrgCode(msgBean.getTransactionorgcode());
                addOilPullinInfo.setTenantid(msgBean.getTenantid());
                // Here prov is filled with the order's transaction org code, whereas
                // getAddOilPullinInfo fills it from the station's prv.
                addOilPullinInfo.setProv(msgBean.getTransactionorgcode());

                Intent intent = new Intent(ArriveStationAddOilActivity.this, NewOilStationActivity.class);
                intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                startActivity(intent);
                myDialog.dismiss();
            }
        });
        //设置Nobutton
        myDialog.setNoOnclickListener("", new EWMessageDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Reuses the balance-not-enough layout with relabelled buttons. The btn_recharge view cancels,
     * and btn_continue_addoil opens the refuelling notice for the order's sale number.
     */
    public void showAddOilingDillNoConfirmDialog(final QueryOrderInfoNew.DataBean msgBean) {
        if (dialogPlus != null && dialogPlus.isShowing()) {
            dialogPlus.dismiss();
        }
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(this);
        View view = View.inflate(this, R.layout.dialog_balance_not_enough_content, null);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        Button btn_recharge = (Button) view.findViewById(R.id.btn_recharge);
        Button btn_continue_addoil = (Button) view.findViewById(R.id.btn_continue_addoil);

        tv_message.setText("您有笔加油记录未确认，请您确认");
        btn_recharge.setText("取消");
        btn_continue_addoil.setText("确认");
        dialogPlusBuilder.setContentHolder(new ViewHolder(view))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.ew_corner_background)
                .setContentHeight(ScreenHeightWidth.getSrceenWidth(this) / 2)
                .setContentWidth(ScreenHeightWidth.getSrceenWidth(this) - 100)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.btn_recharge) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.btn_continue_addoil) {
                            Intent intent = new Intent(ArriveStationAddOilActivity.this, NoticeofRefuelingActivity.class);
                            intent.putExtra("saleno", msgBean.getSaleno());
                            // NEW_TASK with CLEAR_TOP removes any activities above an existing
                            // NoticeofRefuelingActivity in its task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                });
        dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();

    }

    /**
     * 加超弹出框
     */
    public void showAddingExceedDialog(final QueryOrderInfoNew.DataBean msgBean) {
        // A null order shows a toast instead of a dialog.
        if (msgBean == null) {
            Toast.makeText(this, "没有获取到加油订单信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (addingExceedDialog1 != null && addingExceedDialog1.isShowing()) {
            addingExceedDialog1.dismiss();
        }
        // bktotal is the over-limit amount in cents. A negative value returns before any dialog is
        // built.
        final int bktotal = msgBean.getBktotal();
        if (bktotal < 0) {
            return;
        }
        // BigDecimal division keeps only the scale it needs, so 1550 becomes "15.5" and 1500
        // becomes "15".
        BigDecimal accountAmount = new BigDecimal(bktotal);
        BigDecimal one_hundred = new BigDecimal(100);
        String s = accountAmount.divide(one_hundred).toString();
        String substring = "您在【" + msgBean.getStnname() + "】有笔加超订单，加超金额" + s + "元，请及时处理。";
        addingExceedDialog1 = new EWMessageInvoiceDialog(this, R.style.EWMessageDialog);
        addingExceedDialog1.setTitle("温馨提示");
        addingExceedDialog1.setMessage(substring);
        addingExceedDialog1.setPointoutVisibility(View.VISIBLE);
        addingExceedDialog1.setMessagetaxTariffVisibility(View.GONE);
        // 设置Yesbutton
        addingExceedDialog1.setYesOnclickListener("去处理", new EWMessageInvoiceDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                // Settling needs account data. A balance of at least bktotal opens password
                // verification in over-limit deduction mode with the station and sale number; a
                // lower balance opens the recharge prompt. Without account data the tap only
                // closes the dialog.
                if (myAccountInfo != null) {
                    if (myAccountInfo.getAmount() >= bktotal) {
                        Intent intent = new Intent(ArriveStationAddOilActivity.this, VerifyPasswordActivity.class);
                        intent.putExtra("type", VerifyPasswordActivity.ADDINGEXCEED_DEDUCTION_ACTION);
                        intent.putExtra("stncode", msgBean.getStncode());
                        intent.putExtra("saleno", msgBean.getSaleno());
                        startActivity(intent);
                    } else {//余额不足，请充值后使用
                        String massge = "余额不足，请充值后使用";
                        showBalanceNotEnoughDialog(massge);
                    }
                }
                addingExceedDialog1.dismiss();
            }
        });
        // 设置Nobutton
        addingExceedDialog1.setNoOnclickListener("取消", new EWMessageInvoiceDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                addingExceedDialog1.dismiss();
            }
        });
        // The dialog is shown only while the static instance exists and is not finishing.
        if (instance != null && !instance.isFinishing()) {
            addingExceedDialog1.show();
        }
    }


    /**
     * 获取我的车牌
     */
    private void getFindCarAccredit() {
        // The request asks for status 0 together with the customer's effective date. Long.valueOf
        // throws if the cached date text is not numeric.
        showLoaddingDialog();
        JSONObject jsonData = new JSONObject();
        jsonData.put("userid", EW_Constant.getUserId());
        jsonData.put("unionId", EW_Constant.getUnionid());
        jsonData.put("orgCode", EW_Constant.getOrgCode());
        jsonData.put("status", 0);
        jsonData.put("csrEffectDate", Long.valueOf(EW_Constant.getCsreffectdate()));

        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("ver", "V4");
        jsonObject2.put("data", jsonData);

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FIND_CARACCREDIT, jsonObject2, new OkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(ArriveStationAddOilActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String networkData) {
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(networkData, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    // On 0000 the remaining bind count is stored and the plate list is filled.
                    // Selection goes to the first plate with isdefault 1, or to index 0 if none
                    // has it; with plates A, B (default) and C, B is selected.
                    if (requestResultInfo.getCode().equals("0000")) {
                        remainNum = requestResultInfo.getRemainNum();
                        List<MyCarNoInfo> myCarNoInfos = JsonUtil.parseJsonToList(requestResultInfo.getData(), new TypeToken<List<MyCarNoInfo>>() {
                        }.getType());
                        if (myCarNoInfos != null && myCarNoInfos.size() > 0) {
                            isBanderCarNum = true;
                            llo_max_addoil_amount.setVisibility(View.VISIBLE);
                            carNoAdapter.addData(myCarNoInfos);
                            carNoAdapter.setSelected(0);
                            for (int i = 0; i < myCarNoInfos.size(); i++) {
                                MyCarNoInfo myCarNoInfo = myCarNoInfos.get(i);
                                if (myCarNoInfo.getIsdefault() == 1) {
                                    carNoAdapter.setSelected(i);
                                    break;
                                }
                            }
                            // selectCarNo is taken from the adapter's chosen index in the fresh
                            // list, so it matches the highlighted plate.
                            selectCarNo = myCarNoInfos.get(carNoAdapter.getSelected());
                            // The plate's fuel type drives the station query only when the service
                            // type is not fixed.
                            if (TextUtils.isEmpty(EW_Constant.getStnServiceType())) {
                                requestNearbyOilStation(isFromOnResume);
                            }
                        } else {
                            // With no plates, the selection and the hand-input flag are cleared,
                            // so the next plate bound gets a default amount again.
                            isBanderCarNum = false;
                            selectCarNo = null;
                            isHandInput = false;
                        }
                        // Runs whether or not plates exist, since updateUi enables or disables the
                        // pay buttons from isBanderCarNum.
                        updateUi();
                    } else {
                        // Any code other than 0000 is reported as having no bound plate, and the
                        // list is left unchanged.
                        Toast.makeText(ArriveStationAddOilActivity.this, "您的账户还没绑定车牌，请先绑定车牌号码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ArriveStationAddOilActivity.this, "获取我的车牌信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showNoBandedCarDialog() {
        // A bottom sheet that cannot be cancelled. Back while it is shown closes the whole page,
        // and its button opens plate binding before closing the sheet.
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(this);
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.nearby_no_banded_car_content))
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        if (dialogPlus != null && dialogPlus.isShowing()) {
                            finish();
                        }
                    }
                })
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.btn_dismiss) {
                            startActivity(new Intent(ArriveStationAddOilActivity.this, BindingCarNoActivity.class));
                            dialog.dismiss();
                        }
                    }
                });
        DialogPlus dialog = dialogPlusBuilder.create();
        dialog.show();
    }

    /**
     * Switches on the view id of every click registered in initView.
     */
    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.btn_go_addoil) {
            // Before one-key entry, the plate's oil code must match what the station offers. 2500
            // needs CNG, 2600 LNG, 2700 hydrogen, and 89, 92, 95, 98 or 2000 an oil station; other
            // codes pass. Without a plate or station these checks are skipped and jumpOnekeyAddoil
            // reports the gap.
            if (selectCarNo != null && selectNearbyStationInfo != null) {
                String oilTypeCode = selectCarNo.getOilTypeCode();
                if (oilTypeCode.equals("2500") && !selectNearbyStationInfo.isCngstation()) {
                    Toast.makeText(instance, "您车牌维护的油品与本网点提供的油品不匹配", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (oilTypeCode.equals("2600") && !selectNearbyStationInfo.isLngstation()) {
                    Toast.makeText(instance, "您车牌维护的油品与本网点提供的油品不匹配", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ((oilTypeCode.equals("89") || oilTypeCode.equals("92") || oilTypeCode.equals("95") || oilTypeCode.equals("98") || oilTypeCode.equals("2000")) && !selectNearbyStationInfo.isOilstation()) {
                    Toast.makeText(instance, "您车牌维护的油品与本网点提供的油品不匹配", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (oilTypeCode.equals("2700") && !selectNearbyStationInfo.isQqstation()) {
                    Toast.makeText(instance, "您车牌维护的油品与本网点提供的油品不匹配", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Each payment entry stores its target in the static jump_action and checks refunds
            // first. scheduleJumpPage runs once getRefundList finds no blocking refund, and also
            // when that check fails.
            jump_action = 1;
            getRefundList();

        } else if (v.getId() == R.id.btn_account_recharge) {
            jump_action = 2;
            getRefundList();
        } else if (v.getId() == R.id.btn_navigation) {
            // Navigation needs a selected station, because every navigation path reads its
            // coordinates.
            if (selectNearbyStationInfo == null) {
                Toast.makeText(this, "没有获取到当前定位，请退出当前界面重新进入", Toast.LENGTH_SHORT).show();
                return;
            }
            checkMapApplication();
        } else if (v.getId() == R.id.iv_location) {
            // Asks for a fresh fix but centres on the last known coordinates at once. When a
            // station is selected, it then recomputes its distance in km and updates the label.
            if (mClient != null) {
                mClient.requestLocation();
            }
            LatLng point = new LatLng(mLatitude, mLongtitude);
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(point);
            mBaiduMap.animateMapStatus(u);
            if (selectNearbyStationInfo != null) {
                double distance = DistanceCalculationUtils.getDistanceKilometre(mLongtitude, mLatitude, selectNearbyStationInfo.getLongitude(), selectNearbyStationInfo.getLatitude());
                selectNearbyStationInfo.setDistance(distance + "km");
                tv_station_dis.setText("距离 " + selectNearbyStationInfo.getDistance());
            }
        } else if (v.getId() == R.id.tv_watch_other_station) {
            // Opens the station list with the current position and type. A chosen station comes
            // back with result code 2 under REQUESTCODE_STATION and is handled in
            // onActivityResult.
            Intent intent = new Intent(ArriveStationAddOilActivity.this, NearbyOilStationActivity.class);
            intent.putExtra("mLatitude", mLatitude);
            intent.putExtra("mLongtitude", mLongtitude);
            intent.putExtra("stationtype", REQUEST_STATION_TYPE);
            startActivityForResult(intent, REQUESTCODE_STATION);
        } else if (v.getId() == R.id.btn_open_location) {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
        } else if (v.getId() == R.id.llo_ewallet) {
            startActivity(new Intent(this, EWalletMainActivity.class));
        } else if (v.getId() == R.id.llo_qrcode) {
            jump_action = 3;
            getRefundList();
        } else if (v.getId() == R.id.llo_available_preferences) {
            showAvailablePreferencesDialog();
        } else if (v.getId() == R.id.btn_quick_pay) {
            jump_action = 4;
            getRefundList();
        } else if (v.getId() == R.id.llo_right_arrow_carno) {
            startActivity(new Intent(this, MyCarNoActivity.class));
        } else if (v.getId() == R.id.btn_add_carnum) {
            startActivity(new Intent(this, BindingCarNoActivity.class));
        } else if (v.getId() == R.id.rlo_add_carnum) {
            //剩余可绑定数量为0时跳转到车牌管理页面，否则跳转到绑定车牌页面
            if (remainNum <= 0) {
                // A remaining bind count of 0 or less opens plate management instead of the
                // binding page.
                startActivity(new Intent(this, MyCarNoActivity.class));
            } else {
                startActivity(new Intent(this, BindingCarNoActivity.class));
            }
        } else if (v.getId() == R.id.ivbtn_dismss) {
            llo_addoil_noti.setVisibility(View.GONE);
        } else if (v.getId() == R.id.llo_coupon_preferences) {
            showChoiceCouponDialog();
        } else if (v.getId() == R.id.iv_putin_maxaddoil) {
            showPutinMaxaddoilAccountDialog();
        } else if (v.getId() == R.id.iv_addgus_stations) {
            // Both type icons set the type directly and pass -1, so that determineStationType
            // keeps the chosen type instead of deriving it from the plate.
            REQUEST_STATION_TYPE = 4;
            updateChoiceStationStatus();

            requestNearbyOilStation(-1);
        } else if (v.getId() == R.id.iv_addoil_stations) {
            REQUEST_STATION_TYPE = 1;
            updateChoiceStationStatus();
            requestNearbyOilStation(-1);
        } else if (v.getId() == R.id.llo_use_disamount) {
            // Tapping anywhere on the row flips the discount checkbox.
            if (checkbox.isChecked()) {
                checkbox.setChecked(false);
            } else {
                checkbox.setChecked(true);
            }
        } else if (v.getId() == R.id.cd_choice_station_type) {
            // Toggles the expanded list of the four station types.
            if (cd_addoil_type_detail.getVisibility() == View.VISIBLE) {
                cd_addoil_type_detail.setVisibility(View.GONE);
            } else {
                cd_addoil_type_detail.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.llo_addoil_oil) {
            // The four detail rows set oil, LNG, CNG or hydrogen. Each one updates the icons,
            // closes the detail card and requeries stations with -1.
            REQUEST_STATION_TYPE = 1;
            updateChoiceStationStatus1();
            requestNearbyOilStation(-1);
        } else if (v.getId() == R.id.llo_addoil_lng) {
            REQUEST_STATION_TYPE = 2600;
            updateChoiceStationStatus1();
            requestNearbyOilStation(-1);
        } else if (v.getId() == R.id.llo_addoil_cng) {
            REQUEST_STATION_TYPE = 2500;
            updateChoiceStationStatus1();
            requestNearbyOilStation(-1);
        } else if (v.getId() == R.id.llo_addoil_h2) {
            REQUEST_STATION_TYPE = 2700;
            updateChoiceStationStatus1();
            requestNearbyOilStation(-1);
        } else if (v.getId() == R.id.iv_selected_addoil_type) {
            cd_addoil_type_detail1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Highlights the chosen one of the four types and copies its icon to the collapsed selector.
     * Any other value, such as 0 from updateUi or 4, changes no icon but still hides the detail
     * card.
     */
    private void updateChoiceStationStatus1() {
        if (REQUEST_STATION_TYPE == 1) {
            iv_addoil_oil.setImageResource(R.drawable.ew_addoil_oil_selected);
            iv_addoil_lng.setImageResource(R.drawable.ew_addoil_lng_unselected);
            iv_addoil_cng.setImageResource(R.drawable.ew_addoil_cng_unselected);
            iv_addoil_h2.setImageResource(R.drawable.ew_addoil_h2_unselected);
            iv_selected_addoil_type.setImageResource(R.drawable.ew_addoil_oil);
        } else if (REQUEST_STATION_TYPE == 2600) {
            iv_addoil_oil.setImageResource(R.drawable.ew_addoil_oil_unselected);
            iv_addoil_lng.setImageResource(R.drawable.ew_addoil_lng_selected);
            iv_addoil_cng.setImageResource(R.drawable.ew_addoil_cng_unselected);
            iv_addoil_h2.setImageResource(R.drawable.ew_addoil_h2_unselected);
            iv_selected_addoil_type.setImageResource(R.drawable.ew_addoil_lng);
        } else if (REQUEST_STATION_TYPE == 2500) {
            iv_addoil_oil.setImageResource(R.drawable.ew_addoil_oil_unselected);
            iv_addoil_lng.setImageResource(R.drawable.ew_addoil_lng_unselected);
            iv_addoil_cng.setImageResource(R.drawable.ew_addoil_cng_selected);
            iv_addoil_h2.setImageResource(R.drawable.ew_addoil_h2_unselected);
            iv_selected_addoil_type.setImageResource(R.drawable.ew_addoil_cng);
        } else if (REQUEST_STATION_TYPE == 2700) {
            iv_addoil_oil.setImageResource(R.drawable.ew_addoil_oil_unselected);
            iv_addoil_lng.setImageResource(R.drawable.ew_addoil_lng_unselected);
            iv_addoil_cng.setImageResource(R.drawable.ew_addoil_cng_unselected);
            iv_addoil_h2.setImageResource(R.drawable.ew_addoil_h2_selected);
            iv_selected_addoil_type.setImageResource(R.drawable.ew_addoil_h2);
        }
        cd_addoil_type_detail1.setVisibility(View.GONE);
    }

    private void updateChoiceStationStatus() {
        // The gas values 2500, 2600, 2700 and 4 highlight the gas icon, 1 highlights the oil icon,
        // and any other value highlights both.
        if (REQUEST_STATION_TYPE == 2500 || REQUEST_STATION_TYPE == 2600 || REQUEST_STATION_TYPE == 2700 || REQUEST_STATION_TYPE == 4) {
            iv_addoil_stations.setImageResource(R.drawable.ew_icon_addoil_unselected);
            iv_addgus_stations.setImageResource(R.drawable.ew_icon_addgus_selected);
        } else if (REQUEST_STATION_TYPE == 1) {
            iv_addoil_stations.setImageResource(R.drawable.ew_icon_addoil_selected);
            iv_addgus_stations.setImageResource(R.drawable.ew_icon_addgus_unselected);
        } else {
            iv_addoil_stations.setImageResource(R.drawable.ew_icon_addoil_selected);
            iv_addgus_stations.setImageResource(R.drawable.ew_icon_addgus_selected);
        }
    }

    /**
     * 去快捷加油页面
     */
    private void jumpQuickPay() {
        // Checks account data, then the plate, then the station, each with its own toast. Only
        // when all three are present does the quick-pass pending-order check run.
        if (myAccountInfo != null) {
            if (selectCarNo == null) {
                Toast.makeText(this, "您还没添加车牌号，请先添加车牌号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectNearbyStationInfo != null) {
                queryNotConfirmOrder(isFromQuickPassAddoil);
            } else {
                Toast.makeText(instance, "没有获取到附近站点", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(instance, "没有获取到账户信息", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 二维码支付
     */
    private void jumpEwalletQrcode() {
        // The payment code page opens only after account data has loaded.
        if (myAccountInfo != null) {
            startActivity(new Intent(this, EwalletPaymentCodeActivity.class));
        } else {
            Toast.makeText(instance, "没有获取到账户信息", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 跳转账户充值界面
     */
    private void jumpAccountRecharge() {
        // Passes the loaded account so that the recharge page can show it; without it, only a
        // toast appears.
        if (myAccountInfo != null) {
            Intent intent = new Intent(this, RechargeActivity.class);
            intent.putExtra("myAccountInfo", myAccountInfo);
            startActivity(intent);
        } else {
            Toast.makeText(instance, "没有获取到用户信息，请退出重新登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转一键加油界面
     */
    private void jumpOnekeyAddoil() {

        // Checks run in order, and the first failure stops with a toast: plate, account, station,
        // then a non-empty and positive maximum amount, then a positive balance. The last check is
        // that the maximum amount in cents does not exceed the balance.
        if (selectCarNo == null) {
            Toast.makeText(this, "您还没添加车牌号，请先添加车牌号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (myAccountInfo == null) {//获取帐号信息
            Toast.makeText(this, "获取账号信息失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectNearbyStationInfo == null) {
            Toast.makeText(this, "获取附近加油站失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String max_addoil_no = et_max_addoil_no.getText().toString().trim();
        if (TextUtils.isEmpty(max_addoil_no)) {
            Toast.makeText(this, "请输入本次最大加油金额", Toast.LENGTH_SHORT).show();
            return;
        } else if (Double.parseDouble(max_addoil_no) <= 0) {
            Toast.makeText(this, "本次最大加油金额不能低于0元", Toast.LENGTH_SHORT).show();
            return;
        }
        if (myAccountInfo != null && myAccountInfo.getAmount() <= 0) {
            Toast.makeText(this, "您当前余额不足，请充值后使用", Toast.LENGTH_SHORT).show();
            return;
        }

        // For example, a maximum of 200.50 becomes 20050 cents; with a balance of 20000 it is
        // refused, and with 20050 it passes.
        if (myAccountInfo != null && (doubleMultiplyOneHundred2Int(max_addoil_no) > myAccountInfo.getAmount())) {
            Toast not_enough = Toast.makeText(this, "最大加油金额大于账户余额，请先充值或修改最大加油金额后使用！", Toast.LENGTH_SHORT);
            not_enough.setGravity(Gravity.CENTER, 0, 0);
            not_enough.show();
            return;
        }
        queryNotConfirmOrder(isFromOneKeyAddoil);

    }

    /**
     * Converts a yuan string to cents with BigDecimal, so "0.29" gives exactly 29 without float
     * rounding. intValue drops any fraction below a cent, so "12.345" gives 1234. Non-numeric text
     * throws NumberFormatException.
     */
    private int doubleMultiplyOneHundred2Int(String amount) {
        BigDecimal accountAmount = new BigDecimal(amount);
        BigDecimal ONEHUNDRED_BIGDECIMAL = new BigDecimal(String.valueOf(100));
        return accountAmount.multiply(ONEHUNDRED_BIGDECIMAL).intValue();
    }

    @Override
    public void onDestroy() {
        // Releases in turn what initView and initLocation set up: the EventBus subscription, the
        // GPS presenter, the heartbeat, the location layer, the location listener and client, and
        // last the map view.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (gps_presenter != null) {
            gps_presenter.onDestroy();
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(heartBeatRunnable);
        }

        mBaiduMap.setMyLocationEnabled(false);
        if (mClient != null) {
            mClient.unRegisterLocationListener(this);
            mClient.stop();
        }

        mMapView.onDestroy();
    }


    private void checkMapApplication() {
        // Refreshes the list of installed navigation apps on each call. With none installed it
        // stops with a toast.
        mapApplications = MapAppInstallUtils.getInstance(getApplicationContext()).getMapApplications();
        if (mapApplications.size() == 0) {
            Toast.makeText(this, "未检测到手机中安装地图应用，无法进行导航", Toast.LENGTH_SHORT).show();
            return;
        }
        mapNavi();
    }

    /**
     * 启动地图程序，进行导航
     */
    private void mapNavi() {
        // A single installed app launches directly by package name, and two or more open the
        // chooser. A single package outside the three compared here launches nothing.
        if (mapApplications.size() == 1) {
            if (mapApplications.get(0).equals("com.baidu.BaiduMap")) {
                baiDuMapNavi();
            } else if (mapApplications.get(0).equals("com.autonavi.minimap")) {
                gaoDeMapNavi();
            } else if (mapApplications.get(0).equals("com.tencent.map")) {
                tencentMapNavi();
            }
        } else {
            showNavigationDialog();
        }
    }

    /**
     * 百度地图导航
     */
    private void baiDuMapNavi() {
        // Passes the current position and address as the origin and the selected station as the
        // destination.
        if (LocalMapIsInstantsUtils.isAvilible(this, "com.baidu.BaiduMap")) {
            openBaiduMap(mLatitude, mLongtitude, mCurrentAddress, selectNearbyStationInfo.getLatitude(), selectNearbyStationInfo.getLongitude(), selectNearbyStationInfo.getShortname(), mCity);
        } else {
            Toast.makeText(this, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示可用优惠的dialog
     */
    private void showAvailablePreferencesDialog() {
        // The list shows every discount, or the filtered subset once a coupon is selected. Content
        // height is fixed at 700 px, and the builder's click listener closes the dialog.
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(this);
        View view = View.inflate(this, R.layout.dialog_ew_available_preferences, null);

        RecyclerView rv_dialog = (RecyclerView) view.findViewById(R.id.rv_dialog);

        DiscountAdapter discountAdapter;
        if (disAmountList != null && disAmountList.size() > 0) {
            rv_dialog.setLayoutManager(new LinearLayoutManager(this));
            discountAdapter = new DiscountAdapter();
            rv_dialog.setAdapter(discountAdapter);
            if (lastSelectedCouponData == null) {
                discountAdapter.setNewData(disAmountList);
            } else {
                discountAdapter.setNewData(fliterDisAmountList);
            }
            discountAdapter.setOnItemClickListener((adapter, view12, position) -> {
                // Makes the same list choice as setNewData above, so the tapped position indexes
                // the list that was actually shown. Only URLs starting with http open the web
                // page, but the dialog closes either way.
                FindDisAmountAppListResult.DataBean dataBean = (lastSelectedCouponData == null ? disAmountList : fliterDisAmountList).get(position);
                Intent intent1 = new Intent(this, LastTimeYhtotalWebViewActivity.class);
                if (!TextUtils.isEmpty(dataBean.getUrl()) && dataBean.getUrl().startsWith("http")) {
                    intent1.putExtra("name", "优惠");
                    intent1.putExtra("url", dataBean.getUrl());
                    startActivity(intent1);
                }
                if (dialogPlus != null && dialogPlus.isShowing()) {
                    dialogPlus.dismiss();
                }
            });
        }

        dialogPlusBuilder.setContentHolder(new ViewHolder(view))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setContentHeight(700)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.ew_corner_background)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                });
        dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();
    }

    /**
     * 选择优惠
     */
    private void showChoiceCouponDialog() {

        // Coupons are picked in a bottom sheet. A selection is applied only on confirm; cancel
        // closes the sheet and leaves the earlier choice as it was.
        BottomSheetDialog dialog = new BottomSheetDialog(this);

        View view = getLayoutInflater().inflate(R.layout.dialog_ew_choice_coupon, null);
        RecyclerView rv_dialog = (RecyclerView) view.findViewById(R.id.rv_dialog);


        CouponAdapter couponAdapter;
        if (couponsList != null && couponsList.size() > 0) {
            rv_dialog.setLayoutManager(new LinearLayoutManager(this));
            couponAdapter = new CouponAdapter();
            rv_dialog.setAdapter(couponAdapter);
            couponAdapter.setNewData(couponsList);
            view.findViewById(R.id.llo_dismss_dialog_sure).setOnClickListener(v -> {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                int lastSelectedPosition = couponAdapter.getLastSelectedPosition();
                // Position -1 means nothing is selected, which clears the coupon and restores the
                // grey prompt.
                if (lastSelectedPosition == -1) {
                    lastSelectedCouponData = null;
                    tv_choice_coupons_info.setText("请选择油品劵");
                    tv_choice_coupons_info.setTextColor(0xFF999999);
                } else {
                    lastSelectedCouponData = couponsList.get(lastSelectedPosition);
                    tv_choice_coupons_info.setText(lastSelectedCouponData.getCoupon_name());
                    tv_choice_coupons_info.setTextColor(0xFFFF0000);
                }
                // Re-filters the discounts, because a selected coupon limits them to oil-coupon
                // discounts and clearing it restores the full list.
                filterDisAmountListFounction();
            });

            view.findViewById(R.id.llo_dismss_dialog_cancel).setOnClickListener(v -> {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });

            // Highlights the earlier choice by matching coupon code rather than list position.
            if (lastSelectedCouponData != null) {
                for (int i = 0; i < couponsList.size(); i++) {
                    CouponsInfo.DataBean dataBean = couponsList.get(i);
                    if (dataBean.getCoupon_code().equals(lastSelectedCouponData.getCoupon_code())) {
                        couponAdapter.singleChoose(i);
                        break;
                    }
                }
            }
            couponAdapter.setOnItemClickListener((adapter, view1, position) -> couponAdapter.singleChoose(position));
        }
        dialog.setContentView(view);
        // Makes the sheet's container transparent, so only the inflated layout's own background is
        // seen.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * 显示输入最大加油金额的dialog
     */
    private void showPutinMaxaddoilAccountDialog() {
        // Returns at once if the dialog is already showing, so repeated taps build only one.
        if (putinMaxaddoilAccountDialog != null && putinMaxaddoilAccountDialog.isShowing()) {
            return;
        }
        putinMaxaddoilAccountDialog = new Dialog(this, R.style.input_dialog);
        putinMaxaddoilAccountDialog.setCancelable(false);
        View inflate = View.inflate(this, R.layout.dialog_putin_max_addoil_account, null);
        inflate.setBackgroundResource(R.drawable.ew_bg_btn_open_ew3);

        EditText et_input_max_addoil_account = (EditText) inflate.findViewById(R.id.et_input_max_addoil_account);
        et_input_max_addoil_account.addTextChangedListener(new TextWatcher() {
                                                               @Override
                                                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                               }

                                                               @Override
                                                               public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                               }

                                                               @Override
                                                               public void afterTextChanged(Editable s) {
                                                                   //小数点后最多保留两位
                                                                   String toString = s.toString().trim();
                                                                   // Limits input to two decimals by deleting the
                                                                   // character right after the second decimal. "12.345"
                                                                   // has index 2 and count 3, so the character at
                                                                   // position 5 goes and "12.34" remains. Editing the
                                                                   // Editable fires the watcher again, so longer tails
                                                                   // lose one character per pass.
                                                                   if (!TextUtils.isEmpty(toString)) {
                                                                       int index = toString.indexOf(".");
                                                                       if (index < 0) {
                                                                           return;
                                                                       }
                                                                       int count = toString.length() - index - 1;
                                                                       if (count > 2) {
                                                                           s.delete(index + 3, index + 4);
                                                                       }
                                                                   }
                                                               }
                                                           }
        );
        putinMaxaddoilAccountDialog.setContentView(inflate);
        TextView tv_sure = (TextView) inflate.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        // These point at the activity, but the listeners set just below replace them, so the
        // anonymous handlers receive the taps.
        tv_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or unparsable text shows the same prompt. Accepted input is shown with two
                // decimals, marked as hand input, and used to requery coupons before the dialog
                // and keyboard close.
                String money = et_input_max_addoil_account.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showToast_short(ArriveStationAddOilActivity.this, "请输入最大加油金额");
                    return;
                }
                float moneyValue;
                try {
                    moneyValue = Float.parseFloat(money);
                } catch (NumberFormatException e) {
                    ToastUtils.showToast_short(ArriveStationAddOilActivity.this, "请输入最大加油金额");
                    return;
                }
                // The amount is compared in cents. With a balance of 10000 and input 150, 15000 >
                // 10000, so it is refused; without account data it is not checked.
                if (myAccountInfo != null && myAccountInfo.getAmount() < moneyValue * 100) {
                    ToastUtils.showToast_short(ArriveStationAddOilActivity.this, "最大加油金额应小于账户余额");
                    return;
                }
                et_max_addoil_no.setText(String.format("%.2f", moneyValue));
                isHandInput = true;
                queryCouponList();//按新的金额查询优惠
                putinMaxaddoilAccountDialog.dismiss();
                UtilSoftKeyBoard.hideSoftKeyBoard2(ArriveStationAddOilActivity.this);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putinMaxaddoilAccountDialog.dismiss();
                UtilSoftKeyBoard.hideSoftKeyBoard2(ArriveStationAddOilActivity.this);
            }
        });
        int width = ScreenHeightWidth.getSrceenWidth(this);
        WindowManager.LayoutParams attributes = putinMaxaddoilAccountDialog.getWindow().getAttributes();
        // The dialog is 75% of the screen width.
        attributes.width = (int) (width * 0.75);
        putinMaxaddoilAccountDialog.getWindow().setAttributes(attributes);

        putinMaxaddoilAccountDialog.show();
        showSoftInputFromWindow(et_input_max_addoil_account);
    }

    public void showSoftInputFromWindow(EditText editText) {

        // Makes the field focusable and focused first, so that the input method has a target for
        // showSoftInput.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void gaoDeMapNavi() {
        openGaoDeMap();
    }

    /**
     * Set by getFindCarAccredit. updateUi enables the one-key and quick-pay buttons only when it
     * is true.
     */
    private boolean isBanderCarNum = false;//标示用户是否绑定了车牌号码


    /**
     * 获取优惠总额列表
     */
    private void findDisAmount() {
        // Needs both the station and the plate. The parameters are converted to a Map and signed
        // by CalcSignUtils.calcSignYouhui before posting.
        JSONObject putinParams = new JSONObject();

        putinParams.put("tenantid", selectNearbyStationInfo.getTenantid());//加油站tid
        putinParams.put("userid", EW_Constant.getUnionid());//会员userId
        putinParams.put("mobilephone", EW_Constant.getMobilePhone());//手机号码
        putinParams.put("carnumber", selectCarNo.getCarNum());//车牌号
        putinParams.put("oilcode", selectCarNo.getOilTypeCode());//油品类型
        putinParams.put("stncode", selectNearbyStationInfo.getStncode());//stncode

        JSONObject jsonObject = CalcSignUtils.calcSignYouhui((Map) JSON.parse(putinParams.toJSONString()));

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.postNetNoEncrypt(EW_Constant.REQUEST_FINDALLDISAMOUNTAPP, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                llo_available_preferences.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String networkData) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest----" + networkData);
                FindDisAmountAppListResult findDisAmountAppListResult = JsonUtil.parseJsonToBean(networkData, FindDisAmountAppListResult.class);
                if (findDisAmountAppListResult != null) {
                    // On success with data, the list is stored and filterDisAmountListFounction
                    // decides whether the row shows. Every other outcome hides the row.
                    if (findDisAmountAppListResult.getRetCode() == 1) {//响应成功
                        disAmountList = findDisAmountAppListResult.getData();
                        if (disAmountList != null && disAmountList.size() > 0) {
                            filterDisAmountListFounction();
                        } else {
                            llo_available_preferences.setVisibility(View.GONE);
                        }
                    } else {
                        llo_available_preferences.setVisibility(View.GONE);
                        disAmountList = null;
                    }
                } else {
                    llo_available_preferences.setVisibility(View.GONE);
                }
            }
        });
    }

    private void filterDisAmountListFounction() {
        // With no discounts loaded there is nothing to show or filter.
        if (disAmountList == null) {
            return;
        }
        if (lastSelectedCouponData != null) {
            fliterDisAmountList = new ArrayList<>();
            for (int i = 0; i < disAmountList.size(); i++) {
                FindDisAmountAppListResult.DataBean dataBean = disAmountList.get(i);
                // With a coupon chosen, only discounts with isoilcoupon 1 remain. If none match,
                // the row is hidden; with no coupon chosen the row shows the full list.
                if (dataBean.getIsoilcoupon() == 1) {//选中油品券后只保留isoilcoupon为1的优惠
                    fliterDisAmountList.add(dataBean);
                }
            }
            if (fliterDisAmountList.size() == 0) {
                llo_available_preferences.setVisibility(View.GONE);
            } else {
                llo_available_preferences.setVisibility(View.VISIBLE);
            }
        } else {
            llo_available_preferences.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示账号余额不足的dialog
     */
    public void showBalanceNotEnoughDialog(String message) {
        // Replaces any open prompt. Going to recharge passes the current account data.
        if (notEnoughDialogMyDialog != null && notEnoughDialogMyDialog.isShowing()) {
            notEnoughDialogMyDialog.dismiss();
        }
        notEnoughDialogMyDialog = new EWMessageDialog(this, R.style.EWMessageDialog);
        notEnoughDialogMyDialog.setTitle("温馨提示");
        notEnoughDialogMyDialog.setMessage(message);
        //设置Yesbutton
        notEnoughDialogMyDialog.setYesOnclickListener("去充值", () -> {
            Intent intent = new Intent(this, RechargeActivity.class);
            intent.putExtra("myAccountInfo", myAccountInfo);
            startActivity(intent);
            notEnoughDialogMyDialog.dismiss();
        });
        //设置Nobutton
        notEnoughDialogMyDialog.setNoOnclickListener("", () -> notEnoughDialogMyDialog.dismiss());
        notEnoughDialogMyDialog.show();
    }


    /**
     * 距离油站过远时的提示框
     */
    public void showDistanceTooFar(String message) {
        // Shares notEnoughDialogMyDialog with the balance prompt, so opening one closes the other.
        // Both buttons only close it.
        if (notEnoughDialogMyDialog != null && notEnoughDialogMyDialog.isShowing()) {
            notEnoughDialogMyDialog.dismiss();
        }
        notEnoughDialogMyDialog = new EWMessageDialog(this, R.style.EWMessageDialog);
        notEnoughDialogMyDialog.setTitle("温馨提示");
        notEnoughDialogMyDialog.setMessage(message);
        //设置Yesbutton
        notEnoughDialogMyDialog.setYesOnclickListener("知道了", () -> notEnoughDialogMyDialog.dismiss());
        //设置Nobutton
        notEnoughDialogMyDialog.setNoOnclickListener("", () -> notEnoughDialogMyDialog.dismiss());
        notEnoughDialogMyDialog.show();
    }

    /**
     * 根据最大加油金额、免密设置和油站配置决定是否弹出口令框
     */
    private void isShowPutinPasswordDialog() {
        // Order matters here: a maximum of 1000 or more always asks for the password, shown with
        // the confirm message. For example, 999.99 with isFreePwd 1 goes straight to userAccess,
        // while 1000.00 asks. Below that, refuelling-code stations ask the server, and the rest
        // get the plain popup.
        double max_putin_amout = Double.parseDouble(et_max_addoil_no.getText().toString().trim());
        int isFreePwd = EW_Constant.getIsFreePwd();
        if (max_putin_amout >= 1000) {
            showPutinPasswordDialog(true);
        } else if (isFreePwd == 1) {
            userAccess();
        } else if (selectNearbyStationInfo.isRefuelingcode()) {
            findParamDataWithOilauthcodeNoencry();
        } else {
            showPutinPasswordDialog(false);
        }
    }

    /**
     * 查询油站是否开启免口令进站
     */
    private void findParamDataWithOilauthcodeNoencry() {
        // The reply data "2" lets entry proceed without a password. Any other value, a null reply
        // or a network failure falls back to the plain password popup.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tenantid", selectNearbyStationInfo.getTenantid());
        jsonObject.put("ename", "oilauthcode_noencry");
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FINDPARAMDATA, jsonObject, new OkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {
                showPutinPasswordDialog(false);
            }

            @Override
            public void onSuccess(String networkData) {
                CacheUserPayInfo cacheUserPayInfo = JsonUtil.parseJsonToBean(networkData, CacheUserPayInfo.class);
                if (cacheUserPayInfo != null) {
                    Log.e("bugtest77", "onSuccess: " + cacheUserPayInfo.toString());
                }
                if (cacheUserPayInfo != null && "2".equals(cacheUserPayInfo.getData())) {
                    userAccess();
                } else {
                    showPutinPasswordDialog(false);
                }
            }
        });
    }

    /**
     * 弹出确认车辆已经进站Dialog
     */
    private void showNearbyNoStationDialog() {
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(this);
        View view = View.inflate(this, R.layout.dialog_nearby_no_station_content, null);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        // Shows the station's stored distance text, in km when it was computed here.
        tv_message.setText("距离【" + selectNearbyStationInfo.getShortname() + "】直线距离为" + selectNearbyStationInfo.getDistance() + ",距离较远，请到站后使用一键加油功能");
        dialogPlusBuilder.setContentHolder(new ViewHolder(view))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ScreenHeightWidth.getSrceenWidth(this) - 150)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.ew_corner_background)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Navigation goes through the installed-app check. Arrived asks for a
                        // second confirmation, and cancel only closes. Every button closes this
                        // dialog.
                        if (view.getId() == R.id.btn_navigation_to_station) {
                            checkMapApplication();
                        } else if (view.getId() == R.id.btn_cancel) {

                        } else if (view.getId() == R.id.btn_my_arrived_station) {
                            showStationRemoteDialog();
                        }
                        dialog.dismiss();
                    }
                });
        dialogPlus1 = dialogPlusBuilder.create();
        dialogPlus1.show();
    }

    /**
     * 确认当前网点进站Dialog
     */
    public void showStationRemoteDialog() {
        // Confirming skips the distance check and continues straight to the password decision,
        // which is how a user beyond 1000 m can still enter.
        if (stationRemoteDialog != null && stationRemoteDialog.isShowing()) {
            stationRemoteDialog.dismiss();
        }
        stationRemoteDialog = new FirmTuiHuoDialog(this, R.style.EWMessageDialog);
        stationRemoteDialog.setTitle("");
        String s = "由于您的手机定位不在【" + selectNearbyStationInfo.getShortname() + "】范围内，是否仍然继续选择在该加油站使用一键加油？";
        stationRemoteDialog.setMessage(s);
        stationRemoteDialog.setCanceledOnTouchOutside(false);
        //设置确认button
        stationRemoteDialog.setYesOnclickListener("确定", new FirmTuiHuoDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                stationRemoteDialog.dismiss();
                isShowPutinPasswordDialog();
            }
        });
        //设置取消button
        stationRemoteDialog.setNoOnclickListener("取消", new FirmTuiHuoDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                stationRemoteDialog.dismiss();
            }
        });
        stationRemoteDialog.show();
    }

    @Override
    protected void onResume() {
        // Each return to the page silently rechecks pending orders and refreshes the balance. It
        // requeries coupons once the station, plate and account are all known. The map view also
        // needs its own onResume.
        super.onResume();
        if (!TextUtils.isEmpty(EW_Constant.getUnionid())) {
            queryNotConfirmOrder(isFromOnResume);
        }
        if (!TextUtils.isEmpty(EW_Constant.getcsrSmy())) {
            getAccountList();
        }
        if (selectNearbyStationInfo != null && selectCarNo != null && myAccountInfo != null) {
            queryCouponList();
        }
        mMapView.onResume();
    }

    /**
     * Posts the customer id. The reply is decrypted like the customer lookup, and the first
     * account becomes myAccountInfo and is cached in preferences.
     */
    public void getAccountList() {
        JSONObject requestData = new JSONObject();
        requestData.put("csrSmy", EW_Constant.getcsrSmy());

        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("data", requestData);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_GET_ACCOUNT_LIST, jsonObject2, new OkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(ArriveStationAddOilActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String networkData) {
                dismissLoaddingDialog();
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(networkData, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    if (requestResultInfo.getCode().equals("0000")) {
                        String data = requestResultInfo.getData();
                        String sysKey = requestResultInfo.getSysKey();
                        String decryptData = DecryptEncryptUtil.decrypt(sysKey, data);
                        try {
                            JSONObject jsonObject = JSON.parseObject(decryptData);
                            String resultList = (String) jsonObject.get("resultList");
                            LogUtil.getInstance().e("bugtest9999", "onSuccess:    " + resultList);
                            List<MyAccountInfo> MyAccountInfos = JsonUtil.parseJsonToList(resultList, new TypeToken<List<MyAccountInfo>>() {
                            }.getType());
                            // An empty or null resultList leaves myAccountInfo unchanged; any
                            // exception here is caught below.
                            LogUtil.getInstance().e("bugtest", "onSuccess: " + MyAccountInfos.toString());
                            if (MyAccountInfos != null && MyAccountInfos.size() > 0) {
                                myAccountInfo = MyAccountInfos.get(0);
                                EWSharedPreferencesUtil.putData("accid", myAccountInfo.getAccId());
                                EWSharedPreferencesUtil.putData("accname", myAccountInfo.getAccName());
                                // The balance is shown in yuan with two decimals, so 12345 cents
                                // reads 123.45.
                                BigDecimal accountAmount = new BigDecimal(myAccountInfo.getAmount());
                                BigDecimal one_hundred = new BigDecimal(100);
                                String s = accountAmount.divide(one_hundred).toString();
                                TextView tv_account_info = (TextView) findViewById(R.id.tv_account_info);
                                tv_account_info.setText(String.format("%.2f", Float.parseFloat(s)));
                                // Without hand input, the maximum amount becomes the lower of
                                // balance and preAmount. With no plate it becomes the whole
                                // balance, so 5000 cents gives 50.00.
                                if (!isHandInput) {
                                    if (selectCarNo != null) {
                                        if (myAccountInfo.getAmount() < selectCarNo.getPreAmount() * 100) {
                                            et_max_addoil_no.setText(String.format("%.2f", Float.parseFloat(s)));
                                        } else {
                                            et_max_addoil_no.setText(new DecimalFormat("0.00").format(selectCarNo.getPreAmount()));
                                        }
                                    } else {
                                        et_max_addoil_no.setText(String.format("%.2f", Float.parseFloat(s)));
                                    }
                                }

                                // The second amount entry is shown as the discount balance beside
                                // the checkbox, in yuan. With fewer than two entries the label
                                // keeps its text.
                                List<MyAccountInfo.AccountAmountBean> accountAmountInfo = myAccountInfo.getAccountAmount();
                                if (accountAmountInfo != null && accountAmountInfo.size() >= 2) {
                                    MyAccountInfo.AccountAmountBean disAmount = accountAmountInfo.get(1);
                                    BigDecimal disAmountTmp = new BigDecimal(disAmount.getAmount());
                                    String disAmountStr = disAmountTmp.divide(one_hundred).toString();
                                    tv_disaccount.setText("(余额" + String.format("%.2f", Float.parseFloat(disAmountStr)) + "元)");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // A non-0000 code only shows the server message, and the old account data
                        // stays.
                        Toast.makeText(ArriveStationAddOilActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Centres the map on the tapped marker; returning true consumes the tap.
        LatLng position = marker.getPosition();
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(position);
        mBaiduMap.setMapStatus(u);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view must be paused with the activity, as it is resumed in onResume.
        mMapView.onPause();
    }

    @Override
    public void onBackPressed() {
        LogUtil.getInstance().e(TAG, "onBackPressed: ");
        super.onBackPressed();
    }

    /**
     * The heartbeat interval in milliseconds.
     */
    private static final long HEART_BEAT_RATE = 1000;
    private Handler mHandler = new Handler();
    //定位成功前每秒重新启动一次定位
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (mClient != null) {
                mClient.start();
            }

            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    /**
     * Request code for the station list; onActivityResult acts only on this code with result 2.
     */
    private final static int REQUESTCODE_STATION = 1;

    private void initBaiDuMap() {
        //地图初始化
        Log.e(TAG, "初始化百度地图initBaiDuMap");
        // Hides the zoom and scale controls, turns on the location layer and starts at zoom 15.
        mMapView = (TextureMapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        //设置标记的点击事件
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        // Marker extras carry the station under SELECTED_STATION_INFO. A key-to-car station opens
        // the store page with the station as JSON when a plate is selected, and the tap is
        // consumed. Other stations return false.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                NearbyStationInfo parcelable = extraInfo.getParcelable(SELECTED_STATION_INFO);
                if (parcelable.isKeyToCar()) {
                    if (selectCarNo == null) {
                        Toast.makeText(instance, "您还没添加车牌号，请先添加车牌号", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    Intent intent = new Intent(instance, PetroltationStoreActivity.class);
                    intent.putExtra("homeOilStationInfoFlag", new Gson().toJson(parcelable));
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        initGPS();

        // API 23 and up need a runtime grant before the location client is built; older versions
        // build it straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestLocationPermission();
        } else {
            initLocation();
        }
    }

    private void initGPS() {
        // If GPS is off, a dialog offers the settings screen; cancelling it closes the whole page.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!GPSUtil.isOPen(getApplicationContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请打开GPS连接");
            builder.setMessage("为获取附近加油站，请先打开GPS");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    finish();
                }
            });
            builder.show();
        }
    }

    private void requestLocationPermission() {
        // RxPermissions emits true only when both permissions are granted. A denial leaves mClient
        // null, so the heartbeat and updateUi skip starting it.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    initLocation();
                } else {
                    Toast.makeText(ArriveStationAddOilActivity.this, "没有获取到相关权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 初始化定位信息
     */
    private void initLocation() {
        // 创建定位服务维护对象
        mClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        // bd09ll coordinates match the map, so fixes can be plotted and compared directly with
        // station coordinates, which the query requests as dttype bd. The client is configured and
        // registered here but started by the heartbeat or updateUi.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        option.setScanSpan(3000); // 设置发起定位请求的间隔时间为3000ms
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        option.setIsNeedLocationDescribe(true); // 返回位置描述信息
        option.setNeedDeviceDirect(false); // 不返回手机机头的方向
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true); // 获得位置语义化信息
        option.setIsNeedLocationPoiList(true); // 获得POI信息
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true); // 打开GPS
        option.setIsNeedAltitude(false); // 不获取高度信息
        option.setOpenAutoNotifyMode(); // 开启自动回调
        option.setOpenAutoNotifyMode(3000, 1, 1); // 设置自动回调的间隔和条件
        // The options must be applied before the client is started, which only happens after this
        // method.
        mClient.setLocOption(option);
        //注册位置监听器
        mClient.registerLocationListener(this);
    }


    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Accepts GPS, cache, network and offline fixes. Criteria exceptions are only logged, and
        // other types are ignored, so the heartbeat keeps retrying.
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation ||
                bdLocation.getLocType() == BDLocation.TypeCacheLocation ||
                bdLocation.getLocType() == BDLocation.TypeNetWorkLocation ||
                bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {

            if (mHandler != null) {
                mHandler.removeCallbacks(heartBeatRunnable);
            }

            // Radius and direction feed the accuracy circle and heading of the location dot.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(bdLocation.getDirection())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            //设置定位数据
            mLatitude = bdLocation.getLatitude();
            // Every accepted fix updates the coordinates, address and city that the distance
            // checks and navigation read.
            mLongtitude = bdLocation.getLongitude();
            mCurrentAddress = bdLocation.getAddrStr();
            mCity = bdLocation.getCity(); //获取城市
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix centres the map and loads nearby stations with the resume tag, so
            // the station type is derived from the plate if one is selected.
            if (isFirstLocated) {
                isFirstLocated = false;

                LatLng latlng = new LatLng(mLatitude, mLongtitude);
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder().target(latlng).build());
                mBaiduMap.animateMapStatus(u);
                requestNearbyOilStation(isFromOnResume);
            }
        } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
            LogUtil.getInstance().e("WashCarMapActivity", "\"无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机\"");
        }
    }

    /**
     * Clears all overlays first, so the map shows at most one station marker. The marker icon
     * depends on isKeyToCar.
     */
    private void addMapMarker(NearbyStationInfo nearbyStationInfo) {
        //清除地图覆盖物
        mBaiduMap.clear();
        double latitude = nearbyStationInfo.getLatitude();
        double longtitude = nearbyStationInfo.getLongitude();
        final LatLng llA = new LatLng(latitude, longtitude);

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(nearbyStationInfo.isKeyToCar() ? R.mipmap.go_shopping_wait : R.drawable.ew_icon_oilstation_address);


        MarkerOptions option = new MarkerOptions()
                .position(llA)
                .zIndex(0)
                .title("加油站")
                .icon(bitmap);
        Marker marker = mBaiduMap.addOverlay(option);
        Bundle bundle = new Bundle();
        //将实体类序列化
        bundle.putParcelable(SELECTED_STATION_INFO, selectNearbyStationInfo);
        marker.setExtraInfo(bundle);

        final LatLng myllA = new LatLng(mLatitude, mLongtitude);

        // After a 500 ms pause, fits both the station and the user into bounds sized 200 px
        // smaller than the map view in each direction. Before the first fix, the user point is
        // 0,0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(500);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(llA);
                builder.include(myllA);

                MapStatusUpdate v = MapStatusUpdateFactory.newLatLngBounds(builder.build(), mMapView.getWidth() - 200, mMapView.getHeight() - 200);
                mBaiduMap.animateMapStatus(v);
            }
        }).start();
    }

    /**
     * 更新联网请求回来的数据到地图和布局上
     */
    private void updateUi() {
        // Also restarts the location client, which resumes fixes after the first one.
        if (mClient != null) {
            mClient.start();
        }
        // Without a plate, the plate row becomes the add-plate prompt, both pay buttons are dimmed
        // and disabled, and the station type is reset to 0.
        if (!isBanderCarNum) {
            rlo_add_carnum.setVisibility(View.VISIBLE);
            rv_carno.setVisibility(View.GONE);
            llo_available_preferences.setVisibility(View.GONE);
            llo_max_addoil_amount.setVisibility(View.GONE);
            btn_go_addoil.setAlpha(0.5f);
            btn_quick_pay.setAlpha(0.5f);
            btn_go_addoil.setEnabled(false);
            btn_quick_pay.setEnabled(false);
            REQUEST_STATION_TYPE = 0;
            updateChoiceStationStatus1();
        } else {
            btn_go_addoil.setAlpha(1f);
            btn_quick_pay.setAlpha(1f);
            btn_go_addoil.setEnabled(true);
            btn_quick_pay.setEnabled(true);
            rlo_add_carnum.setVisibility(View.GONE);
            rv_carno.setVisibility(View.VISIBLE);
        }
        // Both rows are hidden here and shown again only by the discount and coupon replies.
        llo_available_preferences.setVisibility(View.GONE);
        llo_coupon_preferences.setVisibility(View.GONE);

        if (selectNearbyStationInfo != null) {
            // An intelligent station that supports none of account, refuelling code or quick pay
            // hides the whole one-key area. Otherwise one-key shows for account or refuelling-code
            // stations, and quick pay shows for quick-pass stations.
            if (selectNearbyStationInfo.isIntelligence() && !selectNearbyStationInfo.isAccount() && !selectNearbyStationInfo.isRefuelingcode() && !selectNearbyStationInfo.isQuickpass()) {
                llo_onekey_addoil.setVisibility(View.GONE);
                btn_go_addoil.setVisibility(View.GONE);
            } else {
                llo_onekey_addoil.setVisibility(View.VISIBLE);
                if (selectNearbyStationInfo != null) {
                    if (selectNearbyStationInfo.isAccount() || selectNearbyStationInfo.isRefuelingcode()) {
                        btn_go_addoil.setVisibility(View.VISIBLE);
                    } else {
                        btn_go_addoil.setVisibility(View.GONE);
                    }
                    if (selectNearbyStationInfo.isQuickpass()) {
                        btn_quick_pay.setVisibility(View.VISIBLE);
                    } else {
                        btn_quick_pay.setVisibility(View.GONE);
                    }
                    // Discounts and coupons are fetched only when a plate is selected, because
                    // both requests read its data.
                    if (selectCarNo != null) {
                        findDisAmount();
                        queryCouponList();
                    }

                }

            }

            tv_station_dis.setText("距离 " + selectNearbyStationInfo.getDistance());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NearbyStationInfo eventMessage) {
        if (eventMessage == null) {
            return;
        }
        selectNearbyStationInfo = eventMessage;
        LogUtil.getInstance().e("nearbyStationInfo-json:" + new Gson().toJson(eventMessage));
        saveSdkStationInfo(selectNearbyStationInfo);
        //添加标记到地图
        addMapMarker(selectNearbyStationInfo);
        tv_station_name.setText(selectNearbyStationInfo.getShortname());
        tv_station_address.setText(selectNearbyStationInfo.getAddress());
        if (!TextUtils.isEmpty(selectNearbyStationInfo.getHours())) {
            tv_business_hours.setText("营业时间：" + selectNearbyStationInfo.getHours());
        } else {
            tv_business_hours.setText("营业时间：未获取到营业时间");
        }
        updateUi();
    }

    /**
     * Bundle key under which addMapMarker stores the station and the marker listener reads it
     * back.
     */
    private String SELECTED_STATION_INFO = "SelectedStationInfoFlag";

    /**
     * 保存当前站点的信息
     */
    private void saveSdkStationInfo(NearbyStationInfo selectNearbyStationInfo) {
        //油站TID
        EWSharedPreferencesUtil.putData("TextSdkTenantId", selectNearbyStationInfo.getTenantid());
        //油站id
        EWSharedPreferencesUtil.putData("TextSdkStncode", selectNearbyStationInfo.getStncode());
    }

    /**
     * Returns before the first fix. Otherwise the loading dialog is shown, and the station type is
     * derived from the plate unless from is -1.
     */
    private void requestNearbyOilStation(int from) {
        if (mLatitude == 0 || mLongtitude == 0) {
            return;
        }
        showLoaddingDialog();
        determineStationType(from);

        JSONObject requestData = new JSONObject();

        requestData.put("latitude", "" + mLatitude);
        requestData.put("longitude", "" + mLongtitude);
        // Sends the coordinates as strings, num 5 and the bd coordinate type.
        requestData.put("num", 5);
        requestData.put("dttype", "bd");
        // A fixed service type "02" asks for cng and "03" for lng, and any other fixed value adds
        // no servicetype. Without one, REQUEST_STATION_TYPE is mapped; its 0 adds none.
        if (!TextUtils.isEmpty(EW_Constant.getStnServiceType())) {
            if (EW_Constant.getStnServiceType().equals("02")) {
                requestData.put("servicetype", "cng");
            } else if (EW_Constant.getStnServiceType().equals("03")) {
                requestData.put("servicetype", "lng");
            }
        } else {
            if (REQUEST_STATION_TYPE == 1) {
                requestData.put("servicetype", "oil");
            } else if (REQUEST_STATION_TYPE == 2600) {
                requestData.put("servicetype", "lng");
            } else if (REQUEST_STATION_TYPE == 2500) {
                requestData.put("servicetype", "cng");
            } else if (REQUEST_STATION_TYPE == 2700) {
                requestData.put("servicetype", "qq");
            } else if (REQUEST_STATION_TYPE == 4) {
                requestData.put("servicetype", "clng");
            }
        }
        LogUtil.getInstance().e(TAG, "requestNearbyOilStation: " + requestData.toString());
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.postNetNoEncrypt(EW_Constant.REQUEST_FIND_NEAR_STNINFO, requestData, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(ArriveStationAddOilActivity.this, e.toString(), Toast.LENGTH_SHORT).show();

                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());

            }

            @Override
            public void onSuccess(String networkData) {
                dismissLoaddingDialog();
                LongLogUtils.e(TAG, networkData);
                FindStnInfoNewResult findStnInfoNewResult = JsonUtil.parseJsonToBean(networkData, FindStnInfoNewResult.class);
                if (findStnInfoNewResult != null) {
                    if (findStnInfoNewResult.getStatus() == 1) {
                        List<NearbyStationInfo> nearbyStationInfos = findStnInfoNewResult.getData();
                        if (nearbyStationInfos != null && nearbyStationInfos.size() > 0) {
                            llo_station_info.setVisibility(View.VISIBLE);

                            List<NearbyStationInfo> tmpnearbyStationInfos = new ArrayList<>();

                            // Entries without a stnname are skipped. If the first entry lacks a
                            // name and the second has one, the second is selected.
                            for (int i = 0; i < nearbyStationInfos.size(); i++) {
                                if (nearbyStationInfos.get(i).getStnname() != null) {//过滤掉stnname为空的站点
                                    tmpnearbyStationInfos.add(nearbyStationInfos.get(i));
                                }
                            }
                            selectNearbyStationInfo = tmpnearbyStationInfos.isEmpty() ? null : tmpnearbyStationInfos.get(0);
                            String shortName = selectNearbyStationInfo != null ? selectNearbyStationInfo.getShortname() : null;
                            if (!TextUtils.isEmpty(shortName)) {
                                // A non-empty short name goes through
                                // StringReplaceUtils.repalceStationShortName before it is stored
                                // and shown.
                                String tmp = StringReplaceUtils.repalceStationShortName(shortName);
                                selectNearbyStationInfo.setShortname(tmp);
                            }
                            if (selectNearbyStationInfo != null) {
                                saveSdkStationInfo(selectNearbyStationInfo);
                                //添加标记到地图
                                addMapMarker(selectNearbyStationInfo);
                                // The distance is recomputed from the current fix in km and stored
                                // as text, for example "1.2km".
                                double distance = DistanceCalculationUtils.getDistanceKilometre(mLongtitude, mLatitude, selectNearbyStationInfo.getLongitude(), selectNearbyStationInfo.getLatitude());
                                selectNearbyStationInfo.setDistance(distance + "km");
                                tv_station_name.setText(selectNearbyStationInfo.getShortname());
                                tv_station_address.setText(selectNearbyStationInfo.getAddress());
                                if (!TextUtils.isEmpty(selectNearbyStationInfo.getHours())) {
                                    tv_business_hours.setText("营业时间：" + selectNearbyStationInfo.getHours());
                                } else {
                                    tv_business_hours.setText("营业时间：未获取到营业时间");
                                }
                                updateUi();

                            } else {
                                Toast.makeText(ArriveStationAddOilActivity.this, "没有获取到附近加油站", Toast.LENGTH_LONG).show();

                            }
                        } else {
                            Toast.makeText(ArriveStationAddOilActivity.this, "没有获取到附近加油站", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // A non-success status clears the station, its marker and the station
                        // panel, and hides both pay buttons and the offer rows.
                        Toast.makeText(ArriveStationAddOilActivity.this, findStnInfoNewResult.getMessage(), Toast.LENGTH_SHORT).show();
                        llo_station_info.setVisibility(View.GONE);
                        mBaiduMap.clear();
                        selectNearbyStationInfo = null;
                        btn_go_addoil.setVisibility(View.GONE);
                        btn_quick_pay.setVisibility(View.GONE);
                        llo_coupon_preferences.setVisibility(View.GONE);
                        llo_available_preferences.setVisibility(View.GONE);
                    }
                } else {
                    // An unparsable reply keeps the previous station.
                    Toast.makeText(ArriveStationAddOilActivity.this, "获取附近加油站失败", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    private void determineStationType(int from) {
        // -1 marks a type picked by hand, which is kept. Without a plate, the current type is kept
        // as well.
        if (from == -1) {
            return;
        }
        if (selectCarNo == null) {
            return;
        }
        // CNG, LNG and hydrogen plates relabel the button as gas refuelling. Any other oil code
        // maps to oil stations with the refuelling label.
        if (selectCarNo.getOilTypeCode().equals("2500")) {
            REQUEST_STATION_TYPE = 2500;
            btn_go_addoil.setText("一键加气");
        } else if (selectCarNo.getOilTypeCode().equals("2600")) {
            REQUEST_STATION_TYPE = 2600;
            btn_go_addoil.setText("一键加气");
        } else if (selectCarNo.getOilTypeCode().equals("2700")) {
            REQUEST_STATION_TYPE = 2700;
            btn_go_addoil.setText("一键加气");
        } else {
            REQUEST_STATION_TYPE = 1;
            btn_go_addoil.setText("一键加油");

        }
        updateChoiceStationStatus1();

    }

    /**
     * Map click and status callbacks are registered in initBaiDuMap but do nothing; POI taps
     * return false.
     */
    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    private LocationManager locationManager;

    @Override
    public void gpsSwitchState(boolean gpsSwitchState) {
        // Called by the GPS presenter. The open-location hint shows while GPS is off.
        if (gpsSwitchState) {
            llo_open_loaction.setVisibility(View.GONE);
        } else {
            llo_open_loaction.setVisibility(View.VISIBLE);
        }
    }

    private void openBaiduMap(double curLatitude, double curLontitude, String curPosition, double desLatitude, double desLontitude, String desPosition, String name) {

        // Builds an intent from the URI that OpenLocalMapUtil returns. Any parse or launch error
        // is only printed.
        try {
            Intent intent = Intent.parseUri(OpenLocalMapUtil.getBaiduMapUri(String.valueOf(curLatitude), String.valueOf(curLontitude), curPosition, String.valueOf(desLatitude), String.valueOf(desLontitude), desPosition, name, ""), 0);
            startActivity(intent); //启动调用
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //打开高德地图导航
    private void openGaoDeMap() {
        double[] value;
        // Converts the station's bd09 coordinates with OpenLocalMapUtil.bd09_To_gps84 and launches
        // a navigation URI with driving parameters.
        value = OpenLocalMapUtil.bd09_To_gps84(selectNearbyStationInfo.getLatitude(), selectNearbyStationInfo.getLongitude());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory("android.intent.category.DEFAULT");
        Uri uri_autonavi = Uri.parse("androidamap://navi?sourceApplication=appname&poiname=fangheng&lat=" + value[0] + "&lon=" + value[1] + "&dev=1&style=2");
        intent.setData(uri_autonavi);
        startActivity(intent);
    }

    private void tencentMapNavi() {
        // Converts with OpenLocalMapUtil.bdToGaoDe and launches a driving route plan only if some
        // activity can handle it; otherwise a toast appears.
        double[] value = OpenLocalMapUtil.bdToGaoDe(selectNearbyStationInfo.getLatitude(), selectNearbyStationInfo.getLongitude());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory("android.intent.category.DEFAULT");
        Uri uri_autonavi = Uri.parse("qqmap://map/routeplan?type=drive&to=我的目的地&tocoord=" + value[0] + "," + value[1]);
        intent.setData(uri_autonavi);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "您尚未安装腾讯地图", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示地图选择dialog
     */
    private void showNavigationDialog() {
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(this);
        // Each button is shown only when its package is in mapApplications; the layout decides
        // whether they start hidden.
        View view = View.inflate(this, R.layout.dialog_ew_navigation, null);
        TextView tv_appname = (TextView) view.findViewById(R.id.tv_appname);
        Button btn_baidu_map = (Button) view.findViewById(R.id.btn_baidu_map);
        Button btn_gaode_map = (Button) view.findViewById(R.id.btn_gaode_map);
        Button btn_tencent_map = (Button) view.findViewById(R.id.btn_tencent_map);
        String appName = AppUtils.getAppName();
        tv_appname.setText("驾车至加油站后别忘了回到“" + appName + "”设置加油信息哦～");
        if (mapApplications.contains("com.baidu.BaiduMap")) {
            btn_baidu_map.setVisibility(View.VISIBLE);
        }
        if (mapApplications.contains("com.autonavi.minimap")) {
            btn_gaode_map.setVisibility(View.VISIBLE);
        }
        if (mapApplications.contains("com.tencent.map")) {
            btn_tencent_map.setVisibility(View.VISIBLE);
        }
        dialogPlusBuilder.setContentHolder(new ViewHolder(view))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setMargin(20, 20, 20, 20)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.btn_baidu_map) {
                            baiDuMapNavi();
                        } else if (view.getId() == R.id.btn_gaode_map) {
                            gaoDeMapNavi();
                        } else if (view.getId() == R.id.btn_tencent_map) {
                            tencentMapNavi();
                        }
                        dialog.dismiss();
                    }
                });
        // The dialog is built on the main thread after a 500 ms delay on a worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(500);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogPlus = dialogPlusBuilder.create();
                        dialogPlus.show();
                    }
                });
            }
        }).start();
    }

    /**
     * 处理附近油站页面返回的选中站点
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is ignored. Code 2 from the station list replaces the station, caches it,
        // redraws the marker and labels, and reruns updateUi. The distance text is left as the
        // list set it.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {

        } else if (resultCode == 2) {
            if (requestCode == REQUESTCODE_STATION) {
                NearbyStationInfo nearbyStationInfo = data.getParcelableExtra("nearbyStationInfo");
                selectNearbyStationInfo = nearbyStationInfo;
                if (selectNearbyStationInfo != null) {
                    saveSdkStationInfo(selectNearbyStationInfo);
                    LogUtil.getInstance().e("bugtest", "onActivityResult: " + selectNearbyStationInfo.toString());
                    addMapMarker(selectNearbyStationInfo);
                    tv_station_name.setText(selectNearbyStationInfo.getShortname());
                    tv_station_address.setText(selectNearbyStationInfo.getAddress());
                    if (!TextUtils.isEmpty(selectNearbyStationInfo.getHours())) {
                        tv_business_hours.setText("营业时间：" + selectNearbyStationInfo.getHours());
                    } else {
                        tv_business_hours.setText("营业时间：未获取到营业时间");
                    }
                    updateUi();
                }
            }
        }

    }

    /**
     * 筛选优惠券
     */
    public void queryCouponList() {
        // Needs the station, plate and account. It clears the coupon list and any selected coupon,
        // and restores the discount list before querying.
        if (selectNearbyStationInfo == null) {
            return;
        }
        if (selectCarNo == null) {
            return;
        }
        if (myAccountInfo == null) {
            return;
        }
        if (couponsList != null) {
            couponsList.clear();
        }
        if (lastSelectedCouponData != null) {
            lastSelectedCouponData = null;
            tv_choice_coupons_info.setText("请选择优惠劵");
            tv_choice_coupons_info.setTextColor(0xFF999999);
        }
        if (disAmountList != null && disAmountList.size() > 0) {
            filterDisAmountListFounction();
        }
        // The amount text must parse as a number; it is sent in cents.
        double max_putin_amout = Double.parseDouble(et_max_addoil_no.getText().toString().trim());
        // Falls back to a fixed value when no registration id is available.
        String jpushId = JPushInterface.getRegistrationID(this);
        if (TextUtils.isEmpty(jpushId)) {
            jpushId = "00000000";
        }

        JSONObject jsonData = new JSONObject();
        jsonData.put("userid", EW_Constant.getUnionid());
        jsonData.put("csrsmy", EW_Constant.getcsrSmy());
        jsonData.put("username", EW_Constant.getUserName());
        jsonData.put("stncode", selectNearbyStationInfo.getStncode());
        jsonData.put("oilcode", selectCarNo.getOilTypeCode());
        jsonData.put("oilno", selectCarNo.getOilTypeName());
        jsonData.put("stnname", selectNearbyStationInfo.getShortname());
        jsonData.put("equipmentid", jpushId);
        jsonData.put("amount", myAccountInfo.getAmount());
        jsonData.put("jpushtype", EW_Constant.getSysSource());
        jsonData.put("mobilenumber", EW_Constant.getMobilePhone());
        // The member card, CRM number and third-party id are sent only when non-empty.
        if (!TextUtils.isEmpty(EW_Constant.getMemcardnum())) {
            jsonData.put("memcardnum", EW_Constant.getMemcardnum());
        }
        if (!TextUtils.isEmpty(EW_Constant.getCrmnumber())) {
            jsonData.put("crmnumber", EW_Constant.getCrmnumber());
        }
        if (!TextUtils.isEmpty(EW_Constant.getThirduid())) {
            jsonData.put("thirduid", EW_Constant.getThirduid());
        }


        // For example, 200.5 yuan is sent as "20050"; Math.round absorbs float error such as
        // 20049.999.
        jsonData.put("preamount", "" + Math.round(max_putin_amout * 100));
        jsonData.put("usescene", "0");
        jsonData.put("ver", "V2");
        LogUtil.getInstance().e("bugtest333", "onSuccess: " + jsonData.toJSONString());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_QUERYCOUPONLIST, jsonData, new OkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String networkData) {
                LongLogUtils.e("bugtest333", networkData);
                CouponsInfo couponsInfo = JsonUtil.parseJsonToBean(networkData, CouponsInfo.class);
                if (couponsInfo != null) {
                    // Only a success with at least one coupon stores the list. Quick-pass-only
                    // stations still hide the row, since their flow skips the account.
                    if (couponsInfo.getRetCode() == 1 && couponsInfo.getData().size() > 0) {
                        if (selectNearbyStationInfo != null) {
                            if (!selectNearbyStationInfo.isAccount() && selectNearbyStationInfo.isQuickpass()) {
                                //走纯闪付流程，不支持账户，账户不显示优惠券
                                llo_coupon_preferences.setVisibility(View.GONE);
                            } else {
                                llo_coupon_preferences.setVisibility(View.VISIBLE);

                            }
                        }
                        couponsList = couponsInfo.getData();
                    } else {
                        llo_coupon_preferences.setVisibility(View.GONE);
                    }

                }
            }
        });

    }

    /**
     * 用户权限校验
     */
    public void userAccess() {
        // Called after the password check or when no password is needed. It sends the plate,
        // station, balance, amount in cents and any chosen coupon.
        showLoaddingDialog();
        double max_putin_amout = Double.parseDouble(et_max_addoil_no.getText().toString().trim());
        String jpushId = JPushInterface.getRegistrationID(this);
        if (TextUtils.isEmpty(jpushId)) {
            jpushId = "00000000";
        }

        JSONObject jsonData = new JSONObject();
        jsonData.put("userid", EW_Constant.getUnionid());
        jsonData.put("csrsmy", EW_Constant.getcsrSmy());
        jsonData.put("oilcode", selectCarNo.getOilTypeCode());
        jsonData.put("oilno", selectCarNo.getOilTypeName());
        jsonData.put("carnum", selectCarNo.getCarNum());
        jsonData.put("equipmentid", jpushId);
        jsonData.put("amount", myAccountInfo.getAmount());
        jsonData.put("jpushtype", EW_Constant.getSysSource());
        jsonData.put("attributionorgcode", EW_Constant.getOrgCode());
        jsonData.put("isPader", "");
        jsonData.put("titleId", "");

        if (!TextUtils.isEmpty(EW_Constant.getMemcardnum())) {
            jsonData.put("memcardnum", EW_Constant.getMemcardnum());
        }
        if (!TextUtils.isEmpty(EW_Constant.getCrmnumber())) {
            jsonData.put("crmnumber", EW_Constant.getCrmnumber());
        }
        if (!TextUtils.isEmpty(EW_Constant.getThirduid())) {
            jsonData.put("thirduid", EW_Constant.getThirduid());
        }

        if (!TextUtils.isEmpty(selectCarNo.getCarBrandName())) {
            jsonData.put("carbrand", selectCarNo.getCarBrandName());
        }
        if (!TextUtils.isEmpty(selectCarNo.getCarTypeName())) {
            jsonData.put("cartype", selectCarNo.getCarTypeName());
        }
        if (!TextUtils.isEmpty(selectCarNo.getVechColor())) {
            jsonData.put("carcolour", selectCarNo.getVechColor());
        }

        jsonData.put("preamount", "" + Math.round(max_putin_amout * 100));
        jsonData.put("stncode", selectNearbyStationInfo.getStncode());
        jsonData.put("stnname", selectNearbyStationInfo.getShortname());
        if (lastSelectedCouponData != null) {
            //用户选中的优惠券
            JSONArray arrayCoupon = new JSONArray();
            // fastjson converts the coupon bean to a JSONObject, which is sent as the only element
            // of userCoupons.
            JSONObject partJson = (JSONObject) JSONObject.toJSON(lastSelectedCouponData);
            arrayCoupon.add(partJson);
            jsonData.put("userCoupons", arrayCoupon);
        }
        LogUtil.getInstance().e(TAG, "onSuccess: " + jsonData.toJSONString());

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_USER_ACCESS, jsonData, new OkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e(TAG, "onFailed: " + e.toString());
                Toast.makeText(ArriveStationAddOilActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String networkData) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e(TAG, "onSuccess: " + networkData);
                UserAccessInfo userAccessInfo = JsonUtil.parseJsonToBean(networkData, UserAccessInfo.class);
                if (userAccessInfo != null) {
                    // retCode 1 builds the entry data from the reply's access id and the current
                    // station and plate, then opens NewOilStationActivity.
                    if (userAccessInfo.getRetCode() == 1) {
                        final AddOilPullinInfo addOilPullinInfo = getAddOilPullinInfo(userAccessInfo);
                        Intent putinIntent = new Intent(ArriveStationAddOilActivity.this, NewOilStationActivity.class);
                        putinIntent.putExtra("addOilPullinInfo", addOilPullinInfo);
                        startActivity(putinIntent);
                        return;
                    } else {
                        Toast.makeText(ArriveStationAddOilActivity.this, userAccessInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ArriveStationAddOilActivity.this, "进站请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Combines the access id with the current station and plate. It reads selectNearbyStationInfo
     * and selectCarNo, so both must still be set when the reply arrives.
     */
    private AddOilPullinInfo getAddOilPullinInfo(UserAccessInfo userAccessInfo) {
        AddOilPullinInfo addOilPullinInfo = new AddOilPullinInfo();
        addOilPullinInfo.setAccessid(userAccessInfo.getData().getAccessid());
        addOilPullinInfo.setStncode(selectNearbyStationInfo.getStncode());
        addOilPullinInfo.setOilTypeName(selectCarNo.getOilTypeName());
        addOilPullinInfo.setCarNum(selectCarNo.getCarNum());
        addOilPullinInfo.setOilcode(selectCarNo.getOilTypeCode());
        addOilPullinInfo.setShortName(selectNearbyStationInfo.getShortname());
        addOilPullinInfo.setStationAddress(selectNearbyStationInfo.getAddress());
        addOilPullinInfo.setKeyToCar(selectNearbyStationInfo.isKeyToCar());
        addOilPullinInfo.setTenantid(selectNearbyStationInfo.getTenantid());
        addOilPullinInfo.setProv(selectNearbyStationInfo.getPrv());
        return addOilPullinInfo;
    }


    /**
     * 页面跳转
     */
    private static int jump_action;//页面跳转判断 1一键加油，2 账户充值，3二维码支付，4：快捷支付

    /**
     * 这边去查询退款
     */
    public void getRefundList() {
        // Asks for a single record on page 1, so only the first returned refund is checked.
        JSONObject jsonData = new JSONObject();
        jsonData.put("csrSmy", EW_Constant.getcsrSmy());
        jsonData.put("orgcode", EW_Constant.getOrgCode());
        jsonData.put("pageIndex", 1);
        jsonData.put("pageSize", 1);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ver", "V1");
        jsonObject.put("data", jsonData);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        // A failed refund check does not block: the stored jump still runs.
        okhttpManager.postNetNoEncrypt2(EW_Constant.GET_REFUNDLIST, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                scheduleJumpPage();
            }

            @Override
            public void onSuccess(String networkData) {
                dismissLoaddingDialog();
                RefundListInfo refundListInfo = JsonUtil.parseJsonToBean(networkData, RefundListInfo.class);
                if (refundListInfo != null) {
                    if (refundListInfo.getCode() == 0) {
                        RefundListInfo.DataBean dataBean = refundListInfo.getData();
                        if (dataBean != null) {
                            List<RefundListInfo.DataBean.ResultBean> result = dataBean.getResult();
                            if (result != null && result.size() > 0) {
                                RefundListInfo.DataBean.ResultBean resultBean = result.get(0);
                                int auditstate = resultBean.getAuditstate();
                                // Audit states 0, 1 and 2 block the jump with the frozen-account
                                // dialog. Any other state, an empty result or a non-zero code
                                // proceeds to scheduleJumpPage.
                                if (auditstate == 0 || auditstate == 1 || auditstate == 2) {//账户冻结
                                    showAccountLockingDialog(resultBean);
                                } else {
                                    scheduleJumpPage();
                                }
                            } else {
                                scheduleJumpPage();
                            }
                        } else {
                            scheduleJumpPage();
                        }
                    } else {
                        scheduleJumpPage();
                    }
                } else {
                    scheduleJumpPage();
                }
            }
        });
    }

    /**
     * 取消退款申请
     */
    public void editRefundInfo(RefundListInfo.DataBean.ResultBean resultBean) {
        // Sends the refund record back with auditstate 5, labelled as cancelling the refund. On
        // success the refund dialog closes, but the stored jump does not run until the user taps
        // again.
        showLoaddingDialog();

        JSONObject jsonData = new JSONObject();
        jsonData.put("csrSmy", resultBean.getCsrSmy());
        jsonData.put("auditor", resultBean.getName());
        jsonData.put("accid", resultBean.getAccid());
        jsonData.put("userId", resultBean.getUserid());
        jsonData.put("refundid", resultBean.getRefundid());
        jsonData.put("csrid", resultBean.getCsrid());
        jsonData.put("auditstate", 5);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ver", "V1");
        jsonObject.put("data", jsonData);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.postNetNoEncrypt2(EW_Constant.EDIT_REFUNDINFO, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Log.e(TAG, "onFailed: " + e.toString());
                Toast.makeText(ArriveStationAddOilActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String networkData) {
                dismissLoaddingDialog();
                RefundListInfo refundListInfo = JsonUtil.parseJsonToBean(networkData, RefundListInfo.class);
                if (refundListInfo != null) {
                    if (refundListInfo.getCode() == 0) {
                        Toast.makeText(ArriveStationAddOilActivity.this, "退款申请已取消", Toast.LENGTH_SHORT).show();
                        if (ewRefundingDialog != null && ewRefundingDialog.isShowing()) {
                            ewRefundingDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(ArriveStationAddOilActivity.this, "退款申请取消失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ArriveStationAddOilActivity.this, "退款申请取消失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * --提示账户冻结
     */

    private void showAccountLockingDialog(RefundListInfo.DataBean.ResultBean resultBean) {
        // States 0 and 2 use the _three layout, and state 1 the plain one.
        if (resultBean.getAuditstate() == 0 || resultBean.getAuditstate() == 2) {
            ewRefundingDialog = new EWRefundingDialog(this, R.style.EWMessageDialog, R.layout.ew_dialog_account_refunding_three);
        } else {
            ewRefundingDialog = new EWRefundingDialog(this, R.style.EWMessageDialog, R.layout.ew_dialog_account_refunding);
        }

        ewRefundingDialog.setYesOnclickListener(() -> {

            // The refund page URL carries the customer, account, user and org ids plus the current
            // time in milliseconds. It reads myAccountInfo, which must be loaded by then.
            String url = EW_Constant.BASE_QUANGUO_URL + "refundInfo/refundInfo.action?csrsmy="
                    + EW_Constant.getcsrSmy() + "&accid=" + myAccountInfo.getAccId()
                    + "&userid=" + EW_Constant.getUserId()
                    + "&orgcode=" + EW_Constant.getOrgCode()
                    + "&time=" + System.currentTimeMillis();
            Intent intent = new Intent(this, LastTimeYhtotalWebViewActivity.class);
            intent.putExtra("name", "申请退款");
            intent.putExtra("url", url);
            startActivity(intent);
            ewRefundingDialog.dismiss();
        });

        // The second button cancels the refund request and leaves the dialog open until that
        // request succeeds.
        ewRefundingDialog.setNoOnclickListener(() -> {
            editRefundInfo(resultBean);
        });
        ewRefundingDialog.show();
    }

    private void scheduleJumpPage() {

        // Dispatches on the static jump_action: 1 one-key, 4 quick pay, 2 recharge, 3 QR payment.
        // Any other value, such as 0 before the first tap, does nothing.
        if (jump_action == 1) {
            jumpOnekeyAddoil();
        } else if (jump_action == 4) {
            jumpQuickPay();
        } else if (jump_action == 2) {
            jumpAccountRecharge();
        } else if (jump_action == 3) {
            jumpEwalletQrcode();
        }
    }

}
