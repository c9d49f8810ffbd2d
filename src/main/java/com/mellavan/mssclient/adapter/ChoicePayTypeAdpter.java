/*
 * Lists payment methods, one row per item, with the method's name as text and its icon loaded into
 * an ImageView.
 */
package com.mellavan.mssclient.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.ZhiFuType;

/**
 * 选择支付方式Adpter
 */

public class ChoicePayTypeAdpter extends BaseQuickAdapter<ZhiFuType, BaseViewHolder> {


    public ChoicePayTypeAdpter() {
        super(R.layout.item_choice_pay_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZhiFuType item) {
        helper.setText(R.id.tv_reason, item.getPname());
        ImageView mImageView = helper.getView(R.id.iv_pay_icon);
        // Glide loads the image from the item's image value into the row's icon view, using the
        // adapter's context.
        Glide.with(mContext).load(item.getPimage()).into(mImageView);
    }
}
