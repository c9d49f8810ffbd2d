/*
 * Lists the refueling transactions for the station and nozzle handed in by the launching screen
 * and forwards the one the user picks to QuickPassOrderActivity. initData reads the intent extras
 * and starts the request. The response callback keeps only unlocked records, storing the beans in
 * lists and their raw JSON in jsonArray at matching indices. The pay button reads the adapter's
 * last clicked position and indexes both collections with it. "Query more" refetches and shows
 * every record instead of only the first, and an empty or fully locked result opens
 * ChoiceOilGunErrorActivity and closes this screen.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.RefuelingWaterAdapter;
import com.mellavan.mssclient.bean.MyCarNoInfo;
import com.mellavan.mssclient.bean.NearbyStationInfo;
import com.mellavan.mssclient.bean.NozzleListInfo;
import com.mellavan.mssclient.bean.RealtimeTradeRecordQuickPay;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 非感应加油 选择订单
 */

public class QuickPassRefuelingWaterActivity extends MyBaseActivity {

    private RecyclerView rv_refueling_water;
    private RefuelingWaterAdapter refuelingWaterAdapter;
    /**
     * When false, initRecycler shows only the first unlocked record; the query-more click sets it
     * to true so the next load shows them all.
     */
    private boolean isMore =false;
    private TextView tv_station_name,tv_guncode_oiltype;
    private NearbyStationInfo nearbyStationInfo;
    private MyCarNoInfo selectCarNo;
    private NozzleListInfo.DataBean gunCode;
    private RealtimeTradeRecordQuickPay.DataBean selectDataBean;
    /**
     * Raw JSON elements of the unlocked records, index-aligned with lists, so the selected entry
     * can be passed on as text.
     */
    private JSONArray jsonArray;
    /**
     * Unlocked records from the latest successful response, rebuilt on every load.
     */
    private List<RealtimeTradeRecordQuickPay.DataBean> lists;
    private int selectPosition =0;

    /**
     * Static handle to the live screen, set in initView and cleared in onDestroy.
     */
    public static QuickPassRefuelingWaterActivity mInstance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refueling_water;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the handle if it still points at this instance, so destroying an older
        // screen does not wipe a newer one's reference.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public void initView() {
        mInstance =this;
        setTitleName("加油流水");
        rv_refueling_water = findViewById(R.id.rv_refueling_water);
        TextView tv_titlebar_right = findViewById(R.id.tv_titlebar_right);
        tv_titlebar_right.setText("取消订单");
        Button btn_go_pay = findViewById(R.id.btn_go_pay);
        TextView tv_query_more = findViewById(R.id.tv_query_more);
        tv_station_name = findViewById(R.id.tv_station_name);
        tv_guncode_oiltype = findViewById(R.id.tv_guncode_oiltype);
        rv_refueling_water.setLayoutManager(new LinearLayoutManager(this));
        tv_query_more.setOnClickListener(this);
        btn_go_pay.setOnClickListener(this);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // These extras must be present, because getRealtimeTradeRecordQuickPay dereferences
        // nearbyStationInfo and gunCode without a null check.
        nearbyStationInfo = intent.getParcelableExtra("nearbyStationInfo");
        selectCarNo = intent.getParcelableExtra("selectCarNo");
        gunCode = intent.getParcelableExtra("gunCode");
        getRealtimeTradeRecordQuickPay();
    }

    @Override
    public void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.btn_go_pay) {
            if (refuelingWaterAdapter != null) {
                // The position indexes both lists and jsonArray, which stay aligned because the
                // response filter adds to both in the same step.
                int lastClickPosition = refuelingWaterAdapter.getLastClickPosition();
                selectPosition = lastClickPosition;
                // If no records were loaded, the click does nothing.
                if (lists != null && lists.size() > 0) {
                    selectDataBean = lists.get(lastClickPosition);
                    Intent intent = new Intent(this,QuickPassOrderActivity.class);
                    intent.putExtra("selectDataBean",selectDataBean);
                    intent.putExtra("nearbyStationInfo",nearbyStationInfo);
                    intent.putExtra("gunCode",gunCode);
                    intent.putExtra("selectDataBean",selectDataBean);
                    intent.putExtra("selectCarNo",selectCarNo);
                    // Sends the raw JSON text of the same record, taken from the parallel array at
                    // the same index as the bean.
                    intent.putExtra("selectDataBeanInfo",jsonArray.get(selectPosition).toString());
                    startActivity(intent);

                }
            }
        } else if (id == R.id.tv_query_more) {
            // A second request is needed because the adapter is rebuilt from the response, now
            // with the full list.
            isMore =true;
            getRealtimeTradeRecordQuickPay();

        }
    }

    private void getRealtimeTradeRecordQuickPay(){
        // Both callbacks dismiss this dialog.
        showLoaddingDialog();
        JSONObject postJsonParamsjsonObject = new JSONObject();
        postJsonParamsjsonObject.put("stationCode",nearbyStationInfo.getStncode());
        postJsonParamsjsonObject.put("nozzleNo", gunCode.getNozzleNo());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GETREALTIME_TRADERECORDQUICKPAY, postJsonParamsjsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                dismissLoaddingDialog();
                Toast.makeText(QuickPassRefuelingWaterActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", result);
                RealtimeTradeRecordQuickPay realtimeTradeRecordQuickPay =
                        JsonUtil.parseJsonToBean(result, RealtimeTradeRecordQuickPay.class);
                if (realtimeTradeRecordQuickPay != null) {
                    // Only code 1 counts as success; any other code shows the server message and
                    // leaves the screen unchanged.
                    if (realtimeTradeRecordQuickPay.getRetCode() == 1) {
                        List<RealtimeTradeRecordQuickPay.DataBean> list = realtimeTradeRecordQuickPay.getData();
                        if (list != null && list.size() > 0) {
                            // Parses the body a second time to get the untyped data elements that
                            // are stored next to the beans.
                            JSONObject jsonObject = JSON.parseObject(result);
                            JSONArray jsonArray1 = jsonObject.getJSONArray("data");
                            lists = new ArrayList<>();
                            jsonArray = new JSONArray();
                            for (int i = 0; i < list.size(); i++) {
                                RealtimeTradeRecordQuickPay.DataBean dataBean = list.get(i);
                                // Skips records whose isLock is 1. For example, with isLock values
                                // 0, 1, 0, lists keeps records 0 and 2, and jsonArray keeps raw
                                // elements 0 and 2 at positions 0 and 1.
                                if (dataBean.getIsLock() != 1) {
                                    lists.add(dataBean);
                                    jsonArray.add(jsonArray1.get(i));
                                }

                            }
                            //刷新列表
                            if (lists.isEmpty()) {
                                startActivity(new Intent(QuickPassRefuelingWaterActivity.this,ChoiceOilGunErrorActivity.class));
                                finish();
                            } else {
                                initRecycler(lists);
                            }
                        } else {
                            startActivity(new Intent(QuickPassRefuelingWaterActivity.this,ChoiceOilGunErrorActivity.class));
                            finish();
                        }
                    } else {
                        Toast.makeText(QuickPassRefuelingWaterActivity.this, realtimeTradeRecordQuickPay.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });


    }

    private void initRecycler(List<RealtimeTradeRecordQuickPay.DataBean> list) {
        // A new adapter is built on each successful load, replacing the previous one and its click
        // listener.
        refuelingWaterAdapter = new RefuelingWaterAdapter();
        rv_refueling_water.setAdapter(refuelingWaterAdapter);
        if (nearbyStationInfo != null) {
            //更新加油站展示
            tv_station_name.setText(nearbyStationInfo.getShortname());
            // The header uses the first record's nozzle number and oil name; nozzle 3 gives
            // "3号油枪(" followed by the oil name and ")".
            String ocode = list.get(0).getNozzleNo() + "号油枪("+list.get(0).getOilName()+")";
            tv_guncode_oiltype.setText(ocode);
        }
        if (isMore) {
            refuelingWaterAdapter.setNewData(list);
        } else {
            // Default view: a one-item list holding only the first unlocked record, so the pay
            // button's position normally resolves to index 0.
            List<RealtimeTradeRecordQuickPay.DataBean> data = new ArrayList<>();
            data.add(list.get(0));
            refuelingWaterAdapter.setNewData(data);
        }
        refuelingWaterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Marks the tapped row as the single choice; the pay handler later reads it back
                // through getLastClickPosition.
                refuelingWaterAdapter.singleChoose(position);
            }
        });
    }



}
