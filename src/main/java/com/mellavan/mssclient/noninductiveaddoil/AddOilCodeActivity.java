/*
 * Activity shell that only supplies its layout resource to the base activity; its view setup, data
 * loading and click handling are all empty.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ui.MyBaseActivity;

public class AddOilCodeActivity extends MyBaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_addoil_code;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {

    }
}
