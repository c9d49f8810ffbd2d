/*
 * Tests "open a new account" from the security verification screen. A customer that comes in on an
 * unknown device confirms its phone by SMS, which unbinds its record (csrSmy) on the server and in
 * the client session and sends it to real-naming again. openNewAccount adds a foreign device so
 * that entering the e-wallet lands on the verification screen. The second test covers the rejected
 * paths: a code that is too short, a wrong code, and a stopped server.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EWalletCustomers;

/** "Open a new account": on a new device the customer confirms its phone by SMS, leaves its record and real-names anew. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSmsCodeTest {

    /** A customer entering on a device it hasn't used: from the verification screen to PhoneSmsCodeActivity. */
    private static Activity openNewAccount(AppDriver app, EWalletCustomers.Customer customer) throws Exception {
        // With a device on record other than this one, entering the e-wallet is expected to stop
        // at the verification screen.
        customer.devices.add("another phone");
        Activity home = app.enterEWallet(customer);
        Activity secure = app.next(home);
        assertTrue(secure instanceof SecureLoginVerificationActivity);
        secure.findViewById(R.id.llo_open_new_account).performClick();
        Activity sms = app.next(secure);
        assertTrue(sms instanceof PhoneSmsCodeActivity);
        return sms;
    }

    @Test
    public void theSmsCodeUnbindsTheRecordAndRealNamingStartsAnew() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000041", "冯八", 100);
            Activity sms = openNewAccount(app, customer);
            // The phone is shown masked, keeping the first three and last four digits: 13800000041
            // shows as 138****0041.
            assertEquals("138****0041", ((TextView) sms.findViewById(R.id.tv_phone_no)).getText().toString());
            sms.findViewById(R.id.tv_send_msg).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码发送成功，请注意查收"));
            AppDriver.type(sms.findViewById(R.id.et_sms_code), app.ewallet.customers.codes.get("13800000041"));
            sms.findViewById(R.id.btn_commit_sms_code).performClick();

            assertTrue(app.next(sms) instanceof IDCertActivity);
            assertTrue(ShadowToast.showedToast("短信验证成功"));
            // A right code empties csrSmy both in the server's record and in EW_Constant's
            // session.
            assertEquals("", customer.csrSmy);
            assertEquals("", EW_Constant.getCsrSmy());
        }
    }

    @Test
    public void aShortOrWrongCodeIsRefusedAndAServerErrorShown() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000042", "陈九", 100);
            Activity sms = openNewAccount(app, customer);
            AppDriver.type(sms.findViewById(R.id.et_sms_code), "12345");
            // Five digits are not enough to enable the submit button.
            assertFalse(sms.findViewById(R.id.btn_commit_sms_code).isEnabled());
            sms.findViewById(R.id.tv_send_msg).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码发送成功，请注意查收"));
            String code = app.ewallet.customers.codes.get("13800000042");
            // If the real code is "000000", "000001" is typed; otherwise "000000" is. Either way
            // the code is wrong.
            AppDriver.type(sms.findViewById(R.id.et_sms_code), code.equals("000000") ? "000001" : "000000");
            sms.findViewById(R.id.btn_commit_sms_code).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码错误"));
            // A wrong code leaves the record bound: csrSmy is still non-empty and matches the
            // session.
            assertEquals(customer.csrSmy, EW_Constant.getCsrSmy());
            assertFalse(customer.csrSmy.isEmpty());

            // Once the server is stopped, the request fails to connect and the exception text is
            // shown as the toast.
            app.ewallet.stop();
            AppDriver.type(sms.findViewById(R.id.et_sms_code), code);
            sms.findViewById(R.id.btn_commit_sms_code).performClick();
            AppDriver.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
            // A failed request keeps the screen open so the customer can try again.
            assertFalse(sms.isFinishing());
        }
    }
}
