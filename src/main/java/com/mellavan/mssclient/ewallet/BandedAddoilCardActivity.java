/*
 * Lists the fuel cards already bound to the user's wallet and lets the user make one the default
 * card or unbind one. The card list is fetched with a signed POST each time the screen resumes,
 * and each successful response replaces the adapter's data. Tapping a card opens a bottom sheet,
 * then a confirmation dialog, and then bindCardNC posts the chosen action and reloads the list on
 * success. The footer row opens OwnedAddOilCardActivity and passes it the adapter's current list,
 * so every path reads or replaces that one shared list.
 */
package com.mellavan.mssclient.ewallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.BandedAddoilCardAdapterNew;
import com.mellavan.mssclient.bean.BandedAddoilCardList;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.CalcSignUtils;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenHeightWidth;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/*已添加到钱包的加油卡*/
public class BandedAddoilCardActivity extends MyBaseActivity {

    private RecyclerView rv_banded;

    /**
     * Holds the cards from the latest successful load; the footer click and item clicks both read
     * its data, and findCrmCardBindList replaces it.
     */
    private BandedAddoilCardAdapterNew bandedAddoilCardAdapter;

    /**
     * Screen-local action codes passed from showNavigationDialog through showConfirmDialog to
     * bindCardNC; bindCardNC maps them to the server's action values, so 0 becomes 3 and 1 becomes
     * 2.
     */
    private static final int ACTION_DEFAULT = 0;
    private static final int ACTION_UNBAND = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_banded_addoil_card;
    }

    /**
     * Only builds the views and listeners; no data is loaded here, because onResume triggers the
     * first load.
     */
    @Override
    public void initView() {
        setTitleName("加油卡");
        rv_banded = (RecyclerView) findViewById(R.id.rv_banded);
        //一定要设置LayoutManager来提供布局
        rv_banded.setLayoutManager(new LinearLayoutManager(this));
        bandedAddoilCardAdapter = new BandedAddoilCardAdapterNew();
        rv_banded.setAdapter(bandedAddoilCardAdapter);

        //添加FooterView
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_banding_addoilcard_layout, rv_banded, false);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BandedAddoilCardActivity.this,OwnedAddOilCardActivity.class);
                // Hands the currently shown cards to the next screen as a parcelable list under
                // the key list.
                intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) bandedAddoilCardAdapter.getData());
                startActivity(intent);
            }
        });
        bandedAddoilCardAdapter.addFooterView(footerView);

        //设置RecycleView的ItemClickListener
        bandedAddoilCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<BandedAddoilCardList.DataBean> data = adapter.getData();
                // The position indexes the adapter's data directly, and the chosen card is
                // captured by the dialogs that follow.
                showNavigationDialog(data.get(position));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData refreshes the list on first display and again after
        // returning from the screen opened by the footer.
        findCrmCardBindList();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {

    }

    /*查询我的卡列表*/
    private void findCrmCardBindList() {
        showLoaddingDialog();
        // The request body holds the system source, the union id and cardsource 0, the same card
        // source that bindCardNC sends.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("syssource", EW_Constant.getSysSource());
        jsonObject.put("unionid", EW_Constant.getUnionid());
        jsonObject.put("cardsource", 0);
        // The JSONObject is round-tripped through JSON text into a plain Map because calcSign
        // takes a Map; its return value replaces jsonObject, so the signed object is what gets
        // posted.
        Map<String, Object> params = (Map<String, Object>) JSON.parse(jsonObject.toJSONString());
        //生成数据签名sign
        jsonObject = CalcSignUtils.calcSign(params);

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FINDCRMCARDBINDLIST,
                jsonObject, new OkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        // Both callbacks dismiss the loading dialog first, so it closes whatever
                        // the outcome.
                        dismissLoaddingDialog();
                        LogUtil.getInstance().e("okhttp", e.toString());
                        Toast.makeText(BandedAddoilCardActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        dismissLoaddingDialog();
                        LogUtil.getInstance().e("okhttp", response);
                        // If parsing yields null, nothing else happens: the old list stays and no
                        // message is shown.
                        BandedAddoilCardList bandedAddoilCardList = JsonUtil.parseJsonToBean(response, BandedAddoilCardList.class);
                        if (bandedAddoilCardList != null) {
                            // A retCode of 1 means success; any other code leaves the list
                            // untouched and shows the server's msg.
                            if (bandedAddoilCardList.getRetCode() == 1) {
                                List<BandedAddoilCardList.DataBean> data = bandedAddoilCardList.getData();
                                // A null or empty data list ends in a fresh empty ArrayList being
                                // set. For example, after the last card is unbound the reload
                                // returns no cards, the list is cleared and only the footer
                                // remains.
                                if (data != null && data.size() > 0) {
                                    bandedAddoilCardAdapter.setNewData(data);
                                } else {
                                    List<BandedAddoilCardList.DataBean> dataBeans;
                                    if (data != null && data.size() > 0) {
                                        bandedAddoilCardAdapter.setNewData(data);
                                    } else {
                                        dataBeans = new ArrayList<>();
                                        bandedAddoilCardAdapter.setNewData(dataBeans);
                                    }
                                }
                            } else {
                                Toast.makeText(BandedAddoilCardActivity.this, bandedAddoilCardList.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
    }

    //设置为默认、解绑加油卡
    private void showNavigationDialog(final BandedAddoilCardList.DataBean dataBean) {
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        View view = View.inflate(this, R.layout.dialog_ew_addoilcard_operation, null);
        // A card whose isdefault is 1 hides the set-default option, so the sheet offers only
        // unbinding for the current default card.
        if (dataBean.getIsdefault() == 1) {//已经是默认卡
            view.findViewById(R.id.tv_defult).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_defult).setVisibility(View.VISIBLE);
        }
        builder.setContentHolder(new ViewHolder(view))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setMargin(20, 20, 20, 20)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        // The clicked view's id picks the action; clicks on any other view open no
                        // confirmation.
                        if (v.getId() == R.id.tv_defult) {
                            showConfirmDialog(ACTION_DEFAULT, "您确认要将此卡设置为默认吗?", dataBean);

                        } else if (v.getId() == R.id.tv_unband) {
                            showConfirmDialog(ACTION_UNBAND, "您确认要解绑此加油卡吗?", dataBean);
                        }
                        // The sheet closes after every click, including clicks that open the
                        // confirmation dialog, which is a separate Dialog.
                        dialog.dismiss();
                    }
                });
        DialogPlus dialog = builder.create();
        dialog.show();
    }

    //设置为默认卡、解绑加油卡
    private void bindCardNC(final int action, final BandedAddoilCardList.DataBean dataBean) {
        // The loading dialog stays up until one of the callbacks below dismisses it.
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        // Unbinding sends action 2 with isdefault 0, and setting the default sends action 3 with
        // isdefault 1; for any other action value, neither key is put.
        if (action == ACTION_UNBAND) {
            jsonObject.put("action", 2);
            jsonObject.put("isdefault", 0);
        } else if (action == ACTION_DEFAULT) {
            jsonObject.put("action", 3);
            jsonObject.put("isdefault", 1);
        }
        jsonObject.put("syssource", EW_Constant.getSysSource());
        // The card's phone is sent under both mobilephone and phone, while the union id and
        // certificate number come from EW_Constant rather than from the card.
        jsonObject.put("mobilephone", dataBean.getPhone());
        jsonObject.put("unionid", EW_Constant.getUnionid());
        jsonObject.put("province", dataBean.getProvince());
        jsonObject.put("id_type", "01");
        jsonObject.put("id_code", EW_Constant.getCertNo());
        jsonObject.put("card_no", dataBean.getCardno());
        jsonObject.put("phone", dataBean.getPhone());
        /*action:动作，2:解绑; 3:设为默认。*/
        jsonObject.put("cust_type", dataBean.getCustType());
        jsonObject.put("subcard_flag", dataBean.getSubcardFlag());
        jsonObject.put("get_inv_type", dataBean.getGetInvType());
        jsonObject.put("invoice_type", dataBean.getInvoiceType());
        jsonObject.put("notoil_flag", dataBean.getNotoilFlag());
        jsonObject.put("imprest_acct", dataBean.getImprestAcct());
        jsonObject.put("open_date", dataBean.getOpenDate());
        jsonObject.put("cardsource", 0);
        // Signed in the same way as the list query: converted to a Map, then replaced by the
        // result of calcSign.
        Map<String, Object> params = (Map<String, Object>) JSON.parse(jsonObject.toJSONString());
        //生成数据签名sign
        jsonObject = CalcSignUtils.calcSign(params);

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_BINDCARDNC,
                jsonObject, new OkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        dismissLoaddingDialog();
                        LogUtil.getInstance().e("okhttp", e.toString());
                        Toast.makeText(BandedAddoilCardActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        dismissLoaddingDialog();
                        LogUtil.getInstance().e("okhttp", response);
                        BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(response, BaseResultInfo.class);
                        if (baseResultInfo != null) {
                            // On success the list is fetched again instead of being edited
                            // locally, so the new default flag or the removed card comes from the
                            // server.
                            if (baseResultInfo.getRetCode() == 1) {
                                findCrmCardBindList();
                            } else {
                                // On a failed retCode only the server message is shown, and the
                                // list keeps its current state.
                                Toast.makeText(BandedAddoilCardActivity.this, baseResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 设为默认卡、解绑加油卡的确认框
     */
    private void showConfirmDialog(final int type, String msg, final BandedAddoilCardList.DataBean dataBean) {

        final Dialog openDialog = new Dialog(this, R.style.dialog);
        // Because the dialog cannot be cancelled, only the two buttons close it.
        openDialog.setCancelable(false);

        View contentView = View.inflate(this, R.layout.ew_dialog_cancel_quickpass_pay, null);
        contentView.setBackgroundResource(R.drawable.ew_corners_rectangle);

        TextView tv_message = (TextView) contentView.findViewById(R.id.tv_message);
        tv_message.setText(msg);
        openDialog.setContentView(contentView);
        // The shared layout's bt_create and bt_cancel buttons are relabelled here to act as
        // confirm and cancel.
        Button btn_withholding = (Button) contentView.findViewById(R.id.bt_create);
        Button btn_cancellation = (Button) contentView.findViewById(R.id.bt_cancel);
        btn_withholding.setText("确定");
        btn_cancellation.setText("取消");

        btn_withholding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so only the loading dialog
                // shows while the request runs.
                openDialog.dismiss();
                if (type == ACTION_DEFAULT) {
                    bindCardNC(type, dataBean);

                } else if (type == ACTION_UNBAND) {
                    bindCardNC(type, dataBean);
                }
            }
        });

        btn_cancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; no request is sent.
                openDialog.dismiss();

            }
        });
        int width = ScreenHeightWidth.getSrceenWidth(this);
        WindowManager.LayoutParams attributes = openDialog.getWindow().getAttributes();
        // Sets the dialog to 80 percent of the screen width, truncated to an int; for example, a
        // 1080-pixel-wide screen gives a width of 864.
        attributes.width = (int) (width * 0.8);
        // The changed attributes are written back before show so that the width applies when the
        // dialog appears.
        openDialog.getWindow().setAttributes(attributes);
        openDialog.show();
    }


}
