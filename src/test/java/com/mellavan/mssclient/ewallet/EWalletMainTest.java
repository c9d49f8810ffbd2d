/*
 * Checks what the wallet home (ArriveStationAddOilActivity) and the wallet overview show from the
 * e-wallet server's customer and account records. It also checks how they react to a pending
 * refund, an unknown device, a stopped server and a second record sharing the csrSmy. Each test
 * makes a customer with walletCustomer, giving the balance in hundredths, and enters through
 * enterEWallet. text reads a TextView's current text.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EWalletAccounts;
import server.EWalletCustomers;

/** The wallet home (ASAO) and overview (EWalletMainActivity) show what the e-wallet server keeps. */
@RunWith(RobolectricTestRunner.class)
public class EWalletMainTest {

    @Test
    public void theWalletShowsTheCustomerAndBalanceAndAPendingRefundIsCancelledBeforeRecharging() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000011", "张三", 12345);
            Activity home = app.enterEWallet(customer);
            assertTrue(home instanceof ArriveStationAddOilActivity);
            // 12345 hundredths show as 123.45. The name reaches the session once the home has
            // loaded.
            AppDriver.await(() -> "123.45".equals(text(home, R.id.tv_account_info)) && "张三".equals(EW_Constant.getUserName()));
            assertEquals(customer.accId, EW_Constant.getAccId());

            home.findViewById(R.id.llo_ewallet).performClick();
            Activity wallet = app.next(home);
            AppDriver.await(() -> "张三".equals(text(wallet, R.id.tv_username)));
            // The phone number is shown with its middle four digits masked.
            assertEquals("138****0011", text(wallet, R.id.tv_user_phone_no));
            assertEquals("开户省 ：重庆", text(wallet, R.id.tv_province));
            AppDriver.await(() -> "123.45".equals(text(wallet, R.id.tv_account_no)));

            // a refund the customer asked for holds recharging until it is cancelled
            EWalletAccounts.Refund refund = app.ewallet.accounts.refund(customer);
            wallet.findViewById(R.id.llo_go_recharge).performClick();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "取消退款") != null);
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "您有一笔退款申请正在审核，暂不能使用"));
            AppDriver.click(AppDriver.dialogView(), "取消退款");
            AppDriver.await(() -> ShadowToast.showedToast("退款申请已取消"));
            // Cancelling sets the refund's auditstate to 5 on the server, and the next tap opens
            // recharge.
            assertEquals(5, refund.auditstate);
            wallet.findViewById(R.id.llo_go_recharge).performClick();
            assertTrue(app.next(wallet) instanceof RechargeActivity);
        }
    }

    @Test
    public void aNewDeviceIsSentToVerificationAndAStoppedServerIsReported() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000012", "李四", 500);
            // An extra device on the record makes the home push SecureLoginVerificationActivity,
            // and so does the overview, which still loads the name.
            customer.devices.add("another phone");
            Activity home = app.enterEWallet(customer);
            assertTrue(app.next(home) instanceof SecureLoginVerificationActivity);

            home.findViewById(R.id.llo_ewallet).performClick();
            Activity wallet = app.next(home);
            assertTrue(app.next(wallet) instanceof SecureLoginVerificationActivity);
            AppDriver.await(() -> "李四".equals(text(wallet, R.id.tv_username)));

            app.ewallet.stop();
            ((MaterialRefreshLayout) wallet.findViewById(R.id.refresh)).autoRefresh();
            // The refresh after stop fails to connect. The toast shows the exception, and the name
            // already shown stays.
            AppDriver.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
            assertEquals("李四", text(wallet, R.id.tv_username));
        }
    }

    @Test
    public void twoRecordsOfTheCustomerCloseTheHome() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000013", "王五", 0);
            EWalletCustomers.Customer twin = app.ewallet.customers.open("CQSY", "", "13800000013");
            app.ewallet.customers.realName(twin, "王五", "500101199909091234", "51");
            // A second real-named record on the same phone is given the same csrSmy. With that,
            // the home closes with a user-information error toast.
            twin.csrSmy = customer.csrSmy;
            Activity home = app.enterEWallet(customer);
            AppDriver.await(home::isFinishing);
            assertTrue(ShadowToast.showedToast("获取用户信息错误"));
        }
    }

    /**
     * Returns the text of the TextView with this id on the given activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
