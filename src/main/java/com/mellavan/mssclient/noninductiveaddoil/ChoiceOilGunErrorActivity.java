/*
 * Opened by the nozzle picker when a nozzle has no unlocked trade records; it sets the title, and
 * its reselect button just finishes, so the user returns to the activity below it.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ui.MyBaseActivity;

/**
 * 选择油枪错误处理页面
 */
public class ChoiceOilGunErrorActivity extends MyBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_oilgun_error;
    }

    @Override
    public void initView() {
        setTitleName("选择油枪");
        findViewById(R.id.btn_reselect).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_reselect:
                finish();
                break;
        }
    }
}
