/*
 * Lists shopping-bag options, one row per DataBean, and each row shows its price and a check icon.
 * The check state lives in the adapter and is changed through setCheckPos, after which every row
 * is rebound.
 */
package com.mellavan.mssclient.newoilstation.adapter.daocheshopfillorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.shop.ShopingBagBean;

import java.util.List;

public class DaoCheShoppingBagAdapter extends BaseQuickAdapter<ShopingBagBean.DataBean, DaoCheShoppingBagAdapter.ViewHolder> {

   /**
    * Position last passed to setCheckPos, and -1 until then. convert never reads it, so each row's
    * icon follows isCheck alone and every row shows the same state.
    */
   private int checkPos = -1;
   private  boolean isCheck=false;
    public DaoCheShoppingBagAdapter(List<ShopingBagBean.DataBean> data) {
        super(R.layout.shop_fill_order_bottom_shopping_bag_dialog_item, data);
    }

    @Override
    protected void convert(ViewHolder helper, ShopingBagBean.DataBean item) {
        // A null price shows as "购物袋(0元)"; otherwise the price text is put between the brackets,
        // so a price of 2 shows "购物袋(2元)".
        if (item.getCurrPrice()!=null){
            helper.money.setText("购物袋("+item.getCurrPrice()+"元)");
        }else {
            helper.money.setText("购物袋(0元)");
        }

        if (isCheck){
            helper.choice.setImageResource(R.drawable.checked);
        }else {
            helper.choice.setImageResource(R.drawable.checked_empty);
        }
        // Taps on rl_root are reported through the base adapter's item-child click listener rather
        // than as a plain item click.
        helper.addOnClickListener(R.id.rl_root);
    }


    public int getCheckPos() {
        return checkPos;
    }

    public void setCheckPos(int checkPos,boolean is) {
        this.isCheck=is;
        this.checkPos = checkPos;
        // Rebinds every row so each check icon picks up the new flag.
        notifyDataSetChanged();
    }

    public class ViewHolder extends BaseViewHolder {

       ImageView choice;
       TextView money;

        public ViewHolder(View view) {
            super(view);
            this.choice=view.findViewById(R.id.iv_yijieka_choice);
            this.money=view.findViewById(R.id.tv_maney);
        }
    }

    public boolean isCheck() {
        return isCheck;
    }
}
