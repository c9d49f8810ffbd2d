/*
 * Checks how a tap on MainActivity's e-wallet tab is routed. A logged-in user passes through
 * TransitionActivity, which asks the e-wallet server and then opens the wallet home, real-naming
 * (IDCertActivity) or account choice. A logged-out user goes to the login screen first. Each test
 * sets up host accounts and e-wallet customers on the driver's servers before launching, then
 * follows the screens opened from MainActivity with next().
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.telbelix.view.userlogin.UserActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EWalletCustomers;
import server.HostAccounts;

/** The e-wallet tab of MainActivity, through TransitionActivity's routing by what the e-wallet keeps. */
@RunWith(RobolectricTestRunner.class)
public class EWalletEntryTest {

    @Test
    public void realNamedCustomerEntersTheWalletHome() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000001", "", "secret1", "张三");
            EWalletCustomers.Customer customer = app.ewallet.customers.open("CQSY", account.acctNo, "13800000001");
            app.ewallet.customers.realName(customer, "张三", "500101199001011234", "50");
            MainActivity main = app.launch();
            app.login(main, "13800000001", "secret1");
            app.tapEWallet(main);
            Activity transition = app.next(main);

            // A real-named customer reaches the home directly, and the session then holds that
            // customer's csrSmy and userid.
            assertTrue(app.next(transition) instanceof ArriveStationAddOilActivity);
            assertEquals(customer.csrSmy, EW_Constant.getCsrSmy());
            assertEquals(customer.userid, EW_Constant.getUserId());
            // The customer lookup is keyed by the host account number, sent as thirduid.
            assertEquals(account.acctNo, app.ewallet.last(EW_Constant.REQUEST_FINDUSERIDBYSYSSOURCE).param("thirduid"));
        }
    }

    @Test
    public void newLockedOrPhoneKnownCustomersGoToRealNamingOrAccountChoice() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000002", "", "secret2", "李四");
            MainActivity main = app.launch();
            app.login(main, "13800000002", "secret2");

            // unknown to the e-wallet: it becomes a customer; no real-named record has the phone
            app.tapEWallet(main);
            // Two steps: from MainActivity to TransitionActivity, then to where it routes.
            assertTrue(app.next(app.next(main)) instanceof IDCertActivity);
            EWalletCustomers.Customer customer = app.ewallet.customers.byThirduid("CQSY", account.acctNo);
            assertEquals("13800000002", customer.mobilephone);
            // The new customer is not real-named yet: its csrSmy is empty.
            assertEquals("", customer.csrSmy);
            // Before routing, TransitionActivity asked the server for the records of the phone.
            assertNotNull(app.ewallet.last(EW_Constant.REQUEST_CSRSMYBYMOBILEPHONE));

            // a real-named record of another login has the phone: the user picks an account
            EWalletCustomers.Customer other = app.ewallet.customers.open("CQSY", "", "13800000002");
            app.ewallet.customers.realName(other, "李四", "500101199202021234", "51");
            app.tapEWallet(main);
            Activity choice = app.next(app.next(main));
            assertTrue(choice instanceof ChoiceLoginAccountActivity);
            // The choice list shows the record's masked name and its province.
            AppDriver.await(() -> AppDriver.find(choice.getWindow().getDecorView(), "**四") != null);
            assertNotNull(AppDriver.find(choice.getWindow().getDecorView(), "四川"));

            // locked: straight to real-naming, the records of the phone are not asked for
            customer.locked = true;
            // Clearing the received requests leaves only what this tap sends for the next
            // assertion.
            app.ewallet.received.clear();
            app.tapEWallet(main);
            assertTrue(app.next(app.next(main)) instanceof IDCertActivity);
            // For a locked customer, the phone lookup is never sent.
            assertNull(app.ewallet.last(EW_Constant.REQUEST_CSRSMYBYMOBILEPHONE));
        }
    }

    @Test
    public void loggedOutUserLogsInFirstAndAServerErrorIsShown() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000003", "", "secret3", "王五");
            MainActivity main = app.launch();
            app.tapEWallet(main);
            Activity login = app.next(main);
            assertTrue(login instanceof UserActivity3);
            AppDriver.type(login.findViewById(R.id.edit_account), "13800000003");
            AppDriver.type(login.findViewById(R.id.edit_pwd), "secret3");
            login.findViewById(R.id.btn_login).performClick();
            // After login, a dialog must be confirmed before the login screen closes.
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "确认") != null);
            AppDriver.click(AppDriver.dialogView(), "确认");
            AppDriver.await(login::isFinishing);

            // the e-wallet does not know the app: it can't check the request's sign
            app.ewallet.apps.clear();
            app.tapEWallet(main);
            Activity transition = app.next(main);
            // TransitionActivity closes itself on the failure and shows the decryption-error
            // toast, and no customer has been created.
            AppDriver.await(transition::isFinishing);
            assertEquals("服务器返回数据解密失败", ShadowToast.getTextOfLatestToast());
            assertTrue(app.ewallet.customers.customers.isEmpty());
        }
    }
}
