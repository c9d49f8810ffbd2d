/*
 * Shows the result screen after a quick-pay fuel purchase. initData reads up to four parcelable
 * extras and turns amounts held in hundredths into two-decimal text, and a background TimeThread
 * drives a live HH:mm:ss clock through mHandler. isOpenSurve asks the server whether the
 * evaluation block should be shown. The evaluate button opens a web view whose URL carries the
 * sale as Base64-encoded, transposition-encrypted JSON. The title-bar button, the home button and
 * the back key all finish the earlier flow activities through their static mInstance fields and
 * then close this screen.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.bean.PayQuickPayOrderResult;
import com.mellavan.mssclient.bean.QueryOrderInfoNew;
import com.mellavan.mssclient.bean.QuickPayResultInfo;
import com.mellavan.mssclient.bean.RealtimeTradeRecordQuickPay;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.UserCenterTranspositionEncryptDecrypt;

import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.Request;

public class QuickPassSuccessActivity extends MyBaseActivity {

    /**
     * Set in initView and cleared in onDestroy only while it still points at this object, so other
     * screens can reach the live instance.
     */
    public static QuickPassSuccessActivity mInstance;
    /**
     * Passed to the web view as the "tag" extra so it can tell which screen opened it.
     */
    public static final String TAG = "passpayresult";

    /**
     * The four extras below are read in initData; any of them may be null, and each display block
     * runs only when its own bean is present.
     */
    private QuickPayResultInfo.DataBean data;
    private QueryOrderInfoNew.DataBean errorDataBean;
    private RealtimeTradeRecordQuickPay.DataBean selectDataBean;
    private PayQuickPayOrderResult.DataBean payQuickPay;
    private TextView tv_sftotal;
    private TextView tv_guncode_oiltype;
    private TextView tv_addoil_vol;
    private TextView tv_ystotal;
    private TextView tv_addoil_yhtotal;
    private TextView tv_time;
    private TextView tv_employee_card_number;
    private TextView tv_carnum;
    private TextView tv_addoil_coupons;
    private TextView tv_ctc;
    private LinearLayout llo_pingjia;
    private RelativeLayout rlo_coupon;
    private RelativeLayout rlo_yh;
    private TextView tv_hh1;
    private TextView tv_hh2;
    private TextView tv_mm1;
    private TextView tv_mm2;
    private TextView tv_ss1;
    private TextView tv_ss2;
    /**
     * Started in initView and interrupted in onDestroy; it must not outlive the activity, since it
     * keeps posting to mHandler.
     */
    private TimeThread timeThread;

    @Override
    public int getLayoutId() {
        return R.layout.activity_quickpass_success;
    }

    @Override
    public void initView() {
        // Published before any view work so the static reference is available as soon as the
        // screen is built.
        mInstance = this;

        setTitleName("支付结果");
        tv_sftotal = (TextView) findViewById(R.id.tv_sftotal);
        tv_guncode_oiltype = (TextView) findViewById(R.id.tv_guncode_oiltype);
        tv_addoil_vol = (TextView) findViewById(R.id.tv_addoil_vol);
        tv_ystotal = (TextView) findViewById(R.id.tv_ystotal);
        tv_addoil_yhtotal = (TextView) findViewById(R.id.tv_addoil_yhtotal);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_employee_card_number = (TextView) findViewById(R.id.tv_employee_card_number);
        tv_carnum = (TextView) findViewById(R.id.tv_carnum);
        tv_addoil_coupons = (TextView) findViewById(R.id.tv_addoil_coupons);
        tv_ctc = (TextView) findViewById(R.id.tv_ctc);
        llo_pingjia = (LinearLayout) findViewById(R.id.llo_pingjia);
        rlo_coupon = (RelativeLayout) findViewById(R.id.rlo_coupon);
        rlo_yh = (RelativeLayout) findViewById(R.id.rlo_yh);

        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        findViewById(R.id.btn_back_first_page).setOnClickListener(this);
        findViewById(R.id.btn_to_evaluate).setOnClickListener(this);

        tv_hh1 = (TextView) findViewById(R.id.tv_hh1);
        tv_hh2 = (TextView) findViewById(R.id.tv_hh2);
        tv_mm1 = (TextView) findViewById(R.id.tv_mm1);
        tv_mm2 = (TextView) findViewById(R.id.tv_mm2);
        tv_ss1 = (TextView) findViewById(R.id.tv_ss1);
        tv_ss2 = (TextView) findViewById(R.id.tv_ss2);

        // The first tick comes one second after start, so the six digit views show their layout
        // text until then.
        timeThread = new TimeThread();
        timeThread.start();
    }

    /**
     * Ticks once a second and hands each tick to mHandler, because the clock views may only be
     * changed on the main thread. It ends when onDestroy interrupts it.
     */
    class TimeThread extends Thread{
        @Override
        public void run(){
            do{
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    return;
                }
            }while(true);
        }
    }

    /**
     * Built with no looper argument while the activity is constructed, so it runs on the main
     * thread, where the clock views may be changed.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if (msg.what == 1){
                 // HH is a zero-padded 24-hour field, so each part always has two characters; for
                 // example, "09:05:07" puts 0, 9, 0, 5, 0 and 7 into the six views.
                 String[] time = DateFormat.format("HH:mm:ss",System.currentTimeMillis()).toString().split(":");
                tv_hh1.setText(time[0].substring(0,1));
                tv_hh2.setText(time[0].substring(1,2));
                tv_mm1.setText(time[1].substring(0,1));
                tv_mm2.setText(time[1].substring(1,2));
                tv_ss1.setText(time[2].substring(0,1));
                tv_ss2.setText(time[2].substring(1,2));
            }
        }
    };

    @Override
    public void initData() {
        // Called first so the loading dialog covers the screen while the extras are read and the
        // views are filled.
        isOpenSurve();

        data = getIntent().getParcelableExtra("data");
        selectDataBean = getIntent().getParcelableExtra("selectDataBean");
        errorDataBean = getIntent().getParcelableExtra("dataBean");
        payQuickPay = getIntent().getParcelableExtra("payQuickPay");
        if (data != null) {
            // Amounts arrive in hundredths; for example, 12345 becomes BigDecimal 123.45, then the
            // text "123.45", which is formatted again below to two decimals.
            String ys = new BigDecimal(data.getYstotal() == 0 ? 0 : data.getYstotal()).divide(new BigDecimal(100)).toString();
            String ss = new BigDecimal(data.getSstotal() == 0 ? 0 : data.getSstotal()).divide(new BigDecimal(100)).toString();
            String yh = new BigDecimal(data.getYhtotal() == 0 ? 0 : data.getYhtotal()).divide(new BigDecimal(100)).toString();
            String coupon = new BigDecimal(data.getCoupontotal() == 0 ? 0 : data.getCoupontotal()).divide(new BigDecimal(100)).toString();
            String vol = new BigDecimal(data.getVol()).divide(new BigDecimal(100)).toString();
            String unit = getUnit();

            // The coupon and discount rows stay hidden unless their amounts are positive; this
            // block only shows them and never hides them.
            if (data.getCoupontotal() > 0){
                rlo_coupon.setVisibility(View.VISIBLE);
            }

            if (data.getYhtotal() > 0){
                rlo_yh.setVisibility(View.VISIBLE);
            }

            tv_sftotal.setText(String.format("%.2f", Float.parseFloat(ss)));
            tv_ystotal.setText("¥" + String.format("%.2f", Float.parseFloat(ys)));
            tv_addoil_yhtotal.setText("-¥" + String.format("%.2f", Float.parseFloat(yh)));
            tv_addoil_coupons.setText("-¥" + String.format("%.2f", Float.parseFloat(coupon)));
            tv_addoil_vol.setText(String.format("%.2f", Float.parseFloat(vol)) + unit);
            tv_time.setText(data.getFinaltime());
            tv_carnum.setText(data.getCarnum());
            // The gun line, ctc and card number come only from selectDataBean or errorDataBean.
            // When both are present, errorDataBean's values overwrite selectDataBean's because
            // this block runs second.
            if (selectDataBean != null){
                tv_guncode_oiltype.setText(selectDataBean.getNozzleNo() + "号油枪(" + data.getOilno() + ")");
                tv_ctc.setText(selectDataBean.getCtc());
                String asn = selectDataBean.getAsn();
                if (asn != null && asn.length() > 6) {
                    // Keeps the last six characters, so "1234567890" shows "567890" coloured by
                    // its last digit, 0. An asn of six characters or fewer leaves the view's text
                    // unchanged.
                    String cardNumber = asn.substring(asn.length() - 6, asn.length());
                    tv_employee_card_number.setText(cardNumber);
                    tv_employee_card_number.setTextColor(getTextColor(asn));
                }
            }
            if (errorDataBean != null) {
                tv_ctc.setText(errorDataBean.getCtc());
                String asn = errorDataBean.getAsn();
                if (asn != null && asn.length() > 6) {
                    String cardNumber = asn.substring(asn.length() - 6, asn.length());
                    tv_employee_card_number.setText(cardNumber);
                    tv_employee_card_number.setTextColor(getTextColor(asn));
                }
            }
        }

        // Runs after the data block, so when both extras are present every field set here
        // overwrites the earlier text. This path always uses "L" as the unit and has no coupon
        // row.
        if (payQuickPay != null){
            String ys = new BigDecimal(payQuickPay.getYstotal() == 0 ? 0 : payQuickPay.getYstotal()).divide(new BigDecimal(100)).toString();
            String ss = new BigDecimal(payQuickPay.getSstotal() == 0 ? 0 : payQuickPay.getSstotal()).divide(new BigDecimal(100)).toString();
            String yh = new BigDecimal(payQuickPay.getYhtotal() == 0 ? 0 : payQuickPay.getYhtotal()).divide(new BigDecimal(100)).toString();
            String vol = new BigDecimal(payQuickPay.getVol()).divide(new BigDecimal(100)).toString();

            tv_sftotal.setText(String.format("%.2f", Float.parseFloat(ss)));
            tv_ystotal.setText("¥" + String.format("%.2f", Float.parseFloat(ys)));
            tv_addoil_yhtotal.setText("-¥" + String.format("%.2f", Float.parseFloat(yh)));
            tv_addoil_vol.setText(String.format("%.2f", Float.parseFloat(vol)) + "L");
            tv_time.setText(payQuickPay.getFinaltime());
            tv_carnum.setText(payQuickPay.getCarnum());
            if (selectDataBean != null){
                tv_guncode_oiltype.setText(selectDataBean.getNozzleNo() + "号油枪(" + payQuickPay.getOilno() + ")");
                tv_ctc.setText(selectDataBean.getCtc());
                String asn = selectDataBean.getAsn();
                if (asn != null && asn.length() > 6) {
                    String cardNumber = asn.substring(asn.length() - 6, asn.length());
                    tv_employee_card_number.setText(cardNumber);
                    tv_employee_card_number.setTextColor(getTextColor(asn));
                }
            }
            if (errorDataBean != null) {
                tv_ctc.setText(errorDataBean.getCtc());
                String asn = errorDataBean.getAsn();
                if (asn != null && asn.length() > 6) {
                    String cardNumber = asn.substring(asn.length() - 6, asn.length());
                    tv_employee_card_number.setText(cardNumber);
                    tv_employee_card_number.setTextColor(getTextColor(asn));
                }
            }
        }
    }

    /**
     * Falls back to "L" when data is null or its unit is empty.
     */
    private String getUnit(){
        String unit = "L";
        if (data != null && !TextUtils.isEmpty(data.getUnit())){
            unit = data.getUnit();
        }
        return unit;
    }

    /**
     * Picks an opaque colour from the last character, pairing digits five apart (0 and 5, 1 and 6,
     * and so on). For example, "…27" ends in 7 and gets the 0xffFF9900 branch. A last character
     * that is not a digit returns 0, which is fully transparent, and an empty source returns
     * 0xffffffff.
     */
    private int getTextColor(String source){
        if (TextUtils.isEmpty(source)){
            return 0xffffffff;
        }
        int color = 0x00000000;
        String number = source.substring(source.length() - 1);
        if (number.equals("0") || number.equals("5")){
            color = 0xff31CC31;
        }else if (number.equals("1") || number.equals("6")){
            color = 0xff3D7EFF;
        }else if (number.equals("2") || number.equals("7")){
            color = 0xffFF9900;
        }else if (number.equals("3") || number.equals("8")){
            color = 0xffBE3DFF;
        }else if (number.equals("4") || number.equals("9")){
            color = 0xffFF3D3D;
        }
        return color;
    }

    /**
     * 是否调查问券
     */
    private void isOpenSurve() {
        // The dialog is dismissed in both callbacks, so it closes whether the request fails or
        // succeeds.
        showLoaddingDialog();
        JSONObject params = new JSONObject();
        params.put("surveyscene", "1");   // 调查场景
        params.put("systype", "G0");    // 系统类别
        params.put("btype", "20");  // 业务类型
        params.put("attributionorgcode", EW_Constant.getOrgCode());    //组织机构编码
        // Sent without encryption, unlike the evaluation URL built in onClickEvent.
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_ISOPENSURVEY, params, new OkhttpManager.ResultCallback() {

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(response, BaseResultInfo.class);
                // A reply that cannot be parsed leaves the evaluation block at its layout
                // visibility. Only retCode 1 shows it; any other code hides it.
                if (baseResultInfo != null) {
                    int retCode = baseResultInfo.getRetCode();
                    if (retCode == 1) {
                        llo_pingjia.setVisibility(View.VISIBLE);
                    } else {
                        llo_pingjia.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        // Before closing itself, each exit path finishes the earlier quick-pay screens that are
        // still alive, so the user does not return into a finished order.
        if (v.getId() == R.id.layout_titlebar_left){
            if (QuickPassRefuelingWaterActivity.mInstance != null){
                QuickPassRefuelingWaterActivity.mInstance.finish();
            }

            if (ChoiceOilGunActivity.mInstance != null){
                ChoiceOilGunActivity.mInstance.finish();
            }

            if (QuickPassOrderActivity.mInstance != null){
                QuickPassOrderActivity.mInstance.finish();
            }
            finish();
        }else if (v.getId() == R.id.btn_back_first_page){
            if (QuickPassRefuelingWaterActivity.mInstance != null){
                QuickPassRefuelingWaterActivity.mInstance.finish();
            }

            if (ChoiceOilGunActivity.mInstance != null){
                ChoiceOilGunActivity.mInstance.finish();
            }

            if (QuickPassOrderActivity.mInstance != null){
                QuickPassOrderActivity.mInstance.finish();
            }
            finish();
        }else if (v.getId() == R.id.btn_to_evaluate){
            JSONObject params = new JSONObject();
            params.put("systype", "G0");
            params.put("btype", "20");
            params.put("surveyscene", "1");
            params.put("syssource", EW_Constant.getSysSource());
            params.put("unionid", EW_Constant.getUnionid());
            // When both beans are present, payQuickPay's saleno and stncode replace data's,
            // because they are put second under the same keys. When neither is present, the sale
            // fields are left out.
            if (data != null) {
                params.put("saleno", data.getSaleno());
                params.put("stncode", data.getStncode());
            }
            if (payQuickPay != null){
                params.put("saleno", payQuickPay.getSaleno());
                params.put("stncode", payQuickPay.getStncode());
            }

            // The JSON is turned into bytes, Base64-encoded with Android's DEFAULT flag (which
            // adds line breaks), scrambled by transpositionEncrypt, and then appended directly to
            // the survey URL.
            String encryptStr = UserCenterTranspositionEncryptDecrypt.transpositionEncrypt(new String(Base64.encode(params.toJSONString().getBytes(), Base64.DEFAULT)));
            String url = EW_Constant.REQUEST_ORDERSURVEYDETAILS + encryptStr;

            Intent intent = new Intent(this, LastTimeYhtotalWebViewActivity.class);
            intent.putExtra("name", "加油评价");
            intent.putExtra("url", url);
            intent.putExtra("tag", TAG);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit path as the buttons and returns true to consume the
        // event. Other keys return false without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (QuickPassRefuelingWaterActivity.mInstance != null){
                QuickPassRefuelingWaterActivity.mInstance.finish();
            }

            if (ChoiceOilGunActivity.mInstance != null){
                ChoiceOilGunActivity.mInstance.finish();
            }

            if (QuickPassOrderActivity.mInstance != null){
                QuickPassOrderActivity.mInstance.finish();
            }
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance's reference from being cleared when an older copy is
        // destroyed later.
        if (mInstance == this) {
            mInstance = null;
        }

        // Interrupting the clock thread makes sleep throw InterruptedException, and run then
        // returns, which ends the ticks.
        timeThread.interrupt();
        mHandler.removeCallbacks(null);
    }
}
