/*
 * Screen for order appraisal that inflates the appraisal layout and acts as the View side of the
 * appraisal contract. It fills in MvpActivity's setup hooks and creates an
 * EW_OrderAppraisePresenter as its presenter.
 */
package com.mellavan.mssclient.newoilstation.orderlist.appraise;

import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.newoilstation.bean.EW_OrderAppraiseInfoReqBean;

public class EW_OrderAppraiseActivity extends MvpActivity<EW_OrderAppraiseContract.Presenter> implements EW_OrderAppraiseContract.View {


    @Override
    public int getLayoutId() {
        return R.layout.activity_ew_appraice;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Assigned after the base initPresenter call, so this new presenter is what mPresenter
        // holds once the method returns.
        mPresenter = new EW_OrderAppraisePresenter();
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


    @Override
    public void repAppraiseInfo(EW_OrderAppraiseInfoReqBean orderAppraiseInfoReqBean) {

    }

}
