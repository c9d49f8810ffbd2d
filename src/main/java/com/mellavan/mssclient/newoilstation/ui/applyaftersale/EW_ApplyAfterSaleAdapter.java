/*
 * Lists reason options, rendering the label of three different bean types into one row layout and
 * marking the row at mCheckedPosition as selected.
 */
package com.mellavan.mssclient.newoilstation.ui.applyaftersale;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.adapter.BaseClassAdapter;
import com.mellavan.mssclient.newoilstation.bean.order.ApplySaleBean;
import com.mellavan.mssclient.newoilstation.bean.refund.CancelReasonBean;
import com.mellavan.mssclient.newoilstation.orderlist.bean.OrderCancleReasonBean;

public class EW_ApplyAfterSaleAdapter<T> extends BaseClassAdapter<T, BaseViewHolder> {
    public EW_ApplyAfterSaleAdapter() {
        super(R.layout.item_after);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // Items of any other type leave tvContent unchanged.
        if (item instanceof ApplySaleBean) {
            helper.setText(R.id.tvContent, ((ApplySaleBean) item).getName());
        } else if (item instanceof CancelReasonBean) {
            helper.setText(R.id.tvContent, ((CancelReasonBean) item).getFieldDisplay());
        } else if (item instanceof OrderCancleReasonBean.DataBean) {
            helper.setText(R.id.tvContent, ((OrderCancleReasonBean.DataBean) item).getName());
        }

        // Taps on the row are reported through the adapter's child click listener, where the
        // caller can update mCheckedPosition.
        helper.addOnClickListener(R.id.llLine);
        ImageView ivSelect = helper.getView(R.id.ivSelect);
        int position = helper.getAdapterPosition();
        // Selection is compared against the holder's adapter position, so rows must be rebound
        // after mCheckedPosition changes for the icon to update.
        if (mCheckedPosition == position) {
            ivSelect.setSelected(true);
        } else {
            ivSelect.setSelected(false);
        }
    }
}
