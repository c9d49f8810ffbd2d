/*
 * Shows, in a bottom dialog's list, the goods held in a map keyed by string, one row per map
 * value. The constructor copies the map's values into goodsList once, and every later step (row
 * count, binding) reads that list, so changes to the map after construction do not reach the rows.
 * Each row shows name, package size, per-package price, quantity and picture. changTVsize is also
 * public and static, so other code can reuse the price styling.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.StationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopGoodsBottomDialogAdapter extends RecyclerView.Adapter<ShopGoodsBottomDialogAdapter.ViewHolder> {

    Context mContext;
    LayoutInflater inflater;
    List<NewGoodList2.NewGoodData.NewGoodItems> goodsList;
    Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList;
    private CloseDialog closeDialog = null;


    /**
     * goodsList takes the values in the map's own iteration order, and that order becomes the row
     * order.
     */
    public ShopGoodsBottomDialogAdapter(Context mContext, Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList) {
        this.mContext = mContext;
        this.mapCarList = mapCarList;

        inflater = LayoutInflater.from(mContext);
        goodsList = new ArrayList<>();

        for (String key : mapCarList.keySet()) {
            goodsList.add(mapCarList.get(key));
        }

    }

    /**
     * 整数位整数字体增大
     */
    public static SpannableString changTVsize(String price) {
        SpannableString spannableString = new SpannableString(price);
        if (price.contains(".")) {
            int ss = price.indexOf(".");
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 1, ss, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving it to RecyclerView to attach the view.
        View itemView = inflater.inflate(R.layout.shop_fill_order_dao_rv_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Name and image fall back to empty text and the default picture when absent, so a recycled
        // row does not keep the previous item's name or picture.
        if (EmptyUtils.isNotEmpty(goodsList.get(position).getName())) {
            StationUtils.setText4GoodsTile(mContext, holder.tv_commodityName, goodsList.get(position).getName());
        } else {
            holder.tv_commodityName.setText("");
        }

        // A missing package size is shown as 1x1, but the price below still parses the raw value.
        if (EmptyUtils.isNotEmpty(goodsList.get(position).getPackageMdu())) {
            holder.tv_container.setText("1" + "x" + goodsList.get(position).getPackageMdu());
        } else {
            holder.tv_container.setText("1" + "x" + "1");
        }

        // Integer.valueOf throws NumberFormatException unless slimstr returns plain integer text.
        int packMdu = Integer.valueOf(AppsUtils.slimstr(goodsList.get(position).getPackageMdu()));
        double currPrice = goodsList.get(position).getCurrPrice();
        // Row price is the current price combined with the package count, so it is the price of
        // one package rather than one unit.
        double singlePrice = AppsUtils.mul(currPrice, packMdu);

        // singlePrice is a double, so its string form carries a decimal point for finite values,
        // e.g. 15.0, which gives changTVsize its dot to split on.
        SpannableString changDecimalSize = changTVsize(StationUtils.getYen() + singlePrice);
        holder.tv_money.setText(changDecimalSize);

        holder.tv_num.setText("x" + goodsList.get(position).getShopNum());

        if (EmptyUtils.isNotEmpty(goodsList.get(position).getImage())) {
            ImageUtils.loadImageWithError(goodsList.get(position).getImage(), R.drawable.daoche_icon_default, holder.iv_shopPic);
        } else {
            holder.iv_shopPic.setImageResource(R.drawable.daoche_icon_default);
        }


        holder.ll_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });


    }

    @Override
    public int getItemCount() {
        // Fixed by the snapshot taken in the constructor.
        return goodsList.size();
    }




    /**
     * Callback a host can register through setCloseDialog.
     */
    public interface CloseDialog {
        void closeDialog();
    }


    public void setCloseDialog(CloseDialog closeDialog) {
        this.closeDialog = closeDialog;
    }

    /**
     * Caches each row's views once so binding does not repeat findViewById on every scroll.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_global;
        TextView tv_commodityName;
        TextView tv_self;
        TextView tv_container;
        TextView tv_money;
        TextView tv_num;

        ImageView iv_shopPic;

        LinearLayout ll_goods;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_commodityName = itemView.findViewById(R.id.tv_commodityName);
            tv_self = itemView.findViewById(R.id.tv_self);
            tv_container = itemView.findViewById(R.id.tv_container);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_num = itemView.findViewById(R.id.tv_num);
            iv_shopPic = itemView.findViewById(R.id.iv_shopPic);
            ll_goods = itemView.findViewById(R.id.ll_goods);

        }
    }
}
