/*
 * Tests the pay password change and reset screens, and password-free payment and NFC, against the
 * customer record on the e-wallet server. Each test enters through the wallet helper, which sets
 * the pay password before the wallet loads. The screens are driven by clicks, typing and the
 * dialogs AppDriver finds. The server's codes map supplies SMS codes, and assertions read back the
 * customer's fields. The password is compared as an MD5 digest. Local checks on the new password,
 * such as its length and repeated digits, show their toast at once, while server results are
 * awaited.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.view.SwitchButton;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EWalletCustomers;

/** The pay password changed and reset, and password-free payments, against what the e-wallet server keeps. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    /** The wallet home (EWalletMainActivity) of a customer with a pay password, from the start. */
    static Activity wallet(AppDriver app, EWalletCustomers.Customer customer) throws Exception {
        // The password must be set before entering, because the wallet reads the customer when it
        // loads.
        customer.payPassword = "802461";
        Activity home = app.enterEWallet(customer);
        home.findViewById(R.id.llo_ewallet).performClick();
        Activity wallet = app.next(home);
        AppDriver.await(() -> customer.name.equals(((TextView) wallet.findViewById(R.id.tv_username)).getText().toString()));
        return wallet;
    }

    @Test
    public void theForgottenPayPasswordIsResetAfterTheSmsCodeAndIdNumber() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000031", "张三", 100);
            Activity wallet = wallet(app, customer);
            wallet.findViewById(R.id.llo_modify_pwd).performClick();
            Activity modify = app.next(wallet);
            // The masked phone appearing shows that the modify screen's customer query has
            // returned.
            AppDriver.await(() -> "138****0031".equals(((TextView) modify.findViewById(R.id.tv_moblie_phone)).getText().toString()));

            modify.findViewById(R.id.tv_forget_password).performClick();
            Activity choice = app.next(modify);
            choice.findViewById(R.id.llo_message_and_cdcode).performClick();
            Activity sms = app.next(choice);
            assertEquals("忘记密码需要验证您的设备信息,请注意查收验证码", ((TextView) sms.findViewById(R.id.tv_message)).getText().toString());
            sms.findViewById(R.id.tv_send_msg).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码发送成功，请注意查收"));
            // The SMS code comes from the server's codes map, keyed by the phone it was sent to.
            AppDriver.type(sms.findViewById(R.id.et_sms_code), app.ewallet.customers.codes.get("13800000031"));
            AppDriver.type(sms.findViewById(R.id.et_certNo), customer.certNo);
            sms.findViewById(R.id.btn_commit_sms_code).performClick();
            // A correct code and ID number close the check and return to the modify screen, which
            // then needs its own SMS code.
            AppDriver.await(sms::isFinishing);

            modify.findViewById(R.id.btn_get_sms_code).performClick();
            // Waiting for the map entry makes sure a fresh code for this step exists before it is
            // typed.
            AppDriver.await(() -> app.ewallet.customers.codes.containsKey("13800000031"));
            AppDriver.type(modify.findViewById(R.id.et_sms_code), app.ewallet.customers.codes.get("13800000031"));
            AppDriver.type(modify.findViewById(R.id.et_new_pwd), "135790");
            modify.findViewById(R.id.preview).performClick();
            // Preview switches the field to show the typed digits.
            assertTrue(((TextView) modify.findViewById(R.id.et_new_pwd)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
            modify.findViewById(R.id.btn_modify_pwd).performClick();
            AppDriver.await(modify::isFinishing);
            assertTrue(ShadowToast.showedToast("验证成功"));
            // The server keeps the MD5 of the new password.
            assertTrue(customer.payPasswordIs(MD5Utils.md5("135790")));
        }
    }

    @Test
    public void passwordFreePaymentsAndNfcAreOpenedAndTheWalletReadsThemBack() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000032", "李四", 100);
            // is_wallet_nfc "1" makes the settings screen show the NFC row.
            app.ewallet.params.put("is_wallet_nfc", "1");
            Activity wallet = wallet(app, customer);
            assertEquals("未开通", ((TextView) wallet.findViewById(R.id.tv_isfreepwd)).getText().toString());
            wallet.findViewById(R.id.llo_open_sercet_payment).performClick();
            Activity free = app.next(wallet);
            free.findViewById(R.id.btn_freepwdauthcode).performClick();
            View agreement = AppDriver.dialogView();
            assertTrue(((WebView) agreement.findViewById(R.id.webview)).getUrl().endsWith("/userArguement/withoutPsdProtocol.html"));
            AppDriver.click(agreement, "同意并开通");
            // The password-free switch is confirmed with the current pay password 802461.
            AppDriver.typePayPassword("802461");
            AppDriver.await(() -> ShadowToast.showedToast("开通成功"));
            assertEquals(1, customer.isFreePwd);
            free.finish();
            // Resuming the wallet makes it re-read the customer, so the label shows the new
            // status.
            app.resume(wallet);
            assertEquals("已开通", ((TextView) wallet.findViewById(R.id.tv_isfreepwd)).getText().toString());

            wallet.findViewById(R.id.llo_my_setting).performClick();
            Activity settings = app.next(wallet);
            AppDriver.await(() -> settings.findViewById(R.id.llo_nfc).getVisibility() == View.VISIBLE);
            settings.findViewById(R.id.btn_nfc).performClick();
            AppDriver.click(AppDriver.dialogView(), "确定");
            // The NFC switch on the settings screen has the id sb_freepwdauthcode, and the test
            // waits for it to turn on.
            AppDriver.await(((SwitchButton) settings.findViewById(R.id.sb_freepwdauthcode))::isChecked);
            assertEquals(1, customer.isNfc);
        }
    }

    @Test
    public void aWrongSmsCodeOrPayPasswordAndASimpleNewPasswordAreRefusedAndAStoppedServerReported() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000033", "王五", 100);
            Activity wallet = wallet(app, customer);
            wallet.findViewById(R.id.llo_open_sercet_payment).performClick();
            Activity free = app.next(wallet);
            free.findViewById(R.id.btn_freepwdauthcode).performClick();
            AppDriver.click(AppDriver.dialogView(), "同意并开通");
            // 802462 differs from the stored 802461, so the server refuses and the flag stays 0.
            AppDriver.typePayPassword("802462");
            AppDriver.await(() -> ShadowToast.showedToast("支付密码错误"));
            assertEquals(0, customer.isFreePwd);

            wallet.findViewById(R.id.llo_modify_pwd).performClick();
            Activity modify = app.next(wallet);
            modify.findViewById(R.id.btn_get_sms_code).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码发送成功，请注意查收"));
            // The code 000000 is deliberately not the one sent. It is refused only after the local
            // checks below pass.
            AppDriver.type(modify.findViewById(R.id.et_sms_code), "000000");
            AppDriver.type(modify.findViewById(R.id.et_new_pwd), "13579");
            modify.findViewById(R.id.btn_modify_pwd).performClick();
            // Five digits fail the length check, and the toast comes with no request sent.
            assertEquals("请输入六位数字新密码", ShadowToast.getTextOfLatestToast());
            AppDriver.type(modify.findViewById(R.id.et_new_pwd), "111111");
            modify.findViewById(R.id.btn_modify_pwd).performClick();
            // Six identical digits fail the repeated-digit check.
            assertEquals("密码不能是重复的数字!", ShadowToast.getTextOfLatestToast());
            AppDriver.type(modify.findViewById(R.id.et_new_pwd), "135790");
            modify.findViewById(R.id.btn_modify_pwd).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码错误"));

            app.ewallet.stop();
            modify.findViewById(R.id.btn_modify_pwd).performClick();
            // After the server stops, the request fails with a ConnectException toast.
            // String.valueOf turns a null toast text into "null" instead of failing.
            AppDriver.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
            assertFalse(modify.isFinishing());
            // No failed attempt changed the stored password, so it is still the MD5 of 802461.
            assertTrue(customer.payPasswordIs(MD5Utils.md5("802461")));
        }
    }
}
