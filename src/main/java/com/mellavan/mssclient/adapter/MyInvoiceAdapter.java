/*
 * Lists the user's invoice headers, showing each title and whether it is a personal or company
 * header. The default header is marked in its label and drawn in red. Taps on the edit area are
 * sent to the adapter's child-click listener.
 */
package com.mellavan.mssclient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.MyInvoiceInfo;

public class MyInvoiceAdapter extends BaseQuickAdapter<MyInvoiceInfo, BaseViewHolder> {

    public MyInvoiceAdapter() {
        super(R.layout.item_my_invoice_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyInvoiceInfo item) {
        // The title's color is set below, because it depends on whether this header is the
        // default.
        helper.setText(R.id.tv_invoice_title,item.getTaxName());
        
        //0：个人 1 ：企业
        if(item.getDrawType() == 0){
            //是否默认
            if(item.getIsDefault() == 1){
                // A default header (isDefault 1) gets 【默认抬头】 added to its type label and a red
                // title; other headers get the plain label and dark grey text.
                helper.setText(R.id.tv_invoice_type,"个人【默认抬头】");
                helper.setTextColor(R.id.tv_invoice_title,0xFFDC2828);
            }else{
                helper.setText(R.id.tv_invoice_type,"个人");
                helper.setTextColor(R.id.tv_invoice_title,0xFF333333);
            }
        }else if(item.getDrawType() == 1){
            //是否默认
            if(item.getIsDefault() == 1){
                helper.setText(R.id.tv_invoice_type,"企业【默认抬头】");
                helper.setTextColor(R.id.tv_invoice_title,0xFFDC2828);
            }else{
                helper.setText(R.id.tv_invoice_type,"企业");
                helper.setTextColor(R.id.tv_invoice_title,0xFF333333);
            }
        }
        // Registers the edit area for BaseQuickAdapter's item-child click callback, so the
        // caller's OnItemChildClickListener receives taps on it with the row position.
        helper.addOnClickListener(R.id.llo_invoice_edit);
        
    }


}
