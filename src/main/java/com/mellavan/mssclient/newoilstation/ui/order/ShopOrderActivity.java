/*
 * Shows shop orders as four swiped pages under a tab strip, each page an EW_ShopOrderFragment
 * built with its own status code string. start stores the wanted tab index in the extras under
 * shop_order_key. initView reads that index back and binds the pager and tab views, and initWidget
 * then builds the pager, links the tabs and jumps to the index. initFragment uses vpViewpager and
 * tlTablayout, so it relies on initView having run first.
 */
package com.mellavan.mssclient.newoilstation.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_ShopOrderFragment;
import com.mellavan.mssclient.newoilstation.util.ActivityTool;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.ui.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品订单页面
 */
public class ShopOrderActivity extends MyBaseActivity {

    public int orderState;
    TabLayout tlTablayout;
    ViewPager vpViewpager;

    /**
     * Tab index held as a string; it stays "0", the first tab, when no extra is given.
     */
    private String orderType = "0"; //订单类型 0：全部

    /**
     * Opens this screen on a chosen tab, so orderType must be a decimal tab index, since
     * initFragment parses it and uses it as the pager position.
     */
    public static void start(Context context, String orderType) {
        Bundle bundle = new Bundle();
        bundle.putString("shop_order_key", orderType);
        ActivityTool.skipActivity(context, ShopOrderActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_order_activity;
    }

    @Override
    public void onClickEvent(View view) {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        findIntent();
        initTitleBar(getString(R.string.str_order_shop), true,onClickListener);
        initViewById();
    }


    /**
     * Falls back to "0" both when there are no extras and when the key is missing from them.
     */
    private void findIntent() {
        Bundle bundle = getIntent().getExtras();
        if (EmptyUtils.isNotEmpty(bundle)) {
            orderType = bundle.getString("shop_order_key", "0");
        }
    }

    private void initViewById() {
        vpViewpager = this.findViewById(R.id.vp_viewpager);
        tlTablayout = this.findViewById(R.id.tl_tablayout);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        initFragment();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Titles and fragments are paired by index, so the two lists must keep the same length and
     * order; getPageTitle reads titleList with the same position the adapter uses for
     * fragmentList.
     */
    private void initFragment() {
        final List<Fragment> fragmentList = new ArrayList<>();
        final List<String> titleList = new ArrayList<>();

        titleList.add(getString(R.string.str_myorder_all));
        titleList.add(getString(R.string.str_myorder_prepay));
        titleList.add(getString(R.string.str_order_to_car));
        titleList.add(getString(R.string.str_order_complete));


        // Each page gets its own status code string, and its title sits at the same index in
        // titleList, the first being the all-orders tab.
        fragmentList.add(EW_ShopOrderFragment.newInstance("9"));
        fragmentList.add(EW_ShopOrderFragment.newInstance("3"));
        fragmentList.add(EW_ShopOrderFragment.newInstance("5"));
        fragmentList.add(EW_ShopOrderFragment.newInstance("8"));

        // The fragments are created once above and getItem hands back those same instances instead
        // of building new ones per position.
        vpViewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });
        // After this call the tab labels come from getPageTitle, and selecting a tab moves the
        // pager.
        tlTablayout.setupWithViewPager(vpViewpager);
        // Selects the requested tab, so "2" opens the third page; a non-numeric orderType makes
        // parseInt throw NumberFormatException.
        vpViewpager.setCurrentItem(Integer.parseInt(orderType));
    }
}
