/*
 * Binds each goods entry of a refund order to an item_refund_goods row by loading its product
 * picture with Glide; no text is bound.
 */
package com.mellavan.mssclient.newoilstation.refund;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;

import java.util.List;

/**
 * 说明：退款订单使用的商品列表适配器
 */
public class RefundGoodsAdapter extends BaseQuickAdapter<RefundListBean.DataBean.DetailBean, BaseViewHolder> {
   public RefundGoodsAdapter( List<RefundListBean.DataBean.DetailBean> data) {
        super(R.layout.item_refund_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundListBean.DataBean.DetailBean item) {
        ImageView goodsImg = helper.getView(R.id.item_refund_goods_item_img);
        // With disk and memory caching both off, every bind loads the picture from its source
        // again; ic_img_nor shows while loading and when loading fails.
        RequestOptions options = RequestOptions.errorOf(R.drawable.ic_img_nor)
                .placeholder(R.drawable.ic_img_nor)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(mContext).load(item.getProductpic()).apply(options).into(goodsImg);
    }
}
