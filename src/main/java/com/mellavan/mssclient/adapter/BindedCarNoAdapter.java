/*
 * Shows the user's bound car plates with the oil type and a description line built from brand,
 * type and color. The default car is highlighted in red and given a suffix.
 */
package com.mellavan.mssclient.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.MyCarNoInfo;

public class BindedCarNoAdapter extends BaseQuickAdapter<MyCarNoInfo, BaseViewHolder> {

    public BindedCarNoAdapter() {
        super(R.layout.item_my_carno_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCarNoInfo item) {
        // An isdefault of 1 marks the default car.
        if(item.getIsdefault()==1){
            helper.setTextColor(R.id.tv_car_no,mContext.getResources().getColor(R.color.material_red));
            helper.setText(R.id.tv_car_no,item.getCarNum()+"【默认】");
        }else{
            helper.setTextColor(R.id.tv_car_no,0xff333333);
            helper.setText(R.id.tv_car_no,item.getCarNum());
        }
        helper.setText(R.id.tv_oil_type,"油品型号："+item.getOilTypeName());

        String carBrand=item.getCarBrandName();
        String carType=item.getCarTypeName();
        String carColor=item.getVechColor();
        // With neither brand nor type set, the line shows the color alone, or 未维护 if there is no
        // color. Otherwise brand and color are joined by spaces, with the type added between them
        // when present.
        if(TextUtils.isEmpty(carBrand)&&TextUtils.isEmpty(carType)){
            if(!TextUtils.isEmpty(item.getVechColor())) {
                helper.setText(R.id.tv_item_state,item.getVechColor());
            }else{
                helper.setText(R.id.tv_item_state,"未维护");
            }
        }else{
            if(TextUtils.isEmpty(carType)){
                helper.setText(R.id.tv_item_state,carBrand+" "+carColor);
            }else {
                helper.setText(R.id.tv_item_state,carBrand+" "+carType+" "+carColor);
            }
        }

    }
}
