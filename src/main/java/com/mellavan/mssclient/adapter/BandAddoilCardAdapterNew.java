/*
 * Lists fuel cards with a checkbox icon and marks one row as selected by comparing its adapter
 * position with lastClickPosition. The owner changes that position through setLastClickPosition
 * and must refresh the rows itself, because the setter does not notify the adapter.
 */
package com.mellavan.mssclient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddoilCardInfoNew;

public class BandAddoilCardAdapterNew extends BaseQuickAdapter<AddoilCardInfoNew, BaseViewHolder> {

    /**
     * A value of -1 matches no row position, so no card starts selected.
     */
    private int lastClickPosition = -1;

    public BandAddoilCardAdapterNew() {
        super(R.layout.item_band_addoil_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AddoilCardInfoNew item) {
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tv_card_no, item.getCard_no());
        if (position == lastClickPosition) {
            helper.setBackgroundRes(R.id.checkbox, R.drawable.ew_icon_selected);
        } else {
            helper.setBackgroundRes(R.id.checkbox, R.drawable.ew_icon_no_select);
        }
    }

    public void setLastClickPosition(int lastClickPosition) {
        this.lastClickPosition = lastClickPosition;
    }

    public int getLastClickPosition() {
        return lastClickPosition;
    }
}
