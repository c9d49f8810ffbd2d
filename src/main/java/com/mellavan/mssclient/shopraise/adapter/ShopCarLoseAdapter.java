/*
 * Binds rows for cart items that can no longer be bought, showing the product image, a status
 * label picked from the item's goods status code, and the product name. Codes 2, 3, 4 and 6 each
 * map to their own label, and every other code gets one shared label. Whether the self-pickup
 * views show and what the name view holds depend only on whether a product name is present.
 */
package com.mellavan.mssclient.shopraise.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.shopraise.bean.ShopStoreNameBean;

/**
 * Each row uses the dao_shop_car_lose_item layout, and the adapter keeps no state of its own.
 */
public class ShopCarLoseAdapter extends BaseQuickAdapter<ShopStoreNameBean.DataBean.InvalidProductItemsBean, BaseViewHolder> {

    public ShopCarLoseAdapter() {
        super(R.layout.dao_shop_car_lose_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShopStoreNameBean.DataBean.InvalidProductItemsBean item) {
        ImageView dao_iv_pic = holder.getView(R.id.dao_iv_pic);
        ImageUtils.loadImageView(item.getProductPic(),dao_iv_pic);
        if (item.getGoodsStatus()==2){
            holder.setText(R.id.dao_tv_model,"库存不足");
        }
        else if (item.getGoodsStatus()==3){
            holder.setText(R.id.dao_tv_model,"已下架");
        }
        else if (item.getGoodsStatus()==4){
            holder.setText(R.id.dao_tv_model,"已失效");
        }
        else if (item.getGoodsStatus()==6){
            holder.setText(R.id.dao_tv_model,"不支持自提");
        }
        else {
            // Any code not listed above, such as 0, 1 or 5, falls through to this label.
            holder.setText(R.id.dao_tv_model,"已售罄");
        }
        TextView dao_tv_self = holder.getView(R.id.dao_tv_self);
        TextView dao_tv_self_gload = holder.getView(R.id.dao_tv_self_gload);
        // The self-pickup views are hidden only when a name exists. Otherwise they are shown and
        // the name view is cleared.
        if (EmptyUtils.isNotEmpty(item.getProductName())){
            dao_tv_self.setVisibility(View.GONE);
            dao_tv_self_gload.setVisibility(View.GONE);
            holder.setText(R.id.dao_tv_commodityName,item.getProductName());
        } else {
            dao_tv_self.setVisibility(View.VISIBLE);
            dao_tv_self_gload.setVisibility(View.VISIBLE);
            holder.setText(R.id.dao_tv_commodityName,"");
        }
    }
}
