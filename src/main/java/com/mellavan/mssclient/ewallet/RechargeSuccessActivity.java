/*
 * Result screen for a successful recharge, whose single button opens ArriveStationAddOilActivity.
 * This screen is not finished, so it stays on the back stack; onDestroy only delegates to the base
 * class.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;

public class RechargeSuccessActivity extends MyBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_success;
    }

    @Override
    public void initView() {
        setTitleName("充值结果");
        findViewById(R.id.btn_goback).setOnClickListener(this);

    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId()==R.id.btn_goback){
            Intent intent = new Intent( this,ArriveStationAddOilActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
