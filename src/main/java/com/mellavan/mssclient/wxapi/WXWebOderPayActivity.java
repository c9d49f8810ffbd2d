/*
 * Payment page for shop orders that, on return from the payment app, opens PaySuccessActivity with
 * the bill number, the pre-bill number and the purchase type from its own intent instead of
 * posting an event.
 */
package com.mellavan.mssclient.wxapi;

import android.content.Intent;

import com.mellavan.mssclient.newoilstation.daocheshopfillorder.PaySuccessActivity;

/**
 * 商城订单的微信H5支付：从微信回来后进入支付结果页，按"billNo"和预下单号查询支付状态
 */
public class WXWebOderPayActivity extends QuickPayWeiXinWebPayActivity {

    public static final String PRE_BILL_NO_FLAG = "preBillNoFlag";

    @Override
    protected void onPayReturned() {
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra("billNo", getIntent().getStringExtra("billNo"));
        intent.putExtra(PaySuccessActivity.PRE_BILL_NO_FLAG, getIntent().getStringExtra(PRE_BILL_NO_FLAG));
        // The purchase type defaults to 0 when the launching intent has no oneKey extra.
        intent.putExtra(PaySuccessActivity.PAUCHASE_TYPE_FLAG, getIntent().getIntExtra("oneKey", 0));
        startActivity(intent);
        finish();
    }
}
