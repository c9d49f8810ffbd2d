/*
 * Shows a paged list of fuel orders that can still be invoiced and lets the user request an
 * electronic invoice for one order at a time against a chosen invoice title. initData starts two
 * independent posts: one loads an order page, which showData applies according to the shared state
 * field (the first load builds the adapter, a refresh replaces the rows, a load-more appends), and
 * one picks a title into myInvoiceInfo. Tapping a row checks myInvoiceInfo and opens a
 * confirmation dialog. Its confirm button posts the invoice request, after which the list reloads
 * page 1 through autoRefresh. A title returned from MyInvoiceActivity replaces the current one,
 * and an EventBus MessageEvent of type 0 also reloads page 1.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.InvoiceableAddOilRecord;
import com.mellavan.mssclient.bean.MergeOpenInvoiceResultBean;
import com.mellavan.mssclient.bean.MessageEvent;
import com.mellavan.mssclient.bean.MyInvoiceInfo;
import com.mellavan.mssclient.bean.QueryOrderInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.invoice.MyInvoiceActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.LongLogUtils;
import com.mellavan.mssclient.utils.ScreenHeightWidth;
import com.mellavan.mssclient.utils.ScreenUtil;
import com.mellavan.mssclient.view.EWMessageDialog;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshLayout;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MergeOpenInvoiceApplyActivity extends MyBaseActivity {

    /**
     * The most recent page parsed from the server. showData hands it to the adapter: the first
     * load passes this list object itself, while refresh and load-more copy its items with addAll.
     */
    List<InvoiceableAddOilRecord.DataBean> data;
    private ProgressDialog progressDialog;
    private RecyclerView rv_addoil_order;
    private TextView tv_next, tv_record_number, tv_total_account, tv_tax_name, tv_tax_tariff, tv_tax_type, tv_message;
    private LinearLayout llo_choice_invoice_info, llo_tax_invoice_info, llo_select_all;
    private ImageView iv_select_all;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * The values of state. showData and finishFailedLoad branch on them to decide whether to build
     * the adapter, replace the rows or append them.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFRESH = 1; //刷新
    private static final int STATE_LOADMORE = 2;//加载更多
    /**
     * The page sent with the next request. It is reset to 1 on refresh, incremented before a
     * load-more and decremented again when that load-more fails.
     */
    private int curPage = 1;
    /**
     * Page size sent with each request. The end of the list is not found from this value; it is
     * found when a load-more returns an empty page.
     */
    private int pageSize = 10;
    private List<QueryOrderInfo.MsgBean> msgList;
    private QueryOrderInfo queryOrderInfo;
    private MyInvoiceInfo myInvoiceInfo;
    /**
     * STATE_NORMAL holds only until the first pull-up, refresh or MessageEvent. Those set
     * STATE_REFRESH or STATE_LOADMORE, and no code sets it back.
     */
    private int state = STATE_NORMAL;
    private ArrayList<Integer> selectedList;
    private String saleNoIdTotal;
    private String totalSstotal;
    /**
     * Request code for MyInvoiceActivity. onActivityResult acts only when it comes back together
     * with result code 2.
     */
    private static final int REQUESTCODE = 1;
    private AddOilOrderAdapter myAdapter;
    private Dialog openDialog;
    private EWMessageDialog myDialog;
    /**
     * Makes the loading dialog appear for the first order request only. Later refreshes and
     * load-mores rely on the refresh layout's own indicator.
     */
    private boolean isFirst = true;
    private boolean isSelectAll = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addoil_record_open_invoice;
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy so that events stop reaching this activity once
        // it is destroyed.
        EventBus.getDefault().register(this);
        setTitleName("发票开具");
        TextView tv_titlebar_right = (TextView) findViewById(R.id.tv_titlebar_right);
        tv_titlebar_right.setText("已开票");
        tv_titlebar_right.setVisibility(View.VISIBLE);
        tv_titlebar_right.setTextColor(0xff666666);
        tv_titlebar_right.setOnClickListener(this);
        rv_addoil_order = (RecyclerView) findViewById(R.id.rv_addoil_order);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_record_number = (TextView) findViewById(R.id.tv_record_number);
        tv_total_account = (TextView) findViewById(R.id.tv_total_account);
        tv_tax_name = (TextView) findViewById(R.id.tv_tax_name);
        tv_tax_tariff = (TextView) findViewById(R.id.tv_tax_tariff);
        tv_tax_type = (TextView) findViewById(R.id.tv_tax_type);

        llo_choice_invoice_info = (LinearLayout) findViewById(R.id.llo_choice_invoice_info);
        llo_tax_invoice_info = (LinearLayout) findViewById(R.id.llo_tax_invoice_info);
        llo_select_all = (LinearLayout) findViewById(R.id.llo_select_all);
        iv_select_all = (ImageView) findViewById(R.id.iv_select_all);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_record_number.setText(Html.fromHtml("已选 <font color='#FF0000'>" + "0" + "</font> 条记录"));
        // The title summary stays hidden until a title is known. updateInvoiceUi and
        // onActivityResult swap it with the choose-title prompt.
        llo_tax_invoice_info.setVisibility(View.GONE);
        tv_next.setOnClickListener(this);
        llo_choice_invoice_info.setOnClickListener(this);
        llo_tax_invoice_info.setOnClickListener(this);
        llo_select_all.setOnClickListener(this);
        rv_addoil_order.setLayoutManager(new LinearLayoutManager(this));
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        // Pull-up load-more is enabled but the pull-down gesture is not. Page 1 is reloaded from
        // code instead: autoRefresh after an invoice request, and onMessageEvent.
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setRefresh(false);//取消刷新操作
        tv_total_account.setText(Html.fromHtml("共 " + "<font color='#FF0000'>" + "0" + "</font> 元"));
        tv_message.setText(Html.fromHtml(
                "<font color='#FF0000'>" + "温馨提示：" + "</font>" +
                        " 加油后" + "360" + "天内开具电子发票"
        ));
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The state and page are set before the request so that showData clears the rows
                // and inserts page 1 instead of appending.
                state = STATE_REFRESH;
                curPage = 1;
                requestAddOilRecord();


            }

            @Override
            public void onfinish() {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page is advanced before the request. From page 1 this asks for page 2, and a
                // failure sends curPage back to 1 through finishFailedLoad.
                state = STATE_LOADMORE;
                curPage++;
                requestAddOilRecord();

            }
        });
    }

    @Override
    public void initData() {
        // The two requests run concurrently and their order does not matter. A row tap reads
        // myInvoiceInfo only when it happens, and it prompts for a title if the title is still
        // null.
        requestAddOilRecord();
        findAllCusInvoice();
    }

    /**
     * 查询发票抬头，优先使用默认抬头
     */
    private void findAllCusInvoice() {
        // Only the user id is sent. Note that the key here is "userid", while the order requests
        // use "userId".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", EW_Constant.getUnionid());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GET_CUSTINVOICE, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("bugtest", response);
                JSONObject object = JSON.parseObject(response);
                if (object == null) {
                    return;
                }
                // Any code other than 0 leaves myInvoiceInfo and the title area unchanged.
                if ((int) object.get("code") != 0) {
                    return;
                }
                // The titles arrive as a JSON list under the "success" key.
                List<MyInvoiceInfo> myInvoiceInfo = JsonUtil.parseJsonToList(object.getString("success"), new TypeToken<List<MyInvoiceInfo>>() {
                }.getType());
                // The first title with isDefault 1 wins, even over a title already chosen. With
                // titles A(0), B(1), C(1), B is chosen. If none is marked default, the first title
                // is used, but only when myInvoiceInfo is still null.
                if (myInvoiceInfo != null && myInvoiceInfo.size() > 0) {
                    for (int i = 0; i < myInvoiceInfo.size(); i++) {
                        MyInvoiceInfo info = myInvoiceInfo.get(i);
                        if (info.getIsDefault() == 1) {
                            MergeOpenInvoiceApplyActivity.this.myInvoiceInfo = info;
                            updateInvoiceUi(MergeOpenInvoiceApplyActivity.this.myInvoiceInfo);
                            break;
                        }
                    }
                    if (MergeOpenInvoiceApplyActivity.this.myInvoiceInfo == null) {
                        MergeOpenInvoiceApplyActivity.this.myInvoiceInfo = myInvoiceInfo.get(0);
                        updateInvoiceUi(MergeOpenInvoiceApplyActivity.this.myInvoiceInfo);
                    }

                }
            }
        });

    }

    private void requestAddOilRecord() {
        // The flag is cleared before the dialog is shown, so a second call made before the first
        // response cannot show another dialog.
        if (isFirst) {
            isFirst = false;
            showLoaddingDialog();
        }
        // Each request carries the current curPage and pageSize. It also carries orderInfoType and
        // csrEffectDate, which are passed through unchanged.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", EW_Constant.getUnionid());
        jsonObject.put("curPage", curPage);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("orderInfoType", 1);
        jsonObject.put("csrEffectDate", EW_Constant.getCsreffectdate());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_SELECT_INVOICE_ORDERLIST, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                // Every outcome, whether failure, a non-1 retCode or unparsable JSON, must finish
                // the indicator for the current state. Otherwise the list stays stuck in loading.
                dismissLoaddingDialog();
                finishFailedLoad();
                Toast.makeText(MergeOpenInvoiceApplyActivity.this, e.toString(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", "onSuccess: " + response);
                LongLogUtils.e("bugtest", response);
                InvoiceableAddOilRecord invoiceableAddOilRecord = JsonUtil.parseJsonToBean(response, InvoiceableAddOilRecord.class);

                if (invoiceableAddOilRecord != null) {
                    // Only retCode 1 counts as success. Any other code shows the server's message
                    // and goes through finishFailedLoad.
                    if (invoiceableAddOilRecord.getRetCode() == 1) {

                        // For a load-more, an empty or null list here makes showData report that
                        // there is no more data.
                        data = invoiceableAddOilRecord.getData();
                        // This call is what finishes the refresh or load-more spinner.
                        showData();
                    } else {
                        Toast.makeText(MergeOpenInvoiceApplyActivity.this, invoiceableAddOilRecord.getMsg(), Toast.LENGTH_SHORT).show();
                        finishFailedLoad();
                    }
                } else {
                    // When parsing gives null, the spinner for the current state has to be
                    // finished here, and the first load still builds the adapter.
                    if (state == STATE_REFRESH) {
                        materialRefreshLayout.finishRefresh();
                    } else if (state == STATE_LOADMORE) {
                        materialRefreshLayout.finishRefreshLoadMore();
                    } else {
                        showData();
                    }
                    // This toast appears in all three null-parse cases, including the first load.
                    Toast.makeText(MergeOpenInvoiceApplyActivity.this, "没有查询到加油记录", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Shared by network failures and non-1 retCodes. On the first load it calls showData while
     * data is still null, so the adapter is created with an empty list and shows a single
     * placeholder row.
     */
    private void finishFailedLoad() {
        if (state == STATE_REFRESH) {
            materialRefreshLayout.finishRefresh();
        } else if (state == STATE_LOADMORE) {
            // The page that was not loaded is requested again on the next load-more.
            curPage--;
            materialRefreshLayout.finishRefreshLoadMore();
        } else {
            showData();
        }
    }

    /**
     * A null title leaves the UI unchanged. drawType 0 shows a personal invoice with no tax
     * number. Any other value shows an enterprise invoice with the tax number line visible.
     */
    private void updateInvoiceUi(MyInvoiceInfo myInvoiceInfo) {
        if (myInvoiceInfo != null) {
            llo_tax_invoice_info.setVisibility(View.VISIBLE);
            llo_choice_invoice_info.setVisibility(View.GONE);
            if (myInvoiceInfo.getDrawType() == 0) {
                tv_tax_tariff.setVisibility(View.GONE);
                tv_tax_type.setText("发票类型：个人");
                tv_tax_name.setText("抬头：" + myInvoiceInfo.getTaxName());
            } else {
                tv_tax_tariff.setVisibility(View.VISIBLE);
                tv_tax_type.setText("发票类型：企业");
                tv_tax_name.setText("抬头：" + myInvoiceInfo.getTaxName());
                tv_tax_tariff.setText("税号：" + myInvoiceInfo.getTaxTariff());
            }
        }
    }

    /**
     * tv_next only validates the input: it checks for selected orders first, then for a title, and
     * shows a prompt for the first one that is missing.
     */
    @Override
    public void onClickEvent(View v) {
        //<editor-fold defaultstate="collapsed" desc="跳转到开票记录">
        if (v.getId() == R.id.tv_titlebar_right) {
            startActivity(new Intent(MergeOpenInvoiceApplyActivity.this, MergeOpenInvoiceHistoryActivity.class));
            //</editor-fold>
        } else if (v.getId() == R.id.tv_next) {
            if (TextUtils.isEmpty(saleNoIdTotal)) {
                Toast.makeText(this, "请选择加油订单", Toast.LENGTH_SHORT).show();
            } else if (myInvoiceInfo == null) {
                Toast.makeText(this, "请选择发票抬头", Toast.LENGTH_SHORT).show();

            }
        } else if (v.getId() == R.id.llo_choice_invoice_info) {
            // Both the choose-title prompt and the title summary open the same picker. The title
            // it returns is applied in onActivityResult.
            startActivityForResult(new Intent(MergeOpenInvoiceApplyActivity.this, MyInvoiceActivity.class), REQUESTCODE);

        } else if (v.getId() == R.id.llo_tax_invoice_info) {
            startActivityForResult(new Intent(MergeOpenInvoiceApplyActivity.this, MyInvoiceActivity.class), REQUESTCODE);

        }

    }

    //按返回键时关闭页面
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        // Acts only on key-down, so one back press finishes the activity once. Because the
        // progress dialog is not cancelable, back closes the whole page. Returning false leaves
        // the event unconsumed.
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                MergeOpenInvoiceApplyActivity.this.finish();
            }
            return false;
        }
    };

    /**
     * Builds a new confirmation dialog on each tap for the given order. It requires myInvoiceInfo
     * to be non-null, which the row click checks first. The dialog is not cancelable, so only its
     * two buttons close it.
     */
    private void showApplyOpenInvoiceDialog(InvoiceableAddOilRecord.DataBean dataBean) {
        openDialog = new Dialog(this, R.style.dialog);
        openDialog.setCancelable(false);
        View v = View.inflate(this, R.layout.ew_dialog_apply_open_invoice_new, null);
        v.setBackgroundResource(R.drawable.ew_corners_rectangle);
        TextView tv_invoice_type = (TextView) v.findViewById(R.id.tv_invoice_type);
        TextView tv_invoice_title = (TextView) v.findViewById(R.id.tv_invoice_title);
        TextView tv_invoice_tariff = (TextView) v.findViewById(R.id.tv_invoice_tariff);
        TextView tv_invoice_account = (TextView) v.findViewById(R.id.tv_invoice_account);
        TextView tv_see_invoice_instance = (TextView) v.findViewById(R.id.tv_see_invoice_instance);
        LinearLayout llo_print_invoice_remarks = (LinearLayout) v.findViewById(R.id.llo_print_invoice_remarks);
        CheckBox cb_box = (CheckBox) v.findViewById(R.id.cb_box);
        tv_see_invoice_instance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MergeOpenInvoiceApplyActivity.this, RemarksInvoiceExampleActivity.class));

            }
        });
        // A tap anywhere on the remarks row toggles the checkbox. It also swaps the background by
        // hand so the drawable matches the new checked state.
        llo_print_invoice_remarks.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_box.isChecked()) {
                    cb_box.setChecked(false);
                    cb_box.setBackgroundResource(R.drawable.ew_icon_open_normal);
                } else {
                    cb_box.setChecked(true);
                    cb_box.setBackgroundResource(R.drawable.ew_order_selected);
                }
            }
        });
        LinearLayout llo_invoice_tariff = (LinearLayout) v.findViewById(R.id.llo_invoice_tariff);
        // Uses the same drawType rule as updateInvoiceUi. The tax-number row appears only for
        // non-zero drawType.
        if (myInvoiceInfo.getDrawType() == 0) {
            tv_invoice_type.setText("个人");
            llo_invoice_tariff.setVisibility(View.GONE);
        } else {
            tv_invoice_type.setText("企业");
            llo_invoice_tariff.setVisibility(View.VISIBLE);
            tv_invoice_tariff.setText(myInvoiceInfo.getTaxTariff());
        }
        tv_invoice_title.setText(myInvoiceInfo.getTaxName());
        // The amount shown is that single order's invoiced amount.
        tv_invoice_account.setText(dataBean.getInvoicedAmt() + "元");
        openDialog.setContentView(v);
        Button bt_create = (Button) v.findViewById(R.id.bt_create);
        Button bt_cancel = (Button) v.findViewById(R.id.bt_cancel);
        bt_create.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        // The checkbox becomes the 1 or 0 flag sent as isPrintConsumption. The request starts
        // before the dialog is dismissed.
        bt_create.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = cb_box.isChecked();
                int isPrintConsumption;
                if (checked) {
                    isPrintConsumption = 1;
                } else {
                    isPrintConsumption = 0;
                }
                openInvoiceById(isPrintConsumption, dataBean);
                openDialog.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();

            }
        });
        //调整dialog背景大小
        ScreenHeightWidth.getSrceenHeight(this);
        // The dialog takes 90% of the screen width. On a 1080 px wide screen that is 972 px.
        int width = ScreenHeightWidth.getSrceenWidth(this);
        WindowManager.LayoutParams p = openDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (width * 0.9);    //宽度设置为屏幕的0.9
        openDialog.getWindow().setAttributes(p);     //设置生效
        openDialog.show();
    }

    /**
     * The progress dialog is created once and reused, and the back-key listener is attached before
     * each show. The request always contains exactly one order number.
     */
    private void openInvoiceById(int isPrintConsumption, InvoiceableAddOilRecord.DataBean dataBean) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);//设置进度条是否可以按退回键取消
            progressDialog.setMessage("请稍后");
        }
        progressDialog.setOnKeyListener(onKeyListener);
        progressDialog.show();
        JSONArray orderNoArray = new JSONArray();
        orderNoArray.add(dataBean.getOrderNo());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", EW_Constant.getUnionid());
        jsonObject.put("orgCode", EW_Constant.getOrgCode());
        // The title's email field holds either an address or a phone number. A value containing
        // '@' is sent as email with the account phone and smsSendStatus 0. Any other non-empty
        // value is sent as mobilePhone with an empty email and smsSendStatus 1. An empty value
        // falls back to the account phone with smsSendStatus 1.
        if (!TextUtils.isEmpty(myInvoiceInfo.getEmail())) {
            if (myInvoiceInfo.getEmail().contains("@")) {
                jsonObject.put("email", myInvoiceInfo.getEmail());
                jsonObject.put("mobilePhone", EW_Constant.getMobilePhone());
                //邮箱
                jsonObject.put("smsSendStatus", 0);
            } else {
                //手机号
                jsonObject.put("email", "");
                jsonObject.put("mobilePhone", myInvoiceInfo.getEmail());
                jsonObject.put("smsSendStatus", 1);
            }
        } else {
            jsonObject.put("email", "");
            jsonObject.put("mobilePhone", EW_Constant.getMobilePhone());
            jsonObject.put("smsSendStatus", 1);
        }
        jsonObject.put("orderNoArray", orderNoArray);
        jsonObject.put("taxName", myInvoiceInfo.getTaxName());
        // Missing optional tax fields are sent as empty strings, so every key is present in the
        // body.
        jsonObject.put("taxTariff", TextUtils.isEmpty(myInvoiceInfo.getTaxTariff()) ? "" : myInvoiceInfo.getTaxTariff());
        jsonObject.put("taxAddr", TextUtils.isEmpty(myInvoiceInfo.getTaxAddr()) ? "" : myInvoiceInfo.getTaxAddr());
        jsonObject.put("taxPhone", TextUtils.isEmpty(myInvoiceInfo.getTaxPhone()) ? "" : myInvoiceInfo.getTaxPhone());
        jsonObject.put("taxBankName", TextUtils.isEmpty(myInvoiceInfo.getTaxBankName()) ? "" : myInvoiceInfo.getTaxBankName());
        jsonObject.put("taxBankAccount", TextUtils.isEmpty(myInvoiceInfo.getTaxBankAccount()) ? "" : myInvoiceInfo.getTaxBankAccount());
        jsonObject.put("sysType", "Android");
        jsonObject.put("dataSrc", "1");
        // drawType and invoiceType are sent as strings, while isPrintConsumption is sent as a
        // number.
        jsonObject.put("drawType", myInvoiceInfo.getDrawType() + "");
        jsonObject.put("invoiceType", myInvoiceInfo.getInvoiceType() + "");
        jsonObject.put("isPrintConsumption", isPrintConsumption);

        Log.e("bugtest2222", "openInvoiceById:      " + jsonObject.toString());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_INVOICE_OPEN, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(MergeOpenInvoiceApplyActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                // Even after a failure, page 1 is reloaded so the list shows the orders' current
                // invoicing status.
                materialRefreshLayout.autoRefresh();


            }

            @Override
            public void onSuccess(String response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // An exception thrown while parsing or opening the result screen ends the handler
                // without any message.
                try {
                    MergeOpenInvoiceResultBean openInvoiceSuccessDetailRetBean = JsonUtil.parseJsonToBean(response, MergeOpenInvoiceResultBean.class);
                    // Any response that parses into a non-null bean is treated as a successful
                    // application and passed to the success screen under "invoiceresult".
                    if (openInvoiceSuccessDetailRetBean != null) {

                        materialRefreshLayout.autoRefresh();
                        //发票申请成功
                        Intent intent = new Intent(MergeOpenInvoiceApplyActivity.this, MergeOpenInvoiceSuccessActivity.class);
                        intent.putExtra("invoiceresult", openInvoiceSuccessDetailRetBean);
                        startActivity(intent);
                    } else {
                        materialRefreshLayout.autoRefresh();
                        //发票申请失败
                        Toast.makeText(MergeOpenInvoiceApplyActivity.this, "发票申请失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {


                }

            }
        });
    }

    /**
     * Applies data according to state, and ends the refresh or load-more indicator that matches
     * it.
     */
    public void showData() {
        // Runs only for the first request. The item listener is set before setAdapter, so every
        // bound row gets a click handler.
        if (state == STATE_NORMAL) {
            //首次加载
            myAdapter = new AddOilOrderAdapter(this, data);
            myAdapter.setmItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(InvoiceableAddOilRecord.DataBean dataBean) {
                    if (myInvoiceInfo == null) {
                        Toast.makeText(MergeOpenInvoiceApplyActivity.this, "请选择发票抬头", Toast.LENGTH_SHORT).show();

                    } else {
                        showApplyOpenInvoiceDialog(dataBean);

                    }
                }
            });
            rv_addoil_order.setAdapter(myAdapter);
        } else if (state == STATE_REFRESH) {
            //刷新效果
            if (myAdapter != null) {
                // Clearing and then inserting at 0 replaces the whole list with page 1.
                myAdapter.clearData();
                myAdapter.addData(0, data);
            }
            materialRefreshLayout.finishRefresh();
        } else if (state == STATE_LOADMORE) {
            //加载更多
            if (data == null || data.size() == 0) {
                Toast.makeText(MergeOpenInvoiceApplyActivity.this, "没有更多数据啦", Toast.LENGTH_SHORT).show();
                materialRefreshLayout.finishRefreshLoadMore();
                return;
            }
            // New rows are inserted at the current size, which appends them. With 10 rows shown,
            // the page is inserted starting at index 10.
            myAdapter.addData(myAdapter.getmData().size(), data);
            materialRefreshLayout.finishRefreshLoadMore();

        }
    }

    /**
     * Delivered on the main thread. Only type 0 is acted on, and it reloads from page 1 like a
     * pull-down refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.type == 0) {
            state = STATE_REFRESH;
            curPage = 1;
            requestAddOilRecord();

        }
    }

    /**
     * Passes the tapped order's bean from the adapter back to the activity.
     */
    public interface ItemClickListener {
        void onItemClick(InvoiceableAddOilRecord.DataBean dataBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the order rows, or a single full-height placeholder row when there are no orders.
     */
    class AddOilOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The placeholder view type. It is used only while mData is empty.
         */
        private static final int EMPTY_PAGE = 0;
        private static final int NO_EMPTY_PAGE = 1;


        private Context mContext;


        /**
         * Holds the list given to the constructor, or a new empty list. It is never null after
         * construction.
         */
        private List<InvoiceableAddOilRecord.DataBean> mData;
        /**
         * Maps row positions to check flags. clearData empties it together with the rows.
         */
        public SparseArray<Boolean> ischeckList;
        public SparseArray<CheckBox> boxList;

        public SparseArray<Boolean> getIscheckList() {
            return ischeckList;

        }

        private ItemClickListener mItemClickListener;

        public void setmItemClickListener(ItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        private boolean selectedState = false;

        /**
         * A null list is replaced with an empty one, so the placeholder logic and addData can run
         * without null checks.
         */
        public AddOilOrderAdapter(Context mContext, List<InvoiceableAddOilRecord.DataBean> mData) {
            this.mContext = mContext;
            if (mData == null) {
                this.mData = new ArrayList<>();
            } else {
                this.mData = mData;
            }
            ischeckList = new SparseArray<>();
            boxList = new SparseArray<>();
        }


        /**
         * Removes every row and check flag and rebinds the list. With no rows left, the
         * placeholder appears.
         */
        public void clearData() {
            if (mData != null) {
                mData.clear();
            }
            if (ischeckList != null) {
                ischeckList.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * i is the insertion index into mData. The whole list is rebound afterwards.
         */
        public void addData(int i, List<InvoiceableAddOilRecord.DataBean> data) {
            mData.addAll(i, data);
            notifyDataSetChanged();
        }

        public List<InvoiceableAddOilRecord.DataBean> getmData() {

            return mData;
        }

        /**
         * The placeholder view is stretched to the screen height so it fills the list area.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == EMPTY_PAGE) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.ew_item_empty_addoilorder_layout, parent, false);
                view.getLayoutParams().height = ScreenUtil.getHeight(mContext);
                return new EmptyPageViewHolder(view);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_addoil_record_open_invoice_layout, parent, false);
                return new MyViewHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The placeholder holder has nothing to bind.
            if (holder instanceof MyViewHolder) {
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                final InvoiceableAddOilRecord.DataBean dataBean = mData.get(position);
                if (!TextUtils.isEmpty(dataBean.getGoodsName())) {
                    myViewHolder.tv_oil_type.setText(dataBean.getGoodsName());
                } else {
                    myViewHolder.tv_oil_type.setText("");
                }

                // Shows the order's invoiced amount with a currency sign.
                myViewHolder.tv_consumer_no.setText("¥" + dataBean.getInvoicedAmt());

                // Formats the unit price. An actualPrice of 7.5 with unit "L" shows "(¥7.5/L)".
                myViewHolder.tv_oil_price.setText("(¥" + dataBean.getActualPrice() + "/" + dataBean.getUnit() + ")");

                myViewHolder.tv_vol.setText(dataBean.getSaleCount() + dataBean.getUnit());

                myViewHolder.tv_addoil_time.setText(dataBean.getSaleDate());

                // A fixed default station name is shown when the order has none.
                if (TextUtils.isEmpty(dataBean.getStationName())) {
                    myViewHolder.tv_addoil_station_name.setText("中国石化加油站");
                } else {
                    myViewHolder.tv_addoil_station_name.setText(dataBean.getStationName());
                }
                myViewHolder.llo_item_view_show.setId(position);
                // isInvoiced 2 reveals the failure label. Tapping the label shows the order's
                // errCause in a message dialog.
                if (dataBean.getIsInvoiced() == 2) {
                    myViewHolder.tv_open_invoice_fail.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.tv_open_invoice_fail.setVisibility(View.GONE);
                }
                myViewHolder.itemView.setId(position);
                myViewHolder.tv_open_invoice_fail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOpenInvoiceFailDialog(dataBean.getErrCause());
                    }
                });
                // The whole row opens the apply dialog for the order bound at this position.
                if (mItemClickListener != null) {
                    LogUtil.getInstance().e("bugtest", "onClick:++++++++++++++++ " + position);
                    myViewHolder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickListener.onItemClick(dataBean);
                        }
                    });
                }

            }

        }

        /**
         * While there are no orders, position 0 is the placeholder. With 0 orders the count is 1,
         * and with 3 orders it is 3.
         */
        @Override
        public int getItemViewType(int position) {
            if (mData == null || mData.size() == 0) {
                return EMPTY_PAGE;
            }
            return NO_EMPTY_PAGE;
        }

        @Override
        public int getItemCount() {
            if (mData == null || mData.size() == 0) {
                return 1;
            }
            return mData.size();
        }

        /**
         * This flag is only stored and returned by the adapter.
         */
        public boolean getIsSelectedState() {
            return selectedState;
        }
        //设置是否处在选择状态

        public void setIsSelectedState(boolean b) {
            selectedState = b;


        }

    }


    /**
     * Caches one order row's views so bind calls avoid repeated findViewById lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_consumer_no, tv_oil_price, tv_addoil_station_name, tv_addoil_time, tv_vol, tv_addoil_detail, tv_cousumer, tv_oil_type, tv_go_open_invoice, tv_open_invoice_fail;
        LinearLayout llo_item_view_show;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.tv_consumer_no = (TextView) itemView.findViewById(R.id.tv_consumer_no);
            this.tv_oil_price = (TextView) itemView.findViewById(R.id.tv_oil_price);
            this.tv_addoil_station_name = (TextView) itemView.findViewById(R.id.tv_addoil_station_name);
            this.tv_addoil_time = (TextView) itemView.findViewById(R.id.tv_addoil_time);
            this.tv_vol = (TextView) itemView.findViewById(R.id.tv_vol);
            this.tv_addoil_detail = (TextView) itemView.findViewById(R.id.tv_addoil_detail);
            this.tv_cousumer = (TextView) itemView.findViewById(R.id.tv_cousumer);
            this.tv_oil_type = (TextView) itemView.findViewById(R.id.tv_oil_type);
            tv_go_open_invoice = (TextView) itemView.findViewById(R.id.tv_go_open_invoice);
            tv_open_invoice_fail = (TextView) itemView.findViewById(R.id.tv_open_invoice_fail);
            llo_item_view_show = (LinearLayout) itemView.findViewById(R.id.llo_item_view_show);

        }
    }


    /**
     * Holds the placeholder view, which needs no bound data.
     */
    class EmptyPageViewHolder extends RecyclerView.ViewHolder {

        public EmptyPageViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Acts only when result code 2 comes back for REQUESTCODE. The title summary is updated only
     * when the returned title is non-null, using the same drawType rule as updateInvoiceUi.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            if (requestCode == REQUESTCODE) {
                myInvoiceInfo = data.getParcelableExtra("myInvoiceInfo");
                if (myInvoiceInfo != null) {
                    llo_choice_invoice_info.setVisibility(View.GONE);
                    llo_tax_invoice_info.setVisibility(View.VISIBLE);
                    if (myInvoiceInfo.getDrawType() == 0) {
                        tv_tax_type.setText("发票类型：个人");
                        tv_tax_name.setText("抬头：" + myInvoiceInfo.getTaxName());
                        tv_tax_tariff.setVisibility(View.GONE);
                    } else {
                        tv_tax_type.setText("发票类型：企业");
                        tv_tax_tariff.setVisibility(View.VISIBLE);
                        tv_tax_tariff.setText("税号：" + myInvoiceInfo.getTaxTariff());
                        tv_tax_name.setText("抬头：" + myInvoiceInfo.getTaxName());
                    }
                }

            }


        }
    }

    /**
     * Only one failure dialog is shown at a time, because any previous one is dismissed before a
     * new one is built. An empty label is passed for the negative button.
     */
    public void showOpenInvoiceFailDialog(String errMsg) {

        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = new EWMessageDialog(this, R.style.EWMessageDialog);
        myDialog.setTitle("开票失败原因");
        myDialog.setMessage(errMsg);
        myDialog.setYesOnclickListener("确定", new EWMessageDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("", new EWMessageDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();

    }


}
