/*
 * Binds one order's goods lines into rows of ew_item_order_goods_detail, each showing a picture, a
 * title, a price scaled by the packing coefficient and a quantity-and-unit line. convert registers
 * the tappable child ids for the host's child-click listener and then fills the data. The
 * order-wide values stored through setOrderStatus and setOrderTypes sit in fields, and the
 * button-visibility routine reads orderStatus from there. That routine hides the after-sale labels
 * for some order states and reveals apply-service or refund labels for others. The line's own
 * refund status then overrides that choice.
 */
package com.mellavan.mssclient.newoilstation.adapter.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.order.GoodsListBean;
import com.mellavan.mssclient.newoilstation.bean.order.OcOrderdetailsBean;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.util.CommonUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.StationUtils;
import com.mellavan.mssclient.utils.LogUtil;

import java.math.BigDecimal;

public class EW_OrderGoodsDetailAdpter extends BaseQuickAdapter<OcOrderdetailsBean, BaseViewHolder> {
    String shopType;
    String orderStatus;
    String orderTypes = "";
    Integer orderType;

    boolean refundOverTime;
    boolean invoiceOverTime;

    String extractMethod;

    public EW_OrderGoodsDetailAdpter() {
        super(R.layout.ew_item_order_goods_detail);
    }

    public void setOrderTypes(String orderTypes) {
        this.orderTypes = orderTypes;
    }

    /**
     * Stores order-wide context shared by every row; orderStatus must be set before the status
     * routine runs, because that routine reads it from this field and not from a parameter.
     */
    public void setOrderStatus(String extractMethod, boolean refundOverTime, boolean invoiceOverTime, String orderStatus, String shopType, Integer orderType) {
        this.shopType = shopType;
        this.orderStatus = orderStatus;
        this.orderType = orderType;
        this.refundOverTime = refundOverTime;
        this.invoiceOverTime = invoiceOverTime;
        this.extractMethod = extractMethod;
    }


    @Override
    protected void convert(BaseViewHolder helper, OcOrderdetailsBean item) {
        helper.getAdapterPosition();

        setOnclick(helper);
        setData(helper, item);
    }


    private void setOnclick(BaseViewHolder helper) {
        // Registered on every bind, so the host tells these children apart by view id in its
        // item-child click listener.
        helper.addOnClickListener(R.id.iv_goods,
                R.id.tv_applyService,
                R.id.tv_wait_process,
                R.id.tv_refunding,
                R.id.tv_evaluation,
                R.id.tv_refunded,
                R.id.tv_no,
                R.id.tvDelete,
                R.id.tv_close);

    }

    /**
     * Hides the six after-sale labels other than tv_refunded, giving each status branch a clean
     * start.
     */
    private void setGone(TextView tv_applyService, TextView tv_evaluation, TextView tv_refunding, TextView tv_wait_process, TextView tv_no, TextView tv_close) {
        tv_applyService.setVisibility(View.GONE);
        tv_evaluation.setVisibility(View.GONE);
        tv_refunding.setVisibility(View.GONE);
        tv_wait_process.setVisibility(View.GONE);
        tv_no.setVisibility(View.GONE);
        tv_close.setVisibility(View.GONE);

    }

    private void setOrderStatus(BaseViewHolder helper, String orderTypes, String shopType, String refundstatus, GoodsListBean goodsList, Integer ordertype, int commentType, int replyType, boolean iscomment) {

        TextView tv_close = helper.getView(R.id.tv_close);
        TextView tv_applyService = helper.getView(R.id.tv_applyService);
        TextView tv_wait_process = helper.getView(R.id.tv_wait_process);
        TextView tv_refunding = helper.getView(R.id.tv_refunding);
        TextView tv_evaluation = helper.getView(R.id.tv_evaluation);
        TextView tv_refunded = helper.getView(R.id.tv_refunded);
        TextView tv_no = helper.getView(R.id.tv_no);

        // Order status "09", "00" and "04" hide every label; "06" and "08" start hidden and then
        // reveal some.
        if ("09".equals(orderStatus)) {
            setGone(tv_applyService, tv_evaluation, tv_refunding, tv_wait_process, tv_no, tv_close);
        } else if ("00".equals(orderStatus)) {
            setGone(tv_applyService, tv_evaluation, tv_refunding, tv_wait_process, tv_no, tv_close);
        } else if ("04".equals(orderStatus)) {
            setGone(tv_applyService, tv_evaluation, tv_refunding, tv_wait_process, tv_no, tv_close);
        } else if (orderStatus.equals("06")) {
            setGone(tv_applyService, tv_evaluation, tv_refunding, tv_wait_process, tv_no, tv_close);
            // Status "06": apply-service shows when commentType is zero or less, or when it is
            // positive but below replyType; for example, commentType 1 with replyType 2 shows it,
            // while 2 with 2 does not.
            if (commentType <= 0) {
                tv_applyService.setVisibility(View.VISIBLE);
            }
            if(EmptyUtils.isNotEmpty(commentType)){
                if(commentType>0){
                    if(commentType<replyType) {
                        tv_applyService.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (orderStatus.equals("08")) {
            setGone(tv_applyService, tv_evaluation, tv_refunding, tv_wait_process, tv_no, tv_close);
            if (EmptyUtils.isNotEmpty(refundstatus)) {
                // Status "08": refund status "03" or "04" shows tv_refunded, "05" shows tv_close,
                // and anything else leaves all of them hidden.
                if (EmptyUtils.isNotEmpty(refundstatus) && refundstatus.equals("03")) {
                    tv_refunded.setVisibility(View.VISIBLE);
                } else if (refundstatus.equals("05")) {
                    tv_close.setVisibility(View.VISIBLE);
                } else if (refundstatus.equals("04")) {
                    tv_refunded.setVisibility(View.VISIBLE);
                }
            }
        }
        // The line's refund status is applied after the order status and overrides it: "00" shows
        // waiting-for-processing, the listed 60x codes show refunding, and both hide
        // apply-service.
        if (EmptyUtils.isNotEmpty(refundstatus)) {
            if (refundstatus.equals("00")) {
                tv_applyService.setVisibility(View.GONE);
                tv_wait_process.setVisibility(View.VISIBLE);
            } else if (refundstatus.equals("603") || refundstatus.equals("604")
                    || refundstatus.equals("606") || refundstatus.equals("608") || refundstatus.equals("609")) {
                tv_applyService.setVisibility(View.GONE);
                tv_refunding.setVisibility(View.VISIBLE);
            } else if (refundstatus.equals("602")) {
                tv_applyService.setVisibility(View.GONE);
                int returnNum = goodsList.getRefundNum(); //已退货数量
                int Num = goodsList.getNumber(); //购买总数量
                // Status "602": apply-service comes back only while some units remain returnable;
                // for example, 1 returned of 3 bought shows it, and 3 of 3 hides it.
                if (EmptyUtils.isNotEmpty(returnNum) && returnNum < Num) { //商品还能退货数量
                    tv_applyService.setVisibility(View.VISIBLE);
                } else {
                    tv_applyService.setVisibility(View.GONE);
                }
            } else {

                // Any other non-empty refund status hides apply-service unless iscomment is true,
                // in which case the earlier decision stands.
                if (!iscomment) {
                    tv_applyService.setVisibility(View.GONE);
                }
            }
        }

    }


    private void setData(BaseViewHolder helper, OcOrderdetailsBean item) {
        ImageView ivGoods = helper.getView(R.id.iv_goods);
        TextView tvPrice = helper.getView(R.id.tv_price);

        ImageUtils.loadImageView(item.getProductpic(), ivGoods);

        setGoodsTitle(helper, shopType, item.getProductdesc(), shopType);

        String yen = CommonUtils.getYen();
        int packingcoef =item.getPackingcoef();
        // A coefficient of 1, 0 or less counts as 1, so it can never scale the shown price down or
        // to zero.
        if (packingcoef<=1){
            packingcoef=1;
        }
        BigDecimal packingcoef2 = new BigDecimal(packingcoef);
        // Example: sale price 12.5 with packingcoef 6 shows the yen prefix and 75 as formatted by
        // EmptyUtils.dealData; packingcoef 0 shows 12.5.
        BigDecimal multiply = item.getSaleprice().multiply(packingcoef2);
        LogUtil.getInstance().e("textssspackingcoef=="+packingcoef2.doubleValue()+"Sale1=="+item.getSaleprice().doubleValue()+",Sale2=="+multiply.doubleValue());
        tvPrice.setText(String.format("%s%s", yen, EmptyUtils.dealData(multiply.doubleValue())));
        RelativeLayout rlOrder = helper.getView(R.id.wash_order_rl);
        TextView tvOrderUnit = helper.getView(R.id.wash_tv_order_unit);
        TextView tvNumSpecification = helper.getView(R.id.tv_num_specification);
        tvNumSpecification.setVisibility(View.VISIBLE);
        // The wash-order row is always hidden here, and the quantity line is always shown.
        rlOrder.setVisibility(View.GONE);
        setGoodsNum(tvNumSpecification, true, item.getQuantity() + "", "", item.getUnits() + "");
    }

    /**
     * 显示商品数量和规格
     *
     * @param tvNumSpecification
     * @param isQuantity
     * @param buyNum
     * @param specification
     * @param units
     */
    private void setGoodsNum(TextView tvNumSpecification, boolean isQuantity, String buyNum, String specification, String units) {
        // Only buyNum and units reach the text; for example, quantity 3 with units box gives "数量：3
        // 规格：box".
        tvNumSpecification.setText("数量：" + buyNum + "  规格：" + units);

    }

    private void setGoodsTitle(BaseViewHolder helper, String goodsType, String title, String shopType) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        // A null or empty title is replaced by an empty string, so StationUtils receives a
        // non-null text.
        if (EmptyUtils.isEmpty(title)) {
            title = "";
        }

        StationUtils.setText4GoodsTile(mContext, tvTitle, title);

    }

}
