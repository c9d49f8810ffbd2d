/*
 * Shows the order id from the "orderid" extra as text, a QR code and a barcode. The window is set
 * to full brightness so the codes are easier to scan, and tapping the top area closes the screen.
 */
package com.mellavan.mssclient.ewallet;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.ScreenUtil;
import com.mellavan.mssclient.utils.ZXingUtils;

/**
 * 电子钱包消费的支付码界面
 */
public class ConsumeOrderNoQrcodeActivity extends MyBaseActivity {

    private ImageView iv_code;
    private ImageView iv_barcode;
    private TextView tv_order_no;
    private LinearLayout llo_top;

    @Override
    public int getLayoutId() {
        return R.layout.activity_consume_orderno_qrcode;

    }

    @Override
    public void initView() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 1 is the top of the 0–1 brightness range, and it applies to this window only.
        layoutParams.screenBrightness = Float.parseFloat("1");
        getWindow().setAttributes(layoutParams);
        setTitleName("账单详情");
        llo_top = findViewById(R.id.llo_top);
        iv_code = findViewById(R.id.iv_code);
        iv_barcode = findViewById(R.id.iv_barcode);
        tv_order_no = findViewById(R.id.tv_order_no);
    }

    @Override
    public void initData() {
        String orderid = getIntent().getStringExtra("orderid");
        if (TextUtils.isEmpty(orderid)) {
            finish();
        }
        // The same id drives the text, the QR code and the barcode.
        updateQrCode(orderid);

    }

    private void updateQrCode(String orderno) {
        tv_order_no.setText(orderno);
        // The QR code is square, dp_80 on each side; the barcode below it is dp_300 wide and
        // dp_100 high.
        int width = getResources().getDimensionPixelSize(R.dimen.dp_80);
        Bitmap bitmap = ZXingUtils.createQRImage(orderno, width, width);
        iv_code.setImageBitmap(bitmap);
        int height = getResources().getDimensionPixelSize(R.dimen.dp_100);
        Bitmap bitmap1 = ZXingUtils.creatBarcode(this, orderno, getResources().getDimensionPixelSize(R.dimen.dp_300), height, false);
        iv_barcode.setImageBitmap(bitmap1);
        // The top area gets its close listener only here, after both codes have been drawn.
        llo_top.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.llo_top) {
            finish();
        }
    }

}
