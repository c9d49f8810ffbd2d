/*
 * Lets the user pick one of their saved invoice entries, which are fetched from the server for the
 * current user, and reports the choice to other screens as EventBus events. The entry chosen
 * earlier arrives in the launching intent. On each fetch, the matching row is pre-checked and
 * stored in bean, and any row tap that reports a checked state overwrites bean. The switch only
 * shows or hides the list and posts event 2 or 3, while the confirm button posts event 1 with bean
 * and closes the screen. Long-pressing a row opens a dialog that deletes the entry on the server
 * and then from the shared list.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.MyInvoiceInfo;
import com.mellavan.mssclient.bean.ResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.invoice.AddMyInvoiceActivity;
import com.mellavan.mssclient.newoilstation.adapter.daocheshopfillorder.DaoCheInvoiceAdapter;
import com.mellavan.mssclient.newoilstation.bean.InvoiceBean;
import com.mellavan.mssclient.newoilstation.bean.shop.Event;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenHeightWidth;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class DaoCheInvoiceActivity extends MyBaseActivity {
    String phone = "";
    private Switch switchInvoice;
    private TextView addInvoice;
    private RelativeLayout rlInvoice,rlInvoiceEmpty;
    private Button btnYes;
    private RecyclerView rvInvoice;
    /**
     * Replaced on each successful fetch. The adapter is built from this list, and deleteCusInvoice
     * removes entries from it before notifying that adapter.
     */
    private List<MyInvoiceInfo> myInvoiceInfos ;
    private List<InvoiceBean> mInvoiceList;
    private DaoCheInvoiceAdapter shopFillOrderInvoiceAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * invoiceInfo is the selection passed in by the caller and is read once in initView. bean is
     * the selection that is sent back on confirm.
     */
    private MyInvoiceInfo invoiceInfo,bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_invoice;
    }

    @Override
    public void initView() {
        setTitleName(getString(R.string.invoice_setting));
        // Requires the intent to carry extras, because getExtras() returns null when none were
        // put. The stored value itself may be absent, and the fetch checks it with EmptyUtils
        // before use.
        invoiceInfo = (MyInvoiceInfo) getIntent().getExtras().get("invoiceInfo");
        findView();
    }
    private void findView(){
        switchInvoice = findViewById(R.id.switch_invoice);
        addInvoice = findViewById(R.id.tv_add_invoice);
        rlInvoice = findViewById(R.id.rl_invoice);
        rlInvoiceEmpty = findViewById(R.id.rl_invoice_Empty);
        rvInvoice = findViewById(R.id.rv_invoice);
        btnYes = findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(this);
        addInvoice.setOnClickListener(this);
        // The list starts hidden and the switch starts off. setChecked(false) runs before the
        // listener is attached, so no event is posted at startup.
        rlInvoice.setVisibility(View.GONE);
        switchInvoice.setChecked(false);
        // Turning the switch on reloads the list, on top of the load already done in onResume, and
        // posts event 2 with no payload. Turning it off hides the list and posts event 3. Neither
        // branch clears bean, so confirming after switching off still sends the last checked
        // entry.
        switchInvoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    rlInvoice.setVisibility(View.VISIBLE);
                    getInvoiceList();
                    EventBus.getDefault().post(new Event(2, null));
                }else {
                    rlInvoice.setVisibility(View.GONE);
                    EventBus.getDefault().post(new Event(3, null));
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again on return from AddMyInvoiceActivity, so a newly added
        // entry appears without a manual refresh.
        getInvoiceList();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.tv_add_invoice){
            // The new entry is picked up by the fetch in onResume once this screen resumes.
            startActivity(new Intent(this, AddMyInvoiceActivity.class));
        }else if (view.getId() == R.id.btn_yes){
            // bean is only assigned when a row reports itself checked or is pre-checked on load.
            // It is null until then and keeps the last checked row afterwards.
            EventBus.getDefault().post(new Event(1, bean));
            finish();
        }
    }
    /**
     * Posts the current user id to the invoice-list endpoint and rebuilds the list from scratch on
     * success. A network failure shows the empty view. A reply with a non-zero code or one that
     * cannot be parsed only dismisses the loading dialog and leaves the views as they were.
     */
    public void getInvoiceList(){
        showLoaddingDialog();
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("userid", EW_Constant.getUnionid());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GET_CUSTINVOICE,jsonParam,new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                rlInvoiceEmpty.setVisibility(View.VISIBLE);
                rvInvoice.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("Invoice-result-bugtest",result);
                ResultInfo restInfo = JsonUtil.parseJsonToBean(result, ResultInfo.class);
                // Code 0 marks success, and the success field then holds the JSON array that is
                // parsed into MyInvoiceInfo objects.
                if(null != restInfo && restInfo.getCode()==0){
                    myInvoiceInfos = (List<MyInvoiceInfo>) JsonUtil.parseJsonToList(restInfo.getSuccess(),
                            new TypeToken<List<MyInvoiceInfo>>() {
                            }.getType());
                    if (myInvoiceInfos!=null&&myInvoiceInfos.size() > 0){
                        rlInvoiceEmpty.setVisibility(View.GONE);
                        rvInvoice.setVisibility(View.VISIBLE);
                        // Every entry whose custinvId equals the passed-in id is checked and
                        // assigned to bean, so with duplicates the last match wins. For example,
                        // passing id B into the list A, B, C checks only B and sets bean to B.
                        if (EmptyUtils.isNotEmpty(invoiceInfo)){
                            String custinvId = invoiceInfo.getCustinvId();
                            for (MyInvoiceInfo info : myInvoiceInfos) {
                                if (custinvId.equals(info.getCustinvId())){
                                    info.setCheck(true);
                                    DaoCheInvoiceActivity.this.bean = info;
                                }
                            }
                        }
                        // Each fetch creates a new adapter and layout manager, which is why both
                        // listeners are attached again right after.
                        shopFillOrderInvoiceAdapter = new DaoCheInvoiceAdapter(DaoCheInvoiceActivity.this,myInvoiceInfos);
                        linearLayoutManager = new LinearLayoutManager(DaoCheInvoiceActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rvInvoice.setLayoutManager(linearLayoutManager);
                        rvInvoice.setAdapter(shopFillOrderInvoiceAdapter);
                        // The index is looked up in myInvoiceInfos at the moment of the press, so
                        // it follows the list as it is after any deletions.
                        shopFillOrderInvoiceAdapter.setOnLongClickListenter(index -> showDelectDialog(myInvoiceInfos.get(index)));
                        // Only a checked report updates bean. An unchecked report leaves bean
                        // pointing at the previously checked row.
                        shopFillOrderInvoiceAdapter.setOnClickListenterModel((isCheck, v, bean, position) -> {
                            if (isCheck){
                                DaoCheInvoiceActivity.this.bean = bean;
                            }
                        });
                    }else {
                        rlInvoiceEmpty.setVisibility(View.VISIBLE);
                        rvInvoice.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    private void showDelectDialog(MyInvoiceInfo myInvoiceInfo){
        final Dialog delectDialog = new Dialog(this, R.style.dialog);
        // Back and outside taps cannot close the dialog, so only its two buttons dismiss it.
        delectDialog.setCancelable(false);
        View view = View.inflate(this, R.layout.dialog_createfolder, null);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText("\u786e\u5b9a\u5220\u9664\u6b64\u53d1\u7968\u4fe1\u606f\u5417\uff1f");
        view.setBackgroundResource(R.drawable.ew_corners_rectangle);
        delectDialog.setContentView(view);
        Button btCreate = view.findViewById(R.id.bt_create);
        Button btCancel = view.findViewById(R.id.bt_cancel);
        // A view keeps a single click listener, so these calls are replaced by the anonymous
        // listeners set below, and onClickEvent never receives these buttons.
        btCreate.setOnClickListener(this);
        btCancel.setOnClickListener(this);

        btCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is only requested here. The row stays on screen until the server
                // confirms the delete.
                deleteCusInvoice(myInvoiceInfo);
                delectDialog.dismiss();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delectDialog.dismiss();
            }
        });
        ScreenHeightWidth.getSrceenHeight(this);
        int width = ScreenHeightWidth.getSrceenWidth(this);
        Window dialogWindow = delectDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog is 80% of the screen width. For example, a 1080 px wide screen gives 864 px.
        p.width = (int) (width * 0.8);
        dialogWindow.setAttributes(p);
        delectDialog.show();
    }
    //    删除发票信息
    private void deleteCusInvoice(MyInvoiceInfo myInvoiceInfo){
        showLoaddingDialog();
        JSONObject jsonParam = new JSONObject();
        // Unlike the flat list request, this body nests custinvId and the user id under "data"
        // next to "ver".
        jsonParam.put("custinvId", myInvoiceInfo.getCustinvId());
        jsonParam.put("userid", EW_Constant.getUnionid());

        JSONObject json = new JSONObject();
        json.put("ver", "V1");
        json.put("data", jsonParam);

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_DELETE_INVOICE, json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                // On failure only the loading dialog closes, and the list is left unchanged.
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("findCraNums-findCraNums:" + result);
                ResultInfo restInfo = JsonUtil.parseJsonToBean(result, ResultInfo.class);
                if(null != restInfo && restInfo.getCode()==0){
                    Toast.makeText(DaoCheInvoiceActivity.this,"\u5220\u9664\u6210\u529f",Toast.LENGTH_SHORT).show();
                    if (myInvoiceInfos!=null&&myInvoiceInfos.size()>0){
                        // Removes the object that the long press took from this list, then redraws
                        // the rows.
                        myInvoiceInfos.remove(myInvoiceInfo);
                        shopFillOrderInvoiceAdapter.notifyDataSetChanged();
                    }
                    // When the last entry is gone, the empty view replaces the list.
                    if (shopFillOrderInvoiceAdapter.getItemCount()==0){
                        rlInvoiceEmpty.setVisibility(View.VISIBLE);
                        rvInvoice.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
