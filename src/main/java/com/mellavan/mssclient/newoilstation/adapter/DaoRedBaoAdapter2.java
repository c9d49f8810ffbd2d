/*
 * Same coupon binding as DaoRedBaoAdapter, but on the type_2 layout and with no checked state: the
 * choice view is a TextView here and isClick is never read.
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

public class DaoRedBaoAdapter2 extends BaseQuickAdapter<DaoDianRedBean2.DaoDianRedBaoBean, BaseViewHolder> {
    /**
     * Every convert call reassigns these fields, so they hold the views of the last bound row.
     */
    private TextView mBody, mMoney, mUsingthreshold, mTv_coupon_message, mTv_choice;//优惠券主题
    private ImageView mOrangeback;
    DaoRedBaoOnClick daoRedBaoOnClick;

    public DaoRedBaoAdapter2() {
        super(R.layout.dao_che_red_type_2);
    }


    @Override
    protected void convert(BaseViewHolder helper, DaoDianRedBean2.DaoDianRedBaoBean item) {
        mMoney = helper.itemView.findViewById(R.id.tv_money);
        mUsingthreshold = helper.itemView.findViewById(R.id.usingthreshold);
        mTv_coupon_message = helper.itemView.findViewById(R.id.tv_coupon_message);
        mTv_choice = helper.itemView.findViewById(R.id.tv_choice);
        // The currency sign comes first, then the amount with no decimals. DecimalFormat rounds
        // half to even, so "8.5" gives "¥8" and "9.5" gives "¥10". Prsentnum must parse as a
        // number.
        String string = Html.fromHtml("&yen").toString() + new DecimalFormat("0").format(Double.valueOf(item.getPrsentnum()));
        SpannableString sp = new SpannableString(string);
        // Only the first character, the sign, is drawn at half size.
        sp.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mMoney.setText(sp);
        // An empty or null threshold shows "无金额门槛"; "50" shows "满50可用". getEcscheme must not
        // return null.
        if (!TextUtils.isEmpty(item.getEcscheme().getConsuAmount())) {
            String s1 = new DecimalFormat("0").format(Double.valueOf(item.getEcscheme().getConsuAmount()));
            mUsingthreshold.setText("满" + s1 + "可用");
        } else {
            mUsingthreshold.setText("无金额门槛");
        }
        mTv_coupon_message.setText(item.getPresentname());
        // The tag ties the view to its current bean, so a tap after rebinding reports the new
        // item.
        mTv_choice.setTag(item);
        mTv_choice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DaoDianRedBean2.DaoDianRedBaoBean bean=(DaoDianRedBean2.DaoDianRedBaoBean)v.getTag();
             // Taps are ignored while no listener is set.
             if(daoRedBaoOnClick!=null){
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
