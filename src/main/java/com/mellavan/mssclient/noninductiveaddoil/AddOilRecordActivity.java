/*
 * Screen that lists the user's refuel records page by page and routes taps to a detail page, a
 * survey page or a charge confirmation. initData first asks the server whether surveys are open,
 * and then loads page one whatever the answer; the flag it sets is handed to the adapter.
 * Pull-to-refresh, load-more and an EventBus message of type 10002 all re-enter
 * requestAddOilRecord. The shared state and pageNumber fields decide how showData merges the
 * returned rows into the list. Confirming a charge from a row's dialog posts a form request and,
 * on success, opens the consumption-success screen and closes this one.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.AddOilOrderAdapter;
import com.mellavan.mssclient.bean.AddoilRecords;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.MemberInboxInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.http.ServerInterfaceDefinition;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.LongLogUtils;
import com.mellavan.mssclient.utils.ScreenHeightWidth;
import com.mellavan.mssclient.utils.UserCenterTranspositionEncryptDecrypt;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshLayout;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 无感加油，加油记录
 */
public class AddOilRecordActivity extends MyBaseActivity {
    private RecyclerView rv_addoil_order;
    private AddOilOrderAdapter addOilOrderAdapter;
    /**
     * Holds only the most recently fetched page, replaced on every successful response; showData
     * reads it right after it is set.
     */
    private List<AddoilRecords.DataBean.RowsBean> rows;
    /**
     * The open confirmation dialog; its own click listener reaches it through this field, not
     * through the callback parameter.
     */
    private DialogPlus dialogPlus;


    private MaterialRefreshLayout materialRefreshLayout;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFRESH = 1;// 下拉刷新
    private static final int STATE_LOADMORE = 2;// 加载更多
    /**
     * Rows requested per page.
     */
    private static final int pageSize = 10;
    /**
     * 1-based page index. It is reset to 1 on refresh and on event 10002, and raised before each
     * load-more. It is stepped back when that page comes back empty or its request fails.
     */
    private int pageNumber = 1;
    /**
     * Set by whichever trigger starts a request and left unchanged afterwards, so NORMAL only
     * applies to the first load chain started from initData.
     */
    private int state = STATE_NORMAL;
    /**
     * Limits the loading dialog to the first records request; later refreshes rely on the pull
     * animation instead.
     */
    private boolean isFirst = true;

    private ProgressDialog progressDialog;
    /**
     * Stays false when the survey check fails or its response cannot be parsed.
     */
    private boolean isOpenSurve = false;


    /**
     * Static handle to the live instance, set in initView and cleared in onDestroy.
     */
    public static AddOilRecordActivity mInstance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addoil_record;
    }

    @Override
    public void initView() {
        mInstance = this;
        // Needed for onMessageEvent to receive events; balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setTitleName("加油记录");
        rv_addoil_order = findViewById(R.id.rv_addoil_order);
        rv_addoil_order.setLayoutManager(new LinearLayoutManager(this));

        materialRefreshLayout = this.findViewById(R.id.refresh);
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setRefresh(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                state = STATE_REFRESH;
                // Refresh always restarts at the first page; state REFRESH makes showData replace
                // the list instead of appending to it.
                pageNumber = 1;
                requestAddOilRecord();

            }

            @Override
            public void onfinish() {

            }

            // 加载更多
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                state = STATE_LOADMORE;
                // The page is raised before the request. If that page comes back empty or fails,
                // it is stepped back, so at page 3 a load-more asks for page 4 and, if nothing
                // comes back, stays at 3 for the next pull.
                ++pageNumber;
                requestAddOilRecord();

            }
        });
    }

    @Override
    public void initData() {
        // Starts the chain: survey check first, then the first records page.
        isOpenSurve();
    }

    @Override
    public void onClickEvent(View v) {
    }

    //判断是否开放调查评价
    private void isOpenSurve() {
        showLoaddingDialog();
        JSONObject params = new JSONObject();
        // The same surveyscene, systype and btype values are sent in the evaluation link built in
        // the child-click handler.
        params.put("surveyscene", "1");
        params.put("systype", "G0");
        params.put("btype", "20");
        params.put("attributionorgcode", EW_Constant.getOrgCode());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_ISOPENSURVEY, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                // A failed check does not block the list; records still load, with isOpenSurve
                // left at its current value.
                requestAddOilRecord();

            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest====", response);
                BaseResultInfo msgInfo = JsonUtil.parseJsonToBean(response, BaseResultInfo.class);
                // An unparseable response leaves the flag unchanged.
                if (msgInfo != null) {
                    if (msgInfo.getRetCode() == 1) {//1已开放，0未开放
                        isOpenSurve = true;
                    } else {
                        isOpenSurve = false;
                    }
                }
                // Records are requested only after the flag is settled, so the adapter built in
                // showData receives the final value.
                requestAddOilRecord();

            }
        });
    }

    /**
     * Posts the current pageNumber. The result goes to showData(), whose branch depends on state.
     * On a failure or a non-1 retCode, a toast is shown and onRecordRequestFailed() ends the pull.
     */
    private void requestAddOilRecord() {
        if (isFirst) {
            isFirst = false;
            showLoaddingDialog();
        }
        JSONObject params = new JSONObject();
        params.put("userid", EW_Constant.getUnionid());
        // Page size and the 1-based pageNumber drive server-side paging.
        params.put("pageSize", pageSize);
        params.put("pageNumber", pageNumber);
        params.put("csrEffectDate", EW_Constant.getCsreffectdate());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_SELECT_ORDER_INFOLIST, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                dismissLoaddingDialog();
                Toast.makeText(AddOilRecordActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                onRecordRequestFailed();
            }

            @Override
            public void onSuccess(String response) {
                LongLogUtils.e("bugtest", response);
                dismissLoaddingDialog();
                AddoilRecords addoilRecords = JsonUtil.parseJsonToBean(response, AddoilRecords.class);
                if (addoilRecords != null) {
                    if (addoilRecords.getRetCode() == 1) {
                        // Overwrites the previous page's rows before showData decides whether to
                        // replace, append or build.
                        rows = addoilRecords.getData().getRows();
                        showData();
                    } else {
                        Toast.makeText(AddOilRecordActivity.this, addoilRecords.getMsg(), Toast.LENGTH_SHORT).show();
                        onRecordRequestFailed();
                    }
                } else {
                    Toast.makeText(AddOilRecordActivity.this, "查询加油记录失败", Toast.LENGTH_SHORT).show();
                    onRecordRequestFailed();
                }
            }
        });
    }


    /**
     * Ends whichever pull animation is running. For load-more it also undoes the earlier
     * increment, so the same page is asked for again next time. In NORMAL state nothing is
     * changed.
     */
    private void onRecordRequestFailed() {
        if (state == STATE_REFRESH) {
            materialRefreshLayout.finishRefresh();
        } else if (state == STATE_LOADMORE) {
            --pageNumber;
            materialRefreshLayout.finishRefreshLoadMore();
        }
    }

    public void showData() {
        // NORMAL, or a REFRESH before any adapter exists, creates the adapter and wires the clicks.
        // REFRESH and LOADMORE reuse that adapter.
        if (state == STATE_NORMAL || (state == STATE_REFRESH && addOilOrderAdapter == null)) {
            addOilOrderAdapter = new AddOilOrderAdapter();
            rv_addoil_order.setAdapter(addOilOrderAdapter);
            // An empty or null first page shows the empty-state layout instead of rows.
            if (rows == null || rows.size() == 0) {
                View view = getLayoutInflater().inflate(R.layout.ew_item_empty_addoilorder_layout, (ViewGroup) rv_addoil_order.getParent(), false);
                addOilOrderAdapter.setEmptyView(view);
            } else {
                addOilOrderAdapter.setNewData(rows);
            }
            //是否开放调查评价
            addOilOrderAdapter.setOpenSurve(isOpenSurve);
            addOilOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads from the adapter's own data, which also holds appended pages, rather
                    // than from rows, which only holds the latest page.
                    AddoilRecords.DataBean.RowsBean msgBean = (AddoilRecords.DataBean.RowsBean) adapter.getData().get(position);
                    // Rows with orderstatus 13 and issurvey 1 open a web detail page; every other
                    // row opens the native detail screen.
                    if (msgBean.getOrderstatus() == 13 && msgBean.getIssurvey() == 1) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("unionid", EW_Constant.getUnionid());
                        jsonObject.put("saleno", msgBean.getSaleno());
                        jsonObject.put("stncode", msgBean.getStncode());

                        // The payload is JSON, then Base64 (the DEFAULT flag wraps long output and
                        // ends it with a newline, and that text is kept), then passed through
                        // transpositionEncrypt and appended to the base URL.
                        String orderId = new String(Base64.encode(jsonObject.toJSONString().getBytes(), Base64.DEFAULT));
                        String encryptorderId = UserCenterTranspositionEncryptDecrypt.transpositionEncrypt(orderId);
                        String requestUrl = EW_Constant.REQUEST_ORDERAMONEDETAILS + encryptorderId;
                        Intent intent = new Intent(AddOilRecordActivity.this, LastTimeYhtotalWebViewActivity.class);
                        intent.putExtra("name", "记录详情");
                        intent.putExtra("url", requestUrl);
                        startActivity(intent);
                        // Returning here keeps the native detail screen from opening as well.
                        return;
                    }

                    Intent intent = new Intent(AddOilRecordActivity.this, AddOilRecordDetailActivity.class);
                    // The whole row bean is passed as an extra for the detail screen.
                    intent.putExtra("msgBean", msgBean);
                    startActivity(intent);
                }
            });
            addOilOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    AddoilRecords.DataBean.RowsBean msgBean = (AddoilRecords.DataBean.RowsBean) adapter.getData().get(position);
                    if (view.getId() == R.id.tv_to_evaluate) {//订单评价
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("systype", "G0");
                        jsonObject.put("btype", "20");
                        jsonObject.put("surveyscene", "1");
                        jsonObject.put("syssource", EW_Constant.getSysSource());
                        jsonObject.put("unionid", EW_Constant.getUnionid());
                        jsonObject.put("saleno", msgBean.getSaleno());
                        jsonObject.put("stncode", msgBean.getStncode());
                        // Same encoding path as the row click, but with survey fields added and a
                        // different base URL.
                        String orderId = new String(Base64.encode(jsonObject.toJSONString().getBytes(), Base64.DEFAULT));
                        String encryptstncode = UserCenterTranspositionEncryptDecrypt.transpositionEncrypt(orderId);
                        String requestUrl = EW_Constant.REQUEST_ORDERSURVEYDETAILS + encryptstncode;
                        Intent intent = new Intent(AddOilRecordActivity.this, LastTimeYhtotalWebViewActivity.class);
                        intent.putExtra("name", "加油评价");
                        intent.putExtra("url", requestUrl);
                        startActivity(intent);
                    } else if (view.getId() == R.id.tv_cousumer) {// 极速加油
                        // This child button asks for confirmation before any charge request is
                        // sent.
                        showAddOilingDialog(msgBean);
                    }
                }
            });
            // The first adapter can be built during a refresh (for example after event 10002), so
            // the refresh animation must be ended here too.
            if (state == STATE_REFRESH) {
                materialRefreshLayout.finishRefresh();
            }
        } else if (state == STATE_REFRESH) {
            // Replaces all list data with page one.
            addOilOrderAdapter.setNewData(rows);
            materialRefreshLayout.finishRefresh();
        } else if (state == STATE_LOADMORE) { // 上拉加载更多
            // With null rows nothing is appended, but the load-more animation is still ended
            // below.
            if (rows != null) {
                if (rows.size() == 0) {
                    // Undoes the increment made before the request, so a later pull asks for the
                    // same page again.
                    --pageNumber;
                    Toast.makeText(this, "没有更多数据啦", Toast.LENGTH_SHORT).show();
                } else {
                    // Appends after the current last item, keeping earlier pages in place.
                    addOilOrderAdapter.addData(addOilOrderAdapter.getData().size(), rows);
                }
            }
            materialRefreshLayout.finishRefreshLoadMore();
        }
    }

    //加油dialog
    public void showAddOilingDialog(AddoilRecords.DataBean.RowsBean msgBean) {
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        // The two buttons are relabelled as cancel and confirm below.
        View dialogView = View.inflate(this, R.layout.dialog_balance_not_enough_content, null);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        Button btn_recharge = dialogView.findViewById(R.id.btn_recharge);
        Button btn_continue_addoil = dialogView.findViewById(R.id.btn_continue_addoil);

        tv_message.setText("确认此次加油扣款吗？");
        btn_recharge.setText("取消");
        btn_continue_addoil.setText("确定");
        builder.setContentHolder(new ViewHolder(dialogView)).setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.ew_corner_background)
                .setContentHeight(ScreenHeightWidth.getSrceenWidth(this) / 2)
                .setContentWidth(ScreenHeightWidth.getSrceenWidth(this) - 100)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {

                        if (view.getId() == R.id.btn_recharge) {
                            // Uses the field, which holds the same dialog because it is assigned
                            // before show().
                            dialogPlus.dismiss();
                        } else if (view.getId() == R.id.btn_continue_addoil) {
                            // The request is started before the dismiss, and its callback shows a
                            // loading dialog and its result.
                            requestConfrimOrderInfo(msgBean);
                            dialogPlus.dismiss();


                        }
                    }
                });
        // Assigned before show() so the field is set by the time any button can be clicked.
        dialogPlus = builder.create();
        dialogPlus.show();
    }

    //加油确认请求
    private void requestConfrimOrderInfo(AddoilRecords.DataBean.RowsBean msgBean) {
        showLoaddingDialog();
        // Sent as form parameters, not JSON: a fixed tenant id, the member card number from the
        // system user code, and the row's sale number.
        OkhttpManager.Param tenantid = new OkhttpManager.Param("tenantid", "TENANT_ID_PLACEHOLDER");
        OkhttpManager.Param memcardnum = new OkhttpManager.Param("memcardnum", EW_Constant.getSysUserCode());
        OkhttpManager.Param saleno = new OkhttpManager.Param("saleno", msgBean.getSaleno());
        List<OkhttpManager.Param> params = new ArrayList<>();
        params.add(tenantid);
        params.add(memcardnum);
        params.add(saleno);

        OkhttpManager.getInstance().postNetNoEncryptParams(ServerInterfaceDefinition.CONFIRM_ORDER_INFO, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                dismissLoaddingDialog();
                // A failure only shows a toast; the dialog is already gone and the request is not
                // retried.
                Toast.makeText(AddOilRecordActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", "onSuccess: " + response);
                MemberInboxInfo baseResultInfo = JsonUtil.parseJsonToBean(response, MemberInboxInfo.class);
                if (baseResultInfo != null) {
                    // Success is read from isSuccess() and errors from getErrormsg(), unlike the
                    // retCode checks used by the other requests here.
                    if (baseResultInfo.isSuccess()) {
                        Toast.makeText(AddOilRecordActivity.this, "加油成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AddOilRecordActivity.this, ConsumeSuccessActivity.class);
                        startActivity(intent);
                        // Closes this list after opening the success screen.
                        AddOilRecordActivity.this.finish();

                    } else {
                        Toast.makeText(AddOilRecordActivity.this, baseResultInfo.getErrormsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddOilRecordActivity.this, "确认请求失败", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * 以下是 EventBus 代码配置。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage messageEvent) {
        int type = messageEvent.getType();
        // Acts like a pull-to-refresh: page one with state REFRESH, so showData replaces the data,
        // or builds the adapter if none exists yet.
        if (type == 10002) {
            state = STATE_REFRESH;
            pageNumber = 1;
            requestAddOilRecord();

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared only if it still points at this instance, so a newer instance's reference is not
        // wiped when an older one is destroyed.
        if (mInstance == this) {
            mInstance = null;
        }
    }


}
