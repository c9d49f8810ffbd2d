/*
 * Shows the user's refund and after-sale requests as a paged list, and handles the buttons on each
 * row. The activity sends every request through RefundPresenter, and the results come back through
 * the RefundListContract.View callbacks, which update the adapter or show a toast. The shared
 * field pageStart ties the flow together: a pull-to-refresh, a successful cancel or delete, or an
 * EventRefundRefresh resets it to 1, and load-more increments it. showError rolls it back when a
 * load-more fails, and finishRefresh reads it to decide which spinner to stop. Row actions branch
 * on the row's sourcesystem: "1" is handled by in-app screens and requests, while "2" first asks
 * the presenter for station coordinates and then opens the detail screen in returnStnInfo.
 */
package com.mellavan.mssclient.newoilstation.refund;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.newoilstation.bean.BaseBean;
import com.mellavan.mssclient.newoilstation.event.EventRefundRefresh;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_OrderCommonUtils;
import com.mellavan.mssclient.utils.AppUtils;
import com.mellavan.mssclient.utils.ScreenHeightWidth;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The activity serves as the MVP view for RefundPresenter and also listens for child-view clicks
 * on the list rows.
 */
public class RefundOnlyActivity extends MvpActivity<RefundPresenter> implements BaseQuickAdapter.OnItemChildClickListener, RefundListContract.View {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private RefundAdapter adapter;
    /**
     * This is the 1-based page number of the latest list request. Every callback that follows that
     * request reads it, so it must still hold the page that was asked for when the result arrives.
     */
    private int pageStart = 1;
    /**
     * pageSize is only used here to detect the last page. A response with fewer than 20 rows ends
     * paging.
     */
    private int pageSize = 20;

    /**
     * dialogPlus holds whichever dialog was shown last. Each show method overwrites it.
     */
    private DialogPlus dialogPlus;
    /**
     * The union id is read once, when the activity is constructed, and is reused for every list,
     * cancel, delete and apply request.
     */
    private String userId = EW_Constant.getUnionid();
    /**
     * These three fields keep the "" default until initView replaces them. getStringExtra gives
     * null for an extra the intent lacks.
     */
    private String accessToken = "";
    private String refreshToken = "";
    private String applicationId = "";
    /**
     * refundReason is written by the reason dialog's radio listener and read when that dialog's OK
     * button is pressed.
     */
    private String refundReason = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_refunds;
    }

    @Override
    public void initView() {
        setTitleName("退款/售后");
        recyclerView = findViewById(R.id.refund_rv);
        refreshLayout = findViewById(R.id.refund_refresh);

        findViewById(R.id.view_top).setVisibility(View.GONE);

        // The tokens come from the intent's extras, so the starting intent must put them under
        // these exact keys.
        accessToken = getIntent().getStringExtra("accessToken");
        refreshToken = getIntent().getStringExtra("refreshToken");
        applicationId = getIntent().getStringExtra("applicationId");
        initRefresh();
    }

    private void initRefresh(){
        // This keeps a list shorter than the screen from firing load-more on its own.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more is turned back on because a short or empty page switches it off in
                // setRefundList. setRefundList also turns it on again for any page-1 reload.
                refreshLayout.setEnableLoadMore(true);
                pageStart = 1;
                getRefundList(userId, pageStart);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageStart is advanced before the request is sent. If the request fails,
                // showError steps it back, so the same page is asked for again on the next pull.
                pageStart++;
                getRefundList(userId, pageStart);
            }
        });
    }

    @Override
    public void initData() {
        pageStart = 1;
        // The adapter starts with no rows. The first setRefundList fills it with setNewData.
        adapter = new RefundAdapter(R.layout.item_refund, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        // recyclerView is assigned in initView, so initView must run before this method.
        getRefundList(userId, pageStart);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter receives this activity as its view, and every private request helper below
        // calls it through mPresenter.
        mPresenter = new RefundPresenter(this);
    }

    private void getRefundList(String userId, int pageStart){
        mPresenter.getRefundList(userId, pageStart);
    }

    private void applyRefund(String userId, String billNo, String sourceNum, String returnReason){
        mPresenter.applyRefund(userId, billNo, sourceNum, returnReason);
    }

    private void returnRefund(String userId, String returnBillNo){
        mPresenter.returnRefund(userId, returnBillNo);
    }

    private void deleteRefund(String userId, String returnBillNo){
        mPresenter.deleteRefund(userId, returnBillNo);
    }

    @Override
    public void showLoading() {
        showLoaddingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoaddingDialog();
    }

    @Override
    public void setRefundList(RefundListBean bean) {
        // The spinner is stopped first, so it ends on every outcome, including a null bean or a
        // non-200 code. finishRefresh reads pageStart to choose between the header and the footer.
        finishRefresh();
        if(bean != null){
            if(bean.getCode() == 200){
                if(pageStart == 1){
                    refreshLayout.setEnableLoadMore(true);
                }
                // When code is 200, getData() is expected to be non-null. An empty list stops
                // paging; on page 1 it also clears the current rows.
                if(bean.getData().size() > 0){
                    List<RefundListBean.DataBean> listBeans = bean.getData();
                    // A page shorter than pageSize counts as the last one. For example, 13 rows on
                    // page 3 turn load-more off, and only a reload of page 1 turns it back on.
                    if(listBeans.size() < pageSize){
                        refreshLayout.setEnableLoadMore(false);
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    if(pageStart == 1){
                        adapter.setNewData(listBeans);
                    }else {
                        adapter.addData(listBeans);
                    }
                }else {
                    if(pageStart == 1){
                        adapter.setNewData(bean.getData());
                    }
                    refreshLayout.setEnableLoadMore(false);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }else {
                // When the code is not 200, the server's message is shown and the adapter keeps
                // its current rows.
                Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this, R.string.refund_msg_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void applyRefund(BaseBean bean) {
        if(bean != null){
            Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
            if(bean.getCode() == 200){
                finish();
            }
        }else {
            Toast.makeText(this, R.string.refund_msg_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void returnRefund(BaseBean bean) {
        if(bean != null){
            Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
            if(bean.getCode() == 200){
                // After a successful cancel, page 1 is reloaded. setRefundList then replaces all
                // rows and turns load-more back on.
                pageStart = 1;
                getRefundList(userId, pageStart);
            }
        }else {
            Toast.makeText(this, R.string.refund_msg_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void deleteRefund(BaseBean bean) {
        if(bean != null){
            Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
            if(bean.getCode() == 200){
                // A successful delete reloads from page 1 in the same way, so the deleted row
                // disappears along with any pages loaded later.
                pageStart = 1;
                getRefundList(userId, pageStart);
            }
        }else {
            Toast.makeText(this, R.string.refund_msg_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void returnStnInfo(double latitude, double longitude, String stnCode, String billNo) {
        // This is the callback for getStnLatLon2, which is requested only for sourcesystem "2"
        // rows. It opens the refund detail using the station's coordinates.
        AppUtils.goToRefundDetail(this, stnCode, billNo, latitude, longitude);
    }

    @Override
    public void showError(String error) {
        // The flag must be read before finishRefresh, because finishLoadMore ends the loading
        // state and isLoading would then report false. For example, if the page-3 request fails,
        // the footer stops, pageStart drops back to 2, and the next pull asks for page 3 again.
        boolean loadMoreFailed = refreshLayout != null && pageStart > 1 && refreshLayout.isLoading();
        // finishRefresh runs before the decrement, so it still sees pageStart > 1 and stops the
        // footer rather than the header.
        finishRefresh();
        if(loadMoreFailed){
            pageStart--;
        }
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // This uses the adapter passed in by the library, which shadows the field of the same
        // name. position indexes its current data list.
        List<RefundListBean.DataBean> listBeans = adapter.getData();
        RefundListBean.DataBean dataBean = listBeans.get(position);
        if(dataBean == null){
            return;
        }
        // The tapped child view's id decides the action. An id that is not listed here does
        // nothing.
        if(view.getId() == R.id.item_refund_apply_back){
            // 撤销申请
            showApplyBackDialog(dataBean.getReturnbillno(),dataBean.getSourcesystem());

        }else if(view.getId() == R.id.item_refund_apply){
            // 申请退款
            String sourcesystem = dataBean.getSourcesystem();
            // A row without a source system is ignored, so neither path runs.
            if (TextUtils.isEmpty(sourcesystem))
                return;
            // Source "1" opens the in-app after-sale flow. Source "2" fetches station coordinates,
            // and returnStnInfo then opens the detail screen.
            if (sourcesystem.equals("1")) {
                String orderType = dataBean.getOrdertype();
                EW_OrderCommonUtils.applyAfterForList(this, dataBean.getReturnbillno(), dataBean.getBillno(), orderType);
            } else if (sourcesystem.equals("2")) {
                mPresenter.getStnLatLon2(dataBean.getStncode(), dataBean.getReturnbillno(), dataBean.getOrdertype());
            }

        }else if(view.getId() == R.id.item_refund_contact){
            // 联系门店
            if("1".equals(dataBean.getSourcesystem())){
                // Source "1" and any other value, including null, fall back to dialing the store
                // phone shown on the row.
                showContactDialog(dataBean.getMdphone());
            }else if("2".equals(dataBean.getSourcesystem())){
                // The customer-service screen receives EW_Constant.getUserId(), not the union id
                // held in userId.
                AppUtils.goToContactService(this, EW_Constant.getUserId(), dataBean.getShopCode(), dataBean.getBillno());
            }else {
                showContactDialog(dataBean.getMdphone());
            }

        }else if(view .getId() == R.id.item_refund_state_ll){
            // 退款原因：不做处理
        }else if(view.getId() == R.id.item_refund_order_ll){
            // 退款订单
            String sourcesystem = dataBean.getSourcesystem();
            // The order-detail tap uses the same source-system split as the apply button.
            if (TextUtils.isEmpty(sourcesystem))
                return;
            if (sourcesystem.equals("1")) {
                EW_OrderCommonUtils.skipRefundDetailActivity(this, dataBean.getReturnbillno());
            } else if (sourcesystem.equals("2")) {
                mPresenter.getStnLatLon2(dataBean.getStncode(), dataBean.getReturnbillno(), dataBean.getOrdertype());
            }
        }else if(view.getId() == R.id.item_refund_delete){
            // 删除申请
            showDeleteDialog(dataBean.getReturnbillno(), dataBean.getSourcesystem());
        } else if(view.getId() == R.id.item_refund_apply_after_sale){
            //申请售后
            String orderType = dataBean.getOrdertype();
            // Unlike the apply button, this path does not check sourcesystem.
            EW_OrderCommonUtils.applyAfterForList(this, dataBean.getReturnbillno(), dataBean.getBillno(), orderType);
        }
    }

    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in. It does not
        // place the call itself.
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * This builds a centred confirmation dialog showing the phone number. OK dismisses the dialog
     * and then opens the dialer, while cancel only dismisses it.
     */
    private void showContactDialog(String phone){
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        View viewWechat = View.inflate(this, R.layout.dialog_contact,  null);

        // 初始化各部分控件
        TextView tvPhone = viewWechat.findViewById(R.id.dialog_contact_phone);
        TextView tvCancel = viewWechat.findViewById(R.id.dialog_contact_cancel);
        TextView tvOk = viewWechat.findViewById(R.id.dialog_contact_ok);

        tvPhone.setText(phone);

        builder.setContentHolder(new ViewHolder(viewWechat))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.bg_new_station_dao_car_dialog_phone)
                .setContentWidth(ScreenHeightWidth.getSrceenWidth(this) - 100)
                .setOnClickListener(new com.mellavan.mssclient.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(com.mellavan.mssclient.dialogplus.DialogPlus dialog, View view) {
                        if (view.getId() == R.id.dialog_contact_cancel) {
                            dialog.dismiss();
                        }else if(view.getId() == R.id.dialog_contact_ok){
                            dialog.dismiss();
                            callPhone(phone);
                        }
                    }
                });
        dialogPlus = builder.create();
        dialogPlus.show();
    }

    private void showChoicePayTypeDialog(String returnNum){

        // The reason is reset on each open, so pressing OK without touching the radio group sends
        // this first option's text.
        refundReason = "商品与页面描述不同";
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        View viewWechat = View.inflate(this, R.layout.dialog_refund_reason,  null);

        // 初始化各部分控件
        RadioGroup rg = viewWechat.findViewById(R.id.dialog_reason_rg);

        // Each radio button maps to a fixed reason string. A checked id not listed here leaves the
        // previous reason in place.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.dialog_reason_rb1){
                    // 商品与页面描述不同
                    refundReason = "商品与页面描述不同";
                }else if(checkedId == R.id.dialog_reason_rb2){
                    // 不想要了
                    refundReason = "不想要了";
                }else if(checkedId == R.id.dialog_reason_rb3){
                    // 商品损坏
                    refundReason = "商品损坏";
                }else if(checkedId == R.id.dialog_reason_rb4){
                    // 商品降价
                    refundReason = "商品降价";
                }else if(checkedId == R.id.dialog_reason_rb5){
                    // 其他
                    refundReason = "其他";
                }
            }
        });


        builder.setContentHolder(new ViewHolder(viewWechat))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setOnClickListener(new com.mellavan.mssclient.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(com.mellavan.mssclient.dialogplus.DialogPlus dialog, View view) {
                        if (view.getId() == R.id.dialog_refund_reason_close) {
                            dialog.dismiss();
                        }else if(view.getId() == R.id.dialog_reason_btn_ok){
                            // 申请退款
                            dialog.dismiss();
                            // The source number is sent empty. If the request succeeds, the
                            // applyRefund callback closes the activity.
                            applyRefund(userId, returnNum, "", refundReason);
                        }
                    }
                });
        dialogPlus = builder.create();
        dialogPlus.show();
    }

    private void showApplyBackDialog(String returnNum, String sourceSystem){
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        // The contact layout is reused as a yes/no prompt by retitling it, hiding the phone line
        // and relabelling OK.
        View viewWechat = View.inflate(this, R.layout.dialog_contact,  null);

        // 初始化各部分控件
        TextView tvTitle = viewWechat.findViewById(R.id.dialog_contact_title);
        TextView tvPhone = viewWechat.findViewById(R.id.dialog_contact_phone);
        TextView tvCancel = viewWechat.findViewById(R.id.dialog_contact_cancel);
        TextView tvOk = viewWechat.findViewById(R.id.dialog_contact_ok);

        tvTitle.setText("确认撤销申请吗");
        tvPhone.setVisibility(View.GONE);
        tvOk.setText("确认");

        builder.setContentHolder(new ViewHolder(viewWechat))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.bg_new_station_dao_car_dialog_phone)
                .setContentWidth(ScreenHeightWidth.getSrceenWidth(this) - 100)
                .setOnClickListener(new com.mellavan.mssclient.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(com.mellavan.mssclient.dialogplus.DialogPlus dialog, View view) {
                        if (view.getId() == R.id.dialog_contact_cancel) {
                            dialog.dismiss();
                        }else if(view.getId() == R.id.dialog_contact_ok){
                            dialog.dismiss();
                            // Only source "1" sends the cancel request. For any other source, OK
                            // just dismisses the dialog.
                            if("1".equals(sourceSystem)){
                                returnRefund(userId, returnNum);
                            }
                        }
                    }
                });
        dialogPlus = builder.create();
        dialogPlus.show();
    }

    private void showDeleteDialog(String returnNum, String sourceSystem){
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        View viewWechat = View.inflate(this, R.layout.dialog_contact,  null);

        // 初始化各部分控件
        TextView tvTitle = viewWechat.findViewById(R.id.dialog_contact_title);
        TextView tvPhone = viewWechat.findViewById(R.id.dialog_contact_phone);
        TextView tvCancel = viewWechat.findViewById(R.id.dialog_contact_cancel);
        TextView tvOk = viewWechat.findViewById(R.id.dialog_contact_ok);

        tvTitle.setText("确认删除吗");
        tvPhone.setVisibility(View.GONE);
        tvOk.setText("确认");

        builder.setContentHolder(new ViewHolder(viewWechat))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.bg_new_station_dao_car_dialog_phone)
                .setContentWidth(ScreenHeightWidth.getSrceenWidth(this) - 100)
                .setOnClickListener(new com.mellavan.mssclient.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(com.mellavan.mssclient.dialogplus.DialogPlus dialog, View view) {
                        if (view.getId() == R.id.dialog_contact_cancel) {
                            dialog.dismiss();
                        }else if(view.getId() == R.id.dialog_contact_ok){
                            dialog.dismiss();
                            // Only source "1" rows are deleted through the presenter. For other
                            // sources, confirming only dismisses the dialog.
                            if("1".equals(sourceSystem)){
                                deleteRefund(userId, returnNum);
                            }
                        }
                    }
                });
        dialogPlus = builder.create();
        dialogPlus.show();
    }

    private void finishRefresh(){
        // This guard covers callbacks that arrive when the layout's views are not available.
        if(refreshLayout == null){
            return;
        }
        // Page 1 means the request came from a refresh or a reload, so the header spinner is
        // stopped. Any later page came from load-more, so the footer is stopped.
        if(pageStart == 1){
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected boolean useEventBus() {
        // Returning true pairs with the @Subscribe method below, so EventRefundRefresh posts reach
        // this activity.
        return true;
    }

    @Subscribe
    public void refundRefresh(EventRefundRefresh refundRefresh){
        pageStart = 1;
        getRefundList(userId, pageStart);
    }
}
