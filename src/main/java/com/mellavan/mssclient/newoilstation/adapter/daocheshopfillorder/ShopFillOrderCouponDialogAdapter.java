/*
 * Binds a list of shop coupons into rows of a selection dialog and reports taps back to a
 * registered listener. The constructor fixes the list, the ticket mode and the currency prefix.
 * onBindViewHolder then picks which background and expiry images show, fills the amount,
 * threshold, shop, time and note texts, and mirrors each bean's isChick flag in a disabled
 * CheckBox. Taps on the row or its card never change that flag; they hand the opposite of the
 * shown state to OnClickListenterModel, so the selection only changes on screen when the caller
 * updates the bean and rebinds. The listener is called without a null check, so
 * setOnClickListenterModel has to run before the first tap.
 */
package com.mellavan.mssclient.newoilstation.adapter.daocheshopfillorder;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.shop.ShopCouponBean;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopFillOrderCouponDialogAdapter extends RecyclerView.Adapter<ShopFillOrderCouponDialogAdapter.ViewHolder> {

    List<ShopCouponBean> shopCouponBeans;  //数据列表
    LayoutInflater inflater;
    ArrayList<Integer> isChack = new ArrayList<>();
    private boolean checked;
    /**
     * Mode chosen by the caller: 0 styles rows by range type, friend flag and expiry; 1 puts every
     * row on the iv_back_group_false background; any other value leaves the background images as
     * the layout or an earlier binding set them.
     */
    private int ticket;
    private String dollarSign;
    /**
     * Receives every tap from both the row and the card; it stays null until
     * setOnClickListenterModel is called.
     */
    private OnClickListenterModel onClickListenterModel = null;
    Context mContext;
    public ShopFillOrderCouponDialogAdapter(Context context, List<ShopCouponBean> shopCouponBeans, int ticket){
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.shopCouponBeans = shopCouponBeans;
        this.ticket = ticket;
        // Html.fromHtml turns the entity into a single character, which is why the size span in
        // onBindViewHolder covers only index 0 to 1.
        dollarSign = Html.fromHtml("&yen").toString();  //设置货币符号
    }

    @NonNull
    @Override
    public ShopFillOrderCouponDialogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.shop_fill_order_bottom_dao_coupon_dialog_item, parent, false);
        return new ViewHolder(view);
    }

    //数据绑定
    @Override
    public void onBindViewHolder(@NonNull ShopFillOrderCouponDialogAdapter.ViewHolder holder, int position) {
        //判断状态
        if(ticket == 0){
            // Range type "3" shows only the blue background; every other type shows red for friend
            // coupons and the default background otherwise, with the false and blue images hidden.
            if("3".equals(shopCouponBeans.get(position).getCouponRangeType())){
                holder.ivBackGroup.setVisibility(View.GONE);
                holder.ivBackGroupFalse.setVisibility(View.GONE);
                holder.ivBackGroupRed.setVisibility(View.GONE);
                holder.ivBackGroupBlue.setVisibility(View.VISIBLE);
            }else{
                if(shopCouponBeans.get(position).isFriends()){
                    holder.ivBackGroupRed.setVisibility(View.VISIBLE);
                    holder.ivBackGroup.setVisibility(View.GONE);
                }else{
                    holder.ivBackGroupRed.setVisibility(View.GONE);
                    holder.ivBackGroup.setVisibility(View.VISIBLE);
                }

                holder.ivBackGroupFalse.setVisibility(View.GONE);
                holder.ivBackGroupBlue.setVisibility(View.GONE);
            }
            /**
             * 即将过期、过期图片
             */
            if ("1".equals(shopCouponBeans.get(position).getOverdue())) {
                holder.ivBeabouttoexpire.setVisibility(View.VISIBLE);
                holder.ivPastdue.setVisibility(View.GONE);
                holder.ivBackPastdue.setVisibility(View.GONE);
            }else if ("2".equals(shopCouponBeans.get(position).getOverdue())) {
                holder.ivBeabouttoexpire.setVisibility(View.GONE);
                holder.ivPastdue.setVisibility(View.VISIBLE);
                holder.ivBackPastdue.setVisibility(View.VISIBLE);
            }else{
                holder.ivBeabouttoexpire.setVisibility(View.GONE);
                holder.ivPastdue.setVisibility(View.GONE);
                holder.ivBackPastdue.setVisibility(View.GONE);
            }
        }else if(ticket == 1) {
            /**
             * 不可用的优惠券底图
             */
            holder.ivBackGroup.setVisibility(View.GONE);
            // In this mode the past-due background stays hidden even for overdue "2"; only the two
            // small expiry badges below vary.
            holder.ivBackGroupFalse.setVisibility(View.VISIBLE);
            holder.ivBackPastdue.setVisibility(View.GONE);
            holder.ivBackGroupBlue.setVisibility(View.GONE);
            holder.ivPastdue.setVisibility(View.GONE);
            /**
             * 即将过期、过期图片
             */
            if ("1".equals(shopCouponBeans.get(position).getOverdue())) {
                holder.ivBeabouttoexpire.setVisibility(View.VISIBLE);
                holder.ivPastdue.setVisibility(View.GONE);
            }else if ("2".equals(shopCouponBeans.get(position).getOverdue())) {
                holder.ivBeabouttoexpire.setVisibility(View.GONE);
                holder.ivPastdue.setVisibility(View.VISIBLE);
            }else{
                holder.ivBeabouttoexpire.setVisibility(View.GONE);
                holder.ivPastdue.setVisibility(View.GONE);
            }
        }
        //赋值
        if(EmptyUtils.isNotEmpty(shopCouponBeans.get(position).getMoney())){
            // Example: money "20" becomes the symbol followed by 20, with the symbol drawn at half
            // size by the span on index 0 to 1.
            SpannableString ss = new SpannableString(dollarSign+shopCouponBeans.get(position).getMoney());
            ss.setSpan(new RelativeSizeSpan(0.5f),0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//字体大小
            holder.tvMoney.setText(ss);
        }else{
            holder.tvMoney.setText("");
        }
        // An empty threshold falls back to the no_amount_threshold string resource rather than
        // leaving the text blank.
        if(EmptyUtils.isNotEmpty(shopCouponBeans.get(position).getThresholdAmount())){
            holder.tvMoneyMessage.setText(shopCouponBeans.get(position).getThresholdAmount());
        }else{
            holder.tvMoneyMessage.setText(mContext.getResources().getString(R.string.no_amount_threshold));
        }
        holder.presentName.setText(shopCouponBeans.get(position).getShop());
        holder.tvTime.setText(shopCouponBeans.get(position).getTime());


        /**
         * 备注信息显示
         */
        if (EmptyUtils.isNotEmpty(shopCouponBeans.get(position).getMessage())) {
            holder.body.setVisibility(View.VISIBLE);
            holder.body.setText(shopCouponBeans.get(position).getMessage());
        }else{
            holder.body.setVisibility(View.GONE);
            // The text is still set while hidden, so a reused view does not keep the previous
            // row's note.
            holder.body.setText(shopCouponBeans.get(position).getMessage());
        }

        //选中状态
        //这里用的是代替CheckBox的View，所以点击事件直接传递给Item即可
        //状态保存到对象中，避免下标混乱
        holder.choice.setChecked(shopCouponBeans.get(position).isChick());
        // Disabling keeps the box a pure display of isChick, so a tap on it cannot flip it out of
        // step with the bean.
        holder.choice.setEnabled(false);
        //点击监听
        holder.rlThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLess is true when the box is currently unchecked, meaning the tap asks to
                // select the coupon; for example, a box shown checked passes false.
                boolean isLess = false;
                if (holder.choice.isChecked()){
                    isLess = false;

                }else
                    isLess = true;

                // The position captured at bind time and the bean at that index are passed along;
                // the adapter itself changes no state here.
                onClickListenterModel.onItemClick(isLess,v,shopCouponBeans.get(position),position);

            }
        });

        //点击监听
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same inversion as the row handler, but the result lands in the shared checked
                // field, which therefore holds the value from the most recent card tap on any row.
                checked = holder.choice.isChecked();
                if (checked){
                    checked = false;

                }else
                    checked = true;

                onClickListenterModel.onItemClick(checked,v,shopCouponBeans.get(position),position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list each time, so that list instance is what the dialog shows, and
        // changes to it appear only after a RecyclerView notify call.
        return shopCouponBeans.size();
    }

    //每个Item布局中的控件声明
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMoney,tvMoneyMessage,presentName,tvTime,body;
        CheckBox choice;
        RelativeLayout rl_root,rlThis;
        CardView cardView;
        ImageView ivBackGroup, ivBackGroupFalse,ivBackGroupBlue,ivBackPastdue,ivPastdue,ivBeabouttoexpire,ivBackGroupRed;
        /**
         * Looks up every child once per holder; each id has to exist in
         * shop_fill_order_bottom_dao_coupon_dialog_item, or the matching field is null.
         */
        public ViewHolder(View view){
            super(view);
            tvMoney = (TextView)view.findViewById(R.id.tv_money);
            tvMoneyMessage = (TextView)view.findViewById(R.id.tv_money_message);
            presentName = (TextView)view.findViewById(R.id.tv_coupon_message);
            tvTime = (TextView)view.findViewById(R.id.tv_time);
            body = (TextView)view.findViewById(R.id.body);
            choice = (CheckBox)view.findViewById(R.id.cb_chlid_choose);
            rl_root = (RelativeLayout)view.findViewById(R.id.rl_root);
            rlThis = (RelativeLayout)view.findViewById(R.id.rl_this);
            cardView = (CardView) view.findViewById(R.id.cardview);
            ivBackGroup = (ImageView)view.findViewById(R.id.iv_back_group);
            ivBackGroupFalse = (ImageView)view.findViewById(R.id.iv_back_group_false);
            ivBackGroupBlue = (ImageView)view.findViewById(R.id.iv_back_group_blue);
            ivBackPastdue = (ImageView)view.findViewById(R.id.iv_back_pastdue);
            ivPastdue = (ImageView)view.findViewById(R.id.iv_pastdue);
            ivBeabouttoexpire = (ImageView)view.findViewById(R.id.iv_beabouttoexpire);
            ivBackGroupRed = (ImageView)view.findViewById(R.id.iv_back_group_red);

        }
    }



    /**
     * 接口
     */
    public interface OnClickListenterModel{
        /**
         * b is the requested new selection (the opposite of what the CheckBox showed), v is the
         * tapped rl_this or cardview, and position is the index the row was bound with.
         */
        void onItemClick(boolean b, View v, ShopCouponBean shopCouponBean,int position);
    }

    public void setOnClickListenterModel(OnClickListenterModel onClickListenterModel){
        this.onClickListenterModel = onClickListenterModel;
    }

}
