/*
 * Payment screen for an order whose amount and bill number arrive in the launching intent. On
 * start it fetches the wallet account balance, then asks DaoChePayPresenter for the payment
 * channel list, preselects the channel flagged as top and fills the list adapter. The confirm
 * button's label also sets what the button does. With the recharge label it opens the wallet
 * recharge flow and marks the screen to refresh the balance on resume. Otherwise it asks the
 * presenter to prepay the selected channel and passes the server reply to the wallet, WX web or
 * Alipay flow. Leaving goes through a confirmation dialog, and EventBus events can also close the
 * screen.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.bean.MyAccountInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.manger.IGetAccountInfo;
import com.mellavan.mssclient.newoilstation.adapter.daocheshopfillorder.Paychannladapter;
import com.mellavan.mssclient.newoilstation.base.BaseRefshActivity;
import com.mellavan.mssclient.newoilstation.bean.shop.PayChannelBean;
import com.mellavan.mssclient.newoilstation.bean.shop.PayOrderBean;
import com.mellavan.mssclient.newoilstation.bean.shop.PlaceOnOrderBackBean;
import com.mellavan.mssclient.newoilstation.bean.shop.RestfulBean;
import com.mellavan.mssclient.newoilstation.event.EventFinish;
import com.mellavan.mssclient.newoilstation.event.EventFinishActivityBean;
import com.mellavan.mssclient.newoilstation.util.ArithUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.MyUtils;
import com.mellavan.mssclient.newoilstation.util.NoDoubleClickUtils;
import com.mellavan.mssclient.newoilstation.util.StationUtils;
import com.mellavan.mssclient.utils.EWalletPayUtils;
import com.mellavan.mssclient.utils.GetAccountInfoUtils;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenHeightWidth;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshLayout;
import com.mellavan.mssclient.wxapi.WXWebOderPayActivity;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The generic arguments bind the base refresh activity to this presenter and to the channel list
 * bean. The presenter calls back into getPayList, getPay and testPay once its requests finish.
 */
public class DaoChePayActivity extends BaseRefshActivity<DaoChePayPresenter, PayChannelBean> implements DaoChePayContract.View {
    private RelativeLayout back;
    private TextView tvClose;
    private TextView tvAmounts;
    private Button btnConfirmPay;
    private RecyclerView payrecy;
    private String orderNo;
    /**
     * Spendable wallet balance in currency units. It stays zero until getPrice's account lookup
     * succeeds, and it is compared against place to choose between the pay and recharge labels.
     */
    private BigDecimal mBalance = new BigDecimal(0);
    /**
     * Frozen part of the account, computed as total amount minus balance. It is only handed to the
     * adapter for display.
     */
    private BigDecimal mFrozen = new BigDecimal(0);
    private PayChannelBean payChannelBean;
    private Paychannladapter mPaychannladapter;
    private DialogPlus dialogPlus;
    private String mAccId;
    private AddOilPullinInfo addOilPullinInfo = null;
    /**
     * Order amount read from the intent. It is used for the on-screen total, the balance
     * comparison and the wallet amount in cents.
     */
    private BigDecimal place = new BigDecimal(0);
    /**
     * Set when the recharge flow is launched. onResume then refetches the balance, and getPrice
     * refreshes the existing adapter instead of reloading the channel list. getPrice clears it
     * once that refresh is done.
     */
    private boolean isNeedRefresh=false;

    /**
     * Read from the intent with a default of 0 and forwarded unchanged to the success, wallet and
     * WX screens.
     */
    private int oneKey;

    private PlaceOnOrderBackBean placeBean;
    private static final int SDK_PAY_FLAG = 100;
    /**
     * A Handler built with no Looper uses the thread that creates the activity, so messages sent
     * from the Alipay worker thread are handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the prepay reply that aliPayTask put into the message, not a
                    // result returned by the SDK.
                    final PayOrderBean payOrder = (PayOrderBean) msg.obj;
                    LogUtil.getInstance().e("handleMessage: "+payOrder.getData().getPreBillno());
                    // The success screen opens 500 ms after the message arrives. It receives the
                    // bill number, the pre-bill number from the prepay reply and oneKey as
                    // payTypeFlag.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(DaoChePayActivity.this, PaySuccessActivity.class);
                            intent.putExtra("billNo", orderNo);
                            intent.putExtra(PaySuccessActivity.PRE_BILL_NO_FLAG,payOrder.getData().getPreBillno());
                            intent.putExtra("payTypeFlag", oneKey);
                            startActivity(intent);
                        }
                    },500);
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public void showError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_pay;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mPresenter = new DaoChePayPresenter(this);
    }

    @Override
    public void initView() {
        setTitleName(getString(R.string.title_pay));
        // The layout's top view is hidden here. The close text on the title bar is made visible
        // and shares the back handler.
        findViewById(R.id.view_top).setVisibility(View.GONE);
        back = (RelativeLayout) this.findViewById(R.id.layout_titlebar_left);
        tvClose = (TextView) this.findViewById(R.id.tv_titlebar_right);
        tvAmounts = (TextView) findViewById(R.id.tv_amounts);
        btnConfirmPay = (Button) findViewById(R.id.btn_confirm_pay);
        payrecy = (RecyclerView) findViewById(R.id.payrecy);
        tvClose.setText(getString(R.string.title_close));
        tvClose.setTextColor(getResources().getColor(R.color.color_4a4a4a));
        tvClose.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        btnConfirmPay.setOnClickListener(this);
        // The screen is registered with EventBus here so update() can receive finish events.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Extras read here: oneKey, the fill-up info forwarded to the WX screen, and the order
        // reply bean used as a fallback bill number source.
        oneKey = getIntent().getIntExtra("oneKey", 0);
        addOilPullinInfo = getIntent().getParcelableExtra("addOilPullinInfo");
        placeBean = getIntent().getParcelableExtra("placeBean");
        // The caller must put place into the extras as a BigDecimal, because the cast and the
        // doubleValue call below do not allow it to be absent.
        place = (BigDecimal) getIntent().getExtras().get("place");
        orderNo = getIntent().getExtras().getString("key_order_no");
        // If no key_order_no extra was given, the bill number is taken from the placed-order reply
        // instead. If both are empty, orderNo stays empty.
        if (EmptyUtils.isEmpty(orderNo)){
            if (EmptyUtils.isNotEmpty(placeBean)){
                orderNo = placeBean.getData().getBillno();
            }
        }
        SpannableString spannableString = MyUtils.changTVsize(StationUtils.getYen()+ MyUtils.MoneyToString(place.doubleValue()));
        tvAmounts.setText(spannableString);
        // Loading starts with the balance. The channel list is requested only from inside
        // getPrice's callback, so the balance is known before the first channel is preselected.
        getPrice();

    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.layout_titlebar_left) {
            showBackDialog();

        }else if (view.getId() == R.id.tv_titlebar_right) {
            showBackDialog();
        }  else if (view.getId() == R.id.btn_confirm_pay) {
            // Confirm does nothing until a channel list has arrived, and avoidRepeatClick filters
            // rapid repeated taps.
            if (NoDoubleClickUtils.avoidRepeatClick(view) && EmptyUtils.isNotEmpty(payChannelBean)){
                // The button label is the mode switch. compare() and the adapter click set it to
                // the recharge label when the balance is below the amount.
                if ("去充值".equals(btnConfirmPay.getText().toString())) {
                    // This must be set before leaving for the recharge flow so the balance is
                    // refetched when the screen resumes.
                    isNeedRefresh = true;
                    //掌上友享充值
                    EWalletPayUtils eWalletPayUtils = EWalletPayUtils.getInstance(DaoChePayActivity.this);
                    eWalletPayUtils.goEwalletRecharge(EW_Constant.getUnionid(),EW_Constant.getMobilePhone(),mAccId,new EWalletPayUtils.IonCallBack() {
                        @Override
                        public void onCallBack(String result) {

                        }
                    });
                }else {
                    if (EmptyUtils.isNotEmpty(payChannelBean)){
                        // One prepay request is sent for each channel marked selected. A selected
                        // channel whose name matches none of the three constants sends nothing.
                        for (int i = 0; i < payChannelBean.getData().size(); i++) {
                            if (payChannelBean.getData().get(i).isSelect()) {
                             String csrsmy =    EW_Constant.getcsrSmy();
                                if (EW_Constant.PAY_WALLTER.equals(payChannelBean.getData().get(i).getName())) {
                                    // The channel constant is sent as payWay and echoed back by
                                    // the presenter as getPay's payment argument, which picks the
                                    // follow-up flow.
                                    mPresenter.getPay(orderNo,EW_Constant.PAY_WALLTER,EW_Constant.getUnionid(),csrsmy,"1375ad99-de3b-4e93-80d5-5b96e1588967");
                                } else if (EW_Constant.PAY_WX.equals(payChannelBean.getData().get(i).getName())) {
                                    mPresenter.getPay(orderNo,EW_Constant.PAY_WX,EW_Constant.getUnionid(),csrsmy,"1375ad99-de3b-4e93-80d5-5b96e1588967");
                                } else if (EW_Constant.PAY_ALIPAY.equals(payChannelBean.getData().get(i).getName())) {
                                    mPresenter.getPay(orderNo,EW_Constant.PAY_ALIPAY,EW_Constant.getUnionid(),csrsmy,"1375ad99-de3b-4e93-80d5-5b96e1588967");
                                }
                            }
                        }
                }else {
                        ToastUtils.showShort("未获取到支付方式");
                    }
                }
            }
        }
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }

    @Override
    public void onfinish() {

    }

    private void walletPay(String msg,String preBillNo){
        EWalletPayUtils eWalletPayUtils = EWalletPayUtils.getInstance(DaoChePayActivity.this);
        eWalletPayUtils.jumpEwalletPay(EW_Constant.getUnionid(),
                EW_Constant.getMobilePhone(), orderNo, msg,preBillNo, place.multiply(new BigDecimal(100)).intValue(), oneKey);
    }
    /**
     * Opens the WX web payment screen with the server-supplied url. It carries the bill and
     * pre-bill numbers plus the fill-up info and oneKey.
     */
    private void wxPay(String url,String preBillNo){
        Intent intent = new Intent();
        intent.setClass(this, WXWebOderPayActivity.class);
        intent.putExtra("billNo", orderNo);
        intent.putExtra(WXWebOderPayActivity.PRE_BILL_NO_FLAG, preBillNo);
        intent.putExtra("url", url);
        intent.putExtra("addOilPullinInfo", addOilPullinInfo);
        intent.putExtra("oneKey", oneKey);
        startActivity(intent);
    }

    /**
     * 测试支付结果
     *
     * @param success
     * @param msg
     */
    @Override
    public void testPay(boolean success, String msg) {
    }

    @Override
    public void getPayList(PayChannelBean data) {
        // A null list, which the presenter sends on failure or unparsable data, is ignored and
        // leaves the screen without an adapter.
        if (data != null) {
            payChannelBean = data;
            for (PayChannelBean.DataBean dataBean : data.getData()) {
                // A channel flagged as top is auto-selected. Only when it is the wallet does
                // compare() set the button label; other channels leave the label as it is.
                if (dataBean.isIstop()) {
                    dataBean.setSelect(true);
                    if (dataBean.isSelect()){
                        if (EW_Constant.PAY_WALLTER.equals(dataBean.getName())) {
                            compare();
                        }
                    }
                }
            }
            setAdapter(data);
        }
    }

    @Override
    public void getPay(PayOrderBean payBackBean, String payment) {
        // On failure the presenter passes null, and the loading state has already been hidden, so
        // nothing else happens here.
        if (payBackBean == null) {
            return;
        }
        // Only code 200 with a data body starts a payment flow. Any other code shows the server
        // message, and a 200 without data does nothing.
        if (payBackBean.getCode() == 200) {
            if (payBackBean.getData() != null) {
                if (EW_Constant.PAY_WALLTER.equals(payment)) {
                    walletPay(payBackBean.getData().getMsg(),payBackBean.getData().getPreBillno());
                } else if (EW_Constant.PAY_WX.equals(payment)){
                    wxPay(payBackBean.getData().getWeb(),payBackBean.getData().getPreBillno());
                }else if (EW_Constant.PAY_ALIPAY.equals(payment)){
                    aliPayTask(payBackBean);
                }
            }
        } else {
            ToastUtils.showShort(payBackBean.getMessage());
        }
    }

    //ALi支付
    private void aliPayTask(final PayOrderBean payBackBean) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.payV2 blocks until the payment UI finishes, which is why it runs on a
                // separate thread. Its return value is not read, and the handler message is sent
                // after it returns.
                PayTask alipay = new PayTask(DaoChePayActivity.this);
                alipay.payV2(payBackBean.getData().getMsg(), true);
                Message msg = mHandler.obtainMessage();
                msg.what = SDK_PAY_FLAG;
                msg.obj = payBackBean;
                mHandler.sendMessage(msg);
                }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void setAdapter(PayChannelBean bean) {
        // The adapter gets the balances current at creation. After a recharge, getPrice pushes new
        // values through the setters instead of rebuilding it.
        mPaychannladapter = new Paychannladapter(this, bean, mBalance, mFrozen);
        payrecy.setLayoutManager(new LinearLayoutManager(this));
        payrecy.setAdapter(mPaychannladapter);
        mPaychannladapter.setonliicklistener(new Paychannladapter.setonlick() {
            @Override
            public void setclick(View view, int position) {
                // Tapping a row updates only the button label. The wallet row applies the same
                // balance-minus-amount rule as compare(), and any other row sets the pay label.
                if (EmptyUtils.isNotEmpty(payChannelBean)) {
                    PayChannelBean.DataBean model = payChannelBean.getData().get(position);
                    String payMethod = model.getName();
                    if (EW_Constant.PAY_WALLTER.equals(payMethod)) {
                        if (((TextView)DaoChePayActivity.this.findViewById(R.id.tv_wallet_balance)).getText().toString() != null) {
                        double rsum = ArithUtils.sub(mBalance, place).doubleValue();
                            if (rsum >= 0) {
                                btnConfirmPay.setText("去支付");
                            } else {
                                btnConfirmPay.setText("去充值");
                            }
                        }
                    } else {
                        btnConfirmPay.setText("去支付");
                    }
                } else {
                    btnConfirmPay.setText("去支付");
                }
            }
        });
    }

    public void getPrice() {
        // The account lookup is keyed by the customer identifier from EW_Constant. The callback
        // parses the same JSON twice: first as a generic envelope for the code, then as the
        // account info.
        GetAccountInfoUtils.getAccountList(EW_Constant.getCsrSmy(), new IGetAccountInfo() {
            @Override
            public void getAcctountInfo(String s) {
                LogUtil.getInstance().e("AcctountInfo-csrsmy-:" + s);
                RestfulBean mRestfulBean = JSON.parseObject(s, RestfulBean.class);
                // A non-zero code only shows the message. The refresh-or-load step below still
                // runs, so the channel list loads with the previous, initially zero, balances.
                if (mRestfulBean.getCode() != 0) {
                    ToastUtils.showShort(mRestfulBean.getMsg());
                } else {
                    MyAccountInfo myAccountInfo = JSON.parseObject(s, MyAccountInfo.class);
                    if (myAccountInfo != null) {
                        long balance = myAccountInfo.getBalance();
                        // Amounts arrive in cents. For example, balance 12345 and amount 15000
                        // give a frozen value of 2655, and dividing by 100.0 yields 123.45 and
                        // 26.55 before MoneyToString formats them for BigDecimal.
                        long frozen = myAccountInfo.getAmount() - myAccountInfo.getBalance();
                        String accBalance = MyUtils.MoneyToString(balance / 100.0);
                        String frozenBalance = MyUtils.MoneyToString(frozen / 100.0);
                        mBalance = new BigDecimal(accBalance);
                        mFrozen = new BigDecimal(frozenBalance);
                        LogUtil.getInstance().e("AccountList-mBalance:" + mBalance);
                        mAccId = myAccountInfo.getAccId();
                    }
                }
                // After a recharge, the existing adapter is refreshed and the label recomputed. If
                // no adapter was built yet, the flag stays set and nothing is refreshed. On first
                // load, the channel list is requested instead.
                if (isNeedRefresh){
                    if (mPaychannladapter !=null){
                    mPaychannladapter.setmBalances(mBalance);
                    mPaychannladapter.setFrozen(mFrozen);
                    mPaychannladapter.notifyDataSetChanged();
                        isNeedRefresh = false;
                    compare();
                    }
                }else {
                    mPresenter.getPayList();
                }
            }
        });
    }

    public void compare() {
        // For example, balance 50 and place 80 give -30, so the button shows the recharge label. A
        // balance exactly equal to the amount counts as enough.
        double rsum = ArithUtils.sub(mBalance, place).doubleValue();
        if (rsum < 0) {
                btnConfirmPay.setText("去充值");
            } else {
                btnConfirmPay.setText("去支付");
        }
    }

    /**
     * 对话框提示
     */
    private void showBackDialog() {
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(this);
        View dialogContentView = View.inflate(this, R.layout.dialog_contact, null);
        // 设置内容
        TextView tvTitle = (TextView) dialogContentView.findViewById(R.id.dialog_contact_title);
        TextView tvContent = (TextView) dialogContentView.findViewById(R.id.dialog_contact_phone);
        TextView tvBackCancel = (TextView) dialogContentView.findViewById(R.id.dialog_contact_cancel);
        TextView tvConfirm = (TextView) dialogContentView.findViewById(R.id.dialog_contact_ok);
        tvTitle.setText("确认取消支付吗？");
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        tvContent.setText("您可在订单列表中继续支付");
        tvContent.setTypeface(Typeface.DEFAULT);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        tvBackCancel.setText("继续支付");
        tvConfirm.setText("确认取消");

        // 进行其他设置
        dialogPlusBuilder.setContentHolder(new ViewHolder(dialogContentView))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.bg_new_station_dao_car_dialog_phone)
                .setContentWidth(ScreenHeightWidth.getSrceenWidth(this) - 100)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // The cancel view keeps the user on the screen. The confirm view posts an
                        // EventFinish for other screens, then finishes this one.
                        if (view.getId() == R.id.dialog_contact_cancel) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.dialog_contact_ok) {
                            dialog.dismiss();
                            EventBus.getDefault().post(new EventFinish("finishActivity"));
                            DaoChePayActivity.this.finish();
                        }
                    }
                });
        dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    /**
     * Any EventFinishActivityBean with a non-empty message closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventFinishActivityBean eventFinish) {
        if (!TextUtils.isEmpty(eventFinish.getMessage())) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check avoids unregistering when initView never ran the registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only a pending recharge triggers a refetch, so ordinary resumes do not reload the
        // balance.
        if (isNeedRefresh){
            getPrice();
        }
    }
}
