/*
 * Registers accounts through the two older registration screens against the local test host and
 * checks what the host then holds. The first test goes from the old login screen to the phone
 * registration and switches to the card registration. It then checks the scanner's storage
 * permission prompt and registers and logs in a company card. The second test walks the phone
 * registration's field checks in order until the host accepts the code. RegisterTest.sendCode
 * supplies the SMS code, and PasswordLoginTest.answer confirms each dialog.
 */
package com.telbelix.view.userlogin;

import static com.telbelix.view.userlogin.OldLoginTest.gate;
import static com.telbelix.view.userlogin.PasswordLoginTest.answer;
import static com.telbelix.view.userlogin.RegisterTest.sendCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;


import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.HostAccounts;

/**
 * The old registration screens reached from the old login screen: UserRegisterActivity2 (a phone)
 * and, through its switch, UserRegisterActivity (a company card with a password); each registers
 * with the picture and SMS codes the host stand-in issued and logs the new account in.
 */
@RunWith(RobolectricTestRunner.class)
public class OldRegisterTest {

    @Test
    public void aCompanyCardIsRegisteredFromTheOldLoginScreenAndLoggedIn() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.launch();
            Activity login = app.show(gate(UserActivity.class, "null"));
            login.findViewById(R.id.text_register).performClick();
            Activity personal = app.next(login);
            assertTrue(personal instanceof UserRegisterActivity2);
            personal.findViewById(R.id.linear_userregister_exchange).performClick();
            Activity register = app.next(personal);
            assertTrue(register instanceof UserRegisterActivity);
            // The switch finishes the phone screen when it opens the card one.
            assertTrue(personal.isFinishing());

            // camera and writing allowed, reading refused: scanning asks, and the prompt names storage
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Tapping scan makes the screen ask for permissions; the request is read back from the
            // shadow and answered by hand.
            register.findViewById(R.id.type_er_scan).performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(register).getLastRequestedPermission();
            // The grant results line up by index with asked.requestedPermissions; the third is
            // denied, and that must bring up the storage prompt.
            register.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED,
                    PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "当前无存储权限,请先开启权限"));
            // The prompt is dismissed with 取消 so the form can be filled.
            AppDriver.click(AppDriver.dialogView(), "取消");

            // The account is later looked up under the 19-digit ID that is these 11 digits with
            // 10001150 before them.
            AppDriver.type(register.findViewById(R.id.edit_cardNo), "00000000045");
            AppDriver.type(register.findViewById(R.id.edit_phoneNo), "13800000045");
            AppDriver.type(register.findViewById(R.id.edit_verifyCode), sendCode(app, register, "13800000045"));
            AppDriver.type(register.findViewById(R.id.edit_pwd), "card4545");
            AppDriver.type(register.findViewById(R.id.edit_pwdAgain), "card4545");
            // Both agreement texts must be ticked, or registering is refused, as the second test
            // shows.
            register.findViewById(R.id.text_readsign).performClick();
            register.findViewById(R.id.text_readsign2).performClick();
            register.findViewById(R.id.btn_register).performClick();
            // Registering and the login after it finish the screen, so the account is checked only
            // after that.
            AppDriver.await(register::isFinishing);

            HostAccounts.Account account = app.host.accounts.byLoginId("1000115000000000045");
            // The card registration is stored as type 2, with the phone and password as typed.
            assertEquals("2", account.acctType);
            assertEquals("13800000045", account.phone);
            assertEquals("card4545", account.password);
            assertEquals(account.sessionNo, StorageHelper.sessionNo);
            AppDriver.await(() -> account.devices.contains(StorageHelper.equipmentId));
            // Result code 1 goes back to the opener, and the old login screen is finished as well.
            assertEquals(1, shadowOf(register).getResultCode());
            assertTrue(login.isFinishing());
        }
    }

    @Test
    public void thePhoneRegistrationChecksEachFieldAndTheServerTheCode() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.launch();
            // fromPage "login" is the extra the screen is opened with here.
            Activity register = app.show(new Intent(RuntimeEnvironment.getApplication(), UserRegisterActivity2.class)
                    .putExtra("fromPage", "login"));
            // Each tap hits the next check in order, starting with the empty phone.
            tapRegister(register, "请输入11位手机号");
            AppDriver.type(register.findViewById(R.id.edit_phoneNo), "13800000046");
            tapRegister(register, "验证码不能为空");
            String smsCode = sendCode(app, register, "13800000046");
            // The picture code present after sendCode is kept so it can be restored once cleared.
            String picture = register.<android.widget.EditText>findViewById(R.id.edit_pictureCode).getText().toString();
            // A wrong 6-digit code, chosen to differ from the issued one.
            AppDriver.type(register.findViewById(R.id.edit_verifyCode), smsCode.equals("000000") ? "111111" : "000000");
            AppDriver.type(register.findViewById(R.id.edit_pictureCode), "");
            tapRegister(register, "校验码不能为空");
            AppDriver.type(register.findViewById(R.id.edit_pictureCode), picture);
            tapRegister(register, "请先阅读并同意协议");
            register.findViewById(R.id.text_readsign).performClick();
            tapRegister(register, "请先阅读并同意《告客户书》");
            register.findViewById(R.id.text_readsign2).performClick();
            // With every field filled, the host checks the code and refuses it, so no account is
            // created.
            tapRegister(register, "验证码错误");
            assertNull(app.host.accounts.byLoginId("13800000046"));

            // The issued code passes; the screen finishes and the new account is logged in.
            AppDriver.type(register.findViewById(R.id.edit_verifyCode), smsCode);
            register.findViewById(R.id.btn_register).performClick();
            AppDriver.await(register::isFinishing);
            HostAccounts.Account account = app.host.accounts.byLoginId("13800000046");
            assertEquals(account.acctNo, StorageHelper.acctNo);
            assertEquals(1, shadowOf(register).getResultCode());
        }
    }

    private static void tapRegister(Activity register, String message) throws InterruptedException {
        // Taps register and confirms the dialog, which must say message.
        register.findViewById(R.id.btn_register).performClick();
        answer(message);
    }
}
