/*
 * Shows the result of a failed QR-code payment. initData reads the LooperPayCodeInfo from the
 * "looperPayCodeInfo" extra and shows the ResInfo field of its JSON value, and the back button
 * opens PayCodeActivity.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.LooperPayCodeInfo;
import com.mellavan.mssclient.ui.MyBaseActivity;

/**
 * 交易失败
 */
public class PayCodeFailureActivity extends MyBaseActivity {
    private TextView tv_message;

    @Override
    public int getLayoutId() {
        return R.layout.activity_paycode_failure;
    }

    @Override
    public void initView() {
        setTitleName("交易结果");
        findViewById(R.id.btn_goback).setOnClickListener(this);
        tv_message = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    public void initData() {
        LooperPayCodeInfo mloopinfo = getIntent().getParcelableExtra("looperPayCodeInfo");
        if (mloopinfo != null) {
            String value = mloopinfo.getData().getValue();
            // The data value is a JSON string, and only its ResInfo field is read.
            String resInfo = JSON.parseObject(value).getString("ResInfo");
            // If the extra is missing or ResInfo is empty, the layout's own text stays in place.
            if (!TextUtils.isEmpty(resInfo)) {
                tv_message.setText(resInfo);
            }
        }
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.btn_goback) {
            // 跳转到二维码支付页面
            Intent intent = new Intent(this, PayCodeActivity.class);
            // This page is not finished, so it stays in the back stack under the payment page.
            startActivity(intent);
        }
    }
}
