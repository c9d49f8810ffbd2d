/*
 * Shows bound fuel cards with the holder name, card number and an open status. Each row registers
 * clicks on its reset-password view, which the owner receives through the child click listener.
 */
package com.mellavan.mssclient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BandedAddoilCardInfo;

public class BandedAddoilCardAdapter extends BaseQuickAdapter<BandedAddoilCardInfo, BaseViewHolder> {

    public BandedAddoilCardAdapter() {
        super(R.layout.item_choice_addoil_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, BandedAddoilCardInfo item) {
        helper.setText(R.id.tv_card_name, item.getCardHolder());
        helper.setText(R.id.tv_card_no, item.getCardno());
        // A type of "1" shows opened in grey and shows the bottom bar. Any other value shows the
        // open prompt in the base color and hides the bar. A null type throws at this equals call.
        if(item.getOilcardtype().equals("1")){
            helper.setTextColor(R.id.tv_card_status, 0xff979797);
            helper.setText(R.id.tv_card_status,"已开通");
            helper.setGone(R.id.llo_bottom,true);
        }else{
            helper.setTextColor(R.id.tv_card_status, mContext.getResources().getColor(R.color.basecolor));
            helper.setText(R.id.tv_card_status,"去开通");
            helper.setGone(R.id.llo_bottom,false);
        }
        helper.addOnClickListener(R.id.tv_reset_pwd);
    }
}
