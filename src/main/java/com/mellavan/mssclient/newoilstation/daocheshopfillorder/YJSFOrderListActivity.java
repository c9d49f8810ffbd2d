/*
 * Shows a user's orders as five swipeable pages under a tab strip, with a drop-down title menu
 * that jumps to other screens. initView reads the starting page from the launching Intent, builds
 * one list fragment per tab label, and binds them to the ViewPager through OrderListVPAdapter,
 * then links the TabLayout to the pager. Because of this, the fragments list and tabNames must
 * keep the same length and order. Tapping the title opens or closes a popup menu that is built on
 * first use, and flips the arrow icon. A main-thread EventBus subscriber can send the pager back
 * to the first page.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.adapter.OrderListVPAdapter;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.newoilstation.event.EventFinishActivityBean;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_OrderCommonUtils;
import com.mellavan.mssclient.newoilstation.view.CustomFromTopPopupView;
import com.mellavan.mssclient.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YJSFOrderListActivity extends MvpActivity implements TabLayout.BaseOnTabSelectedListener {

    private TextView title_bar_text;
    private TabLayout tabLayout;
    private ViewPager vp_order_list;
    private OrderListVPAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The count here (5) sets how many fragments are built and how many titles the adapter shows.
     */
    private String tabNames[] = {"全部", "待付款", "待发货", "待收货", "已完成"};
    /**
     * Starting page index from the Intent extra "status", 0 when the extra is absent; 0 to 4 line
     * up with tabNames.
     */
    private int status;

    private ImageView iv_menu_arrow;
    private LinearLayout layout_center, topbar;
    private PopupWindow popupWindow;
    private LinearLayout lay_yj_flash, lay_home, lay_shop;
    private ImageView iv_popu_yj_flash, iv_popu_home, iv_popu_shop;
    private TextView tv_popu_yj_flash, tv_popu_home, tv_popu_shop;

    public CustomFromTopPopupView popupView = null;
    /**
     * Static, so it is shared by every instance of this activity and outlives them; payResult acts
     * only when some other code has set it to true.
     */
    public static boolean isFromOrder = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_menulist;
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        status = intent.getIntExtra("status", 0);

        setTitleName("小时达");

        //头
        topbar = findViewById(R.id.topbar);

        View view_top_line = findViewById(R.id.view_top_line);
        view_top_line.setVisibility(View.GONE);
        View view_top = findViewById(R.id.view_top);
        view_top.setVisibility(View.GONE);

        iv_menu_arrow = findViewById(R.id.iv_menu_arrow);
        layout_center = findViewById(R.id.layout_center);
        layout_center.setOnClickListener(this);

        tabLayout = findViewById(R.id.tablayout);
        // setupWithViewPager below removes these tabs and rebuilds them from the adapter titles.
        // The tabs added here are never the ones shown.
        for (int i = 0; i < tabNames.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(this);

        vp_order_list = findViewById(R.id.vp_order_list);


        // Must run before the adapter is built, because the adapter is given this fragments list.
        initFragment();

        adapter = new OrderListVPAdapter(getSupportFragmentManager(), fragments, tabNames);
        vp_order_list.setAdapter(adapter);
        tabLayout.setupWithViewPager(vp_order_list);
        // Runs after setAdapter so the index refers to real pages; ViewPager moves an index
        // outside 0..4 to the nearest page.
        vp_order_list.setCurrentItem(status);
        // With five pages, a limit of 4 keeps every page besides the current one alive, so
        // switching tabs never recreates a list fragment.
        vp_order_list.setOffscreenPageLimit(4);

        iv_menu_arrow.setBackgroundResource(R.drawable.menu_down);

    }

    @Override
    public void initData() {


    }

    private void initFragment() {
        for (int i = 0; i < tabNames.length; i++) {
            // Each fragment gets its own index i, from 0 for tabNames[0] to 4 for tabNames[4].
            YJSFAllOrderFragment allOrderFragment = new YJSFAllOrderFragment(i);
            fragments.add(allOrderFragment);
        }
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        // If the menu is open, close it and show the down arrow; otherwise show the up arrow and
        // open it.
        if (id == R.id.layout_center) {
            if (popupView != null && popupView.isShow()) {
                popupView.dismiss();
                iv_menu_arrow.setBackgroundResource(R.drawable.menu_down);
            } else {
                iv_menu_arrow.setBackgroundResource(R.drawable.menu_up);
                showPopu();
            }
        }
    }

    private void showPopu() {
        // The menu is built once and reused. The listeners read the popupView field, which is
        // assigned below before the popup can be shown or clicked.
        if (popupView == null) {
            CustomFromTopPopupView view = new CustomFromTopPopupView(this, 2);
            view.setOnArriveHomeCLickListener(new CustomFromTopPopupView.OnSelectOnClickListener() {
                @Override
                public void onClick(int postion, String str) {
                    // Closes the menu, opens the screen goIntentInfo picks for 2, then finishes so
                    // this list is not left behind.
                    popupView.dismiss();
                    AppUtils.goIntentInfo(YJSFOrderListActivity.this, 2);
                    finish();
                }
            });
            view.setOnArriveCarCLickListener(new CustomFromTopPopupView.OnSelectOnClickListener() {
                @Override
                public void onClick(int postion, String str) {
                    EW_OrderCommonUtils.skipToOrderListActivity(YJSFOrderListActivity.this, 1, 0, "", "", "");
                    popupView.dismiss();
                    finish();
                }
            });
            view.setOnYjsfCLickListener(new CustomFromTopPopupView.OnSelectOnClickListener() {
                @Override
                public void onClick(int postion, String str) {
                    // This entry keeps the user on the current screen, so it only closes the menu
                    // and resets the arrow.
                    popupView.dismiss();
                    iv_menu_arrow.setBackgroundResource(R.drawable.menu_down);
                }
            });
            // Anchored to topbar; the cast holds because asCustom returns the
            // CustomFromTopPopupView it was given.
            popupView = (CustomFromTopPopupView) new XPopup.Builder(YJSFOrderListActivity.this)
                    .atView(topbar)
                    .autoOpenSoftInput(true)
                    .asCustom(view);
        }
        popupView.show();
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
    public void complete() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void setTitleName(String name) {
        // Also makes the left title-bar button finish the activity; a second call replaces that
        // listener instead of adding another.
        title_bar_text = findViewById(R.id.tv_titlebar_center);
        title_bar_text.setText(name);//设置标题
        findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });//工具栏左侧点击事件
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(EventFinishActivityBean bean) {
        if (!TextUtils.isEmpty(bean.getMessage()) && isFromOrder) {
            vp_order_list.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from calling payResult on this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
