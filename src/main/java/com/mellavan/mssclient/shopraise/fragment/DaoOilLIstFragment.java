/*
 * Shows a station's goods in a two-column grid, fetched 20 per page. loadData, called by the base
 * class, reads the category and station info from the arguments and requests page 1. Reaching the
 * end requests the next page, and an event of type 409 requests page 1 again with values read from
 * preferences. The page field is shared by these paths and the request callbacks, which replace
 * the list for page 1 and append for later pages. Item taps and add clicks become EventBus events,
 * except for items that go straight to the fill-order screen.
 */
package com.mellavan.mssclient.shopraise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.adapter.ShopInfoAdapter;
import com.mellavan.mssclient.newoilstation.bean.MapSerializable;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DaoCheShopFillOrderActivity;
import com.mellavan.mssclient.newoilstation.event.EventStationBean;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.newoilstation.util.NoDoubleClickUtils;
import com.mellavan.mssclient.newoilstation.bean.DaoAddressBean;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 油品商品页面
 */
public class DaoOilLIstFragment extends BaseLazyFragment {
    RecyclerView recycler;
    SmartRefreshLayout refund_refresh;
    RelativeLayout dao_seach_not_shop;

    Bundle bundle;
    AddOilPullinInfo addOilPullinInfo;
    /**
     * Next page to request. loadData and the 409 event reset it to 1; it is raised before each
     * load-more request and lowered again when that request fails.
     */
    int page = 1;
    /**
     * loadData overwrites this from the oilOneKey preference, default 1, before its request.
     */
    int oneKey = 2;
    DaoAddressBean.DaoAddressItem daoAddressItem;
    /**
     * Read from the arguments in loadData and mirrored to the oilCategoryId preference, where the
     * 409 handler reads it back.
     */
    String categoryId;

    @Override
    protected void loadData() {
        // Called by the base class on first display and again on each later visible hint, so every
        // return to this tab reloads page 1 and replaces the list. With no arguments nothing is
        // requested and addOilPullinInfo stays null, so 409 events are ignored too.
        bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("categoryId");
            EWSharedPreferencesUtil.putData("oilCategoryId", categoryId);
            addOilPullinInfo = bundle.getParcelable("stnCode");
            LogUtil.getInstance().e("DaoOilLIstFragment-Tenantid:" + addOilPullinInfo.getTenantid());
            LogUtil.getInstance().e("DaoOilLIstFragment-Stncode:" + addOilPullinInfo.getStncode());
            oneKey = (int) EWSharedPreferencesUtil.getData("oilOneKey", 1);
            // Reset so the response is handled as a first page, replacing the list rather than
            // appending to it.
            page = 1;
            getGoodsInfo(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), page, oneKey, categoryId);
        }
    }

    /**
     * Type 409 reloads from page 1, with the category and one-key flag read back from preferences,
     * since they may have changed after loadData. The event is skipped until loadData has set
     * addOilPullinInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCarInfo(EventStationBean event) {
        if (event.getType() == 409 && addOilPullinInfo != null) {
            page = 1;
            categoryId = (String) EWSharedPreferencesUtil.getData("oilCategoryId", "");
            oneKey = (int) EWSharedPreferencesUtil.getData("oilOneKey", 1);
            getGoodsInfo(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), page, oneKey, categoryId);//刷新数据
        }
    }


    private ShopInfoAdapter shopInfoAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dao_shop_list_layout;
    }

    @Override
    protected void initData() {
        // Registered here, when the view is created, and unregistered in onDestroyView, so events
        // reach the fragment only while its views exist.
        EventBus.getDefault().register(this);

        refund_refresh = (SmartRefreshLayout) view.findViewById(R.id.refund_refresh);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        dao_seach_not_shop = (RelativeLayout) view.findViewById(R.id.dao_seach_not_shop);

        shopInfoAdapter = new ShopInfoAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(gridLayoutManager);
        recycler.setAdapter(shopInfoAdapter);

        // Pull-to-refresh is off, so a reload of page 1 comes only from loadData or the 409 event.
        refund_refresh.setEnableRefresh(false);
        shopInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only when avoidRepeatClick allows it does the tap post type 101 with the item at
                // that position.
                if (NoDoubleClickUtils.avoidRepeatClick(view)) {
                    EventStationBean eventStationBean = new EventStationBean();
                    eventStationBean.setType(101);
                    eventStationBean.setNewGoodItems(shopInfoAdapter.getData().get(position));
                    EventBus.getDefault().post(eventStationBean);
                }

            }
        });
        shopInfoAdapter.setOnAddClick(new ShopInfoAdapter.OnAddiGoodsClick() {
            @Override
            public void onClick(NewGoodList2.NewGoodData.NewGoodItems goodItems) {
                if (goodItems != null) {
                    // Three outcomes: a popup item posts type 89, a non-popup item with lube 0
                    // posts type 9, and any other lube value goes straight to the order screen. A
                    // null item shows a short toast instead.
                    if (!goodItems.isPopup()) {
                        if (goodItems.getLube() == 0) {
                            EventStationBean eventStationBean = new EventStationBean();
                            eventStationBean.setType(9);
                            eventStationBean.setNewGoodItems(goodItems);
                            EventBus.getDefault().post(eventStationBean);
                        } else {
                            //直接下单
                            Map<String, NewGoodList2.NewGoodData.NewGoodItems> hashMap = new LinkedHashMap<>();
                            // One-entry map keyed by the sku code joined to the slimmed package
                            // value, wrapped in MapSerializable so it can travel in the Intent.
                            hashMap.put(goodItems.getSkuCode() + AppsUtils.slimstr(goodItems.getPackageMdu()), goodItems);
                            MapSerializable serializable = new MapSerializable();
                            serializable.setMapCarList(hashMap);
                            Intent intent = new Intent(getActivity(), DaoCheShopFillOrderActivity.class);
                            intent.putExtra("map", serializable);
                            // The order screen also gets the current oneKey, the item's lube
                            // value, false for isFormCart and the station info set by loadData.
                            intent.putExtra("oneKey", oneKey);
                            intent.putExtra("lube", goodItems.getLube());
                            intent.putExtra("isFormCart", false);
                            intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                            startActivity(intent);
                        }
                    } else {
                        EventStationBean eventStationBean = new EventStationBean();
                        eventStationBean.setType(89);
                        eventStationBean.setNewGoodItems(goodItems);
                        EventBus.getDefault().post(eventStationBean);
                    }
                } else {
                    ToastUtils.showToast_short(getActivity(), "库存不足");
                }

            }
        });

        refund_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多数据
                page++;
                // page is already raised at this point. If the request fails, onFailed lowers it
                // again, so the next load-more asks for the same page.
                getGoodsInfo(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), page, oneKey, categoryId);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData; a recreated view registers again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds nine query parameters and issues one request. sellNum and orderPrice are sent empty,
     * and size is fixed at 20. The page argument, not the field, decides in the callbacks whether
     * the result replaces or extends the list, so each response stays tied to the page it asked
     * for.
     */
    public void getGoodsInfo(String shopCode, String tenantId, int page, int oneKey, String categoryId) {
        DaocheOkhttpManager.Param paramsshopcode = new DaocheOkhttpManager.Param("shopCode", shopCode);
        DaocheOkhttpManager.Param paramsoneKey = new DaocheOkhttpManager.Param("oneKey", oneKey + "");
        DaocheOkhttpManager.Param paramtspage = new DaocheOkhttpManager.Param("page", page + "");//第几页
        DaocheOkhttpManager.Param paramtssize = new DaocheOkhttpManager.Param("size", 20 + "");//每页20条
        DaocheOkhttpManager.Param param4 = new DaocheOkhttpManager.Param("userid", EW_Constant.getUserId());//用户ID
        DaocheOkhttpManager.Param param5 = new DaocheOkhttpManager.Param("tenantId", tenantId);
        DaocheOkhttpManager.Param param6 = new DaocheOkhttpManager.Param("categoryId", categoryId);//分类
        DaocheOkhttpManager.Param param7 = new DaocheOkhttpManager.Param("sellNum", "");//销量排序
        DaocheOkhttpManager.Param param8 = new DaocheOkhttpManager.Param("orderPrice", "");//价格排序
        List<DaocheOkhttpManager.Param> params = new ArrayList<DaocheOkhttpManager.Param>();
        params.add(paramsshopcode);
        params.add(paramsoneKey);
        params.add(paramtssize);
        params.add(paramtspage);
        params.add(param5);
        params.add(param4);
        params.add(param6);
        params.add(param7);
        params.add(param8);


        LogUtil.getInstance().e("GoodsInfo-url:" + EW_Constant.GOODSAPP_PAGES);
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.GOODSAPP_PAGES, params, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("GoodsInfo-error:" + e.getMessage());//请求数据失败时调用的方法
                // Rolls back only a failed load-more, and only while the field still holds that
                // page, so a later reset to 1 is not undone. Example: a request for page 3 fails
                // with the field at 3, so the field returns to 2 and the next load-more asks for 3
                // again.
                if (page > 1 && DaoOilLIstFragment.this.page == page) {
                    DaoOilLIstFragment.this.page--;
                }
                // Stops the load-more spinner on any failure. The toast is skipped once the
                // fragment has no activity.
                refund_refresh.finishLoadMore();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("GoodsInfo-response:" + response);//请求成功返回的数据
                NewGoodList2 li = JsonUtil.parseJsonToBean(response, NewGoodList2.class);
                if (li != null) {
                    if (li.getData() != null) {
                        // First page: a non-empty list replaces the adapter data and enables
                        // load-more. An empty one shows the no-goods view, hides the grid and
                        // disables load-more.
                        if (page == 1) {
                            refund_refresh.finishRefresh();
                            if (li.getData().getItems() != null && li.getData().getItems().size() > 0) {
                                dao_seach_not_shop.setVisibility(View.GONE);
                                recycler.setVisibility(View.VISIBLE);
                                refund_refresh.setEnableLoadMore(true);
                                shopInfoAdapter.setNewData(li.getData().getItems());
                            } else {
                                refund_refresh.finishLoadMore();
                                dao_seach_not_shop.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.GONE);
                                refund_refresh.setEnableLoadMore(false);
                            }
                        } else {
                            // Later pages append. An empty later page changes nothing but the
                            // spinner, so load-more stays enabled.
                            refund_refresh.finishLoadMore();
                            if (li.getData().getItems() != null && li.getData().getItems().size() > 0) {
                                dao_seach_not_shop.setVisibility(View.GONE);
                                recycler.setVisibility(View.VISIBLE);
                                shopInfoAdapter.addData(li.getData().getItems());
                            }
                        }
                    } else {
                        // With no data object in the response, only the spinner is stopped. A null
                        // parse result leaves the views untouched.
                        refund_refresh.finishLoadMore();
                    }
                }
            }
        });
    }

}
