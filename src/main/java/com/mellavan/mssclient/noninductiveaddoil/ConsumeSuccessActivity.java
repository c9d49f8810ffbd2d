/*
 * Result page shown after a refuel order is confirmed; its only button returns to the
 * arrive-at-station refuelling screen.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.content.Intent;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ui.MyBaseActivity;

/**
 * 加油确认成功的结果页，按钮回到到站加油页
 */
public class ConsumeSuccessActivity extends MyBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_consume_success;
    }

    @Override
    public void initView() {
        setTitleName("加油结果");
        findViewById(R.id.btn_goback).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.btn_goback) {
            Intent intent = new Intent(this, ArriveStationAddOilActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of that screen and finishes
            // everything above it in the task, instead of stacking a new copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }
}
