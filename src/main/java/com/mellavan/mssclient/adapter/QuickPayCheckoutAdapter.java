/*
 * Renders the payment methods on the quick-pay checkout, marks one as chosen, and adds balance and
 * discount detail for two specific paycodes. The chosen row index lives in lastClickPosition:
 * while it is -1 the first bound row with ischecked 1 claims it, and singleChoose moves it
 * afterwards. The host pushes the wallet account, the chosen card and a clickability flag through
 * setters. Each setter stores the value and calls notifyDataSetChanged so that every row rebinds
 * with it. Clicks on the recharge text and on the card picker icon are registered as child clicks
 * for the host's listener.
 */
package com.mellavan.mssclient.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BandedAddoilCardList;
import com.mellavan.mssclient.bean.MyAccountInfo;
import com.mellavan.mssclient.bean.QuickPayCheckoutPayType;

import java.math.BigDecimal;

/**
 *  快捷支付选择支付方式
 */
public class QuickPayCheckoutAdapter extends BaseQuickAdapter<QuickPayCheckoutPayType.DataBean, BaseViewHolder> {

    /**
     * -1 means nothing is chosen yet, and only in that state can an ischecked row become the
     * default.
     */
    private int lastClickPosition = -1;
    /**
     * Fills the "00010001" row; its amount is divided by 100 for display, and null hides both the
     * balance text and the shortfall notice.
     */
    private MyAccountInfo myAccountInfo;
    /**
     * Card shown in the row whose paycode is "00020001".
     */
    private BandedAddoilCardList.DataBean addoilCardInfo;
    /**
     * Only the "00020001" row reads this flag; false makes that row unclickable and swaps its
     * checkbox image.
     */
    private boolean isClickable = true;

    public QuickPayCheckoutAdapter() {
        super(R.layout.item_quickpay_checkout);
    }

    /**
     * Lets the host read which payment row is currently chosen.
     */
    public int getLastClickPosition() {
        return lastClickPosition;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QuickPayCheckoutPayType.DataBean dataBean) {

        Glide.with(baseViewHolder.itemView.getContext()).load(dataBean.getPayicon()).into((ImageView) baseViewHolder.getView(R.id.iv_paytype_icon));

        baseViewHolder.setText(R.id.tv_paytype_name,dataBean.getTypename());

        // The discount label is hidden only when amounthigh is empty and yhtotal is zero or less;
        // a non-empty amounthigh is shown as text in preference to the number.
        if(TextUtils.isEmpty(dataBean.getOrderInfo().getAmounthigh()) && dataBean.getOrderInfo().getYhtotal() <= 0) {
            baseViewHolder.setGone(R.id.tv_addoil_yhtotal,false);
        } else {
            baseViewHolder.setGone(R.id.tv_addoil_yhtotal,true);
            if (!TextUtils.isEmpty(dataBean.getOrderInfo().getAmounthigh())) {
                baseViewHolder.setText(R.id.tv_addoil_yhtotal,dataBean.getOrderInfo().getAmounthigh()); // 显示还提供原文
            } else {
                // yhtotal is divided by 100 and shown with two decimals, e.g. 350 becomes 3.5 and
                // shows "减3.50元"; dividing by 100 always terminates, so BigDecimal.divide without
                // a rounding mode does not throw here.
                int yhtotal = dataBean.getOrderInfo().getYhtotal();
                BigDecimal yhtotalFen = new BigDecimal(yhtotal);
                BigDecimal yhtotalYuan = yhtotalFen.divide(new BigDecimal(100));
                // 显示优惠金额
                baseViewHolder.setText(R.id.tv_addoil_yhtotal,"减" + String.format("%.2f",Float.parseFloat(yhtotalYuan.toString())) + "元");
            }
        }

        // 位置
        int i = baseViewHolder.getAdapterPosition();
        // Rows bind as they scroll in, so a flagged row becomes the default when it is first
        // bound, and only if no choice exists yet.
        if (lastClickPosition == -1 && dataBean.getIschecked() == 1) {
            lastClickPosition = i;
        }
        if (i == lastClickPosition) {
            baseViewHolder.setBackgroundRes(R.id.checkbox,R.drawable.ew_icon_selected);
        } else {
            baseViewHolder.setBackgroundRes(R.id.checkbox,R.drawable.ew_icon_no_select);
        }

        // Resets clickability on recycled holders, because the "00020001" branch below may have
        // turned it off on an earlier bind.
        baseViewHolder.itemView.setClickable(true);
        if (dataBean.getPaycode().equals("00010001")) {
            baseViewHolder.setGone(R.id.iv_showband_card,false);
            if (myAccountInfo != null) {
                baseViewHolder.setGone(R.id.tv_ewallet_account,true);
                // The balance shows as amount divided by 100 with two decimals, e.g. 12345 shows
                // "(可用¥123.45)".
                BigDecimal yuan = new BigDecimal(myAccountInfo.getAmount());
                BigDecimal yuan2 = yuan.divide(new BigDecimal(100));
                baseViewHolder.setText(R.id.tv_ewallet_account,"(可用¥" + String.format("%.2f",Float.parseFloat(yuan2.toString())) + ")");

                // Both values are compared unscaled, so the shortfall notice appears when the
                // wallet amount is below the order's sstotal.
                if (myAccountInfo.getAmount() < dataBean.getOrderInfo().getSstotal()) { // 余额不足
                    baseViewHolder.setGone(R.id.llo_ewallet_account_noenough,true);
                } else { // 余额充足
                    baseViewHolder.setGone(R.id.llo_ewallet_account_noenough,false);
                }
            } else {
                baseViewHolder.setGone(R.id.tv_ewallet_account,false);
                baseViewHolder.setGone(R.id.llo_ewallet_account_noenough,false);
            }
        } else if (dataBean.getPaycode().equals("00020001")) {
            baseViewHolder.setGone(R.id.tv_ewallet_account,true);
            baseViewHolder.setGone(R.id.llo_ewallet_account_noenough,false);
            baseViewHolder.setGone(R.id.iv_showband_card,true);

            if (addoilCardInfo != null) {
                String cardno = "";
                // Only the last four characters of the card number are appended to the type name,
                // e.g. "1234567890" gives "name(7890)"; a number of four characters or fewer is
                // shown whole.
                if (addoilCardInfo.getCardno().length() > 4) {
                    cardno = dataBean.getTypename() + "(" + addoilCardInfo.getCardno().substring(addoilCardInfo.getCardno().length() - 4) + ")";
                } else {
                    cardno = dataBean.getTypename() + "(" + addoilCardInfo.getCardno() + ")";
                }
                baseViewHolder.setText(R.id.tv_paytype_name,cardno);

                // 资金账户
                BigDecimal yuan = new BigDecimal(addoilCardInfo.getBalance());
                // Both card balances are divided by 100 and formatted with two decimals, then
                // embedded in Html markup so the amounts take the given font colour.
                BigDecimal yuan1 = yuan.divide(new BigDecimal(100));
                // 优惠账户
                BigDecimal yuan2 = new BigDecimal(addoilCardInfo.getBonus_bal());
                BigDecimal yuan22 = yuan2.divide(new BigDecimal(100));
                String xml = "(资金账户<font color='#333333'>¥" + String.format("%.2f",Float.parseFloat(yuan1.toString())) +
                        "</font> 优惠账户<font color='#333333'>¥" + String.format("%.2f",Float.parseFloat(yuan22.toString())) + "</font>)";

                baseViewHolder.setText(R.id.tv_ewallet_account, Html.fromHtml(xml));

                // The card's own amounthigh and yhtotal replace the order-level discount label set
                // earlier, under the same show-or-hide rule.
                if(TextUtils.isEmpty(addoilCardInfo.getAmounthigh()) && addoilCardInfo.getYhtotal() <= 0) {
                    baseViewHolder.setGone(R.id.tv_addoil_yhtotal,false);
                } else {
                    baseViewHolder.setGone(R.id.tv_addoil_yhtotal,true);
                    if (!TextUtils.isEmpty(addoilCardInfo.getAmounthigh())) {
                        baseViewHolder.setText(R.id.tv_addoil_yhtotal,addoilCardInfo.getAmounthigh()); // 显示还提供原文
                    } else {
                        int yhtotal = addoilCardInfo.getYhtotal();
                        BigDecimal yhtotalFen = new BigDecimal(yhtotal);
                        BigDecimal yhtotalYuan = yhtotalFen.divide(new BigDecimal(100));
                        // 显示优惠金额
                        baseViewHolder.setText(R.id.tv_addoil_yhtotal,"减" + String.format("%.2f",Float.parseFloat(yhtotalYuan.toString())) + "元");
                    }
                }

            } else {
                // With no card chosen, the account line shows fixed zero amounts and the name
                // stays the plain type name.
                baseViewHolder.setText(R.id.tv_ewallet_account, Html.fromHtml("(资金账户<font color='#333333'>¥0.0</font> 优惠账户<font color='#333333'>¥0.0</font>)"));
            }

            if (isClickable) {
                baseViewHolder.itemView.setClickable(true);
            } else {
                baseViewHolder.itemView.setClickable(false);
                // This runs after the selection image was set, so a non-clickable row shows this
                // image even when it is the chosen row.
                baseViewHolder.setBackgroundRes(R.id.checkbox,R.drawable.ew_icon_no_select_noclickable);
            }

        } else {
            // Other paycodes hide all wallet and card extras, since a recycled holder may still
            // show them from an earlier bind.
            baseViewHolder.setGone(R.id.llo_ewallet_account_noenough,false);
            baseViewHolder.setGone(R.id.iv_showband_card,false);
            baseViewHolder.setGone(R.id.tv_ewallet_account,false);
        }

        // Child click ids are registered so the host's item-child-click listener receives taps on
        // these views.
        baseViewHolder.addOnClickListener(R.id.tv_recharge);
        baseViewHolder.addOnClickListener(R.id.iv_showband_card);
    }

    /**
     * Stores the new choice and rebinds all rows so that both the old and the new checkbox images
     * update.
     */
    public void singleChoose(int position) {
        this.lastClickPosition = position;
        notifyDataSetChanged();
    }

    public void setAccount(MyAccountInfo myAccountInfo) {
        this.myAccountInfo = myAccountInfo;
        notifyDataSetChanged();
    }

    /**
     * The card passed here is the one whose number and balances fill the "00020001" row.
     */
    public void setAddoilCardInfo(BandedAddoilCardList.DataBean dataBean) {
        this.addoilCardInfo = dataBean;
        notifyDataSetChanged();
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
        notifyDataSetChanged();
    }
}
