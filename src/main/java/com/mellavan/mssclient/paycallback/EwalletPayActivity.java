/*
 * Runs a wallet payment for one order and reports how it ends. getUserInfo reads the order from
 * the launching intent into fields, checks it, and shows the amount; it writes into views that
 * initView looks up, so initView must have run first. The pay button opens a bottom password
 * popup; a confirmed password goes to ewalletPay, which posts the payment and reads those same
 * fields. Success opens PaySuccessActivity, a server or network error shows a dialog, and Close,
 * the title-bar back area or the Back key each send a code-9001 cancel broadcast to
 * PayResultBroadcaseReceiver and finish.
 */
package com.mellavan.mssclient.paycallback;

import android.content.Intent;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.MyAccountInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.ewallet.ModifyPasswordActivity;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.newoilstation.bean.shop.ApprovalBean;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.PaySuccessActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.utils.VerificationUtils;
import com.mellavan.mssclient.view.EWMessageDialog;
import com.mellavan.mssclient.view.passwordpop.popwindow.SelectPopupWindowChangePrv;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Locale;

import okhttp3.Request;

/**
 * 钱包付款。
 */

public class EwalletPayActivity extends MyBaseActivity {
    private static final String TAG = "EwalletPayActivity";
    /**
     * Intent extra key for the purchase type; ewalletPay forwards the value under the literal
     * "payTypeFlag", which is the same string.
     */
    public static final String PAUCHASE_TYPE_FLAG = "payTypeFlag";

    private TextView tv_order_no;
    private TextView tv_order_id;
    private TextView tv_titlebar_right;
    private String orderNo;
    /**
     * Amount in hundredths of the shown unit, from the "payMoney" extra; it is sent as-is and
     * divided by 100 only for display.
     */
    private int payMoney;
    /**
     * Read from the JSON in the "approveId" extra and sent with the payment; stays null if that
     * JSON is missing.
     */
    private String mApproveId;
    private MyAccountInfo selectedAccountInfo;
    /**
     * Passed on to PaySuccessActivity after a successful payment.
     */
    private String mPreBillno;
    private int mPauchaseType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ewallet_pay;
    }

    @Override
    public void initView() {
        setTitleName("支付详情");
        findViewById(R.id.view_top).setVisibility(View.GONE);
        final Button button = (Button) findViewById(R.id.btn_go_pay);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        tv_titlebar_right = (TextView) findViewById(R.id.tv_titlebar_right);
        button.setOnClickListener(this);
        tv_titlebar_right.setVisibility(View.VISIBLE);
        tv_titlebar_right.setTextColor(getResources().getColor(R.color.color_text_nor_4a));
        tv_titlebar_right.setText("关闭");
        tv_titlebar_right.setTextSize(16);
        tv_titlebar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPackage keeps this cancel broadcast inside the app; the receiver hands the
                // 9001 JSON string to its callback unchanged.
                Intent data = new Intent("PayResultBroadcaseReceiver");
                data.setPackage(getPackageName());
                data.putExtra(PayResultBroadcaseReceiver.PAY_RESULT_CODE, "{\"code\":\"9001\",\"msg\":\"取消支付\"}");
                sendBroadcast(data);
                Toast.makeText(EwalletPayActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void initData() {
        getUserInfo();
    }

    @Override
    public void onClickEvent(View v) {
        // Opens the password popup with its bottom message hidden.
        if (v.getId() == R.id.btn_go_pay) {
            showPutinPasswordDialog(false);
        } else if (v.getId() == R.id.layout_titlebar_left) {
            // Same cancel path as the Close button.
            Intent data = new Intent("PayResultBroadcaseReceiver");
            data.setPackage(getPackageName());
            data.putExtra(PayResultBroadcaseReceiver.PAY_RESULT_CODE, "{\"code\":\"9001\",\"msg\":\"取消支付\"}");
            sendBroadcast(data);
            Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private SelectPopupWindowChangePrv menuWindow;

    /**
     * 输入密码
     *
     * @param forget 忘记密码
     */
    private void showPutinPasswordDialog(final boolean forget) {

        menuWindow = new SelectPopupWindowChangePrv(this, new SelectPopupWindowChangePrv.OnPopWindowClickListener() {
            @Override
            public void onPopWindowClickListener(String psd, boolean flag) {
                // A payment request is sent only when the popup reports flag as true; otherwise
                // nothing happens.
                if (flag) ewalletPay(psd);
            }

            @Override
            public void onClickForgetPassword(View view) {
                // The popup is not dismissed here, so it is still open when the user comes back
                // from the password screen.
                Intent intent = new Intent(EwalletPayActivity.this, ModifyPasswordActivity.class);
                startActivity(intent);
            }

            @Override
            public void onDismissPopWindow() {
                menuWindow.dismiss();
            }
        });

        menuWindow.setTopMessageVis(View.GONE);
        if (forget) menuWindow.setBottomMessageVis(View.VISIBLE);
        else menuWindow.setBottomMessageVis(View.GONE);

        // The y offset is the decor height minus the bottom of the visible frame; a decor height
        // of 2000 and a frame bottom of 1200 give 800, which lifts the popup above the part of the
        // decor outside the visible frame.
        Rect frame = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        int contentViewTop = window.getDecorView().getHeight();
        //设置layout在PopupWindow中显示的位置
        menuWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, contentViewTop - frame.bottom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back sends the same cancel broadcast and returns true to consume the key; any
                // other key returns false without calling super.
                Intent data = new Intent("PayResultBroadcaseReceiver");
                data.setPackage(getPackageName());
                data.putExtra(PayResultBroadcaseReceiver.PAY_RESULT_CODE, "{\"code\":\"9001\",\"msg\":\"取消支付\"}");
                sendBroadcast(data);
                Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                finish();
                return true;
            }
        }
        return false;
    }


    /**
     * 钱包付款
     *
     * @param tradingPwd 交易密码
     */
    private void ewalletPay(String tradingPwd) {
        // The loading dialog is dismissed in both callbacks and again in onDestroy.
        showLoaddingDialog("支付中...");
        JSONObject obj = new JSONObject();
        obj.put("amount", payMoney);
        obj.put("approveId", mApproveId);
        obj.put("accId", EW_Constant.getAccId());
        // The server receives only the MD5 hash, and the log lines below omit the password
        // entirely.
        obj.put("tradingPwd", MD5Utils.md5(tradingPwd));
        obj.put("verificationType", 1);

        JSONObject params = new JSONObject();
        // The request body wraps the payment fields in a "data" object.
        params.put("data", obj);

        // 不记录交易密码
        LogUtil.getInstance().e("okhttp-param", "approveId:" + mApproveId + ",amount:" + payMoney);
        LogUtil.getInstance().e("okhttp-URL", EW_Constant.REQUEST_EWALLET_PAY);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_EWALLET_PAY, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                // The network error text goes into a dialog and the activity stays open, so the
                // user can press pay again.
                showErrorPwdDialog(e.toString());
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e("pay-result:" + result);
                dismissLoaddingDialog();
                // "0000" is the only code treated as success; any other code shows the server
                // message, and an unparseable response finishes the activity without sending a
                // result broadcast.
                RequestResultInfo resultInfo = JsonUtil.parseJsonToBean(result, RequestResultInfo.class);
                if (resultInfo != null) {
                    if (resultInfo.getCode().equals("0000")) {
                        Intent intent = new Intent(EwalletPayActivity.this, PaySuccessActivity.class);
                        intent.putExtra("billNo", orderNo);
                        intent.putExtra(PaySuccessActivity.PRE_BILL_NO_FLAG, mPreBillno);
                        intent.putExtra("payTypeFlag", mPauchaseType);
                        startActivity(intent);
                        finish();
                    } else {
                        showErrorPwdDialog(resultInfo.getMsg());
                    }
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Both dialog buttons only dismiss it; the negative button gets an empty label.
     */
    public void showErrorPwdDialog(String textStr) {
        final EWMessageDialog myDialog = new EWMessageDialog(this, R.style.EWMessageDialog);
        myDialog.setTitle("温馨提示");
        myDialog.setMessage(textStr);
        myDialog.setYesOnclickListener("确定", new EWMessageDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("", new EWMessageDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }


    /**
     * 设置用户信息
     */
    private void getUserInfo() {

        // All extras are read before any check. Each check that fails shows a toast and finishes,
        // and the return skips every later check.
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        String userId = getIntent().getStringExtra("userId");
        String approveJson = getIntent().getStringExtra("approveId");
        // Gson returns null for a null string, so a missing "approveId" extra leaves mApproveId
        // null and the check below catches it.
        ApprovalBean approvalBean = new Gson().fromJson(approveJson, ApprovalBean.class);
        if (approvalBean != null) {
//审批编号
            mApproveId = approvalBean.getApproveId();
        }

        mPreBillno = getIntent().getStringExtra("preBillno");
//金额
        payMoney = getIntent().getIntExtra("payMoney", 0);
//单号
        orderNo = getIntent().getStringExtra("orderNo");
        mPauchaseType = getIntent().getIntExtra(PAUCHASE_TYPE_FLAG, 0);


        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showToast_long(this, "没有获取到userId");
            finish();
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast_long(this, "没有获取到手机号码");
            finish();
            return;
        }
        if (!VerificationUtils.isMobile(phoneNumber)) {
            Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The phone number is saved to preferences only after the userId, presence and format
        // checks have passed.
        EWSharedPreferencesUtil.putData("mobilephone", phoneNumber);

        if (TextUtils.isEmpty(mApproveId)) {
            Toast.makeText(this, "没有获取到订单编号", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 0 is also the default when the "payMoney" extra is missing, so a missing amount and a
        // zero amount are both refused.
        if (payMoney == 0) {
            Toast.makeText(this, "没有获取到订单金额", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }


        // Dividing by 100 always terminates, so BigDecimal.divide does not throw here. For
        // example, 1234 becomes 12.34 and is formatted as "12.34", and 100 becomes 1, formatted as
        // "1.00". Locale.US keeps a dot as the decimal separator, which the span below looks for.
        String JE = String.format(Locale.US, "%.2f", Float.parseFloat(new BigDecimal(payMoney).divide(new BigDecimal(100)).toString()));

        LogUtil.getInstance().e("tv_order_no-JE:" + JE);
        SpannableString spannableString = new SpannableString(JE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2f);
        // Doubles the size of the integer part only; for "12.34" the span covers index 0 to 2,
        // which is "12".
        spannableString.setSpan(sizeSpan, 0, JE.indexOf("."), 0);
        tv_order_no.setText(spannableString);


//单号
        if (TextUtils.isEmpty(orderNo)) {
            Toast.makeText(this, "没有获取到订单编号", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        tv_order_id.setText(orderNo);

//审批编号
        if (TextUtils.isEmpty(mApproveId)) {
            Toast.makeText(this, "没有获取到订单编号", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that a pending payment request may have left open.
        dismissLoaddingDialog();
    }
}
