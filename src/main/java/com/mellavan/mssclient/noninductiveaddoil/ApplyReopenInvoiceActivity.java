/*
 * Lets the user ask for an issued invoice to be reissued under a different invoice title. The
 * invoice arrives in the launching Intent, the title is picked in MyInvoiceActivity and returned
 * through onActivityResult, and the reason is picked from a bottom dialog holding a SinglePicker.
 * Submitting posts one JSON request that combines the invoice, the chosen title and the user
 * constants. The request may only be sent after a title has been picked and a reason is showing.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.MergeOpenInvoiceResultBean;
import com.mellavan.mssclient.bean.MyInvoiceInfo;
import com.mellavan.mssclient.bean.RefreshInvoiceDetail;
import com.mellavan.mssclient.bean.ReopenInvoiceBean;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.Holder;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.http.ServerInterfaceDefinition;
import com.mellavan.mssclient.invoice.MyInvoiceActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.UtilSoftKeyBoard;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请重开
 */
public class ApplyReopenInvoiceActivity extends MyBaseActivity {
    private static final String TAG = "ApplyOpenInvoice";
    /**
     * Code used to launch MyInvoiceActivity; onActivityResult only accepts a result that carries
     * this same code.
     */
    private static final int REQUESTCODE = 1;
    /**
     * Default reasons, used only when the launching Intent supplies no "reasonlist".
     */
    private String[] reasonArray ={
            "发票抬头信息填写错误","发票抬头信息需要完善","合并开票后需拆分重开","其他原因请联系客服"
    };
    private TextView tv_consumer_no,
            tv_invoice_code,//发票代码
            tv_invoice_number,//发票号码
            tv_invoice_type,//发票类型
            tv_tax_name,//发票抬头
            tv_tax_tariff,//纳税识别号
            tv_reopen_invoice_reason,//重开原因
            tv_tax_email;//税附邮箱
    private LinearLayout llo_choice_invoice_type,//选择发票抬头的布局
            llo_reopen_invoice_reason,//重开原因布局
            llo_tax_tariff;//纳税识别号布局
    private Button btn_submit_apply;
    private Dialog openDialog;
    private LinearLayout llo_invoice_info;//发票信息布局

    /**
     * Null until a title comes back from MyInvoiceActivity, and the submit handler refuses to send
     * while it is null.
     */
    private MyInvoiceInfo myInvoiceInfo;//选择抬头的信息类
    /**
     * The invoice being reissued, read once in initView; the activity cannot work without it.
     */
    private ReopenInvoiceBean reopenInvoiceBean;
    /**
     * Reason choices from the Intent; if none are given, the first dialog replaces this with a
     * fixed-size view of reasonArray.
     */
    private List<String> reasonlist;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_reopen_invoice;
    }

    @Override
    public void initView() {
        // Both extras are read before any view is bound, so a missing invoice can end the activity
        // before the layout is used.
        reopenInvoiceBean = getIntent().getParcelableExtra("reopenInvoiceBean");
        reasonlist = getIntent().getStringArrayListExtra("reasonlist");
        // With no invoice there is nothing to show or submit, so the activity closes; the return
        // keeps the setters below from dereferencing null.
        if (reopenInvoiceBean == null) {
            Toast.makeText(ApplyReopenInvoiceActivity.this, "没有获取到发票信息", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setTitleName("换开信息");
        tv_invoice_code = findViewById(R.id.tv_invoice_code);
        tv_invoice_number = findViewById(R.id.tv_invoice_number);
        tv_consumer_no = findViewById(R.id.tv_consumer_no);
        tv_invoice_type = findViewById(R.id.tv_invoice_type);
        tv_tax_name = findViewById(R.id.tv_tax_name);
        tv_tax_tariff = findViewById(R.id.tv_tax_tariff);
        llo_choice_invoice_type = findViewById(R.id.llo_choice_invoice_type);
        llo_tax_tariff = findViewById(R.id.llo_tax_tariff);
        btn_submit_apply = findViewById(R.id.btn_submit_apply);
        tv_tax_email = findViewById(R.id.tv_tax_email);
        llo_reopen_invoice_reason = findViewById(R.id.llo_reopen_invoice_reason);
        tv_reopen_invoice_reason = findViewById(R.id.tv_reopen_invoice_reason);

        // The listeners are set on this activity, and onClickEvent tells the clicks apart by view
        // id.
        llo_choice_invoice_type.setOnClickListener(this);
        btn_submit_apply.setOnClickListener(this);
        llo_invoice_info = findViewById(R.id.llo_invoice_info);
        tv_invoice_code.setText(reopenInvoiceBean.getInvoicecode());
        tv_invoice_number.setText(reopenInvoiceBean.getInvoicnumber());
        // The amount is shown with the yuan suffix added here, for example a taxamount of 100
        // shows as "100元".
        tv_consumer_no.setText(reopenInvoiceBean.getTaxamount() + "元");
        tv_reopen_invoice_reason.setOnClickListener(this);
        llo_reopen_invoice_reason.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    /**
     * @param remark 备注
     */
    private void reopenInvoiceRequest(String remark) {
        // The loading dialog is dismissed in both callbacks, so every outcome of the request
        // closes it.
        showLoaddingDialog();
        //请求发票换开申请接口
        JSONObject object = new JSONObject();
        // The server identifies the invoice by this id together with its code and number.
        object.put("custdrawinvoiceid", reopenInvoiceBean.getCustdrawinvoiceid());
        object.put("tenantid", "YOUR_TENANT_ID");
        object.put("memcardnum", EW_Constant.getSysUserCode());
        object.put("mobilephone", EW_Constant.getMobilePhone());
        object.put("custemail", myInvoiceInfo.getEmail());
        object.put("taxname", myInvoiceInfo.getTaxName());
        object.put("userId", EW_Constant.getUnionid());
        object.put("custinvId", myInvoiceInfo.getCustinvId());
        object.put("remark", remark);
        object.put("invoicecode", reopenInvoiceBean.getInvoicecode());
        object.put("invoicenumber", reopenInvoiceBean.getInvoicnumber());
        object.put("systype", "Android");
        // The tax id is sent only for drawType 1, which onActivityResult displays as a company
        // title; a personal title (0) sends no "taxtariff" key at all.
        if (myInvoiceInfo.getDrawType() == 1) {
            object.put("taxtariff", myInvoiceInfo.getTaxTariff());
        }
        // drawtype and invoicetype are sent as strings, for example drawType 1 is sent as "1".
        object.put("drawtype", myInvoiceInfo.getDrawType() + "");
        object.put("invoicetype", myInvoiceInfo.getInvoiceType() + "");
        // The body is posted without encryption, and the result comes back through one of the two
        // callbacks below.
        OkhttpManager.getInstance().postNetNoEncrypt(ServerInterfaceDefinition.INVOICE_CHANGE_APPLICATION,
                object, new OkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                        dismissLoaddingDialog();
                        Toast.makeText(ApplyReopenInvoiceActivity.this, e.toString(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(String response) {
                        dismissLoaddingDialog();
                        LogUtil.getInstance().e("bugtest", "onSuccess: " + response);
                        try {

                            // There are three outcomes: if parsing gives null, the user sees
                            // "提交失败"; a retCode of 1 counts as success; any other code shows the
                            // server's own msg.
                            MergeOpenInvoiceResultBean billBean = JsonUtil.parseJsonToBean(response, MergeOpenInvoiceResultBean.class);
                            if (billBean != null) {
                                if (billBean.getRetCode() == 1) {
                                    Toast.makeText(ApplyReopenInvoiceActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                    // Subscribers to RefreshInvoiceDetail get this before the
                                    // activity finishes, so the invoice detail can reload with the
                                    // new state.
                                    EventBus.getDefault().post(new RefreshInvoiceDetail());

                                    finish();
                                } else {
                                    Toast.makeText(ApplyReopenInvoiceActivity.this, billBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ApplyReopenInvoiceActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.llo_choice_invoice_type) {//选择发票抬头
            startActivityForResult(new Intent(this, MyInvoiceActivity.class), REQUESTCODE);

        } else if (v.getId() == R.id.btn_submit_apply) {//提交申请
            // The title check runs first because reopenInvoiceRequest reads myInvoiceInfo without
            // a null check.
            if (myInvoiceInfo == null) {
                Toast.makeText(ApplyReopenInvoiceActivity.this, "请选择发票抬头", Toast.LENGTH_SHORT).show();
                return;
            }
            // The trimmed text of the reason view is used both as the emptiness check and as the
            // remark that gets sent.
            String reopenInvoiceReason = tv_reopen_invoice_reason.getText().toString().trim();
            if (TextUtils.isEmpty(reopenInvoiceReason)) {//选择重开原因
                Toast.makeText(ApplyReopenInvoiceActivity.this, "请选择重开原因", Toast.LENGTH_SHORT).show();
                return;
            }
            reopenInvoiceRequest(reopenInvoiceReason);

        } else if (v.getId() == R.id.tv_reopen_invoice_reason
                || v.getId() == R.id.llo_reopen_invoice_reason) {//重开原因事件
            choiceReopenReasonDialog();
        }

    }

    /**
     * 选择重开原因的Dialog
     */
    private void choiceReopenReasonDialog() {
        // If the Intent held no list, the default is set once here and reused when the dialog
        // opens again.
        if (null == reasonlist) {
            reasonlist = Arrays.asList(reasonArray);
        }
        // The picker is filled from the same reasonlist that the confirm handler indexes into, so
        // the indices match.
        SinglePicker<String> picker = new SinglePicker<>(this, reasonlist);
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        picker.setTextSize(18);
        // This tries to preselect the reason that is currently shown by finding the list entry
        // equal to the view's text; if no entry matches, the picker keeps its own default index.
        if (!tv_reopen_invoice_reason.getText().equals("请选择换开原因")) {
            for (int i = 0; i < reasonlist.size(); i++) {
                if (reasonlist.get(i).equals(tv_reopen_invoice_reason.getText())) {
                    picker.setSelectedIndex(i);
                    break;
                }
            }
        } else {
            picker.setSelectedIndex(0);
        }
        picker.setTextColor(0xFFCFAD5B);
        picker.setDividerColor(0xFFCCCCCC);
        View viewContent = picker.getContentView();
        // The keyboard is hidden before the bottom dialog opens so the two do not overlap.
        UtilSoftKeyBoard.hideSoftKeyBoard(this);
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        View id_content_dialog = LayoutInflater.from(this).inflate(R.layout.ew_choice_reopen_reason_dialog, null);
        Holder holder = new ViewHolder(id_content_dialog);
        View contentView = holder.getInflatedView();
        LinearLayout llo_conetent = contentView.findViewById(R.id.llo_content);
        TextView title = contentView.findViewById(R.id.tv_dialog_title);
        title.setText("请选择换开原因");
        // The picker's content view is placed into the dialog's container, so the dialog's own
        // buttons control the wheel.
        llo_conetent.addView(viewContent);
        // The dialog is cancelable, sits at the bottom with side and bottom margins, and sends
        // every click to the one listener below.
        builder.setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setMargin(20, 0, 20, 20)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setOnClickListener(new com.mellavan.mssclient.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // The index is read on any click, but only the confirm button uses it.
                        int selectedIndex = picker.getSelectedIndex();
                        if (view.getId() == R.id.btn_cancel) {
                        } else if (view.getId() == R.id.btn_sure) {
                            // Confirming writes the chosen text into the reason view, and the
                            // submit handler later reads it back from there; cancelling leaves the
                            // previous text in place.
                            tv_reopen_invoice_reason.setText(reasonlist.get(selectedIndex));
                        }
                        // The dialog is dismissed after both cancel and confirm.
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 is the one expected from MyInvoiceActivity on a selection; any other code
        // leaves the current title unchanged.
        if (resultCode == 2 && requestCode == REQUESTCODE) {
            // A null extra keeps the info block hidden and leaves myInvoiceInfo null, so
            // submitting is still blocked.
            this.myInvoiceInfo = data.getParcelableExtra("myInvoiceInfo");
            if (this.myInvoiceInfo != null) {
                llo_invoice_info.setVisibility(View.VISIBLE);
                //设置值
                if (this.myInvoiceInfo.getDrawType() == 0) {
                    tv_invoice_type.setText("个人");
                    tv_tax_name.setText(this.myInvoiceInfo.getTaxName());
                    llo_tax_tariff.setVisibility(View.GONE);
                } else {
                    tv_invoice_type.setText("企业");
                    llo_tax_tariff.setVisibility(View.VISIBLE);
                    tv_tax_name.setText(this.myInvoiceInfo.getTaxName());
                    tv_tax_tariff.setText(this.myInvoiceInfo.getTaxTariff());
                }
                // The email is shown for both kinds of title, and the request sends it as
                // custemail.
                tv_tax_email.setText(this.myInvoiceInfo.getEmail());
            }

        }
    }
}
