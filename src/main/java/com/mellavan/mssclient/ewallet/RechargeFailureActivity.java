/*
 * Result screen for a failed recharge. "Continue pay" finishes this screen and returns to the
 * previous one. "Go back" opens ArriveStationAddOilActivity without finishing, so this screen
 * stays on the back stack.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;

public class RechargeFailureActivity extends MyBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_failure;
    }

    @Override
    public void initView() {
        setTitleName("充值结果");
        findViewById(R.id.btn_continue_pay).setOnClickListener(this);
        findViewById(R.id.btn_goback).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId()==R.id.btn_continue_pay){
            finish();
        }else if (view.getId()==R.id.btn_goback){
            Intent intent = new Intent( this,ArriveStationAddOilActivity.class);
            startActivity(intent);
        }
    }
}
