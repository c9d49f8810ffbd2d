/*
 * Builds each WeChat answer as an SDK response object, writes it into a Bundle and sends it with
 * MMessageActV2 to a wxapi activity in this package, then shows the activity that send starts so
 * that activity handles the answer. Payment answers are checked through the text of the dialog
 * WXPayEntryActivity opens. Login answers are checked through the intent WXEntryActivity starts,
 * and through the dialog the open login screen shows once that intent is delivered to it. A share
 * answer must start nothing.
 */
package com.lanvaria.chongqingapp902978.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.view.userlogin.UserActivity3;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat's answers, handed to the app's wxapi activities through the served SDK's channel as the
 * WeChat app sends them: a payment's result shown by WXPayEntryActivity, and a login the user
 * cancelled or refused in WeChat, which WXEntryActivity hands on to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatCallbackTest {

    @Test
    public void thePayResultIsShownAndClosesWithItsDialog() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.launch();
            PayResp paid = new PayResp();
            paid.prepayId = "wx-prepay-1";
            // A fresh PayResp has errCode 0, the SDK's success code, so only prepayId is set.
            assertEquals("交易成功", payResult(app, paid));

            PayResp failed = new PayResp();
            failed.errCode = BaseResp.ErrCode.ERR_COMM;
            failed.errStr = "签名错误";
            // ERR_COMM is -1, and the shown text joins that code with errStr.
            assertEquals("交易失败,错误码-1:签名错误", payResult(app, failed));

            PayResp stopped = new PayResp();
            stopped.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            assertEquals("交易终止", payResult(app, stopped));
        }
    }

    @Test
    public void aCancelledOrRefusedLoginIsToldOnTheLoginScreenAndAShareAnswerOnlyCloses() throws Exception {
        try (AppDriver app = new AppDriver()) {
            MainActivity main = app.launch();
            ((ViewPager) main.findViewById(R.id.frame_mainTab)).setCurrentItem(4);
            AppDriver.settle(300);
            // The login button on tab 4 opens the login screen that later receives
            // WXEntryActivity's intent.
            main.findViewById(R.id.btn_me_login).performClick();
            Activity login = app.next(main);

            // Both refusal codes follow the same path and differ only in the text told.
            for (int errCode : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
                SendAuth.Resp answer = new SendAuth.Resp();
                answer.errCode = errCode;
                answer.state = "login";
                Activity entry = send(app, answer, "WXEntryActivity");
                Intent toLogin = shadowOf(entry).getNextStartedActivity();
                assertEquals(UserActivity3.class.getName(), toLogin.getComponent().getClassName());
                // With no code extra, the login screen has no authorization code to exchange.
                assertNull(toLogin.getStringExtra("code"));
                assertTrue(entry.isFinishing());
                // Delivers the intent to the login activity already open, which is where the
                // refusal is told.
                InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(login, toLogin);
                String told = errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "用户取消" : "用户拒绝授权";
                AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), told) != null);
                AppDriver.click(AppDriver.dialogView(), "确认");
            }
            // Neither refusal led to a token request on the host server, and the user stays logged
            // out.
            assertTrue(app.host.received("/sns/oauth2/access_token").isEmpty());
            assertFalse(StorageHelper.isLogin);

            // Cleared so the check below sees only what the share answer starts.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // A share response carries no login state, and WXEntryActivity only finishes.
            Activity entry = send(app, new SendMessageToWX.Resp(), "WXEntryActivity");
            assertNull(shadowOf(entry).getNextStartedActivity());
            assertTrue(entry.isFinishing());
        }
    }

    /** WeChat answers a payment: the dialog WXPayEntryActivity shows, tapped away; the screen closes. */
    private static String payResult(AppDriver app, PayResp resp) throws Exception {
        Activity entry = send(app, resp, "WXPayEntryActivity");
        // The dialog appears only after the activity has handled the answer, so the test waits for
        // dialog text containing 支付.
        AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "支付") != null);
        String shown = ((android.widget.TextView) AppDriver.dialogView().findViewById(android.R.id.message)).getText().toString();
        AppDriver.click(AppDriver.dialogView(), "确定");
        assertTrue(entry.isFinishing());
        return shown;
    }

    /** The WeChat app sends an answer through the SDK's channel to one of the app's wxapi activities; it is shown. */
    private static Activity send(AppDriver app, BaseResp resp, String entry) throws Exception {
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // The bundle carries this key and value beside the response fields.
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        // The target class is <package>.wxapi.<entry>, for example the package name followed by
        // .wxapi.WXPayEntryActivity.
        args.targetClassName = args.targetPkgName + ".wxapi." + entry;
        // This content marks the message as a response.
        args.content = "weixin://sendresp";
        args.bundle = answer;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // send only records a started intent in Robolectric; show turns that intent into a running
        // activity.
        return app.show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
