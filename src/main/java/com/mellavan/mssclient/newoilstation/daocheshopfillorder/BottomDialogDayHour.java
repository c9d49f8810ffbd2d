/*
 * Binds the time slots of one pickup day. Each row shows the slot time and an optional service
 * note. The row whose layout position equals the stored selection turns red with its check icon
 * visible; the other rows are grey with the icon hidden. setPos stores a new selection and rebinds
 * all rows, and getPos returns it, or -1 while nothing is chosen.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;

import java.util.List;

public class BottomDialogDayHour extends BaseQuickAdapter<ShopFillOrderBackBean.OrderPickUpDateList.TimeList, BaseViewHolder> {

        private int pos = -1;

    public BottomDialogDayHour(List<ShopFillOrderBackBean.OrderPickUpDateList.TimeList> data) {
        super(R.layout.item_bottom_day_hour, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopFillOrderBackBean.OrderPickUpDateList.TimeList item) {

        TextView hourTV = helper.getView(R.id.item_bottom_hour_tv_hour);
        TextView hourTVTip = helper.getView(R.id.item_bottom_hour_tv_tip);
        ImageView hourIV = helper.getView(R.id.item_bottom_hour_iv_select);

        hourTV.setText(item.getTimeString());

        // TextUtils.isEmpty treats null and "" alike, so both skip the setText call.
        if (!TextUtils.isEmpty(item.getServiceInfo())){
            hourTVTip.setText(item.getServiceInfo());
        }
        int position = helper.getLayoutPosition();

        if (pos == position){
            hourTV.setTextColor(mContext.getResources().getColor(R.color.color_dc2828));
            hourTVTip.setTextColor(mContext.getResources().getColor(R.color.color_dc2828));
            hourIV.setVisibility(View.VISIBLE);
        }else {
            hourTV.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            hourTVTip.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            // INVISIBLE rather than GONE keeps the icon's space, so rows do not shift when the
            // selection moves.
            hourIV.setVisibility(View.INVISIBLE);
        }
    }

    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    public int getPos() {
        return pos;
    }
}
