/*
 * Binds fuel order records to RecyclerView rows. Each integer amount is divided by 100 for
 * display, so 12345 becomes 123.45. Numeric codes select the status text and color, the order type
 * label and which buttons are visible. setOpenSurve stores a flag and redraws the rows, and
 * convert reads that flag to decide whether a completed order offers the evaluate button. Clicks
 * on the evaluate and tv_cousumer views are registered on each row, so the owner handles them
 * through the adapter's child click listener.
 */
package com.mellavan.mssclient.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddoilRecords;

import java.math.BigDecimal;

public class AddOilOrderAdapter extends BaseQuickAdapter<AddoilRecords.DataBean.RowsBean,BaseViewHolder> {
    /**
     * Gates the evaluate button for completed orders; it stays false until setOpenSurve is called.
     */
    private boolean isOpenSurve;

    public AddOilOrderAdapter(){
        super(R.layout.item_addoil_record_layout_new);
    }

    /**
     * notifyDataSetChanged reruns convert for the rows, so a new flag value shows at once.
     */
    public void setOpenSurve(boolean openSurvey) {
        isOpenSurve = openSurvey;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, AddoilRecords.DataBean.RowsBean item) {
        // BigDecimal.divide with no scale throws when the quotient has no exact decimal form, but
        // dividing by 100 always ends exactly; prc 599 becomes 5.99.
        BigDecimal oil_money_amount = new BigDecimal(item.getPrc()).divide(new BigDecimal(100));
        String unit_price = new BigDecimal(item.getUprc()).divide(new BigDecimal(100)).toString();
        BigDecimal oil_addoil_vol = new BigDecimal(item.getVol()).divide(new BigDecimal(100));

        BigDecimal preferential = new BigDecimal(item.getYhtotal()).divide(new BigDecimal(100));
        if (!TextUtils.isEmpty(item.getCarnum())) {
            helper.setGone(R.id.tv_carnum, true);
            helper.setText(R.id.tv_carnum, item.getCarnum());
        } else {
            helper.setGone(R.id.tv_carnum, false);
        }

        // The discount line appears only when yhtotal is positive; for example, 250 shows as
        // 已优惠2.5元.
        if (item.getYhtotal() > 0) {
            helper.setGone(R.id.tv_yhtotal, true);
            helper.setText(R.id.tv_yhtotal, "已优惠" + preferential + "元");
        } else {
            helper.setGone(R.id.tv_yhtotal, false);
        }

        // sstotal is the total shown by default; status 13 replaces it below with bktotal plus
        // sstotal.
        int totalAmount = item.getSstotal();

        BigDecimal totalMoney = new BigDecimal(totalAmount).divide(new BigDecimal("100"));
        helper.setText(R.id.tv_consumer_no, totalMoney + "元");
        if (!TextUtils.isEmpty(item.getOilno())) {
            helper.setText(R.id.tv_oil_type, item.getOilno());
        } else {
            helper.setText(R.id.tv_oil_type, "");
        }

        String unit = getUnit(item);
        // An isuprc of 1 shows the uprc unit price; any other value shows prc in its place.
        if (item.getIsuprc() == 1) {
            helper.setText(R.id.tv_oil_price, "（¥" + unit_price + "/" + unit + "）");
        } else {
            helper.setText(R.id.tv_oil_price, "（¥" + oil_money_amount + "/" + unit + "）");
        }

        helper.setText(R.id.tv_vol, oil_addoil_vol + unit);
        if(TextUtils.isEmpty(item.getStnname())){
            helper.setText(R.id.tv_addoil_station_name,"中国石化加油站");
        }else{
            helper.setText(R.id.tv_addoil_station_name,item.getStnname());
        }
        // Statuses 4 and 10 show pending, 15 shows over-filled awaiting a further charge, and 13
        // shows completed; any other status sets none of these views.
        if(item.getOrderstatus()==4||item.getOrderstatus()==10){
            helper.setText(R.id.tv_addoil_status,"待确认");
            helper.setTextColor(R.id.tv_addoil_status,0xffdc2828);
            helper.setGone(R.id.tv_cousumer,true);
            helper.setGone(R.id.tv_to_evaluate,false);
        }else if(item.getOrderstatus()==15){
            helper.setGone(R.id.tv_go_open_invoice,false);
            helper.setGone(R.id.tv_cousumer,false);
            helper.setText(R.id.tv_addoil_status,"加超待补扣");
            helper.setGone(R.id.tv_to_evaluate,false);
            helper.setTextColor(R.id.tv_addoil_status,0xffdc2828);
        }else if(item.getOrderstatus()==13){
            //计算价格
            int bktotal = item.getBktotal();
            int sstotal = item.getSstotal();
            // For example, bktotal 500 and sstotal 10000 give 10500, which is shown as 105元.
            int money = bktotal + sstotal;

            BigDecimal totalMoney2 = new BigDecimal(money).divide(new BigDecimal("100"));
            helper.setText(R.id.tv_consumer_no, totalMoney2 + "元");

            helper.setText(R.id.tv_addoil_status,"已完成");
            helper.setTextColor(R.id.tv_addoil_status,0xff999999);
            helper.setGone(R.id.tv_cousumer,false);
            // The evaluate button shows only when surveys are enabled and issurvey is 0.
            if(isOpenSurve){
                if (item.getIssurvey()==0){
                    helper.setGone(R.id.tv_to_evaluate,true);
                }else {
                    helper.setGone(R.id.tv_to_evaluate,false);
                }
            }else {
                helper.setGone(R.id.tv_to_evaluate,false);
            }
        }

        // Sources 2, 3, 5, 6 and 8 share the scan label, and any code not listed gets the last
        // label.
        if(item.getOrdersource()==1){
            helper.setText(R.id.tv_addoil_type,"智慧加油");
        }else if(item.getOrdersource()==2||item.getOrdersource()==3||item.getOrdersource()==5||item.getOrdersource()==6||item.getOrdersource()==8){
            helper.setText(R.id.tv_addoil_type,"扫码加油");
        }else if(item.getOrdersource()==4){
            helper.setText(R.id.tv_addoil_type,"授权码加油");
        }else if(item.getOrdersource()==7){
            helper.setText(R.id.tv_addoil_type,"闪付加油");
        }else {
            helper.setText(R.id.tv_addoil_type,"一键加油");
        }
        helper.setText(R.id.tv_addoil_time,item.getTime());
        helper.addOnClickListener(R.id.tv_to_evaluate);
        helper.addOnClickListener(R.id.tv_cousumer);
    }

    /**
     * Falls back to L when the item or its unit is null or empty.
     */
    private String getUnit(AddoilRecords.DataBean.RowsBean item) {
        if (item != null && !TextUtils.isEmpty(item.getUnit())) {
            return item.getUnit();
        }
        return "L";
    }
}
