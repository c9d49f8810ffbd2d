/*
 * Binds each province e-coupon into a card row, and the usetype string given to the constructor
 * sets one look for every row of the list. With usetype "0" the amount, name and currency text
 * take the highlight colour, the left panel uses the enabled background, and the recharge button
 * shows only for coupons whose scope is 1. Any other usetype greys that text, hides the recharge
 * button, shows the corner image and picks the used icon for "1" or the expired icon for "2".
 */
package com.mellavan.mssclient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.MyProvinceEleConpous;

public class ProvinceEleCouponAdapter extends BaseQuickAdapter<MyProvinceEleConpous, BaseViewHolder> {

    /**
     * Read on every bind and set only in the constructor, so rows in another state need another
     * adapter instance.
     */
    private String usetype; // 0 继续使用  1：已使用  2：已失效

    private int lastClickPosition = -1;

    public ProvinceEleCouponAdapter(String usetype) {
        super(R.layout.item_province_ele_coupon);
        this.usetype = usetype;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyProvinceEleConpous provinceEleConpous) {
        baseViewHolder.itemView.getContext();
        baseViewHolder.setText(R.id.tv_coupon_title,provinceEleConpous.getBuabbr());
        baseViewHolder.setText(R.id.tv_coupon_account,provinceEleConpous.getPrsentNum()+"");

        baseViewHolder.setText(R.id.tv_conpons_name,provinceEleConpous.getPresentName());

        // The validity period is the record string and the end string joined by a hyphen, e.g.
        // start "A" and end "B" give "A-B".
        String timeQuantum = provinceEleConpous.getRecordString() + "-" + provinceEleConpous.getEndString();
        baseViewHolder.setText(R.id.tv_coupons_time,timeQuantum);
        // This replaces the title text set from getBuabbr above, since only the last setText on a
        // view is what the row shows.
        baseViewHolder.setText(R.id.tv_coupon_title,provinceEleConpous.getTitle());

        if ("0".equals(usetype)) {
            // In this library setGone(id, true) makes the view visible and false removes it from
            // layout, so here only scope 1 shows the recharge button.
            if (provinceEleConpous.getCouponScope() == 1) {
                baseViewHolder.setGone(R.id.btn_recharge_1,true);
            } else {
                baseViewHolder.setGone(R.id.btn_recharge_1,false);
            }
            baseViewHolder.setTextColor(R.id.tv_coupon_account,0xFFE60012);
            baseViewHolder.setTextColor(R.id.tv_conpons_name,0xFFE60012);
            baseViewHolder.setTextColor(R.id.tv_renminbi,0xFFE60012);
            baseViewHolder.setBackgroundRes(R.id.llo_conpons_left,R.drawable.bg_conpons_enabled);
        } else {
            baseViewHolder.setTextColor(R.id.tv_coupon_account,0xFF999999);
            baseViewHolder.setTextColor(R.id.tv_conpons_name,0xFF999999);
            baseViewHolder.setTextColor(R.id.tv_renminbi,0xFF999999);
            // Every non-"0" state hides the recharge button and shows iv_right, but its icon is
            // only set for "1" and "2".
            baseViewHolder.setGone(R.id.btn_recharge_1,false);
            baseViewHolder.setGone(R.id.iv_right,true);
            baseViewHolder.setBackgroundRes(R.id.llo_conpons_left,R.drawable.bg_conpons_disabled);
            if ("1".equals(usetype)) {
                baseViewHolder.setImageResource(R.id.iv_right,R.drawable.ew_icon_conpous_used);
            } else if ("2".equals(usetype)) {
                baseViewHolder.setImageResource(R.id.iv_right,R.drawable.ew_icon_conpous_expire);
            }
        }
    }

}
