package com.mellavan.mssclient.newoilstation.adapter.pop;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.adapter.BaseClassAdapter;
import com.mellavan.mssclient.newoilstation.bean.apply.TimeBean;

/**
 * The time slots of the pick-up picker's right column; a hidden slot is left out and the checked
 * one is drawn on white.
 */
public class EW_RunfundPickUpRightAdapter extends BaseClassAdapter<TimeBean, BaseViewHolder> {

    public EW_RunfundPickUpRightAdapter() {
        super(R.layout.item_order_time_left);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeBean item) {
        TextView textView = helper.getView(R.id.tv_item_cascade_category_name);
        textView.setText(item.getTime());
        textView.setVisibility(item.isHide() ? View.GONE : View.VISIBLE);
        int background = helper.getAdapterPosition() == mCheckedPosition ? R.color.white : R.color.gray_f4;
        textView.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), background, null));
    }
}
