/*
 * Drives the e-wallet's account-choice path. The choose helper real-names a record on the host
 * user's phone, enters through IDCertTest.enter, picks that record on ChoiceLoginAccountActivity
 * and ends on ChoiceAccountVerifyIDActivity. The two tests then type an ID number there. One
 * checks the wallet home and the record the server now binds. The other checks refusals, the
 * device check and a stopped server.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EWalletCustomers;

/** A host user whose phone has real-named e-wallet records picks one and confirms it with its ID number. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceAccountTest {

    /** A real-named record on this phone (of another login), with a wallet of 20.00; the host user reaches the choice. */
    private static Activity choose(AppDriver app, EWalletCustomers.Customer holder) throws Exception {
        // The real-naming and the account go onto the holder record itself, so the record picked
        // on the choice screen is the one the later assertions compare against.
        app.ewallet.customers.realName(holder, "郑七", "500101199808081234", "51");
        app.ewallet.accounts.open(holder, 2000);
        // A user whose phone matches a real-named record is routed to the choice screen here, and
        // the next assertion checks it.
        Activity choice = IDCertTest.enter(app, holder.mobilephone);
        assertTrue(choice instanceof ChoiceLoginAccountActivity);
        // The list loads asynchronously. The name is shown masked, with only its last character
        // visible, so the wait looks for the masked text.
        AppDriver.await(() -> AppDriver.find(choice.getWindow().getDecorView(), "**七") != null);
        choice.findViewById(R.id.btn_next).performClick();
        Activity verify = app.next(choice);
        assertTrue(verify instanceof ChoiceAccountVerifyIDActivity);
        // Every test that uses this helper also checks the province label on the verify screen.
        assertEquals("四川", ((TextView) verify.findViewById(R.id.tv_open_prv)).getText().toString());
        return verify;
    }

    @Test
    public void theUserPicksTheRecordOfItsPhoneAndConfirmsItsIdNumber() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer holder = app.ewallet.customers.open("CQSY", "", "13800000031");
            Activity verify = choose(app, holder);
            // This is the same ID number the record was real-named with, so the check passes.
            AppDriver.type(verify.findViewById(R.id.et_putin_guncode), "500101199808081234");
            verify.findViewById(R.id.btn_next).performClick();

            Activity home = app.next(verify);
            assertTrue(home instanceof ArriveStationAddOilActivity);
            // The 2000 hundredths opened in choose show as 20.00 once the home has loaded the
            // balance.
            AppDriver.await(() -> "20.00".equals(((TextView) home.findViewById(R.id.tv_account_info)).getText().toString()));
            // The chosen record becomes the session's customer. The server now finds it by the
            // host account's number as thirduid under the CQSY source.
            assertEquals(holder.csrSmy, EW_Constant.getCsrSmy());
            String acctNo = app.host.accounts.byLoginId("13800000031").acctNo;
            assertEquals(holder.csrSmy, app.ewallet.customers.byThirduid("CQSY", acctNo).csrSmy);
        }
    }

    @Test
    public void anEmptyOrWrongIdIsRefusedARecordUsedOnAnotherDeviceIsVerifiedFirst() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer holder = app.ewallet.customers.open("CQSY", "", "13800000032");
            // The record now lists a device other than this one, so a matching ID number leads to
            // secure-login verification instead of the home.
            holder.devices.add("another phone");
            Activity verify = choose(app, holder);
            // With the field empty, the screen refuses at once with a toast, so no wait is needed.
            verify.findViewById(R.id.btn_next).performClick();
            assertEquals("请输入开户时的身份证号", ShadowToast.getTextOfLatestToast());
            AppDriver.type(verify.findViewById(R.id.et_putin_guncode), "500101199808084321");
            verify.findViewById(R.id.btn_next).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("身份证号码与所选账户不符"));
            // No CHECKCERT request has reached the server, so the mismatch is caught before the
            // server is asked.
            assertTrue(app.ewallet.received(EW_Constant.REQUEST_CHECKCERT).isEmpty());

            AppDriver.type(verify.findViewById(R.id.et_putin_guncode), "500101199808081234");
            verify.findViewById(R.id.btn_next).performClick();
            assertTrue(app.next(verify) instanceof SecureLoginVerificationActivity);
            // Verification comes first: no SAVECSRSMY request has been sent yet.
            assertTrue(app.ewallet.received(EW_Constant.REQUEST_SAVECSRSMY).isEmpty());

            // the same choice again with the server down: the page closes
            Activity again = app.show(verify.getIntent());
            // The server is stopped after the page is shown, so the next request fails to connect
            // and the toast carries the exception text.
            app.ewallet.stop();
            AppDriver.type(again.findViewById(R.id.et_putin_guncode), "500101199808081234");
            again.findViewById(R.id.btn_next).performClick();
            AppDriver.await(again::isFinishing);
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
        }
    }
}
