/*
 * Lists the user's saved invoice headers and reloads them from the server on every onResume
 * through findAllCusInvoice, which stores the parsed list in myInvoiceInfos and hands it to the
 * adapter. Tapping an item returns that invoice to the calling screen with result code 2 and
 * closes this one. The edit child view and the add row open AddMyInvoiceActivity. A long press
 * opens a confirmation dialog whose confirm button calls deleteCusInvoice, which removes the entry
 * from myInvoiceInfos once the server reports success. Each request shows the loading dialog first
 * and dismisses it in both the success and the failure callback.
 */
package com.mellavan.mssclient.invoice;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.MyInvoiceAdapter;
import com.mellavan.mssclient.bean.MyInvoiceInfo;
import com.mellavan.mssclient.bean.ResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenHeightWidth;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Request;

/**
 * 我的发票抬头
 */
public class MyInvoiceActivity extends MyBaseActivity {
    private RecyclerView recycler;
    private MyInvoiceAdapter myInvoiceAdapter;
    /**
     * Last list parsed from the query response. It is null until the first successful query. The
     * item click and long-press handlers index into it by adapter position, and the delete
     * callback removes from it.
     */
    private List<MyInvoiceInfo> myInvoiceInfos;
    //进度条
    private ProgressDialog progressDialog;
    private LinearLayout llo_add_invoice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_invoice;
    }

    @Override
    public void initView() {
        setTitleName("我的发票抬头");
        llo_add_invoice = (LinearLayout) findViewById(R.id.llo_add_invoice);
        llo_add_invoice.setOnClickListener(this);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        initRecyclerView();
    }

    @Override
    public void initData() {
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(linearLayoutManager);
        myInvoiceAdapter = new MyInvoiceAdapter();
        recycler.setAdapter(myInvoiceAdapter);
        // A plain tap selects the invoice for the caller. The cast requires MyInvoiceInfo to be
        // Parcelable for the extra to be stored.
        myInvoiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("myInvoiceInfo", (Parcelable) myInvoiceInfos.get(position));
                // The caller has to check for result code 2 to read the "myInvoiceInfo" extra.
                setResult(2, intent);
                finish();
            }
        });
        myInvoiceAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true consumes the long press, so the plain tap handler is not also
                // triggered for the same gesture.
                showDelectDialog(myInvoiceInfos.get(position));
                return true;
            }
        });
        myInvoiceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the edit view inside a row is handled. Taps on other registered child views
                // are ignored.
                if (view.getId() == R.id.llo_invoice_edit) {
                    List<MyInvoiceInfo> data = myInvoiceAdapter.getData();
                    if (data != null) {
                        Intent intent = new Intent(MyInvoiceActivity.this, AddMyInvoiceActivity.class);
                        intent.putExtra("myInvoiceInfo", (Parcelable) data.get(position));
                        // Started without expecting a result. Edits still show up because onResume
                        // queries the list again when this screen returns to the front.
                        startActivity(intent);

                    }
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.llo_add_invoice) {
            Intent intent = new Intent(this, AddMyInvoiceActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in initData, refreshes the list after returning from the add or edit
        // screen.
        findAllCusInvoice();
    }

    /**
     * 查询所有发票抬头
     */
    private void findAllCusInvoice() {
        showLoaddingDialog();
        JSONObject json = new JSONObject();
        json.put("userid", EW_Constant.getUnionid());
        json.put("csrEffectDate", Long.valueOf(EW_Constant.getCsreffectdate()));
        // Sends a flat JSON body holding the user id and the effective date. The delete request
        // wraps its fields in a "ver"/"data" envelope instead.
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GET_CUSTINVOICE, json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                // On a network failure the current list is left as it was and no message is shown.
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String json) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("TAG-invoice:" + json);
                ResultInfo resultInfo = JsonUtil.parseJsonToBean(json, ResultInfo.class);
                // A missing or unparsable response, or a non-zero code, leaves the list unchanged
                // without any message.
                if (resultInfo != null && resultInfo.getCode() == 0) {
                    Type type = new TypeToken<List<MyInvoiceInfo>>() {
                    }.getType();
                    // The "success" field of the response carries the invoice array, which is
                    // parsed into a list of MyInvoiceInfo.
                    myInvoiceInfos = (List<MyInvoiceInfo>) JsonUtil.parseJsonToList(resultInfo.getSuccess(), type);
                    if (myInvoiceInfos != null && myInvoiceInfos.size() > 0) {
                        myInvoiceAdapter.setNewData(myInvoiceInfos);
                    } else {
                        // For a null or empty result, the placeholder view is set before the data.
                        // The adapter then shows the placeholder instead of a blank list.
                        // Inflating with the parent but attachToRoot false gives the view its
                        // layout params without adding it.
                        View emptyView = getLayoutInflater().inflate(R.layout.ew_item_empty_addoilorder_layout, (ViewGroup) recycler.getParent(), false);
                        myInvoiceAdapter.setEmptyView(emptyView);
                        myInvoiceAdapter.setNewData(myInvoiceInfos);
                    }
                }
            }
        });
    }

    /**
     *删除发票抬头
     */
    private void showDelectDialog(final MyInvoiceInfo myInvoiceInfo) {
        final Dialog dialog  = new Dialog(this, R.style.dialog);
        // With cancelling disabled, only the two buttons below can close the dialog.
        dialog.setCancelable(false);
        View view = View.inflate(this, R.layout.dialog_createfolder, null);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_message.setText("确定删除此发票信息吗？");
        view.setBackgroundResource(R.drawable.ew_corners_rectangle);
        dialog.setContentView(view);
        Button bt_create = (Button) view.findViewById(R.id.bt_create);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_create.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        bt_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除发票抬头
                deleteCusInvoice(myInvoiceInfo);
                dialog.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ScreenHeightWidth.getSrceenHeight(this);
        int width = ScreenHeightWidth.getSrceenWidth(this);
        WindowManager.LayoutParams windowManager = dialog.getWindow().getAttributes();
        // Dialog width is 80% of the screen width: for a 1080-pixel-wide screen, 1080 * 0.8 = 864
        // pixels.
        windowManager.width = (int) (width * 0.8);
        dialog.getWindow().setAttributes(windowManager);
        dialog.show();
    }

    private void deleteCusInvoice(final MyInvoiceInfo myInvoiceInfo) {
        showLoaddingDialog();
        JSONObject pjson = new JSONObject();
        pjson.put("custinvId", myInvoiceInfo.getCustinvId());
        pjson.put("userid",EW_Constant.getUnionid());
        JSONObject json = new JSONObject();
        json.put("ver", "V1");
        json.put("data",pjson);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_DELETE_INVOICE, json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String json) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", json);
                ResultInfo resultInfo = JsonUtil.parseJsonToBean(json, ResultInfo.class);
                if (resultInfo != null) {
                    if (resultInfo.getCode() == 0) {
                        Toast.makeText(MyInvoiceActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        if (myInvoiceInfos != null && myInvoiceInfos.size() > 0) {
                            // Removal goes through the list's equals lookup on the object captured
                            // at long-press time. If a reload in onResume has replaced
                            // myInvoiceInfos in the meantime, whether it is still found depends on
                            // MyInvoiceInfo.equals.
                            myInvoiceInfos.remove(myInvoiceInfo);
                            myInvoiceAdapter.notifyDataSetChanged();
                        }
                    } else {
                        String error = resultInfo.getError();
                        // A server-side failure is reported only when the response carries a
                        // non-empty error text.
                        if (!TextUtils.isEmpty(error)) {
                            Toast.makeText(MyInvoiceActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

}
