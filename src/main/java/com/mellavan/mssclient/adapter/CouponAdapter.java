/*
 * Shows the available coupons with their title, amount in yuan, validity period and a type icon,
 * and allows at most one to be chosen. The icon depends on both the coupon's usersysid and its
 * category, because the two sources code categories differently. lastClickPosition is -1 when
 * nothing is chosen. singleChoose toggles it and redraws all rows, and getLastSelectedPosition
 * exposes the choice.
 */
package com.mellavan.mssclient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.CouponsInfo;

import java.math.BigDecimal;

public class CouponAdapter extends BaseQuickAdapter<CouponsInfo.DataBean, BaseViewHolder> {

    private int lastClickPosition = -1;

    public CouponAdapter() {
        super(R.layout.item_available_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsInfo.DataBean item) {
        helper.setText(R.id.tv_coupon_title, item.getCoupon_name());
        // The amount is divided by 100 exactly with BigDecimal, so 1500 shows as ¥15 and 1550 as
        // ¥15.5, with no floating-point rounding.
        String num = new BigDecimal(item.getCoupon_amount()).divide(new BigDecimal(100)).toString();
        helper.setText(R.id.tv_coupon_account, "¥" + num);
        String time = "限"+item.getCoupon_starttime()+"至" + item.getCoupon_expiretime()+"使用";
        helper.setText(R.id.tv_coupons_time, time);

        // The icon is first hidden, so every path below either shows it with a new image or leaves
        // it hidden.
        String usererysyid = item.getUsersysid();
        //SH50券对应 C01-代金券 C02-满减券 C04-不显示类型图标
        helper.setGone(R.id.iv_coupons_type, false);
        if ("SH50".equals(usererysyid)) {
            // The category is compared by calling equals on it, so a null category throws for SH50
            // and SH60 coupons. An unlisted SH50 category, or any other usersysid, leaves the
            // icon hidden.
            if(item.getCoupon_category().equals("C01")) {
                helper.setGone(R.id.iv_coupons_type, true);
                helper.setImageResource(R.id.iv_coupons_type, R.drawable.ew_icon_cash_coupon);
            }else if(item.getCoupon_category().equals("C02")) {
                helper.setGone(R.id.iv_coupons_type, true);
                helper.setImageResource(R.id.iv_coupons_type, R.drawable.ew_icon_full_reduction);
            }else if(item.getCoupon_category().equals("C04")) {
                helper.setGone(R.id.iv_coupons_type, false);
            }
        } else if ("SH60".equals(usererysyid)) { //SH60券对应0-满减券 1-代金券
            if(item.getCoupon_category().equals("0")) {
                helper.setGone(R.id.iv_coupons_type, true);
                helper.setImageResource(R.id.iv_coupons_type, R.drawable.ew_icon_full_reduction);
            }else if(item.getCoupon_category().equals("1")) {
                helper.setGone(R.id.iv_coupons_type, true);
                helper.setImageResource(R.id.iv_coupons_type, R.drawable.ew_icon_cash_coupon);
            }else  {
                helper.setGone(R.id.iv_coupons_type, false);
            }
        }

        // The checkbox is redrawn on every bind from the stored choice, so recycled rows never
        // carry a stale check.
        if (helper.getAdapterPosition() == lastClickPosition) {
            helper.setBackgroundRes(R.id.checkbox, R.drawable.ew_icon_selected);
        } else {
            helper.setBackgroundRes(R.id.checkbox, R.drawable.ew_icon_no_select);
        }
    }

    /**
     * 单选
     *
     * @param position 选中的poistion
     */
    public void singleChoose(int position) {
        // Tapping the chosen coupon again clears the choice to -1, and tapping another moves it,
        // so at most one coupon is chosen.
        if (lastClickPosition == position) {
            lastClickPosition = -1;
        } else {
            lastClickPosition = position;
        }

        notifyDataSetChanged();
    }

    /**
     * 获取选中的item
     */
    public int getLastSelectedPosition() {
        // Returns -1 when no coupon is chosen.
        return lastClickPosition;
    }
}
