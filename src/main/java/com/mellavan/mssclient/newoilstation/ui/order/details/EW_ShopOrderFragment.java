/*
 * Shop-order list fragment built on BaseRefreshFragment, with EW_ShopOrderPresenter and OrderBean
 * items. newInstance stores an order status string in the arguments bundle. Its contract callbacks
 * have empty bodies, so presenter results do nothing here.
 */
package com.mellavan.mssclient.newoilstation.ui.order.details;

import android.os.Bundle;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.base.BaseRefreshFragment;
import com.mellavan.mssclient.newoilstation.bean.GoodsBaseBean;
import com.mellavan.mssclient.newoilstation.bean.OrderBean;

import java.util.List;

public class EW_ShopOrderFragment extends BaseRefreshFragment<EW_ShopOrderPresenter,OrderBean> implements EW_ShopOrderContract.View {
    /**
     * Bundle key under which newInstance stores the order status.
     */
    private static final String KEY_ORDER_STATUS = "ley_order_status";
    String status;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_item;
    }


    /**
     * Create instances through this factory so the status travels in the arguments bundle.
     */
    public static EW_ShopOrderFragment newInstance(String orderStatus) {
        EW_ShopOrderFragment fragment = new EW_ShopOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_STATUS, orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void initRecyclerView() {
        super.initRecyclerView();

    }

    @Override
    public void getOrderList(List<GoodsBaseBean> goodsBaseBeans) {

    }

    @Override
    public void showError(String errorMsg) {

    }
}
