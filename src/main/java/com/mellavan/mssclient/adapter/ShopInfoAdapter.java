package com.mellavan.mssclient.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.ShopInfos;

import java.util.List;

public class ShopInfoAdapter extends BaseQuickAdapter<ShopInfos.DataBean, BaseViewHolder>{

    public OnAddiGoodsClick onAddiGoodsClick;

    public ShopInfoAdapter() {
        super(R.layout.item_home_good);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShopInfos.DataBean dataBean) {
        Context context = baseViewHolder.itemView.getContext();
        baseViewHolder.setText(R.id.tv_googs_name,dataBean.getProductname());
        // The price is shown as supplied with a ¥ prefix, with no scaling.
        baseViewHolder.setText(R.id.tv_handPrice,"¥"+dataBean.getSellprice());

        ImageView goodsImage = baseViewHolder.getView(R.id.iv_googs_image);
        if (dataBean.getPicpath().startsWith("http")) {
            Glide.with(context).load(dataBean.getPicpath()).into(goodsImage);
        } else {
            Glide.with(context).load("https:"+dataBean.getPicpath()).into(goodsImage);
        }

        FlexboxLayout flexLayout = baseViewHolder.getView(R.id.tfl_content);
        // Holders are recycled, so without this the chips of earlier products would stay beside
        // the new ones.
        flexLayout.removeAllViews();

        List<ShopInfos.DataBean.LabelListBean> labelList = dataBean.getLabelList();
        // A null or empty label list leaves the chip area empty after the clear above.
        if (labelList != null && labelList.size() > 0) {
            for (int i = 0; i < labelList.size(); i++) {
                TextView textView = new TextView(baseViewHolder.itemView.getContext());
                textView.setBackground(context.getResources().getDrawable(R.drawable.ew_oneley_addoil_red));
                textView.setText(labelList.get(i).getLabelname());
                // getDimension already returns pixels, so COMPLEX_UNIT_PX applies it without
                // scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_11));
                textView.setGravity(Gravity.CENTER);
                // Padding and margins here are raw pixel values, not dp.
                textView.setPadding(4, 2, 4, 2);
                textView.setTextColor(0xFFE60012);

                FlexboxLayout.LayoutParams p = new FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                // Margins of left 10, top 0, right 5 and bottom 10 pixels space the chips when the
                // flexbox wraps them.
                p.setMargins(10, 0, 5, 10);
                textView.setLayoutParams(p);
                flexLayout.addView(textView);
            }
        }
    }

    public void setOnAddClick(OnAddiGoodsClick onAddiGoodsClick) {
        this.onAddiGoodsClick = onAddiGoodsClick;
    }

    /**
     * Callback carrying the product bean and its position.
     */
    public interface OnAddiGoodsClick {
        void onClick(ShopInfos.DataBean dataBean, int position);
    }
}
