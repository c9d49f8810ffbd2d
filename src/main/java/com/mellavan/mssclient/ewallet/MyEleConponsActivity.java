/*
 * Coupon wallet with three tabs, each backed by a ProvinceEleConpousFragment created with status
 * "0", "1" or "2" in the same order as the titles. A tab listener and a page listener keep the
 * TabLayout and ViewPager in step. initData loads nothing itself. A text link requests a signed
 * URL for nationwide coupons and opens it in LastTimeYhtotalWebViewActivity.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.VerifyRcodeResult;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.noninductiveaddoil.LastTimeYhtotalWebViewActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.CalcSignUtils;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.view.MyTabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MyEleConponsActivity extends MyBaseActivity {

    private ViewPager viewPager;
    private MyTabLayout tabLayout;
    /**
     * Index i of this list titles the fragment at index i in initView, so both lists must keep the
     * same order and length.
     */
    private List<String> title = new ArrayList<>();
    private TextView tv_whole_country_conpous;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_ele_conpons;
    }

    @Override
    public void initView() {
        setTitleName("我的劵包");
        title.add("未使用");
        title.add("已使用");
        title.add("已过期");

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (MyTabLayout) findViewById(R.id.tabLayout);
        tv_whole_country_conpous = (TextView) findViewById(R.id.tv_whole_country_conpous);

        List<Fragment> fragmentList = new ArrayList<>();
        // The status strings "0", "1" and "2" pair with the titles added at the same positions.
        fragmentList.add(new ProvinceEleConpousFragment("0"));
        fragmentList.add(new ProvinceEleConpousFragment("1"));
        fragmentList.add(new ProvinceEleConpousFragment("2"));
        initViewPager(fragmentList);
        tv_whole_country_conpous.setOnClickListener(this);
    }


    private void initViewPager(List<Fragment> fragments) {

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED; the
        // others stay at STARTED.
        viewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments));

        // A limit of 3 with three pages keeps every fragment alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setTitle(title);
        // Tab to page: selecting a tab moves the pager. Calling setCurrentItem on the page already
        // shown does not fire onPageSelected, so the two listeners don't loop.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page to tab: select() on an already selected tab goes to onTabReselected, which
                // is empty, so the sync stops here. getTabAt would return null for a position past
                // the tab count, but titles and pages both number three.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Serves the fragments prebuilt in initView by position. getCount is the list size, so the
     * pager has exactly as many pages as fragments passed in.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MyFragmentAdapter(FragmentManager supportFragmentManager, int resumeOnlyCurrentFragment, List<Fragment> fragments) {

            super(supportFragmentManager, resumeOnlyCurrentFragment);
            this.fragments = fragments;

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onClickEvent(View v) {
        if(v.getId() == R.id.tv_whole_country_conpous){//全国电子劵
            getCrmCouponUrl();
        }

    }

    /**
     * 获取全国电子劵
     */
    private void getCrmCouponUrl() {
        // Sends systhirduid and prov signed by calcSignYouhui. Only retCode 1 with non-empty data
        // opens the web view, using data as the "url" extra. Every other outcome shows the same
        // error toast.
        showLoaddingDialog();
        JSONObject jsonRequestData = new JSONObject();
        jsonRequestData.put("systhirduid",  EW_Constant.getSysthirduid());
        jsonRequestData.put("prov", EW_Constant.getOrgCode());
        // The JSON.parse round trip turns the fastjson object into the plain Map the signing
        // helper takes.
        JSONObject sendObject = CalcSignUtils.calcSignYouhui((Map) JSON.parse(jsonRequestData.toJSONString()));
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_CRM_COUPONURL, sendObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(MyEleConponsActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest====", response);
                VerifyRcodeResult verifyRcodeResult = JsonUtil.parseJsonToBean(response,VerifyRcodeResult.class);
                if(verifyRcodeResult!=null){
                    if(verifyRcodeResult.getRetCode()==1){
                        if(!TextUtils.isEmpty(verifyRcodeResult.getData())){
                            Intent intent = new Intent(MyEleConponsActivity.this, LastTimeYhtotalWebViewActivity.class);
                            intent.putExtra("name", "全国电子劵");
                            intent.putExtra("url", verifyRcodeResult.getData());
                            startActivity(intent);
                        }else{
                            Toast.makeText(MyEleConponsActivity.this, "获取全国电子劵出现错误", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(MyEleConponsActivity.this, "获取全国电子劵出现错误", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(MyEleConponsActivity.this, "获取全国电子劵出现错误", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

}
