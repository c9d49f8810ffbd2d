/*
 * Runs the settings page through MyBaseActivity's template methods: getLayoutId, initView,
 * initData and onClickEvent. On load, it asks the server whether the "is_wallet_nfc" parameter is
 * on for the user's org; only then is the NFC row made visible. The switch starts from
 * EW_Constant's NFC flag. Tapping the NFC button asks for confirmation of the opposite state. On
 * confirm, editIsNfc posts the change, and on code "0000" it stores the new flag in shared
 * preferences and updates the switch. The org name is reread in onResume, so it is current each
 * time the screen returns to the front.
 */
package com.mellavan.mssclient.ewallet;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.CacheUserPayInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenHeightWidth;
import com.mellavan.mssclient.view.SwitchButton;

import java.io.IOException;

import okhttp3.Request;

/**
 * 设置 页面
 */
public class MySettingPageActivity extends MyBaseActivity {
    private TextView tv_orgname;
    private LinearLayout llo_nfc;
    /**
     * Shows the NFC payment state. This class sets it in initView and after a successful server
     * change; the click that starts a change comes from btn_nfc.
     */
    private SwitchButton sb_freepwdauthcode;
    @Override
    public int getLayoutId() {
        return R.layout.activity_mysetting_page;
    }

    @Override
    public void initView() {
        setTitleName("我的设置");
        tv_orgname= (TextView) findViewById(R.id.tv_orgname);
        llo_nfc= (LinearLayout) findViewById(R.id.llo_nfc);
        sb_freepwdauthcode= (SwitchButton) findViewById(R.id.sb_freepwdauthcode);
        findViewById(R.id.llo_change_prv).setOnClickListener(this);
        findViewById(R.id.llo_about).setOnClickListener(this);
        findViewById(R.id.btn_nfc).setOnClickListener(this);
        // Only the value 1 shows the switch as on; any other value shows it off.
        if (EW_Constant.getIsNfc() == 1) {
            sb_freepwdauthcode.setChecked(true);
        } else {
            sb_freepwdauthcode.setChecked(false);
        }
    }

    @Override
    public void initData() {
        findParamData();
    }

    @Override
    protected void onResume() {
        // Done here rather than in initView so the name is refreshed every time the activity
        // resumes, not only on creation.
        tv_orgname.setText(EW_Constant.getOrgName());
        super.onResume();
    }

    @Override
    public void onClickEvent(View v) {
        // Handles the three views registered in initView.
        if(v.getId()==R.id.llo_change_prv){
            startActivity(new Intent(MySettingPageActivity.this, ChangeOpenprvActivity.class));
        }else if(v.getId()==R.id.llo_about){
            startActivity(new Intent(MySettingPageActivity.this, AboutEwalletActivity.class));
        }else if (v.getId()==R.id.btn_nfc){
            // The requested state is the opposite of the switch: checked sends 0 (close),
            // unchecked sends 1 (open).
            if (sb_freepwdauthcode.isChecked()){
                showConfirmDialog(0,"确定关闭石化钱包NFC支付?");
            }else {
                showConfirmDialog(1,"确定开通石化钱包NFC支付?");
            }
        }
    }


    /**
     * The NFC row is made visible only when retCode is 1 and data is exactly "1". Any other reply,
     * an unparseable reply or a network failure only closes the loading dialog and leaves the row
     * as the layout defines it.
     */
    private void findParamData() {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("prov", EW_Constant.getOrgCode());
        jsonObject.put("ename", "is_wallet_nfc");
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FINDPARAMDATA, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("okhttp", result);
                CacheUserPayInfo cacheUserPayInfo = JsonUtil.parseJsonToBean(result, CacheUserPayInfo.class);
                if (cacheUserPayInfo != null) {
                    if (cacheUserPayInfo.getRetCode() == 1 && !TextUtils.isEmpty(cacheUserPayInfo.getData()) && cacheUserPayInfo.getData().equals("1")) {
                        llo_nfc.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Shows a dialog the user cannot dismiss with back or by tapping outside. type reaches
     * editIsNfc only through the confirm button; cancel just closes the dialog.
     */
    private void showConfirmDialog(final int type, String message) {
        final Dialog openDialog = new Dialog(this, R.style.dialog);
        openDialog.setCancelable(false);
        View openView = View.inflate(this, R.layout.ew_dialog_cancel_quickpass_pay, null);
        openView.setBackgroundResource(R.drawable.ew_corners_rectangle);
        TextView tv_message = ((TextView) openView.findViewById(R.id.tv_message));
        tv_message.setText(message);
        openDialog.setContentView(openView);
        Button confirmButton = (Button) openView.findViewById(R.id.bt_create);
        Button cancelButton = (Button) openView.findViewById(R.id.bt_cancel);
        confirmButton.setText("确定");
        cancelButton.setText("取消");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
                editIsNfc(type);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
            }
        });

        int width = ScreenHeightWidth.getSrceenWidth(this);
        Window dialogWindow = openDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The dialog is 80% of the screen width, for example 1080 px gives 864 px.
        params.width = (int) (width * 0.8);
        openDialog.getWindow().setAttributes(params);
        openDialog.show();
    }

    /**
     * Builds the request in nested layers: the outer object holds "data", which holds csrSmy and
     * pwdData.
     */
    private void editIsNfc(final int isNfc) {
        showLoaddingDialog();
        JSONObject overseasData = new JSONObject();
        overseasData.put("csrSmy", EW_Constant.getcsrSmy());
        //支付模式
        JSONObject pwdJson = new JSONObject();
        pwdJson.put("modMet", 1);
        //0：关闭  1：开通
        pwdJson.put("isNfc", isNfc);
        // pwdData is serialized to a JSON string before it is stored, so the server receives a
        // string field inside data, not a nested object.
        overseasData.put("pwdData", pwdJson.toJSONString());
        //传输的json
        JSONObject paramjson = new JSONObject();
        paramjson.put("data", overseasData);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_EDIT_PAYPASSWORD, paramjson, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                // A network failure shows the exception text as a centered toast; the switch and
                // the stored flag are left unchanged.
                Toast toast = Toast.makeText(MySettingPageActivity.this, e.toString(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(result, RequestResultInfo.class);
                LogUtil.getInstance().e("bugtest111", result);
                if (requestResultInfo != null) {
                    // Only code "0000" counts as success. It stores the flag under "isnfc" and
                    // sets the switch to match isNfc. Other codes show the server's msg, and a
                    // reply that cannot be parsed shows a generic failure toast.
                    if (requestResultInfo.getCode().equals("0000")) {
                        if (isNfc == 0) {
                            Toast.makeText(MySettingPageActivity.this, "关闭成功", Toast.LENGTH_SHORT).show();
                            EWSharedPreferencesUtil.putData("isnfc", 0);
                            sb_freepwdauthcode.setChecked(false);
                        } else if (isNfc == 1) {
                            Toast.makeText(MySettingPageActivity.this, "开通成功", Toast.LENGTH_SHORT).show();
                            EWSharedPreferencesUtil.putData("isnfc", 1);
                            sb_freepwdauthcode.setChecked(true);
                        }

                    } else {
                        Toast.makeText(MySettingPageActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(MySettingPageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
