/*
 * Shows one refuelling order passed in through the intent extra "msgBean". Its raw amounts are
 * divided by 100 into yuan strings, the order status decides which amount rows and extra-charge
 * rows appear, and each discount payment detail adds one row. initView reads the order and wires
 * the views, then initData fills them and starts an account query whose first result is kept in
 * myAccountInfo. The confirm button is made visible by initData only for status 15. A click on it
 * compares that account's amount with the order's bktotal, then opens password verification or a
 * recharge prompt. The static instance field points at the live activity until onDestroy and
 * decides whether the balance dialog may be shown.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddoilRecords;
import com.mellavan.mssclient.bean.MyAccountInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.ewallet.RechargeActivity;
import com.mellavan.mssclient.ewallet.VerifyPasswordActivity;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenHeightWidth;
import com.mellavan.mssclient.view.EWMessageDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import okhttp3.Request;

/**
 * 加油记录详情页面
 */
public class AddOilRecordDetailActivity extends MyBaseActivity {

    /**
     * Text views filled by initData; tv_jiachao_buxian is made visible only when a payment detail
     * with code "005" is present.
     */
    private TextView tv_dill_time, tv_stnname, tv_amn, tv_sstotal, tv_prc, tv_vol, tv_saleno, tv_carnum, tv_oil_type,tv_jiachao_buxian,tv_bktotal;
    /**
     * Static reference to the most recently initialised activity, set at the end of initView and
     * checked before the balance dialog is shown.
     */
    public static AddOilRecordDetailActivity instance;
    /**
     * Order read from the intent in initView; initData and the click handler skip their work when
     * it is null.
     */
    private AddoilRecords.DataBean.RowsBean msgBean;
    /**
     * initData makes this button visible, labelled "去处理加超", only for orderstatus 15; a click runs
     * the balance check in onClickEvent.
     */
    private Button btn_confrim;
    /**
     * updateSubUI appends one inflated row here per discount detail with code 002, 003 or 004;
     * nothing here removes rows, so each initData run adds another set.
     */
    private LinearLayout llo_lasttime_yhtotal_content;
    private LinearLayout llo_carnum;
    private LinearLayout llo_bktotal;

    /**
     * Current balance dialog; each showBalanceNotEnoughDialog call dismisses any showing one and
     * replaces it.
     */
    private EWMessageDialog myDialog;
    /**
     * Filled asynchronously by getAccountList with the first account in the result list; it stays
     * null until that request succeeds.
     */
    private MyAccountInfo myAccountInfo;
    private DialogPlus dialogPlus;
    /**
     * Extra-charge hint row, shown only when the status is 4 or 10 and bktotal is positive.
     */
    private LinearLayout llo_addingexceed;
    /**
     * Clickable row that opens the bottom sheet explaining the invoiceable amount.
     */
    private LinearLayout llo_canopen_invoice;
    private TextView tv_canopen_invoice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addoil_record_detail;
    }

    @Override
    public void initView() {
        setTitleName("记录详情");
        findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The caller must put the order under the key "msgBean", since the log line below calls
        // toString on it directly.
        msgBean = getIntent().getParcelableExtra("msgBean");
        LogUtil.getInstance().e("bugtest", "initView: " + msgBean.toString());
        llo_carnum = findViewById(R.id.llo_carnum);
        tv_dill_time = findViewById(R.id.tv_dill_time);
        tv_stnname = findViewById(R.id.tv_stnname);
        tv_amn = findViewById(R.id.tv_amn);
        tv_sstotal = findViewById(R.id.tv_sstotal);
        tv_prc = findViewById(R.id.tv_prc);
        tv_vol = findViewById(R.id.tv_vol);
        tv_saleno = findViewById(R.id.tv_saleno);
        tv_carnum = findViewById(R.id.tv_carnum);
        tv_oil_type = findViewById(R.id.tv_oil_type);
        tv_jiachao_buxian = findViewById(R.id.tv_jiachao_buxian);
        TextView tv_copy = findViewById(R.id.tv_copy);
        llo_bktotal = findViewById(R.id.llo_bktotal);
        tv_bktotal = findViewById(R.id.tv_bktotal);
        llo_lasttime_yhtotal_content = findViewById(R.id.llo_lasttime_yhtotal_content);
        llo_addingexceed = findViewById(R.id.llo_addingexceed);
        llo_canopen_invoice = findViewById(R.id.llo_canopen_invoice);
        tv_canopen_invoice = findViewById(R.id.tv_canopen_invoice);
        btn_confrim = findViewById(R.id.btn_confrim);
        // These three views route to onClickEvent, which branches on the view id.
        btn_confrim.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        llo_canopen_invoice.setOnClickListener(this);
        // Assigned last, after every view is bound.
        instance = this;

    }

    @Override
    public void initData() {
        // The account query runs in the background while the views are filled below; its result is
        // first needed when the confirm button is tapped.
        getAccountList();
        if (msgBean != null) {
            LogUtil.getInstance().e("AddOilRecord", "initData: " + msgBean.toString());
            //单价
            BigDecimal prC = new BigDecimal(msgBean.getPrc());
            // Raw values are divided by 100 for display; for integer inputs the division is exact
            // and keeps the smallest scale, so 725 becomes "7.25", 750 becomes "7.5" and 700
            // becomes "7".
            BigDecimal prC_bigDecimal = prC.divide(new BigDecimal(100));
            String prc = prC_bigDecimal.toString();

            //单价
            BigDecimal uprC = new BigDecimal(msgBean.getUprc());
            BigDecimal uprC_bigDecimal = uprC.divide(new BigDecimal(100));
            String uprc = uprC_bigDecimal.toString();

            //数量
            BigDecimal vol = new BigDecimal(msgBean.getVol());
            BigDecimal vol_bigDecimal = vol.divide(new BigDecimal(100));
            String vol_ = vol_bigDecimal.toString();

            //订单金额
            BigDecimal amn = new BigDecimal(msgBean.getYstotal() == 0 ? 0 : msgBean.getYstotal());
            BigDecimal amn_bigDecimal = amn.divide(new BigDecimal(100));
            String amn_ = amn_bigDecimal.toString();

            // ystotal is shown as the order amount in every status, e.g. 25000 gives "¥250".
            tv_amn.setText("¥" + amn_);

            //升单位
            String unit = getUnit();

            // isuprc equal to 1 selects uprc as the shown unit price; any other value uses prc.
            // Both get the "元/" suffix plus the unit from getUnit.
            if (msgBean.getIsuprc() == 1) {
                tv_prc.setText(uprc + "元/" + unit);
            } else {
                tv_prc.setText(prc + "元/" + unit);
            }
            //加油量
            tv_vol.setText(vol_ + unit);

            //订单编号
            tv_saleno.setText(msgBean.getSaleno());
            //油品
            tv_oil_type.setText(msgBean.getOilno());

            // An empty or null station name falls back to a fixed station label.
            if (TextUtils.isEmpty(msgBean.getStnname())) {
                tv_stnname.setText("中国石化加油站");
            } else {
                tv_stnname.setText(msgBean.getStnname());
            }

            //状态为4或10且有加超金额时显示加超提示
            int orderstatus = msgBean.getOrderstatus();
            // Both conditions are needed; status 4 with bktotal 0 keeps the hint hidden.
            if ((orderstatus == 4 || orderstatus == 10) && msgBean.getBktotal() > 0) {
                llo_addingexceed.setVisibility(View.VISIBLE);
            } else {
                llo_addingexceed.setVisibility(View.GONE);
            }
            // Three display cases follow from orderstatus. Status 15 shows sstotal, a separate
            // bktotal row and the action button. Status 13 shows sstotal plus bktotal as one paid
            // amount. Any other status shows sstotal alone.
            if (orderstatus == 15) {
                llo_bktotal.setVisibility(View.VISIBLE);
                //未支付时：
                //实付金额：sstotal + bktotal - 优惠券
                //补回金额：bktotal
                int bktotal = msgBean.getBktotal() == 0 ? 0 : msgBean.getBktotal();
                // bktotal of 500 displays as "¥5".
                BigDecimal bktotal1 = new BigDecimal(bktotal).divide(new BigDecimal(100));
                String bktotal2 = bktotal1.toString();

                //支付金额
                int sstotal = msgBean.getSstotal() == 0 ? 0 : msgBean.getSstotal();
                BigDecimal sstotal1 = new BigDecimal(sstotal).divide(new BigDecimal(100));
                String sstotal2 = sstotal1.toString();

                // The invoiceable amount uses kptotal but becomes 0 whenever sstotal is 0,
                // whatever kptotal holds; every branch here and in showSstotalDetailDialog uses
                // the same rule.
                int kptotal = msgBean.getSstotal() == 0 ? 0 : msgBean.getKptotal();
                BigDecimal kptotal1 = new BigDecimal(kptotal).divide(new BigDecimal(100));
                String kptotal2 = kptotal1.toString();
                tv_sstotal.setText("¥" + sstotal2);
                tv_bktotal.setText("¥" + bktotal2);
                tv_canopen_invoice.setText(kptotal2 + "元");
                btn_confrim.setVisibility(View.VISIBLE);
                btn_confrim.setText("去处理加超");
            } else if (orderstatus == 13) {
                // For status 13 the bktotal row is hidden because the extra charge is added into
                // the paid amount below.
                llo_bktotal.setVisibility(View.GONE);
                //支付完成时：
                 /*订单金额 = sstotal !
                         实付金额 = sstotal + bktotal - 优惠券 !
                         补回金额 = bktotal*/
                //支付状态时：已付金额和实付金额含义一样，实付金额等于已付金额
                int sstotal = msgBean.getSstotal();
                int bktotal = msgBean.getBktotal();
                // The sum is taken in int before conversion; sstotal 30000 with bktotal 500 gives
                // 30500, displayed as "¥305".
                BigDecimal sstotal_bigDecimal = new BigDecimal(sstotal + bktotal).divide(new BigDecimal(100));
                String sstotal_string = sstotal_bigDecimal.toString();

                int kptotal = msgBean.getSstotal() == 0 ? 0 : msgBean.getKptotal();
                BigDecimal kptotal1 = new BigDecimal(kptotal).divide(new BigDecimal(100));
                String kptotal2 = kptotal1.toString();
                tv_sstotal.setText("¥" + sstotal_string);
                tv_canopen_invoice.setText(kptotal2 + "元");

            } else {
                //支付状态时：已付金额和实付金额含义一样，实付金额等于已付金额
                llo_bktotal.setVisibility(View.GONE);
                // Other statuses show sstotal as is, e.g. 19999 gives "¥199.99".
                int sstotal =  msgBean.getSstotal();
                BigDecimal sstotal_bigDecimal = new BigDecimal(sstotal).divide(new BigDecimal(100));
                String sstotal_string = sstotal_bigDecimal.toString();

                int kptotal = msgBean.getSstotal() == 0 ? 0 : msgBean.getKptotal();
                BigDecimal kptotal1 = new BigDecimal(kptotal).divide(new BigDecimal(100));
                String kptotal2 = kptotal1.toString();
                tv_sstotal.setText("¥" + sstotal_string);
                tv_canopen_invoice.setText(kptotal2 + "元");
            }


            tv_dill_time.setText(msgBean.getTime());

            // The car number row is shown only when the order carries a non-empty plate.
            if (!TextUtils.isEmpty(msgBean.getCarnum())) {
                llo_carnum.setVisibility(View.VISIBLE);
                tv_carnum.setText(msgBean.getCarnum());
            } else {
                llo_carnum.setVisibility(View.GONE);
            }

            List<AddoilRecords.DataBean.RowsBean.PayDetailDTOsBean> payDetailDTOs = msgBean.getPayDetailDTOs();
            // Each payment detail goes through updateSubUI in list order, so discount rows keep
            // that order and a later "005" entry overwrites the text an earlier one set.
            if (payDetailDTOs != null && payDetailDTOs.size() > 0) {
                LogUtil.getInstance().e("bugtest", "initData: " + msgBean.getPayDetailDTOs().size());
                //paytypecode ：005是加超补现 ！= 005 是优惠金额
                AddoilRecords.DataBean.RowsBean.PayDetailDTOsBean payDetailDTOsBean = null;
                for (int i  = 0;i < msgBean.getPayDetailDTOs().size();i++ ){
                    payDetailDTOsBean = msgBean.getPayDetailDTOs().get(i);
                    updateSubUI(payDetailDTOsBean);
                }
            }
        }
    }

    /**
     * Unit suffix for price and volume; it defaults to "L" when the order is null or its unit is
     * empty.
     */
    private String getUnit() {
        return msgBean != null && !TextUtils.isEmpty(msgBean.getUnit()) ? msgBean.getUnit() : "L";
    }

    private void updateSubUI(final AddoilRecords.DataBean.RowsBean.PayDetailDTOsBean payDetailDTOsBean) {
        // Codes 002, 003 and 004 each add a discount row, 005 sets the extra-charge note, and any
        // other code adds nothing.
        if (payDetailDTOsBean.getPaytypecode().equals("002")
                || payDetailDTOsBean.getPaytypecode().equals("004")
                || payDetailDTOsBean.getPaytypecode().equals("003")) {//是加油活动的优惠
            View view = LayoutInflater.from(this).inflate(R.layout.ew_layout_lasttime_itme, null);
            TextView tv_lasttime_yhtotal_name = view.findViewById(R.id.tv_lasttime_yhtotal_name);
            TextView tv_lasttime_yhtotal = view.findViewById(R.id.tv_lasttime_yhtotal);
            ImageView iv_right = view.findViewById(R.id.iv_right);

            // The discount is shown with a leading minus, e.g. an amount of 300 shows as "- ¥3".
            BigDecimal lasttimeyhtotal = new BigDecimal(payDetailDTOsBean.getAmount() == 0 ? 0 : payDetailDTOsBean.getAmount());
            BigDecimal lasttimeyhtotal_bigDecimal = lasttimeyhtotal.divide(new BigDecimal(100));
            String lasttimeyhtotal_string = lasttimeyhtotal_bigDecimal.toString();
            // The row label prefers discountsname and falls back to paytypename when it is empty;
            // the click handler below applies the same rule to the "name" extra.
            if (TextUtils.isEmpty(payDetailDTOsBean.getDiscountsname())){
                tv_lasttime_yhtotal_name.setText(payDetailDTOsBean.getPaytypename());
            }else{
                tv_lasttime_yhtotal_name.setText(payDetailDTOsBean.getDiscountsname());
            }
            tv_lasttime_yhtotal.setText("- ¥" + lasttimeyhtotal_string);
            llo_lasttime_yhtotal_content.addView(view);
            // A non-empty discountsdetail makes the row clickable and shows the arrow; otherwise
            // the arrow is hidden and no listener is set.
            if (!TextUtils.isEmpty(payDetailDTOsBean.getDiscountsdetail())) {
                iv_right.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        // A detail starting with "http" opens the web view screen; anything else
                        // opens the text screen. Both receive the raw detail under "url".
                        if (payDetailDTOsBean.getDiscountsdetail().startsWith("http")) {
                            intent = new Intent(AddOilRecordDetailActivity.this, LastTimeYhtotalWebViewActivity.class);
                        } else {
                            intent = new Intent(AddOilRecordDetailActivity.this, LastTimeYhtotalTextActivity.class);
                        }
                        if (TextUtils.isEmpty(payDetailDTOsBean.getDiscountsname())) {
                            intent.putExtra("name", payDetailDTOsBean.getPaytypename());
                        }else{
                            intent.putExtra("name", payDetailDTOsBean.getDiscountsname());
                        }
                        intent.putExtra("url", payDetailDTOsBean.getDiscountsdetail());
                        startActivity(intent);
                    }
                });
            } else {
                iv_right.setVisibility(View.GONE);
            }

        } else if (payDetailDTOsBean.getPaytypecode().equals("005")) {
            //加超补现
            tv_jiachao_buxian.setVisibility(View.VISIBLE);
            // The extra-charge amount is shown as a note, e.g. 250 yields "含加超补现 ¥ 2.5".
            BigDecimal amount = new BigDecimal(payDetailDTOsBean.getAmount() == 0 ? 0 : payDetailDTOsBean.getAmount());
            BigDecimal amount_bigDecimal =  amount.divide(new BigDecimal(100));
            String amount_string = amount_bigDecimal.toString();
            tv_jiachao_buxian.setText("含加超补现 ¥ " + amount_string);

        }

    }

    @Override
    public void onClickEvent(View view) {
        // Dispatches by view id among the confirm button, the copy label and the invoice row.
        if (view.getId() == R.id.btn_confrim) {
            //加超确认
            if (msgBean != null) {

                // Compares the account amount and bktotal as raw values. A null myAccountInfo,
                // meaning getAccountList has not yet succeeded, also leads to the recharge prompt.
                if (myAccountInfo != null && (myAccountInfo.getAmount() >= msgBean.getBktotal())) {
                    Intent advertIntent = new Intent(this, VerifyPasswordActivity.class);
                    // The verification screen gets the action type, the free-confirm flag, and the
                    // station code and order number that identify the order.
                    advertIntent.putExtra("type", VerifyPasswordActivity.ADDINGEXCEED_DEDUCTION_ACTION);
                    advertIntent.putExtra("isFreeConfrim", EW_Constant.isFreeConfirm);
                    advertIntent.putExtra("stncode", msgBean.getStncode());
                    advertIntent.putExtra("saleno", msgBean.getSaleno());
                    startActivity(advertIntent);
                } else {
                    showBalanceNotEnoughDialog("余额不足，请充值后使用");
                }
            }


        } else if (view.getId() == R.id.tv_copy) {
            //复制
            if (msgBean != null) {
                // Copies the order number as plain text and confirms with a toast.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", msgBean.getSaleno());
                clipboard.setPrimaryClip(mClipData);
                Toast.makeText(this, "订单编号已复制到剪切板", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.llo_canopen_invoice) {
            //可开票金额说明
            showCanOpenInvoiceAccountDialog();

        }

    }

    /**
     * 弹出可开票金额说明
     */
    public void showCanOpenInvoiceAccountDialog() {
        // Bottom sheet with a fixed explanatory layout; its click listener checks the id but takes
        // no action, and being cancelable it closes through cancel.
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        View contentView = View.inflate(this, R.layout.dialog_canopen_invoice_account, null);

        builder.setContentHolder(new ViewHolder(contentView))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.ew_corner_background)
                .setContentHeight(ScreenHeightWidth.getSrceenWidth(this) / 3 * 2)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        int id = view.getId();
                        if (id == R.id.tv_message) {

                        }
                    }
                });
        builder.create().show();
    }

    /**
     * 订单金额
     */
    public void showSstotalDetailDialog() {
        // Builds a bottom sheet breaking down the order amount with the same status rules as
        // initData; its text views are looked up in the inflated layout and shadow the fields of
        // the same name.
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        View contentView = View.inflate(this, R.layout.dialog_addoil_order_sstotal_detail, null);

        TextView tv_sstotal  = contentView.findViewById(R.id.tv_sstotal);
        TextView tv_canopen_invoice = contentView.findViewById(R.id.tv_canopen_invoice);
        TextView tv_bktotal = contentView.findViewById(R.id.tv_bktotal);
        LinearLayout llo_dialog_bktotal = contentView.findViewById(R.id.llo_bktotal);

        // Reads msgBean with no null check, so this must only run after initView has loaded the
        // order.
        int orderstatus = msgBean.getOrderstatus();
        if (orderstatus == 15) {
            llo_bktotal.setVisibility(View.VISIBLE);
            //sstotal - 优惠券 = 支付金额
            int sstotal = msgBean.getSstotal() == 0 ? 0 :  msgBean.getSstotal();
            BigDecimal sstotal1 = new BigDecimal(sstotal).divide(new BigDecimal(100));
            String sstotal2 = sstotal1.toString();

            int kptotal = msgBean.getSstotal() == 0 ?  0 : msgBean.getKptotal();
            BigDecimal kptotal1 = new BigDecimal(kptotal).divide(new BigDecimal(100));
            String kptotal2 = kptotal1.toString();

            tv_sstotal.setText("¥" + sstotal2);
            tv_canopen_invoice.setText(kptotal2 + "元");

        }else if(orderstatus == 13){
            llo_bktotal.setVisibility(View.GONE);
            //支付完成时：
                 /*订单金额 = sstotal !
                         实付金额 = sstotal + bktotal - 优惠券 !
                         补回金额 = bktotal*/
            int sstotal = msgBean.getSstotal();
            int bktotal = msgBean.getBktotal();
            // Same folding as in initData: sstotal 30000 plus bktotal 500 shows "¥305".
            BigDecimal sstotal_bigDecimal = new BigDecimal(sstotal + bktotal).divide(new BigDecimal(100));
            String sstotal_string = sstotal_bigDecimal.toString();

            int kptotal = msgBean.getSstotal() == 0 ? 0 : msgBean.getKptotal();
            BigDecimal kptotal1 = new BigDecimal(kptotal).divide(new BigDecimal(100));
            String kptotal2 = kptotal1.toString();
            tv_sstotal.setText("¥" + sstotal_string);
            tv_canopen_invoice.setText(kptotal2 + "元");

        }else{

            //已支付。或者非加超状态
            llo_bktotal.setVisibility(View.GONE);
            int sstotal =  msgBean.getSstotal();
            BigDecimal sstotal_bigDecimal = new BigDecimal(sstotal).divide(new BigDecimal(100));
            String sstotal_string = sstotal_bigDecimal.toString();

            int kptotal = msgBean.getSstotal() == 0 ? 0 : msgBean.getKptotal();
            BigDecimal kptotal1 = new BigDecimal(kptotal).divide(new BigDecimal(100));
            String kptotal2 = kptotal1.toString();
            tv_sstotal.setText("¥" + sstotal_string);
            tv_canopen_invoice.setText(kptotal2 + "元");
        }

        // Walks the payment details only to find the extra-charge entry; discount rows are not
        // added to this sheet.
        List<AddoilRecords.DataBean.RowsBean.PayDetailDTOsBean> payDetailDTOs = msgBean.getPayDetailDTOs();
        if (payDetailDTOs != null && payDetailDTOs.size() > 0) {
            LogUtil.getInstance().e("bugtest", "initData: " + msgBean.getPayDetailDTOs().size());
            //paytypecode ：005是加超补现 ！= 005 是优惠金额
            AddoilRecords.DataBean.RowsBean.PayDetailDTOsBean payDetailDTOsBean = null;
            for (int i  = 0;i < msgBean.getPayDetailDTOs().size();i++ ){
                payDetailDTOsBean = msgBean.getPayDetailDTOs().get(i);
                // Only code 005 counts here: it reveals the sheet's bktotal row and sets its
                // amount, and with several 005 entries the last one wins.
                if (payDetailDTOsBean.getPaytypecode().equals("005")) {
                    llo_dialog_bktotal.setVisibility(View.VISIBLE);
                    //加超补现
                    BigDecimal amount = new BigDecimal(payDetailDTOsBean.getAmount() == 0 ? 0: payDetailDTOsBean.getAmount());
                    BigDecimal amount_bigDecimal =  amount.divide(new BigDecimal(100));
                    String amount_string = amount_bigDecimal.toString();
                    tv_bktotal.setText("¥ " + amount_string);
                }
            }
        }

        builder.setContentHolder(new ViewHolder(contentView))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.ew_corner_background)
                .setContentHeight(ScreenHeightWidth.getSrceenHeight(this) / 3 * 2)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        int id = view.getId();
                        if (id == R.id.tv_message) {

                        }
                    }
                });
        builder.create().show();
    }

    /**
     * 余额不足
     *
     * @param message 提示内容
     */
    public void showBalanceNotEnoughDialog(String message) {
        // Dismisses any showing dialog first, so repeated taps replace the dialog instead of
        // stacking another.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = new EWMessageDialog(this, R.style.EWMessageDialog);
        myDialog.setTitle("温馨提示");
        myDialog.setMessage(message);
        // The recharge button passes the current myAccountInfo, which is null if the query has not
        // succeeded, to RechargeActivity and then closes the dialog.
        myDialog.setYesOnclickListener("去充值", new EWMessageDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                Intent advertIntent = new Intent(AddOilRecordDetailActivity.this, RechargeActivity.class);
                advertIntent.putExtra("myAccountInfo", myAccountInfo);
                startActivity(advertIntent);
                myDialog.dismiss();
            }
        });
        // The cancel button gets an empty label and only dismisses.
        myDialog.setNoOnclickListener("", new EWMessageDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        // Showing is skipped when no instance is set or it is finishing.
        if (instance != null && !instance.isFinishing()) {
            myDialog.show();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this activity, so destroying an
        // older instance leaves a newer one's reference intact.
        if (instance == this) {
            instance = null;
        }
    }

    /***************************************
     * Title:额度查询
     **************************************/
    public void getAccountList() {
        // The request body is {"data": {"csrSmy": ...}}, posted to the account list endpoint.
        JSONObject obj = new JSONObject();
        obj.put("csrSmy", EW_Constant.getcsrSmy());
        JSONObject params = new JSONObject();
        params.put("data", obj);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_GET_ACCOUNT_LIST, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                // Failure only dismisses the loading dialog; myAccountInfo keeps its previous
                // value, null on first load.
                dismissLoaddingDialog();

            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                RequestResultInfo result = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                // Only code "0000" counts as success; other codes leave myAccountInfo unchanged.
                if (result != null && result.getCode().equals("0000")) {
                    // The payload is decrypted with the sysKey from the same response before it is
                    // parsed.
                    String dataInfo = DecryptEncryptUtil.decrypt(result.getSysKey(), result.getData());
                    try {
                        JSONObject jb = JSON.parseObject(dataInfo);
                        // resultList is a JSON string inside the decrypted object, so it is parsed
                        // a second time into a list of MyAccountInfo.
                        String resultList = (String) jb.get("resultList");
                        List<MyAccountInfo> myAccountInfo_s = JsonUtil.parseJsonToList(resultList, new TypeToken<List<MyAccountInfo>>() {
                        }.getType());
                        LogUtil.getInstance().e("bugtest", "onSuccess: " + myAccountInfo_s.toString());
                        if (myAccountInfo_s != null && myAccountInfo_s.size() > 0) {
                            // Only the first account is kept; an empty list leaves the previous
                            // value.
                            myAccountInfo = myAccountInfo_s.get(0);
                        }
                    } catch (Exception e) {
                        // Any exception thrown while parsing the payload is printed and swallowed,
                        // leaving myAccountInfo as it was.
                        e.printStackTrace();
                    }
                }
            }

        });
    }
}
