/*
 * Shows the outcome of an invoice request passed in as the "invoiceresult" extra: a success icon
 * and heading when retCode is 1, a failure icon and heading for any other code, with the server's
 * message under either, and closes when the confirm button is tapped.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.MergeOpenInvoiceResultBean;
import com.mellavan.mssclient.ui.MyBaseActivity;

/**
 * 描述： 开票结果
 */
public class MergeOpenInvoiceSuccessActivity extends MyBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_open_invoice_success;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // The caller must supply this extra, because retCode is read from it without a null check.
        MergeOpenInvoiceResultBean resultBean = intent.getParcelableExtra("invoiceresult");
        setTitleName("发票结果");
        ImageView ivstatus = (ImageView)findViewById(R.id.iv_status);
        TextView tv_invoice_status = (TextView)findViewById(R.id.tv_invoice_status);
        TextView tv_message = (TextView)findViewById(R.id.tv_message);
        // Only retCode 1 counts as success; e.g. 0 or -1 take the failure branch, and both
        // branches show the same message field.
        if (resultBean.getRetCode()==1){
            ivstatus.setImageResource(R.drawable.ew_icon_addoil_success);
            tv_invoice_status.setText("发票申请成功");
            tv_message.setText(resultBean.getMsg());
        }else {
            ivstatus.setImageResource(R.drawable.ew_dzjy_noti);
            tv_invoice_status.setText("发票开具失败");
            tv_message.setText(resultBean.getMsg());
        }

        findViewById(R.id.btn_confrim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
