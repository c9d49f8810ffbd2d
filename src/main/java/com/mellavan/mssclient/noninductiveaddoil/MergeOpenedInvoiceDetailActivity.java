/*
 * Shows the details of one issued invoice handed over as the "dataBean" extra, then asks the
 * server for the fuel records that the invoice covers. initView binds the views and registers with
 * EventBus, initData fills the fields from the record and starts the request, and onDestroy
 * unregisters. The order-list tap target does nothing until a successful response installs a
 * listener that passes the records to the order list screen. The reopen link builds a
 * ReopenInvoiceBean from the same record.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.InvoiceHistoryInfos;
import com.mellavan.mssclient.bean.InvoicePromptMessage;
import com.mellavan.mssclient.bean.InvoiceableAddOilRecord;
import com.mellavan.mssclient.bean.MergeInvoiceInfo;
import com.mellavan.mssclient.bean.RefreshInvoiceDetail;
import com.mellavan.mssclient.bean.ReopenInvoiceBean;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述： 开票详情
 */
public class MergeOpenedInvoiceDetailActivity extends MyBaseActivity {

    private TextView tvinvoicecode,tvinvoicenumber,tvinvoicename, tvinvoicetime, tvinvoicemoney, tvinvoicetaxtariff,tvinvoicereceiceaddress,tvseeorder;
    private LinearLayout lloinvoicetaxtariff;
    private TextView tvorderno;
    private TextView tvinvoicestatus;
    private InvoiceHistoryInfos.DataBean dataBean;
    private ImageView iv_status;
    private TextView tv_reopen_time,tv_reopen_progress_des;
    private LinearLayout llo_reopen_layout;
    private TextView tv_switch_invoice;
    private RelativeLayout rl_reopen_invoice_switch;
    private MergeInvoiceInfo mergeInvoiceInfo;
    private InvoicePromptMessage invoicePromptMessage;
    private TextView tvinvoicetype;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addoil_merge_openinoice_detail;
    }

    @Override
    public void initView() {
        // Registration here is balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Every later step reads dataBean, so the caller must supply this extra.
        dataBean = intent.getParcelableExtra("dataBean");
        setTitleName("开票详情");
        tvinvoicereceiceaddress = (TextView) findViewById(R.id.tv_invoice_receice_address);
        tvseeorder = (TextView) findViewById(R.id.tv_see_order);
        tvorderno = (TextView) findViewById(R.id.tv_order_no);
        tvinvoicetime = (TextView) findViewById(R.id.tv_invoice_time);
        tvinvoicemoney = (TextView) findViewById(R.id.tv_invoice_money);
        lloinvoicetaxtariff = (LinearLayout) findViewById(R.id.llo_invoice_taxtariff);
        tvinvoicetaxtariff = (TextView) findViewById(R.id.tv_invoice_taxtariff);
        tvinvoicename = (TextView) findViewById(R.id.tv_invoice_name);
        tvinvoicetype = (TextView) findViewById(R.id.tv_invoice_type);
        tvinvoicenumber = (TextView) findViewById(R.id.tv_invoice_number);
        tvinvoicecode = (TextView) findViewById(R.id.tv_invoice_code);
        tvinvoicestatus = (TextView) findViewById(R.id.tv_invoice_status);
        tv_switch_invoice = (TextView) findViewById(R.id.tv_switch_invoice);
        rl_reopen_invoice_switch = (RelativeLayout)findViewById(R.id.rl_reopen_invoice_switch);
        tv_reopen_time = (TextView) findViewById(R.id.tv_reopen_time);
        tv_reopen_progress_des = (TextView) findViewById(R.id.tv_reopen_progress_des);
        llo_reopen_layout = (LinearLayout) findViewById(R.id.llo_reopen_layout);
        iv_status = (ImageView) findViewById(R.id.iv_status);

        // The activity itself is the listener for this view; its id is the case handled in
        // onClickEvent.
        tv_switch_invoice.setOnClickListener(this);
    }

    @Override
    public void initData() {
        updateUi();
        selectMemberOrderList();
    }

    private void updateUi(){
        // drawType "0" means a personal invoice with no tax ID row; any other value is treated as
        // corporate and shows the tax tariff. drawType must be non-null for equals to run.
        if (dataBean.getDrawType().equals("0")){//个人
            lloinvoicetaxtariff.setVisibility(View.GONE);
            tvinvoicetype.setText("个人");
        }else {
            lloinvoicetaxtariff.setVisibility(View.VISIBLE);
            tvinvoicetype.setText("企业");
            tvinvoicetaxtariff.setText(dataBean.getTax_Tariff());
        }
        // The status text is fixed and does not depend on the record.
        tvinvoicestatus.setText("已开票");
        tvinvoicename.setText(dataBean.getTaxName());
        tvinvoicecode.setText(dataBean.getInvoiceCode());
        tvinvoicenumber.setText(dataBean.getInvoiceNumber());
        tvinvoicetime.setText(dataBean.getPrintTime());
        tvinvoicemoney.setText("¥" + dataBean.getTaxAmount());
        tvinvoicereceiceaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null invoice URL makes the tap do nothing; otherwise the URL is
                // opened with ACTION_VIEW by whatever app handles it.
                if (!TextUtils.isEmpty(dataBean.getInvoiceUrl())){
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(dataBean.getInvoiceUrl()));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }
            }
        });
        // Placeholder listener; selectMemberOrderList replaces it once the records arrive, so
        // until then a tap does nothing.
        tvseeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void selectMemberOrderList(){
        showLoaddingDialog();
        JSONObject json = new JSONObject();
        json.put("userId", EW_Constant.getUnionid());
        // The invoice's dataId selects which invoice's fuel records are returned.
        json.put("invoiceId", dataBean.getDataId());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_SELECT_MEMBERORDERLIST, json,new OkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(MergeOpenedInvoiceDetailActivity.this,e.toString(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                final InvoiceableAddOilRecord invoiceableAddOilRecord =JsonUtil.parseJsonToBean(result,InvoiceableAddOilRecord.class);
                if (invoiceableAddOilRecord != null){
                    // Only retCode 1 with a non-null list updates the screen; any other response
                    // leaves the count text and the do-nothing listener in place and shows no
                    // message.
                    if (invoiceableAddOilRecord.getRetCode()==1){
                        if (invoiceableAddOilRecord.getData()!=null){
                            // The count is shown in red through HTML markup, e.g. 3 records give
                            // "发票含 <font color='#FF0000'>3</font> 条加油记录".
                            String resultText = "发票含 <font color='#FF0000'>" + invoiceableAddOilRecord.getData().size() + "</font> 条加油记录";
                            tvorderno.setText(Html.fromHtml(resultText));
                            tvseeorder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MergeOpenedInvoiceDetailActivity.this,MergeInvoicePartOrderActivity.class);
                                    // putParcelableArrayListExtra takes an ArrayList, so the
                                    // parsed list is cast and must be an ArrayList at runtime.
                                    intent.putParcelableArrayListExtra("orderInfoListData", (ArrayList<? extends Parcelable>) invoiceableAddOilRecord.getData());
                                    intent.putExtra("printtime",dataBean.getPrintTime());
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            //申请重开页面 进行跳转和数据传递
            case R.id.tv_switch_invoice:
                // The invoice's own record (dataBean) holds the four fields; nothing loads mergeInvoiceInfo.
                if (dataBean!=null){
                    ReopenInvoiceBean reopenInvoiceBean = new ReopenInvoiceBean();
                    reopenInvoiceBean.setCustdrawinvoiceid(dataBean.getDataId());//开票id
                    reopenInvoiceBean.setInvoicecode(dataBean.getInvoiceCode());//发票代码
                    reopenInvoiceBean.setInvoicnumber(dataBean.getInvoiceNumber());//发票号码
                    reopenInvoiceBean.setTaxamount(dataBean.getTaxAmount() + "");//发票金额
                    Intent intentreopen = new Intent(this,ApplyReopenInvoiceActivity.class);
                    // The reason list is added only when invoicePromptMessage is set; otherwise
                    // the reopen screen receives no "reasonlist" extra.
                    if (invoicePromptMessage!=null){
                        intentreopen.putStringArrayListExtra("reasonlist", (ArrayList<String>) invoicePromptMessage.getChangecause());
                    }
                    intentreopen.putExtra("reopenInvoiceBean",reopenInvoiceBean);
                    startActivity(intentreopen);
                }
                break;
                default:
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initView, so EventBus stops holding this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(RefreshInvoiceDetail refreshInvoiceDetail){

    }
}
