/*
 * Lets a user add or edit one invoice title, either personal (name plus email or mobile) or
 * organization (name, tax number and optional address, phone and bank details), and posts it as
 * JSON to the server. A parcelable extra switches the screen into edit mode and pre-fills the form
 * from it. The 完成 button saves personal titles directly, but routes organization titles through a
 * confirmation dialog whose confirm button does the save. While an organization name is typed, a
 * delayed handler message sends a title search, and tapping a result in the suggestion list fills
 * in the name and tax number. Shared fields carry the mode (isPerson, isEdit) and the search state
 * between the click handler, the text watcher, the handler and the adapter.
 */
package com.mellavan.mssclient.invoice;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.InvoiceInfoBeans;
import com.mellavan.mssclient.bean.MyInvoiceInfo;
import com.mellavan.mssclient.bean.ResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.utils.VerificationUtils;
import com.mellavan.mssclient.view.EWMessageInvoiceDialog;
import com.mellavan.mssclient.view.SwitchButton;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Request;

/**
 * Screen state lives in fields shared across callbacks; isPerson picks the save path and isEdit
 * picks the endpoint and the record id sent.
 */
public class AddMyInvoiceActivity extends MyBaseActivity {

    private static final String TAG = "AddMyInvoiceActivity";
    private EditText et_invoice_title;
    private EditText et_invoice_mailbox_address;
    private EditText et_taxpayer_flag;
    private EditText et_taxpayer_address;
    private EditText et_taxpayer_phone;
    private EditText et_taxpayer_account_name;
    private EditText et_taxpayer_account;
    private Button btn_ge_ren; // 发票抬头类型 个人
    private Button btn_dan_wei; // 发票抬头类型 单位
    private EWMessageInvoiceDialog myDialog;
    private MyInvoiceInfo myInvoiceInfo;
    private LinearLayout llo_is_person; // 发票抬头为单位时，展开的内容
    private LinearLayout llo_tax_tariff; // 发票抬头为单位时，展开的内容
    private SwitchButton switch_car_default; // 设为默认抬头
    private RecyclerView rv_invoice;
    private DialogPlus dialogPlus;
    /**
     * Message code for the delayed title search; the watcher posts it and mHandler acts only on
     * this value.
     */
    private final int RC_SEARCH = 1;
    /**
     * Delay in milliseconds before a title search is sent; each qualifying keystroke restarts it,
     * so a search fires only after 2000 ms with no further qualifying edit.
     */
    private final int INTERVAL = 2000;
    /**
     * Starts true because a new form opens in personal mode; edit mode and the type buttons
     * overwrite it. It gates both the search watcher and which save path 完成 takes.
     */
    private boolean isPerson = true; // 发票抬头为 个人 隐藏 纳税人识别号 ;
    private String invoiceOpenType = "个人";
    /**
     * True only when a record was passed in; the save methods then send its custinvId to the
     * update URL instead of an empty id to the add URL.
     */
    private boolean isEdit = false;
    /**
     * Sent as a string flag, "1" when the default switch is on and "0" otherwise; both save
     * methods recompute it from the switch at each save.
     */
    private String isDefault = "0";


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_my_invoice_new;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // 1、接收传过来的与发票设置相关的信息(有可能为空，此处分两种情况)
        myInvoiceInfo = getIntent().getParcelableExtra("myInvoiceInfo");
        if (myInvoiceInfo != null) {
            LogUtil.getInstance().e(TAG, "initView: " + myInvoiceInfo.toString());
        }
        //2、初始化ui相关内容
        TextView tv_titlebar_right = findViewById(R.id.tv_titlebar_right);
        tv_titlebar_right.setVisibility(View.VISIBLE);
        tv_titlebar_right.setTextColor(Color.parseColor("#DC2828"));
        tv_titlebar_right.setText("完成");

        et_invoice_title = (EditText) findViewById(R.id.et_invoice_title);
        et_invoice_mailbox_address = (EditText) findViewById(R.id.et_invoice_mailbox_address);
        et_taxpayer_flag = (EditText) findViewById(R.id.et_taxpayer_flag);
        et_taxpayer_address = (EditText) findViewById(R.id.et_taxpayer_address);
        et_taxpayer_phone = (EditText) findViewById(R.id.et_taxpayer_phone);
        et_taxpayer_account_name = (EditText) findViewById(R.id.et_taxpayer_account_name);
        et_taxpayer_account = (EditText) findViewById(R.id.et_taxpayer_account);
        llo_is_person = (LinearLayout) findViewById(R.id.llo_is_person);
        llo_tax_tariff = (LinearLayout) findViewById(R.id.llo_tax_tariff);
        btn_ge_ren = (Button) findViewById(R.id.btn_ge_ren);
        btn_dan_wei = (Button) findViewById(R.id.btn_dan_wei);
        switch_car_default = (SwitchButton) findViewById(R.id.switch_car_default);
        rv_invoice = findViewById(R.id.rv_invoice);

        // 设置过滤器，禁止输入表情和特殊字符
        InputFilter[] filters = new InputFilter[]{getInputFilterProhibitEmoji(), CharFilter.wnrCharFilter()};
        et_invoice_title.setFilters(filters);
        et_taxpayer_flag.setFilters(filters);
        et_invoice_mailbox_address.setFilters(filters);
        et_taxpayer_address.setFilters(filters);
        et_taxpayer_phone.setFilters(filters);
        et_taxpayer_account_name.setFilters(filters);
        et_taxpayer_account.setFilters(filters);

        //3、初始化点击事件
        btn_ge_ren.setOnClickListener(this);
        btn_dan_wei.setOnClickListener(this);
        tv_titlebar_right.setOnClickListener(this); // 完成
        //4、根据接收到的参数展示页面
        if (myInvoiceInfo != null) {
            setTitleName("编辑发票抬头");
            isEdit = true;
            // Any drawType other than 0 is treated as an organization title. The button for the
            // other type is made unclickable, so an existing record cannot switch type while it is
            // edited.
            if (myInvoiceInfo.getDrawType() == 0) {
                isPerson = true;
                btn_dan_wei.setClickable(false);
                btn_ge_ren.setSelected(true);
                et_invoice_title.setHint("姓名（必填）");
                btn_ge_ren.setSelected(true);
                btn_ge_ren.setTextColor(Color.parseColor("#DC2828"));
                btn_dan_wei.setSelected(false);
                btn_dan_wei.setTextColor(Color.parseColor("#333333"));
                llo_is_person.setVisibility(View.GONE);
                llo_tax_tariff.setVisibility(View.GONE);

                btn_ge_ren.setTextColor(Color.parseColor("#DC2828"));
                et_invoice_title.setText(myInvoiceInfo.getTaxName());
                et_invoice_mailbox_address.setText(myInvoiceInfo.getEmail());
                // 设置是否为默认发票抬头
                if (myInvoiceInfo.getIsDefault() == 1) {
                    switch_car_default.setChecked(true);
                } else {
                    switch_car_default.setChecked(false);
                }
            } else {
                isPerson = false;
                btn_ge_ren.setClickable(false);
                et_invoice_title.setHint("单位名称（必填）");
                btn_dan_wei.setSelected(true);
                btn_dan_wei.setTextColor(Color.parseColor("#DC2828"));
                btn_ge_ren.setSelected(false);
                btn_ge_ren.setTextColor(Color.parseColor("#333333"));
                llo_is_person.setVisibility(View.VISIBLE);
                llo_tax_tariff.setVisibility(View.VISIBLE);

                et_invoice_title.setText(myInvoiceInfo.getTaxName());
                et_invoice_mailbox_address.setText(myInvoiceInfo.getEmail());
                et_taxpayer_flag.setText(myInvoiceInfo.getTaxTariff());
                et_taxpayer_address.setText(myInvoiceInfo.getTaxAddr());
                et_taxpayer_phone.setText(myInvoiceInfo.getTaxPhone());
                et_taxpayer_account_name.setText(myInvoiceInfo.getTaxBankName());
                et_taxpayer_account.setText(myInvoiceInfo.getTaxBankAccount());
                // 设置是否为默认发票抬头
                if (myInvoiceInfo.getIsDefault() == 1) {
                    switch_car_default.setChecked(true);
                } else {
                    switch_car_default.setChecked(false);
                }
            }
        } else {
            setTitleName("添加发票抬头");
            isEdit = false;
            // A new form starts in personal mode, matching isPerson's initial true; the
            // organization sections stay hidden until 单位 is tapped.
            btn_ge_ren.setSelected(true);
            btn_ge_ren.setTextColor(Color.parseColor("#DC2828"));
            llo_is_person.setVisibility(View.GONE);
            llo_tax_tariff.setVisibility(View.GONE);
        }
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this); // 返回
        et_invoice_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Suggestions are looked up only for organization titles; personal names never
                // trigger a request.
                if (!isPerson) {
                    if (TextUtils.isEmpty(s)) {
                        rv_invoice.setVisibility(View.GONE);
                    }
                    // Shrinking the text to one char or none re-arms the search after a suggestion
                    // was picked, since picking sets isSelectedInvoiceTitle to keep the filled-in
                    // name from searching again. Only lengths 4 to 19 post a search.
                    if (s.length() <= 1) {
                        isSelectedInvoiceTitle = false;
                    } else if (s.length() > 3 && s.length() < 20 && !isSelectedInvoiceTitle) {
                        // 延迟查询单位抬头，输入过程中只保留最后一次请求
                        if (mHandler.hasMessages(RC_SEARCH)) {
                            mHandler.removeMessages(RC_SEARCH);
                        }
                        // Any pending search was removed just above, so only the latest text is
                        // searched: typing "ABCD" posts a search, and typing "E" within 2000 ms
                        // replaces it with one for "ABCDE".
                        Message message = new Message();
                        message.what = RC_SEARCH;
                        message.obj = s.toString();
                        mHandler.sendMessageDelayed(message, INTERVAL);
                    }
                }
            }
        });

    }


    /**
     * Shows the organization name and tax number for checking; only its confirm button calls
     * saveOrEditCusInvoice1. A dialog that is still showing is dismissed first so two never stack.
     */
    public void showAddOilingDialog(String content, String tarrif) {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = new EWMessageInvoiceDialog(AddMyInvoiceActivity.this,
                R.style.EWMessageDialog);
        myDialog.setTitle("请仔细核对");
        myDialog.setMessage(content);
        myDialog.setMessageTaxTariff("税号：" + tarrif);
        myDialog.setYesOnclickListener("确认无误",
                new EWMessageInvoiceDialog.onYesOnclickListener() {

                    @Override
                    public void onYesOnclick() {
                        // saveOrEditCusInvoice1 re-reads the form fields rather than using content
                        // and tarrif, so it sends whatever the form holds when confirm is tapped.
                        saveOrEditCusInvoice1();
                        myDialog.dismiss();
                    }
                });

        myDialog.setNoOnclickListener("继续修改",
                new EWMessageInvoiceDialog.onNoOnclickListener() {

                    @Override
                    public void onNoClick() {
                        myDialog.dismiss();
                    }
                });

        myDialog.show();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key goes through backFounction, so an open suggestion list closes before the
        // screen does; returning true consumes the key, and other keys return false so they are
        // handled elsewhere.
        boolean haveDown = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backFounction();
                break;

            default:
                haveDown = false;
                break;
        }
        return haveDown;
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.layout_titlebar_left) {
            backFounction();
        } else if (v.getId() == R.id.tv_invoice_open_type) { // 发票抬头类型
        } else if (v.getId() == R.id.btn_ge_ren) { // 发票抬头类型，个人
            // Re-tapping the already selected type does nothing, so typed text is kept; switching
            // to personal clears the name and tax number and hides the suggestion list.
            if (!btn_ge_ren.isSelected()) {
                isPerson = true;
                et_invoice_title.setHint("姓名（必填）");
                // Clearing the title fires the text watcher, but isPerson is already true here, so
                // no search is posted.
                et_invoice_title.setText("");
                et_taxpayer_flag.setText("");
                btn_ge_ren.setSelected(true);
                btn_ge_ren.setTextColor(Color.parseColor("#DC2828"));
                btn_dan_wei.setSelected(false);
                btn_dan_wei.setTextColor(Color.parseColor("#333333"));
                llo_is_person.setVisibility(View.GONE);
                llo_tax_tariff.setVisibility(View.GONE);
                if (rv_invoice.getVisibility() == View.VISIBLE) {
                    rv_invoice.setVisibility(View.GONE);
                }
            }
        } else if (v.getId() == R.id.btn_dan_wei) { // 发票抬头类型，单位
            // As with 个人, switching only happens when the button is not already selected.
            if (!btn_dan_wei.isSelected()) {
                isPerson = false;
                et_invoice_title.setHint("单位名称（必填）");
                // isPerson is already false, so the watcher sees empty text: it hides the list and
                // resets isSelectedInvoiceTitle, so suggestions work again for the new name.
                et_invoice_title.setText("");
                btn_dan_wei.setSelected(true);
                btn_dan_wei.setTextColor(Color.parseColor("#DC2828"));
                btn_ge_ren.setSelected(false);
                btn_ge_ren.setTextColor(Color.parseColor("#333333"));
                llo_is_person.setVisibility(View.VISIBLE);
                llo_tax_tariff.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.tv_titlebar_right) { // 完成
            // Personal titles are validated and saved in saveOrEditCusInvoice0; organization
            // titles are validated here and then confirmed in the dialog before saving.
            if (isPerson) {
                saveOrEditCusInvoice0();
            } else {
                // Spaces are removed from the name and tax number, not just trimmed, so "AB C" is
                // checked and shown in the dialog as "ABC".
                String title = et_invoice_title.getText().toString().trim().replace(" ", "");
                String email = et_invoice_mailbox_address.getText().toString().trim();
                String tarrif = et_taxpayer_flag.getText().toString().trim().replace(" ", "");
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.showToast_short(AddMyInvoiceActivity.this, "请填写发票抬头");
                    return;
                }
                if (TextUtils.isEmpty(tarrif)) {
                    ToastUtils.showToast_short(AddMyInvoiceActivity.this, "请填写纳税人识别号");
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.showToast_short(AddMyInvoiceActivity.this, "请填写邮箱或者手机号");
                    return;
                } else {
                    // One field takes either contact: text containing "@" must pass isEmail, and
                    // anything else, such as a plain digit string, must pass isMobile.
                    if (email.contains("@")) {
                        if (!VerificationUtils.isEmail(email)) {
                            ToastUtils.showToast_short(AddMyInvoiceActivity.this, "邮箱或手机号格式不正确");
                            return;
                        }
                    } else {
                        if (!VerificationUtils.isMobile(email)) {
                            ToastUtils.showToast_short(AddMyInvoiceActivity.this, "邮箱或手机号格式不正确");
                            return;
                        }
                    }
                }
                // Passing every check only opens the dialog; nothing is sent until confirm is
                // tapped.
                showAddOilingDialog(title, tarrif);
            }
        }
    }

    /**
     * 响应返回键
     */
    public void backFounction() {
        // Shared by the title-bar back button and the back key: the first press closes an open
        // suggestion list, and the next one closes the screen.
        if (rv_invoice.getVisibility() == View.VISIBLE) {
            rv_invoice.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Endpoint shared by both save methods; each sets it from isEdit just before sending its
     * request.
     */
    private String url = "";

    /**
     * 编辑或者新增自定义发票设置 个人
     */
    private void saveOrEditCusInvoice0() {
        if (switch_car_default.isChecked()) {
            isDefault = "1";
        } else {
            isDefault = "0";
        }
        // The personal name is only trimmed, so inner spaces are kept, unlike the organization
        // name.
        final String taxName = et_invoice_title.getText().toString().trim();
        final String invoiceemail = et_invoice_mailbox_address.getText().toString().trim();

        if (TextUtils.isEmpty(taxName)) {
            ToastUtils.showToast_short(AddMyInvoiceActivity.this, "发票名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(invoiceemail)) {
            ToastUtils.showToast_short(AddMyInvoiceActivity.this, "请填写邮箱或者手机号");
            return;
        } else {
            if (invoiceemail.contains("@")) {
                if (!VerificationUtils.isEmail(invoiceemail)) {
                    ToastUtils.showToast_short(AddMyInvoiceActivity.this, "邮箱或手机号格式不正确");
                    return;
                }
            } else {
                if (!VerificationUtils.isMobile(invoiceemail)) {
                    ToastUtils.showToast_short(AddMyInvoiceActivity.this, "邮箱或手机号格式不正确");
                    return;
                }
            }

        }
        // The loading dialog appears only after validation passes, and both callbacks dismiss it.
        showLoaddingDialog();
        JSONObject paramsObject = new JSONObject();
        paramsObject.put("userid", EW_Constant.getUnionid());
        // myInvoiceInfo is non-null here because isEdit is set to true only when the extra was
        // present.
        if (isEdit) {
            paramsObject.put("custinvId", myInvoiceInfo.getCustinvId());
            url = EW_Constant.REQUEST_UPDATE_INVOICE;
        } else {
            paramsObject.put("custinvId", "");
            url = EW_Constant.REQUEST_ADD_USTINVOICE;
        }
        // drawType "0" marks a personal title and matches the getDrawType() == 0 check in
        // initView; invoiceType is "2" on both save paths.
        paramsObject.put("drawType", "0");
        paramsObject.put("invoiceType", "2");
        paramsObject.put("taxName", taxName);
        paramsObject.put("isDefault", isDefault);
        paramsObject.put("invoiceemail", invoiceemail);
        paramsObject.put("orgCode", EW_Constant.getOrgCode());
        LogUtil.getInstance().e("okhttp", paramsObject.toJSONString());
        OkhttpManager.getInstance().postNetNoEncrypt(url, paramsObject, new OkhttpManager.ResultCallback() {

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                // Only code 0 counts as success, shows the add or edit toast, and closes the
                // screen; any other code shows the server's error text if there is one, and the
                // user stays on the form.
                ResultInfo resultInfo = JsonUtil.parseJsonToBean(response, ResultInfo.class);
                if (resultInfo != null) {
                    if (resultInfo.getCode() == 0) {
                        if (isEdit) {
                            Toast.makeText(AddMyInvoiceActivity.this, "编辑成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddMyInvoiceActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(resultInfo.getError())) {
                            Toast.makeText(AddMyInvoiceActivity.this, resultInfo.getError(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                // Network failures show the exception text and leave the form as it was, so the
                // user can try again.
                Toast.makeText(AddMyInvoiceActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 编辑或者新增自定义发票设置 单位
     */
    private void saveOrEditCusInvoice1() {
        // Reached only from the dialog's confirm button; the name and tax number checks are
        // repeated on the current field text.
        showLoaddingDialog();
        if (switch_car_default.isChecked()) {
            isDefault = "1";
        } else {
            isDefault = "0";
        }
        String taxName = et_invoice_title.getText().toString().trim().replace(" ", "");
        String email = et_invoice_mailbox_address.getText().toString().trim();
        final String taxTariff = et_taxpayer_flag.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(taxName)) {
            ToastUtils.showToast_short(AddMyInvoiceActivity.this, "请填写发票抬头");
            return;
        }
        if (TextUtils.isEmpty(taxTariff)) {
            ToastUtils.showToast_short(AddMyInvoiceActivity.this, "请填写纳税人识别号");
            return;
        }
        // Address, phone, bank name and account are optional and are sent as trimmed text, which
        // may be empty.
        String taxAddr = et_taxpayer_address.getText().toString().trim();
        String taxPhone = et_taxpayer_phone.getText().toString().trim();
        String taxBankName = et_taxpayer_account_name.getText().toString().trim();
        String taxBankAccount = et_taxpayer_account.getText().toString().trim();
        JSONObject paramsObject = new JSONObject();
        paramsObject.put("userid", EW_Constant.getUnionid());
        if (isEdit) {
            paramsObject.put("custinvId", myInvoiceInfo.getCustinvId());
            url = EW_Constant.REQUEST_UPDATE_INVOICE;
        } else {
            paramsObject.put("custinvId", "");
            url = EW_Constant.REQUEST_ADD_USTINVOICE;
        }
        // drawType "1" marks an organization title; initView treats any nonzero drawType this way.
        paramsObject.put("drawType", "1");
        paramsObject.put("invoiceType", "2");
        paramsObject.put("taxName", taxName);
        paramsObject.put("taxTariff", taxTariff);
        paramsObject.put("taxPhone", taxPhone);
        paramsObject.put("taxAddr", taxAddr);
        paramsObject.put("taxBankName", taxBankName);
        paramsObject.put("taxBankAccount", taxBankAccount);
        paramsObject.put("isDefault", isDefault);
        paramsObject.put("invoiceemail", email);

        OkhttpManager.getInstance().postNetNoEncrypt(url, paramsObject, new OkhttpManager.ResultCallback() {

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                ResultInfo resultInfo = JsonUtil.parseJsonToBean(response, ResultInfo.class);
                if (resultInfo != null) {
                    if (resultInfo.getCode() == 0) {
                        if (isEdit) {
                            Toast.makeText(AddMyInvoiceActivity.this, "编辑成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddMyInvoiceActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(resultInfo.getError())) {
                            // Same success and error handling as the personal path, except the
                            // server error text is shown with the long toast duration.
                            Toast.makeText(AddMyInvoiceActivity.this, resultInfo.getError(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(AddMyInvoiceActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 获取InputFilter对象，禁止输入表情
     */
    public InputFilter getInputFilterProhibitEmoji() {
        // Each typed or pasted range passes through filter; whatever it returns replaces that
        // range in the field.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuffer buffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    // A surrogate half (0xD800–0xDFFF) falls outside getIsEmoji's allowed ranges,
                    // so the first half of a surrogate pair is flagged and the extra i++ also
                    // skips its second half, dropping the whole pair with one toast.
                    char codePoint = source.charAt(i);
                    if (!getIsEmoji(codePoint)) {// 如果不是表情，将字符添加到StringBuffer中
                        buffer.append(codePoint);
                    } else {
                        Toast.makeText(AddMyInvoiceActivity.this, "不能输入特殊字符", Toast.LENGTH_SHORT).show();
                        i++;
                    }
                }
                // 保留原有的Span
                if (source instanceof Spanned && buffer.length() == end - start) {
                    Spanned sp = (Spanned) source;
                    SpannableString ss = new SpannableString(buffer);
                    TextUtils.copySpansFrom(sp, start, end, null, ss, 0);
                    return ss;
                } else {
                    return buffer;
                }
            }
        };
        return filter;
    }

    public InputFilter getInputFilterProhibitSP() {
        // Same loop as the emoji filter, but it drops characters for which getIsSp returns true.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuffer buffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    if (!getIsSp(codePoint)) {// 如果不是特殊字符，将字符添加到StringBuffer中
                        buffer.append(codePoint);
                    } else {
                        Toast.makeText(AddMyInvoiceActivity.this, "不能输入特殊字符", Toast.LENGTH_SHORT).show();
                        i++;
                    }
                }
                // 保留原有的Span
                if (source instanceof Spanned) {
                    Spanned sp = (Spanned) source;
                    SpannableString ss = new SpannableString(buffer);
                    TextUtils.copySpansFrom(sp, start, end, null, ss, 0);
                    return ss;
                } else {
                    return buffer;
                }
            }
        };
        return filter;
    }

    /**
     * 判断是不是特殊字符
     *
     * @param codePoint
     * @return
     */
    public boolean getIsSp(char codePoint) {
        // 如果是特殊字符，返回true
        return Character.getType(codePoint) > 10;
    }

    /**
     * 判断是不是表情
     *
     * @param codePoint
     * @return
     */
    public boolean getIsEmoji(char codePoint) {
        // Returns true for any char outside the listed ranges, such as control characters other
        // than NUL, tab, LF and CR, surrogate halves, and 0xFFFE or 0xFFFF. For example, 'A'
        // (0x41) lies in 0x20–0xD7FF and passes, while 0x07 is flagged. A char never exceeds
        // 0xFFFF, so the last range never matches.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }


    /**
     * Set when a suggestion is tapped and cleared when the name drops to one char or fewer; while
     * it is true the watcher posts no searches.
     */
    private boolean isSelectedInvoiceTitle = false;


    /**
     * Lists search results as name and tax number rows; tapping a row copies both into the form
     * and hides the list.
     */
    public class InvoiceAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private Context mContext;
        private List<InvoiceInfoBeans> mData;
        private String brand;
        private String model;

        public InvoiceAdapter(Context mContext, List<InvoiceInfoBeans> mData) {
            this.mContext = mContext;
            this.mData = mData;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_info_layout, viewGroup, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
            // The row listener captures dataBean, so a tap uses the entry the row was last bound
            // to.
            final InvoiceInfoBeans dataBean = mData.get(i);
            myViewHolder.tv_invoice_title.setText(dataBean.getUnitName());
            myViewHolder.tv_invoice_tariff.setText("税号：" + dataBean.getUnitTaxNo());
            myViewHolder.llo_top_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before setText, so the watcher run by that setText skips the
                    // search for the chosen name.
                    isSelectedInvoiceTitle = true;
                    et_invoice_title.setText(dataBean.getUnitName());
                    et_taxpayer_flag.setText(dataBean.getUnitTaxNo());
                    if (rv_invoice.getVisibility() == View.VISIBLE) {
                        rv_invoice.setVisibility(View.GONE);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of an exception.
            return mData == null ? 0 : mData.size();
        }


    }

    /**
     * Holds a row's views, looked up once when the row is created, so binding does not search the
     * view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_invoice_title;
        private TextView tv_invoice_tariff;
        private LinearLayout llo_top_invoice;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_invoice_title = (TextView) itemView.findViewById(R.id.tv_invoice_title);
            tv_invoice_tariff = (TextView) itemView.findViewById(R.id.tv_invoice_tariff);
            llo_top_invoice = (LinearLayout) itemView.findViewById(R.id.llo_top_invoice);

        }
    }


    /**
     * Wraps the name as a JSON string inside a "data" field beside a serviceCode, so the body
     * holds nested serialized JSON: for "ABCD", data is the string {"name":"ABCD"}.
     */
    public void requestInvoiceInfo(String name) {
        JSONObject paramsObject = new JSONObject();
        paramsObject.put("name", name);
        JSONObject paramsObject1 = new JSONObject();
        paramsObject1.put("data", paramsObject.toJSONString());
        paramsObject1.put("serviceCode", "com.ptpec.mobile.service.bjhttp.CusInvoiceInfoService,searchTicketTitle");
        OkhttpManager.getInstance().postNetNoEncrypt2(EW_Constant.WEB_HTTP_URL, paramsObject1, new OkhttpManager.ResultCallback() {

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", response);
                JSONObject responseObject = JSON.parseObject(response);
                Integer code = (Integer) responseObject.get("code");
                Log.e(TAG, "onSuccess: " + response);
                // The result list arrives as a JSON string under "success" and is parsed with a
                // Gson TypeToken for List<InvoiceInfoBeans>.
                if (code == 0) {
                    final String success = (String) responseObject.get("success");
                    Type type = new TypeToken<List<InvoiceInfoBeans>>() {
                    }.getType();
                    final List<InvoiceInfoBeans> invoiceInfoBeans = JsonUtil.parseJsonToList(success, type);
                    // Null or empty results leave the list as it was; runOnUiThread makes the view
                    // changes run on the UI thread whatever thread the callback is on.
                    if (invoiceInfoBeans != null && invoiceInfoBeans.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showRecyclerView(invoiceInfoBeans);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
            }
        });
    }

    /**
     * A new adapter is built for each result set. Making the list visible means the next back
     * press closes it instead of the screen.
     */
    private void showRecyclerView(List<InvoiceInfoBeans> data) {
        InvoiceAdapter invoiceAdapter = new InvoiceAdapter(AddMyInvoiceActivity.this, data);
        rv_invoice.setLayoutManager(new LinearLayoutManager(AddMyInvoiceActivity.this));
        rv_invoice.setAdapter(invoiceAdapter);
        rv_invoice.setVisibility(View.VISIBLE);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * delayed searches start there; messages with any other code are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RC_SEARCH) {
                String title = (String) msg.obj;
                requestInvoiceInfo(title);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes any pending delayed search so no request is started after the screen is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
