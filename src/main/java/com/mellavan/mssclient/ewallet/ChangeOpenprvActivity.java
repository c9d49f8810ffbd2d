/*
 * Screen for moving the signed-in wallet account to a different opening province. On load it
 * requests two things: the yearly change limit and count, which fill csrInfo, and the account
 * balances, which fill myAccountInfo. Pressing the change button checks that both loaded, that
 * changes remain this year and that every balance is zero. It then fetches the provinces, shows a
 * picker, and asks for the payment password. After the password is verified, it posts the province
 * change and then the attribution-org change. On success it stores the new org code and name in
 * SharedPreferences and closes.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.CsrInfo;
import com.mellavan.mssclient.bean.MyAccountInfo;
import com.mellavan.mssclient.bean.ProvinceInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.bean.SaveCsrsmyResult;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.noninductiveaddoil.LastTimeYhtotalWebViewActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.CalcSignUtils;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.utils.ScreenHeightWidth;
import com.mellavan.mssclient.view.passwordpop.popwindow.SelectPopupWindowChangePrv;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 更换开户省
 */

public class ChangeOpenprvActivity extends MyBaseActivity {


    /**
     * tv_cishu and tv_message_cishu are filled from the change-count response; the four amount
     * views are filled by initAccountUI.
     */
    private TextView tv_orgname, tv_account, tv_froze_account, tv_disaccount, tv_froze_disaccount, tv_cishu, tv_message_cishu;
    private Button btn_go_change;
    // 账户余额信息
    private MyAccountInfo myAccountInfo;
    private CsrInfo csrInfo; // 换户省次数
    /**
     * Held as a field so the password-check callback can clear or close the popup that started it;
     * it stays null until a province is picked.
     */
    private SelectPopupWindowChangePrv menuWindow;
    // 当前选中的省份信息
    private ProvinceInfo selectProvinceInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_openprv;
    }

    @Override
    public void initView() {
        // The org name shown comes from the current EW_Constant value, so it still shows the old
        // province until the change succeeds and the screen closes.
        setTitleName("更换开户省");
        tv_orgname = findViewById(R.id.tv_orgname);
        tv_account = findViewById(R.id.tv_account);
        tv_froze_account = findViewById(R.id.tv_froze_account);
        tv_disaccount = findViewById(R.id.tv_disaccount);
        tv_froze_disaccount = findViewById(R.id.tv_froze_disaccount);
        tv_cishu = findViewById(R.id.tv_cishu);
        btn_go_change = findViewById(R.id.btn_go_change);
        tv_message_cishu = findViewById(R.id.tv_message_cishu);
        tv_orgname.setText(EW_Constant.getOrgName());
        btn_go_change.setOnClickListener(this);
    }

    /**
     * Both requests are started back to back without waiting, so their responses can arrive in
     * either order; onClickEvent refuses to proceed until both fields are filled.
     */
    @Override
    public void initData() {
        // 获取更换省份次数，
        getCsrInfo();
        // 获取账户余额，
        getAccountList();
    }

    /**
     * 获取用户信息（更换开户省次数）
     */
    private void getCsrInfo() {
        // getAccountList's callbacks dismiss this same loading dialog without showing their own,
        // so whichever of the two responses arrives first closes it.
        showLoaddingDialog();
        JSONObject data = new JSONObject();
        data.put("csrSmy", EW_Constant.getcsrSmy());
        data.put("needCountMchChangeLog", EW_Constant.getcsrSmy());

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", data);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_GET_CSRINFO, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request mRequest, IOException exception) {
                dismissLoaddingDialog();
                Toast.makeText(ChangeOpenprvActivity.this, exception.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String resultStr) {
                dismissLoaddingDialog();
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(resultStr, RequestResultInfo.class);
                // An empty data payload skips parsing, leaving csrInfo null.
                if (requestResultInfo != null && !TextUtils.isEmpty(requestResultInfo.getData())) {
                    try {
                        // The payload is decrypted with the sysKey carried in the same response;
                        // its resultList entry is itself a JSON array string, parsed a second time
                        // below.
                        String decrypt = DecryptEncryptUtil.decrypt(requestResultInfo.getSysKey(), requestResultInfo.getData());
                        JSONObject jsonObject = JSON.parseObject(decrypt);
                        List<CsrInfo> csrInfos = JsonUtil.parseJsonToList((String) jsonObject.get("resultList"), new TypeToken<List<CsrInfo>>() {
                        }.getType());
                        // More than one customer record is treated as an error and closes the
                        // screen, because the counts below assume a single record.
                        if (csrInfos != null && csrInfos.size() > 1) {
                            // 用户信息异常
                            Toast.makeText(ChangeOpenprvActivity.this, "获取用户信息错误", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        if (csrInfos != null && csrInfos.size() > 0) {
                            csrInfo = csrInfos.get(0);
                            // Remaining changes are the limit minus the count used, e.g. limit 3
                            // and count 1 show "2次".
                            tv_cishu.setText(csrInfo.getMchChangeTimeLimit() - csrInfo.getMchChangeCount() + "次");
                            tv_message_cishu.setText("更换开户省操作次数为 " + csrInfo.getMchChangeTimeLimit() + "次/年度");
                        }

                    } catch (Exception e) {
                        // Any parse or decrypt failure is swallowed here, so csrInfo stays null
                        // and a later button press ends the activity.
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 请求账户余额
     */
    public void getAccountList() {
        JSONObject data = new JSONObject();
        data.put("csrSmy", EW_Constant.getcsrSmy());

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", data);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_GET_ACCOUNT_LIST, jsonObject,
                new OkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request mRequest, IOException exception) {
                        Toast.makeText(ChangeOpenprvActivity.this, exception.toString(), Toast.LENGTH_SHORT).show();
                        dismissLoaddingDialog();
                    }

                    @Override
                    public void onSuccess(String resultStr) {
                        dismissLoaddingDialog();
                        RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(resultStr, RequestResultInfo.class);
                        if (requestResultInfo != null) {
                            // Only the "0000" code is decrypted and parsed; any other code shows
                            // the server's message and leaves myAccountInfo null.
                            if (requestResultInfo.getCode().equals("0000")) {
                                String decrypt = DecryptEncryptUtil.decrypt(requestResultInfo.getSysKey(), requestResultInfo.getData());
                                try {
                                    JSONObject jsonObject = JSON.parseObject(decrypt);
                                    List<MyAccountInfo> accountInfos = JsonUtil.parseJsonToList((String) jsonObject.get("resultList"), new TypeToken<List<MyAccountInfo>>() {
                                    }.getType());
                                    LogUtil.getInstance().e("bugtest", "onSuccess: " + accountInfos.toString());
                                    if (accountInfos != null && accountInfos.size() > 0) {
                                        // Only the first account record is used.
                                        myAccountInfo = accountInfos.get(0);
                                        initAccountUI(myAccountInfo);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(ChangeOpenprvActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Expects at least two amount entries: index 0 fills the account views and index 1 fills the
     * disaccount views. Amounts are stored in hundredths of a yuan.
     */
    private void initAccountUI(MyAccountInfo accountInfo) {
        List<MyAccountInfo.AccountAmountBean> accountAmount = accountInfo.getAccountAmount();
        MyAccountInfo.AccountAmountBean accountAmount1 = accountAmount.get(0);
        MyAccountInfo.AccountAmountBean accountAmount2 = accountAmount.get(1);
        long amount1 = accountAmount1.getAmount();
        int frozeAmount1 = accountAmount1.getFrozeAmount();
        // BigDecimal division by 100 always terminates, so no rounding mode is needed, e.g. 12345
        // becomes "123.45".
        String strAmount1 = new BigDecimal(amount1).divide(new BigDecimal(100)).toString();
        String strFrozezAmount1 = new BigDecimal(frozeAmount1).divide(new BigDecimal(100)).toString();
        long amount2 = accountAmount2.getAmount();
        int frozeAmount2 = accountAmount2.getFrozeAmount();
        String strAmount2 = new BigDecimal(amount2).divide(new BigDecimal(100)).toString();
        String strFrozezAmount2 = new BigDecimal(frozeAmount2).divide(new BigDecimal(100)).toString();
        // The decimal string is reparsed as a float only to pad to two places, e.g. "0.5" is shown
        // as "0.50元".
        tv_disaccount.setText(String.format("%.2f", Float.parseFloat(strAmount2)) + "元");
        tv_froze_disaccount.setText(String.format("%.2f", Float.parseFloat(strFrozezAmount2)) + "元");
        tv_account.setText(String.format("%.2f", Float.parseFloat(strAmount1)) + "元");
        tv_froze_account.setText(String.format("%.2f", Float.parseFloat(strFrozezAmount1)) + "元");
    }

    /**
     * 修改用户开户省信息
     */
    public void modifyCsrInfo() {
        // Depends on selectProvinceInfo, which the picker sets before the password popup can lead
        // here.
        JSONObject body = new JSONObject();
        body.put("csrSmy", EW_Constant.getcsrSmy());// 当前用户csrsmy
        body.put("mchCode", selectProvinceInfo.getMchCode()); // 需要更改的省份mechcode值
        body.put("updateuser", EW_Constant.getUserName());
        body.put("updatetime", new Date());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", body);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_MODIFYCSRINFO, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request mRequest, IOException exception) {
                Toast.makeText(ChangeOpenprvActivity.this, exception.toString(), Toast.LENGTH_SHORT).show();
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String resultStr) {
                // Closes the loading dialog opened by checkCsrPayPassword, which leaves it open on
                // success so it spans both requests.
                dismissLoaddingDialog();
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(resultStr, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    // The province change and the attribution-org change are separate calls. The
                    // second runs only after the first returns "0000".
                    if (requestResultInfo.getCode().equals("0000")) {
                        // 修改成功后提交归属机构变更
                        editAttributionorgcode();
                    } else {
                        Toast.makeText(ChangeOpenprvActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_go_change:
                // Either load may have failed or returned nothing, so the screen is closed rather
                // than acting on partial data.
                if (myAccountInfo == null || csrInfo == null) {
                    Toast.makeText(this, "获取用户信息错误，请重新进入更改开户省界面", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Example: limit 2 with 2 changes used gives 0, so the informational dialog is
                // shown with no refund link.
                if (csrInfo.getMchChangeTimeLimit() - csrInfo.getMchChangeCount() <= 0) {
                    showAccountNotZeroDialog(false, "本年度您的更换次数已达到<font color='#0066FF'>" + csrInfo.getMchChangeTimeLimit() + "</font>次，不能再申请变更，您可以在下一年度申请 。");
                    return;
                }
                List<MyAccountInfo.AccountAmountBean> accountAmount = myAccountInfo.getAccountAmount();
                // A balance list with fewer than two entries ends the click silently.
                if (accountAmount.size() < 2) {
                    return;
                }
                MyAccountInfo.AccountAmountBean normalAmountBean = accountAmount.get(0);
                MyAccountInfo.AccountAmountBean preBuyAmountBean = accountAmount.get(1);
                // 账户余额不为0时需先申请退款
                if (!(normalAmountBean.getAmount() == 0 && normalAmountBean.getFrozeAmount() == 0 && preBuyAmountBean.getAmount() == 0 && preBuyAmountBean.getFrozeAmount() == 0)) {
                    showAccountNotZeroDialog(true, "您的账户资金余额大于 0元，请先<font color='#0066FF'>申请退款</font>后再申请更换开户省");
                    return;
                }
                // Only reached when the count and balance checks both pass.
                regRegion();
                break;
        }
    }

    /**
     * 获取可选省份列表
     */
    private void regRegion() {
        showLoaddingDialog();
        JSONObject body = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The province list request carries an empty data object.
        jsonObject.put("data", body);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_REG_REGION, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request mRequest, IOException exception) {
                dismissLoaddingDialog();
                Toast.makeText(ChangeOpenprvActivity.this, exception.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String resultStr) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", "onSuccess: " + resultStr);
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(resultStr, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    if (requestResultInfo.getCode().equals("0000")) {
                        // Unlike the account calls, this response's data is parsed directly as a
                        // JSON array without decryption.
                        List<ProvinceInfo> provinceInfos = JsonUtil.parseJsonToList(requestResultInfo.getData(), new TypeToken<List<ProvinceInfo>>() {
                        }.getType());
                        if (provinceInfos != null && provinceInfos.size() > 0) {
                            // 去掉当前开户省
                            for (Iterator<ProvinceInfo> iterator = provinceInfos.iterator(); iterator.hasNext(); ) {
                                // Removal goes through the iterator so the list can be changed
                                // during the loop without a ConcurrentModificationException.
                                ProvinceInfo next = iterator.next();
                                // Provinces whose org code equals the current one are dropped, so
                                // the user cannot pick the province they already have.
                                if (next.getOrgCode().equals(EW_Constant.getOrgCode())) {
                                    iterator.remove();
                                }
                            }
                            // The picker is shown only when the server returned at least one
                            // province.
                            onOptionPicker(provinceInfos);
                        }
                    } else {
                        Toast.makeText(ChangeOpenprvActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChangeOpenprvActivity.this, "获取省份失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 展示省份选择器
     */
    public void onOptionPicker(List<ProvinceInfo> data) {
        // The picker starts on the first remaining province with cycling disabled, so scrolling
        // stops at both ends.
        SinglePicker<ProvinceInfo> picker = new SinglePicker<>(this, data);
        picker.setCanceledOnTouchOutside(true);
        picker.setDividerRatio(1.0F);
        picker.setDividerColor(0xFFE4E4E4);
        picker.setTopLineColor(0xFFE4E4E4);
        picker.setSelectedIndex(0);
        picker.setTitleText("选择省份");
        picker.setTitleTextSize(16);
        picker.setTextColor(Color.RED);
        picker.setOffset(3);
        picker.setCycleDisable(true);
        picker.setLineSpaceMultiplier(3);
        picker.setTextSize(16);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<ProvinceInfo>() {
            @Override
            public void onItemPicked(int index, ProvinceInfo item) {
                // The chosen province is stored before the popup opens, because the popup title
                // and both later requests read it.
                selectProvinceInfo = item;  // 获取到选择的省份信息之后，直接拉起输入框进行二级输入密码
                showPutInPasswrodDialog();
            }
        });
        picker.show();
        picker.getCancelButton().setTextColor(0xFF333333);
        picker.getSubmitButton().setTextColor(0xFF333333);

    }

    /**
     * 显示更换省份二级输入密码
     */
    private void showPutInPasswrodDialog() {
        menuWindow = new SelectPopupWindowChangePrv(this, new SelectPopupWindowChangePrv.OnPopWindowClickListener() {
            @Override
            public void onPopWindowClickListener(String tradePassword, boolean boo) {
                // Only a true flag triggers verification; with false the entered password is
                // ignored.
                if (boo) {
                    checkCsrPayPassword(tradePassword);
                }
            }

            @Override
            public void onClickForgetPassword(View itemsOnClick) {
                // Forgotten passwords go to ModifyPasswordActivity, and the popup is left as it
                // is.
                startActivity(new Intent(ChangeOpenprvActivity.this, ModifyPasswordActivity.class));
            }

            @Override
            public void onDismissPopWindow() {
                menuWindow.dismiss();
            }
        });
        // Shows the target province so the user confirms the destination while typing the
        // password.
        menuWindow.setChangeOrgName("更换开户省为： " + selectProvinceInfo.getOrgName());

        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int decorViewHeight = getWindow().getDecorView().getHeight();
        // The gap between the full window height and the visible frame's bottom lifts the popup
        // clear of system bars, e.g. height 1920 and bottom 1800 give an offset of 120.
        int softHeight = decorViewHeight - rect.bottom;
        menuWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, softHeight);
    }

    /**
     * 显示有账户余额弹框
     */
    public void showAccountNotZeroDialog(boolean isjump, String strTop) {
        // The same dialog serves two cases: isjump true adds a refund link on the message, and
        // false is informational only.
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(this);
        View viewAlert = View.inflate(this, R.layout.dialog_account_notzero, null);
        TextView tv = viewAlert.findViewById(R.id.tv_message);
        // The message is rendered as HTML so the font-colored span in it is displayed.
        tv.setText(Html.fromHtml(strTop));
        dialogPlusBuilder.setContentHolder(new ViewHolder(viewAlert)).setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.ew_corner_background)
                .setContentHeight(ScreenHeightWidth.getSrceenWidth(this))
                .setContentWidth(ScreenHeightWidth.getSrceenWidth(this))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Only taps on the message view are handled; in both modes they close the
                        // dialog.
                        if (view.getId() == R.id.tv_message) {
                            if (isjump) {
                                // 跳转WebView申请退款
                                String refundInfoUrl = EW_Constant.BASE_QUANGUO_URL + "refundInfo/refundInfo.action?" + "csrsmy=" + EW_Constant.getcsrSmy() + "&accid=" + EW_Constant.getAccId() + "&userid=" + EW_Constant.getUserId() + "&orgcode=" + EW_Constant.getOrgCode() + "&time=" + System.currentTimeMillis();
                                // The refund page URL carries the current user identifiers plus
                                // the current time in milliseconds, and opens in the web view
                                // screen titled 申请退款.
                                Intent intent = new Intent(ChangeOpenprvActivity.this, LastTimeYhtotalWebViewActivity.class);
                                intent.putExtra("name", "申请退款");
                                intent.putExtra("url", refundInfoUrl);
                                startActivity(intent);
                            }
                            dialog.dismiss();
                        }
                    }
                });
        DialogPlus dialog = dialogPlusBuilder.create();
        dialog.show();
    }

    /**
     * 校验支付密码
     *
     * @param tradePassword
     */
    private void checkCsrPayPassword(final String tradePassword) {
        showLoaddingDialog();
        JSONObject body = new JSONObject();
        body.put("csrSmy", EW_Constant.getcsrSmy());
        // The password is sent as an MD5 hash, never as the raw entry.
        body.put("password", MD5Utils.md5(tradePassword));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", body);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_CHECK_CSRPAY_PASSWORD, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request mRequest, IOException exception) {
                dismissLoaddingDialog();
                Toast.makeText(ChangeOpenprvActivity.this, exception.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String resultStr) {
                // On "0000" the loading dialog is left open on purpose; modifyCsrInfo's callbacks
                // close it.
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(resultStr, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    if (requestResultInfo.getCode().equals("0000")) {
                        // 密码通过，然后进行开户省更改操作
                        modifyCsrInfo();
                        // 弹框消失
                        if (menuWindow != null && menuWindow.isShowing()) {
                            menuWindow.dismiss();
                        }
                    } else if ("INCORRECT_PAYMENT_PASSWORD".equals(requestResultInfo.getCode())) {
                        // A wrong password clears the entry but keeps the popup open so the user
                        // can retry.
                        dismissLoaddingDialog();
                        Toast.makeText(ChangeOpenprvActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        if (menuWindow != null && menuWindow.isShowing()) {
                            menuWindow.cleanPwd();
                        }
                    } else {
                        // Any other code shows the server message, and the popup stays as it is.
                        Toast.makeText(ChangeOpenprvActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        dismissLoaddingDialog();
                    }
                } else {
                    dismissLoaddingDialog();
                }
            }
        });
    }



    /**
     * 提交归属机构变更
     */
    private void editAttributionorgcode() {
        // The parameters are signed by CalcSignUtils and posted unencrypted, unlike the other
        // requests on this screen.
        Map params = new HashMap();
        // The org code of the picked province becomes the new attribution org code.
        params.put("attributionorgcode", selectProvinceInfo.getOrgCode());
        params.put("systhirduid", EW_Constant.getSysthirduid());
        params.put("syssource", EW_Constant.getSysSource());
        JSONObject jsonObject = CalcSignUtils.calcSign(params);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_EDIT_ATTRIBUTIONORGCODE, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request mRequest, IOException exception) {
                // A network failure here comes after the province change already succeeded; it
                // only shows the error, and the stored org values stay unchanged.
                Toast.makeText(ChangeOpenprvActivity.this, exception.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String resultStr) {
                LogUtil.getInstance().e("bugtest", resultStr);
                SaveCsrsmyResult result = JsonUtil.parseJsonToBean(resultStr, SaveCsrsmyResult.class);

                if (result != null) {
                    // Success here is a retCode of 1, a different convention from the "0000"
                    // string code used by the other calls.
                    if (result.getRetCode() == 1) {
                        Toast.makeText(ChangeOpenprvActivity.this, "开户省修改成功", Toast.LENGTH_SHORT).show();
                        // 更新SharedPreferences 信息
                        EWSharedPreferencesUtil.putData("orgCode", selectProvinceInfo.getOrgCode());
                        // Stored under orgCode and orgname so that later reads of the current org
                        // pick up the new province.
                        EWSharedPreferencesUtil.putData("orgname", selectProvinceInfo.getOrgName());
                        // The screen closes only after the stored values are updated.
                        finish();

                    } else {
                        Toast.makeText(ChangeOpenprvActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
