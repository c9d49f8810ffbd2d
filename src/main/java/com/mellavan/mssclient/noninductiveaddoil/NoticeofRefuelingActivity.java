/*
 * Loads one refuel order by the sale number from the intent and fills the notice with its station,
 * oil, volume, prices and time. initData starts two requests together: the order query and the
 * survey switch check, each of whose callbacks updates only its own views. An order with status 4
 * or 10 turns the screen into a confirmation, and the bottom button then posts the same parameters
 * to the confirm call instead of closing.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.MemberInboxInfo;
import com.mellavan.mssclient.bean.QueryOrderInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.http.ServerInterfaceDefinition;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.EWalletDateTimeUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.UserCenterTranspositionEncryptDecrypt;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 加油通知单：按"saleno"查询本次加油的订单并展示（加油免确认时推送或页面打开），
 * 可去评价；点“完成”关闭，订单待确认（4、10）时同消费确认，点“确认支付”确认。
 */
public class NoticeofRefuelingActivity extends MyBaseActivity {

    /**
     * 评价页返回钱包时据此关闭本页
     */
    public static NoticeofRefuelingActivity mInstance;
    /**
     * Used as the log tag and also handed to the evaluation page as its "tag" extra.
     */
    public static final String TAG = "NoticeofRefuelingActivity";

    protected String saleno;
    /**
     * Protected so the confirmation subclass can relabel it in its own initView, which runs after
     * this class has looked it up.
     */
    protected Button btn_complete;
    /**
     * Null until the order query succeeds; toEvaluate reads the station code from it only when it
     * is set.
     */
    private QueryOrderInfo.MsgBean orderInfo;
    /**
     * Stays false unless a loaded order has status 4 or 10, so if the query fails or finds
     * nothing, the bottom button just closes the page.
     */
    private boolean unconfirmed;
    private TextView tv_stnname;
    private TextView tv_oilno;
    private TextView tv_vol;
    private TextView tv_prc;
    private TextView tv_ystotal;
    private TextView tv_yhtotal;
    private TextView tv_sstotal;
    private TextView tv_createtime;
    /**
     * Only the survey switch reply shows or hides this row; if that call fails, the row keeps its
     * layout visibility.
     */
    private View llo_pingjia;

    @Override
    public int getLayoutId() {
        return R.layout.activity_noticeof_refueling;
    }

    @Override
    public void initView() {
        // Kept in a static so that other screens can reach and close this page; onDestroy clears
        // it.
        mInstance = this;
        setTitleName("加油通知单");
        tv_stnname = (TextView) findViewById(R.id.tv_stnname);
        tv_oilno = (TextView) findViewById(R.id.tv_oilno);
        tv_vol = (TextView) findViewById(R.id.tv_vol);
        tv_prc = (TextView) findViewById(R.id.tv_prc);
        tv_ystotal = (TextView) findViewById(R.id.tv_ystotal);
        tv_yhtotal = (TextView) findViewById(R.id.tv_yhtotal);
        tv_sstotal = (TextView) findViewById(R.id.tv_sstotal);
        tv_createtime = (TextView) findViewById(R.id.tv_createtime);
        llo_pingjia = findViewById(R.id.llo_pingjia);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        btn_complete.setOnClickListener(this);
        findViewById(R.id.btn_to_evaluate).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Must be read before either request starts, because orderParams and toEvaluate take the
        // sale number from this field.
        saleno = getIntent().getStringExtra("saleno");
        requestQueryOrderInfo();
        isOpenSurve();
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.btn_complete) {
            onComplete();
        } else if (view.getId() == R.id.btn_to_evaluate) {
            toEvaluate();
        }
    }

    /**
     * 底部按钮：通知单看完即关闭，待确认的订单则确认
     */
    protected void onComplete() {
        // unconfirmed is only set by showOrderInfo, so a tap before the order reply arrives closes
        // the page.
        if (unconfirmed) {
            confirmOrder();
        } else {
            finish();
        }
    }

    /**
     * 确认订单：成功后通知加油记录刷新，进入加油成功页
     */
    protected void confirmOrder() {
        showLoaddingDialog();
        OkhttpManager.getInstance().postNetNoEncryptParams(ServerInterfaceDefinition.CONFIRM_ORDER_INFO, orderParams(), new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(NoticeofRefuelingActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                MemberInboxInfo resultInfo = JsonUtil.parseJsonToBean(response, MemberInboxInfo.class);
                // A reply that does not parse gets a fixed message; a parsed reply that reports
                // failure shows the server's own error text.
                if (resultInfo == null) {
                    Toast.makeText(NoticeofRefuelingActivity.this, "确认请求失败", Toast.LENGTH_SHORT).show();
                } else if (resultInfo.isSuccess()) {
                    // Posts event 10002 on the default bus, then starts the success page and
                    // finishes this one, so going back does not return to the confirmed order.
                    EventBus.getDefault().post(new EventMessage(10002));
                    startActivity(new Intent(NoticeofRefuelingActivity.this, ConsumeSuccessActivity.class));
                    finish();
                } else {
                    Toast.makeText(NoticeofRefuelingActivity.this, resultInfo.getErrormsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 订单查询、确认所带的参数：商户、会员号和加油单号
     */
    protected List<OkhttpManager.Param> orderParams() {
        List<OkhttpManager.Param> params = new ArrayList<>();
        params.add(new OkhttpManager.Param("tenantid", "TENANT_ID_PLACEHOLDER"));
        params.add(new OkhttpManager.Param("memcardnum", EW_Constant.getSysUserCode()));
        params.add(new OkhttpManager.Param("saleno", saleno));
        return params;
    }

    private void requestQueryOrderInfo() {
        showLoaddingDialog();
        OkhttpManager.getInstance().postNetNoEncryptParams(ServerInterfaceDefinition.QUERY_ORDER_INFO, orderParams(), new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(NoticeofRefuelingActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e(TAG, "onSuccess: " + response);
                QueryOrderInfo queryOrderInfo = JsonUtil.parseJsonToBean(response, QueryOrderInfo.class);
                // Only the first order in msg is shown; a null reply, a null list or an empty list
                // all end in the not-found toast.
                if (queryOrderInfo != null && queryOrderInfo.getMsg() != null && queryOrderInfo.getMsg().size() > 0) {
                    showOrderInfo(queryOrderInfo.getMsg().get(0));
                } else {
                    Toast.makeText(NoticeofRefuelingActivity.this, "没有查询到加油订单", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 金额、油量都以百分之一为单位
     */
    private void showOrderInfo(QueryOrderInfo.MsgBean data) {
        orderInfo = data;
        // Status 4 or 10 marks an order still waiting for the user's confirmation, so the screen
        // takes the same title and button label as ConsumeInformActivity.
        unconfirmed = data.getOrderstatus() == 4 || data.getOrderstatus() == 10;
        if (unconfirmed) {
            setTitleName("消费确认");
            btn_complete.setText("确认支付");
        }
        tv_stnname.setText(data.getStnname());
        tv_oilno.setText(data.getOilno());
        // Volume and every amount arrive in hundredths and pass through yuan: a vol of 3560 shows
        // as 35.60L, and a yhtotal of 500 shows as -¥5.00.
        tv_vol.setText(yuan(data.getVol()) + "L");
        tv_prc.setText("¥" + yuan(data.getPrc()) + "/L");
        tv_ystotal.setText("¥" + yuan(data.getYstotal()));
        tv_yhtotal.setText("-¥" + yuan(data.getYhtotal()));
        tv_sstotal.setText("¥" + yuan(data.getSstotal()));
        tv_createtime.setText(EWalletDateTimeUtil.formatTime(data.getCreatetime(), null));
    }

    private String yuan(long value) {
        // Dividing a whole number by 100 gives at most two decimals, so setScale(2) only pads:
        // 12345 becomes 123.45, 500 becomes 5 and then 5.00, and -7 becomes -0.07.
        return new BigDecimal(value).divide(new BigDecimal(100)).setScale(2).toString();
    }

    /**
     * 是否开放加油评价
     */
    private void isOpenSurve() {
        JSONObject params = new JSONObject();
        params.put("surveyscene", "1");
        params.put("systype", "G0");
        params.put("btype", "20");
        params.put("attributionorgcode", EW_Constant.getOrgCode());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_ISOPENSURVEY, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
            }

            @Override
            public void onSuccess(String response) {
                BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(response, BaseResultInfo.class);
                if (baseResultInfo != null) {
                    // retCode 1 shows the evaluation row and any other code hides it; an
                    // unparsable reply changes nothing.
                    llo_pingjia.setVisibility(baseResultInfo.getRetCode() == 1 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * 加油评价页，参数JSON经Base64和置换加密后拼在地址后
     */
    private void toEvaluate() {
        JSONObject params = new JSONObject();
        params.put("systype", "G0");
        params.put("btype", "20");
        params.put("surveyscene", "1");
        params.put("syssource", EW_Constant.getSysSource());
        params.put("unionid", EW_Constant.getUnionid());
        params.put("saleno", saleno);
        // If the button is tapped before the order query returns, the station code is simply left
        // out of the parameters.
        if (orderInfo != null) {
            params.put("stncode", orderInfo.getStncode());
        }
        // The JSON text is turned into bytes, Base64 encoded with the DEFAULT flag, and passed
        // through the transposition encryption; the result is appended to the survey address
        // unchanged.
        String encryptStr = UserCenterTranspositionEncryptDecrypt.transpositionEncrypt(new String(Base64.encode(params.toJSONString().getBytes(), Base64.DEFAULT)));
        Intent intent = new Intent(this, LastTimeYhtotalWebViewActivity.class);
        intent.putExtra("name", "加油评价");
        intent.putExtra("url", EW_Constant.REQUEST_ORDERSURVEYDETAILS + encryptStr);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points here, so a newer instance that has already
        // replaced it is not dropped when an older one is destroyed.
        if (mInstance == this) {
            mInstance = null;
        }
    }
}
