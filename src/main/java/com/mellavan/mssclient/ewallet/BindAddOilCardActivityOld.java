/*
 * Runs the first step of binding an oil card and a separate reserve-account password chain. In the
 * first step, the user picks an identity document type in a bottom picker dialog, types the card
 * and document numbers, and ntranCardBindData posts them as a pre-check. A successful reply is
 * decrypted and parsed, then handed to BindAddOilCardSmsActivity. In the second chain,
 * enabledCashReserve posts a reserve-account request and, on an accepted code, opens a password
 * dialog. The entered password is checked as an MD5 hash by checkCsrPayPassword, and after a 0000
 * reply setPassword submits it again. The dialogPlus field always holds whichever of the two
 * dialogs was created last.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddOilCardInfo;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.bean.EnabledCashReservefInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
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
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.utils.TranspositionEncryptDecrypt;
import com.mellavan.mssclient.utils.UtilSoftKeyBoard;
import com.mellavan.mssclient.view.PasswordInputView;
import com.mellavan.util.JniVCard;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

public class BindAddOilCardActivityOld extends MyBaseActivity {

    private LinearLayout llo_cd_type;
    private EditText et_addoil_card_no, et_cd_no;
    private TextView tv_cd_type;
    /**
     * These are the display labels for the three document types: ID card, officer's card and
     * passport. ntranCardBindData compares the chosen label against these exact strings to pick
     * identitytype, so a label changed here must also be changed there.
     */
    private String[] idType = {"身份证", "军官证", "护照"};
    /**
     * Shared by both dialogs; showChoiceCdTypeDialog and showPutinPassword each overwrite it, and
     * later dismiss calls act on the most recent one.
     */
    private DialogPlus dialogPlus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_addoil_card_old;
    }

    @Override
    public void initView() {
        setTitleName("添加加油卡");
        et_addoil_card_no = (EditText) findViewById(R.id.et_addoil_card_no);
        llo_cd_type = (LinearLayout) findViewById(R.id.llo_cd_type);
        tv_cd_type = (TextView) findViewById(R.id.tv_cd_type);
        et_cd_no = (EditText) findViewById(R.id.et_cd_no);
        Button btn_agree = (Button) findViewById(R.id.btn_agree);
        // The activity is registered as the click listener for both views; onClickEvent tells them
        // apart by view id.
        llo_cd_type.setOnClickListener(this);
        btn_agree.setOnClickListener(this);

    }



    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.llo_cd_type) {
            showChoiceCdTypeDialog();
        } else if (v.getId() == R.id.btn_agree) {
            // Both inputs are trimmed, so whitespace-only entries count as empty. The certificate
            // number is checked first, and either empty field stops with a toast before any
            // request is sent.
            String certNo = et_cd_no.getText().toString().trim();
            String cardNo = et_addoil_card_no.getText().toString().trim();
            if (TextUtils.isEmpty(certNo)) {
                Toast.makeText(BindAddOilCardActivityOld.this, "请输入证件号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(cardNo)) {
                Toast.makeText(BindAddOilCardActivityOld.this, "请输入加油卡号", Toast.LENGTH_SHORT).show();
                return;
            }

            ntranCardBindData(certNo, cardNo);


        }
    }

    private void showChoiceCdTypeDialog() {
        // The list keeps idType's order, so the picker's selected index maps straight back to a
        // label.
        final List<String> idTypeList = Arrays.asList(idType);
        final SinglePicker picker = new SinglePicker<String>(this, idTypeList);
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        picker.setTextSize(18);
        picker.setTextColor(getResources().getColor(R.color.material_red));
        picker.setDividerColor(Color.LTGRAY);
        // The picker's view is embedded inside llo_content of the dialog layout rather than shown
        // as its own popup.
        View containerView = picker.getContentView();
        // Hides the soft keyboard first, since one of the two text fields may still have focus
        // when the row is tapped.
        UtilSoftKeyBoard.hideSoftKeyBoard(this);
        DialogPlusBuilder contentBuilder = DialogPlus.newDialog(this);
        View contentHolder = LayoutInflater.from(this).inflate(R.layout.choice_oiltype_dialog, null);
        Holder holder = new ViewHolder(contentHolder);
        View mView = holder.getInflatedView();
        LinearLayout llo_content = (LinearLayout) mView.findViewById(R.id.llo_content);
        TextView tv_dialog_title = (TextView) mView.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("请选择证件类型");
        llo_content.addView(containerView);
        contentBuilder.setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setMargin(20, 0, 20, 20)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        // The index is read on every click, but the label is written only for
                        // btn_sure; btn_cancel leaves tv_cd_type unchanged. Every click that
                        // reaches this listener then dismisses the dialog.
                        int currentIndex = picker.getSelectedIndex();
                        if (v.getId() == R.id.btn_cancel) {

                        } else if (v.getId() == R.id.btn_sure) {
                            tv_cd_type.setText(idTypeList.get(currentIndex));
                        }
                        dialogPlus.dismiss();
                    }
                });

        // The listener above dismisses through this field rather than its dialog parameter, so the
        // field must be set before any click can arrive.
        dialogPlus = contentBuilder.create();
        dialogPlus.show();
    }


    /*
    证件号码绑卡预校验
    */
    public void ntranCardBindData(String certNo, String cardNo) {
        // The type comes from the label text, not from a stored index. If that text matches none
        // of the three labels, no identitytype key is put into the request.
        String cdType = tv_cd_type.getText().toString();
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        String unionId = EW_Constant.getUnionid();

        jsonObject.put("userid", unionId);
        // Maps ID card to "1", officer's card to "2" and passport to "4".
        if (cdType.equals("身份证")) {
            jsonObject.put("identitytype", "1");

        } else if (cdType.equals("军官证")) {
            jsonObject.put("identitytype", "2");
        } else if (cdType.equals("护照")) {
            jsonObject.put("identitytype", "4");
        }
        jsonObject.put("certnum", certNo);
        jsonObject.put("cardno", cardNo);

        LogUtil.getInstance().d("okhttp", jsonObject.toJSONString());
        // Both callbacks dismiss the loading dialog first, so it closes on failure as well as on
        // success; a failure toasts the exception text.
        OkhttpManager.getInstance().postTranspositionEncryptNet(EW_Constant.REQUEST_NTRAN_CARDBIND_DATA, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(BindAddOilCardActivityOld.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                BaseResultInfo info = JsonUtil.parseJsonToBean(response, BaseResultInfo.class);
                if (info != null) {
                    if (info.getStatus() == 1) {
                        // For status 1, data goes through
                        // TranspositionEncryptDecrypt.transpositionDecrypt, the resulting text is
                        // Base64-decoded, and those bytes are read as JSON. getBytes and new
                        // String use the platform default charset.
                        byte[] result = Base64.decode(TranspositionEncryptDecrypt.transpositionDecrypt(info.getData()).getBytes(), Base64.DEFAULT);
                        LogUtil.getInstance().e("okhttp", "onSuccess: " + new String(result));
                        AddOilCardInfo addOilCardInfo = JsonUtil.parseJsonToBean(new String(result), AddOilCardInfo.class);
                        // If the decoded JSON doesn't parse, nothing is shown and the user stays
                        // on this screen.
                        if (addOilCardInfo != null) {
                            Intent intent = new Intent(BindAddOilCardActivityOld.this, BindAddOilCardSmsActivity.class);
                            intent.putExtra("addOilCardInfo", addOilCardInfo);
                            startActivity(intent);
                        }

                    } else {
                        Toast.makeText(BindAddOilCardActivityOld.this, info.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A null parse of the outer reply gets a fixed "failed to get oil card info"
                    // toast, while a non-1 status shows the server's own message.
                    Toast.makeText(BindAddOilCardActivityOld.this, "获取加油卡信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    /*
    启用现金备付金账户
    */

    private void enabledCashReserve() {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();

        // One Date feeds both formatters, so TranDate (yyyyMMdd) and TranTime (HHmmss, 24-hour)
        // describe the same instant in the device's default time zone.
        Date d = new Date();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HHmmss");
        String tranDate = sdf1.format(d);
        String tranTime = sdf2.format(d);
        LogUtil.getInstance().e("bugtest", "enabledCashReserve: " + tranDate + "=======" + tranTime);
        jsonObject.put("TranDate", tranDate);
        jsonObject.put("TranTime", tranTime);
        // Apart from TranDate, TranTime, UserAppID and DeviceCode, every field is a fixed literal
        // sent as written.
        jsonObject.put("PayAccount", "1000118665000000010");
        jsonObject.put("DefaultFlag", 0);
        jsonObject.put("AccSysID", "000202");
        String unionId = EW_Constant.getUnionid();
        jsonObject.put("UserAppID", unionId);
        jsonObject.put("PhoneNo", "13900000000");
        jsonObject.put("IdentifyType", "1");
        jsonObject.put("IdentifyNo", "110101199001010000");
        // The push registration ID is only logged; DeviceCode comes from
        // DeviceUtils.getUniqueDeviceId instead.
        String mRegistrationID = JPushInterface.getRegistrationID(this);
        LogUtil.getInstance().e("okhttp", "setPassword1: " + mRegistrationID);

        jsonObject.put("DeviceCode", DeviceUtils.getUniqueDeviceId());

        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_ENABLED_CASHRESERVE, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                // A network failure only closes the loading dialog, with no message to the user.
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                EnabledCashReservefInfo info = JsonUtil.parseJsonToBean(response, EnabledCashReservefInfo.class);
                if (info != null) {
                    // Codes "0000" and "0501" both lead to the password dialog; any other code
                    // shows the message and goes no further.
                    if (info.getResponseCode4().equals("0000") || info.getResponseCode4().equals("0501")) {
                        showPutinPassword(info);
                    } else {
                        Toast.makeText(BindAddOilCardActivityOld.this, info.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    LogUtil.getInstance().e("bugtest", "onSuccess: " + info.toString());
                }
            }
        });
    }

    private void showPutinPassword(final EnabledCashReservefInfo enabledCashReservefInfo) {
        DialogPlusBuilder contentBuilder = DialogPlus.newDialog(this);
        final View holderView = View.inflate(this, R.layout.dialog_putin_password, null);
        final PasswordInputView pswview = (PasswordInputView) holderView.findViewById(R.id.pswview);
        // Completing the input starts the check, and the reserve info is passed along unchanged so
        // that setPassword can receive it later.
        pswview.setInputListener(new PasswordInputView.InputListener() {
            @Override
            public void onInputCompleted(String psw) {
                checkCsrPayPassword(enabledCashReservefInfo, psw);
            }
        });
        // Clicks here don't dismiss the dialog. It is closed by checkCsrPayPassword after a 0000
        // reply, or by the user, since it is cancelable.
        dialogPlus = contentBuilder.setContentHolder(new ViewHolder(holderView))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.ew_bg_btn_open_ew3)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_sure) {
                            String psw = pswview.getText().toString().trim();
                            Toast.makeText(BindAddOilCardActivityOld.this, psw, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).create();
        dialogPlus.show();
    }

    /*
    校验国控支付密码，密码经MD5处理后提交
    */

    private void checkCsrPayPassword(final EnabledCashReservefInfo enabledCashReservefInfo, final String psw) {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("csrSmy", EW_Constant.getcsrSmy());
        jsonObject.put("password", MD5Utils.md5(psw));
        // The two fields are nested under a "data" key, giving a body of
        // {"data":{"csrSmy":…,"password":…}} for postNetWholeCountry.
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("data", jsonObject);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_CHECK_CSRPAY_PASSWORD, jsonObject1, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(BindAddOilCardActivityOld.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                RequestResultInfo info = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                // On "0000", setPassword gets the plain password rather than the MD5 hash. The
                // dialog is dismissed only afterwards, and only if it is still showing. A null
                // parse produces no message.
                if (info != null && info.getCode().equals("0000")) {
                    setPassword(enabledCashReservefInfo, psw);
                    if (dialogPlus != null && dialogPlus.isShowing()) {
                        dialogPlus.dismiss();
                    }

                } else if (info != null) {
                    Toast.makeText(BindAddOilCardActivityOld.this, info.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void setPassword(EnabledCashReservefInfo enabledCashReservefInfo, String confirmPsw) {
        showLoaddingDialog();
        // Here the plain password goes through JniVCard.pinEncrypt, and that result is what is
        // sent as PayPassword.
        String pinEncrypt = JniVCard.pinEncrypt(confirmPsw);
        JSONObject jsonObject = new JSONObject();
        // Same one-Date pattern as in enabledCashReserve, so the date and time fields match each
        // other.
        Date d = new Date();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HHmmss");
        String tranDate = sdf1.format(d);
        String tranTime = sdf2.format(d);
        LogUtil.getInstance().e("bugtest", "enabledCashReserve: " + tranDate + "=======" + tranTime);
        jsonObject.put("TranDate", tranDate);
        jsonObject.put("TranTime", tranTime);
        jsonObject.put("PayAccount", "1000118665000000010");
        jsonObject.put("PayPassword", pinEncrypt);
        String unionId = EW_Constant.getUnionid();
        jsonObject.put("UserAppID", unionId);
        jsonObject.put("PhoneNo", "13900000000");
        jsonObject.put("IdentifyType", "1");
        jsonObject.put("IdentifyNo", "110101199001010000");
        jsonObject.put("DeviceCode", DeviceUtils.getUniqueDeviceId());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_RESETPASSWORD, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();

            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                EnabledCashReservefInfo info = JsonUtil.parseJsonToBean(response, EnabledCashReservefInfo.class);
                if (info != null) {
                    // Only a non-"0000" code produces a toast; success is silent apart from the
                    // log line.
                    if (!info.getResponseCode4().equals("0000")) {
                        Toast.makeText(BindAddOilCardActivityOld.this, info.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    LogUtil.getInstance().e("bugtest", "onSuccess: " + info.toString());
                }
            }
        });
    }
}
