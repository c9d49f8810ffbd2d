/*
 * Shows the fund account screen with a ring chart of two blocks whose values are fixed in code,
 * not taken from account data.
 */
package com.mellavan.mssclient.ewallet;

import android.graphics.Color;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.view.piewview.PieEntry;
import com.mellavan.mssclient.view.piewview.PieView;

import java.util.ArrayList;
import java.util.List;

public class EwallletAccountInfoActivity extends MyBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_ewallet_account_info;
    }

    @Override
    public void initView() {
        setTitleName("资金账户");
        PieView pieView = (PieView) findViewById(R.id.pie_view);
        List<PieEntry> entries = new ArrayList<>();
        int p=2;
        // p - i takes the values 2 and then 1, so the first block is 240 in one colour and the
        // second is 120 in the other, a 2:1 split. Labels are blank, and the label colour is set
        // transparent below.
        for (int i = 0; i < p; i++) {
            if((p - i) ==1){
                entries.add(new PieEntry((p - i) * 120, " ", 0xFFF6A1A7));
            }else{
                entries.add(new PieEntry((p - i) * 120, " ", 0xFFE70013));
            }

        }
        // A hole radius of 0.7 turns the pie into a ring, drawn from a start angle of 270 degrees
        // with a one-second animation.
        pieView
                .setData(entries)
                .setShowAnimator(true)
                .setBlockTextColor(Color.TRANSPARENT)
                .setHoleRadiusPercent(0.7f)
                .setAnimatorDuration(1000)
                .setStartDegree(270f)
                .refresh();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {

    }
}
