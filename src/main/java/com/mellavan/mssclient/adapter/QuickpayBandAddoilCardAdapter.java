/*
 * Lists the user's bound refuelling cards by number, with a single-choice checkbox. The chosen
 * index starts at -1, and while it stays -1 the first bound row whose isdefault is 1 takes it.
 * singleChoose or setLastClickPosition move the choice later, and getLastClickPosition lets the
 * host read it back.
 */
package com.mellavan.mssclient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BandedAddoilCardList;

public class QuickpayBandAddoilCardAdapter extends BaseQuickAdapter<BandedAddoilCardList.DataBean, BaseViewHolder> {

    private int lastClickPosition = -1;

    public QuickpayBandAddoilCardAdapter() {
        super(R.layout.item_band_addoil_card);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BandedAddoilCardList.DataBean bandedAddoilCardList) {

        int i = baseViewHolder.getAdapterPosition();
        baseViewHolder.setText(R.id.tv_card_no,bandedAddoilCardList.getCardno());

        // The default only applies while nothing is chosen, so a user's pick is never overridden
        // by the isdefault flag.
        if (bandedAddoilCardList.getIsdefault() == 1 && lastClickPosition == -1) {
            lastClickPosition = i;
        }

        if (i == lastClickPosition) {
            baseViewHolder.setBackgroundRes(R.id.checkbox,R.drawable.ew_icon_selected);
        } else {
            baseViewHolder.setBackgroundRes(R.id.checkbox,R.drawable.ew_icon_no_select);
        }
    }

    /**
     * Stores without calling notify, so visible rows keep their old images until a rebind; passing
     * -1 lets the isdefault row claim the choice again.
     */
    public void setLastClickPosition(int lastClickPosition) {
        this.lastClickPosition = lastClickPosition;
    }

    public int getLastClickPosition() {
        return lastClickPosition;
    }

    public void singleChoose(int position) {
        this.lastClickPosition = position;
        notifyDataSetChanged();
    }

}
