/*
 * Binds a list of station shop orders into a RecyclerView, and shows one placeholder row when the
 * list is null or empty. For each order, onBindViewHolder fills in the station header, a product
 * block and a total price split into whole and fraction parts. The product block is a detail block
 * for a single product or a horizontal image strip for several. It then uses the two-digit order
 * status code to pick one of four helpers, which label the bottom buttons, set their visibility
 * and attach click handlers. Taps are passed on with the row position to callbacks the host
 * registers through the setters at the end of the class; delete and receive first go through a
 * confirmation dialog. The handlers call these callbacks without null checks, so each one must be
 * set before its button can be tapped.
 */
package com.mellavan.mssclient.newoilstation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.NewOrderListBean;
import com.mellavan.mssclient.newoilstation.bean.order.OcOrderdetailsBean;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.StationUtils;
import com.mellavan.mssclient.newoilstation.view.OrderListDialog;

import java.math.BigDecimal;
import java.util.List;

/**
 * Adapter with two row kinds, the empty placeholder and an order row; getItemViewType chooses
 * between them by whether data holds anything.
 */
public class YJSFOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for the placeholder row. Order rows keep the superclass default type 0, so the two
     * types never collide.
     */
    private static final int EMPTY = 1;
    private Context context;
    private List<NewOrderListBean.OrderDataBean.OrderListInfoBean> data;

    /**
     * Order status codes compared by value with getOrderstatus(). Four separate codes all count as
     * awaiting shipment, and 08 and 09 are declared out of numeric order, which has no effect
     * because only equality is tested.
     */
    private String WAIT_PAY = "00";//待付款
    private String WAIT_SEND_GOODS1 = "01";//待发货
    private String WAIT_SEND_GOODS2 = "02";//待发货
    private String WAIT_SEND_GOODS3 = "03";//待发货
    private String WAIT_SEND_GOODS4 = "04";//待发货
    private String WAIT_TAKE_GOODS = "05";//待收货
    private String ORDER_OVER = "06";//已完成
    private String ORDER_REFUND = "07";//已退款
    private String ORDER_CANCLE = "09";//已取消
    private String ORDER_CLOSE = "08";//已关闭

    /**
     * The list is stored by reference, so changes the caller makes to it appear once the adapter
     * is notified.
     */
    public YJSFOrderAdapter(Context context, List<NewOrderListBean.OrderDataBean.OrderListInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Picks the layout from the view type returned by getItemViewType, so placeholder and order
     * rows never share a holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据不同的type，来返回不同的holder
        if (viewType == EMPTY) {
            // Placeholder layout for the no-orders case. attachToRoot is false because
            // RecyclerView attaches the view itself.
            View v = LayoutInflater.from(context).inflate(R.layout.ew_orderlist_empty_layout, parent, false);
            return new EmptyViewHolder(v);
        } else {
            // Order row layout; all its child views are looked up once in the ViewHolder
            // constructor.
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_orderlist, parent, false);
            return new ViewHolder(v);
        }
    }

    /**
     * Fills an order row in a fixed order: shared listeners, header, product block, total, and
     * finally the status-specific bottom buttons. The last step can hide views that earlier steps
     * or the layout left visible.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //空数据的holder无需绑定
        if (holder instanceof EmptyViewHolder) {

        } else if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setIsRecyclable(false);

            // Row data for this position. This branch runs only when data is non-empty, because an
            // empty or null list produces the placeholder holder instead.
            NewOrderListBean.OrderDataBean.OrderListInfoBean bean = data.get(position);
            // Wires the handlers shared by every status; the status helpers called at the end only
            // touch the bottom buttons and the bottom bar.
            initListener((ViewHolder) holder, position);
            ((ViewHolder) holder).tv_sec_text.setVisibility(View.GONE);
            ((ViewHolder) holder).tv_order_shop.setText(bean.getStnname());
            ((ViewHolder) holder).tv_order_status.setText(coverStatus(bean.getOrderstatus()));
            //多个商品
            List<OcOrderdetailsBean> ocOrderdetails = data.get(position).getOcOrderdetails();
            // Several products show the image strip and exactly one shows the detail block. An
            // order with no products enters neither branch, so both blocks keep their layout state
            // and the count below shows 0.
            if (ocOrderdetails.size() > 1) {
                ((ViewHolder) holder).lay_more.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).lay_single.setVisibility(View.GONE);
                // Rebuilds the horizontal image list for this order's products on every bind.
                initRecy((ViewHolder) holder, ocOrderdetails, position);
                // In the multi-product layout the refund label goes to tv_order_status3, and in
                // the single-product layout to tv_order_status2. Either is hidden when the order
                // has no refund status.
                if (TextUtils.isEmpty(data.get(position).getRefundStatus())) {
                    ((ViewHolder) holder).tv_order_status3.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) holder).tv_order_status3.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).tv_order_status3.setText(CoverRefundStatus(data.get(position).getRefundStatus()));
                }
                //单个商品
            } else if (ocOrderdetails.size() == 1) {
                ((ViewHolder) holder).lay_more.setVisibility(View.GONE);
                ((ViewHolder) holder).lay_single.setVisibility(View.VISIBLE);
                // Loads the first product's picture and shows the same placeholder drawable while
                // loading and when loading fails.
                Glide.with(context)
                        .load(ocOrderdetails.get(0).getProductpic())
                        .placeholder(R.drawable.order_list_null)
                        .error(R.drawable.order_list_null)
                        .into(((ViewHolder) holder).iv_order_img);
                // Passes an empty string as the title when EmptyUtils reports the first product's
                // description empty.
                StationUtils.setText4GoodsTile(
                        context,
                        ((ViewHolder) holder).tv_order_name,
                        EmptyUtils.isEmpty(ocOrderdetails.get(0).getProductdesc())
                                ? ""
                                : ocOrderdetails.get(0).getProductdesc());

                // A packing coefficient of 0, 1 or any negative value is treated as 1, so the
                // shown price is never scaled down or zeroed by it.
                int packingcoef = ocOrderdetails.get(0).getPackingcoef();
                if (packingcoef <= 1) {
                    packingcoef = 1;
                }
                BigDecimal bigDecimal = new BigDecimal(packingcoef);
                // The displayed price is sale price times the packing coefficient. For example, a
                // sale price of 3.50 with coefficient 6 gives 21.00, while a coefficient of 0
                // leaves 3.50.
                BigDecimal price = ocOrderdetails.get(0).getSaleprice().multiply(bigDecimal);
                if (EmptyUtils.isNotEmpty(price)) {
                    String s = EmptyUtils.dealData(price.doubleValue());
                    ((ViewHolder) holder).tv_order_price.setText("¥" + s);
                }
                ((ViewHolder) holder).tv_order_num.setText("x" + ocOrderdetails.get(0).getQuantity());
                ((ViewHolder) holder).tv_order_unit.setText(ocOrderdetails.get(0).getUnits());
                // Single-product refund label, shown only when a refund status is present; the
                // label text comes from CoverRefundStatus.
                if (TextUtils.isEmpty(data.get(position).getRefundStatus())) {
                    ((ViewHolder) holder).tv_order_status2.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) holder).tv_order_status2.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).tv_order_status2.setText(CoverRefundStatus(data.get(position).getRefundStatus()));
                }
            }
            ((ViewHolder) holder).tv_goods_num.setText("" + ocOrderdetails.size());
            // Converts the order total to double text and splits it at the dot into the whole part
            // and the fraction part, shown in two views. A one-digit fraction is padded, so 12.5
            // shows as 12 and .50, while 12.35 shows as 12 and .35.
            String totalamount = String.valueOf(bean.getSstotal().doubleValue());
            String[] split = totalamount.split("\\.");
            // Double text for an ordinary total contains a dot, so this is the usual branch. The
            // other two branches take the whole part from totalamount instead; only the no-dot
            // case appends .00.
            if (split.length == 2) {
                ((ViewHolder) holder).tv_goods_totalprice.setText(split[0]);
                if (split[1].length() == 1) {
                    ((ViewHolder) holder).tv_goods_totalprice1.setText("." + split[1] + "0");
                } else {
                    ((ViewHolder) holder).tv_goods_totalprice1.setText("." + split[1]);
                }
            } else if (split.length == 1) {
                ((ViewHolder) holder).tv_goods_totalprice.setText(bean.getTotalamount() + "");
                ((ViewHolder) holder).tv_goods_totalprice1.setText(".00");
            } else {
                ((ViewHolder) holder).tv_goods_totalprice.setText(bean.getTotalamount() + "");
            }
            // Routes on the order status: 00 to the payment buttons, 01 to 04 to awaiting
            // shipment, 06 to 09 to the finished-and-closed helper, and 05 to awaiting receipt.
            // Any other code leaves the bottom buttons as the layout inflated them.
            if (data.get(position).getOrderstatus().equals(WAIT_PAY)) {//待付款
                initWaitPayLayout((ViewHolder) holder, position);
            } else if (data.get(position).getOrderstatus().equals(WAIT_SEND_GOODS1)
                    || data.get(position).getOrderstatus().equals(WAIT_SEND_GOODS2)
                    || data.get(position).getOrderstatus().equals(WAIT_SEND_GOODS3)
                    || data.get(position).getOrderstatus().equals(WAIT_SEND_GOODS4)) {//待发货
                initWaitSendGoods((ViewHolder) holder, position);
            } else if (data.get(position).getOrderstatus().equals(ORDER_OVER)//已完成
                    || data.get(position).getOrderstatus().equals(ORDER_REFUND)//已退款
                    || data.get(position).getOrderstatus().equals(ORDER_CLOSE)//已关闭
                    || data.get(position).getOrderstatus().equals(ORDER_CANCLE)) {//已取消
                initOrderOver((ViewHolder) holder, position);
            } else if (data.get(position).getOrderstatus().equals(WAIT_TAKE_GOODS)) {//待收货
                initWaitTakeGoods((ViewHolder) holder, position);
            }
        }
    }

    /**
     * Maps an order status code to the header label. Codes 01 to 04 share one label, and 07 and 08
     * share the closed label. An unrecognised code returns an empty string, so the status text is
     * blank.
     */
    private String coverStatus(String ordersatatus) {
        String status = "";
        if (ordersatatus.equals(WAIT_PAY)) {
            status = "待付款";
        } else if (ordersatatus.equals(WAIT_SEND_GOODS1) || ordersatatus.equals(WAIT_SEND_GOODS2) || ordersatatus.equals(WAIT_SEND_GOODS3) || ordersatatus.equals(WAIT_SEND_GOODS4)) {
            status = "待发货";
        } else if (ordersatatus.equals(WAIT_TAKE_GOODS)) {
            status = "待收货";
        } else if (ordersatatus.equals(ORDER_OVER)) {
            status = "已完成";
        } else if (ordersatatus.equals(ORDER_CANCLE)) {
            status = "已取消";
        } else if (ordersatatus.equals(ORDER_CLOSE) || ordersatatus.equals(ORDER_REFUND)) {
            status = "已关闭";
        }
        return status;
    }

    //待收货
    private void initWaitTakeGoods(ViewHolder holder, final int position) {
        // An empty refund status, or 04, 05 or 07 (labelled rejected, closed and rejected by
        // CoverRefundStatus), offers the refund button in right3 and the logistics link. Any other
        // refund status hides the whole bottom bar.
        String status = data.get(position).getRefundStatus();
        if (TextUtils.isEmpty(status) || status.equals("04") || status.equals("05") || status.equals("07")) {
            holder.tv_bottom_right3.setText("申请退款");
            holder.tv_bottom_right3.setVisibility(View.VISIBLE);
            holder.tv_bottom_receive_goods.setVisibility(View.GONE);
            holder.tv_bottom_goodsflow.setVisibility(View.VISIBLE);
        } else {
            holder.lay_bottom.setVisibility(View.GONE);
            holder.tv_bottom_right1.setVisibility(View.GONE);
        }
        // right1 and right2 are hidden in both branches, so only right3 and the logistics link can
        // remain for an order awaiting receipt.
        holder.tv_bottom_right2.setVisibility(View.GONE);
        holder.tv_bottom_right1.setVisibility(View.GONE);
        // The handler is attached even when the bar is hidden. The refund callback receives an
        // empty message string.
        holder.tv_bottom_right3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefundClickListener.onClick(position, "");
            }
        });
    }

    //待发货
    private void initWaitSendGoods(ViewHolder holder, final int position) {
        // Same refund rule as for orders awaiting receipt, but here the refund button is right1.
        // Any other refund status hides the bottom bar.
        String status = data.get(position).getRefundStatus();
        if (TextUtils.isEmpty(status) || status.equals("04") || status.equals("05") || status.equals("07")) {
            holder.tv_bottom_right1.setText("申请退款");
            holder.tv_bottom_right1.setVisibility(View.VISIBLE);
        } else {
            holder.lay_bottom.setVisibility(View.GONE);
            holder.tv_bottom_right1.setVisibility(View.GONE);
        }
        // right2 is hidden in both branches, and right1 reports to the refund callback with an
        // empty message.
        holder.tv_bottom_right2.setVisibility(View.GONE);
        holder.tv_bottom_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefundClickListener.onClick(position, "");
            }
        });
    }

    //完成、已关闭订单状态
    private void initOrderOver(ViewHolder holder, final int position) {
        // Completed orders get invoice, after-sales and reorder buttons. Refunded, closed and
        // cancelled orders get a delete button instead.
        String status = data.get(position).getRefundStatus();
        if (data.get(position).getOrderstatus().equals(ORDER_OVER)) {//已完成
            // Same set of refund statuses as the other helpers: no refund status, or 04, 05 or 07.
            // Any other value hides every bottom button, the logistics link and the bottom bar.
            if (TextUtils.isEmpty(status) || status.equals("04") | status.equals("05") || status.equals("07")) {
                holder.tv_bottom_right1.setText("发票详情");
                holder.tv_bottom_right2.setText("申请开票");
                holder.tv_bottom_right3.setText("申请售后");
                holder.tv_bottom_right3.setVisibility(View.VISIBLE);
                // The reorder button gets its label but stays hidden for completed orders, so
                // againOrderClickListener is not reachable from a visible button here.
                holder.tv_bottom_right4.setText("再来一单");
                holder.tv_bottom_right4.setVisibility(View.GONE);
                holder.tv_bottom_goodsflow.setVisibility(View.VISIBLE);
                // A zero total hides both invoice buttons. Otherwise newInvoice equal to "1" shows
                // the invoice-details button in right1, and any other value shows the
                // apply-for-invoice button in right2, so at most one of the two is visible.
                if (data.get(position).getSstotal().doubleValue() == 0) {
                    holder.tv_bottom_right2.setVisibility(View.GONE);
                    holder.tv_bottom_right1.setVisibility(View.GONE);
                } else {
                    if (data.get(position).getNewInvoice().equals("1")) {
                        holder.tv_bottom_right1.setVisibility(View.VISIBLE);
                        holder.tv_bottom_right2.setVisibility(View.GONE);
                    } else {
                        holder.tv_bottom_right1.setVisibility(View.GONE);
                        holder.tv_bottom_right2.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                holder.tv_bottom_right1.setVisibility(View.GONE);
                holder.tv_bottom_right2.setVisibility(View.GONE);
                holder.tv_bottom_right3.setVisibility(View.GONE);
                holder.tv_bottom_right4.setVisibility(View.GONE);
                holder.tv_bottom_goodsflow.setVisibility(View.GONE);
                holder.lay_bottom.setVisibility(View.GONE);
            }
            // Handlers are attached whether or not the buttons are visible. right1 reports to
            // onChangeInvoiceDetailClickListener.
            holder.tv_bottom_right1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChangeInvoiceDetailClickListener.onClick(position);
                }
            });
            holder.tv_bottom_right2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onApplyInvoiceClickListener.onClick(position);
                }
            });
            holder.tv_bottom_right3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onApplyAfterClickListener.onClick(position);
                }
            });
            holder.tv_bottom_right4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    againOrderClickListener.onClick(position);
                }
            });
            //已退款、已关闭、已取消
        } else if (data.get(position).getOrderstatus().equals(ORDER_REFUND)
                || data.get(position).getOrderstatus().equals(ORDER_CLOSE)
                || data.get(position).getOrderstatus().equals(ORDER_CANCLE)) {
            // Delete is offered when there is no refund status or it is 03, 04, 05 or 07 (03 is
            // labelled refunded). Other refund states hide right1 and the bottom bar.
            if (TextUtils.isEmpty(data.get(position).getRefundStatus())
                    || status.equals("04")
                    || status.equals("05")
                    || status.equals("07")
                    || status.equals("03")) {
                holder.tv_bottom_right1.setText("删除订单");
                holder.tv_bottom_right1.setVisibility(View.VISIBLE);
            } else {
                holder.tv_bottom_right1.setVisibility(View.GONE);
                holder.lay_bottom.setVisibility(View.GONE);
            }
            // The continue-ordering button is labelled but stays hidden for these statuses.
            holder.tv_bottom_right2.setText("继续下单");
            holder.tv_bottom_right2.setVisibility(View.GONE);
            // Delete goes through a confirmation dialog and does not call the callback directly.
            holder.tv_bottom_right1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(position);
                }
            });
            holder.tv_bottom_right2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goOnOrderClickListener.onClick(position);
                }
            });
        }
    }

    /**
     * Shows a confirmation dialog. Only its right button calls the delete callback, with the
     * position and false, and then dismisses the dialog.
     */
    public void showDeleteDialog(int position) {
        final OrderListDialog dialog = new OrderListDialog(context);
        dialog.setMessage("确认删除该订单?");
        dialog.setOnRightClickListener(new OrderListDialog.OnRightClickListener() {
            @Override
            public void onClick() {
                deleteClickListener.onClick(position, false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //确认收货
    public void showReceiveGoodsDialog(int position) {
        // Same confirmation pattern as showDeleteDialog, reached from the receive-goods button
        // wired in initListener. Confirming calls receiveGoodsClickListener with the row position.
        final OrderListDialog dialog = new OrderListDialog(context);
        dialog.setMessage("是否确认收货?");
        dialog.setOnRightClickListener(new OrderListDialog.OnRightClickListener() {
            @Override
            public void onClick() {
                receiveGoodsClickListener.onClick(position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //待付款
    private void initWaitPayLayout(ViewHolder holder, final int position) {
        // The pay button is styled red with white text. Visibility is not changed here, so both
        // buttons appear as the layout inflated them.
        holder.tv_bottom_right1.setText("立即支付");
        holder.tv_bottom_right2.setText("取消订单");
        holder.tv_bottom_right1.setBackgroundResource(R.drawable.red_btn_shape);
        holder.tv_bottom_right1.setTextColor(Color.WHITE);
        holder.tv_bottom_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay callback also receives the order's isSecOrder flag, read when the button
                // is tapped.
                onPayClickListener.onClick(position, data.get(position).isSecOrder());
            }
        });
        holder.tv_bottom_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always passes false as the second argument.
                cancleClickListener.onClick(position, false);
            }
        });
    }


    /**
     * Maps refund status codes 00 to 07 to labels; 04 and 07 both read as rejected. Any other code
     * gives an empty label. Callers only use this for a non-empty status.
     */
    private String CoverRefundStatus(String status) {
        String refundStatus = "";
        if (status.equals("00")) {
            refundStatus = "待处理";
        } else if (status.equals("01")) {
            refundStatus = "待验收";
        } else if (status.equals("02")) {
            refundStatus = "退款中";
        } else if (status.equals("03")) {
            refundStatus = "已退款";
        } else if (status.equals("04")) {
            refundStatus = "已拒绝";
        } else if (status.equals("05")) {
            refundStatus = "已关闭";
        } else if (status.equals("06")) {
            refundStatus = "退款失败";
        } else if (status.equals("07")) {
            refundStatus = "已拒绝";
        }
        return refundStatus;
    }

    /**
     * RecyclerView 多图片列表部分
     *
     * @param holder
     * @param list
     * @param position
     */
    private void initRecy(final ViewHolder holder, final List<OcOrderdetailsBean> list, final int position) {
        // Builds a new horizontal layout manager and OrderImageAdapter over the order's product
        // list on every bind.
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.order_recyclerview.setLayoutManager(manager);
        final OrderImageAdapter adapter = new OrderImageAdapter(context, list);
        holder.order_recyclerview.setAdapter(adapter);
        // Tapping any product image opens the order details, the same callback as tapping the row
        // itself.
        adapter.setOnItemClickListener(new OrderImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                onDetailsClickListener.onClick(position);
            }
        });
    }

    /**
     * Attaches the handlers shared by every status: station header, whole row, receive-goods
     * button and logistics button. The position is captured at bind time, so callbacks get the
     * index the row had when it was last bound.
     */
    private void initListener(final ViewHolder holder, final int position) {
        holder.lay_stnname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStnClickListener.onClick(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDetailsClickListener.onClick(position);
            }
        });
        holder.tv_bottom_receive_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receipt is confirmed through a dialog before receiveGoodsClickListener is
                // called.
                showReceiveGoodsDialog(position);
            }
        });
        holder.tv_bottom_goodsflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsFlowClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports one item for a null or empty list so the placeholder row appears. For example,
        // null gives 1 and three orders give 3.
        return data == null || data.size() == 0 ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        //data为空或长度为0，我们返回的是empty
        if (data == null || data.size() == 0) {
            // Every position gets the placeholder type while there is no data; only position 0
            // exists in that case.
            return EMPTY;
        } else {
            // Default type 0, which onCreateViewHolder maps to the order row layout.
            return super.getItemViewType(position);
        }
    }

    /**
     * Looks up every view of the order row once, when the holder is created, so binding only sets
     * text, images, visibility and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lay_stnname;//加油站
        public LinearLayout lay_more;//默认商品大于一个有图片滚动的
        public RelativeLayout lay_single;//默认商品刚好一个，展示明细的
        public TextView tv_order_shop;//订单的站点名称
        public TextView tv_order_status, tv_order_status2, tv_order_status3;//订单状态
        public ImageView iv_order_img;//商品图片
        public TextView tv_order_name, tv_order_price, tv_order_num, tv_order_unit;//商品的名称,价格,数量,商品单位
        public TextView tv_goods_num;//商品的数量
        public TextView tv_bottom_left;
        public TextView tv_bottom_right1, tv_bottom_right2, tv_bottom_right3, tv_bottom_right4;
        public TextView tv_goods_totalprice, tv_goods_totalprice1;//商品的总计价格
        public LinearLayout lay_bottom;//底部区域
        public RecyclerView order_recyclerview;
        public TextView dp_tv_shop_status, tv_sec_text, tv_bottom_goodsflow, tv_bottom_receive_goods;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each cast must match the view's actual class in the order row layout, or the
            // constructor fails with ClassCastException.
            lay_stnname = (LinearLayout) itemView.findViewById(R.id.lay_stnname);
            tv_order_shop = (TextView) itemView.findViewById(R.id.tv_order_shop);
            tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
            lay_single = (RelativeLayout) itemView.findViewById(R.id.lay_single);
            iv_order_img = (ImageView) itemView.findViewById(R.id.iv_order_img);
            tv_order_name = (TextView) itemView.findViewById(R.id.tv_order_name);
            tv_order_unit = (TextView) itemView.findViewById(R.id.tv_order_unit);
            tv_order_price = (TextView) itemView.findViewById(R.id.tv_order_price);
            tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
            tv_order_status2 = (TextView) itemView.findViewById(R.id.tv_order_status2);
            lay_more = (LinearLayout) itemView.findViewById(R.id.lay_more);
            order_recyclerview = (RecyclerView) itemView.findViewById(R.id.order_recyclerview);
            tv_goods_num = (TextView) itemView.findViewById(R.id.tv_goods_num);
            tv_goods_totalprice = (TextView) itemView.findViewById(R.id.tv_goods_totalprice);
            tv_goods_totalprice1 = (TextView) itemView.findViewById(R.id.tv_goods_totalprice1);
            lay_bottom = (LinearLayout) itemView.findViewById(R.id.lay_bottom);
            tv_bottom_left = (TextView) itemView.findViewById(R.id.tv_bottom_left);
            tv_bottom_right2 = (TextView) itemView.findViewById(R.id.tv_bottom_right2);
            tv_bottom_right1 = (TextView) itemView.findViewById(R.id.tv_bottom_right1);

            tv_bottom_right3 = (TextView) itemView.findViewById(R.id.tv_bottom_right3);
            tv_bottom_right4 = (TextView) itemView.findViewById(R.id.tv_bottom_right4);
            tv_order_status3 = (TextView) itemView.findViewById(R.id.tv_order_status3);
            dp_tv_shop_status = (TextView) itemView.findViewById(R.id.dp_tv_shop_status);
            tv_sec_text = (TextView) itemView.findViewById(R.id.tv_sec_text);
            tv_bottom_goodsflow = (TextView) itemView.findViewById(R.id.tv_bottom_goodsflow);
            tv_bottom_receive_goods = (TextView) itemView.findViewById(R.id.tv_bottom_receive_goods);
        }
    }

    /**
     * 空数据的ViewHolder
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The placeholder row needs no view lookups; onBindViewHolder skips it entirely.
         */
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnStnClickListener(OnStnClickListener onStnClickListener) {
        this.onStnClickListener = onStnClickListener;
    }

    /**
     * Called with the row position when the station header is tapped.
     */
    public interface OnStnClickListener {
        void onClick(int position);
    }

    /**
     * Shared by delete and cancel; both calls in this adapter pass false as the second argument.
     */
    public interface OnSureClickListener {
        void onClick(int position, boolean isCheckSec);
    }

    /**
     * Called when the row or any image in the multi-product strip is tapped.
     */
    public interface OnDetailsClickListener {
        void onClick(int position);
    }

    /**
     * isSec carries the order's isSecOrder value at tap time.
     */
    public interface OnPayClickListener {
        void onClick(int position, boolean isSec);
    }

    /**
     * Stored as deleteClickListener and called only after the delete dialog is confirmed.
     */
    public void setOnDeleteClickListener(OnSureClickListener onItemClickListener) {
        this.deleteClickListener = onItemClickListener;
    }

    public void setOnDetailsClickListener(OnDetailsClickListener onDetailsClickListener) {
        this.onDetailsClickListener = onDetailsClickListener;
    }

    public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }

    //申请售后
    public void setOnApplyAfterClickListener(OnApplyAfterClickListener onItemClickListener) {
        this.onApplyAfterClickListener = onItemClickListener;
    }

    /**
     * Called from right3 on completed orders that have no active refund.
     */
    public interface OnApplyAfterClickListener {
        void onClick(int position);
    }

    //申请开票
    public void setOnApplyInvoiceClickListener(OnApplyInvoiceClickListener onItemClickListener) {
        this.onApplyInvoiceClickListener = onItemClickListener;
    }

    /**
     * Called from right2 on completed orders with a non-zero total and newInvoice other than "1".
     */
    public interface OnApplyInvoiceClickListener {
        void onClick(int position);
    }

    public void setOnInvoiceDetailClickListener(OnInvoiceDetailClickListener onInvoiceDetailClickListener) {
        this.onInvoiceDetailClickListener = onInvoiceDetailClickListener;
    }

    public interface OnInvoiceDetailClickListener {
        void onClick(int position);
    }

    public void setOnChangeInvoiceClickListener(OnChangeInvoiceClickListener onChangeInvoiceClickListener) {
        this.onChangeInvoiceClickListener = onChangeInvoiceClickListener;
    }

    public interface OnChangeInvoiceClickListener {
        void onClick(int position);
    }

    /**
     * This is the callback that the invoice-details button (right1 on completed orders) reports
     * to.
     */
    public void setOnChangeInvoiceDetailClickListener(OnChangeInvoiceDetailClickListener onChangeInvoiceDetailClickListener) {
        this.onChangeInvoiceDetailClickListener = onChangeInvoiceDetailClickListener;
    }

    public interface OnChangeInvoiceDetailClickListener {
        void onClick(int position);
    }

    /**
     * Callback fields are package-private except delete and cancel. Each stays null until its
     * setter runs.
     */
    OnStnClickListener onStnClickListener;

    private OnSureClickListener deleteClickListener;
    OnInvoiceDetailClickListener onInvoiceDetailClickListener;
    OnChangeInvoiceClickListener onChangeInvoiceClickListener;
    OnDetailsClickListener onDetailsClickListener;
    OnChangeInvoiceDetailClickListener onChangeInvoiceDetailClickListener;
    OnApplyInvoiceClickListener onApplyInvoiceClickListener;
    OnApplyAfterClickListener onApplyAfterClickListener;
    OnPayClickListener onPayClickListener;

    public void setOnRefundClickListener(OnRefundClickListener onRefundClickListener) {
        this.onRefundClickListener = onRefundClickListener;
    }


    /**
     * Both refund buttons in this adapter pass an empty msg.
     */
    public interface OnRefundClickListener {
        void onClick(int position, String msg);
    }

    OnRefundClickListener onRefundClickListener;

    //取消订单
    private OnSureClickListener cancleClickListener;

    /**
     * Called from the cancel button of unpaid orders, with false.
     */
    public void setOnCancleClickListener(OnSureClickListener cancleClickListener) {
        this.cancleClickListener = cancleClickListener;
    }

    /**
     * Position-only callback type shared by the four actions held in the fields below.
     */
    public interface OnAdapterClickListener {
        void onClick(int position);
    }

    /**
     * Continue ordering for closed orders, reorder for completed orders, logistics link, and
     * confirmed receipt, in that order.
     */
    OnAdapterClickListener goOnOrderClickListener;
    OnAdapterClickListener againOrderClickListener;
    OnAdapterClickListener goodsFlowClickListener;
    OnAdapterClickListener receiveGoodsClickListener;

    public void setGoOnOrderClickListener(OnAdapterClickListener onAdapterClickListener) {
        this.goOnOrderClickListener = onAdapterClickListener;
    }

    public void setAgainOrderClickListener(OnAdapterClickListener onAdapterClickListener) {
        this.againOrderClickListener = onAdapterClickListener;
    }

    public void setGoodsFlowClickListener(OnAdapterClickListener onAdapterClickListener) {
        this.goodsFlowClickListener = onAdapterClickListener;
    }

    public void setReceiveGoodsClickListener(OnAdapterClickListener onReceiveGoodsClickListener) {
        this.receiveGoodsClickListener = onReceiveGoodsClickListener;
    }

}
