/*
 * A static page titled "备注示例"; everything it shows comes from its layout, and it has no data to
 * load and no click handling.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ui.MyBaseActivity;

/**
 * 开票时“发票备注”的示例
 */
public class RemarksInvoiceExampleActivity extends MyBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_remarks_invoice_example;
    }

    @Override
    public void initView() {
        setTitleName("备注示例");
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickEvent(View view) {
    }
}
