/*
 * Shows refuelling transactions with amount, volume and time, plus a single-choice checkbox.
 * lastClickPosition starts at 0, so the first row is chosen before any tap. singleChoose moves the
 * mark and rebinds every row, and getLastClickPosition reports the choice to the host.
 */
package com.mellavan.mssclient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.RealtimeTradeRecordQuickPay;

/**
 *  加油流水
 */
public class RefuelingWaterAdapter extends BaseQuickAdapter<RealtimeTradeRecordQuickPay.DataBean, BaseViewHolder> {

    /**
     * Starts at 0 rather than -1, so the first record is preselected.
     */
    private int lastClickPosition = 0;

    public RefuelingWaterAdapter() {
        super(R.layout.item_refueling_water);
    }

    public int getLastClickPosition() {
        return lastClickPosition;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RealtimeTradeRecordQuickPay.DataBean dataBean) {
        // The amount is shown as supplied with a ¥ prefix, with no scaling.
        baseViewHolder.setText(R.id.tv_addoil_account,"¥"+dataBean.getTranAmt());
        baseViewHolder.setText(R.id.tv_addoil_vol,dataBean.getVol()+"");
        baseViewHolder.setText(R.id.tv_addoil_time,dataBean.getTranTime());

        int clickPosition = baseViewHolder.getAdapterPosition();
        // The position comes from the holder at bind time and is compared with the stored choice.
        if (clickPosition == lastClickPosition) {
            baseViewHolder.setBackgroundRes(R.id.checkbox,R.drawable.ew_icon_selected);
        } else {
            baseViewHolder.setBackgroundRes(R.id.checkbox,R.drawable.ew_icon_no_select);
        }

    }

    public void singleChoose(int position) {
        this.lastClickPosition = position;
        notifyDataSetChanged();
    }

}
