/*
 * Runs the second step of binding an oil card. It shows the card number from an AddoilCardInfoNew
 * intent extra and sends an SMS code to that card's reserved phone, starting a 60-second resend
 * countdown. It then posts a signed bind request built from the MD5 of the typed code and the
 * card's fields. addOilCardInfo is set once in initData and read by every later click and request.
 * On a successful bind, this screen closes, and so does OwnedAddOilCardActivity's static instance
 * if one is set.
 */
package com.mellavan.mssclient.ewallet;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddoilCardInfoNew;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.CalcSignUtils;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.MD5Utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;

public class BindAddOilCardSmsActivity extends MyBaseActivity {

    private static final String TAG = "BindAddOilCardSmsActivi";

    private TextView tv_send_msg, tv_card_no;
    private EditText et_sms_code;
    private AddoilCardInfoNew addOilCardInfo;
    private DialogPlus dialogPlus;
    /**
     * Created only after a successful SMS send; onTick disables the resend label until onFinish
     * enables it again.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_addoil_card_sms;
    }

    @Override
    protected void onDestroy() {
        // A null check is needed because no timer exists until a send succeeds. Cancelling it
        // stops ticks from updating views after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        setTitleName("添加加油卡");
        tv_send_msg = (TextView) findViewById(R.id.tv_send_msg);
        tv_card_no = (TextView) findViewById(R.id.tv_card_no);
        Button btn_agree = (Button) findViewById(R.id.btn_agree);
        et_sms_code = (EditText) findViewById(R.id.et_sms_code);
        btn_agree.setOnClickListener(this);
        tv_send_msg.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Read under the key "addoilCardInfoNew". If the extra is absent, the card-number label
        // keeps its layout text.
        addOilCardInfo = getIntent().getParcelableExtra("addoilCardInfoNew");
        if (addOilCardInfo != null) {
            tv_card_no.setText(addOilCardInfo.getCard_no());
        }
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.tv_send_msg) {
            // An empty reserved phone blocks the send with a toast asking the user to try binding
            // later, and no request is made.
            if (TextUtils.isEmpty(addOilCardInfo.getPhone())) {
                Toast.makeText(this, "预留手机号不存在，请您晚一些尝试绑定加油卡", Toast.LENGTH_SHORT).show();
            } else {
                requestSmsCode();
            }
        } else if (v.getId() == R.id.btn_agree) {
            String smsCode = et_sms_code.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
                Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            bindCardNC(smsCode);


        }
    }


    public void requestSmsCode() {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNumber", addOilCardInfo.getPhone());
        // The map is turned into JSON text and parsed back into a Map for
        // CalcSignUtils.calcSignYouhui; the object it returns is what gets posted.
        JSONObject sendJsonObject = CalcSignUtils.calcSignYouhui((Map<String, Object>) JSON.parse(jsonObject.toJSONString()));
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_SENDSMS, sendJsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(BindAddOilCardSmsActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                Log.e("bugtest", "onSuccess: " + response);
                BaseResultInfo info = JsonUtil.parseJsonToBean(response, BaseResultInfo.class);
                if (info != null) {
                    if (info.getRetCode() == 1) {
                        String preMobile = addOilCardInfo.getPhone();
                        // Masks the phone as its first three characters, "****", then everything
                        // from index 7. For example, 12345678901 becomes 123****8901. A number
                        // shorter than seven characters makes substring throw.
                        String preMobile3 = preMobile.substring(0, 3);
                        String preMobile4 = preMobile.substring(7, preMobile.length());
                        String msg = "验证码已发送至：" + preMobile3 + "****" + preMobile4;
                        Toast toast = Toast.makeText(BindAddOilCardSmsActivity.this, msg, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // 60000 ms in 1000 ms steps; the label shows l / 1000 truncated, so a tick
                        // with 59400 ms left reads 59 seconds.
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long l) {
                                tv_send_msg.setText(l / 1000 + "秒后重发");
                                //设置按钮为灰色，这时是不能点击的
                                tv_send_msg.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                tv_send_msg.setEnabled(true);//重新获得点击
                                tv_send_msg.setText("重新发送");
                            }
                        }.start();

                    } else {
                        Toast.makeText(BindAddOilCardSmsActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BindAddOilCardSmsActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }



    /*
    绑卡接口，请求参数经签名后提交
    */


    private void bindCardNC(String smsCode) {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", 1);
        jsonObject.put("syssource", EW_Constant.getSysSource());
        // The SMS code is sent only as its MD5 hash.
        jsonObject.put("smscode", MD5Utils.md5(smsCode));
        jsonObject.put("mobilephone", addOilCardInfo.getPhone());
        jsonObject.put("unionid", EW_Constant.getUnionid());
        jsonObject.put("province", addOilCardInfo.getProvince());
        // id_type is fixed at "01", and id_code comes from EW_Constant.getCertNo rather than from
        // the card info.
        jsonObject.put("id_type", "01");
        jsonObject.put("id_code", EW_Constant.getCertNo());
        jsonObject.put("card_no", addOilCardInfo.getCard_no());
        jsonObject.put("phone", addOilCardInfo.getPhone());
        jsonObject.put("cust_type", addOilCardInfo.getCust_type());
        jsonObject.put("subcard_flag", addOilCardInfo.getSubcard_flag());
        jsonObject.put("get_inv_type", addOilCardInfo.getGet_inv_type());
        jsonObject.put("invoice_type", addOilCardInfo.getInvoice_type());
        // notoil_flag and balance are parsed with Integer.valueOf, so a non-numeric value throws
        // before the request is built.
        jsonObject.put("notoil_flag", Integer.valueOf(addOilCardInfo.getNotoil_flag()));
        jsonObject.put("imprest_acct", addOilCardInfo.getImprest_acct());
        jsonObject.put("open_date", addOilCardInfo.getOpen_date());
        jsonObject.put("balance", Integer.valueOf(addOilCardInfo.getBalance()));
        jsonObject.put("isdefault", 0);
        jsonObject.put("cardsource", 0);
        // This request is signed with CalcSignUtils.calcSign, not the calcSignYouhui used for the
        // SMS request.
        JSONObject sendJsonObject = CalcSignUtils.calcSign((Map<String, Object>) JSON.parse(jsonObject.toJSONString()));
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_BINDCARDNC, sendJsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("okhttp", e.toString());
                Toast.makeText(BindAddOilCardSmsActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("okhttp", response);
                BaseResultInfo info = JsonUtil.parseJsonToBean(response, BaseResultInfo.class);
                if (info != null) {
                    // retCode 1 closes this screen and the shared OwnedAddOilCardActivity
                    // instance; other codes toast the message, and a null parse shows nothing.
                    if (info.getRetCode() == 1) {
                        Toast toast = Toast.makeText(BindAddOilCardSmsActivity.this, "绑定成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        finish();
                        if (OwnedAddOilCardActivity.mInstance != null) {
                            OwnedAddOilCardActivity.mInstance.finish();
                        }
                    } else {
                        Toast.makeText(BindAddOilCardSmsActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
