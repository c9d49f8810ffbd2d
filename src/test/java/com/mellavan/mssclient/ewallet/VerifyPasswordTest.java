/*
 * Tests the e-wallet's pay-password confirmations against the in-process e-wallet server held by
 * AppDriver, reading the server-side customer, account and over-fuel records after each step.
 * Refuelling without confirmation is switched on from its agreement page and off from the wallet,
 * each time through the verify screen. The over-fuel is taken from the balance on a correct
 * password. Refusals cover a wrong password, a balance too small, and a server that has been
 * stopped, which leave the server records unchanged.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.noninductiveaddoil.OpenAddOilNoNotifyAgreementActivity;
import com.mellavan.mssclient.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EWalletAccounts;
import server.EWalletCustomers;
import server.EWalletOverfuels;

/** Refuelling without confirmation, and the over-fuel confirmation, against what the e-wallet server keeps. */
@RunWith(RobolectricTestRunner.class)
public class VerifyPasswordTest {

    /** Types the pay password on VerifyPasswordActivity and confirms. */
    private static void verify(Activity verify, String password) {
        // Types into the password field and taps pay; callers wait for the screen to finish or for
        // a toast, since the check goes to the server.
        AppDriver.type(verify.findViewById(R.id.et_set_password), password);
        verify.findViewById(R.id.btn_pay).performClick();
    }

    @Test
    public void refuellingWithoutConfirmationIsOpenedAndClosedWithThePayPassword() throws Exception {
        // Each test gets its own driver and server, closed by try-with-resources.
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000041", "张三", 100);
            Activity wallet = PayPasswordTest.wallet(app, customer);
            SwitchButton noConfirm = wallet.findViewById(R.id.switch_button_addoil_nonotify);
            // A new customer starts with the switch off, which matches isFreeConfirm being 0 on
            // the server.
            assertFalse(noConfirm.isChecked());

            // the agreement, as the station's finish page opens it
            Activity agreement = app.show(new Intent(wallet, OpenAddOilNoNotifyAgreementActivity.class));
            // The agreement page must load the no-confirmation protocol page; only the file name
            // is checked, so the host may vary.
            assertTrue(shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/addOilNoConfirmProtocol.html"));
            agreement.findViewById(R.id.btn_agree).performClick();
            Activity open = app.next(agreement);
            // Agreeing leads to the verify screen, and the password entered there is what switches
            // the feature on.
            verify(open, "802461");
            AppDriver.await(open::isFinishing);
            // The server record, not the switch, is checked first, because the wallet only
            // refreshes its switch when it is resumed.
            assertEquals(1, customer.isFreeConfirm);
            // Resuming the wallet makes it read the state again, so the switch now shows checked.
            app.resume(wallet);
            assertTrue(noConfirm.isChecked());

            // With the feature on, tapping the row opens the verify screen again, this time to
            // turn the feature off.
            wallet.findViewById(R.id.llo_open_addoil_nonotify).performClick();
            Activity close = app.next(wallet);
            verify(close, "802461");
            AppDriver.await(close::isFinishing);
            assertEquals(0, customer.isFreeConfirm);
            app.resume(wallet);
            assertFalse(noConfirm.isChecked());
        }
    }

    @Test
    public void anOverFuelIsConfirmedWithThePayPasswordAndTakenFromTheBalance() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000042", "李四", 2000);
            customer.unionid = "U42";
            customer.payPassword = "802461";
            // An over-fuel of 1050 cents is recorded for this customer; the home screen shows it
            // as 10.5 yuan.
            EWalletOverfuels.Overfuel overfuel = app.ewallet.overfuels.add(customer, "S50001", "解放碑加油站", "SALE42", 1050);
            Activity home = app.enterEWallet(customer);
            // A balance of 2000 cents is shown as 20.00; the wait also needs the dialog with its
            // handle button, because the balance and the over-fuel notice arrive separately.
            AppDriver.await(() -> "20.00".equals(((TextView) home.findViewById(R.id.tv_account_info)).getText().toString())
                    && AppDriver.find(AppDriver.dialogView(), "去处理") != null);
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "您在【解放碑加油站】有笔加超订单，加超金额10.5元，请及时处理。") != null);
            // The handle button of the over-fuel dialog opens the verify screen.
            AppDriver.click(AppDriver.dialogView(), "去处理");
            Activity verify = app.next(home);
            verify(verify, "802461");
            AppDriver.await(verify::isFinishing);
            assertTrue(ShadowToast.showedToast("处理成功"));
            assertTrue(overfuel.settled);
            EWalletAccounts.Account account = app.ewallet.accounts.accounts.get(customer.accId);
            // The settled over-fuel is deducted from the account: 2000 minus 1050 leaves 950
            // cents.
            assertEquals(950, account.amount);
        }
    }

    @Test
    public void aWrongPayPasswordOrTooSmallABalanceIsRefusedAndAStoppedServerReported() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000043", "王五", 1000);
            customer.unionid = "U43";
            customer.payPassword = "802461";
            // The same over-fuel of 1050 cents against a balance of only 1000 cents (10.00 shown).
            app.ewallet.overfuels.add(customer, "S50001", "解放碑加油站", "SALE43", 1050);
            Activity home = app.enterEWallet(customer);
            AppDriver.await(() -> "10.00".equals(((TextView) home.findViewById(R.id.tv_account_info)).getText().toString())
                    && AppDriver.find(AppDriver.dialogView(), "去处理") != null);
            AppDriver.click(AppDriver.dialogView(), "去处理");
            // Handling the over-fuel with 1000 cents against 1050 ends in the insufficient-balance
            // dialog, and no verify screen is opened.
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "余额不足，请充值后使用") != null);

            home.findViewById(R.id.llo_ewallet).performClick();
            Activity wallet = app.next(home);
            wallet.findViewById(R.id.llo_open_addoil_nonotify).performClick();
            Activity open = app.next(wallet);
            // A wrong password gets the wrong-password toast from the server and leaves the screen
            // open for another try.
            verify(open, "802462");
            AppDriver.await(() -> ShadowToast.showedToast("支付密码错误"));
            // Stopping the server makes the correct password's request fail at connection, and the
            // exception text is shown as a toast.
            app.ewallet.stop();
            verify(open, "802461");
            AppDriver.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
            // After a failed request the screen stays open and the server still has the feature
            // off.
            assertFalse(open.isFinishing());
            assertEquals(0, customer.isFreeConfirm);
        }
    }
}
