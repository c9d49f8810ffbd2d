/*
 * Payment result screen. It reads the bill numbers, purchase type and zero-purchase flag from the
 * intent, then asks the presenter for the payment state unless the purchase is zero. A code 200
 * with data true shows success. Data false is queried again after one second, at most twice more,
 * and then shown as a failure. Any other answer shows failure at once. Closing posts events that
 * finish other screens and refresh order lists; after a failed payment it also opens an order list
 * for purchase types 2 and 4.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.newoilstation.event.EventFinishActivityBean;
import com.mellavan.mssclient.newoilstation.event.EventOrderRefresh;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_OrderCommonUtils;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessActivity extends MvpActivity<PayOrderStatePresenter> implements PayOrderStateContact.View {

    /**
     * Intent extra keys that callers use to pass the pre-bill number, purchase type and
     * zero-purchase flag.
     */
    public static String PRE_BILL_NO_FLAG = "preBillNOFlag";
    public static final String PAUCHASE_TYPE_FLAG = "payTypeFlag";
    public static final String IS_ZERO_PURCHASE_FLAG = "isZeroPurchaseFlag";
    private RelativeLayout leftBack;
    private TextView tvRight;
    private ImageView mIvpayStatus;
    private RecyclerView svShopRecommend;
    private TextView tvGoBill;
    private TextView tvPayAgain;
    private TextView tvType;
    private String billNo;
    /**
     * Number of retries scheduled so far: false, false, false gives queries at counts 0, 1 and 2,
     * and the third answer reaches count >= 2 and fails, so there are three queries in total.
     */
    private int count = 0;
    /**
     * Starts as true, so closing before any result is drawn skips the failure-only order list
     * navigation.
     */
    private boolean isSuccess = true;
    private String mPreBillno;
    /**
     * Defaults to 0 when the extra is missing; 3 changes the notice text, and 2 or 4 choose which
     * order list opens after a failure.
     */
    private int mPauchaseType;
    private boolean isZeroPurchase;
    private NestedScrollView nestedScrollView;
    private LinearLayout recommend;
    private TextView tv_notice;


    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_pay_success;
    }

    @Override
    public void initView() {
        leftBack = (RelativeLayout) findViewById(R.id.layout_titlebar_left);
        setTitleName(getString(R.string.title_pay));
        tvRight = (TextView) findViewById(R.id.tv_titlebar_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.shop_over));
        nestedScrollView = findViewById(R.id.dao_che_pay_result_container);
        // Hidden until setSuccess or setFailed draws a result; with a zero purchase no request is
        // sent, so it stays hidden.
        nestedScrollView.setVisibility(View.GONE);
        mIvpayStatus = (ImageView) findViewById(R.id.iv_payStatus);
        svShopRecommend = (RecyclerView) findViewById(R.id.sv_shop_recommend);
        tvGoBill = (TextView) findViewById(R.id.tv_go_bill);
        tvPayAgain = (TextView) findViewById(R.id.tv_pay_again);
        tvType = (TextView) findViewById(R.id.tv_type);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        recommend = findViewById(R.id.recommend);

        tvGoBill.setOnClickListener(this);
        tvPayAgain.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        leftBack.setOnClickListener(this);
        billNo = getIntent().getStringExtra("billNo");
        mPreBillno = getIntent().getStringExtra(PRE_BILL_NO_FLAG);
        mPauchaseType = getIntent().getIntExtra(PAUCHASE_TYPE_FLAG, 0);
        isZeroPurchase = getIntent().getBooleanExtra(IS_ZERO_PURCHASE_FLAG, false);
        // Purchase type 3 replaces the notice with a message that a car-wash attendant is ready.
        if (mPauchaseType == 3) {
            tv_notice.setText("您的订单已支付成功，洗车员已准备好为您服务");
        }
    }

    @Override
    public void initData() {
        // Zero purchases skip the payment check entirely.
        if (!isZeroPurchase) {
            mPresenter.getOrderPayState(EW_Constant.getUnionid(), billNo, mPreBillno);
        }
    }

    private void setSuccess() {
        // Closes the loading dialog that the presenter opened before its request.
        hideLoading();

        nestedScrollView.setVisibility(View.VISIBLE);
        mIvpayStatus.setImageResource(R.drawable.draw_paysuccess_icon);
        tvPayAgain.setVisibility(View.GONE);
        tv_notice.setVisibility(View.VISIBLE);
        tvType.setText(getString(R.string.str_paysuccess_title));
        tvGoBill.setTextColor(getResources().getColor(R.color.color_dc2828));
        tvGoBill.setBackground(getResources().getDrawable(R.drawable.bg_cancle_circle_red));
        isSuccess = true;
    }

    private void setFailed() {
        hideLoading();
        nestedScrollView.setVisibility(View.VISIBLE);
        mIvpayStatus.setImageResource(R.drawable.draw_paymentfailure);
        tvPayAgain.setVisibility(View.VISIBLE);
        tv_notice.setVisibility(View.GONE);
        tvType.setText(getString(R.string.str_pay_failed));
        tvGoBill.setTextColor(getResources().getColor(R.color.color_4a4a4a));
        tvGoBill.setBackground(getResources().getDrawable(R.drawable.bg_cancle_circle));
        isSuccess = false;
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_go_bill:
                // Posts events that close other screens and refresh order lists, opens the order
                // details for billNo, then closes this screen.
                EventBus.getDefault().post(new EventFinishActivityBean("finishActivity"));
                EventBus.getDefault().post(new EventOrderRefresh(true));
                EW_OrderCommonUtils.startOrderDetails(this,billNo);
                finish();
                break;
            case R.id.tv_pay_again:
                // Pay again only closes this screen, which returns the user to the previous one.
                finish();
                break;

            case R.id.tv_titlebar_right:
            case R.id.layout_titlebar_left:
                EventBus.getDefault().post(new EventFinishActivityBean("finishActivity"));
                EventBus.getDefault().post(new EventOrderRefresh(true));

                // Runs only after a failed payment with a known purchase type; types other than 2
                // and 4 simply finish.
                if (mPauchaseType != 0 && !isSuccess) {
                    //重新加载订单列表--只针对于支付失败
                    if (mPauchaseType == 2) {
                        EW_OrderCommonUtils.skipToOrderListActivity(this, 1, 1, "", "", "");
                    } else if (mPauchaseType == 4) {
                        EW_OrderCommonUtils.skipToYJSFOrderListActivity(this, 1);
                    }
                }

                finish();
                break;
        }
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
    public void setOrderPayState(PayOrderState state) {
        if (state != null) {
            if (state.getCode() == 200) {
                if (state.isData()) {
                    setSuccess();
                } else {
                    if (count >= 2) {
                        setFailed();
                    } else {
                        // Handler() binds to the looper of the thread that delivers this result,
                        // and the retry reuses the same bill numbers.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.getOrderPayState(EW_Constant.getUnionid(), billNo, mPreBillno);
                            }
                        }, 1000);
                        // Incremented after scheduling, so the check above sees 0, then 1, then 2.
                        count++;
                    }
                }
            } else {
                // A code other than 200 fails immediately, with no retry.
                setFailed();
            }
        } else {
            setFailed();
        }
    }

    @Override
    public void showError(String msg) {
        // Shows the toast and then the failed layout; the presenter follows this with a null
        // state, which draws the failed layout again.
        ToastUtils.showShort(msg);
        setFailed();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter holds this activity as its view until detachView clears it.
        mPresenter = new PayOrderStatePresenter(PaySuccessActivity.this);
    }
}
