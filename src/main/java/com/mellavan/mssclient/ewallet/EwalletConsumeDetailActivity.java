/*
 * Shows the details of one e-wallet transaction. initData takes a ConsumerInfo from the launching
 * intent and closes the screen if it is missing. Otherwise transactionByTradeNo posts a signed
 * query by trade number. On success it decrypts the reply with the key sent in that same reply,
 * parses it into ewalletConsumeDetailInfo, and initUi fills the views. consumerInfo must be set
 * before the request is built, and tapping the barcode only opens the order-number screen once the
 * detail field has been filled.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.ConsumerInfo;
import com.mellavan.mssclient.bean.EwalletConsumeDetailInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.SignUtil;
import com.mellavan.mssclient.utils.ZXingUtils;

import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.Request;

/*
 消费明细页
 */
public class EwalletConsumeDetailActivity extends MyBaseActivity {
    private ImageView iv_consume;//消费图像
    private ImageView iv_orderno_qrcode;//订单号条形码

    private TextView tv_consume_type;//消费类型
    private TextView tv_cousumer_account;//消费金额
    private TextView tv_payment_type_message;//支付信息
    private TextView tv_payment_type;
    private TextView tv_goods_name;

    private TextView tv_order_time;
    private TextView tv_order_no;
    private TextView tv_orderno_qrcode;

    private LinearLayout llo_business_firm;//厂商布局
    private TextView tv_recharge_status;

    /**
     * Set from the intent in initData. It supplies the trade number for the query, the trade-type
     * label for recharge and refund rows, and dynamicType, which picks the sign of the amount.
     */
    private ConsumerInfo consumerInfo;
    /**
     * Stays null until a successful reply parses. onClickEvent checks it before using it.
     */
    private EwalletConsumeDetailInfo ewalletConsumeDetailInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_consume_detail;
    }

    @Override
    public void initView() {
        setTitleName("账单详情");
        iv_consume = findViewById(R.id.iv_consume);
        iv_orderno_qrcode = findViewById(R.id.iv_orderno_qrcode);
        tv_consume_type = findViewById(R.id.tv_consume_type);
        tv_cousumer_account = findViewById(R.id.tv_cousumer_account);
        tv_payment_type = findViewById(R.id.tv_payment_type);
        tv_goods_name = findViewById(R.id.tv_goods_name);

        tv_order_time = findViewById(R.id.tv_order_time);
        tv_order_no = findViewById(R.id.tv_order_no);
        tv_orderno_qrcode = findViewById(R.id.tv_orderno_qrcode);

        llo_business_firm = findViewById(R.id.llo_business_firm);
        tv_recharge_status = findViewById(R.id.tv_recharge_status);
        tv_payment_type_message = findViewById(R.id.tv_payment_type_message);

        iv_orderno_qrcode.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        consumerInfo = intent.getParcelableExtra("consumerInfo");
        if (consumerInfo == null) {
            Toast.makeText(this, "没有获取到消费明细", Toast.LENGTH_SHORT).show();
            // finish does not stop this method, so the return is needed. Without it,
            // transactionByTradeNo would dereference the null consumerInfo.
            finish();
            return;
        }

        transactionByTradeNo();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_orderno_qrcode:
                // If the reply has not arrived, or the request failed, a tap on the barcode does
                // nothing.
                if (ewalletConsumeDetailInfo != null) {
                    Intent intent = new Intent(this, ConsumeOrderNoQrcodeActivity.class);
                    intent.putExtra("orderid", ewalletConsumeDetailInfo.getBtradeNo());
                    startActivity(intent);
                }
                break;
        }
    }

    public void transactionByTradeNo() {
        // Both callbacks dismiss this dialog, so it closes on failure as well as success.
        showLoaddingDialog();
        JSONObject obj = new JSONObject();
        obj.put("sysSource", EW_Constant.sysSource);
        obj.put("ver", "V2");
        obj.put("btradeNo", consumerInfo.getBtradeNo());
        try {
            // The signature covers only sysSource, ver and btradeNo, because sign is added after
            // signing. If signing throws, the exception is swallowed and the request goes out
            // without a sign field.
            String signString = SignUtil.jsonSignWithPublicKey(obj, EW_Constant.publicKey, "", null);
            obj.put("sign", signString);
        } catch (Exception e) {
        }
        OkhttpManager.getInstance().postNetNoEncrypt2(EW_Constant.REQUEST_TRANSACTION_BYTRADENO, obj, new OkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {
                // A failed request only closes the dialog. The screen keeps its layout defaults
                // and shows no message.
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                JSONObject object = JSON.parseObject(response);
                String code = object.getString("code");
                // "0000" marks success, and only then is data decrypted using the sysKey from the
                // same reply.
                if ("0000".equals(code)) {
                    String data = DecryptEncryptUtil.decrypt(object.getString("sysKey"), object.getString("data"));
                    LogUtil.getInstance().e("bugtest", data);
                    ewalletConsumeDetailInfo = JsonUtil.parseJsonToBean(data, EwalletConsumeDetailInfo.class);
                    // If parsing yields null, the views are left as they are.
                    if (ewalletConsumeDetailInfo != null) {
                        LogUtil.getInstance().e("bugtest", ewalletConsumeDetailInfo.toString());
                        initUi(ewalletConsumeDetailInfo);
                    }
                } else {
                    // For any other code, the server's msg is shown in a toast only if it is
                    // non-empty.
                    String msg = object.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(EwalletConsumeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Branches on the trade-type code. "10", "51", "52" and "53" are shown as recharge, "12" and
     * "22" as refund, and "20", "30", "31", "32" and "60" as consumption. Only consumption shows
     * the business-firm layout and uses the product description as the goods name. Any other code
     * leaves these labels at their layout defaults, and a null trade type throws here.
     */
    private void initUi(EwalletConsumeDetailInfo ewalletConsumeDetailInfo) {
        //充值
        if ((ewalletConsumeDetailInfo.getTradeType().equals("10") || ewalletConsumeDetailInfo.getTradeType().equals("51")
                || ewalletConsumeDetailInfo.getTradeType().equals("52") || ewalletConsumeDetailInfo.getTradeType().equals("53"))) {
            tv_consume_type.setText("充值");
            llo_business_firm.setVisibility(View.GONE);
            tv_payment_type.setText(ewalletConsumeDetailInfo.getPayTypeStr());
            tv_goods_name.setText(consumerInfo.getTradeTypeStr());
            iv_consume.setImageResource(R.drawable.ew_recharge_icon);
        } else if (ewalletConsumeDetailInfo.getTradeType().equals("12")) { //退款
            tv_consume_type.setText("退款");
            tv_goods_name.setText(consumerInfo.getTradeTypeStr());
            tv_payment_type_message.setText("退款方式");
            llo_business_firm.setVisibility(View.GONE);
            tv_payment_type.setText(ewalletConsumeDetailInfo.getPayTypeStr());
            tv_recharge_status.setText("退款成功");
            iv_consume.setImageResource(R.drawable.ew_icon_refund);
        } else if (ewalletConsumeDetailInfo.getTradeType().equals("20") || ewalletConsumeDetailInfo.getTradeType().equals("30") || ewalletConsumeDetailInfo.getTradeType().equals("31") || ewalletConsumeDetailInfo.getTradeType().equals("32")
                || ewalletConsumeDetailInfo.getTradeType().equals("60")) {//消费
            tv_consume_type.setText("消费");
            llo_business_firm.setVisibility(View.VISIBLE);
            iv_consume.setImageResource(R.drawable.ew_icon_addoil_consume);
            tv_goods_name.setText(ewalletConsumeDetailInfo.getProductDes());
        } else if ((ewalletConsumeDetailInfo.getTradeType().equals("22"))) {
            tv_consume_type.setText("退款");
            tv_goods_name.setText(consumerInfo.getTradeTypeStr());
            tv_payment_type_message.setText("退款方式");
            tv_recharge_status.setText("退款成功");
            tv_payment_type.setText("石化钱包");
            iv_consume.setImageResource(R.drawable.ew_icon_refund);
        }
        // The amount is divided by 100 to give the displayed value. Dividing by 100 always
        // terminates, so BigDecimal.divide needs no scale. For example, "1234" gives "12.34" and
        // "5" gives "0.05", which formats as "0.05".
        String price = new BigDecimal(ewalletConsumeDetailInfo.getAmount()).divide(new BigDecimal(100)).toString();
        // dynamicType "1" prefixes "+" and "2" prefixes "-". Any other value leaves the amount
        // text unset.
        if (consumerInfo.getDynamicType().equals("1")) {
            tv_cousumer_account.setText("+" + String.format("%.2f", Float.parseFloat(price)));
        } else if (consumerInfo.getDynamicType().equals("2")) {
            tv_cousumer_account.setText("-" + String.format("%.2f", Float.parseFloat(price)));
        }
        // The end time is shown as the server sent it, without reformatting.
        tv_order_time.setText(ewalletConsumeDetailInfo.getEndTime());

        String orderno = ewalletConsumeDetailInfo.getBtradeNo();
        // A null or empty trade number leaves the number, the barcode and the prompt text unset.
        if (!TextUtils.isEmpty(orderno)) {
            tv_order_no.setText(orderno);
            String ordernosub;
            // The barcode encodes the full trade number in a 650 by 140 bitmap, while the text
            // below it hides most of the number.
            Bitmap bitmap = ZXingUtils.creatBarcode(this, orderno, 650, 140, false);
            iv_orderno_qrcode.setImageBitmap(bitmap);
            // Numbers of four or more characters show only their first four, followed by the mask
            // and the prompt. For example, "ABCD1234" becomes "ABCD*******点击查看订单号". Shorter
            // numbers are shown whole before the prompt, so substring never goes out of range.
            if (orderno.length() >= 4) {
                ordernosub = orderno.substring(0, 4);
                //隐藏一部分
                ordernosub += "*******点击查看订单号";
            } else {
                ordernosub = orderno + "点击查看订单号";
            }
            tv_orderno_qrcode.setText(ordernosub);

        }
    }


}
