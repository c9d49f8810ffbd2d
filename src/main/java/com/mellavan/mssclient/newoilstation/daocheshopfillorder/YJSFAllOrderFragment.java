/*
 * Lists one status filter of orders in a pull-to-refresh list, loading pages through
 * OrderListPresenter and showing what the presenter hands back in showView. Paging is held in
 * pageStart and isLoadMore: pull-down and the visibility and resume hooks reset to page 1, pull-up
 * advances the page, showView replaces or appends rows, and showError rolls a failed page back.
 * Loads that go through lazyLoad run only while the view exists and isVisible is set. Row buttons
 * either ask the presenter to delete, cancel or confirm receipt, after which showSuccess reloads
 * page 1, or open other screens through EW_OrderCommonUtils using fields of the tapped order.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import android.app.ProgressDialog;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.adapter.YJSFOrderAdapter;
import com.mellavan.mssclient.newoilstation.base.BaseFragment;
import com.mellavan.mssclient.newoilstation.bean.NewOrderListBean;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundReasonBean;
import com.mellavan.mssclient.newoilstation.orderlist.OrderListContract;
import com.mellavan.mssclient.newoilstation.orderlist.OrderListPresenter;
import com.mellavan.mssclient.newoilstation.orderlist.bean.OrderCancleReasonBean;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_OrderCommonUtils;
import com.mellavan.mssclient.newoilstation.view.CrdCancleOrderPopupView;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshLayout;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class YJSFAllOrderFragment extends BaseFragment<OrderListPresenter> implements OrderListContract.View, MaterialRefreshListener {

    private MaterialRefreshLayout refresh;
    private RecyclerView fragment_order_recycler;
    private YJSFOrderAdapter adapter;

    /**
     * Handed to the adapter and indexed by position in every click handler; showView clears and
     * refills this same list object instead of assigning a new one.
     */
    private List<NewOrderListBean.OrderDataBean.OrderListInfoBean> data = new ArrayList<>();
    private ProgressDialog progressDialog;
    //所有
    private int status = 0;
    private int pageStart = 1;
    private boolean isLoadMore;
    /**
     * Cleared by the first showView; isFirstRequest reports it to the presenter.
     */
    public boolean isFirst = true;

    public YJSFAllOrderFragment(int status) {
        this.status = status;
    }


    @Override
    public void initDatas() {
        // Calls requestData directly, so unlike lazyLoad this load is not gated by visibility.
        super.initDatas();
        pageStart = 1;
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageStart = 1;
        isLoadMore = false;
        LogUtil.getInstance().e("加载了。。。。onResume=====" + status);
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        // Skips the request when the view is not created or the page is not visible, so hidden
        // tabs do not load.
        if (getView() == null || !isVisible) {
            return;
        }
        LogUtil.getInstance().e("YJSF-status=====" + status + ",isVisible=" + isVisible);

        requestData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        disLoading();
        // The presenter attached in initPresenter is detached after the dialog is dismissed.
        mPresenter.detach();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mPresenter = new OrderListPresenter();
        mPresenter.attach(this);
    }

    protected void requestData() {
        LogUtil.getInstance().e("status===" + status);
        // Status 0 sends an empty filter, 1 to 4 send "00", "12", "05" and "06"; any other status
        // sends no request at all.
        if (status == 0) {
            mPresenter.startDpAllOrder(2, "", pageStart);
        } else if (status == 1) {
            mPresenter.startDpAllOrder(2, "00", pageStart);
        } else if (status == 2) {
            mPresenter.startDpAllOrder(2, "12", pageStart);
        } else if (status == 3) {
            mPresenter.startDpAllOrder(2, "05", pageStart);
        } else if (status == 4) {
            mPresenter.startDpAllOrder(2, "06", pageStart);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void initVariables() {
        super.initVariables();

        refresh = mRootView.findViewById(R.id.refresh);
        fragment_order_recycler = mRootView.findViewById(R.id.fragment_order_recycler);
        fragment_order_recycler.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new YJSFOrderAdapter(getContext(), data);
        fragment_order_recycler.setAdapter(adapter);

        // Load-more starts off; the presenter turns it on through pageAdd and off through
        // loadMoreFalse.
        refresh.setLoadMore(false);
        refresh.setRefresh(true);
        refresh.setMaterialRefreshListener(this);

        initListener();
    }

    /**
     * 点击事件
     */
    private void initListener() {
        //删除
        adapter.setOnDeleteClickListener(new YJSFOrderAdapter.OnSureClickListener() {
            @Override
            public void onClick(int position, boolean isDialog) {
                String orderid = data.get(position).getOrderid();
                String userid = data.get(position).getUserid();
                if (!TextUtils.isEmpty(orderid)) {
                    mPresenter.deleteOrder(orderid, userid);
                }
            }
        });
        //取消订单
        adapter.setOnCancleClickListener(new YJSFOrderAdapter.OnSureClickListener() {
            @Override
            public void onClick(int position, boolean isDialog) {
                String orderid = data.get(position).getOrderid();
                String userid = data.get(position).getUserid();
                mPresenter.requestCancleReason(orderid, userid);
            }
        });
        //订单详情
        adapter.setOnDetailsClickListener(position -> {
            String orderNum = data.get(position).getBillno();//订单号
            String status = data.get(position).getRefundStatus();//售后单状态
            // Orders with no after-sale status, or with status 04, 05 or 07, open the order
            // details; any other after-sale status opens the refund details by return bill number.
            // The local status here hides the field of the same name.
            if (TextUtils.isEmpty(data.get(position).getRefundStatus())) {
                EW_OrderCommonUtils.startOrderDetails(getActivity(), orderNum);
            } else {
                if (status.equals("04") ||
                        status.equals("05") || status.equals("07")
                        ) {
                    EW_OrderCommonUtils.startOrderDetails(getActivity(), orderNum);
                } else {
                    String refundNum = data.get(position).getReturnBillNo();
                    LogUtil.getInstance().e("refund =" + refundNum);
                    EW_OrderCommonUtils.skipRefundDetailActivity(getActivity(), refundNum);
                }

            }

        });
        //支付
        adapter.setOnPayClickListener(new YJSFOrderAdapter.OnPayClickListener() {
            @Override
            public void onClick(int position, boolean isVip) {
                EW_OrderCommonUtils.skipToPayActivity(getActivity(), data.get(position).getBillno(), data.get(position).getSstotal());
            }
        });
        //申请售后
        adapter.setOnRefundClickListener(new YJSFOrderAdapter.OnRefundClickListener() {
            @Override
            public void onClick(int position, String billno) {
                // The two after-sale entries differ only in the last argument, "0" here and "1" in
                // the next handler.
                EW_OrderCommonUtils.skipToApplyAfterSaleActivityFromWhole(getActivity(), data.get(position).getOcOrderdetails(),
                        data.get(position).getBillno(),
                        data.get(position).getSstotal(), "0");
            }
        });
        //申请售后
        adapter.setOnApplyAfterClickListener(new YJSFOrderAdapter.OnApplyAfterClickListener() {
            @Override
            public void onClick(int position) {
                EW_OrderCommonUtils.skipToApplyAfterSaleActivityFromWhole(getActivity(),
                        data.get(position).getOcOrderdetails(),
                        data.get(position).getBillno(),
                        data.get(position).getSstotal(), "1");

            }
        });
        //申请发票
        adapter.setOnApplyInvoiceClickListener(new YJSFOrderAdapter.OnApplyInvoiceClickListener() {
            @Override
            public void onClick(int position) {
                String orderId = data.get(position).getOrderid();
                String billNo = data.get(position).getBillno();
                BigDecimal sstotal = data.get(position).getSstotal();
                // Converts the BigDecimal total to double for the invoice screen and passes type
                // 0.
                EW_OrderCommonUtils.skipToInvoiceActivity(getActivity(), 0, orderId, sstotal.doubleValue(), billNo, "");

            }
        });
        //查看发票详情
        adapter.setOnChangeInvoiceDetailClickListener(new YJSFOrderAdapter.OnChangeInvoiceDetailClickListener() {
            @Override
            public void onClick(int position) {
                String orderId = data.get(position).getOrderid();
                EW_OrderCommonUtils.skipToInvoiceDetailActivity(getActivity(), orderId);
            }
        });
        //货物流向
        adapter.setGoodsFlowClickListener(new YJSFOrderAdapter.OnAdapterClickListener() {
            @Override
            public void onClick(int position) {
                String billno = data.get(position).getBillno();
                String translateBillNo = data.get(position).getTranslateBillNo();
                EW_OrderCommonUtils.skipToLogisticsActivity(getActivity(), billno, translateBillNo);

            }
        });
        //确认收货
        adapter.setReceiveGoodsClickListener(new YJSFOrderAdapter.OnAdapterClickListener() {
            @Override
            public void onClick(int position) {
                String orderId = data.get(position).getOrderid();
                String userId = data.get(position).getUserid();
                mPresenter.receiveGoods(orderId, userId);
            }
        });
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused; without an attached activity nothing is shown.
        if (progressDialog == null) {
            if (getActivity() != null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("请稍后...");
                progressDialog.show();
            }

        } else {
            progressDialog.show();
        }

    }

    @Override
    public void disLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showView(List<NewOrderListBean.OrderDataBean.OrderListInfoBean> data) {
        LogUtil.getInstance().e("YJSF---showView----");
        isFirst = false;
        // A first page or refresh replaces the rows, while a load-more page is appended after
        // them.
        if (!isLoadMore) {
            this.data.clear();
            adapter.notifyDataSetChanged();
        }
        this.data.addAll(data);
        adapter.notifyDataSetChanged();
        // Reset after each page so the next response is treated as a refresh unless pull-up sets
        // it again.
        isLoadMore = false;

        refresh.finishRefresh();
        refresh.finishRefreshLoadMore();
    }

    @Override
    public void pageAdd() {
        refresh.setLoadMore(true);
        refresh.finishRefresh();
        refresh.finishRefreshLoadMore();
    }

    @Override
    public void getCarNums(List<String> carNums) {

    }

    @Override
    public void loadMoreFalse() {
        LogUtil.getInstance().e("YJSF---loadMoreFalse----");
        refresh.setLoadMore(false);
    }

    @Override
    public boolean isFirstRequest() {
        return isFirst;
    }


    @Override
    public void showSuccess(String msg) {

        // Reloads from page 1 so the list reflects the action the presenter reported, then shows
        // its message.
        isLoadMore = false;
        pageStart = 1;
        lazyLoad();

        ToastUtils.showToast_short(getActivity(), msg);
    }

    @Override
    public void returnCancleReason(List<OrderCancleReasonBean.DataBean> data, String orderId, String userId) {
        CrdCancleOrderPopupView popupView = new CrdCancleOrderPopupView<OrderCancleReasonBean.DataBean>(getActivity(), data, "", getActivity(),
                "取消订单", new CrdCancleOrderPopupView.MyOnItemClickListener() {
            @Override
            public void onItemClick(String reason, String remark) {
                // Only the remark from the popup is sent with the cancel request.
                mPresenter.cancleOrder(orderId, userId, remark);
            }
        });
        new XPopup.Builder(getActivity()).asCustom(popupView).show();
    }

    @Override
    public void showAddService(String title, double v, double v1, boolean isRIGHT_RX) {

    }

    @Override
    public void onfinish() {

    }

    @Override
    public void showArriveDialog(String msg, int type) {

    }

    @Override
    public void show500() {

    }


    @Override
    public void showCenterSuccess(String msg) {

    }

    @Override
    public void showError(String msg) {

        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast_short(getActivity(), msg);
        }
        // Undoes the increment from onRefreshLoadMore: if loading page 3 fails, pageStart returns
        // to 2, so the next pull-up asks for page 3 again.
        if (isLoadMore) {
            pageStart--;
            isLoadMore = false;
        }
        // Both indicators are stopped on error, otherwise the spinner would keep running.
        refresh.finishRefresh();
        refresh.finishRefreshLoadMore();
    }


    @Override
    public void returnReason(List<RefundReasonBean> data, int size) {

    }



    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        LogUtil.getInstance().e("YJSF-onRefresh status=====" + status + ",isVisibleToUser=" + isVisible);

        pageStart = 1;
        isLoadMore = false;
        lazyLoad();
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        // The flag and page are set before the request so showView appends the next page instead
        // of replacing the list.
        isLoadMore = true;
        pageStart++;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the reload attempt below, so lazyLoad sees the current visibility during
        // that call.
        isVisible = isVisibleToUser;
        // When the tab becomes visible after its view exists, the list is reloaded from page 1;
        // before the view exists nothing is requested here.
        if (getUserVisibleHint()) {
            if (getView() != null) {
                pageStart = 1;
                isLoadMore = false;
                lazyLoad();
            }
        }

        LogUtil.getInstance().e("YJSF-status=====" + status + ",isVisibleToUser=" + isVisible);
    }

    @Override
    public void showLatLon(String latitude, double startLat, double startLon) {

    }

}
