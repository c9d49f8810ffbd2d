/*
 * Builds each row of a left-hand list of time entries from a TimeBean. The row shows the bean's
 * year text followed by its week in brackets, and its background marks whether the entry is the
 * selected one.
 */
package com.mellavan.mssclient.newoilstation.adapter.pop;

import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.apply.TimeBean;

/**
 * 自定义二级菜单Adapter
 */
public class EW_RunfundPickUpLeftAdapter extends BaseQuickAdapter<TimeBean, BaseViewHolder> {


    public EW_RunfundPickUpLeftAdapter() {
        super(R.layout.item_order_time_left);
    }


    @Override
    protected void convert(BaseViewHolder helper, TimeBean item) {
        // The label is noYear followed by week in brackets, with one leading "0" removed; for
        // noYear "07" and week "3" the label "07[3]" becomes "7[3]". The string always contains
        // "[]", so substring(0, 1) cannot fail.
        String year = item.getNoYear()+"["+item.getWeek()+"]";
        String substring = year.substring(0, 1);
        if(substring.equals("0")){
            year = year.substring(1);
        }
        helper.setText(R.id.tv_item_cascade_category_name, year);
        TextView textView = (TextView) helper.getView(R.id.tv_item_cascade_category_name);

        // Both branches set the background because recycled rows would otherwise keep the previous
        // item's colour. isClick gives white and any other row gives gray_f4.
        if(item.isClick()){
            textView.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.color.white, null));
        } else {
            textView.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.color.gray_f4, null));
        }
    }
}
