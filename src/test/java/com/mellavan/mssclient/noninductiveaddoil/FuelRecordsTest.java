/*
 * Drives the fuel-record screens against the e-wallet server that AppDriver holds. Orders are
 * seeded on that server, the records list is reached through the e-wallet home and the wallet
 * screen, and each step is checked both on screen and in the server's state. Survey and amounts
 * pages are not rendered: their URLs are taken from the opened screen and fetched through page().
 * Balances on the server are in cents and prices and volumes in hundredths, so an amount in yuan
 * is price times volume over 10000.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.ewallet.CarPlatesTest;
import com.mellavan.mssclient.ewallet.ECouponsTest;
import com.mellavan.mssclient.ewallet.EWalletMoneyTest;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.EWalletAccounts;
import server.EWalletCustomers;
import server.EWalletFuelOrders;

/** The fuel records from the wallet: the list, a record's detail, confirming one, the survey. */
@RunWith(RobolectricTestRunner.class)
public class FuelRecordsTest {

    @Test
    public void theRecordsListShowsADetailConfirmsARecordAndTakesASurvey() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000050", "赵六", 50000);
            customer.unionid = "U50";
            // Adds "50" to the server's survey orgs; with it the paid record offers 去评价, which the
            // survey steps below tap.
            app.ewallet.fuelOrders.surveyOrgs.add("50");
            // Price 789 and volume 3000 are hundredths: 7.89 yuan a litre times 30.00 litres is
            // 236.70 yuan. Less the 300-cent discount added next, that is 233.70 yuan, the
            // "233.7元" and "实付 233.70元" checked below.
            EWalletFuelOrders.Order paid = app.ewallet.fuelOrders.add(customer, "50001", "解放碑站", "001", "300668", "92#",
                    789, 3000, EWalletFuelOrders.State.PAID);
            paid.discounts.add(new EWalletFuelOrders.Discount("002", "周三加油日", 300));
            // 8.35 yuan times 20.00 litres is 167.00 yuan ("167元"); confirming it later takes
            // 16700 cents from the 50000-cent balance.
            EWalletFuelOrders.Order unconfirmed = app.ewallet.fuelOrders.add(customer, "50001", "解放碑站", "002", "300667",
                    "95#", 835, 2000, EWalletFuelOrders.State.UNCONFIRMED);
            Activity records = records(app, customer);
            // The list counts as loaded once the unconfirmed row's 待确认 label shows; reading the
            // texts earlier could miss the rows.
            AppDriver.await(() -> AppDriver.texts(records.getWindow().getDecorView()).contains("待确认"));
            String list = AppDriver.texts(records.getWindow().getDecorView());
            assertTrue(list, list.contains("233.7元") && list.contains("167元") && list.contains("已优惠3元"));

            // the detail of the paid record
            CarPlatesTest.row(records, "92#");
            Activity detail = app.next(records);
            assertEquals(paid.saleno, ((TextView) detail.findViewById(R.id.tv_saleno)).getText().toString());
            assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("周三加油日"));
            detail.finish();

            // its survey: the page the screen loads, filled in
            AppDriver.find(records.getWindow().getDecorView(), "去评价").performClick();
            // Only the URL of the screen the survey link opens is kept; it must start with the
            // survey base URL, and page() fetches it.
            String survey = ECouponsTest.url(app.next(records));
            assertTrue(survey.startsWith(EW_Constant.REQUEST_ORDERSURVEYDETAILS));
            assertTrue(page(survey, null).contains("实付 233.70元"));
            // Posting the form stores score and remark on the order, joined by a space as "5
            // fast".
            page(survey, "score=5&remark=fast");
            assertEquals("5 fast", paid.survey);

            // surveyed, the record opens its amounts page
            ((MaterialRefreshLayout) records.findViewById(R.id.refresh)).autoRefresh();
            // After the reload the 去评价 link must be gone, because the server now holds the survey;
            // only then does tapping the row open the amounts page.
            AppDriver.await(() -> AppDriver.find(records.getWindow().getDecorView(), "去评价") == null);
            CarPlatesTest.row(records, "92#");
            String amounts = ECouponsTest.url(app.next(records));
            assertTrue(amounts.startsWith(EW_Constant.REQUEST_ORDERAMONEDETAILS));
            assertTrue(page(amounts, null).contains("优惠 3.00元 实付 233.70元 评价：5 fast"));

            // confirming the other takes its amount from the wallet
            AppDriver.find(records.getWindow().getDecorView(), "去确认").performClick();
            // The confirmation dialog must be answered with 确定 before the wallet is charged.
            AppDriver.click(AppDriver.dialogView(), "确定");
            Activity done = app.next(records);
            assertTrue(done instanceof ConsumeSuccessActivity);
            assertTrue(ShadowToast.showedToast("加油成功"));
            assertEquals(EWalletFuelOrders.State.PAID, unconfirmed.state);
            // Only the unconfirmed order's 16700 cents leave the balance; the order seeded as paid
            // costs nothing here.
            assertEquals(50000 - 16700, app.ewallet.accounts.accounts.get(customer.accId).amount);
        }
    }

    @Test
    public void aRecordTheBalanceCannotPayStaysUnconfirmed() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // 1000 cents is less than the 236.70 yuan (7.89 times 30.00) the order costs, so the
            // server refuses the charge and neither the order state nor the balance moves.
            EWalletCustomers.Customer customer = app.walletCustomer("13800000051", "钱七", 1000);
            customer.unionid = "U51";
            EWalletFuelOrders.Order order = app.ewallet.fuelOrders.add(customer, "50001", "解放碑站", "001", "300668", "92#",
                    789, 3000, EWalletFuelOrders.State.UNCONFIRMED);
            Activity records = records(app, customer);
            AppDriver.await(() -> AppDriver.find(records.getWindow().getDecorView(), "去确认") != null);
            AppDriver.find(records.getWindow().getDecorView(), "去确认").performClick();
            AppDriver.click(AppDriver.dialogView(), "确定");
            AppDriver.await(() -> ShadowToast.showedToast("账户余额不足"));
            assertEquals(EWalletFuelOrders.State.UNCONFIRMED, order.state);
            EWalletAccounts.Account account = app.ewallet.accounts.accounts.get(customer.accId);
            assertEquals(1000, account.amount);
        }
    }

    /** A page the screen loaded, fetched with its data URL-encoded (a form sent: posted). */
    private static String page(String url, String form) throws Exception {
        // The data value starts right after "?data=", which is 6 characters long, and runs to the
        // end. Only that value is URL-encoded in UTF-8, so a space in it becomes "+" while the
        // base URL stays as it is. The URL must contain "?data=": without it indexOf gives -1 and
        // the cut falls at index 5.
        int data = url.indexOf("?data=") + 6;
        return EWalletMoneyTest.fetch(url.substring(0, data) + URLEncoder.encode(url.substring(data), StandardCharsets.UTF_8), form);
    }

    /** From the e-wallet home through the wallet screen to the fuel records. */
    private static Activity records(AppDriver app, EWalletCustomers.Customer customer) throws Exception {
        Activity home = app.enterEWallet(customer);
        home.findViewById(R.id.llo_ewallet).performClick();
        Activity wallet = app.next(home);
        // The record entry is awaited before it is clicked, since findViewById on a view not yet
        // built returns null.
        AppDriver.await(() -> wallet.findViewById(R.id.llo_add_oil_record) != null);
        wallet.findViewById(R.id.llo_add_oil_record).performClick();
        return app.next(wallet);
    }
}
