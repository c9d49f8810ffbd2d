/*
 * Binds each CarDeviceListBean to a row of item_recycler_add_car_ee in a RecyclerView. Each row
 * shows the device type name, and the llo_delectui view is shown or hidden by the item's isDismiss
 * flag.
 */
package com.mellavan.mssclient.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.CarDeviceListBean;

public class AddCarEEAdapter extends BaseQuickAdapter<CarDeviceListBean, BaseViewHolder> {

    public AddCarEEAdapter() {
        super(R.layout.item_recycler_add_car_ee);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarDeviceListBean item) {
        ImageView iv = helper.getView(R.id.iv_dismiss);
        // Both branches set the visibility, because a recycled row would otherwise keep the state
        // left by the item it showed before.
        if(item.isDismiss()){
            helper.getView(R.id.llo_delectui).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.llo_delectui).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_search_name,item.getDeviceTypeName());
    }
}
