/*
 * Shows the invoice record for one order. initData reads the order id from the launching intent
 * and asks the presenter for the invoice, and the presenter calls showSuccess with the parsed
 * bean. setDataToView then shows the status label and sections that match the billing status,
 * fills the text fields, and only then attaches the button listeners. The stored record and PDF
 * address back the three buttons: reapplying and changing both pass the order's values to the
 * invoice screen and close this one, while sending opens the PDF address in another app.
 */
package com.mellavan.mssclient.newoilstation.orderlist.invoicedetail;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.newoilstation.bean.InvoiceDetailBean;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_OrderCommonUtils;
import com.mellavan.mssclient.utils.ToastUtils;

import java.math.BigDecimal;

public class ApplyInvoiceDetailActivity extends MvpActivity<ApplyInvoiceDetailPresenter> implements ApplyInvoiceDetailContract.View {

    private TextView tv_invoice_detail_ing;
    private TextView tv_invoice_detail_success;
    private TextView tv_invoice_detail_fail;
    private TextView tv_invoice_detail_reverse;
    private TextView tv_invoice_detail_time;
    private RelativeLayout lay_reason;
    private TextView tv_invoice_detail_reason;
    private TextView tv_invoice_detail_title1;
    private TextView tv_invoice_detail_payernum;
    private TextView tv_invoice_detail_content;
    private TextView tv_invoice_detail_money;
    private TextView tv_invoice_detail_bank;
    private TextView tv_invoice_detail_bankaccount;
    private TextView tv_invoice_detail_address;
    private TextView tv_invoice_detail_name;
    private TextView tv_invoice_detail_phone;
    private TextView tv_invoice_detail_phone1;
    private TextView tv_invoice_detail_email;
    private TextView btn_again;
    private LinearLayout lay_success;
    private Button btn_change;
    private Button btn_send_email;
    /**
     * Rows for the tax-registration details; setDataToView makes them visible only when the record
     * carries a tax number.
     */
    private RelativeLayout lay_payernum, lay_bank, lay_account, lay_address, lay_phone;

    /**
     * Record from the last response passed to showSuccess; goInvoice and goChange read it, and
     * their buttons only get listeners after setDataToView has run with a non-null record.
     */
    private InvoiceDetailBean.DataBean data;
    /**
     * Address of the electronic invoice, copied from the record; an empty or null value makes the
     * send button show a toast instead of opening anything.
     */
    private String pdfaddr;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_detail_dc;
    }

    @Override
    public void initView() {
        setTitleName("发票详情");
        // Each lookup must match an id in the layout returned by getLayoutId, because later
        // setText and setVisibility calls use these fields without null checks.
        tv_invoice_detail_ing = (TextView) findViewById(R.id.tv_invoice_detail_ing);
        tv_invoice_detail_success = (TextView) findViewById(R.id.tv_invoice_detail_success);
        tv_invoice_detail_fail = (TextView) findViewById(R.id.tv_invoice_detail_fail);
        tv_invoice_detail_reverse = (TextView) findViewById(R.id.tv_invoice_detail_reverse);
        tv_invoice_detail_time = (TextView) findViewById(R.id.tv_invoice_detail_time);
        lay_reason = (RelativeLayout) findViewById(R.id.lay_reason);
        tv_invoice_detail_reason = (TextView) findViewById(R.id.tv_invoice_detail_reason);
        tv_invoice_detail_title1 = (TextView) findViewById(R.id.tv_invoice_detail_title);
        tv_invoice_detail_payernum = (TextView) findViewById(R.id.tv_invoice_detail_payernum);
        tv_invoice_detail_content = (TextView) findViewById(R.id.tv_invoice_detail_content);
        tv_invoice_detail_money = (TextView) findViewById(R.id.tv_invoice_detail_money);
        tv_invoice_detail_bank = (TextView) findViewById(R.id.tv_invoice_detail_bank);
        tv_invoice_detail_bankaccount = (TextView) findViewById(R.id.tv_invoice_detail_bankaccount);
        tv_invoice_detail_address = (TextView) findViewById(R.id.tv_invoice_detail_address);
        tv_invoice_detail_phone = (TextView) findViewById(R.id.tv_invoice_detail_phone);
        tv_invoice_detail_name = (TextView) findViewById(R.id.tv_invoice_detail_name);
        tv_invoice_detail_phone1 = (TextView) findViewById(R.id.tv_invoice_detail_phone1);
        tv_invoice_detail_email = (TextView) findViewById(R.id.tv_invoice_detail_email);
        lay_payernum = (RelativeLayout) findViewById(R.id.lay_payernum);
        lay_bank = (RelativeLayout) findViewById(R.id.lay_bank);
        lay_account = (RelativeLayout) findViewById(R.id.lay_account);
        lay_address = (RelativeLayout) findViewById(R.id.lay_address);
        lay_phone = (RelativeLayout) findViewById(R.id.lay_phone);
        btn_again = (TextView) findViewById(R.id.btn_again);
        lay_success = (LinearLayout) findViewById(R.id.lay_success);
        btn_change = (Button) findViewById(R.id.btn_change);
        btn_send_email = (Button) findViewById(R.id.btn_send_email);

    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter keeps this activity as its view and reports back through showLoading,
        // hideLoading, showSuccess and showError.
        mPresenter = new ApplyInvoiceDetailPresenter(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // With no launching intent, no request is made and the screen keeps its layout state.
        if (intent == null) {
            return;
        }
        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // presenter as the order id.
        String orderId = intent.getStringExtra("orderid");
        mPresenter.getInvoiceInfo(EW_Constant.getUnionid(), orderId);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_again:
                goInvoice();
                break;
            case R.id.btn_change:
                goChange();
                break;
            case R.id.btn_send_email:
                if (TextUtils.isEmpty(pdfaddr)) {
                    ToastUtils.showToast_short(ApplyInvoiceDetailActivity.this, "发票电子地址为空");
                    return;
                }
                // An implicit ACTION_VIEW intent lets the system choose an app for the parsed PDF
                // address.
                Intent intent = new Intent();
                intent.setData(Uri.parse(pdfaddr));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
                break;
        }
    }

    /**
     * 重新申请发票
     */
    private void goInvoice() {
        // Mode 0 with an empty invoice id opens the invoice screen for a new application, passing
        // the tax amount as a double; finish() removes this screen from the back stack.
        String orderId = data.getOrderid();
        String billno = data.getBillno();
        EW_OrderCommonUtils.skipToInvoiceActivity(ApplyInvoiceDetailActivity.this, 0, orderId, data.getTaxamount().doubleValue(), billno, "");
        finish();
    }

    /**
     * 修改邮箱
     */
    private void goChange() {
        // Unlike goInvoice, mode 1 also passes the existing invoice id, so the invoice screen
        // receives the record being changed.
        String orderId = data.getOrderid();
        String billno = data.getBillno();
        BigDecimal taxamount = data.getTaxamount();
        String invoiceId = data.getId();
        EW_OrderCommonUtils.skipToInvoiceActivity(ApplyInvoiceDetailActivity.this, 1, orderId, taxamount.doubleValue(), billno, invoiceId);
        finish();
    }

    @Override
    public void showSuccess(InvoiceDetailBean bean) {

        // The field is overwritten even when the response has no data, and a null record leaves
        // every view as the layout set it.
        InvoiceDetailBean.DataBean data = bean.getData();
        this.data = data;

        if (data == null) {
            return;
        }
        setDataToView(data);
    }

    private void setDataToView(InvoiceDetailBean.DataBean data) {
        pdfaddr = data.getPdfaddr();
        // The status code picks the label: 1 in progress, 2 failed with reason row and reapply
        // button, 3 succeeded with the success section, 0 and 4 the failure label with the remark
        // text, 5 reversal in progress; any other value shows no status label. Most branches only
        // make views visible (status 3 also hides the reason row), so anything not named keeps the
        // layout's visibility.
        int billingstatus = data.getBillingstatus();
        if (billingstatus == 1) {
            //开票中
            tv_invoice_detail_ing.setVisibility(View.VISIBLE);
        } else if (billingstatus == 2) {
            //开票失败
            tv_invoice_detail_fail.setVisibility(View.VISIBLE);
            lay_reason.setVisibility(View.VISIBLE);
            tv_invoice_detail_reason.setText(data.getRemark());
            btn_again.setVisibility(View.VISIBLE);
        } else if (billingstatus == 3) {
            //开票成功
            tv_invoice_detail_success.setVisibility(View.VISIBLE);
            lay_reason.setVisibility(View.GONE);
            lay_success.setVisibility(View.VISIBLE);
        } else if (billingstatus == 0) {
            //申请开票失败
            tv_invoice_detail_fail.setVisibility(View.VISIBLE);
            tv_invoice_detail_reason.setText(data.getRemark());
        } else if (billingstatus == 4) {
            tv_invoice_detail_fail.setVisibility(View.VISIBLE);
            tv_invoice_detail_reason.setText(data.getRemark());
        } else if (billingstatus == 5) {
            //冲红开票中
            tv_invoice_detail_reverse.setVisibility(View.VISIBLE);
        }
        tv_invoice_detail_time.setText(data.getUpdatetime());
        tv_invoice_detail_title1.setText(data.getTitle());
        // TextUtils.isEmpty treats null and "" alike, so a record without a tax number leaves the
        // five detail rows as the layout set them, while the tax number text is still set below.
        if (!TextUtils.isEmpty(data.getTaxtariff())) {
            //有税号时显示全部开票信息
            lay_payernum.setVisibility(View.VISIBLE);
            lay_bank.setVisibility(View.VISIBLE);
            lay_account.setVisibility(View.VISIBLE);
            lay_address.setVisibility(View.VISIBLE);
            lay_phone.setVisibility(View.VISIBLE);
        }
        tv_invoice_detail_payernum.setText(data.getTaxtariff());
        // Falls back to a default content label when the record has none.
        if (TextUtils.isEmpty(data.getConnents())) {
            tv_invoice_detail_content.setText("商品明细");
        } else {
            tv_invoice_detail_content.setText(data.getConnents());
        }
        // BigDecimal goes through double to String, so 12.50 shows as "12.5" and 100 as "100.0".
        tv_invoice_detail_money.setText(data.getTaxamount().doubleValue() + "");
        tv_invoice_detail_bank.setText(data.getTaxbankname());
        tv_invoice_detail_bankaccount.setText(data.getTaxbankaccount());
        tv_invoice_detail_address.setText(data.getTaxaddr());
        // Both phone fields are filled from getTaxphone.
        tv_invoice_detail_phone.setText(data.getTaxphone());
        tv_invoice_detail_name.setText(data.getReceiveuser());
        tv_invoice_detail_phone1.setText(data.getTaxphone());
        tv_invoice_detail_email.setText(data.getEmail());
//        开票失败时的再次申请
        btn_again.setOnClickListener(this);
//        开票成功时的修改邮箱
        btn_change.setOnClickListener(this);
        // All three listeners are attached only after a record is displayed, so no tap can reach
        // goInvoice or goChange before data is set.
        btn_send_email.setOnClickListener(this);
    }
}
