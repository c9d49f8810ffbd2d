/*
 * Opens the two login screens with the intent a login gate builds, which carries a toPage extra,
 * and logs in or is refused against the local test host. UserActivity takes an account or a
 * 19-digit company card number and a password; UserActivity2 takes a phone and an SMS code and
 * then starts the page named in toPage. Helpers from PasswordLoginTest and SmsLoginTest type the
 * fields, request the code and confirm each dialog. Results are read from StorageHelper's static
 * fields, the host's account and the next started activity.
 */
package com.telbelix.view.userlogin;

import static com.telbelix.view.userlogin.PasswordLoginTest.answer;
import static com.telbelix.view.userlogin.PasswordLoginTest.attempt;
import static com.telbelix.view.userlogin.SmsLoginTest.sendCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.view.circle.CircleActivity;
import com.telbelix.view.webview.WorkWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.HostAccounts;

/**
 * The old login screens nothing starts, opened as a login gate opens them ("toPage"): UserActivity
 * (account or company card and password, QQ, WeChat) and UserActivity2 (phone and SMS code), which
 * opens the page its gate asked for; both against the host stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OldLoginTest {

    @Test
    public void thePasswordScreenLogsInACompanyCard() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // Account type 2 with a 19-digit card number is the company card account the card
            // login uses.
            HostAccounts.Account company = app.host.accounts.open("2", "13800000041", "1000115000000000041", "card41", "江北货运");
            app.launch();
            // The literal string "null" is passed as toPage, and the test then expects only the
            // login to finish.
            Activity login = app.show(gate(UserActivity.class, "null"));
            // Position 1 switches the account field to card numbers.
            cardType(login, 1);
            AppDriver.type(login.findViewById(R.id.edit_account), company.cardNo);
            AppDriver.type(login.findViewById(R.id.edit_pwd), "card41");
            login.findViewById(R.id.btn_login).performClick();
            answer("登陆成功");

            assertEquals(company.acctNo, StorageHelper.acctNo);
            assertEquals(company.sessionNo, StorageHelper.sessionNo);
            assertEquals(company.cardNo, StorageHelper.cardNo);
            // Device registration completes after the login dialog, so it is awaited rather than
            // asserted at once.
            AppDriver.await(() -> company.devices.contains(StorageHelper.equipmentId));
            assertTrue(login.isFinishing());
        }
    }

    @Test
    public void thePasswordScreenRefusesEmptyFieldsAShortCardAWrongPasswordAndOtherLogins() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000042", "", "pw42", "吴十");
            app.launch();
            Activity login = app.show(gate(UserActivity.class, "null"));
            attempt(login, "", "pw42", "用户名不能为空");
            attempt(login, "13800000042", "", "请输入密码");
            // pw24 swaps the digits of the real password, so only the password is wrong.
            attempt(login, "13800000042", "pw24", "密码错误");
            cardType(login, 1);
            // 18 digits under the company card type are refused for their length.
            attempt(login, "100011500000000042", "pw42", "请输入19位加油卡卡号");
            login.findViewById(R.id.image_login_qq).performClick();
            answer("暂未开放此功能");
            login.findViewById(R.id.image_login_wechat).performClick();
            // WeChat is not made installed in this test, so its login answers with the install
            // prompt.
            answer("请先安装微信");
            cardType(login, 0);
            // Back to card type 0 and the host is closed, so the next valid attempt fails as a
            // network error and nothing is logged in.
            app.host.close();
            attempt(login, "13800000042", "pw42", "登录失败,请检查网络");
            assertFalse(StorageHelper.isLogin);
        }
    }

    @Test
    public void theSmsScreenLogsInAndOpensTheCircleItsGateAskedFor() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000043", "", "pw43", "郑一");
            app.launch();
            // toPage "circle" names the page the SMS screen must open after the login.
            Activity login = app.show(gate(UserActivity2.class, "circle"));
            // sendCode requests a code for the phone and returns the one the host issued.
            AppDriver.type(login.findViewById(R.id.edit_verifyCode), sendCode(app, login, "13800000043"));
            login.findViewById(R.id.btn_login).performClick();
            answer("登陆成功");
            assertEquals(account.sessionNo, StorageHelper.sessionNo);
            Activity circle = app.next(login);
            assertTrue(circle instanceof CircleActivity);

            // the served page (or, without one, the bundled menu): the employees' item is left out for others
            AppDriver.await(() -> AppDriver.find(circle.getWindow().getDecorView(), "话费充值") != null);
            assertEquals("生活圈", ((android.widget.TextView) circle.findViewById(R.id.text_title)).getText().toString());
            // The account is not an employee, so the employee item is left out.
            assertEquals(null, AppDriver.find(circle.getWindow().getDecorView(), "员工专区"));
            ((ViewGroup) AppDriver.find(circle.getWindow().getDecorView(), "生活缴费").getParent()).performClick();
            // 生活缴费 answers with a notice instead of opening a page.
            answer("正在开发中，敬请期待");
            ((ViewGroup) AppDriver.find(circle.getWindow().getDecorView(), "话费充值").getParent()).performClick();
            // 话费充值 opens the web page screen with a URL that ends in the account number.
            Intent page = shadowOf(circle).getNextStartedActivity();
            assertEquals(WorkWebviewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("url").endsWith("/circle/phone?acctNo=" + account.acctNo));
        }
    }

    @Test
    public void theSmsScreenRefusesAShortPhoneOrCodeAndAWrongCode() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000044", "", "pw44", "王二");
            app.launch();
            Activity login = app.show(gate(UserActivity2.class, "null"));
            // A 10-digit phone is rejected before any code is requested.
            AppDriver.type(login.findViewById(R.id.edit_phoneNo), "1380000004");
            login.findViewById(R.id.btn_getVerfyCode).performClick();
            answer("请输入11位手机号");
            String code = sendCode(app, login, "13800000044");
            // Dropping the first character leaves 5 digits, which is rejected as too short.
            AppDriver.type(login.findViewById(R.id.edit_verifyCode), code.substring(1));
            login.findViewById(R.id.btn_login).performClick();
            answer("请输入6位短信验证码");
            // Any 6-digit value other than the issued code: 111111 if the code happens to be
            // 000000, otherwise 000000.
            AppDriver.type(login.findViewById(R.id.edit_verifyCode), code.equals("000000") ? "111111" : "000000");
            login.findViewById(R.id.btn_login).performClick();
            answer("验证码错误");
            // QQ login is not offered on this screen either.
            login.findViewById(R.id.image_login_qq).performClick();
            answer("暂未开放此功能");
            assertFalse(StorageHelper.isLogin);
        }
    }

    /** The user picks 个人卡 (0) or 单位卡 (1) in the card-type drop-down. */
    private static void cardType(Activity login, int position) throws InterruptedException {
        ((Spinner) login.findViewById(R.id.spinner_userlogin_cardtype)).setSelection(position);
        // setSelection lets the spinner's listener run on the looper; the settle gives it time
        // before the fields are typed.
        AppDriver.settle(100);
    }

    /** The intent a login gate builds for a login screen, with the page to open after the login. */
    static Intent gate(Class<? extends Activity> screen, String toPage) {
        // A fresh intent against the application context with only the toPage extra; the tests
        // pass "null" or a page name.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("toPage", toPage);
    }
}
