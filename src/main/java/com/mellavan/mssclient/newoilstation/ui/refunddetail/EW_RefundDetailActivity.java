/*
 * Shows the details of one refund application: it reads the refund number from the launching
 * intent, asks the presenter for the details and renders them through the shared helper and the
 * base-class status logic. initWidget fetches the EW_RefundDataHelper singleton and stores the
 * refund number in it, and loadData requests the details with the user id and that number. In
 * onGetOrderRefundDetail the bean is stored in the helper first, and every render step reads it
 * back from there. Buttons open confirm dialogs, further after-sale flows or a call to the store.
 */
package com.mellavan.mssclient.newoilstation.ui.refunddetail;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.adapter.refund.EW_RefundMoneyAdapter;
import com.mellavan.mssclient.newoilstation.bean.BaseBean;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundDetailsBean;
import com.mellavan.mssclient.newoilstation.event.EventRefundRefresh;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_OrderCommonUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.xpopcommon.XPopUtils;
import com.mellavan.mssclient.newoilstation.view.pop.StorePopup;
import com.mellavan.mssclient.rxutils.RxDeviceTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单申请后退款详情页面
 */
public class EW_RefundDetailActivity extends EW_RefundBaseActivity<EW_RefundDetailPresenter> implements EW_RefundDetailContract.View {

    private EW_RefundMoneyAdapter goodsAdapter;
    private EW_RefundDataHelper refundDataHelper;
    private boolean isCancelApplySucc = false;
    /**
     * True only while this screen posts its own EventRefundRefresh, so refundRefresh can tell that
     * event apart from one posted by another screen.
     */
    private boolean isPostingOwnRefresh = false;
    /**
     * Request code for the CALL_PHONE permission request; onRequestPermissionsResult checks for
     * the same value.
     */
    private static final int BAIDU_READ_PHONE_STATE = 2;
    private LinearLayout lay_refund_tip;


    @Override
    public int getLayoutId() {
        return R.layout.ew_activity_refund_detail;
    }

    /**
     * Binds every view the base class uses. refundText and refundButton read these fields later,
     * so binding must finish before any details are shown.
     */
    @Override
    public void initView() {
        this.tvDelete = (TextView) findViewById(R.id.ew_tvDelete);
        this.tvOrderStatus = (TextView) findViewById(R.id.ew_tv_orderStatus);
        this.tvTime = (TextView) findViewById(R.id.ew_tv_Time);
        this.rlRefundStatus = (RelativeLayout) findViewById(R.id.ew_rl_refund_status);
        this.tvReturnMessage = (TextView) findViewById(R.id.ew_tv_return_message);
        this.svRefundgoods = (RecyclerView) findViewById(R.id.ew_sv_refundgoods);
        this.tvRefundDetailAllText = (TextView) findViewById(R.id.ew_tvRefundDetailAllText);
        this.tvApplyRefundMoney = (TextView) findViewById(R.id.ew_tvApplyRefundMoney);
        this.tvApplyGoodsMoney = (TextView) findViewById(R.id.ew_tvApplyGoodsMoney);
        this.tvRevoke = (TextView) findViewById(R.id.ew_tvRevoke);
        tvContactCustser = (TextView) findViewById(R.id.ew_tvContactCustser);
        dividerTipAndGoods = findViewById(R.id.ew_dividerTipAndGoods);
        tvUserAddress = (TextView) findViewById(R.id.ew_tv_userAddress);
        tvUserName = (TextView) findViewById(R.id.ew_tv_userName);
        tvTitle = (TextView) findViewById(R.id.ew_tvTitle);
        lay_refund_tip = (LinearLayout) findViewById(R.id.lay_refund_tip);
        // Registers this activity as the click listener for the back arrow and all five action
        // buttons.
        findViewById(R.id.ew_iv_back).setOnClickListener(this);
        tvApplyRefundMoney.setOnClickListener(this);
        tvRevoke.setOnClickListener(this);
        tvContactCustser.setOnClickListener(this);
        tvApplyGoodsMoney.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    @Override
    public void initStatusBar() {
        // Fits the ew_rl_order title bar below the status bar and uses dark status-bar icons;
        // keyboardEnable lets the layout make room for the soft keyboard.
        ImmersionBar.with(this)
                .titleBar(R.id.ew_rl_order)
                .statusBarDarkFont(true, .2f)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Runs from initWidget before any data arrives and again after each detail response, because
     * the title and tip depend on the refund type that only the bean provides. On the first run
     * the helper may still hold the type of an earlier refund, or it returns the default 0.
     */
    protected void initVariables() {
        Intent intent = this.getIntent();
        // The stored number is replaced only when extras exist; otherwise the number already in
        // the helper is used for the request.
        if (EmptyUtils.isNotEmpty(intent.getExtras())) {
            refundDataHelper.setRefundNo(intent.getExtras().getString("key_refund_no"));
        }
        //Description:设置显示title
        if ("0".equals(refundDataHelper.getRefundType())) {
            tvTitle.setText(R.string.tv_refund_money_detail);
            lay_refund_tip.setVisibility(View.GONE);
        } else if ("1".equals(refundDataHelper.getRefundType())) {
            tvTitle.setText(R.string.tv_refund_detail);
            // For a goods return, the extra tip shows only when the order type is 2. A refund type
            // other than 0 or 1 leaves the title and tip unchanged.
            if (refundDataHelper.getRefundDetailsBean().getOcordertype().equals("2")) {
                lay_refund_tip.setVisibility(View.VISIBLE);
            } else {
                lay_refund_tip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initWidget() {
        // The helper must be fetched before initVariables, which reads it at once.
        refundDataHelper = EW_RefundDataHelper.getInstance();
        initVariables();
        initRecyclerView();
        super.initWidget();

    }

    @Override
    public void initData() {

    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        svRefundgoods.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new EW_RefundMoneyAdapter();
        svRefundgoods.setAdapter(goodsAdapter);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        this.mPresenter = new EW_RefundDetailPresenter(this);
    }

    @Override
    public void showError(String msg) {

    }


    @Override
    public void loadData() {
        super.loadData();
        // Uses the refund number that initVariables copied from the intent into the helper.
        this.mPresenter.getOrderRefundDetail(EW_Constant.getUserId(), refundDataHelper.getRefundNo());
    }

    @Override
    public void onClickEvent(View view) {
        //返回
        int i = view.getId();
        if (i == R.id.ew_iv_back) {
            this.finish();
        }
        //申请退款
        else if (i == R.id.ew_tvApplyRefundMoney) {
            // Starts a new money-only application (type 0) from the current refund's return bill
            // number and original bill number.
            EW_OrderCommonUtils.applyAfterForList(this, refundDataHelper.getRefundDetailsBean().getReturnbillno(),refundDataHelper.getRefundDetailsBean().getBillno(), "0");
        }
        //撤销申请
        else if (i == R.id.ew_tvRevoke) {
            // Revocation is sent only after the user confirms; cancelling does nothing. The result
            // arrives in onPostOrderRefundRevoke.
            new XPopUtils.Builder(this).asConfirm("", "确认撤销申请吗？", "取消", "确认", () -> {
                mPresenter.postOrderRefundRevoke(refundDataHelper.getRefundDetailsBean().getUserid(), refundDataHelper.getRefundNo());
            }, () -> {
            }, false).show();
        }
        //联系店长
        else if (i == R.id.ew_tvContactCustser) {
            // StorePopup shows the store phone number; its callback goes through checkPermissions
            // before dialling.
            new XPopup.Builder(this).autoOpenSoftInput(true).asCustom(new StorePopup(refundDataHelper.getRefundDetailsBean().getMdphone(), this, s -> {
                checkPermissions();
            })).show();
        }
        //删除订单
        else if (i == R.id.ew_tvDelete) {
            new XPopUtils.Builder(this).asConfirm("", "确认删除吗？", "取消", "确认", () -> {
                // Deletion is sent only after confirmation; the result arrives in deleteRefund.
                mPresenter.deleteRefund(refundDataHelper.getRefundDetailsBean().getUserid(),refundDataHelper.getRefundNo());
            }, () -> {
            }, false).show();
        }
        //退货申请
        else if (i == R.id.ew_tvApplyGoodsMoney) {
            // Same flow as the money application, but type 1 starts a goods return.
            EW_OrderCommonUtils.applyAfterForList(this, refundDataHelper.getRefundDetailsBean().getReturnbillno(),refundDataHelper.getRefundDetailsBean().getBillno(), "1");
        }
    }

    @Override
    public void onGetOrderRefundDetail(RefundDetailsBean refundDetailsBean) {
        // An empty response is ignored, so the current display stays as it is.
        if (EmptyUtils.isEmpty(refundDetailsBean)) {
            return;
        }
        // Must run before the steps below, because they all read the bean, item list, count and
        // type back from the helper.
        refundDataHelper.setRefundDetailsBean(refundDetailsBean);
        // Evaluates the title and tip again now that the bean's refund type is known.
        initVariables();
        //设置title
        setRefundTitle();
        //商品列表
        setShopList();
        //退货详情
        setRefundDetail();
        //刷新界面 用户信息
        setRefundAddress();
        //设置状态信息
        setRefundStatus();
    }


    /**
     * Description:刷新界面 用户信息
     */

    private void setRefundAddress() {
        // Hides the phone row and shows the store name and store address in the user fields.
        gone(R.id.ew_tv_userPhone);
        tvUserName.setText(refundDataHelper.getRefundDetailsBean().getStnname());
        tvUserAddress.setText(refundDataHelper.getRefundDetailsBean().getMdaddress());

    }

    /**
     * Description:设置数据
     */

    private void setRefundDetail() {
        //退货类型
        String refundType = null;
        // The type label stays null when the refund type is neither 0 nor 1.
        if ("0".equals(refundDataHelper.getRefundType())) {
            refundType = getString(R.string.str_apply_refund);
        } else if ("1".equals(refundDataHelper.getRefundType())) {
            refundType = getString(R.string.str_apply_refund_goods);
        }
        //设置退货详情
        //合计退款金额
        String refundTotal = EmptyUtils.dealData(refundDataHelper.getRefundDetailsBean().getTotalamount().doubleValue());

        // Order status 4 always uses the format without a car number, even if one exists. Other
        // statuses include the car number only when it is non-empty. The format arguments are, in
        // order: type label, reason, formatted total, item count, creation time, refund number
        // and, if present, car number.
        String text = null;
        //Description:退货详情文字
        if (refundDataHelper.getRefundDetailsBean().getOcorderstatus().equals("4")) {
            text = getString(R.string.ew_tv_refund_details_all_text_nocarnum,
                    refundType,
                    refundDataHelper.getRefundDetailsBean().getReturncause(),
                    refundTotal,
                    refundDataHelper.getRefundCound() + "",
                    refundDataHelper.getRefundDetailsBean().getCreatetime(),
                    refundDataHelper.getRefundNo());
        } else {
            if (TextUtils.isEmpty(refundDataHelper.getRefundDetailsBean().getCarno())) {
                text = getString(R.string.ew_tv_refund_details_all_text_nocarnum,
                        refundType,
                        refundDataHelper.getRefundDetailsBean().getReturncause(),
                        refundTotal,
                        refundDataHelper.getRefundCound() + "",
                        refundDataHelper.getRefundDetailsBean().getCreatetime(),
                        refundDataHelper.getRefundNo());
            } else {
                text = getString(R.string.ew_tv_refund_details_all_text,
                        refundType,
                        refundDataHelper.getRefundDetailsBean().getReturncause(),
                        refundTotal,
                        refundDataHelper.getRefundCound() + "",
                        refundDataHelper.getRefundDetailsBean().getCreatetime(),
                        refundDataHelper.getRefundNo(),
                        refundDataHelper.getRefundDetailsBean().getCarno());
            }


        }
        tvRefundDetailAllText.setText(text);
    }


    /**
     * Description:设置商品列表
     */

    private void setShopList() {
        // The adapter gets the list the helper took from the bean. If the latest bean had no
        // items, the list from an earlier bean is shown.
        goodsAdapter.setNewData(refundDataHelper.getOcOrderdetailsBeans());
    }

    /**
     * Description:设置标题
     */

    private void setRefundTitle() {
        // Runs after initVariables, so this literal title replaces the resource title set there.
        // Any type other than 0 shows the goods-return title.
        String title = "0".equals(refundDataHelper.getRefundType()) ? "退款详情" : "退货详情";
        tvTitle.setText(title);
    }

    /**
     * Closes this screen when another screen posts a refund refresh. EventBus's default posting
     * thread mode delivers synchronously inside post, so the flag set around this screen's own
     * post filters that event out.
     */
    @Subscribe
    public void refundRefresh(EventRefundRefresh eventRefundRefresh) {
        if (isPostingOwnRefresh) {
            return;
        }
        finish();
    }


    @Override
    public void onPostOrderRefundRevoke(boolean succ, String msg) {
        // After a revoke succeeds, the screen reloads its details to show the new state and then
        // notifies other screens. The flag can be cleared straight after post because delivery has
        // already finished by then.
        if (succ) {
            ToastUtils.showShort(R.string.msg_cancel_apply_succ);
            loadData();
            isPostingOwnRefresh = true;
            EventBus.getDefault().post(new EventRefundRefresh(true));
            isPostingOwnRefresh = false;
            isCancelApplySucc = true;

        } else {
            ToastUtils.showShort(msg);

        }
    }

    @Override
    public void deleteRefund(BaseBean baseBean) {
        // The server message is shown in either case. Only code 200 notifies other screens and
        // closes this one, and a null result shows a generic error.
        if (baseBean != null) {
            Toast.makeText(this, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
            if (baseBean.getCode() == 200) {
                EventBus.getDefault().post(new EventRefundRefresh(true));
                finish();
            }
        } else {
            Toast.makeText(this, R.string.refund_msg_error, Toast.LENGTH_SHORT).show();
        }
    }


    private void notifyRefundListUpdateOneItemByRefundNo() {
    }


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void showLoading() {
        showLoaddingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoaddingDialog();
    }


    protected void setFinishOnclick() {
        notifyRefundListUpdateOneItemByRefundNo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        notifyRefundListUpdateOneItemByRefundNo();
    }

    public void checkPermissions() {
        // Calls the store at once if CALL_PHONE is already granted; otherwise it requests the
        // permission and continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //动态申请打电话权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, BAIDU_READ_PHONE_STATE);

        } else {
            RxDeviceTool.callPhone(this, refundDataHelper.getRefundDetailsBean().getMdphone());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //回调后要进行权限判断
        if (requestCode == BAIDU_READ_PHONE_STATE) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                RxDeviceTool.callPhone(this, refundDataHelper.getRefundDetailsBean().getMdphone());
            } else {
                Toast.makeText(this, "需要先开启打电话权限~", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
