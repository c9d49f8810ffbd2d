/*
 * Binds goods items into a product grid cell. All prices are scaled by the package count that
 * slimstr extracts from packageMdu. Items with a coin number show a price plus savings layout,
 * while others show a single hand price. A struck-through original price appears only when it is
 * positive. The add button shows an active or disabled icon depending on whether at least one
 * whole package is in stock. A click on it reports either the item or null to OnAddiGoodsClick.
 */
package com.mellavan.mssclient.newoilstation.adapter;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.NoDoubleClickUtils;
import com.mellavan.mssclient.newoilstation.util.StationUtils;

public class ShopInfoAdapter extends BaseQuickAdapter<NewGoodList2.NewGoodData.NewGoodItems, BaseViewHolder> {

    public ShopInfoAdapter() {
        super(R.layout.item_home_good_daoche);
    }

    public OnAddiGoodsClick onAddiGoodsClick;

    @Override
    protected void convert(BaseViewHolder helper, NewGoodList2.NewGoodData.NewGoodItems item) {
        TextView tvLess = helper.getView(R.id.tvLess);
        ImageView ivNoShock = helper.getView(R.id.ivNoShock);
        LinearLayout ly_price = helper.getView(R.id.ly_price);
        LinearLayout ll_handPrice = helper.getView(R.id.ll_handPrice);
        TextView tv_price_1 = helper.getView(R.id.tv_price_1);
        TextView tv_handPrice = helper.getView(R.id.tv_handPrice);
        TextView tv_coinNum = helper.getView(R.id.tv_coinNum);
        TextView tv_handPrice_2 = helper.getView(R.id.tv_handPrice_2);
        ImageView img_add = helper.getView(R.id.img_add);
        TextView tv_originalPrice = helper.getView(R.id.tv_originalPrice);
        TextView tv_originalPrice2 = helper.getView(R.id.tv_originalPrice2);

        // setFlags replaces the paint's whole flag set with just the strike-through flag. It is
        // applied to both original price views on every bind.
        tv_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_originalPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        TextView tv_item_name = helper.getView(R.id.tv_googs_name);
        // numPkgStr is parsed with Integer.valueOf wherever a count is needed, so it must be a
        // numeric string. For example, a package of 2 doubles every price shown.
        String numPkgStr = AppsUtils.slimstr(item.getPackageMdu());
        // Only one of the two price layouts is visible at a time. For example, coinNum 1.5 with a
        // package of 2 shows the doubled current price and "/省¥3.0" as passed through dealData.
        if (item.getCoinNum() > 0) {
            ll_handPrice.setVisibility(View.GONE);
            ly_price.setVisibility(View.VISIBLE);
            tv_price_1.setText(Html.fromHtml("&yen").toString() + (EmptyUtils.dealData(item.getCurrPrice() * Integer.valueOf(numPkgStr))));
            tv_coinNum.setText("/省" + Html.fromHtml("&yen").toString() + (EmptyUtils.dealData(item.getCoinNum() * Integer.valueOf(numPkgStr))));
            EmptyUtils.setPriceStyle(tv_handPrice, (EmptyUtils.dealData(item.getCurrPrice() * Integer.valueOf(numPkgStr))), 12, 17);
        } else {
            ly_price.setVisibility(View.GONE);
            ll_handPrice.setVisibility(View.VISIBLE);
            EmptyUtils.setPriceStyle(tv_handPrice_2, (EmptyUtils.dealData(item.getCurrPrice() * Integer.valueOf(numPkgStr))), 12, 17);
        }
        // Both original price views are toggled together. Whichever price layout is visible, the
        // same struck-through amount is shown.
        if (item.getOriginalPrice() > 0) {
            tv_originalPrice.setVisibility(View.VISIBLE);
            tv_originalPrice2.setVisibility(View.VISIBLE);
            tv_originalPrice.setText("¥" + EmptyUtils.dealData(item.getOriginalPrice() * Integer.valueOf(numPkgStr)));
            tv_originalPrice2.setText("¥" + EmptyUtils.dealData(item.getOriginalPrice() * Integer.valueOf(numPkgStr)));
        } else {
            tv_originalPrice.setVisibility(View.GONE);
            tv_originalPrice2.setVisibility(View.GONE);
        }
        StationUtils.setText4GoodsTile(tv_item_name.getContext(), tv_item_name, item.getName());

        ImageView iv_googs_image = helper.getView(R.id.iv_googs_image);
        if (!TextUtils.isEmpty(item.getImage())) {
            ImageUtils.loadImageWithError(item.getImage(), R.drawable.ic_img_nor, iv_googs_image);
        } else {
            iv_googs_image.setImageResource(R.drawable.ic_img_nor);
        }

        // The click handler reads the item from this tag rather than from the convert parameter,
        // so it always acts on the item most recently bound to this view.
        img_add.setTag(item);

        // Integer division counts whole packages. For example, stock 5 with a package of 6 gives
        // 0, so the out-of-stock marker shows and the disabled icon is used.
        if (item.getStockNum() / Integer.valueOf(numPkgStr) > 0) {
            ivNoShock.setVisibility(View.GONE);
            img_add.setImageResource(R.drawable.icon_red_btn);
        } else {
            ivNoShock.setVisibility(View.VISIBLE);
            img_add.setImageResource(R.drawable.icon_station_not_click);
        }

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs only when avoidRepeatClick returns true for this view.
                if (NoDoubleClickUtils.avoidRepeatClick(v)) {
                    NewGoodList2.NewGoodData.NewGoodItems newGoodItems = (NewGoodList2.NewGoodData.NewGoodItems) v.getTag();
                    // Stock is checked again at click time from the tagged item, rather than
                    // trusting the icon chosen at bind time.
                    if (newGoodItems.getStockNum() / Integer.valueOf(AppsUtils.slimstr(newGoodItems.getPackageMdu())) > 0) {
                        if (onAddiGoodsClick != null) {
                            onAddiGoodsClick.onClick(newGoodItems);
                        }
                    } else if (onAddiGoodsClick != null) {
                        // null tells the listener that the item has no full package in stock.
                        onAddiGoodsClick.onClick(null);
                    }
                }
            }
        });
    }

    /**
     * Can be set at any time, because the click handler reads the field when it fires.
     */
    public void setOnAddClick(OnAddiGoodsClick onAddClick) {
        this.onAddiGoodsClick = onAddClick;
    }

    public interface OnAddiGoodsClick {
        void onClick(NewGoodList2.NewGoodData.NewGoodItems goodItems);
    }

}
