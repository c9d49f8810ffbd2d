/*
 * Lists payment channels from a PayChannelBean. Each row shows an icon, a description, a
 * recommended tag and a selected state, and the wallet row also shows the available amount, plus
 * the frozen amount when it is above zero. Tapping a row or its select icon makes that channel the
 * only selected one, rebinds every row and then calls the setonlick callback with the position.
 * The amounts come from the constructor or from setters that do not rebind, so new values show
 * only at the next bind.
 */
package com.mellavan.mssclient.newoilstation.adapter.daocheshopfillorder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.bean.shop.PayChannelBean;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DaoChePayActivity;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.utils.LogUtil;

import java.math.BigDecimal;

public class Paychannladapter extends RecyclerView.Adapter {
    public PayChannelBean PayChannelBean;
    private setonlick onlicks;
    private String TAG = "Paychannladapter";
    private final DaoChePayActivity mContext;
    private BigDecimal mBalances;
    private BigDecimal mFrozen;
    /**
     * Row view stored by the last whole-row tap. The select icon's listener passes this stored
     * view to the callback, and it stays null until some row has been tapped.
     */
    private View mView;

    public interface setonlick {
        public void setclick(View view, int position);
    }

    public Paychannladapter(DaoChePayActivity mContext, PayChannelBean payChannelBean, BigDecimal  smFavourcost , BigDecimal smFavourablecost) {
        this.mContext = mContext;
        this.PayChannelBean = payChannelBean;
        mBalances= smFavourcost;
        mFrozen= smFavourablecost;
        LogUtil.getInstance().e("Paychannladapter-mBalances:"+mBalances);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.dao_item_pay, null);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        viewholder viewHolder = (viewholder) holder;
        // Only the row whose name equals EW_Constant.PAY_WALLTER shows the balance block; every
        // other row hides it, which also clears it on rows recycled from the wallet row.
        if (EW_Constant.PAY_WALLTER.equals(PayChannelBean.getData().get(position).getName())){
            viewHolder.mBalancelayout.setVisibility(View.VISIBLE);
            // The BigDecimal is appended through toString, so 12.50 shows as "可用金额:12.50".
            viewHolder.mTvwalletbalance.setText("可用金额:"+mBalances);
            // compareTo returns 1 only when mFrozen is above zero, so 0 or 0.00 hides the frozen
            // line. mFrozen must not be null at this point.
            if (mFrozen.compareTo(BigDecimal.ZERO) == 1) {
                viewHolder.mTvwalletfrozen.setVisibility(View.VISIBLE);
                viewHolder.mTvwalletfrozen.setText("不可用金额:"+mFrozen);
            }else {
                viewHolder.mTvwalletfrozen.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mBalancelayout.setVisibility(View.GONE);
        }

        if (PayChannelBean.getData().get(position).isIstop()) {
            viewHolder.mTuijian.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTuijian.setVisibility(View.GONE);
        }
        String pic = PayChannelBean.getData().get(position).getPic();
        // A picture URL from the bean comes first. Without one, the wallet row and the PAY_WX row
        // get built-in icons and every other channel gets the default image.
        if (!TextUtils.isEmpty(pic)) {
            ImageUtils.loadImageWithError(pic,R.drawable.ic_img_nor,viewHolder.mTitleimg);
        } else {
            if (EW_Constant.PAY_WALLTER.equals(PayChannelBean.getData().get(position).getName())) {
                viewHolder.mTitleimg.setImageResource(R.drawable.draw_pay_ewallet_icon);
            } else if (EW_Constant.PAY_WX.equals(PayChannelBean.getData().get(position).getName())) {
                viewHolder.mTitleimg.setImageResource(R.drawable.draw_pay_wx_icon);
            } else {
                viewHolder.mTitleimg.setImageResource(R.drawable.ic_img_nor);
            }
        }
        viewHolder.mWallet.setText(PayChannelBean.getData().get(position).getDescs());
        if (PayChannelBean.getData().get(position).isSelect()){
            viewHolder.mIvwalletpayselect.setSelected(true);
        }else{
            viewHolder.mIvwalletpayselect.setSelected(false);
        }

        // The listener keeps the position from bind time. A tap makes that item the only selected
        // one, rebinds all rows to redraw the selection, then calls the callback, which must
        // already be set through setonliicklistener.
        viewHolder.mIvwalletpayselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i <  PayChannelBean.getData().size(); i++) {
                    if (position==i){
                        PayChannelBean.getData().get(position).setSelect(true);
                    }else{
                        PayChannelBean.getData().get(i).setSelect(false);
                    }
                }
                notifyDataSetChanged();
                onlicks.setclick(mView,position);
            }
        });

        // The divider is hidden on the last row only, so with three channels only position 2 hides
        // it.
        if ((position+1)==getItemCount()){
            viewHolder.include.setVisibility(View.GONE);
        }else{
            viewHolder.include.setVisibility(View.VISIBLE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the tapped row so that later taps on a select icon can pass it on to the
                // callback.
                mView=view;
                for (int i = 0; i <  PayChannelBean.getData().size(); i++) {
                    if (position==i){
                        PayChannelBean.getData().get(position).setSelect(true);
                    }else{
                        PayChannelBean.getData().get(i).setSelect(false);
                    }
                }
                notifyDataSetChanged();
                onlicks.setclick(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the bean's list, so getData must not return null.
        return PayChannelBean.getData().size();
    }

    public void setonliicklistener(setonlick onlicks) {
        this.onlicks = onlicks;
    }

    class viewholder extends RecyclerView.ViewHolder{

        private final ImageView mTitleimg;
        private final TextView mWallet;
        private final TextView mTuijian;
        private final ImageView mIvwalletpayselect;
        private final TextView mTvwalletbalance;
        private final TextView mTvwalletfrozen;
        private final LinearLayout mBalancelayout;
        private View include;
        public viewholder(View view) {
            super(view);
            mTitleimg = view.findViewById(R.id.iv_wallet_pay);
            mWallet = view.findViewById(R.id.wallet);
            mTuijian = view.findViewById(R.id.tuijian);
            mTvwalletbalance = view.findViewById(R.id.tv_wallet_balance);
            mTvwalletfrozen = view.findViewById(R.id.tv_wallet_frozen);
            mBalancelayout = view.findViewById(R.id.balance_layout);
            mIvwalletpayselect = view.findViewById(R.id.iv_wallet_pay_select);
            include = view.findViewById(R.id.view_line);
        }
    }

    public void setmBalances(BigDecimal mBalances) {
        this.mBalances = mBalances;
    }

    public void setFrozen(BigDecimal frozen) {
        this.mFrozen = frozen;
    }
}
