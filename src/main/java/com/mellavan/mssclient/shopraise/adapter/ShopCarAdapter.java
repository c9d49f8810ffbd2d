/*
 * Renders a shopping cart as one row per store, each row holding a nested list of that store's
 * cart items bound by the inner ShopCarListAdapter. The outer row binds the store name, a price
 * total and a deduction amount kept on the store bean, a tag from the product type, and
 * store-level check boxes and button text. A boolean mode flag, switched by setManage, decides
 * whether check boxes read and write each item's manage flag (delete mode) or its status flag
 * (checkout mode), and both adapters read it. Child check clicks update the store bean's totals in
 * place and are reported through listener interfaces the caller registers.
 */
package com.mellavan.mssclient.shopraise.adapter;

import android.text.Html;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.util.ArithUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.StationUtils;
import com.mellavan.mssclient.shopraise.bean.ShopStoreNameBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ShopCarAdapter extends BaseQuickAdapter<ShopStoreNameBean.DataBean.NormalProductItemsBean, BaseViewHolder> {
    /**
     * These view fields are reassigned on every convert call, so outside convert they refer to the
     * views of the row bound last.
     */
    CheckBox cb_img_parent, cb_img_all;
    TextView tv_shop_tag, dao_tv_shop_name, tv_amount, tv_car_youhui, tv_ok;
    RecyclerView shop_list;
    /**
     * Html.fromHtml turns the entity into a single currency character, and changTVsize relies on
     * it being exactly one character long.
     */
    private String dollarSign = Html.fromHtml("&yen").toString();//人民币
    /**
     * false means checkout mode and true means manage mode; both the store rows and the nested
     * item rows read it.
     */
    private boolean isManage;
    private OnChildCheckClickListenter mOnChildCheckClickListenter = null;
    private OnGoodsNumChangeClickListenter mOnGoodsNumChangeClickListenter = null;
    private OnItemClickListenter mOnItemClickListenter = null;
    private LinearLayout amount_container;
    private double totalPrice;
    private double yjbUsePrice;

    public ShopCarAdapter() {
        super(R.layout.dao_shop_car_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ShopStoreNameBean.DataBean.NormalProductItemsBean item) {
        cb_img_parent = holder.getView(R.id.cb_img_parent);
        tv_shop_tag = holder.getView(R.id.tv_shop_tag);
        dao_tv_shop_name = holder.getView(R.id.dao_tv_shop_name);
        shop_list = holder.getView(R.id.shop_list);
        cb_img_all = holder.getView(R.id.cb_img_all);
        tv_amount = holder.getView(R.id.tv_amount);
        tv_car_youhui = holder.getView(R.id.tv_car_youhui);
        tv_ok = holder.getView(R.id.tv_ok);
        amount_container = holder.getView(R.id.amount_container);
        dao_tv_shop_name.setText(item.getStnname());
        // A fresh layout manager and child adapter are made on each bind, and the child adapter is
        // given the store's own item list, so flag changes made in the click handler are seen on
        // the next bind.
        shop_list.setLayoutManager(new LinearLayoutManager(mContext));
        final ShopCarListAdapter shopCarListAdapter = new ShopCarListAdapter(item);
        shopCarListAdapter.setNewData(item.getShopCartItems());
        shop_list.setAdapter(shopCarListAdapter);
        shopCarListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getId() == R.id.btn_daoche_add) {
                    // Type 1 is the add button, 2 the subtract button and 3 a tap on the number;
                    // the quantity passed is the current one, before any change. These clicks need
                    // the goods listener to be set first.
                    mOnGoodsNumChangeClickListenter.onGoodsChange(1, item.getShopCartItems().get(position), item, item.getShopCartItems().get(position).getQuantity());
                } else if (view.getId() == R.id.btn_daoche_sub) {
                    mOnGoodsNumChangeClickListenter.onGoodsChange(2, item.getShopCartItems().get(position), item, item.getShopCartItems().get(position).getQuantity());
                } else if (view.getId() == R.id.tv_daoche_number) {
                    mOnGoodsNumChangeClickListenter.onGoodsChange(3, item.getShopCartItems().get(position), item, item.getShopCartItems().get(position).getQuantity());
                } else if (view.getId() == R.id.cb_img_child) {
                    BigDecimal mTotalPrice;
                    BigDecimal yjActulPrice;
                    boolean isChick;
                    // The click has already toggled the CheckBox, so it is set again from the
                    // inverted bean flag to keep view and bean in step.
                    if (isManage) {
                        isChick = !item.getShopCartItems().get(position).isManage();
                        ((CheckBox) view).setChecked(isChick);
                        item.getShopCartItems().get(position).setManage(isChick);
                        // Unchecking an item in manage mode clears the store's manage flag;
                        // checking one does not set it, which waits for the next bind.
                        if (!isChick) {
                            item.setManage(false);
                        }

                    } else {
                        isChick = !item.getShopCartItems().get(position).isStatus();
                        item.getShopCartItems().get(position).setStatus(isChick);
                        ((CheckBox) view).setChecked(isChick);

                    }
                    // In manage mode the totals are left unchanged.
                    if (isManage) {
                        mTotalPrice = item.getTotalPrice();
                        yjActulPrice = item.getYjbUsePrice();
                    } else if (isChick) {
                        // Checking adds the item's line amount, saleprice × quantity ×
                        // packingcoef, to the store total, and likewise yjbDeductPrice × quantity
                        // × packingcoef to the deduction. For saleprice 3.50, quantity 2 and
                        // packingcoef 6 this adds 42.00.
                        mTotalPrice = ArithUtils.add(item.getTotalPrice(), ArithUtils.mul(ArithUtils.mul(item.getShopCartItems().get(position).getSaleprice(), new BigDecimal(item.getShopCartItems().get(position).getQuantity())), new BigDecimal(item.getShopCartItems().get(position).getPackingcoef())));
                        yjActulPrice = ArithUtils.add(item.getYjbUsePrice(), ArithUtils.mul(ArithUtils.mul(item.getShopCartItems().get(position).getYjbDeductPrice(), new BigDecimal(item.getShopCartItems().get(position).getQuantity())), new BigDecimal(item.getShopCartItems().get(position).getPackingcoef())));
                    } else {
                        // Unchecking subtracts the same product, so the totals stay right only if
                        // price, quantity and coefficient have not changed since the item was
                        // checked.
                        mTotalPrice = ArithUtils.sub(item.getTotalPrice(), ArithUtils.mul(ArithUtils.mul(item.getShopCartItems().get(position).getSaleprice(), new BigDecimal(item.getShopCartItems().get(position).getQuantity())), new BigDecimal(item.getShopCartItems().get(position).getPackingcoef())));
                        yjActulPrice = ArithUtils.sub(item.getYjbUsePrice(), ArithUtils.mul(ArithUtils.mul(item.getShopCartItems().get(position).getYjbDeductPrice(), new BigDecimal(item.getShopCartItems().get(position).getQuantity())), new BigDecimal(item.getShopCartItems().get(position).getPackingcoef())));
                        // Unchecking any child in checkout mode clears the store-level check. It is set again only
                        // when a rebind finds every child with status set.
                        item.setIscheck(false);
                    }
                    // The totals live on the store bean; tv_amount and tv_car_youhui show them
                    // only once this row is bound again.
                    item.setTotalPrice(mTotalPrice);
                    item.setYjbUsePrice(yjActulPrice);
                    // Needs the child-check listener to be set; it receives the new flag value and
                    // the item bean.
                    mOnChildCheckClickListenter.onChildCheck(isChick, item.getShopCartItems().get(position));
                }
            }
        });
        shopCarListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A tap on an item row passes the item's index and its store bean to the item
                // click listener.
                mOnItemClickListenter.onItemChildClick(i,item);
            }
        });


        // BigDecimal's text form is used as is, so the decimals shown follow the total's scale;
        // for "¥12.50" the "12" is enlarged.
        SpannableString sps = changTVsize(dollarSign + item.getTotalPrice());
        tv_amount.setText(sps);
        // compareTo ignores scale, so 0, 0.0 and 0.00 all show the fixed "0.00" text.
        if (item.getYjbUsePrice().compareTo(BigDecimal.ZERO) == 0) {
            tv_car_youhui.setText("若有易捷币，可再省 ¥" + "0.00");
        } else {
            tv_car_youhui.setText("若有易捷币，可再省 ¥" + item.getYjbUsePrice());
        }
        // Only the product type "01" gets the first tag; any other value, including null, gets the
        // second.
        if ("01".equals(item.getProducttype())) {
            tv_shop_tag.setText("即时提");
        } else {
            tv_shop_tag.setText("小时达");
        }

        // status counts items checked for checkout and quantity sums their quantities, while
        // manageCount counts items flagged for deletion.
        int quantity = 0;
        int status = 0;
        int manageCount = 0;
        for (int i = 0; i < item.getShopCartItems().size(); i++) {
            if (item.getShopCartItems().get(i).isStatus()) {
                status += 1;
                quantity += item.getShopCartItems().get(i).getQuantity();
            }
            if ((item.getShopCartItems().get(i).isManage())) {
                manageCount += 1;
            }
        }
        if (this.isManage) {
            // An empty cart list also passes, since 0 == 0. The store flag is only set true
            // here; unchecking a child in manage mode clears it.
            if (manageCount == item.getShopCartItems().size()) {
                item.setManage(true);
            }
            cb_img_parent.setChecked(item.isManage());
            cb_img_all.setChecked(item.isManage());
            tv_ok.setText("删除");
            amount_container.setVisibility(View.INVISIBLE);
        } else {
            // In checkout mode the store check is set only when every item has status set; as in
            // manage mode, an empty list also matches.
            if (status == item.getShopCartItems().size()) {
                item.setIscheck(true);
            }

            cb_img_parent.setChecked(item.isIscheck());
            cb_img_all.setChecked(item.isIscheck());
            // The button caps its count text at 99, so a checked quantity of 120 shows "99+".
            if (quantity <= 99) {
                tv_ok.setText("结算(" + quantity + ")");
            } else {
                tv_ok.setText("结算(99+)");
            }
            // The amount area is INVISIBLE in manage mode, which keeps its space, and is shown
            // again here.
            amount_container.setVisibility(View.VISIBLE);
        }
        // Registers these views with the outer adapter's child-click mechanism, so the caller's
        // OnItemChildClickListener handles the store check boxes and the button.
        holder.addOnClickListener(R.id.cb_img_parent);
        holder.addOnClickListener(R.id.cb_img_all);
        holder.addOnClickListener(R.id.tv_ok);


    }


    /**
     * Called after an item's check box toggles, with the new flag and the item.
     */
    public interface OnChildCheckClickListenter {
        void onChildCheck(boolean isChick, ShopStoreNameBean.DataBean.NormalProductItemsBean.ShopCartItemsBean shopCartItemsBean);
    }

    public void setOnChildCheckClickListenter(OnChildCheckClickListenter mOnChildCheckClickListenter) {
        this.mOnChildCheckClickListenter = mOnChildCheckClickListenter;
    }


    /**
     * type tells which control fired: 1 add, 2 subtract, 3 the number view.
     */
    public interface OnGoodsNumChangeClickListenter {
        void onGoodsChange(int type, ShopStoreNameBean.DataBean.NormalProductItemsBean.ShopCartItemsBean shopCartItemsBean, ShopStoreNameBean.DataBean.NormalProductItemsBean normalProductItemsBean, int quantity);
    }

    public void setOnGoodsNumChangeClickListenter(OnGoodsNumChangeClickListenter mOnGoodsNumChangeClickListenter) {
        this.mOnGoodsNumChangeClickListenter = mOnGoodsNumChangeClickListenter;
    }


    /**
     * Called with the tapped item's index within its store and with the store bean.
     */
    public interface OnItemClickListenter {
        void onItemChildClick(int i,ShopStoreNameBean.DataBean.NormalProductItemsBean normalProductItemsBean);
    }

    public void setOnItemClickListenter(OnItemClickListenter mOnItemClickListenter) {
        this.mOnItemClickListenter = mOnItemClickListenter;
    }

    /**
     * Enlarges the characters from index 1, just past the currency sign, up to the first '.', by
     * 1.5 times; text without a '.' comes back with no span. For "¥8.00" only the "8" is enlarged.
     */
    private SpannableString changTVsize(String str) {
        SpannableString spanString = new SpannableString(str);

        if (str.contains(".")) {//含有小数点时放大整数部分
            spanString.setSpan(new RelativeSizeSpan(1.5f), 1, str.indexOf("."), spanString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanString;

    }

    /**
     * Rebinding every row makes both levels redraw their check boxes from the other flag.
     */
    public void setManage(boolean isManage) {
        this.isManage = isManage;
        notifyDataSetChanged();

    }

    //=================== 子布局 =================================//
    class ShopCarListAdapter extends BaseQuickAdapter<ShopStoreNameBean.DataBean.NormalProductItemsBean.ShopCartItemsBean, BaseViewHolder> {

        /**
         * Like the outer fields, these views are reassigned on each bind and point at the item row
         * bound last.
         */
        CheckBox cb_img_child;
        ImageView shop_img;
        TextView tvShopName, tvPackage, tvmult, tv_amount2, tv_number;
        Button btn_sub, btn_add;
        private int position;
        ShopStoreNameBean.DataBean.NormalProductItemsBean mNormalProductItemsBean;

        public ShopCarListAdapter(ShopStoreNameBean.DataBean.NormalProductItemsBean normalProductItemsBean) {
            super(R.layout.dao_shop_car_list_layout);
            this.mNormalProductItemsBean = normalProductItemsBean;
        }

        @Override
        protected void convert(BaseViewHolder holder, final ShopStoreNameBean.DataBean.NormalProductItemsBean.ShopCartItemsBean item) {
            cb_img_child = holder.getView(R.id.cb_img_child);
            shop_img = holder.getView(R.id.shop_img);
            tvShopName = holder.getView(R.id.tvShopName);
            tvPackage = holder.getView(R.id.tvPackage);
            tvmult = holder.getView(R.id.tvmult);
            tv_amount2 = holder.getView(R.id.tv_amount2);
            btn_sub = holder.getView(R.id.btn_daoche_sub);
            tv_number = holder.getView(R.id.tv_daoche_number);
            btn_add = holder.getView(R.id.btn_daoche_add);
            StationUtils.setText4GoodsTile(mContext, tvShopName, item.getProductName());
            tv_number.setText(String.valueOf(item.getQuantity()));
            String dollarSign = Html.fromHtml("&yen").toString();//人民币

            // A zero packing coefficient hides the multiplier; otherwise it reads "1x6" for a
            // coefficient of 6.
            if (item.getPackingcoef() != 0) {
                tvmult.setVisibility(View.VISIBLE);
                tvmult.setText("1x" + item.getPackingcoef());
            } else {
                tvmult.setVisibility(View.GONE);

            }
            if (EmptyUtils.isNotEmpty(item.getUnits())) {
                tvPackage.setVisibility(View.VISIBLE);
                tvPackage.setText(item.getUnits());
            } else {
                // INVISIBLE keeps the unit view's space when there are no units.
                tvPackage.setVisibility(View.INVISIBLE);
            }
            if (EmptyUtils.isNotEmpty(item.getSaleprice()) && EmptyUtils.isNotEmpty(item.getPackingcoef())) {
                // The price shown is per pack, saleprice × packingcoef formatted to two decimals,
                // so 3.5 × 6 shows "¥21.00" with the "21" enlarged.
                BigDecimal decimal = ArithUtils.mul(item.getSaleprice(), new BigDecimal(item.getPackingcoef()));
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                String price = decimalFormat.format(decimal.doubleValue());
                SpannableString sp = changTVsize(dollarSign + price);
                tv_amount2.setText(sp);
            }
            ImageUtils.loadImageView(item.getProductPic(), shop_img);
            // Only the minus button's background changes; its click is still registered below and
            // still reaches the goods listener.
            if (item.getQuantity()<=1){
                holder.getView(R.id.btn_daoche_sub).setBackground(mContext.getResources().getDrawable(R.drawable.iv_goods_noclick_minus));
            }else{
                holder.getView(R.id.btn_daoche_sub).setBackground(mContext.getResources().getDrawable(R.drawable.iv_goods_click_minus));
            }
            int num=item.getQuantity();
            int stockNum=item.getStockNum();
            // For goods status 1 the add button looks active only below a cap of the smaller of
            // stockNum and 200: stock 150 with quantity 150 looks inactive, while stock 500 with
            // quantity 199 looks active. Status 2 always looks inactive, and any other status
            // leaves the background as it was.
            if (item.getGoodsStatus()==1){
                if (stockNum<=200){
                    if (num<stockNum){
                        holder.getView(R.id.btn_daoche_add).setBackground(mContext.getResources().getDrawable(R.drawable.iv_goods_click_add));
                    }
                    else {
                        holder.getView(R.id.btn_daoche_add).setBackground(mContext.getResources().getDrawable(R.drawable.iv_goods_noclick_add));
                    }
                }
                else {
                    if (num<200){
                        holder.getView(R.id.btn_daoche_add).setBackground(mContext.getResources().getDrawable(R.drawable.iv_goods_click_add));
                    }
                    else {
                        holder.getView(R.id.btn_daoche_add).setBackground(mContext.getResources().getDrawable(R.drawable.iv_goods_noclick_add));
                    }
                }

            }
            else if (item.getGoodsStatus()==2){
                holder.getView(R.id.btn_daoche_add).setBackground(mContext.getResources().getDrawable(R.drawable.iv_goods_noclick_add));
            }

            // These clicks reach the handler that the outer adapter sets on this child adapter.
            holder.addOnClickListener(R.id.btn_daoche_add);
            holder.addOnClickListener(R.id.btn_daoche_sub);
            holder.addOnClickListener(R.id.tv_daoche_number);
            holder.addOnClickListener(R.id.cb_img_child);


            // Reads the outer adapter's mode, so the same item shows either its delete flag or its
            // checkout flag.
            if (isManage) {
                cb_img_child.setChecked(item.isManage());
            } else {
                cb_img_child.setChecked(item.isStatus());

            }


        }


    }

}
