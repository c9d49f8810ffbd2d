/*
 * One tab of the order list screen that fetches orders page by page for a single status filter,
 * shows them in a pull-to-refresh RecyclerView and sends each row button to a presenter call or
 * another screen. A load starts from a visibility change, a resume, a refresh gesture, an EventBus
 * event or a successful action, and always goes through requestData with page and refresh_status
 * set first. The presenter answers through the View callbacks: showView, showError, pageAdd,
 * loadMoreFalse and the dialog methods. The data list is shared with the adapter, and the
 * positions handed to every row listener index into it.
 */
package com.mellavan.mssclient.newoilstation.orderlist.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.adapter.OrderListAdapter;
import com.mellavan.mssclient.newoilstation.base.BaseFragment;
import com.mellavan.mssclient.newoilstation.bean.NewOrderListBean;
import com.mellavan.mssclient.newoilstation.bean.body.ApplyAfterSaleRequestBodyBean;
import com.mellavan.mssclient.newoilstation.bean.order.OcOrderdetailsBean;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundReasonBean;
import com.mellavan.mssclient.newoilstation.bean.shop.PlaceOnOrderBackBean;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DaoChePayActivity;
import com.mellavan.mssclient.newoilstation.event.EventOrderListBean;
import com.mellavan.mssclient.newoilstation.event.EventOrderRefresh;
import com.mellavan.mssclient.newoilstation.orderlist.OrderListActivity;
import com.mellavan.mssclient.newoilstation.orderlist.OrderListContract;
import com.mellavan.mssclient.newoilstation.orderlist.OrderListPresenter;
import com.mellavan.mssclient.newoilstation.orderlist.bean.OrderCancleReasonBean;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_OrderCommonUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.view.CrdCancleOrderPopupView;
import com.mellavan.mssclient.newoilstation.view.DaoArriveStnDialogFragment;
import com.mellavan.mssclient.newoilstation.view.pop.EW_CancleOrderPopupView;
import com.mellavan.mssclient.utils.AppUtils;
import com.mellavan.mssclient.utils.EwCustomToast;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshLayout;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllOrderFragment extends BaseFragment<OrderListPresenter> implements OrderListContract.View, MaterialRefreshListener {

    /**
     * Built over the same data list instance, so changes to data become visible only after a
     * notifyDataSetChanged call.
     */
    private OrderListAdapter adapter;
    private RecyclerView fragment_order_recycler;
    private MaterialRefreshLayout refresh;
    /**
     * Shared with the adapter. A row listener reads data.get(position), and a position kept for
     * later (cancelReson, returnReason) still points at whatever row holds that index once the
     * reply arrives.
     */
    private List<NewOrderListBean.OrderDataBean.OrderListInfoBean> data = new ArrayList<>();
    private OrderListActivity activity;
    /**
     * With tab 1, requestData queries the server by status. With tab 0 it shows an empty list
     * without a request. Any other value sends nothing. EventOrderListBean can overwrite it.
     */
    private int tab = 1;
    /**
     * requestData maps 0 to an empty code, 1 to "00", 2 to "13" and 3 to "06". Any other value
     * sends no request.
     */
    private int status = 0;//0:全部 1:待支付 2:待自提 3:待完成
    /**
     * One-based page number. onRefreshLoadMore increments it, and showError steps it back when a
     * load-more fails.
     */
    private int page = 1;
    /**
     * showView clears the list before adding results only when this is 1. With 2 it appends.
     */
    private int refresh_status = 1;//1刷新，2加载
    /**
     * True from onRefreshLoadMore until the next showView or showError, so showError can tell a
     * failed load-more from a failed refresh.
     */
    private boolean loadingMore = false;
    /**
     * Kept so show500 can detect a dialog that is still showing and skip creating a second one.
     */
    private AlertDialog dianceDialog;
    /**
     * Set only by setUserVisibleHint. It gates both lazyLoad and whether showView writes results
     * into the list.
     */
    public boolean isVisible = false;
    //是否第一次请求
    public boolean isFirst = true;

    /**
     * Used by the system when it recreates the fragment. tab and status stay 1 and 0 unless
     * onCreate reads arguments.
     */
    public AllOrderFragment() {
    }

    /**
     * These values are also put in the fragment arguments, so a fragment the system recreates
     * through the empty constructor reads them back in onCreate.
     */
    public AllOrderFragment(int tab, int status) {
        this.tab = tab;
        this.status = status;
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        args.putInt("status", status);
        setArguments(args);
        LogUtil.getInstance().e("status=" + status);
    }


    /**
     * activity stays null when the host is not OrderListActivity, and the arrive, appointment,
     * dialog and detail paths below dereference it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OrderListActivity) {
            this.activity = ((OrderListActivity) getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current field values serve as getInt defaults, so a missing key leaves the
        // constructor or field default in place.
        if (getArguments() != null) {
            tab = getArguments().getInt("tab", tab);
            status = getArguments().getInt("status", status);
        }
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // mRootView must already be inflated from getLayoutId before this runs.
        refresh = (MaterialRefreshLayout) mRootView.findViewById(R.id.refresh);
        fragment_order_recycler = (RecyclerView) mRootView.findViewById(R.id.fragment_order_recycler);
        fragment_order_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter has to exist before initListener, since that method registers every row
        // callback on it.
        adapter = new OrderListAdapter(getContext(), data);
        initListener();
        fragment_order_recycler.setAdapter(adapter);
        // Load-more stays off until the presenter calls pageAdd, which signals that another page
        // exists.
        refresh.setLoadMore(false);
        refresh.setRefresh(true);
        refresh.setMaterialRefreshListener(this);
    }

    /**
     * 请求车牌
     */
    @Override
    public void initDatas() {
        super.initDatas();
        // The plate numbers come back through getCarNums and fill cardnums for showArriveDialog.
        mPresenter.findCraNums();
    }

    private void initListener() {
        adapter.setOnStnClickListener(new OrderListAdapter.OnStnClickListener() {
            @Override
            public void onClick(int position) {

            }
        });
        //删除订单
        adapter.setOnDeleteClickListener((position, content) -> {
            // An order with an empty or null id is ignored. The user id is passed as is, even when
            // empty.
            String orderId = data.get(position).getOrderid();
            String userId = data.get(position).getUserid();
            String orderNo = data.get(position).getBillno();
            if (!TextUtils.isEmpty(orderId)) {
                //删除订单
                mPresenter.deleteOrder(orderId, userId);
            }
        });
        //取消订单
        adapter.setOnCancleClickListener((position, content) -> {
            // Orders with sourcesystem 2 get no cancel flow. For the others, the reasons return
            // through returnCancleReason with the same order and user ids.
            int sourcesystem = data.get(position).getSourcesystem();
            String orderId = data.get(position).getOrderid();
            String userId = data.get(position).getUserid();
            String orderNo = data.get(position).getBillno();
            if (sourcesystem != 2) {
                mPresenter.requestCancleReason(orderId, userId);
            }
        });
        //查看详情
        adapter.setOnDetailsClickListener(position -> {
            // Routing, for example: no refund status with sourcesystem 1 opens order details by
            // billno. Refund status "05" also opens order details. Refund status "03" opens refund
            // details by return bill number. Any sourcesystem 2 row goes to getStnLatLon2, passing
            // billno when no refund status is set, otherwise the return bill number.
            int sourcesystem = data.get(position).getSourcesystem();
            String orderNo = data.get(position).getBillno();
            String orderid = data.get(position).getOrderid();
            String refundstatus = data.get(position).getRefundStatus();
            String refundNo = data.get(position).getReturnBillNo();
            if (TextUtils.isEmpty(data.get(position).getRefundStatus())) {
                if (sourcesystem != 2) {
                    //查看详情
                    EW_OrderCommonUtils.startOrderDetails(getActivity(), orderNo);
                } else {
                    mPresenter.getStnLatLon2(data.get(position).getStncode(), data.get(position).getTenantid(), orderNo);
                }
            } else {
                if (sourcesystem != 2) {
                    // refundstatus is known to be non-empty in this branch, so calling equals on
                    // it is safe.
                    if (refundstatus.equals("04") || refundstatus.equals("05") || refundstatus.equals("07")) {
                        EW_OrderCommonUtils.startOrderDetails(getActivity(), orderNo);
                    } else {
                        LogUtil.getInstance().e("refund =" + refundNo);
                        EW_OrderCommonUtils.skipRefundDetailActivity(getActivity(), refundNo);
                    }
                } else {
                    mPresenter.getStnLatLon2(data.get(position).getStncode(), data.get(position).getTenantid(), refundNo);
                }
            }
        });
        //支付
        adapter.setOnPayClickListener((position, content) -> {
            int sourcesystem = data.get(position).getSourcesystem();
            String orderId = data.get(position).getOrderid();
            String orderNo = data.get(position).getBillno();
            // The flag is raised only on tab 1, before either pay path runs. Rows with
            // sourcesystem 2 go through the station lookup instead of the pay screen.
            if (tab == 1) {
                OrderListActivity.isFromOrder = true;
            }
            if (sourcesystem != 2) {
                EW_OrderCommonUtils.skipToPayActivity(getActivity(), data.get(position).getBillno(), data.get(position).getSstotal());
            } else {
                mPresenter.getStnLatLon2(data.get(position).getStncode(), data.get(position).getTenantid(), orderNo);
            }
        });
        //申请退款
        adapter.setOnRefundClickListener((position, content) -> {
            // ordertype must not be null here, because equals is called on it.
            String ordertype = data.get(position).getOrdertype();
            // Order type "3" fetches refund reasons first and returns through returnReason with
            // the same position. Other types open the after-sale screen with mode "0", and the
            // after-sale listener below opens it with mode "1".
            if (ordertype.equals("3")) {
                mPresenter.cancelReson(position);
            } else {
                EW_OrderCommonUtils.skipToApplyAfterSaleActivityFromWhole(getActivity(), data.get(position).getOcOrderdetails(), data.get(position).getBillno(), data.get(position).getSstotal(), "0");
            }
        });
        //申请售后
        adapter.setOnApplyAfterClickListener(position -> EW_OrderCommonUtils.skipToApplyAfterSaleActivityFromWhole(getActivity(), data.get(position).getOcOrderdetails(), data.get(position).getBillno(), data.get(position).getSstotal(), "1"));
        //申请发票
        adapter.setOnApplyInvoiceClickListener(position -> {
            String orderid = data.get(position).getOrderid();
            String orderNo = data.get(position).getBillno();
            BigDecimal sstotal = data.get(position).getSstotal();
            int sourcesystem = data.get(position).getSourcesystem();

            // sstotal must be non-null for doubleValue. The invoice screen gets type 0 and an
            // empty last argument.
            EW_OrderCommonUtils.skipToInvoiceActivity(getActivity(), 0, orderid, sstotal.doubleValue(), orderNo, "");
        });

        //发票详情
        adapter.setOnChangeInvoiceDetailClickListener(position -> {
            String orderid = data.get(position).getOrderid();
            // The invoice detail screen is keyed by order id alone.
            EW_OrderCommonUtils.skipToInvoiceDetailActivity(getActivity(), orderid);
        });
        //修改发票
        adapter.setOnChangeInvoiceClickListener(position -> {
            String orderid = data.get(position).getOrderid();
            String orderNo = data.get(position).getBillno();
            BigDecimal sstotal = data.get(position).getSstotal();
        });
        //到站
        adapter.setOnArriveClickListener(new OrderListAdapter.OnArriveClickListener() {
            @Override
            public void onClick(int position, String content) {
                // Only rows whose sourcesystem is not 2 act. For example, urgentservice 1 confirms
                // arrival at once with an empty plate number. urgentservice 0 first looks up the
                // station using the host activity's coordinates.
                int sourcesystem = data.get(position).getSourcesystem();
                String orderId = data.get(position).getOrderid();
                String tenantId = data.get(position).getTenantid();
                String stnCode = data.get(position).getStncode();
                String ordertype = data.get(position).getOrdertype();
                String pickuptype = data.get(position).getPickuptype();
                int urgentservice = data.get(position).getUrgentservice();//是否优先服务

                // isman is true for order type "3" and isCRD for pickup type "00". Both strings
                // must be non-null for equals.
                boolean isman = ordertype.equals("3");
                boolean isCRD = pickuptype.equals("00");

                if (sourcesystem != 2) {
                    if (urgentservice > 0) {
                        mPresenter.arriveWithCarNumDaoChe(orderId, "");
                    } else {
                        // Needs activity to be non-null, because its longitude and latitude fields
                        // are read.
                        mPresenter.getStnLatLon(activity.mLongtitude, activity.mLatitude, stnCode, tenantId, orderId, true, "", "", "", 0, isman, isCRD);
                    }
                }

            }
        });
        //再次下单
        adapter.setGoOnOrderClickListener(new OrderListAdapter.OnAdapterClickListener
                () {
            @Override
            public void onClick(int position) {
            }
        })
        ;
        //再来一单
        adapter.setAgainOrderClickListener(new OrderListAdapter.OnAdapterClickListener
                () {
            @Override
            public void onClick(int position) {
            }
        })
        ;
        //查看预约
        adapter.setLookAppointmentClickListener(new OrderListAdapter.OnAdapterClickListener
                () {
            @Override
            public void onClick(int position) {
                // Opens the lube result screen with the host activity, the bill number and the
                // user id.
                String userId = data.get(position).getUserid();
                String billno = data.get(position).getBillno();
                EW_OrderCommonUtils.skipToLubeResultActivity(activity, billno, userId);
            }
        });
        //预约
        adapter.setAppointmentClickListener(new OrderListAdapter.OnAdapterClickListener
                () {
            @Override
            public void onClick(int position) {
                // Opens the lube web view with the row's mobile number and bill number.
                String mobile = data.get(position).getMobile();
                String billno = data.get(position).getBillno();
                EW_OrderCommonUtils.skipToLubeWebViewActivity(activity, mobile, billno);
            }
        });
    }


    @Override
    public void showAddService(String orderId, double longitude, double latitude, boolean isShowAddService) {
        // Forwards to AppUtils with the host activity. The add-service flag passes through
        // unchanged.
        AppUtils.goOrderDetail(activity, orderId, longitude, latitude, isShowAddService);
    }

    /**
     * 取消原因弹窗
     */
    @Override
    public void returnCancleReason(List<OrderCancleReasonBean.DataBean> dataBeans, final String orderid, final String userId) {
        // The popup's own orderId argument goes unused. The ids captured from requestCancleReason
        // are sent together with the chosen reason id.
        CrdCancleOrderPopupView crdCancleOrderPopupView = new CrdCancleOrderPopupView<>(activity, dataBeans, "",
                activity, "取消订单", new CrdCancleOrderPopupView.MyOnItemClickListener() {
            @Override
            public void onItemClick(String orderId, String selectId) {
                mPresenter.cancleOrder(orderid, userId, selectId);
            }
        });
        new XPopup.Builder(activity).asCustom(crdCancleOrderPopupView).show();
    }

    /*申请售后原因*/
    @Override
    public void returnReason(List<RefundReasonBean> refundReasonBeans, int position) {
        // The chosen reason string and the position given to cancelReson go on to applyBackMoney.
        // The position is looked up in data only when the user picks a reason.
        new XPopup.Builder(getActivity()).asCustom(new EW_CancleOrderPopupView(getActivity(), refundReasonBeans
                , o -> applyBackMoney(o, position))).show();
    }

    /**
     * 申请售后
     */
    private void applyBackMoney(String o, int position) {
        // Builds a request for that row's billno with type "0", return type "1", the unionid from
        // EW_Constant as user id, the chosen text as cause, and empty pickup address and pictures.
        String billno = data.get(position).getBillno();
        ApplyAfterSaleRequestBodyBean applyAfterSaleRequestBodyBean = new ApplyAfterSaleRequestBodyBean();
        applyAfterSaleRequestBodyBean.setBillno(billno);
        applyAfterSaleRequestBodyBean.setType("0");
        applyAfterSaleRequestBodyBean.setUserid(EW_Constant.getUnionid());
        applyAfterSaleRequestBodyBean.setReturncause(o);
        if (EmptyUtils.isNotEmpty("")) {
            applyAfterSaleRequestBodyBean.setRemark("");
        }
        applyAfterSaleRequestBodyBean.setReturntype("1");
        applyAfterSaleRequestBodyBean.setPickupaddress("");
        applyAfterSaleRequestBodyBean.setReturnPics("");
        mPresenter.postApplyAfterSale(applyAfterSaleRequestBodyBean);
    }


    private void payCrd(int position) {
        String billno = data.get(position).getBillno();
        // sstotal is turned into a double. The shop codes and detail ids are two lists in the same
        // order as the row's order details.
        double total = data.get(position).getSstotal().doubleValue();
        ArrayList<String> shopCodeList = getShopCodeList(position);
        List<Long> goodsList = getGoodsList(position);
        AppUtils.skipNextDayPay(activity, billno, total, shopCodeList, goodsList);
    }

    private List<Long> getGoodsList(int position) {
        // Holds one detail id per order detail, in list order. A null details list gives an empty
        // list, and a null id is added as null.
        List<Long> mList = new ArrayList<>();
        List<OcOrderdetailsBean> ocOrderdetails = data.get(position).getOcOrderdetails();
        if (ocOrderdetails != null) {
            for (int i = 0; i < ocOrderdetails.size(); i++) {
                Long id = ocOrderdetails.get(i).getId();
                mList.add(id);
            }
        }
        return mList;
    }

    private ArrayList<String> getShopCodeList(int position) {
        // Holds one shop code per order detail, in the same order as getGoodsList, so index i in
        // both lists refers to the same detail.
        ArrayList<String> mList = new ArrayList<>();
        List<OcOrderdetailsBean> ocOrderdetails = data.get(position).getOcOrderdetails();
        if (ocOrderdetails != null) {
            for (int i = 0; i < ocOrderdetails.size(); i++) {
                String shopCode = ocOrderdetails.get(i).getShopCode();
                mList.add(shopCode);
            }
        }
        return mList;
    }

    @Override
    public void show500() {
        // Only one too-far dialog (over 500 m) is shown at a time. It cannot be cancelled, so only its
        // button closes it.
        if (dianceDialog != null && dianceDialog.isShowing()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.dialog_500, null);
        Button btn_sec_sure = (Button) dialogView.findViewById(R.id.btn_sec_sure);
        btn_sec_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dianceDialog is assigned below, before the dialog can show, so it is set
                // whenever this button can be pressed.
                dianceDialog.dismiss();
            }
        });

        dianceDialog = new AlertDialog.Builder(activity).setView(dialogView).setCancelable(false).create();
        dianceDialog.show();
    }

    /**
     * 请输入车牌
     */
    @Override
    public void showArriveDialog(String orderid, int flag) {
        Bundle bundle = new Bundle();
        // cardnums is empty if getCarNums has not yet received any plates, or only ever received
        // an empty list.
        bundle.putStringArrayList("cardnums", cardnums);
        DaoArriveStnDialogFragment daoArriveStnDialogFragment = new DaoArriveStnDialogFragment();
        daoArriveStnDialogFragment.setArguments(bundle);
        daoArriveStnDialogFragment.setCancelable(false);
        daoArriveStnDialogFragment.show(getChildFragmentManager(), "AllOrderFragment");
        daoArriveStnDialogFragment.setArriveSureOnClickListener(new DaoArriveStnDialogFragment.ArriveSureOnClickListener() {
            @Override
            public void onClick(String carno) {
                // flag 1 confirms arrival with the host activity's at, rt and applicationId. Any
                // other flag takes the DaoChe call. Either way the dialog closes once the
                // presenter call has been made.
                if (flag == 1) {
                    mPresenter.arriveWithCarNum(orderid, carno, activity.at, activity.rt, activity.applicationId);
                } else {
                    mPresenter.arriveWithCarNumDaoChe(orderid, carno);
                }
                daoArriveStnDialogFragment.dismiss();
            }
        });
    }

    /**
     * Cache of plate numbers that getCarNums fills and showArriveDialog hands to the plate input
     * dialog.
     */
    ArrayList<String> cardnums = new ArrayList<>();

    @Override
    public void getCarNums(List<String> cardnums) {
        // A null or empty reply keeps the plates received earlier instead of clearing them.
        if (cardnums == null || cardnums.size() == 0) {
            return;
        }
        this.cardnums.clear();
        this.cardnums.addAll(cardnums);
    }


    String lastSelect = "";

    /**
     * 去到车支付
     */
    private void initPay(int pPosition) {
        // Starts DaoChePayActivity with extras "addOilPullinInfo", "placeBean" and "place", the
        // last holding the row's totalamount. getActivity must be non-null.
        AddOilPullinInfo addOilPullinInfo = initAddOilPullinInfo(pPosition);
        PlaceOnOrderBackBean placeOnOrderBackBean = initPlaceBean(pPosition);

        String pickuptype = data.get(pPosition).getPickuptype();
        if (!TextUtils.isEmpty(pickuptype)) {
            if (!pickuptype.equals("00")) {
                if (pickuptype.equals("01")) {
                }
            }
        }

        Intent intent = new Intent(getActivity(), DaoChePayActivity.class);
        intent.putExtra("addOilPullinInfo", addOilPullinInfo);
        intent.putExtra("placeBean", placeOnOrderBackBean);
        intent.putExtra("place", data.get(pPosition).getTotalamount());
        getActivity().startActivity(intent);
    }

    private PlaceOnOrderBackBean initPlaceBean(int pPosition) {
        // Only billno, order id and user id are filled in. The payment screen gets nothing else
        // from this bean.
        PlaceOnOrderBackBean placeOnOrderBackBean = new PlaceOnOrderBackBean();
        PlaceOnOrderBackBean.DataBean dataBean = new PlaceOnOrderBackBean.DataBean();
        dataBean.setBillno(data.get(pPosition).getBillno());
        dataBean.setOrderId(data.get(pPosition).getOrderid());
        dataBean.setUserId(data.get(pPosition).getUserid());
        placeOnOrderBackBean.setData(dataBean);
        return placeOnOrderBackBean;
    }

    private AddOilPullinInfo initAddOilPullinInfo(int pPosition) {
        // Station code, plate number and address come from the row. Access id, short name, oil
        // type name and oil code are set to empty strings.
        AddOilPullinInfo addOilPullinInfo = new AddOilPullinInfo();
        addOilPullinInfo.setAccessid("");
        addOilPullinInfo.setStncode(data.get(pPosition).getStncode());
        addOilPullinInfo.setShortName("");
        addOilPullinInfo.setCarNum(data.get(pPosition).getCarno());
        addOilPullinInfo.setOilTypeName("");
        addOilPullinInfo.setStationAddress(data.get(pPosition).getAddress());
        addOilPullinInfo.setOilcode("");
        return addOilPullinInfo;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers lazyLoad. Becoming hidden only clears isVisible, so replies
        // that arrive after that are dropped by showView.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void lazyLoad() {
        // Loads only when the view exists and the tab is visible. onResume calls this too, so a
        // visible tab reloads its first page on every resume.
        if (getView() != null && isVisible) {
            lazyLoadData();
        }

    }

    @Override
    public void lazyLoadData() {
        super.lazyLoadData();
        LogUtil.getInstance().e("app", "懒加载进来了..." + status);
        // Each lazy load starts over at page 1 in replace mode and discards any pages loaded so
        // far.
        page = 1;
        refresh_status = 1;
        requestData();
    }

    @Override
    public void initPresenter() {
        // The presenter is attached here and detached in onDestroy. Presenter calls made after
        // onDestroy would reach a detached presenter.
        mPresenter = new OrderListPresenter();
        mPresenter.attach(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventOrderListBean orderListBean) {
        // The event can change tab, but status stays as it was. The first page is then reloaded on
        // the main thread.
        tab = orderListBean.getTab();
        page = 1;
        refresh_status = 1;//1刷新，2加载
        requestData();
    }

    protected void requestData() {
        // For example, tab 1, status 2 and page 3 call startAllOrder(1, "13", 3).
        LogUtil.getInstance().e("requestData tab status =" + tab + "," + status);
        if (tab == 1) {
            if (status==0){
                //全部
                mPresenter.startAllOrder(tab,"",page);
            }else if (status==1){
                //待支付
                mPresenter.startAllOrder(tab,"00",page);
            }else if (status==2){
                //待自提
                mPresenter.startAllOrder(tab,"13",page);
            }else if (status==3){
                //'06-待完成',
                mPresenter.startAllOrder(tab,"06",page);
            }
        } else if (tab == 0) {
            // Forces replace mode so the history tab is cleared rather than added to, even after a
            // load-more.
            refresh_status = 1;
            //历史
            showView(new ArrayList<>());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }


    @Override
    public void showError(String msg) {
        // A failed load-more steps page back, but not below 1, so the next load-more asks for the
        // same page again. For example: page 2 fails, page drops to 1, and the next load-more
        // requests page 2. Both spinners stop in every case.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast_short(mContext, msg);
        }
        if (loadingMore) {
            loadingMore = false;
            if (page > 1) {
                page--;
            }
        }
        refresh.finishRefresh();
        refresh.finishRefreshLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detach();
    }

    @Override
    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        // Pull-to-refresh reloads the first page in replace mode.
        refresh_status = 1;
        page = 1;
        requestData();
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        // page is incremented before the request. showError undoes the increment if this load
        // fails.
        refresh_status = 2;
        page++;
        loadingMore = true;
        requestData();
    }

    private ProgressDialog progressDialog;

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused after that. With no activity attached,
        // nothing is shown and no dialog is kept.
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
    public void hideLoading() {
        // Dismisses the dialog only if it exists and is showing. disLoading below does exactly the
        // same.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void disLoading() {

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void showView(List<NewOrderListBean.OrderDataBean.OrderListInfoBean> orderList) {
        // Results that arrive while the tab is hidden are dropped, though the spinners still stop.
        // In replace mode the list is cleared first. In append mode, 10 rows plus a page of 10
        // gives 20.
        loadingMore = false;
        if (isVisible) {
            isFirst = false;
            if (refresh_status == 1) {
                data.clear();
                adapter.notifyDataSetChanged();
            }
            data.addAll(orderList);
            adapter.notifyDataSetChanged();
        }
        refresh.finishRefresh();
        refresh.finishRefreshLoadMore();
    }

    @Override
    public void pageAdd() {
        // Turns on load-more. The presenter calls this when another page can be requested, and
        // loadMoreFalse turns it back off.
        refresh.setLoadMore(true);
    }

    @Override
    public void loadMoreFalse() {
        refresh.setLoadMore(false);
    }

    @Override
    public boolean isFirstRequest() {
        // Reflects whether any result has been shown while the tab was visible.
        return isFirst;
    }

    @Override
    public void showSuccess(String msg) {
        // A successful action reloads the first page, then shows the message as a short toast.
        refresh_status = 1;
        page = 1;
        requestData();
        ToastUtils.showToast_short(getActivity(), msg);
    }

    @Override
    public void showCenterSuccess(String msg) {
        // Same reload as showSuccess, but the message is shown as a centered toast.
        refresh_status = 1;
        page = 1;
        requestData();
        EwCustomToast.showToastCenter(getActivity(), msg);
    }

    @Override
    public boolean useEventBus() {
        // Reports that this fragment takes EventBus events, which the two @Subscribe methods here
        // depend on.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void onfinish() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderRefresh(EventOrderRefresh event) {
    }

    @Override
    public void showLatLon(String stnCode, double mLongtitude, double mLatitude) {
    }
}
