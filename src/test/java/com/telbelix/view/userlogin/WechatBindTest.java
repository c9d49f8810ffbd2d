/*
 * Covers WeChat login and the bind screen. wechatAnswers gets a login code from the host's wechat
 * part for an openId and sends it through MMessageActV2 as WeChat's answer. It then shows the
 * activity that call started and passes the intent that activity forwards into the open login
 * screen. An unbound openId makes login open UserBindActivity. The first test binds the openId to
 * a phone and then logs in with it, and the second checks each refusal on the bind screen.
 * sendCode here neither refreshes the picture nor waits out a countdown, and each test calls it
 * once.
 */
package com.telbelix.view.userlogin;

import static com.telbelix.view.userlogin.PasswordLoginTest.answer;
import static com.telbelix.view.userlogin.PasswordLoginTest.loginScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.HostAccounts;

/**
 * WeChat login. The served WeChat SDK finds no WeChat here; WeChat's answer to a login
 * (a code for the user's openId) reaches WXEntryActivity through the SDK's own channel. An openId
 * bound to no account goes to the bind screen, which binds it to a phone; then it logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatBindTest {

    /**
     * An openId bound to no account is taken to the bind screen, bound to a phone, and then logs
     * in directly the next time.
     */
    @Test
    public void anUnboundOpenIdIsBoundToAPhoneAndThenLogsIn() throws Exception {
        try (AppDriver app = new AppDriver()) {
            MainActivity main = app.launch();
            Activity login = loginScreen(app, main);
            login.findViewById(R.id.image_login_wechat).performClick();
            // Tapping the WeChat icon only shows the install message, so wechatAnswers injects
            // WeChat's answer instead.
            answer("请先安装微信");

            wechatAnswers(app, login, "wx-openid-1");
            Activity bind = app.next(login);
            // The bind screen gets the openId and the head image url that wechatAnswers passed to
            // authorize.
            assertEquals("wx-openid-1", bind.getIntent().getStringExtra("openId"));
            assertEquals(app.host.url() + "/head/wx-openid-1", bind.getIntent().getStringExtra("url"));
            // The login screen closes once the bind screen opens, which is why a new login screen
            // is shown later.
            assertTrue(login.isFinishing());
            AppDriver.type(bind.findViewById(R.id.edit_phoneNo), "13800000007");
            String smsCode = sendCode(app, bind, "13800000007");
            AppDriver.type(bind.findViewById(R.id.edit_verifyCode), smsCode);
            bind.findViewById(R.id.text_readsign).performClick();
            bind.findViewById(R.id.btn_bind).performClick();
            // Binding ends with the bind screen finishing, so the checks below run only after
            // that.
            AppDriver.await(bind::isFinishing);

            HostAccounts.Account account = app.host.accounts.byLoginId("13800000007");
            // The host keys a binding as the third-party type, a colon, and the openId.
            assertTrue(account.openIds.contains("1:wx-openid-1"));
            assertTrue(StorageHelper.isLogin);
            assertEquals(account.acctNo, StorageHelper.acctNo);
            AppDriver.await(() -> account.devices.contains(StorageHelper.equipmentId));

            // the bound openId now logs in
            login = app.show(new Intent(main, UserActivity3.class));
            // The same openId is now bound, so the answer logs in without the bind screen.
            wechatAnswers(app, login, "wx-openid-1");
            answer("登陆成功");
            assertEquals(account.sessionNo, StorageHelper.sessionNo);
        }
    }

    /**
     * The bind screen is opened directly, and none of the refused attempts creates an account or
     * logs in.
     */
    @Test
    public void bindChecksEachFieldAndTheServerChecksTheCodes() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.launch();
            Intent toBind = new Intent(RuntimeEnvironment.getApplication(), UserBindActivity.class);
            // These are the extras the bind screen is given: thirdType "1" and an empty head url.
            toBind.putExtra("openId", "wx-openid-2").putExtra("thirdType", "1").putExtra("url", "");
            Activity bind = app.show(toBind);
            bind.findViewById(R.id.btn_bind).performClick();
            answer("请输入11位手机号");
            AppDriver.type(bind.findViewById(R.id.edit_phoneNo), "13800000008");
            bind.findViewById(R.id.btn_bind).performClick();
            answer("校验码不能为空");
            AppDriver.type(bind.findViewById(R.id.edit_pictureCode), "0000"); // the picture never has a 0
            // With the picture code wrong, the get-code request is refused, so no SMS code is
            // stored.
            bind.findViewById(R.id.btn_getVerfyCode).performClick();
            answer("图形验证码错误");
            // sendCode then types the right picture code and asks again.
            String smsCode = sendCode(app, bind, "13800000008");
            bind.findViewById(R.id.btn_bind).performClick();
            answer("验证码不能为空");
            // Six digits that surely differ from the sent code: 111111 if the code is 000000, else
            // 000000.
            AppDriver.type(bind.findViewById(R.id.edit_verifyCode), smsCode.equals("000000") ? "111111" : "000000");
            bind.findViewById(R.id.btn_bind).performClick();
            answer("请先阅读并同意协议");
            bind.findViewById(R.id.text_readsign).performClick();
            bind.findViewById(R.id.btn_bind).performClick();
            answer("验证码错误");
            assertFalse(StorageHelper.isLogin);
            assertEquals(null, app.host.accounts.byLoginId("13800000008"));
        }
    }

    /**
     * The user agrees in WeChat: WeChat sends its answer with the login code through the SDK's
     * channel to WXEntryActivity, which hands it on to the login screen (singleTask: its onNewIntent).
     */
    private static void wechatAnswers(AppDriver app, Activity login, String openId) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        // The host issues the login code for this openId and records the head image url that the
        // bind screen later receives.
        resp.code = app.host.wechat.authorize(openId, app.host.url() + "/head/" + openId);
        // The state "login" marks the answer as one for the login screen.
        resp.state = "login";
        Bundle answer = new Bundle();
        // toBundle writes the response in the SDK's own bundle form, which the receiving side
        // reads back.
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The answer is addressed to this app's package with the sendresp content, as WeChat would
        // address it.
        args.targetPkgName = login.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = answer;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The SDK's send starts an activity. That started intent is shown as the entry activity.
        Activity entry = app.show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent toLogin = shadowOf(entry).getNextStartedActivity();
        // The entry activity forwards the answer to the login screen's class.
        assertEquals(UserActivity3.class.getName(), toLogin.getComponent().getClassName());
        // The login screen is singleTask, so the forwarded intent goes to the existing screen's
        // onNewIntent rather than to a new screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(login, toLogin);
    }

    /** Types the code in the picture the server drew, asks for the SMS; the code sent to the phone. */
    private static String sendCode(AppDriver app, Activity bind, String phone) throws InterruptedException {
        // The bind screen asks for a picture on its own, so this waits until the host has recorded
        // that request.
        AppDriver.await(() -> app.host.last("/csp_rest/restful/getImgCode") != null);
        String picture = app.host.accounts.imageCodes.get(app.host.last("/csp_rest/restful/getImgCode").param("imgKey"));
        AppDriver.type(bind.findViewById(R.id.edit_pictureCode), picture);
        bind.findViewById(R.id.btn_getVerfyCode).performClick();
        // The button turning disabled shows that the countdown started after this request.
        AppDriver.await(() -> app.host.accounts.smsCodes.containsKey(phone) && !bind.findViewById(R.id.btn_getVerfyCode).isEnabled());
        return app.host.accounts.smsCodes.get(phone);
    }
}
