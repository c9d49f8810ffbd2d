/*
 * Tests the security verification screen that entering the e-wallet shows when the customer comes
 * in on an unknown device or when its phone differs from the one on record. A pay password clears
 * a new device, while an SMS code sent to the recorded phone plus the ID number used at opening
 * clears a phone change. Each success is checked against the fake server's customer: a device
 * added, or the recorded phone updated. The failure test checks that nothing changes on a wrong
 * password, code or ID number, or on a stopped server. A last test covers the screen for setting a
 * new pay password.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.DeviceUtils;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.EWalletCustomers;

/** Verification on a new device or after a phone change, against what the e-wallet server keeps. */
@RunWith(RobolectricTestRunner.class)
public class SecureLoginVerificationTest {

    @Test
    public void aNewDeviceIsTheCustomersOnceThePayPasswordIsChecked() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000021", "张三", 100);
            customer.payPassword = "802461";
            // Putting another device on record, without this one, is what makes entering stop at
            // verification.
            customer.devices.add("another phone");
            Activity home = app.enterEWallet(customer);
            Activity verification = app.next(home);
            assertTrue(verification instanceof SecureLoginVerificationActivity);
            assertNotNull(AppDriver.find(verification.getWindow().getDecorView(), "由于您更换了常用登录设备或者手机号，请用以下任意一种方式进行验证，方可登录。"));

            verification.findViewById(R.id.llo_passwrod_verification).performClick();
            AppDriver.typePayPassword("802461");
            assertTrue(app.next(verification) instanceof ArriveStationAddOilActivity);
            assertTrue(verification.isFinishing());
            // A right password adds this device's id as the last device on record.
            assertEquals(DeviceUtils.getUniqueDeviceId(), customer.devices.get(customer.devices.size() - 1));
        }
    }

    @Test
    public void aChangedPhoneIsTheCustomersOnceTheSmsCodeAndIdNumberAreChecked() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000022", "李四", 100);
            // A recorded phone that differs from the login phone brings up verification even on a
            // known device.
            customer.recordPhone = "13900000022";
            Activity home = app.enterEWallet(customer);
            Activity verification = app.next(home);
            verification.findViewById(R.id.llo_phone_verification).performClick();
            Activity sms = app.next(verification);
            sms.findViewById(R.id.tv_send_msg).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码发送成功，请注意查收"));
            // The SMS code goes to the recorded phone, 13900000022, not to the login phone.
            AppDriver.type(sms.findViewById(R.id.et_sms_code), app.ewallet.customers.codes.get("13900000022"));
            AppDriver.type(sms.findViewById(R.id.et_certNo), customer.certNo);
            sms.findViewById(R.id.btn_commit_sms_code).performClick();
            AppDriver.await(sms::isFinishing);
            assertTrue(verification.isFinishing());
            // Success makes the recorded phone the login phone.
            assertEquals("13800000022", customer.recordPhone());
        }
    }

    @Test
    public void aWrongPayPasswordSmsCodeOrIdNumberIsRefusedAndAStoppedServerReported() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000023", "王五", 100);
            customer.payPassword = "802461";
            customer.recordPhone = "13900000023";
            Activity home = app.enterEWallet(customer);
            Activity verification = app.next(home);
            verification.findViewById(R.id.llo_passwrod_verification).performClick();
            AppDriver.typePayPassword("802462");
            AppDriver.await(() -> ShadowToast.showedToast("支付密码错误"));

            verification.findViewById(R.id.llo_phone_verification).performClick();
            Activity sms = app.next(verification);
            // A code with no ID number is refused before anything is sent: the ID number is
            // checked first.
            AppDriver.type(sms.findViewById(R.id.et_sms_code), "000000");
            sms.findViewById(R.id.btn_commit_sms_code).performClick();
            assertEquals("请输入开户时的证件号", ShadowToast.getTextOfLatestToast());
            sms.findViewById(R.id.tv_send_msg).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码发送成功，请注意查收"));
            AppDriver.type(sms.findViewById(R.id.et_certNo), customer.certNo);
            sms.findViewById(R.id.btn_commit_sms_code).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码错误"));
            AppDriver.type(sms.findViewById(R.id.et_sms_code), app.ewallet.customers.codes.get("13900000023"));
            // The right code with an ID number unlike the one used at opening is refused by the
            // server.
            AppDriver.type(sms.findViewById(R.id.et_certNo), "500101199001019999");
            sms.findViewById(R.id.btn_commit_sms_code).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("证件号与开户时不一致"));

            // With the server stopped, the submit fails to connect and the screen stays open.
            app.ewallet.stop();
            sms.findViewById(R.id.btn_commit_sms_code).performClick();
            AppDriver.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
            assertFalse(sms.isFinishing());
            assertEquals("13900000023", customer.recordPhone());
            // After every failure the device list still holds only this device.
            assertEquals(List.of(DeviceUtils.getUniqueDeviceId()), customer.devices);
        }
    }

    /** The screen a passed face check opens after a phone and device change (the face check needs the token path). */
    @Test
    public void aNewPayPasswordIsSetWhenBothEntriesAgreeAndAreNotSimple() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000024", "赵六", 100);
            customer.payPassword = "802461";
            Activity home = app.enterEWallet(customer);
            // The screen is opened straight from an intent on top of home.
            Activity change = app.show(new Intent(home, EwChangePasswordActivity.class));
            AppDriver.type(change.findViewById(R.id.et_input_pwd), "13579");
            change.findViewById(R.id.btn_opening_ew).performClick();
            // A five-digit entry fails the length check, and "123456" fails the consecutive-digit
            // rule.
            assertEquals("请输入6位数字支付密码", ShadowToast.getTextOfLatestToast());
            AppDriver.type(change.findViewById(R.id.et_input_pwd), "123456");
            AppDriver.type(change.findViewById(R.id.et_input_confirm_pwd), "123456");
            change.findViewById(R.id.btn_opening_ew).performClick();
            assertEquals("密码不能是连续的数字!", ShadowToast.getTextOfLatestToast());
            AppDriver.type(change.findViewById(R.id.et_input_pwd), "135790");
            AppDriver.type(change.findViewById(R.id.et_input_confirm_pwd), "135791");
            change.findViewById(R.id.btn_opening_ew).performClick();
            assertEquals("两次密码输入不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
            // None of the refused entries has changed the stored password yet.
            assertTrue(customer.payPasswordIs(MD5Utils.md5("802461")));

            AppDriver.type(change.findViewById(R.id.et_input_confirm_pwd), "135790");
            change.findViewById(R.id.btn_opening_ew).performClick();
            AppDriver.await(change::isFinishing);
            // Both entries now agree, so the server's MD5 is replaced and the old password no
            // longer matches.
            assertTrue(customer.payPasswordIs(MD5Utils.md5("135790")));
            assertFalse(customer.payPasswordIs(MD5Utils.md5("802461")));
        }
    }
}
