/*
 * Binds a list of order records to a RecyclerView using one of three row layouts: a placeholder
 * when the list is empty, a compact layout for sourcesystem 2 orders that are past payment and not
 * cancelled, and a full layout for every other order. getItemViewType picks the layout and
 * onCreateViewHolder inflates it. onBindViewHolder fills the header, goods and totals, then hands
 * the bottom action bar to a helper chosen by the two-digit order status code. Each tap on a row
 * or button is forwarded to a host-registered listener with the row position, so the host must
 * register every listener a visible row can reach. Delete taps first pass through a confirmation
 * dialog.
 */
package com.mellavan.mssclient.newoilstation.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.newoilstation.bean.NewOrderListBean;
import com.mellavan.mssclient.newoilstation.bean.order.OcOrderdetailsBean;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.StationUtils;
import com.mellavan.mssclient.newoilstation.view.OrderListDialog;
import com.mellavan.mssclient.utils.LogUtil;

import java.math.BigDecimal;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NewOrderListBean.OrderDataBean.OrderListInfoBean> data;
    private OnSureClickListener deleteClickListener;
    /**
     * The package-private listeners below are set through the public setters. Every listener in
     * this class is called without a null check, so a tap works only after the host has set the
     * matching listener.
     */
    OnDetailsClickListener onDetailsClickListener;
    OnStnClickListener onStnClickListener;
    OnAdapterClickListener goOnOrderClickListener;
    OnAdapterClickListener againOrderClickListener;
    OnAdapterClickListener appointmentClickListener;
    OnAdapterClickListener lookAppointmentClickListener;
    OnPayClickListener onPayClickListener;
    private OnSureClickListener cancleClickListener;
    private OnSureClickListener onItemClickListener;

    private DialogPlus dialogPlus;

    /**
     * Order status code for pending payment. Rows with this code get the pay/cancel bar and always
     * use the full layout, never the compact one.
     */
    private String WAIT_PAY = "00";
    private String WAIT_TAKE_GOODS = "05";
    /**
     * Pickup-type codes compared by coverPickStatus against getPickuptype. WAIT_TAKE_PICK1 is also
     * compared against the order status in the action-bar dispatch, where "01" means an order in
     * progress.
     */
    private String WAIT_TAKE_PICK0 = "00"; //待装车
    private String WAIT_TAKE_PICK1 = "01"; //待自提
    /**
     * Finished order codes: 06 through 09 all route a row to the finished-order bar, and 09 also
     * keeps sourcesystem 2 rows off the compact layout.
     */
    private String ORDER_OVER = "06"; //已完成
    private String ORDER_CANCLE = "09"; //已取消
    private String ORDER_CLOSE = "08"; //已关闭
    private String ORDER_REFUND = "07"; //已拒收

    /**
     * Row count reported when the list is null or empty, so exactly one placeholder row is drawn.
     */
    private int size = 1;
    private int status = 1;

    private Dialog mShareDialog;

    /**
     * View type ids. The full layout uses the default type from RecyclerView.Adapter, which is 0,
     * so these values must stay distinct from 0 and from each other.
     */
    private static final int EMPTY = 1;

    private static final int SECDAYARRIVE = 2;

    private String refundReason = "";

    OnRefundClickListener onRefundClickListener;
    OnArriveClickListener onArriveClickListener;
    OnApplyAfterClickListener onApplyAfterClickListener;
    OnApplyInvoiceClickListener onApplyInvoiceClickListener;
    OnInvoiceDetailClickListener onInvoiceDetailClickListener;
    OnChangeInvoiceClickListener onChangeInvoiceClickListener;
    OnChangeInvoiceDetailClickListener onChangeInvoiceDetailClickListener;

    public OrderListAdapter(Context context, List<NewOrderListBean.OrderDataBean.OrderListInfoBean> data) {
        this.context = context;
        // The host's list is stored by reference, not copied. The host edits it and then calls a
        // notify method, and binds and later clicks read whatever the list holds at that moment
        // through data.get(position).
        this.data = data;
    }

    /**
     * Inflates by type: EMPTY comes only from getItemViewType's empty-list check, SECDAYARRIVE
     * from its compact-row check, and any other type, including the default 0, gets the full order
     * layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.ew_orderlist_empty_layout,parent,false);
            EmptyViewHolder emptyViewHolder = new EmptyViewHolder(view);
            return emptyViewHolder;
        } else if (viewType == SECDAYARRIVE) {
            View view = LayoutInflater.from(context).inflate(R.layout.ew_orderlist_secarrive_layout, parent, false);
            SecArrViewHolder holder = new SecArrViewHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_orderlist, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

    }

    /**
     * Only the two order layouts are bound; the placeholder holder needs no data. Header, goods
     * section and totals are filled first, and the status-specific action bar is set last because
     * it can overwrite the status label.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder holder1 = (ViewHolder) holder;
            // Rows are kept out of the recycle pool because the helpers below set visibility and
            // listeners only in some branches. A reused view could otherwise keep buttons shown or
            // hidden from a different order.
            holder1.setIsRecyclable(false);
            NewOrderListBean.OrderDataBean.OrderListInfoBean bean = data.get(position);
            initListener(holder1, position);

            // getItemViewType sends sourcesystem 2 orders past payment and not cancelled to the
            // compact layout, so this branch only sees sourcesystem 2 rows whose status is 00, 09
            // or empty. Those rows take their header from the node name and can show the
            // tv_sec_text marker.
            if (bean.getSourcesystem() == 2) {
                if (bean.isNdd()) {
                    holder1.tv_sec_text.setVisibility(View.VISIBLE);
                } else {
                    holder1.tv_sec_text.setVisibility(View.GONE);
                }
                holder1.tv_order_shop.setText(bean.getNodename());
                // coverStatusCRD and coverStatus differ only for 07: this one shows rejected, the
                // other shows closed.
                holder1.tv_order_status.setText(coverStatusCRD(bean.getOrderstatus()));
            } else {
                holder1.tv_sec_text.setVisibility(View.GONE);
                holder1.tv_order_shop.setText(bean.getStnname());
                holder1.tv_order_status.setText(coverStatus(bean.getOrderstatus()));
            }

            // The detail list must be non-null. An empty list shows neither goods layout, but it
            // still reaches the totals below with a goods count of 0.
            List ocOrderdetails = data.get(position).getOcOrderdetails();
            // Two or more detail lines show the horizontal image strip, and the after-sales badge
            // then goes in tv_order_status3 rather than tv_order_status2.
            if (ocOrderdetails.size() > 1) {
                //初始化多件商品Layout
                holder1.lay_more.setVisibility(View.VISIBLE);
                holder1.lay_single.setVisibility(View.GONE);
                //加载adapter
                initRecy(holder1, ocOrderdetails, position);

                //售后状态显示
                if (TextUtils.isEmpty(data.get(position).getRefundStatus())) {
                    holder1.tv_order_status3.setVisibility(View.GONE);
                } else {
                    holder1.tv_order_status3.setVisibility(View.VISIBLE);
                    holder1.tv_order_status3.setText(CoverRefundStatus(data.get(position).getRefundStatus()));
                }

            } else if (ocOrderdetails.size() == 1) {
                //初始化单件商品Layout
                holder1.lay_more.setVisibility(View.GONE);
                holder1.lay_single.setVisibility(View.VISIBLE);
                // Exactly one detail line fills the picture, title, unit price, quantity and unit
                // from that entry. The placeholder drawable is shown while the picture loads and
                // when loading fails.
                Glide.with(context)
                        .load(((OcOrderdetailsBean) ocOrderdetails.get(0)).getProductpic())
                        .placeholder(R.drawable.order_list_null)
                        .error(R.drawable.order_list_null)
                        .into(holder1.iv_order_img);
                StationUtils.setText4GoodsTile(context, holder1.tv_order_name, EmptyUtils
                        .isEmpty(((OcOrderdetailsBean) ocOrderdetails.get(0)).getProductdesc())
                        ? "" : ((OcOrderdetailsBean) ocOrderdetails.get(0)).getProductdesc());
                BigDecimal saleprice2;
                // A packing coefficient of 1 or less counts as 1, so the shown price is never
                // scaled down. For example, sale price 5.50 with coefficient 4 gives 22.0 before
                // dealData formats it, while coefficient 0 leaves 5.50.
                BigDecimal packingcoef = new BigDecimal(((OcOrderdetailsBean) ocOrderdetails.get(0)).getPackingcoef() <= 1 ?
                        1 : ((OcOrderdetailsBean) ocOrderdetails.get(0)).getPackingcoef());
                saleprice2 = ((OcOrderdetailsBean) ocOrderdetails.get(0)).getSaleprice().multiply(packingcoef);
                // Logs the coefficient and both prices through LogUtil at error level on every
                // single-item bind.
                LogUtil.getInstance().e("textssspackingcoef==" + packingcoef.doubleValue() + "Sale1==" + ((OcOrderdetailsBean) ocOrderdetails.get(0)).getSaleprice().doubleValue() + ",Sale2==" + saleprice2.doubleValue());


                if (EmptyUtils.isNotEmpty(saleprice2)) {
                    String price = EmptyUtils.dealData(saleprice2.doubleValue());
                    holder1.tv_order_price.setText("¥" + price);
                }

                holder1.tv_order_num.setText("x" + ((OcOrderdetailsBean) ocOrderdetails.get(0)).getQuantity());
                holder1.tv_order_unit.setText(((OcOrderdetailsBean) ocOrderdetails.get(0)).getUnits());

                //售后状态显示
                if (TextUtils.isEmpty(data.get(position).getRefundStatus())) {
                    holder1.tv_order_status2.setVisibility(View.GONE);
                } else {
                    holder1.tv_order_status2.setVisibility(View.VISIBLE);
                    holder1.tv_order_status2.setText(CoverRefundStatus(data.get(position).getRefundStatus()));
                }

            }

            // Despite its name, sprice is the sum of quantities across all detail lines, not a
            // price: lines with quantities 2 and 3 show 5 goods.
            int sprice = 0;
            for (int i = 0; i < ocOrderdetails.size(); i++) {
                sprice = sprice + ((OcOrderdetailsBean) ocOrderdetails.get(i)).getQuantity();
            }

            //初始化底部
            holder1.tv_goods_num.setText(sprice + "");//商品件数
            // The total is split at the decimal point so the integer and fraction parts go to
            // separate views. For example, 12.5 becomes "12" and ".50", 12.0 becomes "12" and
            // ".00", and 3.456 keeps ".456".
            String totalPrice = String.valueOf(bean.getSstotal().doubleValue());
            String[] split = totalPrice.split("\\.");
            if (split.length == 2) {
                holder1.tv_goods_totalprice.setText(split[0]); //商品合计
                if (split[1].length() == 1) {
                    holder1.tv_goods_totalprice1.setText("." + split[1] + "0");
                } else {
                    holder1.tv_goods_totalprice1.setText("." + split[1]); //商品合计
                }
            } else if (split.length == 1) {
                // This fallback and the next take the integer part from getTotalamount instead of
                // sstotal; the final branch leaves the fraction view as inflated.
                holder1.tv_goods_totalprice.setText(bean.getTotalamount() + ""); //商品合计
                holder1.tv_goods_totalprice1.setText(".00"); //商品合计
            } else {
                holder1.tv_goods_totalprice.setText(bean.getTotalamount() + ""); //商品合计
            }

            // The action bar is chosen by order status: 00 goes to the pay bar, 01 to 05 to the
            // in-progress bar, and 06 to 09 to the finished bar. Any other code leaves the bar as
            // the layout inflated it. The status must be non-null, since equals is called on it.
            if (data.get(position).getOrderstatus().equals(WAIT_PAY)) {
                //初始化底部（此时Bottom也可见）
                initWaitPayLayout(holder1, position);
            } else if (!data.get(position).getOrderstatus().equals(WAIT_TAKE_PICK1) &&
                    !data.get(position).getOrderstatus().equals("02") &&
                    !data.get(position).getOrderstatus().equals("03") &&
                    !data.get(position).getOrderstatus().equals("04") &&
                    !data.get(position).getOrderstatus().equals("05")) {
                if (data.get(position).getOrderstatus().equals(ORDER_OVER) ||
                        data.get(position).getOrderstatus().equals(ORDER_REFUND) ||
                        data.get(position).getOrderstatus().equals(ORDER_CLOSE) ||
                        data.get(position).getOrderstatus().equals(ORDER_CANCLE)) {
                    initOrderOver(holder1, position);
                }
            } else {
                //订单非完成
                //初始化状态栏
                initWaitTakeGoodsLayout(holder1, position);
            }
        } else if (holder instanceof SecArrViewHolder) {
            // Compact rows get their header, totals, image strip and action bar from the helpers
            // below, each reading the same bean.
            SecArrViewHolder secHolder = (SecArrViewHolder) holder;
            secHolder.setIsRecyclable(false);
            NewOrderListBean.OrderDataBean.OrderListInfoBean bean = data.get(position);
            initStnName(secHolder, position, bean);
            initTotal(secHolder, position, bean);
            // A fresh image adapter is created on every bind. Taps on its images are not forwarded
            // anywhere, unlike the strip set up in initRecy.
            secHolder.rv_secarrive.setAdapter(new OrderImageAdapter(context, bean.getOcOrderdetails()));
            initBottomBtn(secHolder, position, bean);
        }
    }

    /**
     * Wires the four taps every full row has. Each passes the position captured at bind time; a
     * tap on the whole row opens the details.
     */
    private void initListener(ViewHolder holder1, int position) {
        holder1.lay_stnname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStnClickListener.onClick(position);
            }
        });

        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDetailsClickListener.onClick(position);
            }
        });
        holder1.tv_bottom_look_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookAppointmentClickListener.onClick(position);
            }
        });
        holder1.tv_bottom_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointmentClickListener.onClick(position);
            }
        });
    }

    /*提货方式：00 待装车，01 待自提*/
    private String coverPickStatus(String pickuptype) {
        // Maps a pickup type to its label: 00 and 01 have labels, and anything else gives an empty
        // string. A null argument also gives an empty string, because the constants are the
        // receivers of equals.
        if (WAIT_TAKE_PICK0.equals(pickuptype)) {
            return "待装车";
        } else if (WAIT_TAKE_PICK1.equals(pickuptype)) {
            return "待自提";
        } else {
            return "";
        }
    }

    /**
     * Status label for rows not from sourcesystem 2. Codes 01 to 05 give an empty string here, and
     * initWaitTakeGoodsLayout later overwrites it. The argument must be non-null.
     */
    private String coverStatus(String orderstatus) {
        //订单状态 00待付款,06已完成,07已拒收,08已关闭,09已取消

        String finalStatus = "";
        if (orderstatus.equals(WAIT_PAY)) {
            finalStatus = "待付款";
        } else if (orderstatus.equals(ORDER_OVER)) {
            finalStatus = "已完成";
        } else if (orderstatus.equals(ORDER_CANCLE)) {
            finalStatus = "已取消";
        } else if (orderstatus.equals(ORDER_CLOSE)) {
            finalStatus = "已关闭";
        } else if (orderstatus.equals(ORDER_REFUND)) {
            finalStatus = "已关闭";
        }
        return finalStatus;
    }

    /**
     * Same mapping as coverStatus, used for sourcesystem 2 rows, except that 07 reads as rejected
     * rather than closed. Unknown codes give an empty string.
     */
    private String coverStatusCRD(String orderstatus) {
        //订单状态 00待付款,06已完成,07已拒收,08已关闭,09已取消
        if (orderstatus.equals(WAIT_PAY))
            return "待付款";
        else if (orderstatus.equals(ORDER_OVER))
            return "已完成";
        else if (orderstatus.equals(ORDER_CANCLE))
            return "已取消";
        else if (orderstatus.equals(ORDER_CLOSE))
            return "已关闭";
        else if (orderstatus.equals(ORDER_REFUND))
            return "已拒收";
        else return "";
    }

    /**
     * Action bar for finished orders. Status 06 offers invoice, after-sales and appointment
     * actions, while 07, 08 and 09 offer only deletion. In both cases the buttons are hidden while
     * an after-sales request is still open.
     */
    private void initOrderOver(ViewHolder holder, int position) {
        if (data.get(position).getOrderstatus().equals("06")) {

            String refundStatus = data.get(position).getRefundStatus();
            String ordertype = data.get(position).getOrdertype();

            // An empty refund status, or 04, 05 or 07, counts as having no open after-sales
            // request, so the buttons are shown. Any other code, such as 02, hides the whole
            // bottom bar.
            if (!TextUtils.isEmpty(refundStatus) &&
                    !refundStatus.equals("04") &&
                    !refundStatus.equals("05") &&
                    !refundStatus.equals("07")) {
                holder.tv_bottom_right1.setVisibility(View.GONE);
                holder.tv_bottom_right2.setVisibility(View.GONE);
                holder.tv_bottom_right3.setVisibility(View.GONE);
                holder.tv_bottom_right4.setVisibility(View.GONE);
                holder.lay_bottom.setVisibility(View.GONE);
            } else {
                holder.tv_bottom_right1.setText("发票详情");
                holder.tv_bottom_right2.setText("申请开票");
                // Order type 3 never offers after-sales; every other type does. The reorder button
                // gets its label but stays hidden for all types.
                if (ordertype.equals("3")) {
                    holder.tv_bottom_right3.setText("申请售后");
                    holder.tv_bottom_right3.setVisibility(View.GONE);
                } else {
                    holder.tv_bottom_right3.setText("申请售后");
                    holder.tv_bottom_right3.setVisibility(View.VISIBLE);
                }
                holder.tv_bottom_right4.setText("再来一单");
                holder.tv_bottom_right4.setVisibility(View.GONE);

                String apptservicestatus = data.get(position).getApptservicestatus();
                // Appointment buttons depend on the service status: 0 and 3 show both buttons, 1
                // shows only booking, and 2 shows only viewing. Empty and other values leave both
                // buttons as inflated.
                if (!TextUtils.isEmpty(apptservicestatus)) {
                    if (apptservicestatus.equals("0") || apptservicestatus.equals("3")) {
                        holder.tv_bottom_appointment.setVisibility(View.VISIBLE);
                        holder.tv_bottom_look_appointment.setVisibility(View.VISIBLE);
                    } else if (apptservicestatus.equals("1")) {
                        holder.tv_bottom_appointment.setVisibility(View.VISIBLE);
                        holder.tv_bottom_look_appointment.setVisibility(View.GONE);
                    } else if (apptservicestatus.equals("2")) {
                        holder.tv_bottom_appointment.setVisibility(View.GONE);
                        holder.tv_bottom_look_appointment.setVisibility(View.VISIBLE);
                    }
                }


                // A zero total hides both invoice buttons. Otherwise newInvoice "1" shows invoice
                // details and any other value shows apply-for-invoice, so at most one of the two
                // is visible. getNewInvoice must be non-null when the total is nonzero.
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
            }

            // Listeners are attached even when their buttons are hidden. The invoice-details
            // button reports to the change-invoice-detail listener.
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
        } else if (data.get(position).getOrderstatus().equals("07") ||
                data.get(position).getOrderstatus().equals("08") ||
                data.get(position).getOrderstatus().equals("09")) {

            // For 07 to 09, refund status 03 also counts as settled, so deletion stays available.
            // For example, 03 shows the delete button while 02 hides the bar.
            String refundStatus = data.get(position).getRefundStatus();
            if (!TextUtils.isEmpty(refundStatus) &&
                    !refundStatus.equals("04") &&
                    !refundStatus.equals("05") &&
                    !refundStatus.equals("07") &&
                    !refundStatus.equals("03")) {
                holder.tv_bottom_right1.setVisibility(View.GONE);
                holder.lay_bottom.setVisibility(View.GONE);
            } else {
                holder.tv_bottom_right1.setText("删除订单");
                holder.tv_bottom_right1.setVisibility(View.VISIBLE);
            }
            // The continue-ordering button gets its label but is always hidden in this branch; its
            // listener is still wired.
            holder.tv_bottom_right2.setText("继续下单");
            holder.tv_bottom_right2.setVisibility(View.GONE);

            // The reminder text is shown for every order type except 3; the view is not touched
            // otherwise.
            if (!TextUtils.isEmpty(data.get(position).getOrderReminder())) {
                if (!data.get(position).getOrdertype().equals("3")) {
                    holder.dp_tv_shop_status.setVisibility(View.VISIBLE);
                    holder.dp_tv_shop_status.setText(data.get(position).getOrderReminder());
                }
            }
            holder.tv_bottom_right1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion goes through a confirmation dialog rather than straight to the
                    // listener.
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
     * After-sales status label: 04 and 07 both read as rejected, and unknown codes give an empty
     * string. The argument must be non-null, and callers check that it is not empty first.
     */
    private String CoverRefundStatus(String refundstatus) {
        String finalStatus = "";
        if (refundstatus.equals("00")) {
            finalStatus = "待处理";
        } else if (refundstatus.equals("01")) {
            finalStatus = "待验收";
        } else if (refundstatus.equals("02")) {
            finalStatus = "退款中";
        } else if (refundstatus.equals("03")) {
            finalStatus = "已退款";
        } else if (refundstatus.equals("04")) {
            finalStatus = "已拒绝";
        } else if (refundstatus.equals("05")) {
            finalStatus = "已关闭";
        } else if (refundstatus.equals("06")) {
            finalStatus = "退款失败";
        } else if (refundstatus.equals("07")) {
            finalStatus = "已拒绝";
        }

        return finalStatus;
    }

    /**
     * Action bar for orders in progress (01 to 05). It overwrites the status label set in
     * onBindViewHolder: order type 3 reads as waiting for car wash, and other types take the
     * pickup-type label, which may be empty.
     */
    private void initWaitTakeGoodsLayout(ViewHolder holder, int position) {
        if (data.get(position).getOrdertype().equals("3")) {
            holder.tv_order_status.setText("待洗车");
        } else {
            holder.tv_order_status.setText(coverPickStatus(data.get(position).getPickuptype()));
        }

        // The reminder is shown only when present and the order type is not 3, as in the finished
        // bar.
        if (!TextUtils.isEmpty(data.get(position).getOrderReminder())) {
            if (!data.get(position).getOrdertype().equals("3")) {
                holder.dp_tv_shop_status.setVisibility(View.VISIBLE);
                holder.dp_tv_shop_status.setText(data.get(position).getOrderReminder());
            }
        }

        String refundStatus = data.get(position).getRefundStatus();

        // Uses the same open after-sales rule as the 06 branch of initOrderOver. A status other
        // than empty, 04, 05 or 07 hides refund and arrival, because a request is already open.
        if (!TextUtils.isEmpty(refundStatus) &&
                !refundStatus.equals("04") &&
                !refundStatus.equals("05") &&
                !refundStatus.equals("07")) {
            holder.lay_bottom.setVisibility(View.GONE);
            holder.tv_bottom_right1.setVisibility(View.GONE);
            holder.tv_bottom_right2.setVisibility(View.GONE);
        } else {
            holder.tv_bottom_right1.setText("申请退款");
            holder.tv_bottom_right1.setVisibility(View.VISIBLE);
            holder.tv_bottom_right2.setText("我已到站");
            holder.tv_bottom_right2.setVisibility(View.VISIBLE);
        }
        holder.tv_bottom_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refund and arrival taps from list rows always pass an empty reason.
                onRefundClickListener.onClick(position, "");
            }
        });
        holder.tv_bottom_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onArriveClickListener.onClick(position, "");
            }
        });
    }

    /**
     * Action bar for unpaid orders. Sourcesystem 2 rows label the first button "more operations"
     * and keep its inflated style; other rows get a red pay button with white text.
     */
    private void initWaitPayLayout(ViewHolder holder, int position) {
        if (data.get(position).getSourcesystem() == 2) {
            holder.tv_bottom_right1.setText("更多操作");
        } else {
            holder.tv_bottom_right1.setText("立即支付");
            holder.tv_bottom_right1.setBackgroundResource(R.drawable.red_btn_shape);
            holder.tv_bottom_right1.setTextColor(Color.WHITE);
        }
        holder.tv_bottom_right2.setText("取消订单");
        holder.tv_bottom_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay tap passes the bean's isSecOrder flag as its second argument.
                onPayClickListener.onClick(position, data.get(position).isSecOrder());
            }
        });

        holder.tv_bottom_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel flag passed on is true only for sourcesystem 2 rows. No confirmation
                // dialog is shown on this path, unlike showCancleDialog.
                if (data.get(position).getSourcesystem() == 2) {
                    cancleClickListener.onClick(position, true);
                } else {
                    cancleClickListener.onClick(position, false);
                }
            }
        });
    }


    //多件商品的图片列表
    private void initRecy(ViewHolder holder, List<OcOrderdetailsBean> ocOrderdetails, int position) {
        // A new horizontal layout manager and image adapter are made on every bind; since rows are
        // not recycled, nothing is shared between rows. Any image tap opens this row's order
        // details.
        LinearLayoutManager manager0 = new LinearLayoutManager(context);
        manager0.setOrientation(LinearLayoutManager.HORIZONTAL);

        holder.order_recyclerview.setLayoutManager(manager0);
        OrderImageAdapter orderImageAdapter = new OrderImageAdapter(context, ocOrderdetails);
        holder.order_recyclerview.setAdapter(orderImageAdapter);
        orderImageAdapter.setOnItemClickListener(new OrderImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                onDetailsClickListener.onClick(position);
            }
        });
    }

    /**
     * A null or empty list still reports size rows, which is 1, so the placeholder appears;
     * getItemViewType then returns EMPTY for it. Otherwise there is one row per order.
     */
    @Override
    public int getItemCount() {
        if (data == null || data.size() == 0) {
            return size;
        } else {
            return data.size();
        }
    }

    /**
     * Holds every view of the full order layout, looked up once at creation. tv_bottom_right1 to
     * tv_bottom_right4 are reused with different labels and actions depending on the status
     * helper.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout lay_stnname;
        public TextView tv_order_shop;
        public TextView tv_order_status;
        public RelativeLayout lay_single;
        public ImageView iv_order_img;
        public TextView tv_order_name;
        public TextView tv_order_unit;
        public TextView tv_order_price;
        public TextView tv_order_num;
        public TextView tv_order_status2;
        public LinearLayout lay_more;
        public RecyclerView order_recyclerview;
        public TextView tv_goods_num;
        public TextView tv_goods_totalprice;
        public TextView tv_goods_totalprice1;
        public LinearLayout lay_bottom;
        public TextView tv_bottom_left;
        public TextView tv_bottom_right2;
        public TextView tv_bottom_right1;
        public TextView tv_bottom_right3;
        public TextView tv_bottom_right4;
        public TextView tv_order_status3;
        public TextView dp_tv_shop_status;
        public TextView tv_sec_text;
        public TextView tv_bottom_appointment;
        public TextView tv_bottom_look_appointment;

        public ViewHolder(View view) {
            super(view);
            lay_stnname = view.findViewById(R.id.lay_stnname);
            tv_order_shop = view.findViewById(R.id.tv_order_shop);
            tv_order_status = view.findViewById(R.id.tv_order_status);
            lay_single = view.findViewById(R.id.lay_single);
            iv_order_img = view.findViewById(R.id.iv_order_img);
            tv_order_name = view.findViewById(R.id.tv_order_name);
            tv_order_unit = view.findViewById(R.id.tv_order_unit);
            tv_order_price = view.findViewById(R.id.tv_order_price);
            tv_order_num = view.findViewById(R.id.tv_order_num);
            tv_order_status2 = view.findViewById(R.id.tv_order_status2);
            lay_more = view.findViewById(R.id.lay_more);
            order_recyclerview = view.findViewById(R.id.order_recyclerview);
            tv_goods_num = view.findViewById(R.id.tv_goods_num);
            tv_goods_totalprice = view.findViewById(R.id.tv_goods_totalprice);
            tv_goods_totalprice1 = view.findViewById(R.id.tv_goods_totalprice1);
            lay_bottom = view.findViewById(R.id.lay_bottom);
            tv_bottom_left = view.findViewById(R.id.tv_bottom_left);
            tv_bottom_right2 = view.findViewById(R.id.tv_bottom_right2);
            tv_bottom_right1 = view.findViewById(R.id.tv_bottom_right1);
            tv_bottom_right3 = view.findViewById(R.id.tv_bottom_right3);
            tv_bottom_right4 = view.findViewById(R.id.tv_bottom_right4);
            tv_order_status3 = view.findViewById(R.id.tv_order_status3);
            dp_tv_shop_status = view.findViewById(R.id.dp_tv_shop_status);
            tv_sec_text = view.findViewById(R.id.tv_sec_text);
            tv_bottom_appointment = view.findViewById(R.id.tv_bottom_appointment);
            tv_bottom_look_appointment = view.findViewById(R.id.tv_bottom_look_appointment);
        }
    }

    private void showDialog() {
        if (mShareDialog == null) {
            initShareDialog();
        }
        mShareDialog.show();
    }

    /**
     * 初始化share dialog
     */
    private void initShareDialog() {
        mShareDialog = new Dialog(context, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        View view = View.inflate(context, R.layout.dialog_refund, null);

        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Asks for confirmation first. On confirm, only rows not from sourcesystem 2 reach the delete
     * listener, always with false as the flag; the dialog closes in both cases.
     */
    public void showDeleteDialog(int position) {
        OrderListDialog dialog = new OrderListDialog(context);
        dialog.setMessage("确认删除该订单?");
        dialog.setOnRightClickListener(new OrderListDialog.OnRightClickListener() {
            @Override
            public void onClick() {
                if (data.get(position).getSourcesystem() != 2) {
                    deleteClickListener.onClick(position, false);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setOnDeleteClickListener(OnSureClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * Both a whole-row tap and an image-strip tap report here with the row position.
     */
    public interface OnDetailsClickListener {
        void onClick(int position);
    }

    public interface OnStnClickListener {
        void onClick(int position);
    }

    /**
     * For the second argument, the delete path always passes false. The cancel path passes whether
     * the row is from sourcesystem 2 when called from the pay bar, and false when called from
     * showCancleDialog.
     */
    public interface OnSureClickListener {
        void onClick(int position, boolean isSecOrder);
    }

    /**
     * Shared by continue ordering, reorder, booking an appointment and viewing an appointment;
     * each of these has its own setter.
     */
    public interface OnAdapterClickListener {
        void onClick(int position);
    }

    public void setOnDetailsClickListener(OnDetailsClickListener onDetailsClickListener) {
        this.onDetailsClickListener = onDetailsClickListener;
    }

    /**
     * Reported by the first button of the pay bar, with the bean's isSecOrder flag.
     */
    public interface OnPayClickListener {
        void onClick(int position, boolean isSecOrder);
    }

    public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }

    public void setOnStnClickListener(OnStnClickListener onStnClickListener) {
        this.onStnClickListener = onStnClickListener;
    }

    /**
     * Confirms before cancelling. On confirm it calls the cancel listener with false whatever the
     * row's source, then closes the dialog.
     */
    public void showCancleDialog(int position) {
        OrderListDialog dialog = new OrderListDialog(context);
        dialog.setMessage("确认取消该订单?");
        dialog.setOnRightClickListener(new OrderListDialog.OnRightClickListener() {
            @Override
            public void onClick() {
                cancleClickListener.onClick(position, false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setOnCancleClickListener(OnSureClickListener cancleClickListener) {
        this.cancleClickListener = cancleClickListener;
    }

    public void setOnRefundClickListener(OnRefundClickListener onRefundClickListener) {
        this.onRefundClickListener = onRefundClickListener;
    }

    public void setOnArriveClickListener(OnArriveClickListener onArriveClickListener) {
        this.onArriveClickListener = onArriveClickListener;
    }

    public void setOnApplyAfterClickListener(OnApplyAfterClickListener onApplyAfterClickListener) {
        this.onApplyAfterClickListener = onApplyAfterClickListener;
    }

    public void setOnApplyInvoiceClickListener(OnApplyInvoiceClickListener onApplyInvoiceClickListener) {
        this.onApplyInvoiceClickListener = onApplyInvoiceClickListener;
    }

    public void setOnChangeInvoiceClickListener(OnChangeInvoiceClickListener onChangeInvoiceClickListener) {
        this.onChangeInvoiceClickListener = onChangeInvoiceClickListener;
    }

    public void setOnChangeInvoiceDetailClickListener(OnChangeInvoiceDetailClickListener onChangeInvoiceDetailClickListener) {
        this.onChangeInvoiceDetailClickListener = onChangeInvoiceDetailClickListener;
    }

    public interface OnRefundClickListener {
        /**
         * The reason is empty for taps from list rows.
         */
        void onClick(int position, String refundReason);
    }

    /**
     * Reported by the in-progress bar of full rows and by the arrive button of compact rows,
     * always with an empty reason.
     */
    public interface OnArriveClickListener {
        void onClick(int position, String reason);
    }

    /**
     * Reported by the after-sales button of the 06 bar, which is hidden for order type 3.
     */
    public interface OnApplyAfterClickListener {
        void onClick(int position);
    }

    /**
     * Reported by the apply-for-invoice button of the 06 bar, visible only when the total is
     * nonzero and newInvoice is not "1".
     */
    public interface OnApplyInvoiceClickListener {
        void onClick(int position);
    }

    public interface OnInvoiceDetailClickListener {
        void onClick(int position);
    }

    public interface OnChangeInvoiceClickListener {
        void onClick(int position);
    }

    /**
     * Reported by the invoice-details button of the 06 bar.
     */
    public interface OnChangeInvoiceDetailClickListener {
        void onClick(int position);
    }

    private void showChoicePayTypeDialog(int position) {
        refundReason = "商品与页面描述不同";
        DialogPlusBuilder builder = DialogPlus.newDialog(context);
        View inflate = View.inflate(context, R.layout.dialog_refund_reason, null);
        RadioGroup dialog_reason_rg = (RadioGroup) inflate.findViewById(R.id.dialog_reason_rg);
        dialog_reason_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.dialog_reason_rb1) {
                    refundReason = "商品与页面描述不同";
                } else if (checkedId == R.id.dialog_reason_rb2) {
                    refundReason = "不想要了";
                } else if (checkedId == R.id.dialog_reason_rb3) {
                    refundReason = "商品损坏";
                } else if (checkedId == R.id.dialog_reason_rb4) {
                    refundReason = "商品降价";
                } else if (checkedId == R.id.dialog_reason_rb5) {
                    refundReason = "其他";
                }
            }
        });
        builder.setContentHolder(new com.mellavan.mssclient.dialogplus.ViewHolder(inflate)).
                setCancelable(true).setGravity(Gravity.BOTTOM).
                setOverlayBackgroundResource(R.color.dialogplus_black_overlay).
                setOnClickListener(new com.mellavan.mssclient.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.dialog_refund_reason_close) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.dialog_reason_btn_ok) {
                            dialog.dismiss();
                            onRefundClickListener.onClick(position, refundReason);
                        }
                    }
                });
        dialogPlus = builder.create();
        dialogPlus.show();
    }

    /**
     * An empty list gives EMPTY. A row whose status is set, not 00 and not 09, and whose
     * sourcesystem is 2 gives SECDAYARRIVE. For example, 06 with sourcesystem 2 is compact, while
     * 00 or 09 with sourcesystem 2, or any status from another source, falls through to the
     * default type and the full layout.
     */
    @Override
    public int getItemViewType(int position) {
        String orderstatus;
        int sourcesystem;
        orderstatus = "";
        sourcesystem = 0;
        // The lookups are guarded so that data.get is not called on an empty list; the check that
        // follows returns before the default values are used.
        if (data.size() != 0) {
            orderstatus = data.get(position).getOrderstatus();
            sourcesystem = data.get(position).getSourcesystem();
        }
        if (data.size() == 0) {
            return EMPTY;
        }
        if (!TextUtils.isEmpty(orderstatus) && !orderstatus.equals(WAIT_PAY)) {
            if (!orderstatus.equals(ORDER_CANCLE) && sourcesystem == 2) {
                return SECDAYARRIVE;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Mirrors the full-row dispatch. Statuses 00 and 09 never reach here, because getItemViewType
     * keeps them on the full layout, so the finished branch runs only for 06 to 08.
     */
    private void initBottomBtn(SecArrViewHolder holder, int position, NewOrderListBean.OrderDataBean.OrderListInfoBean bean) {
        if (!data.get(position).getOrderstatus().equals("00")) {
            if (!data.get(position).getOrderstatus().equals(WAIT_TAKE_PICK1) &&
                    !data.get(position).getOrderstatus().equals("02") &&
                    !data.get(position).getOrderstatus().equals("03") &&
                    !data.get(position).getOrderstatus().equals("04") &&
                    !data.get(position).getOrderstatus().equals("05")) {
                if (data.get(position).getOrderstatus().equals(ORDER_OVER) ||
                        data.get(position).getOrderstatus().equals(ORDER_REFUND) ||
                        data.get(position).getOrderstatus().equals(ORDER_CLOSE) ||
                        data.get(position).getOrderstatus().equals(ORDER_CANCLE)) {
                    initSecOrderOver(holder, position);
                }
            } else {
                //订单非完成
                //初始化状态栏
                initSecWaitTakeGoodsLayout(holder, position);
            }
        }
    }

    private void initSecOrderOver(SecArrViewHolder holder, int position) {
        // Finished compact rows have no actions, so the whole bottom bar is hidden.
        holder.lay_secarr_bottom.setVisibility(View.GONE);
    }

    /**
     * In-progress compact rows show the reminder as a title when present, plus a single arrive
     * button that passes an empty reason.
     */
    private void initSecWaitTakeGoodsLayout(SecArrViewHolder holder, int position) {
        if (!TextUtils.isEmpty(data.get(position).getOrderReminder())) {
            holder.tv_sec_take_title.setText(data.get(position).getOrderReminder());
            holder.tv_sec_take_title.setVisibility(View.VISIBLE);
        }
        holder.lay_secarr_bottom.setVisibility(View.VISIBLE);
        holder.tv_sec_arrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onArriveClickListener.onClick(position, "");
            }
        });
    }

    /**
     * Unlike the full row, the count here is the number of detail lines, not the sum of
     * quantities: two lines of quantity 3 show 2. The price is split by the same rule as in
     * onBindViewHolder.
     */
    private void initTotal(SecArrViewHolder holder, int position, NewOrderListBean.OrderDataBean.OrderListInfoBean bean) {
        List ocOrderdetails = bean.getOcOrderdetails();
        holder.tv_goods_sec_num.setText(ocOrderdetails.size() + "");//商品件数
        String totalPrice = String.valueOf(bean.getSstotal().doubleValue());
        String[] split = totalPrice.split("\\.");
        if (split.length == 2) {
            holder.tv_goods_sec_totalprice.setText(split[0]); //商品合计
            if (split[1].length() == 1) {
                holder.tv_goods_sec_totalprice1.setText("." + split[1] + "0");
            } else {
                holder.tv_goods_sec_totalprice1.setText("." + split[1]); //商品合计
            }
        } else if (split.length == 1) {
            holder.tv_goods_sec_totalprice.setText(bean.getTotalamount() + ""); //商品合计
            holder.tv_goods_sec_totalprice1.setText(".00"); //商品合计
        } else {
            holder.tv_goods_sec_totalprice.setText(bean.getTotalamount() + ""); //商品合计
        }
    }

    /**
     * The compact header takes its status text straight from getOrderStatusHint instead of mapping
     * the status code. tv_sec_text shows only when isNdd is true.
     */
    private void initStnName(SecArrViewHolder holder, int position, NewOrderListBean.OrderDataBean.OrderListInfoBean bean) {
        if (bean.isNdd()) {
            holder.tv_sec_text.setVisibility(View.VISIBLE);
        } else {
            holder.tv_sec_text.setVisibility(View.GONE);
        }
        holder.tv_sec_order_shop.setText(bean.getNodename());
        holder.tv_sec_order_status.setText(bean.getOrderStatusHint());
    }

    /**
     * Views of the compact layout, looked up once at creation.
     */
    class SecArrViewHolder extends RecyclerView.ViewHolder {

        TextView tv_sec_text, tv_sec_take_title, tv_sec_order_shop, tv_sec_order_status;
        RecyclerView rv_secarrive;
        TextView tv_goods_sec_num,
                tv_goods_sec_totalprice,
                tv_goods_sec_totalprice1,
                tv_bottom_sec_left,
                tv_order_sec_status3;

        TextView tv_sec_arrive;
        LinearLayout lay_secarr_bottom;

        public SecArrViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_sec_text = itemView.findViewById(R.id.tv_sec_text);
            tv_sec_take_title = itemView.findViewById(R.id.tv_sec_take_title);
            tv_sec_order_shop = itemView.findViewById(R.id.tv_sec_order_shop);
            tv_sec_order_status = itemView.findViewById(R.id.tv_sec_order_status);
            rv_secarrive = itemView.findViewById(R.id.rv_secarrive);
            tv_goods_sec_num = itemView.findViewById(R.id.tv_goods_sec_num);
            tv_goods_sec_totalprice = itemView.findViewById(R.id.tv_goods_sec_totalprice);
            tv_goods_sec_totalprice1 = itemView.findViewById(R.id.tv_goods_sec_totalprice1);
            tv_bottom_sec_left = itemView.findViewById(R.id.tv_bottom_sec_left);
            tv_order_sec_status3 = itemView.findViewById(R.id.tv_order_sec_status3);
            tv_sec_arrive = itemView.findViewById(R.id.tv_sec_arrive);
            lay_secarr_bottom = itemView.findViewById(R.id.lay_secarr_bottom);
        }
    }

    /**
     * Placeholder holder for the empty list; its layout needs no binding.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    /**
     * Continue-ordering tap, reachable only from the 07 to 09 bar, where that button is hidden.
     */
    public void setGoOnOrderClickListener(OnAdapterClickListener goOnOrderClickListener) {
        this.goOnOrderClickListener = goOnOrderClickListener;
    }

    public interface CRDOnDelCancleClickListener {
        void onClick(int position);
    }

    /**
     * Reorder tap, reachable only from the 06 bar, where that button is hidden.
     */
    public void setAgainOrderClickListener(OnAdapterClickListener againOrderClickListener) {
        this.againOrderClickListener = againOrderClickListener;
    }

    /**
     * Book-appointment tap, wired in initListener for every full row and shown by the 06 bar for
     * service status 0, 1 or 3.
     */
    public void setAppointmentClickListener(OnAdapterClickListener appointmentClickListener) {
        this.appointmentClickListener = appointmentClickListener;
    }

    /**
     * View-appointment tap, wired in initListener for every full row and shown by the 06 bar for
     * service status 0, 2 or 3.
     */
    public void setLookAppointmentClickListener(OnAdapterClickListener lookAppointmentClickListener) {
        this.lookAppointmentClickListener = lookAppointmentClickListener;
    }
}
