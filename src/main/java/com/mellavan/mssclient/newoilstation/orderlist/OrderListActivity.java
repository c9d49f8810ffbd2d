/*
 * Shows the user's orders as four pages in a ViewPager tied to a TabLayout, one AllOrderFragment
 * per tab name, opening on the page given by the intent's "status" extra. initView reads the
 * intent extras, builds the tabs and fragments and registers with EventBus. It then starts a Baidu
 * LocationClient, directly on older Android versions or after a location permission is granted,
 * and each fix lands in mLatitude and mLongtitude. An EventFinishActivityBean event, together with
 * the static isFromOrder flag, sends the pager back to the first page. onDestroy undoes the
 * EventBus registration and stops the location client.
 */
package com.mellavan.mssclient.newoilstation.orderlist;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.adapter.OrderListVPAdapter;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.newoilstation.event.EventFinishActivityBean;
import com.mellavan.mssclient.newoilstation.event.EventOrderListBean;
import com.mellavan.mssclient.newoilstation.orderlist.fragment.AllOrderFragment;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_OrderCommonUtils;
import com.mellavan.mssclient.newoilstation.view.CustomFromTopPopupView;
import com.mellavan.mssclient.utils.AppUtils;
import com.mellavan.mssclient.utils.LogUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends MvpActivity implements BDLocationListener, TabLayout.BaseOnTabSelectedListener {

    private TabLayout tabLayout;

    /**
     * Starting pager page from the intent's "status" extra, 0 when the extra is absent.
     */
    private int status;

    private ViewPager vp_order_list;

    private List<Fragment> fragments = new ArrayList<>();

    private OrderListVPAdapter adapter;

    private String[] tabNames = {"全部", "待付款", "待提货", "已完成"};

    private RxPermissions rxPermissions;

    /**
     * Latest latitude from onReceiveLocation; stays 0.0 until the first fix arrives.
     */
    public double mLatitude;

    public double mLongtitude;

    public String at;

    public String rt;

    public String applicationId;
    /**
     * Taken from the "tab" extra, 1 when absent, and handed unchanged to every fragment.
     */
    private int tab;

    private TextView title_bar_text;

    //标题栏
    private LinearLayout topbar;




    private ImageView iv_menu_arrow;

    /**
     * Built lazily by showPopu and then reused, so its listeners are set only once.
     */
    public CustomFromTopPopupView popupView = null;

    private LinearLayout layout_center;


    private PopupWindow popupWindow;
    private ImageView iv_popu_home;

    private ImageView iv_popu_shop;
    private ImageView iv_popu_yj_flash;

    private LinearLayout lay_home;
    private LinearLayout lay_shop;
    private LinearLayout lay_yj_flash;
    private TextView tv_popu_home;
    private TextView tv_popu_shop;
    private TextView tv_popu_yj_flash;


    @Override
    public int getLayoutId() {
        return R.layout.activity_menulist;
    }

    @Override
    public void initView() {
        rxPermissions = new RxPermissions(this);
        tab = getIntent().getIntExtra("tab", 1);
        status = getIntent().getIntExtra("status", 0);
        at = getIntent().getStringExtra("at");
        rt = getIntent().getStringExtra("rt");
        applicationId = getIntent().getStringExtra("applicationId");



        // setTitleName looks up its own views, so it can run before the views below are fetched.
        setTitleName(getResources().getString(R.string.menu_shop));

        topbar = findViewById(R.id.topbar);
        View view_top_line = findViewById(R.id.view_top_line);
        View view_top = findViewById(R.id.view_top);
        view_top_line.setVisibility(View.GONE);
        view_top.setVisibility(View.GONE);



        iv_menu_arrow = findViewById(R.id.iv_menu_arrow);
        iv_menu_arrow.setVisibility(View.GONE);
        layout_center = findViewById(R.id.layout_center);
        layout_center.setOnClickListener(this);
        tabLayout = findViewById(R.id.tablayout);
        // These empty tabs do not last: setupWithViewPager below clears the TabLayout and
        // recreates one tab per adapter page.
        for (int i = 0; i < tabNames.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.addOnTabSelectedListener(this);
        vp_order_list = findViewById(R.id.vp_order_list);
        // Must fill fragments before the adapter is built, since the adapter receives this list.
        initFragment();
        adapter = new OrderListVPAdapter(getSupportFragmentManager(), fragments, tabNames);
        vp_order_list.setAdapter(adapter);
        tabLayout.setupWithViewPager(vp_order_list);
        // Runs after setAdapter so the pager has pages to select; ViewPager clamps a status
        // outside 0 to 3 to the nearest page, so 7 opens page 3.
        vp_order_list.setCurrentItem(status);
        // With four pages, a limit of 3 keeps every fragment alive: from page 0, pages 1 to 3 all
        // lie within three of it.
        vp_order_list.setOffscreenPageLimit(3);

        // Needed for payResult to receive events; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Runtime permission requests exist from Android 6.0 (API 23); on older versions
        // permissions are granted at install, so location starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showCheckPermissions();
        } else {
            initLocation();
        }
    }

    /**
     * 权限申请
     */
    public void showCheckPermissions() {
        // Location starts once location access is granted, even if phone-state access is
        // declined; a denial is not asked again here.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> {
                    // granted is true only when all three permissions were given; otherwise the
                    // fallback checks the two location permissions one by one.
                    if (granted) {
                        initLocation();
                    } else if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                            || rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        initLocation();
                    }
                });
    }

    private void initLocation() {
        LogUtil.getInstance().e("bugtest","定位方法==================");
        // Uses the application context so the client does not hold this activity; keeping it in
        // mClient lets onDestroy stop it.
        mClient = new LocationClient(this.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        // Coordinates come in Baidu's bd09ll system, so mLatitude and mLongtitude are not plain
        // WGS84 values.
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);   //  可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true);
        mClient.setLocOption(option);
        // Each fix is delivered to onReceiveLocation on this activity.
        mClient.registerLocationListener(this);
        mClient.start();
    }

    private void initFragment() {
        for (int i = 0; i < tabNames.length; i++) {
            // Each fragment gets the same tab value and its own index, 0 to 3, matching its
            // position in fragments.
            AllOrderFragment fragment = new AllOrderFragment(tab, i);
            fragments.add(fragment);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void onClickEvent(View view) {
        // Clicking the centre title area only closes the top popup when it is open; when no popup
        // has been built, nothing happens.
        if (view.getId() == R.id.layout_center) {
            if (popupView != null && popupView.isShow()) {
                popupView.dismiss();
            }
        }
    }

    /**
     * Creates the top popup on first use, wires its three choices and anchors it under topbar
     * through XPopup; later calls show the same instance.
     */
    private void showPopu() {
        if (popupView == null) {
            popupView = new CustomFromTopPopupView(this,1);
            popupView.setOnArriveHomeCLickListener(new CustomFromTopPopupView.OnSelectOnClickListener() {
                @Override
                public void onClick(int position, String itemChushiText) {
                    popupView.dismiss();
                    AppUtils.goIntentInfo(OrderListActivity.this, 2);
                    finish();
                }
            });
            popupView.setOnArriveCarCLickListener(new CustomFromTopPopupView.OnSelectOnClickListener() {
                @Override
                public void onClick(int position, String itemText) {
                    // Unlike the other two choices, this one stays on this screen and only
                    // broadcasts an EventOrderListBean to subscribers.
                    EventBus.getDefault().post(new EventOrderListBean(1,0));
                    popupView.dismiss();
                }
            });
            popupView.setOnYjsfCLickListener(new CustomFromTopPopupView.OnSelectOnClickListener() {
                @Override
                public void onClick(int position, String itemText) {
                    popupView.dismiss();
                    EW_OrderCommonUtils.skipToYJSFOrderListActivity(OrderListActivity.this, 0);
                    finish();
                }
            });

            // asCustom returns the same popup it was given, now set up by XPopup, so the cast
            // keeps the object and the listeners set above.
            popupView = (CustomFromTopPopupView) new XPopup.Builder(this)
                    .atView(topbar)
                    .autoOpenSoftInput(true)
                    .asCustom(popupView);

        }

        popupView.show();

    }


    @Override
    public void setTitleName(String titleName) {
        title_bar_text = (TextView) findViewById(R.id.tv_titlebar_center);
        title_bar_text.setText(titleName);
        // The left title-bar area closes the activity, acting as a back button.
        findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void complete() {

    }

    @Override
    public void initPresenter() {
        super.initPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(EventFinishActivityBean bean) {
        // Both conditions must hold: with message "ok" and isFromOrder true the pager jumps to
        // page 0, while an empty message leaves the page unchanged.
        if (!TextUtils.isEmpty(bean.getMessage())
                && isFromOrder) {
            vp_order_list.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep this destroyed activity as a subscriber.
        EventBus.getDefault().unregister(this);
        // mClient stays null when location never started, as when both location permissions were
        // refused.
        if (null != mClient) {
            mClient.stop();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        LogUtil.getInstance().e("mLatitude===" + mLatitude + "\nmLongtitude===" + mLongtitude);

        // The log line above runs first, so it prints the coordinates held before this fix.
        mLatitude = bdLocation.getLatitude();
        mLongtitude = bdLocation.getLongitude();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Static, so one value is shared by every instance of this activity and outlives each of them;
     * payResult reads it.
     */
    public static boolean isFromOrder = false;
    private LocationClient mClient;

}
