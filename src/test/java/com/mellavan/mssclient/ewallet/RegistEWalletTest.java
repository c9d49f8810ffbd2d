/*
 * Tests opening a wallet through the two forms. One is the full form (RegistEWalletActivity),
 * reached after a phone login that has no record. The other is the password-only form
 * (RegistEWalletActivityNew), reached after real-naming on IDCertActivity. The helpers drive the
 * full form through its fields in a fixed order, and the tests step through each validation toast
 * in the order the form checks them. The assertions read the fake server's customers, accounts and
 * identity records. An ID number that already has a wallet binds the login to that wallet instead
 * of opening a new one.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.utils.MD5Utils;
import com.mellavan.mssclient.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EWalletCustomers;

/** Opening a wallet, on the full form a phone login leads to and on the password form real-naming leads to. */
@RunWith(RobolectricTestRunner.class)
public class RegistEWalletTest {

    /** A phone login the e-wallet has no record for: RegistEWalletActivity. */
    private static Activity openForm(AppDriver app, String phone) throws Exception {
        // Reuses the phone-login helpers, and with no customer for the phone the login leads to
        // the full form.
        Activity login = PhoneCodeLoginTest.openLogin(app);
        PhoneCodeLoginTest.sendCode(login, phone);
        AppDriver.type(login.findViewById(R.id.et_sms_code), app.ewallet.customers.codes.get(phone));
        login.findViewById(R.id.btn_login).performClick();
        Activity form = app.next(login);
        assertTrue(form instanceof RegistEWalletActivity);
        return form;
    }

    /** Fills in the full form and taps 开通. */
    private static void open(Activity form, String name, String certNo, String password, String again) {
        // Every field is overwritten on each call, so one test can step through the validation
        // toasts by changing one argument at a time.
        AppDriver.type(form.findViewById(R.id.et_name), name);
        AppDriver.type(form.findViewById(R.id.et_id_number), certNo);
        AppDriver.type(form.findViewById(R.id.et_input_pwd), password);
        AppDriver.type(form.findViewById(R.id.et_input_confirm_pwd), again);
        form.findViewById(R.id.btn_opening_ew).performClick();
    }

    private static void pickProvince(Activity form) throws Exception {
        form.findViewById(R.id.llo_province).performClick();
        AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "确定") != null);
        AppDriver.click(AppDriver.dialogView(), "确定");
    }

    @Test
    public void aPhoneLoginWithoutARecordOpensAWalletOnTheFullForm() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // The identity service matches the ID number to this name, which lets the real-name
            // check pass.
            app.ewallet.identity.persons.put("500101199909091234", "褚十");
            Activity form = openForm(app, "13900000061");
            pickProvince(form);
            assertEquals("重庆", ((TextView) form.findViewById(R.id.tv_province)).getText().toString());
            form.findViewById(R.id.llo_agree_xieyi).performClick();
            open(form, "褚十", "500101199909091234", "135790", "135790");

            Activity home = app.next(form);
            assertTrue(home instanceof ArriveStationAddOilActivity);
            AppDriver.await(() -> "0.00".equals(((TextView) home.findViewById(R.id.tv_account_info)).getText().toString()));
            // The new customer is found through the csrSmy the session now holds.
            EWalletCustomers.Customer customer = app.ewallet.customers.byCsrSmy(EW_Constant.getCsrSmy());
            assertEquals("13900000061", customer.mobilephone);
            assertEquals("褚十", customer.name);
            assertEquals("50", customer.orgCode);
            // The server keeps the MD5 of the pay password, so the check compares digests.
            assertTrue(customer.payPasswordIs(MD5Utils.md5("135790")));
            // Opening the wallet also creates its account on the server.
            assertTrue(app.ewallet.accounts.accounts.containsKey(customer.accId));
        }
    }

    @Test
    public void theFullFormsChecksItsAgreementAndAnIdOpenedBeforeIsBound() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // A holder with a wallet already exists, and its ID number is reused below to test
            // binding.
            EWalletCustomers.Customer holder = app.walletCustomer("13800000062", "卫十一", 300);
            Activity form = openForm(app, "13900000062");
            // The order of checks: province, name, ID number, 6-digit password, confirmation,
            // repeated digits, a mismatch, and last the agreement.
            open(form, "", "", "", "");
            assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
            pickProvince(form);
            open(form, "", "", "", "");
            assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
            open(form, "卫十一", "", "", "");
            assertEquals("请输入证件号码", ShadowToast.getTextOfLatestToast());
            // "13579" has only five digits, so the length check rejects it.
            open(form, "卫十一", holder.certNo, "13579", "");
            assertEquals("请输入6位数字支付密码", ShadowToast.getTextOfLatestToast());
            open(form, "卫十一", holder.certNo, "111111", "");
            assertEquals("请再次输入6位数字支付密码", ShadowToast.getTextOfLatestToast());
            // "111111" passes the length checks but fails the repeated-digit rule.
            open(form, "卫十一", holder.certNo, "111111", "111111");
            assertEquals("密码不能是重复的数字!", ShadowToast.getTextOfLatestToast());
            open(form, "卫十一", holder.certNo, "135790", "135791");
            assertEquals("两次密码输入不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
            open(form, "卫十一", holder.certNo, "135790", "135790");
            assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());

            // Tapping the agreement text opens the agreement page. Agreeing there moves on to
            // IDCertActivity.
            form.findViewById(R.id.tv_agree_xieyi).performClick();
            Activity agreement = app.next(form);
            assertEquals("https://storage.example/mobile/mobile/YiJianJiaYouQuanGuo/YiJianJiaYouQuanGuoProduct/userArguement/walletServeProtocol.html",
                    shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
            agreement.findViewById(R.id.btn_agree).performClick();
            assertTrue(app.next(agreement) instanceof IDCertActivity);

            // the ID has a wallet: the form binds the login to it
            form.findViewById(R.id.llo_agree_xieyi).performClick();
            open(form, "卫十一", holder.certNo, "135790", "135790");
            assertTrue(app.next(form) instanceof ArriveStationAddOilActivity);
            assertTrue(ShadowToast.showedToast("该证件已开通石化钱包"));
            // The login is bound to the holder's record: the session takes the holder's csrSmy,
            // and no second account is opened.
            assertEquals(holder.csrSmy, EW_Constant.getCsrSmy());
            assertEquals(1, app.ewallet.accounts.accounts.size());
        }
    }

    @Test
    public void thePasswordFormChecksThePasswordAndTakesTheNoPasswordAgreement() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.ewallet.identity.persons.put("500101200001011234", "蒋十二");
            Activity cert = IDCertTest.enter(app, "13800000063");
            // On the real-name screen the province picker opens from the province text, not from a
            // row.
            cert.findViewById(R.id.tv_province).performClick();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "确定") != null);
            AppDriver.click(AppDriver.dialogView(), "确定");
            cert.findViewById(R.id.llo_agree_xieyi).performClick();
            IDCertTest.submit(cert, "蒋十二", "500101200001011234", "");
            Activity form = app.next(cert);
            assertTrue(form instanceof RegistEWalletActivityNew);

            form.findViewById(R.id.btn_opening_ew).performClick();
            // An empty password is caught first, then an empty confirmation. "123456" then fails
            // the consecutive-digit rule.
            assertEquals("请输入6位数字支付密码", ShadowToast.getTextOfLatestToast());
            AppDriver.type(form.findViewById(R.id.et_input_pwd), "123456");
            form.findViewById(R.id.btn_opening_ew).performClick();
            assertEquals("请再次输入6位数字支付密码", ShadowToast.getTextOfLatestToast());
            AppDriver.type(form.findViewById(R.id.et_input_confirm_pwd), "123456");
            form.findViewById(R.id.btn_opening_ew).performClick();
            assertEquals("密码不能是连续的数字!", ShadowToast.getTextOfLatestToast());

            form.findViewById(R.id.tv_agree_xieyi).performClick();
            Activity agreement = app.next(form);
            assertEquals("https://files.example/mobile/mobile/YiJianJiaYouQuanGuo/YiJianJiaYouQuanGuoProduct/userArguement/walletServeProtocol.html",
                    shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
            // The no-password switch opens a dialog with that agreement in a web view. Tapping
            // next in it turns the switch on.
            form.findViewById(R.id.btn_freepwdauthcode).performClick();
            AppDriver.await(() -> AppDriver.dialogView() != null && AppDriver.dialogView().findViewById(R.id.webview) != null);
            assertEquals("http://statics.example/mobile/mobile/YiJianJiaYouQuanGuo/YiJianJiaYouQuanGuoProduct/userArguement/withoutPsdProtocol.html",
                    ((com.tencent.smtt.sdk.WebView) AppDriver.dialogView().findViewById(R.id.webview)).getUrl());
            AppDriver.dialogView().findViewById(R.id.btn_next).performClick();
            assertTrue(((SwitchButton) form.findViewById(R.id.sb_freepwdauthcode)).isChecked());

            AppDriver.type(form.findViewById(R.id.et_input_pwd), "135790");
            AppDriver.type(form.findViewById(R.id.et_input_confirm_pwd), "135790");
            form.findViewById(R.id.btn_opening_ew).performClick();
            assertTrue(app.next(form) instanceof ArriveStationAddOilActivity);
            // Opening with the switch on stores isFreePwd as 1 for the new customer.
            assertEquals(1, app.ewallet.customers.byCsrSmy(EW_Constant.getCsrSmy()).isFreePwd);
        }
    }

    @Test
    public void theOverviewOfALoginThatLeftItsRecordOffersOpeningAWallet() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13900000064", "沈十三", 0);
            // on a device it hasn't used, the customer leaves its record from the overview
            customer.devices.add("another phone");
            Activity home = app.enterEWallet(customer);
            app.next(home).finish();
            home.findViewById(R.id.llo_ewallet).performClick();
            Activity wallet = app.next(home);
            assertTrue(wallet instanceof EWalletMainActivity);
            // Opening the wallet overview again leads on to a verification screen.
            Activity secure = app.next(wallet);
            secure.findViewById(R.id.llo_open_new_account).performClick();
            Activity sms = app.next(secure);
            sms.findViewById(R.id.tv_send_msg).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码发送成功，请注意查收"));
            AppDriver.type(sms.findViewById(R.id.et_sms_code), app.ewallet.customers.codes.get("13900000064"));
            sms.findViewById(R.id.btn_commit_sms_code).performClick();
            assertTrue(app.next(sms) instanceof IDCertActivity);
            // With its record left, the overview's account row opens the full form, and its
            // open-wallet link opens real-naming.
            wallet.findViewById(R.id.llo_my_account).performClick();
            assertTrue(app.next(wallet) instanceof RegistEWalletActivity);
            wallet.findViewById(R.id.tv_open_ewallet).performClick();
            assertTrue(app.next(wallet) instanceof IDCertActivity);
        }
    }
}
