/*
 * Shows the details of one bound fuel card, passed in the "bandedAddoilCardInfo" extra, and sends
 * the user on to invoice pages or to card-free payment setup. initData fills the views once from
 * that card, and its oilcardtype decides both the payment row's label and what tapping that row
 * does. The first invoice button asks the server through getOilType how this card's tenant
 * invoices, then either opens the area invoice page or first fetches the card's invoice type in
 * getCardInfo; the second opens the recharge invoice page on INVOICE_HOST directly. Each invoice
 * page opens in LastTimeYhtotalWebViewActivity with the same "name" and "isopeninvoice" extras and
 * a URL built here.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BandedAddoilCardInfo;
import com.mellavan.mssclient.bean.BaseBandedOilCardResult;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.bean.GetCardInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.noninductiveaddoil.LastTimeYhtotalWebViewActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;

import okhttp3.Request;

/**
 * 加油卡详情
 */

public class BandedAddOilCardDetailActivity extends MyBaseActivity {
    private TextView tv_addoil_card_no;
    private TextView tv_name;
    private TextView tv_cert_type;
    private TextView tv_cert_no;
    private TextView tv_card_status;
    private TextView tv_name_type;
    private ImageView iv_right_red_arrow;
    private BandedAddoilCardInfo bandedAddoilCardInfo;
    /**
     * Public static reference to the current detail screen, set in initView and cleared in
     * onDestroy.
     */
    public static BandedAddOilCardDetailActivity instance = null;
    /** The server of the card recharge invoice page (a setting: the start points it at its server). */
    public static String INVOICE_HOST = "http://192.168.1.119:8081";

    @Override
    public int getLayoutId() {
        return R.layout.activity_banded_addoil_card_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still refers to this screen, so destroying an older copy does not
        // null out a newer one that has already set itself.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void initView() {
        instance = this;
        setTitleName("加油卡详情");
        tv_addoil_card_no = findViewById(R.id.tv_addoil_card_no);
        tv_name = findViewById(R.id.tv_name);
        tv_cert_type = findViewById(R.id.tv_cert_type);
        tv_cert_no = findViewById(R.id.tv_cert_no);
        tv_card_status = findViewById(R.id.tv_card_status);
        iv_right_red_arrow = findViewById(R.id.iv_right_red_arrow);
        tv_name_type = findViewById(R.id.tv_name_type);
        findViewById(R.id.llo_gopen_nocard_pay).setOnClickListener(this);
        findViewById(R.id.tv_go_open_invoice).setOnClickListener(this);
        findViewById(R.id.tv_go_open_invoice1).setOnClickListener(this);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Later requests read the card from this field, so the invoice and payment actions rely on
        // the extra having been supplied.
        BandedAddoilCardInfo bandedAddoilCardInfo = intent.getParcelableExtra("bandedAddoilCardInfo");
        this.bandedAddoilCardInfo = bandedAddoilCardInfo;
        if (bandedAddoilCardInfo != null) {
            tv_addoil_card_no.setText(bandedAddoilCardInfo.getCardno());
            tv_name.setText(bandedAddoilCardInfo.getCardHolder());
            // Certificate type codes "1", "2" and "4" map to ID card, officer's card and passport;
            // any other code leaves the text from the layout.
            if (bandedAddoilCardInfo.getCardTypeString().equals("1")) {
                tv_cert_type.setText("身份证");
            } else if (bandedAddoilCardInfo.getCardTypeString().equals("2")) {
                tv_cert_type.setText("军官证");
            } else if (bandedAddoilCardInfo.getCardTypeString().equals("4")) {
                tv_cert_type.setText("护照");
            }
            tv_cert_no.setText(bandedAddoilCardInfo.getCertnum());

            // oilcardtype "1" labels the row as the password-free limit, in grey and without an
            // arrow; every other value labels it as card-free payment and shows the arrow.
            if (bandedAddoilCardInfo.getOilcardtype().equals("1")) {
                tv_card_status.setTextColor(0xff979797);
                tv_card_status.setText("去设置");
                tv_name_type.setText("免密限额");
                iv_right_red_arrow.setVisibility(View.GONE);
            } else {
                tv_card_status.setTextColor(getResources().getColor(R.color.basecolor));
                iv_right_red_arrow.setVisibility(View.VISIBLE);
                tv_card_status.setText("去开通");
                tv_name_type.setText("无卡支付");
            }

        }
    }

    /**
     * Posts the "is_ocard" query for this card's tenantid with transposition encryption. A data
     * value of "1" goes on to getCardInfo and "0" opens the area invoice page at once; any other
     * value, or empty data, only closes the loading dialog.
     */
    private void getOilType() {
        showLoaddingDialog();
        JSONObject postInfo = new JSONObject();
        postInfo.put("funname", "is_ocard");
        postInfo.put("tenantid", bandedAddoilCardInfo.getTenantid());
        OkhttpManager.getInstance().postTranspositionEncryptNet(EW_Constant.REQUEST_FIND_SYSTEMDATA, postInfo, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                // A network failure here only hides the loading dialog; nothing is shown to the
                // user.
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", result);
                BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(result, BaseResultInfo.class);
                if (baseResultInfo != null) {
                    if (baseResultInfo.getStatus() == 1) {
                        if (!TextUtils.isEmpty(baseResultInfo.getData())) {

                            if (baseResultInfo.getData().equals("1")) {//为1时先获取加油卡发票类型
                                getCardInfo();
                            } else if (baseResultInfo.getData().equals("0")) {
                                Intent intent = new Intent(BandedAddOilCardDetailActivity.this, LastTimeYhtotalWebViewActivity.class);
                                intent.putExtra("name", "开具发票");
                                intent.putExtra("isopeninvoice", true);
                                // The area page is identified by user, card number, tenant and
                                // phone; it does not take the invoice type that the "1" branch
                                // fetches.
                                String url = EW_Constant.BASE_QUANGUO_URL + "cardinvoicehtml/areaCardInvoiceInfo.html?userid="+EW_Constant.getUnionid()+"&cardno="+bandedAddoilCardInfo.getCardno()+"&tenantid="+bandedAddoilCardInfo.getTenantid()+"&mobilephone="+EW_Constant.getMobilePhone();
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }


                        }
                    } else {
                        Toast.makeText(BandedAddOilCardDetailActivity.this, baseResultInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BandedAddOilCardDetailActivity.this, "没有获取到油品型号", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Looks up the card's invoice settings for the card list page: getGetInvType becomes trantype
     * and getCustType becomes custType in the URL.
     */
    private void getCardInfo(){
        showLoaddingDialog();
        JSONObject postInfo = new JSONObject();
        postInfo.put("cardNo", bandedAddoilCardInfo.getCardno());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GET_CARDINFO, postInfo, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(BandedAddOilCardDetailActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                GetCardInfo resultInfo = JsonUtil.parseJsonToBean(result, GetCardInfo.class);
                if (resultInfo != null) {
                    if (resultInfo.getStatus() == 1) {
                        GetCardInfo.DataBean data = resultInfo.getData();
                        // A status of 1 with no data opens nothing.
                        if (data != null) {
                            Intent intent = new Intent(BandedAddOilCardDetailActivity.this, LastTimeYhtotalWebViewActivity.class);
                            intent.putExtra("name", "开具发票");
                            intent.putExtra("isopeninvoice", true);
                            String url = EW_Constant.BASE_QUANGUO_URL + "cardinvoicehtml/cardList.html?userid="+EW_Constant.getUnionid()+"&cardno="+bandedAddoilCardInfo.getCardno()+"&trantype="+data.getGetInvType()+"&custType="+data.getCustType();
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(BandedAddOilCardDetailActivity.this, resultInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BandedAddOilCardDetailActivity.this, "获取加油卡发票类型失败", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void onClickEvent(View view) {
        // The two invoice links differ: the first asks the server which page to use, while the
        // second always opens the recharge list.
        if (view.getId() == R.id.tv_go_open_invoice) {
            getOilType();
        } else if (view.getId() == R.id.tv_go_open_invoice1) {
            Intent intent = new Intent(this, LastTimeYhtotalWebViewActivity.class);
            intent.putExtra("name", "开具发票");
            intent.putExtra("isopeninvoice", true);
            // Here trantype and custType are fixed at 01 and 2 rather than taken from getCardInfo.
            // The host is INVOICE_HOST, not EW_Constant.BASE_QUANGUO_URL, so the path starts with
            // a slash.
            String url = INVOICE_HOST + "/cardinvoicehtml/cardRechargeList.html?userid="+EW_Constant.getUnionid()+"&cardno="+bandedAddoilCardInfo.getCardno()+"&trantype=01&custType=2";
            intent.putExtra("url", url);
            startActivity(intent);
        } else if (view.getId() == R.id.llo_gopen_nocard_pay) {
            if (bandedAddoilCardInfo != null) {
                // An oilcardtype of "0" checks with the server first through getOpenInfo; any
                // other value goes straight to the password screen with ACTION_SECRET_FREE_LIMIT.
                if (bandedAddoilCardInfo.getOilcardtype().equals("0")) {
                    getOpenInfo();
                } else {
                    Intent intent = new Intent(this, PutinPasswrodNocardPayActivity.class);
                    intent.putExtra("bandedAddoilCardInfo", bandedAddoilCardInfo);
                    intent.putExtra("action", PutinPasswrodNocardPayActivity.ACTION_SECRET_FREE_LIMIT);
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * Sends a getOpenInfo service request, version V1, with the card number nested under data; a
     * response code of 0 carries a JSON string in data whose "open" field decides what happens
     * next.
     */
    private void getOpenInfo() {
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        data.put("cardNo", bandedAddoilCardInfo.getCardno());
        JSONObject postInfo = new JSONObject();
        postInfo.put("customerService", "getOpenInfo");
        postInfo.put("ver", "V1");
        postInfo.put("data", data);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GET_OPENINFO, postInfo, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                BaseBandedOilCardResult resultInfo = JsonUtil.parseJsonToBean(result, BaseBandedOilCardResult.class);
                if (resultInfo != null && resultInfo.getCode() == 0) {
                    JSONObject jsonObject = JSON.parseObject(resultInfo.getData());
                    // An open value of 1 starts the password screen in ACTION_BEIFUJIN mode; any
                    // other value shows the response's success text as a toast, while a non-zero
                    // code or a failed parse shows nothing.
                    int open = jsonObject.getInteger("open");
                    if (open == 1) {
                        //已开通，可输入密码
                        Intent intent = new Intent(BandedAddOilCardDetailActivity.this, PutinPasswrodNocardPayActivity.class);
                        intent.putExtra("bandedAddoilCardInfo", bandedAddoilCardInfo);
                        intent.putExtra("action", PutinPasswrodNocardPayActivity.ACTION_BEIFUJIN);
                        startActivity(intent);
                    } else {
                        Toast.makeText(BandedAddOilCardDetailActivity.this, resultInfo.getSuccess(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
