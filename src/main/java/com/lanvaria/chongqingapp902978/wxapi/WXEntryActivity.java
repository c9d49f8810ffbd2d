/*
 * Receives the WeChat Open SDK result of an authorization login and hands it to UserActivity3.
 * onCreate and onNewIntent pass the incoming intent to an IWXAPI built from the wechat_app_id
 * manifest metadata, and the SDK then calls onResp. For a SendAuth response, onResp copies the
 * response fields into a Bundle and starts the login screen on an OK, denied or cancelled result.
 * The activity then finishes, since it only shows an empty layout.
 */
package com.lanvaria.chongqingapp902978.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.view.userlogin.UserActivity3;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.utils.PackageUtils;

/**
 * 微信登录调度界面
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    String TAG = "WXPayEntryActivity";
    IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_null);
        // onNewIntent uses this field too, so it must be built here before any intent is handled.
        iwxapi = WXAPIFactory.createWXAPI(this, PackageUtils.getMetaValue(this, "wechat_app_id"));
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this callback rather than
        // the first launch intent.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type start nothing and go straight to finish.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            Bundle instance = new Bundle();
            instance.putInt("errCode", resp.errCode);
            instance.putBoolean("wechat", true);
            instance.putString("state", resp.state);
            instance.putString("lang", resp.lang);
            instance.putString("country", resp.country);
            // Only denied, cancelled and OK codes open the login screen; any other code falls
            // through, nothing is started and the activity finishes.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Intent intent = new Intent();
                    intent.setClassName("com.telbelix.view.userlogin", "UserActivity2");
                    intent.putExtras(instance);
                    if (StorageHelper.wechatLoginFlag == 1) {
                        // setClass replaces the component set by setClassName above, so
                        // UserActivity3 is the screen that starts.
                        intent.setClass(this, UserActivity3.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(this, UserActivity3.class);
                        startActivity(intent);
                    }
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    intent = new Intent();
                    intent.setClassName("com.telbelix.view.userlogin", "UserActivity2");
                    // The authorization code is added only on success, so denied or cancelled
                    // bundles carry no code key.
                    instance.putString("code", resp.code);
                    intent.putExtras(instance);
                    if (StorageHelper.wechatLoginFlag == 1) {
                        intent.setClass(this, UserActivity3.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(this, UserActivity3.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
        // Runs for every response, handled or not, so this activity never stays on the back stack.
        finish();
    }
}
