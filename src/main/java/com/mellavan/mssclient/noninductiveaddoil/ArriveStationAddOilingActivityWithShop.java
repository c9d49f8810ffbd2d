/*
 * Activity subclass whose layout id is 0 and whose view, data and click hooks from MyBaseActivity
 * all do nothing; it keeps no state.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.view.View;

import com.mellavan.mssclient.ui.MyBaseActivity;

public class ArriveStationAddOilingActivityWithShop extends MyBaseActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {

    }
}
