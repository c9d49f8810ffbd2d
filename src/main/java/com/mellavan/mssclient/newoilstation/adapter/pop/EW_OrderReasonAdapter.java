/*
 * Binds each RefundReasonBean to an item_after row: the row shows the bean's name, and ivSelect is
 * marked only on the row whose adapter position equals the inherited mCheckedPosition.
 */
package com.mellavan.mssclient.newoilstation.adapter.pop;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.adapter.BaseClassAdapter;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundReasonBean;

/**
 * Single-choice list of refund reasons; the checked row shows its mark.
 */
public class EW_OrderReasonAdapter extends BaseClassAdapter<RefundReasonBean, BaseViewHolder> {

    public EW_OrderReasonAdapter() {
        super(R.layout.item_after);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundReasonBean item) {
        helper.setText(R.id.tvContent, item.getName());
        // Set on every bind, true or false, so a recycled row that was checked before loses its
        // mark.
        helper.getView(R.id.ivSelect).setSelected(helper.getAdapterPosition() == mCheckedPosition);
    }
}
