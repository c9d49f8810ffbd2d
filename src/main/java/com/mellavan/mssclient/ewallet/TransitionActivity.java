/*
 * Entry screen for a launch from another app. It first gets coarse and fine location permission,
 * then validates the JSON passed in the "thirdinfo" extra, saves its fields through
 * EWSharedPreferencesUtil, and routes the user onward. Permission handling cycles through
 * requestLocationPermission, a rationale dialog, or a settings dialog; returning from settings
 * re-enters through onActivityResult. Once permission is granted, initData either sends the user
 * to phone-code login, or calls findUseridBySyssource, whose reply chooses between ID
 * certification, account choice via csrsmyByMobilephone, the refuelling screen or the wallet. Both
 * requests share loadingDialog, which dismissDialog closes.
 */
package com.mellavan.mssclient.ewallet;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.CsrsmyByMobilephoneInfo;
import com.mellavan.mssclient.bean.ThirdJumpInfo;
import com.mellavan.mssclient.bean.ThridResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.utils.AppUtils;
import com.mellavan.mssclient.utils.CalcSignUtils;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenHeightWidth;
import com.mellavan.mssclient.utils.VerificationUtils;
import com.mellavan.mssclient.view.EWMessageDialog;
import com.mellavan.mssclient.view.loading.BaseLoadingDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Request;

/**
 * Description:第三方接入入口
 */
public class TransitionActivity extends Activity {

    /**
     * Created in onCreate before the first permission request, since every request goes through
     * this instance.
     */
    private RxPermissions rxPermissions;
    /**
     * Loading spinner shared by both network requests; it is closed by dismissDialog from the
     * callbacks and from onStop and onDestroy.
     */
    private Dialog loadingDialog;
    private EWMessageDialog myDialog;
    private EWMessageDialog noPermissionsDialog;//无定位权限，二次申请权限时
    /**
     * Shown after a permanent denial; onActivityResult dismisses it when the user comes back from
     * system settings.
     */
    private Dialog openDialog;//手动开启权限提示框
    /**
     * Request code for the app-details settings screen, matched in onActivityResult to recognise
     * the return from there.
     */
    private int handCode = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_transition);
        rxPermissions = new RxPermissions(this);

        // The permission check starts at once; initData runs only from the grant branch of its
        // callback.
        requestLocationPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the settings screen is handled. The permission is requested again
        // because the user may have changed it there, and a still-denied result leads back to one
        // of the two dialogs.
        if (requestCode == handCode) {
            LogUtil.getInstance().e("bugtest", "onActivityResult");
            if (openDialog != null && openDialog.isShowing()) {
                openDialog.dismiss();
            }
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        // requestEachCombined emits one result for both permissions: granted only when both are
        // granted, and a rationale flag when one may still be asked for. Any other outcome is
        // treated as a permanent denial and sends the user to settings.
        rxPermissions.requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(permission -> {
                    if (permission.granted) {
                        Log.e("bugtest", "requestLocationPermission: granted");
                        initData();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        //下次再询问
                        showNoPermissionsDialog("我们需要获取位置权限，可以更好的为您服务");
                    } else {
                        //永远拒绝
                        showHandNoPermissionsDialog();
                    }
                });
    }

    /**
     * 二次请求权限时的dialog
     */
    public void showNoPermissionsDialog(String msg) {
        // A dialog still showing from an earlier call is closed before the field is replaced, so
        // two prompts never stack.
        if (noPermissionsDialog != null && noPermissionsDialog.isShowing()) {
            noPermissionsDialog.dismiss();
        }
        noPermissionsDialog = new EWMessageDialog(this, R.style.EWMessageDialog);
        noPermissionsDialog.setTitle("温馨提示");
        noPermissionsDialog.setMessage(msg);
        // The dialog cannot be cancelled, so the only ways out are its buttons or the back key
        // handled below.
        noPermissionsDialog.setCancelable(false);
        noPermissionsDialog.setCanceledOnTouchOutside(false);
        noPermissionsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on this dialog closes the whole activity, because nothing can proceed
                // without location permission.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    finish();
                }
                return false;
            }
        });
        noPermissionsDialog.setYesOnclickListener("去申请", new EWMessageDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                // Asks again; the answer goes through the same three-way branch in
                // requestLocationPermission.
                requestLocationPermission();
                noPermissionsDialog.dismiss();
            }
        });
        noPermissionsDialog.setNoOnclickListener("", new EWMessageDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Dismissing here leaves the activity open with no further prompt or request.
                noPermissionsDialog.dismiss();
            }
        });
        noPermissionsDialog.show();
    }

    /**
     * 一直拒绝，手动开启权限
     */
    private void showHandNoPermissionsDialog() {
        String appName = AppUtils.getAppName(this);
        // The app name appears twice, once as the subject and once as the entry to find in the
        // system settings list.
        String message = appName + "无法为你自动开启位置权限，请在手机系统设置-应用-" + appName + "-权限中开启位置权限";
        openDialog = new Dialog(this, R.style.dialog);
        openDialog.setCancelable(false);
        View view = View.inflate(this, R.layout.ew_dialog_cancel_quickpass_pay, null);
        view.setBackgroundResource(R.drawable.ew_corners_rectangle);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        openDialog.setContentView(view);
        Button btn_yes = (Button) view.findViewById(R.id.bt_create);
        Button btn_no = (Button) view.findViewById(R.id.bt_cancel);
        btn_yes.setText("去设置");
        btn_yes.setTextColor(0xFF314DBC);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                // Started for result with handCode, so the permission is checked again when the
                // user comes back.
                startActivityForResult(intent, handCode);
                openDialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining to open settings ends the whole flow.
                finish();
                openDialog.dismiss();
            }
        });
        // 获取屏幕的宽度
        int srceenWidth = ScreenHeightWidth.getSrceenWidth(this);
        // 获取Dialog的窗口
        Window win = openDialog.getWindow();
        // 设置Dialog宽度为屏幕宽度的80%
        WindowManager.LayoutParams params = win.getAttributes();
        // For example, a 1080 px wide screen gives a dialog 864 px wide.
        params.width = (int) (srceenWidth * 0.8);
        win.setAttributes(params);
        openDialog.show();
    }

    private void initData() {
        // The launching app passes a JSON string; a missing extra or JSON that does not parse both
        // end with the same "no user info" toast and finish.
        String thirdinfo = getIntent().getStringExtra("thirdinfo");
        if (thirdinfo != null) {
            ThirdJumpInfo thirdJumpInfo = JsonUtil.parseJsonToBean(thirdinfo, ThirdJumpInfo.class);
            if (thirdJumpInfo != null) {
                Log.e("bugtest", "initData: " + thirdJumpInfo.toString());
                // Required fields are checked in this order: syssource, ccbpayscheme, mobilephone
                // (present and valid), packageName. The first failure shows its toast and
                // finishes, so nothing is saved unless all of them pass.
                if (TextUtils.isEmpty(thirdJumpInfo.getSyssource())) {
                    Toast.makeText(this, "没有获取到系统来源", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                if (TextUtils.isEmpty(thirdJumpInfo.getCcbpayscheme())) {
                    Toast.makeText(this, "没有获取建行龙支付配置，请先配置", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                if (TextUtils.isEmpty(thirdJumpInfo.getMobilephone())) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                if (!VerificationUtils.isMobile(thirdJumpInfo.getMobilephone())) {
                    Toast.makeText(this, "手机号格式不正确,请维护正确的手机号", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                if (TextUtils.isEmpty(thirdJumpInfo.getPackageName())) {
                    Toast.makeText(this, "没有获取到项目包名", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Values are saved before routing so later screens can read them. Optional fields
                // are written as an empty string rather than skipped, which overwrites any value
                // left from an earlier launch.
                EWSharedPreferencesUtil.putData("syssource", thirdJumpInfo.getSyssource());
                EWSharedPreferencesUtil.putData("ccbpayscheme", thirdJumpInfo.getCcbpayscheme());
                EWSharedPreferencesUtil.putData("packagename", thirdJumpInfo.getPackageName());
                EWSharedPreferencesUtil.putData("orgCode", TextUtils.isEmpty(thirdJumpInfo.getOrgCode()) ? "" : thirdJumpInfo.getOrgCode());
                EWSharedPreferencesUtil.putData("preCertNo", TextUtils.isEmpty(thirdJumpInfo.getPreCertNo()) ? "" : thirdJumpInfo.getPreCertNo());
                EWSharedPreferencesUtil.putData("preName", TextUtils.isEmpty(thirdJumpInfo.getPreName()) ? "" : thirdJumpInfo.getPreName());
                EWSharedPreferencesUtil.putData("stnServiceType", TextUtils.isEmpty(thirdJumpInfo.getStnServiceType()) ? "" : thirdJumpInfo.getStnServiceType());
                EWSharedPreferencesUtil.putData("thridrcode", TextUtils.isEmpty(thirdJumpInfo.getThirdrcode()) ? "" : thirdJumpInfo.getThirdrcode());
                EWSharedPreferencesUtil.putData("WXLaunchMiniAPPID", !TextUtils.isEmpty(thirdJumpInfo.getWxLaunchminiAppid()) ? thirdJumpInfo.getWxLaunchminiAppid() : "");
                // With no third-party uid the user logs in by phone code, and the parsed bean
                // travels along as an extra. That extra requires ThirdJumpInfo to be Serializable
                // or Parcelable.
                if (TextUtils.isEmpty(thirdJumpInfo.getThirduid())) {
                    Intent intent = new Intent(this, PhoneCodeLoginActivity.class);
                    intent.putExtra("thirdInfo",
                            thirdJumpInfo);
                    startActivity(intent);
                    finish();
                } else {
                    // The raw JSON string is passed as well, because the request body is built
                    // from it rather than from the bean.
                    findUseridBySyssource(thirdinfo, thirdJumpInfo);
                }

            } else {
                Toast.makeText(this, "没有获取到用户信息", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(this, "没有获取到用户信息", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 请求用户信息
     */
    private void findUseridBySyssource(String thirdInfoStr, ThirdJumpInfo thirdJumpInfo) {
        loadingDialog = new BaseLoadingDialog().createLoadingDialog(this, "正在加载");
        loadingDialog.show();
        // The top-level fields of the incoming JSON become the parameter map that calcSign turns
        // into the signed request body.
        Map<String, String> params = (Map<String, String>) JSON.parse(thirdInfoStr);
        JSONObject jsonObject = CalcSignUtils.calcSign(params);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FINDUSERIDBYSYSSOURCE, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissDialog();
                // A network failure shows the exception text and closes the screen.
                Toast.makeText(TransitionActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onSuccess(String response) {
                dismissDialog();
                LogUtil.getInstance().e("okhttp", response);
                ThridResultInfo thridResultInfo = JsonUtil.parseJsonToBean(response, ThridResultInfo.class);
                if (thridResultInfo != null) {
                    // A retCode of 1 means success. Any other code shows the server message and
                    // finishes.
                    if (thridResultInfo.getRetCode() == 1) {
                        // Core session fields are always written. The optional ids below are
                        // written only when present, so values saved earlier for them remain.
                        EWSharedPreferencesUtil.putData("csrSmy", TextUtils.isEmpty(thridResultInfo.getData().getCsrsmy()) ? "" : thridResultInfo.getData().getCsrsmy());
                        EWSharedPreferencesUtil.putData("rcode", !TextUtils.isEmpty(thridResultInfo.getData().getMyrcode()) ? thridResultInfo.getData().getMyrcode() : "");
                        EWSharedPreferencesUtil.putData("userid", thridResultInfo.getData().getUserid());
                        EWSharedPreferencesUtil.putData("mobilephone", thridResultInfo.getData().getMobilephone());
                        EWSharedPreferencesUtil.putData("Systhirduid", thridResultInfo.getData().getSysthirduid());
                        if (!TextUtils.isEmpty(thridResultInfo.getData().getUnionid())) {
                            EWSharedPreferencesUtil.putData("unionid", thridResultInfo.getData().getUnionid());
                        }
                        if (!TextUtils.isEmpty(thridResultInfo.getData().getThirduid())) {
                            EWSharedPreferencesUtil.putData("thirduid", thridResultInfo.getData().getThirduid());
                        }
                        if (!TextUtils.isEmpty(thridResultInfo.getData().getMemcardnum())) {
                            EWSharedPreferencesUtil.putData("memcardnum", thridResultInfo.getData().getMemcardnum());
                        }
                        if (!TextUtils.isEmpty(thridResultInfo.getData().getCrmnumber())) {
                            EWSharedPreferencesUtil.putData("crmnumber", thridResultInfo.getData().getCrmnumber());
                        }
                        //csrsmy=null 说明没有实名认证
                        if (TextUtils.isEmpty(thridResultInfo.getData().getCsrsmy())) {
                            // A locking value of 1 sends an unverified user straight to ID
                            // certification. Otherwise, csrsmyByMobilephone looks for real-name
                            // records bound to the phone number.
                            if (thridResultInfo.getData().getLocking() == 1) {
                                startActivity(new Intent(TransitionActivity.this, IDCertActivity.class));
                                finish();
                            } else {
                                csrsmyByMobilephone();
                            }
                        } else {
                            // For a verified user, an empty routePage opens the refuelling screen
                            // and "ewallet" opens the wallet. Any other value just finishes.
                            if (TextUtils.isEmpty(thirdJumpInfo.getRoutePage())) {
                                Intent intent = new Intent(TransitionActivity.this, ArriveStationAddOilActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                if (thirdJumpInfo.getRoutePage().equals("ewallet")) {
                                    Intent intent = new Intent(TransitionActivity.this, EWalletMainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    finish();
                                }
                            }
                        }

                    } else {
                        Toast.makeText(TransitionActivity.this, thridResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(TransitionActivity.this, "服务器返回异常，请联系加油站服务人员或稍后重试", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        });
    }

    /**
     * 请求绑定的所有的实名信息
     */
    private void csrsmyByMobilephone() {
        // Reuses the spinner created by findUseridBySyssource, which always exists when the call
        // comes from there.
        if (loadingDialog == null) {
            loadingDialog = new BaseLoadingDialog().createLoadingDialog(this, "正在加载");
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        // The request body takes its values from EW_Constant rather than from the incoming bean.
        jsonObject.put("syssource", EW_Constant.getSysSource());
        jsonObject.put("mobilephone", EW_Constant.getMobilePhone());
        // Round-tripping through a JSON string turns the JSONObject into the Map form that
        // calcSign takes.
        Map<String, String> params = (Map<String, String>) JSON.parse(jsonObject.toJSONString());
        jsonObject = CalcSignUtils.calcSign(params);
        LogUtil.getInstance().e("bugtest", jsonObject.toJSONString());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_CSRSMYBYMOBILEPHONE, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissDialog();
                // A failed lookup falls back to ID certification.
                startActivity(new Intent(TransitionActivity.this, IDCertActivity.class));
                finish();
            }

            @Override
            public void onSuccess(String response) {
                dismissDialog();
                LogUtil.getInstance().e("okhttp", response);
                CsrsmyByMobilephoneInfo csrsmyByMobilephoneInfo = JsonUtil.parseJsonToBean(response, CsrsmyByMobilephoneInfo.class);
                if (csrsmyByMobilephoneInfo != null) {
                    if (csrsmyByMobilephoneInfo.getRetCode() == 1) {
                        ArrayList<CsrsmyByMobilephoneInfo.DataBean> data = (ArrayList<CsrsmyByMobilephoneInfo.DataBean>) csrsmyByMobilephoneInfo.getData();
                        // One or more bound records lets the user pick an account. An empty list,
                        // or a reply that does not parse, goes to ID certification. A retCode
                        // other than 1 starts no screen at all.
                        if (data != null && data.size() > 0) {
                            Intent intent = new Intent(TransitionActivity.this, ChoiceLoginAccountActivity.class);
                            intent.putParcelableArrayListExtra("data", data);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(TransitionActivity.this, IDCertActivity.class));
                        }
                    }
                } else {
                    startActivity(new Intent(TransitionActivity.this, IDCertActivity.class));
                }
                // Finishes on every success path, whether or not a screen was started.
                finish();
            }
        });
    }


    /**
     * Can be called repeatedly; it does nothing when no spinner exists or it is already hidden.
     */
    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        // Closing the spinner on stop keeps it from outliving the window once another screen has
        // taken over.
        dismissDialog();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
