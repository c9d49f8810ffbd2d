/*
 * Drives the SMS tab of the login screen against AppDriver's host. sendCode types the phone, taps
 * the get-code button and returns the code the host stored for that phone. The tests then type
 * that code, or a changed copy of it, and check the message shown and the login state kept in
 * StorageHelper.
 */
package com.telbelix.view.userlogin;

import static com.telbelix.view.userlogin.PasswordLoginTest.answer;
import static com.telbelix.view.userlogin.PasswordLoginTest.loginScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.HostAccounts;

/** Log in with a phone and the SMS code the host stand-in sent to it. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    /**
     * The right code logs in. The account numbers and session must match the host's account, and
     * the host must drop the code once it is used.
     */
    @Test
    public void theCodeSentToThePhoneLogsIn() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000005", "", "pw5", "赵六");
            Activity login = loginScreen(app, app.launch());
            login.findViewById(R.id.tv_item2).performClick(); // 短信登录
            String code = sendCode(app, login, "13800000005");
            AppDriver.type(login.findViewById(R.id.edit_verifyCode), code);
            login.findViewById(R.id.btn_login).performClick();
            answer("登陆成功");

            assertEquals(account.acctNo, StorageHelper.acctNo);
            assertEquals(account.sessionNo, StorageHelper.sessionNo);
            // The device id arrives after login, so this waits for it.
            AppDriver.await(() -> account.devices.contains(StorageHelper.equipmentId));
            assertFalse(app.host.accounts.smsCodes.containsKey("13800000005")); // used once
        }
    }

    /**
     * Each refusal is checked in turn: a short phone, a short code, a wrong code, and a host that
     * no longer answers.
     */
    @Test
    public void shortPhoneOrCodeWrongCodeAndServerErrorAreRefused() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000006", "", "pw6", "钱七");
            Activity login = loginScreen(app, app.launch());
            login.findViewById(R.id.tv_item2).performClick();
            // Ten digits is one short, so both the get-code tap and the login tap are refused
            // before any request is made.
            AppDriver.type(login.findViewById(R.id.edit_phoneNo), "1380000000");
            login.findViewById(R.id.btn_getVerfyCode).performClick();
            answer("请输入11位手机号");
            login.findViewById(R.id.btn_login).performClick();
            answer("请输入11位手机号");

            String code = sendCode(app, login, "13800000006");
            // substring(1) drops the first digit, so a code such as 482913 becomes the five digits
            // 82913 and fails the length check.
            AppDriver.type(login.findViewById(R.id.edit_verifyCode), code.substring(1));
            login.findViewById(R.id.btn_login).performClick();
            answer("请输入6位短信验证码");
            // Six digits that surely differ from the sent code: 111111 if the code is 000000, else
            // 000000.
            AppDriver.type(login.findViewById(R.id.edit_verifyCode), code.equals("000000") ? "111111" : "000000");
            login.findViewById(R.id.btn_login).performClick();
            answer("验证码错误");

            // Once the host is closed the correct code gets no answer, so the network failure
            // message is shown and the user stays logged out.
            app.host.close();
            AppDriver.type(login.findViewById(R.id.edit_verifyCode), code);
            login.findViewById(R.id.btn_login).performClick();
            answer("登录失败,请检查网络");
            assertFalse(StorageHelper.isLogin);
        }
    }

    /** Asks for a code for the phone; the code the server sent, as the user reads it on the phone. */
    static String sendCode(AppDriver app, Activity login, String phone) throws InterruptedException {
        // The get-code button sends the phone typed here, so the phone must be typed before the
        // tap.
        AppDriver.type(login.findViewById(R.id.edit_phoneNo), phone);
        login.findViewById(R.id.btn_getVerfyCode).performClick();
        // The button turning disabled shows that the countdown started after this request.
        AppDriver.await(() -> app.host.accounts.smsCodes.containsKey(phone) && !login.findViewById(R.id.btn_getVerfyCode).isEnabled());
        return app.host.accounts.smsCodes.get(phone);
    }
}
