/*
 * Shows shipment tracking for one order. Bill numbers come from the intent. A refresh started on
 * open asks the presenter for tracking data. The result arrives in returnLogisticsInfo, which
 * refills the list and fills the header from the first entry. Both returnLogisticsInfo and
 * showError stop the refresh spinner, so a request ends the refresh whether it succeeds or fails.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.adapter.LogisticsAdapter;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.newoilstation.bean.LogisticsJson;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.presenter.DpLogisticsPresenter;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.newoilstation.util.ClipboardUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DpLogisticsActivity extends MvpActivity<DpLogisticsPresenter> implements DpLogisticsView {

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<LogisticsJson.DataBean> dataBeans = new ArrayList<>();
    private ImageView gf_car;
    private TextView gf_company;
    private TextView gf_id;
    private TextView gf_copy;
    private RecyclerView gf_rv;
    private LogisticsAdapter adapter;
    private SmartRefreshLayout gf_refresh;
    private String billNo;
    /**
     * Taken from the first tracking entry; it stays null until a load succeeds, and the copy
     * button reads it.
     */
    private String eclpSoNo;
    private String translateBillNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dp_goods_flow;
    }

    @Override
    public void initView() {
        setTitleName("查看物流");
        gf_car = findViewById(R.id.gf_car);
        gf_company = findViewById(R.id.gf_company);
        gf_id = findViewById(R.id.gf_id);
        gf_copy = findViewById(R.id.gf_copy);
        gf_rv = findViewById(R.id.gf_rv);
        gf_refresh = findViewById(R.id.gf_refresh);
        // The adapter is bound to the still-empty list before any request is made.
        adapter = new LogisticsAdapter(DpLogisticsActivity.this, dataBeans);
        gf_rv.setAdapter(adapter);
        gf_copy.setOnClickListener(this);
        // Extras are read before initRefresh, so they are already set when the automatic refresh
        // calls request.
        billNo = getIntent().getStringExtra("billNo");
        translateBillNo = getIntent().getStringExtra("translateBillNo");
        initRefresh();
    }

    private void initRefresh() {
        // Only pull-to-refresh is enabled, since each response replaces the whole list.
        gf_refresh.setEnableLoadMore(false);
        gf_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                request();
            }
        });
        // Starts a refresh on open, so the first request is sent without any user gesture.
        gf_refresh.autoRefresh();
    }

    private void request() {
        mPresenter.requestGoodsFlowInfo(billNo, translateBillNo);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {
        super.initPresenter();

        mPresenter = new DpLogisticsPresenter(this);
    }

    @Override
    public void showError(String msg) {
        // Stops the spinner so a failed request does not leave the refresh running.
        super.showError(msg);
        ToastUtils.showShort(msg);
        gf_refresh.finishRefresh();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.gf_copy:
                // Copies eclpSoNo, not the waybillNo shown in gf_id; the button is visible only
                // when eclpSoNo is non-empty.
                ClipboardUtils.copyText(eclpSoNo);
                ToastUtils.showShort(AppsUtils.getString(R.string.str_copy_succ));
                break;
            default:
                break;
        }
    }

    @Override
    public void returnLogisticsInfo(LogisticsJson dpLogisticsBean) {
        // A null or empty data list leaves the previous list and header untouched; only the
        // refresh is stopped.
        if (dpLogisticsBean.getData() != null) {
            if (dpLogisticsBean.getData().size() > 0) {
                dataBeans.clear();
                dataBeans.addAll(dpLogisticsBean.getData());
                adapter.notifyDataSetChanged();
                // The header fields come from the first entry only.
                LogisticsJson.DataBean dataBean = dpLogisticsBean.getData().get(0);
                String type = dataBean.getType();
                // Type "1" or "2" selects a fixed courier label; any other value keeps the current
                // text.
                if (type.equals("1")) {
                    gf_company.setText("角马快递");
                } else if (type.equals("2")) {
                    gf_company.setText("京东快递");
                }
                eclpSoNo = dataBean.getEclpSoNo();
                String waybillNo = dataBean.getWaybillNo();
                // Both branches show waybillNo; only the copy button's visibility depends on
                // eclpSoNo.
                if (TextUtils.isEmpty(eclpSoNo)) {
                    gf_copy.setVisibility(View.GONE);
                    gf_id.setText(waybillNo);
                } else {
                    gf_copy.setVisibility(View.VISIBLE);
                    gf_id.setText(waybillNo);
                }
                gf_car.setVisibility(View.VISIBLE);
            }
        }
        // Runs on every response, including empty ones, so the spinner always stops.
        gf_refresh.finishRefresh();
    }
}
