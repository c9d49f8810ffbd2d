/*
 * Binds coupon rows from DaoDianRedBean list items into one layout. Each row shows a background
 * picture, falling back to a default drawable when the URL is null or empty. It also shows the
 * coupon amount rounded to a whole number after a smaller currency sign. A DiscouponcouponOnClick
 * can be stored through its setter, but convert attaches no click handler itself.
 */
package com.mellavan.mssclient.newoilstation.adapter;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.DaoDianRedBean;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;

import java.text.DecimalFormat;

public class Discouponcouponadapter extends BaseQuickAdapter<DaoDianRedBean.DaoDianRedListBean, BaseViewHolder> {

    public Discouponcouponadapter() {
        super(R.layout.dao_item_recycler_coupon);
    }

    /**
     * These view fields are reassigned on every convert, so they always point at the views of the
     * row bound most recently, not at one particular row.
     */
    private ImageView mOrangeback;
    private TextView mMoney;
    private TextView mUsingthreshold;
    private TextView mTv_coupon_message;
    private TextView mTv_time;
    private TextView mTv_choice;
    private TextView mBody;
    DiscouponcouponOnClick discouponcouponOnClick;

    @Override
    protected void convert(BaseViewHolder helper, final DaoDianRedBean.DaoDianRedListBean item) {
        mOrangeback = helper.itemView.findViewById(R.id.backgroup);
        mMoney = helper.itemView.findViewById(R.id.tv_money);
        mUsingthreshold = helper.itemView.findViewById(R.id.usingthreshold);
        mTv_coupon_message = helper.itemView.findViewById(R.id.tv_coupon_message);
        mTv_time = helper.itemView.findViewById(R.id.tv_time);
        mTv_choice = helper.itemView.findViewById(R.id.tv_choice);
        mBody = helper.itemView.findViewById(R.id.body);

        // The fallback is set explicitly for an empty URL so that a recycled view does not keep
        // the previous row's picture.
        if (item.getPicurl() != null && !item.getPicurl().equals("")) {
            ImageUtils.loadImageWithError(item.getPicurl(), R.drawable.ic_img_nor, mOrangeback);
        } else {
            mOrangeback.setImageResource(R.drawable.ic_img_nor);
        }

        // prsentnum is parsed as a double and formatted with no decimals using DecimalFormat's
        // half-even rounding. For example, "19.6" becomes "20". A null or non-numeric value throws
        // here.
        String money = new DecimalFormat("0").format(Double.valueOf(item.getPrsentnum()));
        // "&yen" decodes to one character, so the span over 0 to 1 covers only the symbol; 20
        // shows as "¥20".
        String oilPriceString = Html.fromHtml("&yen").toString() + money;

        SpannableString moneysp = new SpannableString(oilPriceString);
        moneysp.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  //货币符号缩小为一半
        mMoney.setText(moneysp);
    }


    /**
     * Stores the listener for callers. Nothing shown in this adapter invokes it.
     */
    public void setDiscouponcouponOnClick(DiscouponcouponOnClick discouponcouponOnClick) {
        this.discouponcouponOnClick = discouponcouponOnClick;
    }

    public interface DiscouponcouponOnClick {
        void onClick(DaoDianRedBean.DaoDianRedListBean item);
    }
}
