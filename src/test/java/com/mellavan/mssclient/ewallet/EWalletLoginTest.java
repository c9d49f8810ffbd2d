/*
 * Exercises the e-wallet's stand-alone login flow. StartupActivity opens EWalletLoginActivity,
 * whose login goes through TransitionActivity and whose links open registration and the
 * forgotten-password steps. The server keeps each sent SMS code by phone number and each user's
 * password as an MD5 hash. The tests read codes back from it and compare hashes. Graphic codes are
 * read from the CodeUtils instance, as the screen shows them.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.webkit.WebView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.utils.CodeUtils;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;
import com.mellavan.mssclient.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.EWalletCustomers;
import server.EWalletUsers;

/**
 * The e-wallet's older stand-alone login, which nothing starts: StartupActivity, EWalletLoginActivity
 * entering the wallet as its own app (YKQG), registration and the forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class EWalletLoginTest {

    /** From StartupActivity (as its launcher would open it) to the login screen. */
    private static Activity openLogin(AppDriver app) throws Exception {
        // show starts the activity from an explicit intent, and next returns the screen that
        // activity opened.
        Activity startup = app.show(new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class));
        Activity login = app.next(startup);
        assertTrue(login instanceof EWalletLoginActivity);
        return login;
    }

    private static void logIn(Activity login, String phone, String password) {
        AppDriver.type(login.findViewById(R.id.et_name), phone);
        AppDriver.type(login.findViewById(R.id.et_password), password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void aUserLogsInAndEntersTheWalletAsTheWalletsOwnApp() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletUsers.User user = app.ewallet.users.register("13800000051", "abc12345");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            Activity login = openLogin(app);
            logIn(login, "13800000051", "abc12345");
            Activity transition = app.next(login);
            assertTrue(transition instanceof TransitionActivity);

            // A fresh user has no real-named record, so routing ends at real-naming. The customer
            // is created under source YKQG, keyed by the user's userid rather than a host account.
            assertTrue(app.next(transition) instanceof IDCertActivity);
            EWalletCustomers.Customer customer = app.ewallet.customers.byThirduid("YKQG", user.userid);
            assertEquals("13800000051", customer.mobilephone);
            assertEquals(customer.userid, EW_Constant.getUserId());
            // The login name is kept in the e-wallet's shared preferences.
            assertEquals("13800000051", EWSharedPreferencesUtil.getData("loginname", ""));
        }
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefusedANewReleaseIsOffered() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.ewallet.users.register("13800000052", "abc12345");
            // A release whose versionCode of 1,000,000 is above the app's makes the login screen
            // offer an update dialog.
            app.ewallet.users.release = new EWalletUsers.Release();
            app.ewallet.users.release.versionCode = 1_000_000;
            app.ewallet.users.release.versionName = "9.9.9";
            app.ewallet.users.release.title = "发现新版本";
            Activity login = openLogin(app);
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "发现新版本") != null);
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "9.9.9"));
            // The update is declined so the login screen can be used.
            AppDriver.click(AppDriver.dialogView(), "以后再说");

            // Empty fields are checked in order, phone first and then password, before any request
            // is sent. The wrong password is refused by the server and creates no customer.
            logIn(login, "", "");
            assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
            logIn(login, "13800000052", "");
            assertEquals("请输入账户密码", ShadowToast.getTextOfLatestToast());
            logIn(login, "13800000052", "abc12346");
            AppDriver.await(() -> ShadowToast.showedToast("手机号或密码错误"));
            assertTrue(app.ewallet.customers.customers.isEmpty());
        }
    }

    @Test
    public void leftForAnotherAppTheLoginWarnsAndKeepsNoThreadRunning() throws Exception {
        try (AppDriver app = new AppDriver()) {
            Activity login = openLogin(app);
            // A process entry for this package at cached importance makes the app look
            // backgrounded when the login resumes.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(login.getPackageName(), 0, null);
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            shadowOf(login.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
            app.resume(login);
            AppDriver.await(() -> ShadowToast.showedToast("温馨提示：一键加油已经切换到了后台"));
            // The test waits until no thread's stack mentions EWalletLoginActivity, which is how
            // it checks that none of the screen's threads keeps running.
            AppDriver.await(() -> Thread.getAllStackTraces().values().stream()
                    .noneMatch(stack -> Arrays.toString(stack).contains("EWalletLoginActivity")));
        }
    }

    @Test
    public void aNewUserRegistersWithTheCodesItIsSentAndWrongCodesAreRefused() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.ewallet.users.register("13800000053", "abc12345");
            Activity login = openLogin(app);
            login.findViewById(R.id.tv_register).performClick();
            Activity register = app.next(login);
            assertTrue(register instanceof UserRegisterActivity);
            // The protocol link opens a web view on the registration agreement page.
            register.findViewById(R.id.tv_register_protocol).performClick();
            Activity protocol = app.next(register);
            assertEquals("https://storage.example/mobile/userArguement/registerProtocol.html",
                    shadowOf((WebView) protocol.findViewById(R.id.webview)).getLastLoadedUrl());

            AppDriver.type(register.findViewById(R.id.et_phone), "13800000054");
            // A wrong graphic code blocks the SMS request with a local toast.
            AppDriver.type(register.findViewById(R.id.et_check_code), "????");
            register.findViewById(R.id.tv_get_sms_code).performClick();
            assertEquals("图形效验码错误", ShadowToast.getTextOfLatestToast());
            // The correct graphic code is read from CodeUtils.
            AppDriver.type(register.findViewById(R.id.et_check_code), CodeUtils.getInstance().getCode());
            register.findViewById(R.id.tv_get_sms_code).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码发送成功，请注意查收"));
            // The SMS code the server generated for the new phone.
            String code = app.ewallet.customers.codes.get("13800000054");

            AppDriver.type(register.findViewById(R.id.et_pwd), "abc12345");
            // Types six digits that differ from the sent code, so the code check must fail. For
            // example, a sent code of 000000 gets 000001.
            AppDriver.type(register.findViewById(R.id.et_sms_code), code.equals("000000") ? "000001" : "000000");
            register.findViewById(R.id.btn_register).performClick();
            // Agreement is checked before the code, and this first press is refused locally.
            assertEquals("请先勾选注册协议", ShadowToast.getTextOfLatestToast());
            register.findViewById(R.id.cb_agree).performClick();
            register.findViewById(R.id.btn_register).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码错误"));
            AppDriver.type(register.findViewById(R.id.et_phone), "13800000053");
            AppDriver.type(register.findViewById(R.id.et_check_code), CodeUtils.getInstance().getCode());
            register.findViewById(R.id.btn_register).performClick();
            // The server reports the registered phone even though the SMS code typed is still
            // wrong.
            AppDriver.await(() -> ShadowToast.showedToast("该手机号已注册"));

            AppDriver.type(register.findViewById(R.id.et_phone), "13800000054");
            AppDriver.type(register.findViewById(R.id.et_check_code), CodeUtils.getInstance().getCode());
            // Back to the new phone, with a current graphic code and the real SMS code.
            AppDriver.type(register.findViewById(R.id.et_sms_code), code);
            register.findViewById(R.id.btn_register).performClick();
            AppDriver.await(register::isFinishing);
            assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
            // The server holds the MD5 of the password, compared here without regard to hex case.
            assertTrue(MD5Utils.md5("abc12345").equalsIgnoreCase(app.ewallet.users.users.get("13800000054").password));
        }
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAfterTheFieldChecks() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletUsers.User user = app.ewallet.users.register("13800000055", "abc12345");
            Activity login = openLogin(app);
            login.findViewById(R.id.tv_forget_password).performClick();
            Activity forgot = app.next(login);
            assertTrue(forgot instanceof ForgotPasswordSmsActivity);
            AppDriver.type(forgot.findViewById(R.id.et_phone_number), "13800000055");
            AppDriver.type(forgot.findViewById(R.id.et_check_code), CodeUtils.getInstance().getCode());
            forgot.findViewById(R.id.tv_send_msg).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码发送成功，请注意查收"));
            // The SMS code sent to the phone is read back from the server.
            AppDriver.type(forgot.findViewById(R.id.et_sms_code), app.ewallet.customers.codes.get("13800000055"));
            AppDriver.type(forgot.findViewById(R.id.et_new_pwd), "abc123");
            forgot.findViewById(R.id.btn_confirm_pwd).performClick();
            // abc123 has six characters, below the 8 to 18 required, so it is refused before the
            // confirmation is compared.
            assertEquals("密码请输入8-18位数字和字母组合", ShadowToast.getTextOfLatestToast());
            AppDriver.type(forgot.findViewById(R.id.et_new_pwd), "abc123456");
            // A valid password with a confirmation one character off is refused as a mismatch.
            AppDriver.type(forgot.findViewById(R.id.et_new_pwd_confrim), "abc123457");
            forgot.findViewById(R.id.btn_confirm_pwd).performClick();
            assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
            AppDriver.type(forgot.findViewById(R.id.et_new_pwd_confrim), "abc123456");
            forgot.findViewById(R.id.btn_confirm_pwd).performClick();
            AppDriver.await(forgot::isFinishing);
            assertTrue(ShadowToast.showedToast("登录密码修改成功"));
            // This first screen resets the password itself: the user's hash now matches abc123456.
            assertEquals(MD5Utils.md5("abc123456"), user.password);

            // the second step, opened with the phone it is handed
            Activity reset = app.show(new Intent(forgot, ForgotPasswordRegsetActivity.class).putExtra("mobilephone", "13800000055"));
            AppDriver.type(reset.findViewById(R.id.et_new_pwd), "abcdefgh");
            AppDriver.type(reset.findViewById(R.id.et_new_pwd_confrim), "abcdefgh");
            reset.findViewById(R.id.btn_confirm_pwd).performClick();
            // Eight letters fit the length but break the letters-and-digits rule.
            assertEquals("密码请输入8-18位数字和字母组合", ShadowToast.getTextOfLatestToast());
            AppDriver.type(reset.findViewById(R.id.et_new_pwd), "abc123456");
            reset.findViewById(R.id.btn_confirm_pwd).performClick();
            // Only the new password changed, so the confirmation no longer matches and the screen
            // stays open.
            assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
            assertFalse(reset.isFinishing());
            app.ewallet.users.verified.add("13800000055"); // as the code check before this step (mobileCodeVerify) leaves it
            AppDriver.type(reset.findViewById(R.id.et_new_pwd), "xyz123456");
            AppDriver.type(reset.findViewById(R.id.et_new_pwd_confrim), "xyz123456");
            // With the phone marked verified, matching passwords are accepted and the screen
            // closes.
            reset.findViewById(R.id.btn_confirm_pwd).performClick();
            AppDriver.await(reset::isFinishing);
            assertEquals(MD5Utils.md5("xyz123456"), user.password);
        }
    }
}
