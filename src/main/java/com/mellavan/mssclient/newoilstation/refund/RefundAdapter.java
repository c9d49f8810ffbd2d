/*
 * Binds each refund record to one list row. It shows the service number and the refund type, and
 * for records whose sourcesystem is "1" it fills the status icon, title and description through
 * updateUI, which also picks the action buttons. Later steps in convert change the same buttons,
 * so the expired-order check runs after updateUI and can hide what updateUI showed. Goods appear
 * either as a single image-and-title row or as a nested list driven by RefundGoodsAdapter. Button
 * taps are only registered as child clicks here, for the hosting screen's listener.
 */
package com.mellavan.mssclient.newoilstation.refund;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.util.StationUtils;

import java.util.List;

public class RefundAdapter extends BaseQuickAdapter<RefundListBean.DataBean, BaseViewHolder> {
    public RefundAdapter(int layoutResId, List<RefundListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundListBean.DataBean item) {
        // Rows are not returned to the recycle pool, so each bind starts from the layout's default
        // visibilities; the steps below only hide or show some views and rely on that fresh start
        // instead of resetting every view.
        helper.setIsRecyclable(false);
        helper.setText(R.id.item_refund_order_id, "服务单号：" + item.getReturnbillno());
        ImageView stateImg = helper.getView(R.id.item_refund_state_img);
        TextView stateTv = helper.getView(R.id.item_refund_state_tv);
        TextView stateDesc = helper.getView(R.id.item_refund_state_desc);
        TextView apply = helper.getView(R.id.item_refund_apply);//申请退款
        TextView afterSale = helper.getView(R.id.item_refund_apply_after_sale);//申请售后
        TextView applyBack = helper.getView(R.id.item_refund_apply_back);//撤回申请
        TextView delete = helper.getView(R.id.item_refund_delete);
        TextView contact = helper.getView(R.id.item_refund_contact);
        TextView tv_cirida = helper.getView(R.id.item_refund_cirida);
        String orderType = "";
        // ordertype and sourcesystem must be non-null here, since equals is called on them
        // directly. For both known types the three apply buttons start hidden so updateUI can
        // re-show only the one its status allows; any other ordertype leaves the type label and
        // buttons as laid out.
        if (item.getOrdertype().equals("0")) {
            orderType = "仅退款";
            helper.setText(R.id.item_refund_type, orderType);
            apply.setVisibility(View.GONE);
            applyBack.setVisibility(View.GONE);
            afterSale.setVisibility(View.GONE);
        } else if (item.getOrdertype().equals("1")) {
            orderType = "退货退款";
            helper.setText(R.id.item_refund_type, orderType);
            apply.setVisibility(View.GONE);
            applyBack.setVisibility(View.GONE);
            afterSale.setVisibility(View.GONE);
        }
        // sourcesystem 为 1 是到车订单
        if (item.getSourcesystem().equals("1")) {
            // Only these records get a status title and description; for other sources the state
            // views and item_refund_cirida keep their layout values.
            updateUI(item.getOrdertype(), item.getOrderstatus(), stateImg, stateTv, stateDesc, apply, afterSale, applyBack, item);
            tv_cirida.setVisibility(View.GONE);
        }

        LinearLayout layout1 = helper.getView(R.id.item_refund_good_layout1);
        LinearLayout layout2 = helper.getView(R.id.item_refund_good_layout2);
        delete.setVisibility(View.GONE);
        // An expired record (ocstatus true) overrides the status-based choice: the apply, withdraw
        // and after-sale buttons are hidden and only delete and contact remain, which is why this
        // runs after updateUI.
        if (item.isOcstatus()) {
            delete.setVisibility(View.VISIBLE);
            apply.setVisibility(View.GONE);
            applyBack.setVisibility(View.GONE);
            afterSale.setVisibility(View.GONE);
            contact.setVisibility(View.VISIBLE);
        } else if (!item.isIsnew()) {
            if (item.getOcorderstatus().equals("06")) {

            }
        } else {
            // New, non-expired records hide apply and after-sale and show contact; the withdraw
            // button keeps what updateUI set.
            apply.setVisibility(View.GONE);
            contact.setVisibility(View.VISIBLE);
            apply.setVisibility(View.GONE);
            afterSale.setVisibility(View.GONE);
        }
        // A null or empty detail list leaves both goods layouts as laid out. One entry uses the
        // static row in layout1; two or more, for example three, hide layout1 and show the nested
        // list.
        if (item.getDetail() != null && item.getDetail().size() > 0) {
            if (item.getDetail().size() == 1) {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                ImageView goodImg = helper.getView(R.id.item_refund_img_goods);
                TextView goodDesc = helper.getView(R.id.item_refund_detail_goods);
                ImageUtils.loadImageWithError(item.getDetail().get(0).getProductpic(), R.drawable.ic_img_nor, goodImg);
                // Appending "" turns a null productdesc into the text "null" rather than passing
                // null.
                StationUtils.setText4GoodsTile(mContext, goodDesc, item.getDetail().get(0).getProductdesc() + "");
            } else {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                RecyclerView detailRv = helper.getView(R.id.item_refund_goods_rv);
                // A new inner adapter is built on every bind, so the nested list always shows this
                // record's goods.
                RefundGoodsAdapter refundGoodsAdapter = new RefundGoodsAdapter(item.getDetail());
                detailRv.setAdapter(refundGoodsAdapter);
                LinearLayout layout = helper.getView(R.id.item_refund_order_ll);
                // 商品列表的触摸事件交给整个订单布局处理
                detailRv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning the order layout's result means the nested list consumes a
                        // touch only when that layout does, so taps on the goods reach the
                        // item_refund_order_ll click registered below.
                        return layout.onTouchEvent(event);

                    }
                });

            }

        }

        // Registering these ids sends taps on them to the host's item-child-click listener, which
        // tells them apart by view id.
        helper.addOnClickListener(R.id.item_refund_apply_back);//撤回申请
        helper.addOnClickListener(R.id.item_refund_apply);//申请退款
        helper.addOnClickListener(R.id.item_refund_contact);
        helper.addOnClickListener(R.id.item_refund_order_ll);
        helper.addOnClickListener(R.id.item_refund_apply_after_sale);//申请售后
        helper.addOnClickListener(R.id.item_refund_delete);//删除订单
    }

    /**
     * Maps ordertype and the two-digit orderstatus to an icon, title, description and the one
     * button that may follow. Type "0" labels apply as 申请退款 and re-shows it after "04" or "05";
     * type "1" labels it 申请售后 and re-shows afterSale instead. Example: type "1" with status "07"
     * gives title 已拒绝 and the record's rejectreason as the description. A status with no branch,
     * such as "07" with type "0", leaves both texts empty and the icon unchanged.
     */
    private void updateUI(String orderType, String orderStatus, ImageView stateImg, TextView stateTv, TextView stateDesc, TextView apply, TextView afterSale, TextView applyBack, RefundListBean.DataBean item) {
        String ocorderStatus = item.getOcorderstatus();
        String descText = "";
        String stateText = "";
        if (orderType.equals("0")) {//仅退款
            apply.setText("申请退款");
            if (orderStatus.equals("00")) {
                stateImg.setImageResource(R.drawable.yj_icon_refund_wait);
                applyBack.setVisibility(View.VISIBLE);//撤回申请
                descText = "您的退款请求已提交，等待商家处理";
                stateText = "待商家处理";
            } else if (orderStatus.equals("01")) {
                stateImg.setImageResource(R.drawable.yj_icon_refund_wait);
                descText = "请到购买门店进行退货退款操作";
                stateText = "待验收";
            } else if (orderStatus.equals("02")) {
                stateImg.setImageResource(R.drawable.yj_icon_refund_ing);
                descText = "订单退款金额将在1-3个工作日返回原支付账户，请注意查收";
                stateText = "退款中";
            } else if (orderStatus.equals("03")) {
                stateImg.setImageResource(R.drawable.yj_icon_refund_success);
                descText = "您的退款已到账，如有问题请联系门店";
                stateText = "已退款";
            } else if (orderStatus.equals("04")) {
                stateImg.setImageResource(R.drawable.yj_icon_refund_failure);
                apply.setVisibility(View.VISIBLE);
                descText = "您的退款请求商家已拒绝";
                stateText = "商家已拒绝";
            } else if (orderStatus.equals("05")) {
                stateImg.setImageResource(R.drawable.yj_icon_shut_down);
                apply.setVisibility(View.VISIBLE);
                descText = "您已撤销退款申请";
                stateText = "已关闭";
            } else if (orderStatus.equals("06")) {
                stateImg.setImageResource(R.drawable.yj_icon_refund_ing);
                descText = "订单退款金额将在1-3个工作日返回原支付账户，请注意查收";
                stateText = "退款中";
            }

        } else if (orderType.equals("1")) {//退货退款
            apply.setText("申请售后");
            if (orderStatus.equals("00")) {
                stateImg.setImageResource(R.drawable.yj_icon_refund_wait);
                applyBack.setVisibility(View.VISIBLE);//撤回申请
                descText = "等待商家审核处理";
                stateText = "待商家处理";
            } else if (orderStatus.equals("01")) {
                stateImg.setImageResource(R.drawable.yj_icon_refund_wait);
                descText = "请到购买门店进行退货退款操作";
                stateText = "待验收";
            } else if (orderStatus.equals("02")) {
                stateImg.setImageResource(R.drawable.yj_icon_refund_ing);
                descText = "订单退款金额将在1-3个工作日返回原支付账户，请注意查收";
                stateText = "退款中";
            } else if (orderStatus.equals("03")) {
                stateImg.setImageResource(R.drawable.yj_icon_refund_success);
                descText = "您的退款已到账，如有问题请联系门店";
                stateText = "已退款";
            } else if (orderStatus.equals("04")) {
                stateImg.setImageResource(R.drawable.yj_icon_refund_failure);
                afterSale.setVisibility(View.VISIBLE);//状态为已拒绝显示申请售后
                descText = "商家已拒绝您的退货请求";
                stateText = "已拒绝";
            } else if (orderStatus.equals("05")) {
                stateImg.setImageResource(R.drawable.yj_icon_shut_down);
                afterSale.setVisibility(View.VISIBLE);//状态为已关闭显示申请售后
                descText = "您已撤销退款申请";
                stateText = "已关闭";
            } else if (orderStatus.equals("06")) {
                stateImg.setImageResource(R.drawable.yj_icon_refund_ing);
                afterSale.setVisibility(View.VISIBLE);//状态为退款失败显示申请售后
                descText = "退款失败，如有问题请您拨打加油站售后电话";
                stateText = "已拒绝";
            }else if (orderStatus.equals("07")) {
                stateImg.setImageResource(R.drawable.yj_icon_refund_ing);
                afterSale.setVisibility(View.VISIBLE);//显示申请售后，描述为拒绝原因
                descText =item.getRejectreason() ;
                stateText = "已拒绝";
            }

        }
        // Both texts are written once at the end, so every path, including an unmatched code,
        // replaces the previous title and description.
        stateTv.setText(stateText);
        stateDesc.setText(descText);
    }
}
