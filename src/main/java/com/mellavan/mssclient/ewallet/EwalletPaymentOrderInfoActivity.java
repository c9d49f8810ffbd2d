/*
 * Shows the paid amount from the EWalletPayOrderInfo that EwalletPaymentCodeActivity passes under
 * the extra key eWalletPayOrderInfo, with a button that closes the screen.
 */
package com.mellavan.mssclient.ewallet;

import android.view.View;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.EWalletPayOrderInfo;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.LogUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class EwalletPaymentOrderInfoActivity extends MyBaseActivity {


    private EWalletPayOrderInfo eWalletPayOrderInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ewallet_payment_orderinfo;
    }

    @Override
    public void initView() {
        eWalletPayOrderInfo = getIntent().getParcelableExtra("eWalletPayOrderInfo");
        if(eWalletPayOrderInfo!=null){
            LogUtil.getInstance().e("bugtest",eWalletPayOrderInfo.toString());
        }
        setTitleName("支付结果");
        TextView tv_goback = (TextView) findViewById(R.id.tv_goback);
        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        tv_goback.setOnClickListener(this);
        if(eWalletPayOrderInfo!=null){
            // The amount is divided by 100 as a BigDecimal and then formatted to two decimals, so
            // 1234 becomes 12.34 and 5 becomes 0.05. Without the extra, the money field keeps its
            // layout text.
            String s = new BigDecimal(eWalletPayOrderInfo.getAmount()).divide(new BigDecimal(100)).toString();
            tv_money.setText(new DecimalFormat("0.00").format(Double.parseDouble(s)));
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {
        if(view.getId() == R.id.tv_goback){
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
