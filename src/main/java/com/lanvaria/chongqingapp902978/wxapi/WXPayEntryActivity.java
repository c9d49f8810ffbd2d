/*
 * Shows the outcome of a WeChat Pay request in a dialog and closes itself once the dialog is gone.
 * The IWXAPI created in onCreate from the wechat_app_id metadata decodes each incoming intent,
 * including those delivered through onNewIntent, and calls back onResp. For pay responses, onResp
 * maps the error code to a message and builds an alert that cannot be cancelled; both its button
 * and its dismissal finish the activity.
 */
package com.lanvaria.chongqingapp902978.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.lanvaria.chongqingapp902978.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.utils.PackageUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    String TAG = "WXPayEntryActivity";
    IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_null);
        // Must be set before onNewIntent runs, which reuses it for later callbacks.
        iwxapi = WXAPIFactory.createWXAPI(this, PackageUtils.getMetaValue(this, "wechat_app_id"));
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest pay callback.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.i(TAG, "wx_errcode:" + baseResp.errCode);
            // Codes other than OK, ERR_COMM and ERR_USER_CANCEL leave this empty, so the dialog
            // shows only its title.
            String content = "";
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                content = "交易成功";
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
                // Example: errCode -1 with errStr "x" produces "交易失败,错误码-1:x".
                content = "交易失败,错误码" + baseResp.errCode + ":" + baseResp.errStr;
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                content = "交易终止";
            }
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                    .setTitle("支付").setMessage(content)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .create().show();
        }
    }

}
