/*
 * Walks real-naming from the e-wallet tab: enter logs a new host user in and taps the tab, landing
 * on the identity form or, when the phone already has a wallet record, on a choice screen. submit
 * fills the name, ID number and referral code and taps the button. The server's persons map gives
 * the name each ID number must match. Setting wallet_auth_mode and granting the camera adds a face
 * check, decided by the static RPSDK verdict. The location and the verdict are static fields,
 * reset after each test.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.security.rp.RPSDK;
import com.baidu.location.LocationClient;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.utils.MD5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.EWalletCustomers;
import server.HostAccounts;

/** Real-naming with name, ID number and a face check, from the e-wallet tab of a customer the e-wallet doesn't know. */
@RunWith(RobolectricTestRunner.class)
public class IDCertTest {

    @After
    public void forgetThePlaceAndTheVerdict() {
        // These static fields are set by the tests; resetting them keeps one test's location and
        // face verdict out of the next.
        LocationClient.latitude = null;
        LocationClient.longitude = null;
        LocationClient.province = null;
        RPSDK.verdict = RPSDK.AUDIT.AUDIT_NOT;
    }

    /** A host user of this phone through the e-wallet tab to the screen TransitionActivity opens. */
    static Activity enter(AppDriver app, String phone) throws Exception {
        // The host account is opened with the password secret, which the login then uses; app.next
        // is applied twice because the tab's screen forwards straight on.
        app.host.accounts.open("1", phone, "", "secret", "");
        MainActivity main = app.launch();
        app.login(main, phone, "secret");
        app.tapEWallet(main);
        return app.next(app.next(main));
    }

    /** Fills in the form as the user does and taps 下一步. */
    static void submit(Activity cert, String name, String certNo, String rcode) {
        // submit leaves the agreement box alone; tests tick it separately so the unticked case can
        // be checked.
        AppDriver.type(cert.findViewById(R.id.et_name), name);
        AppDriver.type(cert.findViewById(R.id.et_id_number), certNo);
        AppDriver.type(cert.findViewById(R.id.et_recommendation_code), rcode);
        cert.findViewById(R.id.btn_idcert).performClick();
    }

    @Test
    public void aNewCustomerPassesTheFaceCheckWithAReferrerAndOpensItsWallet() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer referrer = app.walletCustomer("13800000021", "赵一", 0);
            app.ewallet.identity.persons.put("500101199505051234", "钱二");
            // wallet_auth_mode set to 1 together with the camera permission makes the form run the
            // face check, which passes by the verdict set here.
            app.ewallet.params.put("wallet_auth_mode", "1");
            RPSDK.verdict = RPSDK.AUDIT.AUDIT_PASS;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            LocationClient.latitude = 29.5520;
            LocationClient.longitude = 106.5640;
            LocationClient.province = "重庆市";
            Activity cert = enter(app, "13800000022");
            assertTrue(cert instanceof IDCertActivity);
            // The province comes from the located 重庆市 and is shown without its last character as
            // 重庆.
            AppDriver.await(() -> "重庆".equals(((TextView) cert.findViewById(R.id.tv_province)).getText().toString()));
            cert.findViewById(R.id.llo_agree_xieyi).performClick();
            submit(cert, "钱二", "500101199505051234", referrer.rcode);

            Activity open = app.next(cert);
            assertTrue(open instanceof RegistEWalletActivityNew);
            assertTrue(ShadowToast.showedToast("认证通过"));
            AppDriver.type(open.findViewById(R.id.et_input_pwd), "135790");
            AppDriver.type(open.findViewById(R.id.et_input_confirm_pwd), "135790");
            open.findViewById(R.id.btn_opening_ew).performClick();
            assertTrue(app.next(open) instanceof ArriveStationAddOilActivity);

            // The new customer is looked up by the csrSmy the app holds after opening the wallet.
            EWalletCustomers.Customer customer = app.ewallet.customers.byCsrSmy(EW_Constant.getCsrSmy());
            assertEquals("钱二", customer.name);
            assertEquals("13800000022", customer.mobilephone);
            // The server keeps the pay password as the MD5 of what was typed, here 135790.
            assertTrue(customer.payPasswordIs(MD5Utils.md5("135790")));
            assertNotNull(app.ewallet.accounts.accounts.get(customer.accId));
            // The referral is kept under the new customer's userid and holds the referrer's rcode.
            assertEquals(referrer.rcode, app.ewallet.identity.referrals.get(customer.userid));
        }
    }

    @Test
    public void anIdRealNamedOnThisPhoneAndDeviceIsBoundAtOnce() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // The phone already belongs to a wallet customer who is real-named with orgcode 51 and
            // has a 2000-cent account.
            EWalletCustomers.Customer holder = app.ewallet.customers.open("CQSY", "", "13800000023");
            app.ewallet.customers.realName(holder, "孙三", "500101199606061234", "51");
            app.ewallet.accounts.open(holder, 2000);
            // the phone has a record: the user opens a new account instead of choosing it
            Activity choice = enter(app, "13800000023");
            assertTrue(choice instanceof ChoiceLoginAccountActivity);
            choice.findViewById(R.id.tv_open_new_account).performClick();
            Activity cert = app.next(choice);
            assertTrue(cert instanceof IDCertActivity);
            // The province dialog is confirmed with its default selection.
            cert.findViewById(R.id.tv_province).performClick();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "确定") != null);
            AppDriver.click(AppDriver.dialogView(), "确定");
            cert.findViewById(R.id.llo_agree_xieyi).performClick();
            submit(cert, "孙三", "500101199606061234", "");

            Activity home = app.next(cert);
            assertTrue(home instanceof ArriveStationAddOilActivity);
            // The home screen shows 20.00, the holder's 2000 cents, so the host account was bound
            // to the existing customer rather than to a new wallet.
            AppDriver.await(() -> "20.00".equals(((TextView) home.findViewById(R.id.tv_account_info)).getText().toString()));
            HostAccounts.Account account = app.host.accounts.byLoginId("13800000023");
            assertEquals(holder.csrSmy, app.ewallet.customers.byThirduid("CQSY", account.acctNo).csrSmy);
            // The attributionorgcode sent is the holder's 51, not the province picked on the form.
            assertEquals("51", app.ewallet.last(EW_Constant.REQUEST_SAVECSRSMY).param("attributionorgcode"));
        }
    }

    @Test
    public void anEmojiPastedIntoTheIdNumberIsDropped() throws Exception {
        try (AppDriver app = new AppDriver()) {
            Activity cert = enter(app, "13800000026");
            // The surrogate pair is one emoji inside the 18 digits, and the span makes the text
            // spanned; the field drops only the emoji and keeps the digits in order.
            SpannableString pasted = new SpannableString("500101\uD83D\uDE00199505051234");
            pasted.setSpan(new UnderlineSpan(), 0, pasted.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            EditText idNumber = cert.findViewById(R.id.et_id_number);
            idNumber.setText(pasted);
            assertEquals("500101199505051234", idNumber.getText().toString());
        }
    }

    @Test
    public void emptyFieldsAWrongNameAnIdHeldElsewhereARefusedFaceAWrongReferrerAndAServerErrorStopTheCheck() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer elsewhere = app.walletCustomer("13800000024", "周四", 0);
            app.ewallet.identity.persons.put("500101199707071234", "吴五");
            Activity cert = enter(app, "13800000025");
            // The local checks run in order: name, ID number, province, then agreement, and each
            // refusal is a toast shown before any request is sent.
            submit(cert, "", "", "");
            assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
            submit(cert, "吴五", "", "");
            assertEquals("请输入证件号码", ShadowToast.getTextOfLatestToast());
            submit(cert, "吴五", "500101199707071234", "");
            assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
            cert.findViewById(R.id.tv_province).performClick();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "确定") != null);
            AppDriver.click(AppDriver.dialogView(), "确定");
            submit(cert, "吴五", "500101199707071234", "");
            assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());
            cert.findViewById(R.id.llo_agree_xieyi).performClick();

            // The name does not match the server's record for this ID, so the server refuses it.
            submit(cert, "吴六", "500101199707071234", "");
            AppDriver.await(() -> ShadowToast.showedToast("姓名与证件号码不一致"));

            // real-named by a customer on another phone: verification first
            submit(cert, "周四", elsewhere.certNo, "");
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "继续") != null);
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "系统检测到该身份账户在石化钱包已开通，需进行校验，是否继续？"));
            AppDriver.click(AppDriver.dialogView(), "继续");
            assertTrue(app.next(cert) instanceof SecureLoginVerificationActivity);

            // From here the face check is on; a failing verdict stops real-naming with a toast.
            app.ewallet.params.put("wallet_auth_mode", "1");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            RPSDK.verdict = RPSDK.AUDIT.AUDIT_FAIL;
            submit(cert, "吴五", "500101199707071234", "");
            AppDriver.await(() -> ShadowToast.showedToast("认证不通过"));
            RPSDK.verdict = RPSDK.AUDIT.AUDIT_PASS;
            // With the face check passed, the referral code R0 is sent to be verified and is
            // refused.
            submit(cert, "吴五", "500101199707071234", "R0");
            AppDriver.await(() -> ShadowToast.showedToast("推荐码不正确，请重新填写推荐码"));
            assertEquals("R0", app.ewallet.last(EW_Constant.REQUEST_VERIFYRCODE).param("rcode"));
            // After the refused code, the lookup by the host account's acctNo still gives an empty
            // csrSmy.
            assertEquals("", app.ewallet.customers.byThirduid("CQSY", app.host.accounts.byLoginId("13800000025").acctNo).csrSmy);

            // With the server stopped, the failure shows as a ConnectException toast and the form
            // stays open.
            app.ewallet.stop();
            submit(cert, "吴五", "500101199707071234", "");
            AppDriver.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
            assertFalse(cert.isFinishing());
        }
    }
}
