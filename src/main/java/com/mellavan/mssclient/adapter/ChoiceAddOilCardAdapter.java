/*
 * Binds each oil card to a row that shows the card holder and card number, using
 * BaseQuickAdapter's single-layout pattern.
 */
package com.mellavan.mssclient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BandedAddoilCardInfo;

public class ChoiceAddOilCardAdapter extends BaseQuickAdapter<BandedAddoilCardInfo, BaseViewHolder> {

    public ChoiceAddOilCardAdapter() {
        super(R.layout.item_choice_addoil_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, BandedAddoilCardInfo item) {
        helper.setText(R.id.tv_card_name,item.getCardHolder());
        helper.setText(R.id.tv_card_no,item.getCardno());
        // The status label is hidden on every row, whatever the card holds.
        helper.setVisible(R.id.tv_card_status,false);
    }
}
