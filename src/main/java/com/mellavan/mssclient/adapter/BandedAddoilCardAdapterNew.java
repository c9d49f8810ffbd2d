/*
 * Shows bound fuel cards with the card number, opening date, province and account. It also builds
 * a label from the user name held in EW_Constant, the card's customer type and its main or sub
 * card flag, and marks the default card.
 */
package com.mellavan.mssclient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BandedAddoilCardList;
import com.mellavan.mssclient.constants.EW_Constant;

public class BandedAddoilCardAdapterNew extends BaseQuickAdapter<BandedAddoilCardList.DataBean, BaseViewHolder> {


    public BandedAddoilCardAdapterNew() {
        super(R.layout.item_banded_addoil_card);

    }

    @Override
    protected void convert(BaseViewHolder helper, BandedAddoilCardList.DataBean item) {
        helper.setText(R.id.tv_card_no, item.getCardno());
        // Only the text before the first space is kept, so a value that carries a time part shows
        // just its leading date field.
        helper.setText(R.id.tv_open_time, item.getOpenDate().split(" ")[0]);

        helper.setText(R.id.tv_province,item.getProvincename());
        helper.setText(R.id.tv_imprestAcct,item.getImprestAcct());
        //添加类型
        String cardHolderAndType = EW_Constant.getUserName()+"(";
        if (item.getCustType().equals("1")){
            cardHolderAndType+="单位";
        }else if (item.getCustType().equals("2")){
            cardHolderAndType+="个人";
        }
        if (item.getSubcardFlag().equals("0")){
            cardHolderAndType+="副卡)";
        }else if(item.getSubcardFlag().equals("1")){
            cardHolderAndType+="主卡)";
        }else{
            cardHolderAndType+=")";
        }
        helper.setText(R.id.tv_name,cardHolderAndType);
        if (item.getIsdefault()==1){
            helper.setGone(R.id.tv_isdefult,true);
        }else {
            helper.setGone(R.id.tv_isdefult,false);
        }
    }
}
