/*
 * Lists the user's deleted car plates with oil type, deletion time and a vehicle description, and
 * lets at most one be chosen. lastClickPosition holds the choice, or -1 for none. singleChoose
 * toggles it and redraws the list, and getLastClickPosition reads it.
 */
package com.mellavan.mssclient.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.MyCarNoInfo;

/**
 * 删除车牌号列表adapter
 */
public class DelectedCarNoAdapter extends BaseQuickAdapter<MyCarNoInfo, BaseViewHolder> {

    /**
     * -1 means no plate is chosen; it starts that way.
     */
    private int lastClickPosition = -1;
    public DelectedCarNoAdapter() {
        super(R.layout.item_delected_my_carno_layout);
    }

    public int getLastClickPosition() {
        return lastClickPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCarNoInfo item) {
        // The live adapter position is used so the check mark matches lastClickPosition as set by
        // singleChoose.
        int position = helper.getAdapterPosition();
        //字体颜色
        helper.setTextColor(R.id.tv_car_no,0xFF333333);
        helper.setText(R.id.tv_car_no,item.getCarNum());
        helper.setText(R.id.tv_oil_type,"油品型号："+item.getOilTypeName());
        helper.setText(R.id.tv_delect_time,"删除时间："+item.getUpdatetime());
        if (position == lastClickPosition) {
            helper.setBackgroundRes(R.id.checkbox, R.drawable.ew_icon_selected);
        } else {
            helper.setBackgroundRes(R.id.checkbox, R.drawable.ew_icon_no_select);
        }

        String carBrandName = item.getCarBrandName();
        String carTypeName = item.getCarTypeName();
        String vechColor = item.getVechColor();
        // With neither brand nor model, the color is shown alone, or 未维护 if that is empty too.
        if(TextUtils.isEmpty(carBrandName) && TextUtils.isEmpty(carTypeName)){
            if(!TextUtils.isEmpty(item.getVechColor())){
                helper.setText(R.id.tv_item_state, item.getVechColor());
            }else{
                helper.setText(R.id.tv_item_state, "未维护");
            }
        }else{
            // With a brand but no model the text is brand and color, for example "BrandX red";
            // otherwise brand, model and color are joined by spaces.
            if(TextUtils.isEmpty(carTypeName)){
                helper.setText(R.id.tv_item_state,carBrandName + " "+ vechColor);
            }else{
                helper.setText(R.id.tv_item_state,carBrandName + " " + carTypeName  + " "+ vechColor);
            }

        }
    }

    /**
     * 单选
     *
     * @param position 选中的poistion
     */
    public void singleChoose(int position) {
        // Same toggle rule as the coupon list: a second tap on the chosen row clears the choice.
        if (lastClickPosition == position) {
            lastClickPosition = -1;
        } else {
            lastClickPosition = position;
        }

        notifyDataSetChanged();
    }


}
