/*
 * Binds plain strings to rows inflated from item_addoil_record_layout_new. convert only looks up
 * the iv_dismiss view and sets no content, so each row shows the layout exactly as inflated.
 */
package com.mellavan.mssclient.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;

public class AddoilCardAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AddoilCardAdapter() {
        super(R.layout.item_addoil_record_layout_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv = helper.getView(R.id.iv_dismiss);
    }
}
