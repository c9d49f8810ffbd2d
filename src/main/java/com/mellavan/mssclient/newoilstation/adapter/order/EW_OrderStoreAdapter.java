/*
 * Binds each store order into a card showing the station name, a contact label and an optional
 * remark, and nests a goods list built from EW_OrderDataHelper. For each row, convert makes a new
 * EW_OrderGoodsDetailAdpter, fills it with the helper's order details whose shop code matches the
 * row's station code, and passes the order type on. Taps on the service and shop areas are
 * reported through the library's child-click mechanism. setOverTime and setOnItemClick only store
 * values in fields.
 */
package com.mellavan.mssclient.newoilstation.adapter.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.order.GoodsListBean;
import com.mellavan.mssclient.newoilstation.bean.order.OcOrderBean;
import com.mellavan.mssclient.newoilstation.bean.order.OcOrderdetailsBean;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_OrderDataHelper;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class EW_OrderStoreAdapter extends BaseQuickAdapter<OcOrderBean, BaseViewHolder> {
    public EW_OrderGoodsDetailAdpter receivedItemGoodsDetailAdapter;
    /**
     * These view fields are overwritten on every bind, so afterwards they point at the last bound
     * row's views.
     */
    RecyclerView recyclerView;
    boolean refundOverTime;
    boolean invoiceOverTime;
    TextView tvRemark;

    TextView tvExtractMethod;
    TextView tv_kefu;
    LinearLayout llRemark;
    OnItemClick onItemClick;

    public EW_OrderStoreAdapter() {
        super(R.layout.ew_commen_usergoods_layout_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, OcOrderBean item) {
        helper.addOnClickListener(R.id.ew_rlService, R.id.ew_rlShop, R.id.ew_rlService_ser);
//加油站名称
        tvExtractMethod = helper.getView(R.id.ew_tv_extractMethod);
        recyclerView = helper.getView(R.id.ew_rv);
        tvRemark = helper.getView(R.id.ew_tv_remark);
        llRemark = helper.getView(R.id.ew_ll_remark);
        tvExtractMethod.setText(item.getStnname());

        tv_kefu = helper.getView(R.id.ew_tv_customerService);
        //查看是不是门店还是客服
        if (item.getOrdertype().equals("3")) {
            tv_kefu.setText("联系客服");
        } else {
            tv_kefu.setText("联系门店");

        }
        // The remark row is hidden when the remark is empty; the text is set either way, so a
        // reused row drops the old remark.
        if (EmptyUtils.isNotEmpty(item.getRemark())) {
            llRemark.setVisibility(View.VISIBLE);
        } else {
            llRemark.setVisibility(View.GONE);
        }
        tvRemark.setText(item.getRemark());
        // A fresh goods adapter is made on every bind, and each order row gets the goods of
        // EW_OrderDataHelper whose shop code is the row's station code. The public field ends up
        // holding the last bound row's adapter.
        receivedItemGoodsDetailAdapter = new EW_OrderGoodsDetailAdpter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(receivedItemGoodsDetailAdapter);
        List<OcOrderdetailsBean> goods = new ArrayList<>();
        for (OcOrderdetailsBean detail : EW_OrderDataHelper.getInstance().getOcOrderdetails()) {
            // TextUtils.equals treats two nulls as equal, so a row with no station code collects
            // the details that also have no shop code.
            if (TextUtils.equals(item.getStncode(), detail.getShopCode())) {
                goods.add(detail);
            }
        }
        receivedItemGoodsDetailAdapter.setNewData(goods);

        receivedItemGoodsDetailAdapter.setOrderTypes(item.getOrdertype());
    }


    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOverTime(boolean refundOverTime, boolean invoiceOverTime) {
        this.refundOverTime = refundOverTime;
        this.invoiceOverTime = invoiceOverTime;

    }

    public interface OnItemClick {
        void onItemClick(View v, GoodsListBean GoodsList, int GoodsListPosition, int orderPosition);
    }

}
