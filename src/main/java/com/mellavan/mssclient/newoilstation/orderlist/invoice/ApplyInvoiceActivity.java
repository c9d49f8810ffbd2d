/*
 * Screen that collects an invoice title for one order and submits either a first-time invoice
 * request or a reissue. Order data comes from the launching Intent in initView. Title choices
 * arrive as Event posts that invoiceBean handles. The button click builds a JSON body and hands it
 * to ApplyInvoicePresenter, which answers through showSuccess or showError. On success an
 * EventOrderRefresh for the bill number is posted and the screen closes. The activity registers
 * with EventBus in initView and unregisters in onDestroy.
 */
package com.mellavan.mssclient.newoilstation.orderlist.invoice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.MyInvoiceInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.newoilstation.bean.shop.Event;
import com.mellavan.mssclient.newoilstation.bean.shop.PlaceOnOrderBean;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DaoCheInvoiceActivity;
import com.mellavan.mssclient.newoilstation.event.EventOrderRefresh;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.MyUtils;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyInvoiceActivity extends MvpActivity<ApplyInvoicePresenter> implements ApplyInvoiceContract.View {
    private TextView tv_order_num, tv_order_money, tv_order_content, tv_order_title, tv_order_name, tv_order_phone, tv_order_email;

    private Button btn_add;

    private String orderid;

    private String casecadeInvoiceinfo; //换开发票时一并提交的发票信息

    private String billno;
    private String custinvid;
    private PlaceOnOrderBean.OrderInvoice orderInvoice;
    private double totalamount;
    private int sourcesystem;

    private int status = 0;
    private MyInvoiceInfo invoiceInfo = new MyInvoiceInfo();
    private boolean isUseInvoice = false; //是否已选择发票抬头

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_invoice_dc;
    }

    @Override
    public void initView() {
        // Without this registration invoiceBean would never receive title selections, and then the
        // submit check in onClickEvent could never pass.
        EventBus.getDefault().register(this);
        tv_order_num = findViewById(R.id.tv_order_num);
        tv_order_money = findViewById(R.id.tv_order_money);
        tv_order_content = findViewById(R.id.tv_order_content);
        tv_order_title = findViewById(R.id.tv_order_title);
        tv_order_name = findViewById(R.id.tv_order_name);
        tv_order_phone = findViewById(R.id.tv_order_phone);
        tv_order_email = findViewById(R.id.tv_order_email);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);

        Intent intent = getIntent();
        // A missing Intent, or a missing status extra (read as -1), disables the button and skips
        // every assignment below, so the order fields stay unset.
        if (intent == null || intent.getIntExtra("status", -1) == -1) {
            btn_add.setEnabled(false);
        } else {
            // Status 0 means apply and 1 means reissue. The button text set here is compared again
            // in onClickEvent to choose the request, so these strings must match it exactly. Any
            // other status leaves both title and text untouched. A click then passes the title
            // check but matches neither branch.
            if (intent.getIntExtra("status", -1) == 0) {
                setTitleName("申请发票");
                btn_add.setText("申请发票");
            } else if (intent.getIntExtra("status", -1) == 1) {
                setTitleName("换开发票");
                btn_add.setText("换开发票");
            }

            orderid = intent.getStringExtra("orderid");
            sourcesystem = intent.getIntExtra("sourcesystem", 1);

            LogUtil.getInstance().e("orderid==" + orderid);

            // The amount is shown by string concatenation of the double, for example 88.5 becomes
            // "88.5" and 100 becomes "100.0". That displayed text is what both request builders
            // send as taxamount.
            totalamount = intent.getDoubleExtra("totalamount", 0.00);
            tv_order_money.setText(totalamount + "");
            tv_order_content.setText("商品明细");

            tv_order_title.setText(getString(R.string.invoice_head));
            tv_order_title.setOnClickListener(this);

            billno = intent.getStringExtra("billno");

            tv_order_num.setText(billno);

            invoiceInfo.setCustinvId("");

            casecadeInvoiceinfo = intent.getStringExtra("casecadeInvoiceinfo");
        }
    }

    @Override
    public void initData() {
        // The presenter's getInvoiceInfo has an empty body, so nothing is loaded when the screen
        // starts.
        mPresenter.getInvoiceInfo();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mPresenter = new ApplyInvoicePresenter(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // isUseInvoice is set true only by a type-1 Event carrying non-empty info. Type-2,
                // type-3 and empty type-1 events clear it again.
                if (!isUseInvoice) {
                    ToastUtils.showToast_short(this, "请选择发票抬头");
                    return;
                }
                // The mode is read back from the button label set in initView, not from the status
                // extra.
                if (btn_add.getText().toString().equals("申请发票")) {
                    openInVoice();
                } else if (btn_add.getText().toString().equals("换开发票")) {
                    changeInvoice();
                }
                break;
            case R.id.tv_order_title:
                // startActivity is used rather than a result request, so this screen gets no
                // activity result. Its title changes only through invoiceBean.
                Intent intent = new Intent();
                intent.setClass(this, DaoCheInvoiceActivity.class);
                intent.putExtra("invoiceInfo", invoiceInfo);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the reissue body from the visible fields, including the displayed title text, and
     * sends it through the presenter's changeInvoice. Compared with openInVoice, it uses the key
     * orderId, sends the user id instead of the union id, leaves tax phone, billing time and
     * update user empty, and adds casecadeInvoiceinfo from the Intent.
     */
    private void changeInvoice() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderid);
        jsonObject.put("billno", billno);
        jsonObject.put("userid", EW_Constant.getUserId());
        jsonObject.put("invtype", "1");
        jsonObject.put("mobilephone", tv_order_phone.getText().toString());
        jsonObject.put("email", tv_order_email.getText().toString());
        jsonObject.put("taxamount", tv_order_money.getText().toString());
        jsonObject.put("title", tv_order_title.getText().toString());
        jsonObject.put("connents", tv_order_content.getText().toString());
        jsonObject.put("receiveuser", tv_order_name.getText().toString());
        jsonObject.put("taxphone", "");
        jsonObject.put("billingtime", "");
        jsonObject.put("updateuser", "");
        jsonObject.put("casecadeInvoiceinfo", casecadeInvoiceinfo);
        mPresenter.changeInvoice(jsonObject);
    }

    /**
     * Contact fields come from the text views. The title and tax details come from invoiceInfo,
     * which invoiceBean last replaced.
     */
    private void openInVoice() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderid", orderid);
        jsonObject.put("billno", billno);
        jsonObject.put("userid", EW_Constant.getUnionid());
        jsonObject.put("invtype", "1");
        jsonObject.put("mobilephone", TextUtils.isEmpty(tv_order_phone.getText().toString()) ? "" : tv_order_phone.getText().toString());
        jsonObject.put("email", TextUtils.isEmpty(tv_order_email.getText().toString()) ? "" : tv_order_email.getText().toString());
        jsonObject.put("taxamount", tv_order_money.getText().toString());
        jsonObject.put("title", invoiceInfo.getTaxName());
        jsonObject.put("connents", tv_order_content.getText().toString());
        jsonObject.put("receiveuser", tv_order_name.getText().toString());
        jsonObject.put("taxphone", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        // The current time goes in as a Date object, and fastjson decides its serialized form.
        jsonObject.put("billingtime", date);
        jsonObject.put("updateuser", "");

        jsonObject.put("taxtariff", invoiceInfo.getTaxTariff());
        jsonObject.put("taxbankname", invoiceInfo.getTaxBankName());
        jsonObject.put("taxbankaccount", invoiceInfo.getTaxBankAccount());
        // This second put under taxphone replaces the empty value put earlier, so the body carries
        // the selected title's tax phone.
        jsonObject.put("taxphone", invoiceInfo.getTaxPhone());
        jsonObject.put("taxaddr", invoiceInfo.getTaxAddr());
        jsonObject.put("sysType", "Android");
        jsonObject.put("dataSource", "2");

        LogUtil.getInstance().e("invoice==" + jsonObject.toJSONString());
        mPresenter.applyInvoice(jsonObject);
    }

    private void openInVoiceCrd() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderid);
        jsonObject.put("billno", billno);
        jsonObject.put("userid", EW_Constant.getUserId());
        jsonObject.put("invtype", "1");
        jsonObject.put("mobilephone", TextUtils.isEmpty(tv_order_phone.getText().toString()) ? "" : tv_order_phone.getText().toString());
        jsonObject.put("email", TextUtils.isEmpty(tv_order_email.getText().toString()) ? "" : tv_order_email.getText().toString());
        jsonObject.put("taxamount", tv_order_money.getText().toString());
        jsonObject.put("title", invoiceInfo.getTaxName());
        jsonObject.put("connents", tv_order_content.getText().toString());
        jsonObject.put("receiveuser", tv_order_name.getText().toString());
        jsonObject.put("taxphone", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

        Date date = new Date(System.currentTimeMillis());
        jsonObject.put("billingtime", date);
        jsonObject.put("updateuser", "");

        jsonObject.put("taxtariff", invoiceInfo.getTaxTariff());
        jsonObject.put("taxbankname", invoiceInfo.getTaxBankName());
        jsonObject.put("taxbankaccount", invoiceInfo.getTaxBankAccount());
        jsonObject.put("taxphone", invoiceInfo.getTaxPhone());
        jsonObject.put("taxaddr", invoiceInfo.getTaxAddr());

        LogUtil.getInstance().e("invoice==" + jsonObject.toJSONString());
        mPresenter.applyInvoice(jsonObject);
    }

    /**
     * The presenter calls this only after a response code of "200". The refresh event carries
     * billno to identify the order, and then the screen closes.
     */
    @Override
    public void showSuccess(String success) {
        //通知刷新订单
        EventBus.getDefault().post(new EventOrderRefresh(billno));
        ToastUtils.showToast_short(this, success);
        finish();
    }

    @Override
    public void showError(String errorMsg) {
        // Only a toast is shown. The button stays enabled, so the user can submit again.
        ToastUtils.showToast_short(this, errorMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates text views. For every non-empty event,
     * invoiceInfo is replaced by the event's info before the type is checked. Type 1 with info
     * selects that title and enables submission. Type 1 without info resets the title to the
     * placeholder. Types 2 and 3 clear the selection but still fill in name and email, and type 3
     * shows the invoice_head_no text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void invoiceBean(Event event) {
        if (EmptyUtils.isNotEmpty(event)) {
            invoiceInfo = event.getInfo();
            if (event.getType() == 1) {
                if (EmptyUtils.isNotEmpty(invoiceInfo)) {
                    if (invoiceInfo.getDrawType() == 0) {
                        tv_order_title.setText(invoiceInfo.getTaxName());
                    } else {
                        tv_order_title.setText(invoiceInfo.getTaxName());
                    }
                    tv_order_name.setText(invoiceInfo.getTaxName());
                    tv_order_email.setText(invoiceInfo.getEmail());
                    orderInvoice = MyUtils.setOrderInvoice(invoiceInfo);
                    custinvid = invoiceInfo.getCustinvId();
                    isUseInvoice = true;
                } else {
                    custinvid = null;
                    isUseInvoice = false;
                    tv_order_title.setText(getString(R.string.invoice_head));
                    tv_order_name.setText("");
                    tv_order_email.setText("");
                }
            } else if (event.getType() == 2) {
                custinvid = null;
                isUseInvoice = false;
                tv_order_title.setText(getString(R.string.invoice_head));
                tv_order_name.setText(invoiceInfo.getTaxName());
                tv_order_email.setText(invoiceInfo.getEmail());
            } else if (event.getType() == 3) {
                custinvid = null;
                isUseInvoice = false;
                tv_order_title.setText(getString(R.string.invoice_head_no));
                tv_order_name.setText(invoiceInfo.getTaxName());
                tv_order_email.setText(invoiceInfo.getEmail());
            }
        }
    }
}
