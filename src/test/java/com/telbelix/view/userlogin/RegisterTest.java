/*
 * Drives the registration screen end to end under Robolectric against the host that AppDriver runs
 * in process. Each test reaches UserRegisterActivity3, fills in the phone, picture code and SMS
 * code, ticks both agreements and taps register. It then checks the account the host recorded, the
 * login fields in StorageHelper and whether the screens finished. sendCode supplies the SMS code.
 * It reads the picture code the host stored for the latest getImgCode request, types it, waits out
 * a running resend countdown and returns the code the host keeps for the phone. After each tap,
 * PasswordLoginTest.answer is given the message that step expects.
 */
package com.telbelix.view.userlogin;

import static com.telbelix.view.userlogin.PasswordLoginTest.answer;
import static com.telbelix.view.userlogin.PasswordLoginTest.loginScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.db.UserInfoBean;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.R;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.HostAccounts;

/** Register a personal account with the picture and SMS codes; RSA-signed for the server; then logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * A fresh phone registered from the login screen's register link ends logged in. The host's
     * new account must match StorageHelper's acctNo and sessionNo, and the register screen returns
     * result code 1.
     */
    @Test
    public void aNewPhoneWithBothCodesIsRegisteredAndLoggedIn() throws Exception {
        try (AppDriver app = new AppDriver()) {
            Activity login = loginScreen(app, app.launch());
            login.findViewById(R.id.text_register).performClick();
            Activity register = app.next(login);
            AppDriver.type(register.findViewById(R.id.edit_phoneNo), "13800000009");
            // The phone has to be typed before sendCode runs, because sendCode waits for an SMS
            // code stored under that same phone.
            AppDriver.type(register.findViewById(R.id.edit_verifyCode), sendCode(app, register, "13800000009"));
            // Both agreement toggles must be ticked, since the third test shows that each unticked
            // one blocks registration with its own message.
            register.findViewById(R.id.text_readsign).performClick();
            register.findViewById(R.id.text_readsign2).performClick();
            register.findViewById(R.id.btn_register).performClick();
            answer("注册成功");

            HostAccounts.Account account = app.host.accounts.byLoginId("13800000009");
            assertEquals(account.acctNo, StorageHelper.acctNo);
            assertEquals(account.sessionNo, StorageHelper.sessionNo);
            // The device id reaches the host after login, so this waits for it instead of checking
            // once.
            AppDriver.await(() -> account.devices.contains(StorageHelper.equipmentId));
            assertEquals(1, shadowOf(register).getResultCode());
            assertTrue(register.isFinishing() && login.isFinishing());
            // try-with-resources closes the Realm instance. The first stored UserInfoBean must be
            // marked as logged in.
            try (Realm realm = Realm.getDefaultInstance()) {
                assertTrue(realm.where(UserInfoBean.class).findFirst().isLogin());
            }
        }
    }

    /**
     * A failed password login whose error dialog was left to close on its own must not stop a
     * later registration from finishing the login screen as well.
     */
    @Test
    public void aRegistrationAfterAWrongPasswordWhoseMessageClosedByItselfAlsoClosesTheLoginScreen() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // The account's password is pw12, so typing pw13 makes the host refuse the login.
            app.host.accounts.open("1", "13800000012", "", "pw12", "周九");
            Activity login = loginScreen(app, app.launch());
            AppDriver.type(login.findViewById(R.id.edit_account), "13800000012");
            AppDriver.type(login.findViewById(R.id.edit_pwd), "pw13");
            login.findViewById(R.id.btn_login).performClick();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "密码错误") != null);
            // The dialog must be gone before the register link is tapped, so this waits for it to
            // close.
            AppDriver.await(() -> AppDriver.dialogView() == null); // not tapped: it goes after 2 s
            login.findViewById(R.id.text_register).performClick();
            Activity register = app.next(login);
            AppDriver.type(register.findViewById(R.id.edit_phoneNo), "13800000013");
            AppDriver.type(register.findViewById(R.id.edit_verifyCode), sendCode(app, register, "13800000013"));
            register.findViewById(R.id.text_readsign).performClick();
            register.findViewById(R.id.text_readsign2).performClick();
            register.findViewById(R.id.btn_register).performClick();
            answer("注册成功");

            assertTrue(StorageHelper.isLogin);
            assertTrue(register.isFinishing() && login.isFinishing());
        }
    }

    /**
     * The checks run in a fixed order. Each tapRegister expects the message for the first
     * condition still unmet: phone, picture code, SMS code, first agreement, second agreement, and
     * then the server's refusals.
     */
    @Test
    public void eachFieldAndAgreementIsCheckedAndTheServerRefusesAWrongCodeOrAKnownPhone() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000011", "", "pw11", "孙八");
            app.launch();
            // Opens the register screen directly, with fromPage "login" and no login screen
            // underneath it.
            Activity register = app.show(new Intent(RuntimeEnvironment.getApplication(), UserRegisterActivity3.class)
                    .putExtra("fromPage", "login"));
            // With nothing typed, the phone check comes first.
            tapRegister(register, "请输入11位手机号");
            AppDriver.type(register.findViewById(R.id.edit_phoneNo), "13800000010");
            tapRegister(register, "校验码不能为空");
            String smsCode = sendCode(app, register, "13800000010");
            tapRegister(register, "验证码不能为空");
            // Picks a six-digit code that surely differs from the real one. If the host sent
            // 000000, then 111111 is typed; otherwise 000000.
            AppDriver.type(register.findViewById(R.id.edit_verifyCode), smsCode.equals("000000") ? "111111" : "000000");
            tapRegister(register, "请先阅读并同意协议");
            register.findViewById(R.id.text_readsign).performClick();
            tapRegister(register, "请先阅读并同意《告客户书》");
            register.findViewById(R.id.text_readsign2).performClick();
            tapRegister(register, "验证码错误");
            // The refused code leaves no account behind for the phone.
            assertNull(app.host.accounts.byLoginId("13800000010"));

            // 13800000011 was opened at the start. The new sendCode call needs a fresh picture,
            // because the last code was used, and it also waits out the resend countdown.
            AppDriver.type(register.findViewById(R.id.edit_phoneNo), "13800000011");
            AppDriver.type(register.findViewById(R.id.edit_verifyCode), sendCode(app, register, "13800000011"));
            tapRegister(register, "手机号已存在");

            register.findViewById(R.id.tv_item2).performClick(); // company card
            assertNotNull(AppDriver.find(register.getWindow().getDecorView(), "10001150")); // the prefix the field's digits follow
            // Five digits are refused with the card-number message; the 11 digits typed next pass
            // that check.
            AppDriver.type(register.findViewById(R.id.edit_cardNo), "12345");
            tapRegister(register, "加油卡号不能为空");
            AppDriver.type(register.findViewById(R.id.edit_cardNo), "12345678901");
            AppDriver.type(register.findViewById(R.id.edit_pwd), "pw12");
            // The repeated password differs from edit_pwd, so it is refused with the mismatch
            // message.
            AppDriver.type(register.findViewById(R.id.edit_pwdAgain), "pw13");
            tapRegister(register, "两次密码输入不符");
            AppDriver.type(register.findViewById(R.id.edit_pwdAgain), "pw12");
            // A seven-digit referrer is refused; the message asks for 11 digits.
            AppDriver.type(register.findViewById(R.id.edit_recomander), "1380000");
            tapRegister(register, "请输入11位推荐人号码");
            // None of the refused attempts logged the user in.
            assertFalse(StorageHelper.isLogin);
        }
    }

    /**
     * Taps register once and passes the expected message on to answer.
     */
    private static void tapRegister(Activity register, String message) throws InterruptedException {
        register.findViewById(R.id.btn_register).performClick();
        answer(message);
    }

    /** Types the code in the picture the server drew, asks for the SMS; the code sent to the phone. */
    static String sendCode(AppDriver app, Activity register, String phone) throws InterruptedException {
        // The host only knows a picture code once the screen has asked for a picture, so this
        // waits for that request.
        AppDriver.await(() -> app.host.last("/csp_rest/restful/getImgCode") != null);
        // Looks up the code by the imgKey of the latest getImgCode request.
        String picture = app.host.accounts.imageCodes.get(app.host.last("/csp_rest/restful/getImgCode").param("imgKey"));
        if (picture == null) { // the last picture's code was used: the user taps the picture for a new one
            register.findViewById(R.id.image_pictureCode).performClick();
            // last() now returns the new request, so this waits until its key has a code in
            // imageCodes.
            AppDriver.await(() -> app.host.accounts.imageCodes.containsKey(app.host.last("/csp_rest/restful/getImgCode").param("imgKey")));
            picture = app.host.accounts.imageCodes.get(app.host.last("/csp_rest/restful/getImgCode").param("imgKey"));
        }
        AppDriver.type(register.findViewById(R.id.edit_pictureCode), picture);
        if (!register.findViewById(R.id.btn_getVerfyCode).isEnabled()) { // a code was sent: the button waits a minute
            // Advancing the main looper's clock by 60 seconds ends the countdown, which lets the
            // button be tapped again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        }
        register.findViewById(R.id.btn_getVerfyCode).performClick();
        // The button turning disabled shows that the countdown started, so the code stored for the
        // phone belongs to this request.
        AppDriver.await(() -> app.host.accounts.smsCodes.containsKey(phone) && !register.findViewById(R.id.btn_getVerfyCode).isEnabled());
        return app.host.accounts.smsCodes.get(phone);
    }
}
