/*
 * Lists available discounts, one row per item, with its title and an optional description line.
 */
package com.mellavan.mssclient.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.FindDisAmountAppListResult;

public class DiscountAdapter extends BaseQuickAdapter<FindDisAmountAppListResult.DataBean, BaseViewHolder> {

    public DiscountAdapter() {
        super(R.layout.item_available_preferences);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindDisAmountAppListResult.DataBean item) {
        helper.setText(R.id.tv_available_content, item.getTitle());

        // An empty description removes the line with GONE, so the row shrinks rather than leaving
        // a blank gap.
        if (TextUtils.isEmpty(item.getDescribe())) {
            helper.setGone(R.id.tv_available_des, false);
        } else {
            helper.setGone(R.id.tv_available_des, true);
            helper.setText(R.id.tv_available_des, item.getDescribe());
        }
    }
}
