package com.mellavan.mssclient.newoilstation.orderlist.orderlube;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.utils.ToastUtils;

public class EWLubeResultActivity extends MvpActivity<EWLubePresenter> implements EWLubeView {

    private TextView tv_over_lub_gray,tv_over_lub_red,tv_lube_status_content1,tv_lube_code,tv_lube_bottom_line_top,tv_lube_bottom_line_bottom;
    private ImageView iv_lube_scan;
    private String userid,billno;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lube_result;
    }

    @Override
    public void initView() {
        setTitleName("预约单");
        tv_over_lub_gray=findViewById(R.id.tv_over_lub_gray);
        tv_over_lub_red=findViewById(R.id.tv_over_lub_red);
        tv_lube_status_content1=findViewById(R.id.tv_lube_status_content);
        iv_lube_scan=findViewById(R.id.iv_lube_scan);
        tv_lube_code=findViewById(R.id.tv_lube_code);
        tv_lube_bottom_line_top=findViewById(R.id.tv_lube_bottom_line_top);
        tv_lube_bottom_line_bottom=findViewById(R.id.tv_lube_bottom_line_bottom);
    }

    @Override
    public void initData() {
        userid=getIntent().getStringExtra("userid");
        billno=getIntent().getStringExtra("billno");
        mPresenter.reqLubeInfo(billno,userid);
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mPresenter=new EWLubePresenter(this);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        ToastUtils.showToast_short(this,msg);
    }
}
