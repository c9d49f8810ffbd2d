/*
 * Shows a station's goods as category tabs and lets the user switch between two service modes kept
 * in mOneKey. initDatas reads the pull-in info and starting mode from the fragment arguments and
 * asks the presenter for categories. setCategoryList answers by building one page per category and
 * binding the tabs to the pager. Each onResume fetches the copy texts that label the two mode
 * buttons. A mode button click sets mOneKey, requests the station status and posts an EventBus
 * event. setStnStatus then either shows a not-served dialog, whose dismissal flips the mode, or
 * restyles the buttons and posts a type 409 event. setRedBaoStnStatus, setTestingRedBaoShopResult
 * and setProductDetails chain toward navigateToFillOrder, which opens the order-fill screen.
 */
package com.mellavan.mssclient.newoilstation.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.core.BasePopupView;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.newoilstation.base.BaseFragment;
import com.mellavan.mssclient.newoilstation.bean.MapSerializable;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.bean.NewGoodsBase;
import com.mellavan.mssclient.newoilstation.bean.StationNotShopBean;
import com.mellavan.mssclient.newoilstation.bean.StationWenAnBean;
import com.mellavan.mssclient.newoilstation.bean.StnStatusBean;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DaoCheShopFillOrderActivity;
import com.mellavan.mssclient.newoilstation.event.EventStationBean;
import com.mellavan.mssclient.newoilstation.fragments.presenter.OneKeyToCarContract;
import com.mellavan.mssclient.newoilstation.fragments.presenter.PresenterOneKeyToCar;
import com.mellavan.mssclient.newoilstation.util.OilStationUtil;
import com.mellavan.mssclient.shopraise.adapter.MyAdapter2;
import com.mellavan.mssclient.shopraise.bean.CategoryListBean;
import com.mellavan.mssclient.shopraise.fragment.DaoOilLIstFragment;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FragmentOneKeyToCar extends BaseFragment<PresenterOneKeyToCar> implements View.OnClickListener, OneKeyToCarContract.View {


    /**
     * 1 到车, 2 到店
     */
    private int mOneKey = 1;
    private BasePopupView basePopupView;




    /**
     * Goods map handed to the presenter's shop check, to the add-to-cart dialog and to type 1
     * events; LinkedHashMap keeps entries in insertion order.
     */
    private Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList = new LinkedHashMap<>();

    /**
     * Argument keys read in initDatas for the pull-in info and the starting mode.
     */
    public static final String ADD_OIL_PULLINFO_FLAG = "mAddOilPullinInfoFlag";
    public static final String ONE_KEY_TO_CAR_FLAG = "oneKeyFlag";
    TabLayout dao_table;
    ViewPager daoViewPage;
    private TextView tvTitleMiao;
    private TextView tvMiaoshu;
    private LinearLayout lyDaoChe;
    private TextView tvDaoCar;
    private TextView tvDaoShop;
    /**
     * Event type that sendEventPost posts when the user picks a mode.
     */
    public static final int SHOP_STATUES_CODE = 199;
    /**
     * Copy items from the latest setStationWenAnInfo reply; sendEventPost forwards them, so they
     * are null if that reply has not arrived yet.
     */
    private List<StationWenAnBean.StationWenAnItemBean> stationWenAnItemBeanList;

    /**
     * categoryInfos and fragmentList are parallel: page i shows category i.
     */
    List<CategoryListBean.CategoryInfo> categoryInfos;
    List<Fragment> fragmentList;
    MyAdapter2 myAdapter2;



    private AddOilPullinInfo mAddOilPullinInfo;
    /**
     * Set by a mode button click and cleared by the next setStnStatus that acts on it, so only
     * click-driven status replies restyle the buttons and post the 409 event.
     */
    private boolean isClickShopType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_one_key_to_car_layout;
    }


    @Override
    public void initView() {
        // Base view setup runs before the local lookups.
        super.initView();


        daoViewPage = mRootView.findViewById(R.id.daoViewPage);
        dao_table = mRootView.findViewById(R.id.dao_table);
        tvTitleMiao = mRootView.findViewById(R.id.tvTitleMiao);
        tvMiaoshu = mRootView.findViewById(R.id.tvMiaoShu);
        lyDaoChe = mRootView.findViewById(R.id.lyDaoChe);
        tvDaoCar = mRootView.findViewById(R.id.tvDaoCar);
        tvDaoShop = mRootView.findViewById(R.id.tvDaoShop);
        tvDaoCar.setOnClickListener(this);
        tvDaoShop.setOnClickListener(this);


        // Tabs only exist once setCategoryList has called setupWithViewPager, and by then
        // fragmentList and myAdapter2 are set, as setUpTabBadge needs.
        dao_table.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab gets a fresh custom view first, so the view fetched from this tab just
                // below is the new one, and only it receives the red, bold, larger styling.
                setUpTabBadge(myAdapter2);
                View vLine = tab.getCustomView().findViewById(R.id.v_line);
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_name);
                textView.setTextSize(18);
                textView.getPaint().setFakeBoldText(true);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                vLine.setVisibility(View.VISIBLE);
                vLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * Walks indices 0 to fragmentList.size() - 1, which match the tabs because both come from the
     * same category list. Each old custom view is removed from its parent before the adapter's
     * replacement is set, so the old view is left detached.
     */
    private void setUpTabBadge(MyAdapter2 mAdapter) {
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tab = dao_table.getTabAt(i);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    ViewParent tabView = customView.getParent();
                    if (tabView != null) {
                        ViewGroup tabs = (ViewGroup) tabView;
                        tabs.removeView(customView);
                    }
                }
                tab.setCustomView(mAdapter.getTabItemView(i));
            }
        }

    }

    @Override
    public void initDatas() {
        super.initDatas();

        // With no arguments, mAddOilPullinInfo stays null and mOneKey keeps 1. With arguments but
        // no mode key, getInt returns 0, a value that no status handler branch acts on.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAddOilPullinInfo = bundle.getParcelable(ADD_OIL_PULLINFO_FLAG);
            //确定是到车 还是到店
            mOneKey = bundle.getInt(ONE_KEY_TO_CAR_FLAG);
        }

        // The tenant id selects the categories; the reply arrives in setCategoryList.
        mPresenter.getCategoryList(mAddOilPullinInfo.getTenantid());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the button labels follow the latest server copy; the reply
        // arrives in setStationWenAnInfo.
        mPresenter.getStationWenAnInfo();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter is bound to this view, and every reply handler below is called back
        // through it.
        mPresenter = new PresenterOneKeyToCar(this);
    }

    @Override
    public void showError(String errMessage) {
        // Null or empty messages are dropped without a toast.
        if (!TextUtils.isEmpty(errMessage)) {
            Toast.makeText(mContext, errMessage, Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void setStationWenAnInfo(StationWenAnBean entityResult) {
        // The button row is shown even when the reply is null.
        lyDaoChe.setVisibility(View.VISIBLE);
        if (entityResult != null) {
            stationWenAnItemBeanList = entityResult.getData();
            // Needs at least two items. The item marked "button2" labels the mode 1 button and
            // sets both titles, "button1" labels the mode 2 button, and others are ignored. For
            // example, [button1 "A", button2 "B"] gives tvDaoShop "A" and tvDaoCar "B"; with
            // duplicates, the later item wins.
            if (stationWenAnItemBeanList != null && stationWenAnItemBeanList.size() >= 2) {
                for (int i = 0; i < stationWenAnItemBeanList.size(); i++) {
                    StationWenAnBean.StationWenAnItemBean stationBean = stationWenAnItemBeanList.get(i);
                    if (stationBean.getButton().equals("button2")) {
                        tvDaoCar.setText(stationBean.getButtonName());
                        tvTitleMiao.setText(stationBean.getMainTitle());
                        tvMiaoshu.setText(stationBean.getSubTitle());
                    } else if (stationBean.getButton().equals("button1")) {
                        tvDaoShop.setText(stationBean.getButtonName());
                    }
                }
            }
        }
    }


    @Override
    public void setCategoryList(CategoryListBean categoryListBean) {
        // An empty or null list changes nothing, so any earlier pager and adapter stay in place.
        if (categoryListBean.getData() != null && categoryListBean.getData().size() > 0) {
            categoryInfos = categoryListBean.getData();
            fragmentList = new ArrayList<>();
            for (int i = 0; i < categoryInfos.size(); i++) {
                // One new page fragment per category, in the same order; MyAdapter2 gets both
                // lists and the pull-in info.
                fragmentList.add(new DaoOilLIstFragment());
            }
            myAdapter2 = new MyAdapter2(mContext, getChildFragmentManager(), fragmentList, categoryInfos, mAddOilPullinInfo);
            daoViewPage.setAdapter(myAdapter2);
            // Keeps one page on each side of the current page alive.
            daoViewPage.setOffscreenPageLimit(1);
            dao_table.setupWithViewPager(daoViewPage);
            // A zero height hides the built-in indicator; the selected tab is marked by its own
            // v_line view instead.
            dao_table.setSelectedTabIndicatorHeight(0);
        }
    }


    @Override
    public void onClick(View v) {
        // Both buttons follow the same steps with their own mode number: set the mode, mark the
        // click, request station status, and post the mode event at once, before the status reply
        // returns.
        if (v.getId() == R.id.tvDaoCar) {
            mOneKey = 1;
            isClickShopType = true;

            mPresenter.getStnStatus(mAddOilPullinInfo.getStncode(),mAddOilPullinInfo.getTenantid());

            sendEventPost(mOneKey);
        } else if (v.getId() == R.id.tvDaoShop) {
            mOneKey = 2;
            isClickShopType = true;

            mPresenter.getStnStatus(mAddOilPullinInfo.getStncode(),mAddOilPullinInfo.getTenantid());

            sendEventPost(mOneKey);
        }
    }

    /**
     * The parameter shadows the field; the event carries type SHOP_STATUES_CODE, the chosen mode
     * and the current copy list.
     */
    private void sendEventPost(int mOneKey) {
        EventStationBean eventStationBean = new EventStationBean();
        eventStationBean.setType(SHOP_STATUES_CODE);
        eventStationBean.setOnekey(mOneKey);
        eventStationBean.setWenAnList(stationWenAnItemBeanList);
        EventBus.getDefault().post(eventStationBean);
    }

    /**
     * The map is wrapped in MapSerializable so it can travel as an intent extra, together with the
     * mode as of this call and the pull-in info.
     */
    private void navigateToFillOrder(Map<String, NewGoodList2.NewGoodData.NewGoodItems> map) {
        MapSerializable mapS = new MapSerializable();
        mapS.setMapCarList(map);
        Intent intent = new Intent(mContext, DaoCheShopFillOrderActivity.class);
        intent.putExtra("map", mapS);
        intent.putExtra("oneKey", mOneKey);
        intent.putExtra("addOilPullinInfo", mAddOilPullinInfo);
        startActivity(intent);
    }




    /**
     * Checks the status flag for the current mode: dcstatus for mode 1, dtstatus for mode 2. A
     * value of 0 shows the matching message in a dialog that does nothing on dismiss. Any other
     * value passes result and mapCarList to testingRedBaoShop, whose reply arrives in
     * setTestingRedBaoShopResult. A null item, or a mode other than 1 or 2, does nothing.
     */
    @Override
    public void setRedBaoStnStatus(StnStatusBean.StnStatusItemBean data, String result) {
        if (data != null) {
            int oneKey = mOneKey;
            if (oneKey == 1) {
                if (data.getDcstatus() == 0) {
                    OilStationUtil.ShowDialogNotServer(mContext, data.getDcmsg(), new OilStationUtil.DialogDismissListener() {
                        @Override
                        public void dismiss() {
                        }
                    });
                } else {
                    mPresenter.testingRedBaoShop(mAddOilPullinInfo.getStncode(), mAddOilPullinInfo.getTenantid(), result,mapCarList);
                }
            } else if (oneKey == 2) {
                if (data.getDtstatus() == 0) {
                    OilStationUtil.ShowDialogNotServer(mContext, data.getDtmsg(), new OilStationUtil.DialogDismissListener() {
                        @Override
                        public void dismiss() {
                        }
                    });
                } else {
                    mPresenter.testingRedBaoShop(mAddOilPullinInfo.getStncode(), mAddOilPullinInfo.getTenantid(), result,mapCarList);
                }
            }
        }
    }

    /**
     * Null data does nothing. A non-empty product stock list is shown in a dialog and blocks
     * navigation. A null or empty list goes on to the order screen with the given map.
     */
    @Override
    public void setTestingRedBaoShopResult(StationNotShopBean notShopBean, Map<String, NewGoodList2.NewGoodData.NewGoodItems> map) {
        if (notShopBean.getData() != null) {
            List<StationNotShopBean.NotShopBean.ProductStockList> list = notShopBean.getData().getProductStockList();
            if (list != null && list.size() > 0) {
                OilStationUtil.ShowDialogNotShop(mContext, list, new OilStationUtil.DialogDismissListener() {
                    @Override
                    public void dismiss() {

                    }
                });
            } else {
                navigateToFillOrder(map);
            }
        }
    }

    /**
     * Uses the same per-mode status fields as setRedBaoStnStatus, but reacts differently. When the
     * station does not serve the current mode, dismissing the dialog switches to the other mode.
     * Otherwise, after a click, the chosen button is highlighted and a type 409 event announces
     * the mode.
     */
    @Override
    public void setStnStatus(StnStatusBean.StnStatusItemBean data) {
        if (data != null) {
            int oneKey = mOneKey;
            if (oneKey == 1) {
                if (data.getDcstatus() == 0) {
                    OilStationUtil.ShowDialogNotServer(mContext, data.getDcmsg(), new OilStationUtil.DialogDismissListener() {
                        @Override
                        public void dismiss() {
                            //调用到店
                            mOneKey = 2;
                            // The new mode is saved under "oilOneKey", then a type 1 event with
                            // mapCarList is posted, and the mode 2 button gets the highlighted
                            // background and white text.
                            EWSharedPreferencesUtil.putData("oilOneKey", mOneKey);
                            EventStationBean eventStationBean = new EventStationBean();
                            eventStationBean.setType(1);
                            eventStationBean.setGoodsCarList(mapCarList);
                            EventBus.getDefault().post(eventStationBean);
                            tvDaoShop.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_station_dao_car));
                            tvDaoCar.setBackground(null);
                            tvDaoCar.setTextColor(mContext.getResources().getColor(R.color.open_red));
                            tvDaoShop.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                    });
                } else {
                    // Status replies that do not follow a button click leave the UI and events
                    // untouched.
                    if (isClickShopType) {
                        isClickShopType = false;
                        if (stationWenAnItemBeanList != null && stationWenAnItemBeanList.size() > 0) {
                            for (int i = 0; i < stationWenAnItemBeanList.size(); i++) {
                                StationWenAnBean.StationWenAnItemBean itemBean = stationWenAnItemBeanList.get(i);
                                if (itemBean.getButton().equals("button2")) {

                                } else {

                                }
                            }
                        }

                        // Highlighted button: background drawable and white text; the other button
                        // loses its background and turns red.
                        tvDaoCar.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_station_dao_car));
                        tvDaoShop.setBackground(null);
                        tvDaoCar.setTextColor(mContext.getResources().getColor(R.color.white));
                        tvDaoShop.setTextColor(mContext.getResources().getColor(R.color.open_red));

                        // Without pull-in info nothing is saved or posted, and mOneKey keeps its
                        // current value.
                        if (mAddOilPullinInfo != null) {
                            mOneKey = 1;
                            EWSharedPreferencesUtil.putData("oilOneKey", mOneKey);
                            EventStationBean eventStationBean = new EventStationBean();
                            eventStationBean.setType(409);
                            eventStationBean.setOnekey(mOneKey);
                            eventStationBean.setAddOilPullinInfo(mAddOilPullinInfo);
                            EventBus.getDefault().post(eventStationBean);
                        }


                    }
                }
            } else if (oneKey == 2) {
                // Mirror of the mode 1 branch, using the mode 2 status field and message.
                if (data.getDtstatus() == 0) {
                    OilStationUtil.ShowDialogNotServer(mContext, data.getDtmsg(), new OilStationUtil.DialogDismissListener() {
                        @Override
                        public void dismiss() {
                            //调用到车

                            mOneKey = 1;
                            // Dismissal switches back to mode 1, saves it, posts the type 1 event,
                            // and highlights the mode 1 button.
                            EWSharedPreferencesUtil.putData("oilOneKey", mOneKey);

                            EventStationBean eventStationBean = new EventStationBean();
                            eventStationBean.setType(1);
                            eventStationBean.setGoodsCarList(mapCarList);
                            EventBus.getDefault().post(eventStationBean);

                            tvDaoCar.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_station_dao_car));
                            tvDaoShop.setBackground(null);

                            tvDaoShop.setTextColor(mContext.getResources().getColor(R.color.open_red));
                            tvDaoCar.setTextColor(mContext.getResources().getColor(R.color.white));

                        }
                    });
                } else {

                    if (isClickShopType) {
                        isClickShopType = false;
                        if (stationWenAnItemBeanList != null && stationWenAnItemBeanList.size() > 0) {
                            for (int i = 0; i < stationWenAnItemBeanList.size(); i++) {
                                StationWenAnBean.StationWenAnItemBean itemBean = stationWenAnItemBeanList.get(i);
                                if (itemBean.getButton().equals("button1")) {

                                } else {

                                }
                            }
                        }

                        // Mode 2 button gets the highlight; the mode 1 button turns red without a
                        // background.
                        tvDaoShop.setBackground(mContext.getResources().getDrawable(R.drawable.bg_new_station_dao_car));
                        tvDaoCar.setBackground(null);
                        tvDaoCar.setTextColor(mContext.getResources().getColor(R.color.open_red));
                        tvDaoShop.setTextColor(mContext.getResources().getColor(R.color.white));

                        // Same save-and-announce step as mode 1, but with mode 2.
                        if (mAddOilPullinInfo != null) {
                            mOneKey = 2;
                            EWSharedPreferencesUtil.putData("oilOneKey", mOneKey);
                            EventStationBean eventStationBean = new EventStationBean();
                            eventStationBean.setType(409);
                            eventStationBean.setOnekey(mOneKey);
                            eventStationBean.setAddOilPullinInfo(mAddOilPullinInfo);
                            EventBus.getDefault().post(eventStationBean);
                        }

                    }
                }
            }
        }
    }

    /**
     * A failed reply only toasts its message. A product with neither multiple specs nor multiple
     * packages (both 0) skips selection and goes straight to the order screen. Anything else opens
     * the add-to-cart dialog with mapCarList.
     */
    @Override
    public void setProductDetails(NewGoodsBase newGoodsBase) {
        if (newGoodsBase.isSuccess()) {
            NewGoodsBase.NewGoodBean data = newGoodsBase.getData();
            if (data.getMultiSpecs() == 0 && data.getMultiPackage() == 0) {
                NewGoodList2.NewGoodData.NewGoodItems newGoodItems = getNewGoodItems(data);
                // A new single-entry map keyed by item id, separate from mapCarList, so the order
                // holds only this product.
                Map<String, NewGoodList2.NewGoodData.NewGoodItems> map = new HashMap<>();
                map.put(newGoodItems.getId(), newGoodItems);
                navigateToFillOrder(map);
            } else {
                OilStationUtil.showAddCarDialog(mContext, 1, newGoodsBase.getData(), mapCarList, null, 1);
            }

        } else {
            Toast.makeText(mContext, newGoodsBase.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the detail fields into a cart item with quantity fixed at 1. It uses the first image,
     * or an empty string when the image list is null or empty.
     */
    private NewGoodList2.NewGoodData.NewGoodItems getNewGoodItems(NewGoodsBase.NewGoodBean data) {
        NewGoodList2.NewGoodData.NewGoodItems newGoodItems = new NewGoodList2.NewGoodData.NewGoodItems();
        newGoodItems.setName(data.getName());
        newGoodItems.setShopNum(1);
        newGoodItems.setId(data.getId());
        newGoodItems.setMarketPrice(data.getMarketPrice());
        newGoodItems.setCurrPrice(data.getCurrPrice());
        newGoodItems.setCoinNum(data.getCoinNum());
        newGoodItems.setStockNum(data.getStockNum());
        newGoodItems.setSkuCode(data.getSkuCode());
        newGoodItems.setPackageMdu(data.getPackageMdu());
        newGoodItems.setUnit(data.getUnit());
        if (data.getImages() != null && data.getImages().size() > 0) {
            newGoodItems.setImage(data.getImages().get(0));
        } else {
            newGoodItems.setImage("");
        }
        return newGoodItems;
    }


}
