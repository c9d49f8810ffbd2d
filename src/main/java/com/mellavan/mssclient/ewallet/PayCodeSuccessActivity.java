/*
 * Shows the result of a successful QR-code payment in the same way as the failure page. The
 * ResInfo field from the JSON value of the "looperPayCodeInfo" extra replaces the default message,
 * and the back button opens PayCodeActivity.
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

public class PayCodeSuccessActivity extends MyBaseActivity {
    private TextView tv_message;

    @Override
    public int getLayoutId() {
        return R.layout.activity_paycode_success;
    }

    @Override
    public void initView() {
        setTitleName("交易结果");
        tv_message = (TextView) findViewById(R.id.tv_message);


        findViewById(R.id.btn_goback).setOnClickListener(this);
    }

    @Override
    public void initData() {
        LooperPayCodeInfo mloopinfo = getIntent().getParcelableExtra("looperPayCodeInfo");
        if (mloopinfo != null) {
            String value = mloopinfo.getData().getValue();
            String resInfo = JSON.parseObject(value).getString("ResInfo");
            // A missing extra or an empty ResInfo leaves the layout's default text in place.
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
            // Started without finishing, so this page stays beneath the payment page.
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Only hands off to the base class; this page holds nothing of its own to release.
        super.onDestroy();
    }
}
