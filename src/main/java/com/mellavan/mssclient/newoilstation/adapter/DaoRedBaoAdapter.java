/*
 * Binds coupon beans to the selectable coupon row. Each row shows the amount with a half-size
 * currency sign, a spending-threshold line, the coupon name, and a checked or unchecked marker
 * taken from isClick. A tap on the marker passes the row's bean, kept as the marker's tag, to the
 * listener set through setDaoRedBaoOnClick. The adapter never changes isClick itself, so the
 * marker changes only after the bean is updated and the row is bound again.
 */
package com.mellavan.mssclient.newoilstation.adapter;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.DaoDianRedBean2;

import java.text.DecimalFormat;

public class DaoRedBaoAdapter extends BaseQuickAdapter<DaoDianRedBean2.DaoDianRedBaoBean, BaseViewHolder> {
    /**
     * Every convert call reassigns these fields, so they hold the views of the row bound most
     * recently.
     */
    private TextView mBody, mMoney, mUsingthreshold, mTv_coupon_message;//优惠券主题
    private ImageView mOrangeback, mTv_choice;
    DaoRedBaoOnClick daoRedBaoOnClick;

    public DaoRedBaoAdapter() {
        super(R.layout.dao_che_red_type_3);
    }


    @Override
    protected void convert(BaseViewHolder helper, DaoDianRedBean2.DaoDianRedBaoBean item) {
        mMoney = helper.itemView.findViewById(R.id.tv_money);
        mUsingthreshold = helper.itemView.findViewById(R.id.usingthreshold);
        mTv_coupon_message = helper.itemView.findViewById(R.id.tv_coupon_message);
        mTv_choice = helper.itemView.findViewById(R.id.tv_choice);
        // "&yen" yields the single character ¥, which the span below covers. DecimalFormat("0")
        // drops decimals with half-even rounding, e.g. "20.00" gives "¥20" and "12.5" gives "¥12".
        // Prsentnum must parse as a number.
        String string = Html.fromHtml("&yen").toString() + new DecimalFormat("0").format(Double.valueOf(item.getPrsentnum()));
        SpannableString sp = new SpannableString(string);
        // Characters 0 to 1 cover only the currency sign, which is drawn at half the text size.
        sp.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mMoney.setText(sp);
        // An empty or null threshold shows "无金额门槛". Otherwise the threshold is rounded like the
        // amount, so "100.00" shows "满100可用". getEcscheme must not return null.
        if (!TextUtils.isEmpty(item.getEcscheme().getConsuAmount())) {
            String s1 = new DecimalFormat("0").format(Double.valueOf(item.getEcscheme().getConsuAmount()));
            mUsingthreshold.setText("满" + s1 + "可用");
        } else {
            mUsingthreshold.setText("无金额门槛");
        }
        mTv_coupon_message.setText(item.getPresentname());
        // The tag carries the bean, so a tap reads the item the view holds now, even after the
        // view has been rebound.
        mTv_choice.setTag(item);
        if (item.isClick()) {
            mTv_choice.setImageDrawable(mTv_choice.getContext().getResources().getDrawable(R.drawable.draw_after_select));
        } else {
            mTv_choice.setImageDrawable(mTv_choice.getContext().getResources().getDrawable(R.drawable.draw_after_nor));
        }
        // Each bind sets a new listener, replacing the one from the view's previous item.
        mTv_choice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DaoDianRedBean2.DaoDianRedBaoBean bean = (DaoDianRedBean2.DaoDianRedBaoBean) v.getTag();
                // Taps do nothing while no listener is set.
                if (daoRedBaoOnClick != null) {
                    daoRedBaoOnClick.onClick(bean);
                }
            }
        });

    }

    public void setDaoRedBaoOnClick(DaoRedBaoOnClick daoRedBaoOnClick) {
        this.daoRedBaoOnClick = daoRedBaoOnClick;
    }

    public interface DaoRedBaoOnClick {
        void onClick(DaoDianRedBean2.DaoDianRedBaoBean bean);
    }
}
