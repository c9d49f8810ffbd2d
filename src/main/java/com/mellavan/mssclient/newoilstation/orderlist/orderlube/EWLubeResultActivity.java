/*
 * Shows a booked lubricant order. initData reads billno and userid from the launching intent and
 * asks EWLubePresenter for the order. The presenter answers through showLubeInfo with the
 * response's data object, or through showError with a message. showLubeInfo fills in the station
 * name, the status and the bill number. It shows the order code both as text and as a square QR
 * image, and adds the creation and appointment times.
 */
package com.mellavan.mssclient.newoilstation.orderlist.orderlube;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.utils.ScreenUtil;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.utils.ZXingUtils;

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
        // Despite the field's name, this view receives the order-number line in showLubeInfo.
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
        // The arguments go in the order billno, then userid, matching reqLubeInfo; swapping them
        // would post each value under the other's key.
        mPresenter.reqLubeInfo(billno,userid);
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter gets this activity as its view, so its network callbacks can call
        // showLubeInfo and showError here.
        mPresenter=new EWLubePresenter(this);
    }

    @Override
    public void showLubeInfo(JSONObject data) {
        tv_over_lub_gray.setText(data.getString("stnname"));
        tv_over_lub_red.setText(data.getString("status"));
        tv_lube_status_content1.setText("订单编号：" + data.getString("billno"));
        // The same pixel value is used for width and height, so the QR image is square.
        int width = ScreenUtil.dip2px(this, 200);
        // The QR image encodes the same code string that is shown as text below it.
        iv_lube_scan.setImageBitmap(ZXingUtils.createQRImage(data.getString("code"), width, width));
        tv_lube_code.setText(data.getString("code"));
        tv_lube_bottom_line_top.setText("下单时间：" + data.getString("createdate"));
        tv_lube_bottom_line_bottom.setText("预约时间：" + data.getString("applytime"));
    }

    @Override
    public void showError(String msg) {
        // The base handling runs first, and then the message is also shown as a short toast.
        super.showError(msg);
        ToastUtils.showToast_short(this,msg);
    }
}
