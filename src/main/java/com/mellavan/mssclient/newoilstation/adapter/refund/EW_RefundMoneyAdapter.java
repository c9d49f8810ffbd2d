/*
 * Binds order-detail lines on a refund details screen as read-only rows with picture, title,
 * quantity and specification. A built-in placeholder image is used when a line has no picture URL.
 */
package com.mellavan.mssclient.newoilstation.adapter.refund;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.order.OcOrderdetailsBean;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.StationUtils;

public class EW_RefundMoneyAdapter extends BaseQuickAdapter<OcOrderdetailsBean, BaseViewHolder> {

    public EW_RefundMoneyAdapter() {
        super(R.layout.ew_shop_refund_details_information_rvitem);
    }

    @Override
    protected void convert(BaseViewHolder helper, OcOrderdetailsBean item) {
        ImageView imageView = (ImageView) helper.getView(R.id.ew_iv_pic);
        String picUrl = item.getProductpic();
        // An empty URL loads R.drawable.shop_image instead, so a recycled row never keeps another
        // item's picture.
        if (EmptyUtils.isNotEmpty(picUrl)) {
            ImageUtils.loadImageView(picUrl, imageView);
        } else {
            imageView.setImageResource(R.drawable.shop_image);
        }
        if (EmptyUtils.isNotEmpty(item)) {
            TextView tvGoodsTitle = helper.getView(R.id.ew_tvGoodsTitle);
            StationUtils.setText4GoodsTile(mContext, tvGoodsTitle, EmptyUtils.isEmpty(item.getProductdesc())? "" : item.getProductdesc());
            String specifications = item.getUnits();
            int num = item.getQuantity();
            if (EmptyUtils.isNotEmpty(num)) {
                helper.setText(R.id.ew_tv_num, "数量：" + num);
            } else {
                helper.setText(R.id.ew_tv_num, "");
            }
            // The specification row is always shown. With no units it shows only its label, which
            // keeps row heights uniform.
            helper.setVisible(R.id.ew_tv_specification, true);
            if (EmptyUtils.isNotEmpty(specifications)) {
                helper.setText(R.id.ew_tv_specification, "规格：" + specifications);
            } else {
                helper.setText(R.id.ew_tv_specification, "规格：");
            }
        }
    }
}
