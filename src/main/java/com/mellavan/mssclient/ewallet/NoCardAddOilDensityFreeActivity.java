/*
 * Lets the user set or clear the password-free payment limit for a card-free fueling card,
 * received in the intent extra "bandedAddoilCardInfo". initData shows the card's payLimitAmt,
 * stored in hundredths of a yuan, on a disabled switch, and shows the amount row when the limit is
 * nonzero. A change runs two chained requests. updateLimit posts the new limit, and only on
 * response code "0000" or "0501" does updateOilCard save it to the card record; one loading dialog
 * stays open across both. The isCloseSwitch flag marks that the toggle row started the chain, and
 * only then is the switch flipped after success. The title-bar back button and the hardware back
 * key both launch EWalletMainActivity.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BandedAddoilCardInfo;
import com.mellavan.mssclient.bean.BaseBandedOilCardResult;
import com.mellavan.mssclient.bean.EnabledCashReservefInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.Holder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.UtilSoftKeyBoard;
import com.mellavan.mssclient.view.SwitchButton;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

/**
 * 无卡加油 免密
 */
public class NoCardAddOilDensityFreeActivity extends MyBaseActivity {
    private SwitchButton switch_density_free;
    private LinearLayout llo_oil_card_no;
    private LinearLayout llo_open_addoil_nonotify;
    private TextView tv_money;
    /**
     * These are the picker choices. updateLimit turns the shown label back into a number by
     * removing "元", so each entry must be digits followed by "元".
     */
    private String[] moneyArray = {"100元", "200元", "300元", "400元", "500元"};
    private DialogPlus dialogPlus;
    private BandedAddoilCardInfo bandedAddoilCardInfo;
    private RelativeLayout layout_titlebar_left;
    /**
     * Set when the toggle row starts a change and cleared when an amount is picked. updateOilCard
     * reads it to decide whether to flip the switch after success.
     */
    private boolean isCloseSwitch=false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nocard_addoil_density_activity;
    }

    @Override
    public void initView() {
        setTitleName("设置免密限额");
        switch_density_free = (SwitchButton) findViewById(R.id.switch_density_free);
        llo_oil_card_no = (LinearLayout) findViewById(R.id.llo_oil_card_no);
        llo_open_addoil_nonotify = (LinearLayout) findViewById(R.id.llo_open_addoil_nonotify);
        layout_titlebar_left= (RelativeLayout) findViewById(R.id.layout_titlebar_left);
        tv_money = (TextView) findViewById(R.id.tv_money);
        llo_oil_card_no.setOnClickListener(this);
        llo_open_addoil_nonotify.setOnClickListener(this);
        layout_titlebar_left.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        bandedAddoilCardInfo = intent.getParcelableExtra("bandedAddoilCardInfo");
        // Without the extra, nothing is set here. updateLimit and updateOilCard read
        // bandedAddoilCardInfo, so they need it to be present.
        if(bandedAddoilCardInfo!=null){
            int payLimitAmt = bandedAddoilCardInfo.getPayLimitAmt();
            // A limit of 0 means password-free payment is off: the switch is shown unchecked and
            // the amount row is hidden.
            if (payLimitAmt == 0) {
                // The switch is enabled only around setChecked and disabled again. The same
                // pattern is used everywhere the switch changes, so its state is set by code
                // rather than by touch.
                switch_density_free.setEnabled(true);
                switch_density_free.setChecked(false);
                switch_density_free.setEnabled(false);
                llo_oil_card_no.setVisibility(View.GONE);
            } else {
                // Integer division turns hundredths into whole yuan. For example, 30000 becomes
                // 300 and shows "300元", which matches a picker entry; 15050 becomes 150.
                int i = payLimitAmt / 100;
                tv_money.setText(i + "元");
                switch_density_free.setEnabled(true);
                switch_density_free.setChecked(true);
                switch_density_free.setEnabled(false);
                llo_oil_card_no.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.llo_open_addoil_nonotify) {
            isCloseSwitch=true;
            // A checked switch sends a limit of 0 to close. An unchecked switch opens with the
            // amount currently shown in tv_money, which must read as digits plus "元", or parseInt
            // throws NumberFormatException.
            if (switch_density_free.isChecked()) {
                updateLimit(true);
            } else {
                updateLimit(false);
            }
        } else if (v.getId() == R.id.llo_oil_card_no) {
            choicePayLimitDialog();
        }else if(v.getId() == R.id.layout_titlebar_left){
            backFounction();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backFounction();
                return true;
            default:
                break;
        }
        return false;
    }
    public void backFounction(){
        Intent intent=new Intent(NoCardAddOilDensityFreeActivity.this,EWalletMainActivity.class);
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 限额钱数choice dialog选择
     */
    private void choicePayLimitDialog() {
        final List<String> moneyList = Arrays.asList(moneyArray);
        final SinglePicker<String> picker = new SinglePicker<>(this, moneyList);
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        picker.setTextSize(18);
        // Preselects the entry whose text equals the shown amount. If none matches, the picker
        // keeps its default index.
        for (int i = 0; i < moneyList.size(); i++) {
            if (moneyList.get(i).equals(tv_money.getText())) {
                picker.setSelectedIndex(i);
                break;
            }
        }
        picker.setTextColor(getResources().getColor(R.color.material_red));
        picker.setDividerColor(0xFFCCCCCC);
        View contentView = picker.getContentView();
        UtilSoftKeyBoard.hideSoftKeyBoard(NoCardAddOilDensityFreeActivity.this);
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        View view = LayoutInflater.from(NoCardAddOilDensityFreeActivity.this).inflate(R.layout.choice_oiltype_dialog, null);
        final Holder holder = new ViewHolder(view);
        View inflatedView = holder.getInflatedView();
        LinearLayout llo_content = (LinearLayout) inflatedView.findViewById(R.id.llo_content);
        TextView tv_dialog_title = (TextView) inflatedView.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("请选择免密限额");
        llo_content.addView(contentView);
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View view) {
                int selectedIndex = picker.getSelectedIndex();
                // Only the confirm button applies the choice. Any click in the dialog dismisses
                // it.
                if (view.getId() == R.id.btn_sure) {
                    // Picking an amount changes the limit without flipping the switch, so the flag
                    // is cleared. tv_money is set first because updateLimit reads the amount from
                    // it, and it always sends an open request (false).
                    isCloseSwitch=false;
                    tv_money.setText(moneyList.get(selectedIndex));
                    updateLimit(false);
                }
                // This uses the field assigned just below; the dialog is created and stored there
                // before it can receive a click.
                NoCardAddOilDensityFreeActivity.this.dialogPlus.dismiss();
            }
        };
        dialogPlus = builder.setContentHolder(holder).setCancelable(true).setGravity(Gravity.BOTTOM).setMargin(20, 0, 20, 20).setOverlayBackgroundResource(R.color.dialogplus_black_overlay).setOnClickListener(onClickListener).create();
        dialogPlus.show();
    }


    /**
     * 修改无卡限额
     *
     * @param isClose //是否关闭 限额（true:关闭  false:开通)
     */

    private void updateLimit(final boolean isClose) {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        Date date = new Date();
        // "300元" gives 300; when opening, it is sent as 30000, and closing always sends 0.
        final int money = Integer.parseInt(tv_money.getText().toString().trim().replace("元", ""));
        final int payLimitAmt=isClose?0:money*100;
        // Both strings are formatted from the same Date, so the date and time fields describe one
        // instant.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat formatter2 = new SimpleDateFormat("HHmmss");
        String TranDate = formatter.format(date);
        String TranTime = formatter2.format(date);
        LogUtil.getInstance().e("bugtest", "enabledCashReserve: " + TranDate + "=======" + TranTime);
        jsonObject.put("TranDate", TranDate);//交易日期 yyyyMMdd
        jsonObject.put("TranTime", TranTime);//交易时间 HHmmss
        jsonObject.put("PayAccount",bandedAddoilCardInfo.getCardno());//无卡加油卡卡号
        jsonObject.put("UserAppID", EW_Constant.getUnionid());//电子钱包unionid
        jsonObject.put("PhoneNo", EW_Constant.getMobilePhone());//手机号
        jsonObject.put("IdentifyType",bandedAddoilCardInfo.getIdentitytype());//证件类型
        jsonObject.put("IdentifyNo", bandedAddoilCardInfo.getCertnum());//证件号
        jsonObject.put("PayLimitAmt",payLimitAmt);//限额
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_UPDATE_LIMIT, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(NoCardAddOilDensityFreeActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                EnabledCashReservefInfo enabledCashReservefInfo = JsonUtil.parseJsonToBean(result, EnabledCashReservefInfo.class);
                if (enabledCashReservefInfo != null) {
                    // Codes "0000" and "0501" go on to the card update, which closes the loading
                    // dialog itself. Any other code closes it here and shows the server message. A
                    // reply that cannot be parsed just closes the dialog.
                    if(!enabledCashReservefInfo.getResponseCode4().equals("0000")
                            &&!enabledCashReservefInfo.getResponseCode4().equals("0501")){
                        dismissLoaddingDialog();
                        Toast.makeText(NoCardAddOilDensityFreeActivity.this, enabledCashReservefInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }else {
                          updateOilCard(isClose,payLimitAmt);
                    }
                    LogUtil.getInstance().e("bugtest", "onSuccess: " + enabledCashReservefInfo.toString());

                } else {
                    dismissLoaddingDialog();
                }

            }
        });
    }

    /**
     * Second step of the chain: it saves the limit on the card record, inside a wrapper carrying
     * the service name "updateOilCardInfo" and version "V1", with the card fields under "data".
     */
    private void updateOilCard(final boolean isClose,final int payLimitAmt) {
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("userid", EW_Constant.getUnionid());//电子钱包unionid
        jsonObject1.put("cardHolder", bandedAddoilCardInfo.getCardHolder());//持卡人姓名
        jsonObject1.put("passwd", bandedAddoilCardInfo.getPasswd());//密码
        jsonObject1.put("cardno", bandedAddoilCardInfo.getCardno());//卡号
        jsonObject1.put("cardCustId", bandedAddoilCardInfo.getCardCustId());//客户编号
        jsonObject1.put("payLimitAmt", payLimitAmt);//限额
        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("customerService", "updateOilCardInfo");//上下文
        jsonObject2.put("ver", "V1");//版本号
        jsonObject2.put("data", jsonObject1);//业务参数
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_UPDATE_OILCARD, jsonObject2, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(NoCardAddOilDensityFreeActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                BaseBandedOilCardResult baseBandedOilCardResult = JsonUtil.parseJsonToBean(result, BaseBandedOilCardResult.class);
                if (baseBandedOilCardResult != null) {
                    if(baseBandedOilCardResult.getCode()==0){
                        // Only when the toggle row started the chain: the switch moves to the
                        // opposite of its current state, and the amount row is hidden or shown to
                        // match. After an amount is picked, the switch is left as it is.
                        if (isCloseSwitch){
                            isCloseSwitch=false;
                            if (switch_density_free.isChecked()) {
                                switch_density_free.setEnabled(true);
                                switch_density_free.setChecked(false);
                                switch_density_free.setEnabled(false);
                                llo_oil_card_no.setVisibility(View.GONE);
                            } else {
                                switch_density_free.setEnabled(true);
                                switch_density_free.setChecked(true);
                                switch_density_free.setEnabled(false);
                                llo_oil_card_no.setVisibility(View.VISIBLE);
                            }
                        }
                    }else {
                        // A nonzero code shows the text from getSuccess. A reply that cannot be
                        // parsed shows nothing.
                        Toast.makeText(NoCardAddOilDensityFreeActivity.this, baseBandedOilCardResult.getSuccess(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


}
