/*
 * Binds the pickup-day rows of a bottom sheet. Each row shows the day's description; the row at
 * the selected position gets a white background and the rest get color_f4.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;

import java.util.List;

public class BottomDialogDay extends BaseQuickAdapter<ShopFillOrderBackBean.OrderPickUpDateList, BaseViewHolder> {
           /**
            * Starts at -1, which matches no layout position, so no day is highlighted at first.
            */
           int pos = -1 ;

    public BottomDialogDay(List<ShopFillOrderBackBean.OrderPickUpDateList> data) {
        super(R.layout.item_bottom_day, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopFillOrderBackBean.OrderPickUpDateList item) {

        TextView dayTV = helper.getView(R.id.item_bottom_day_tv_day);
        dayTV.setText(item.getDateDescribe());

        int position = helper.getLayoutPosition();

        if (pos == position){
            dayTV.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else {
            dayTV.setBackgroundColor(mContext.getResources().getColor(R.color.color_f4));
        }

    }

    public void setPos(int pos) {
        this.pos = pos;
        // A full refresh is needed so the previously selected row also loses its white background.
        notifyDataSetChanged();
    }

    public int getPos() {
        return pos;
    }
}
