/*
 * Lets the user switch password-free payment on or off. The switch starts from EW_Constant's
 * stored flag. When the switch is on, pressing the button asks to turn it off (0); when it is off,
 * it shows the agreement page and then asks to turn it on (1). Either path ends in the password
 * popup, and a complete entry goes to editPayPassword, which sends the MD5 of the password with
 * the requested flag. The switch and the saved "isFreePwd" preference change only after the server
 * answers "0000".
 */
package com.mellavan.mssclient.ewallet;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.utils.ScreenHeightWidth;
import com.mellavan.mssclient.utils.ScreenUtil;
import com.mellavan.mssclient.view.SwitchButton;
import com.mellavan.mssclient.view.passwordpop.popwindow.SelectPopupWindowChangePrv;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;

import okhttp3.Request;

/**
 * 免密设置界面
 */
public class DensityFreeSettingActivity extends MyBaseActivity {

    private static final String TAG = "DensityFreeSettingActiv";
    private RecyclerView rv_addoil_card;

    private SwitchButton sb_freepwdmachine;
    private LinearLayout llo_freepwdmachine;
    private SwitchButton sb_freepwdauthcode;
    private LinearLayout llo_freepwdauthcode;
    private Button btn_freepwdauthcode;
    private SelectPopupWindowChangePrv menuWindow;
    private Dialog putinPasswrodDialog;
    private String freepwdmachine = "freepwdmachine";
    private String freepwdauthcode = "freepwdauthcode";

    @Override
    public int getLayoutId() {
        return R.layout.activity_density_free_setting;
    }

    @Override
    public void initView() {
        setTitleName("免密设置");
        llo_freepwdauthcode = (LinearLayout) findViewById(R.id.llo_freepwdauthcode);
        sb_freepwdauthcode = (SwitchButton) findViewById(R.id.sb_freepwdauthcode);
        btn_freepwdauthcode = (Button) findViewById(R.id.btn_freepwdauthcode);
        btn_freepwdauthcode.setOnClickListener(this);
        // Only the value 1 counts as enabled; any other stored value shows the switch off.
        if (EW_Constant.getIsFreePwd() == 1) {
            sb_freepwdauthcode.setChecked(true);
        } else {
            sb_freepwdauthcode.setChecked(false);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_freepwdauthcode:
                // The switch is read as the current state, so the request always asks for the
                // opposite: checked sends 0, unchecked goes through the agreement with 1.
                if (sb_freepwdauthcode.isChecked()) {
                    showPutInPasswrodDialog(0);
                } else {
                    showAgreeDialog(1);
                }
                break;
        }
    }

    /**
     * Opens the bottom password popup and passes the target flag through to the request once the
     * entry is complete; partial input is ignored. The popup stays open while the request runs, so
     * a wrong password can be cleared and typed again.
     */
    private void showPutInPasswrodDialog(final int isFreePwd) {
        menuWindow = new SelectPopupWindowChangePrv(this, new SelectPopupWindowChangePrv.OnPopWindowClickListener() {
            @Override
            public void onPopWindowClickListener(String inputData, boolean isComplete) {
                if (isComplete) {
                    editPayPassword(inputData, isFreePwd);
                }
            }

            @Override
            public void onClickForgetPassword(View view) {
                startActivity(new Intent(DensityFreeSettingActivity.this, ModifyPasswordActivity.class));
            }

            @Override
            public void onDismissPopWindow() {
                menuWindow.dismiss();
            }

        });
        menuWindow.setTopMessageVis(View.GONE);
        menuWindow.setBottomMessageVis(View.GONE);
        // The visible frame excludes system bars at the bottom, so the offset lifts the popup
        // above them: a 2000-pixel decor view with a visible bottom of 1850 gives a y offset of
        // 150.
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int decorViewHeight = getWindow().getDecorView().getHeight();
        menuWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, decorViewHeight - outRect.bottom);
    }


    /**
     * 显示弹窗
     */
    public void showAgreeDialog(final int isFreePwd) {
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        View headerView = View.inflate(this, R.layout.dialog_ew_isfreepwd, null);
        WebView webView = (WebView) headerView.findViewById(R.id.webview);
        Button btn_next = (Button) headerView.findViewById(R.id.btn_next);
        ImageView iv_dialog_dismiss = (ImageView) headerView.findViewById(R.id.iv_dialog_dismiss);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled so the agreement page can run its scripts, and a plain
        // WebViewClient keeps page navigation inside this view.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = "http://statics.payportal.example/mobile/mobile/YiJianJiaYouQuanGuo/YiJianJiaYouQuanGuoProduct/userArguement/withoutPsdProtocol.html";
        webView.loadUrl(url);
        // The sheet is the full screen width and 50 pixels shorter than the screen, e.g. 1870
        // pixels on a 1920-pixel screen.
        builder.setContentHolder(new ViewHolder(headerView))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setContentHeight(ScreenUtil.getScreenHeight(this) - 50)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.ew_corner_background)
                .setContentWidth(ScreenHeightWidth.getSrceenWidth(this))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.iv_dialog_dismiss) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.btn_next) {
                            dialog.dismiss();
                            showPutInPasswrodDialog(isFreePwd);
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * 修改支付密码
     *
     * @param inputData 输入的支付密码
     * @param isFreePwd 是否开启免密(0 关闭 1开启)
     */
    private void editPayPassword(final String inputData, final int isFreePwd) {
        // The entered password is not put in the request; only its MD5 digest is.
        showLoaddingDialog();
        JSONObject paramsObject = new JSONObject();
        paramsObject.put("csrSmy", EW_Constant.getcsrSmy());
        // The inner object is serialised to a JSON string and sent under "pwdData", so the server
        // receives it as text inside the outer "data" object. modMet is always 0 here.
        JSONObject mCsrSmyObject = new JSONObject();
        mCsrSmyObject.put("password", MD5Utils.md5(inputData));
        mCsrSmyObject.put("modMet", 0);
        mCsrSmyObject.put("isFreePwd", isFreePwd);
        paramsObject.put("pwdData", mCsrSmyObject.toJSONString());
        JSONObject params = new JSONObject();
        params.put("data", paramsObject);
        // This envelope carries no "ver" field and goes through postNetWholeCountry.
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_EDIT_PAYPASSWORD, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, final IOException e) {
                dismissLoaddingDialog();
                Toast toast = Toast.makeText(DensityFreeSettingActivity.this, e.toString(), Toast.LENGTH_SHORT);
                //setGravity方法用于设置Toast显示的位置，相当于xml中的android:gravity属性。第一个参数设置显示的位置，这里相对于正中央显示；第二个和第三个参数分别是在水平和垂直方向的偏移量
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();


            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                RequestResultInfo mRequestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                LogUtil.getInstance().e("bugtest111", response);
                if (mRequestResultInfo != null) {
                    if (mRequestResultInfo.getCode().equals("0000")) {
                        // The popup is closed only on success, after the server accepts the
                        // password.
                        if (menuWindow != null && menuWindow.isShowing()) menuWindow.dismiss();
                        if (isFreePwd == 0) {
                            Toast.makeText(DensityFreeSettingActivity.this, "关闭成功", Toast.LENGTH_SHORT).show();
                            // The flag is saved under "isFreePwd" and the switch is set to match
                            // what was requested.
                            EWSharedPreferencesUtil.putData("isFreePwd", 0);
                            sb_freepwdauthcode.setChecked(false);
                        } else if (isFreePwd == 1) {
                            Toast.makeText(DensityFreeSettingActivity.this, "开通成功", Toast.LENGTH_SHORT).show();
                            EWSharedPreferencesUtil.putData("isFreePwd", 1);
                            sb_freepwdauthcode.setChecked(true);
                        }
                    } else if ("INCORRECT_PAYMENT_PASSWORD".equals(mRequestResultInfo.getCode())) {
                        Toast.makeText(DensityFreeSettingActivity.this, mRequestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        if (menuWindow != null && menuWindow.isShowing()) menuWindow.cleanPwd();
                    } else {
                        Toast.makeText(DensityFreeSettingActivity.this, mRequestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A response that cannot be parsed gets a generic failure toast and leaves the
                    // popup and switch unchanged.
                    Toast.makeText(DensityFreeSettingActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
