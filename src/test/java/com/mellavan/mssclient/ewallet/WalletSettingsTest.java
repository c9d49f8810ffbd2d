/*
 * Tests the wallet's settings against the in-process e-wallet server. The test goes from the
 * wallet to settings, the about page and the service agreement, then changes the account's
 * province with the pay password and checks both the screen and the server's customer record. The
 * refusals cover using up the yearly change allowance, a positive balance that sends the user to
 * the refund page, a wrong pay password and a stopped server. The test sets server-side fields
 * such as the change count and the balance directly between visits, and each screen is reopened so
 * it reads them again.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.EWalletCustomers;

/** The wallet's settings, its agreement and the account's province changed, against what the e-wallet server keeps. */
@RunWith(RobolectricTestRunner.class)
public class WalletSettingsTest {

    /**
     * Reads a text view's current text as a string.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theAgreementIsShownAndTheProvinceIsChangedWithThePayPassword() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000051", "张三", 0);
            Activity wallet = PayPasswordTest.wallet(app, customer);
            wallet.findViewById(R.id.llo_my_setting).performClick();
            Activity settings = app.next(wallet);
            // The province name follows the customer's org code; a new customer's code of 50 shows
            // as Chongqing.
            assertEquals("重庆", text(settings, R.id.tv_orgname));

            settings.findViewById(R.id.llo_about).performClick();
            Activity about = app.next(settings);
            about.findViewById(R.id.llo_service_agreement).performClick();
            Activity agreement = app.next(about);
            // The service agreement loads a full fixed URL, so the whole string is compared.
            assertEquals("https://static.example/agreement/walletServeProtocol.html",
                    shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
            // Finishing the agreement and about pages leaves settings on top for the next step.
            agreement.finish();
            about.finish();

            settings.findViewById(R.id.llo_change_prv).performClick();
            Activity change = app.next(settings);
            // With no changes made this year and a zero balance, the screen shows 2 remaining
            // changes and 0.00 yuan.
            AppDriver.await(() -> "2次".equals(text(change, R.id.tv_cishu)) && "0.00元".equals(text(change, R.id.tv_account)));
            change.findViewById(R.id.btn_go_change).performClick();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "选择省份") != null);
            // Confirming the province dialog without choosing anything takes the province it
            // offers first, which the popup below names as Sichuan.
            AppDriver.click(AppDriver.dialogView(), "确定");
            // The pay-password popup states the new province before the password is typed.
            assertNotNull(AppDriver.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "更换开户省为： 四川"));
            AppDriver.typePayPassword("802461");
            AppDriver.await(() -> ShadowToast.showedToast("开户省修改成功"));
            assertTrue(change.isFinishing());
            // The server now has org code 51 and one change counted for the year.
            assertEquals("51", customer.orgCode);
            assertEquals(1, customer.mchChangeCount);
            // Resuming settings makes it show the new province name.
            app.resume(settings);
            assertEquals("四川", text(settings, R.id.tv_orgname));
            // The modify request recorded by the server is checked for the merchant code sent with
            // it.
            assertEquals("EW510001", app.ewallet.last(EW_Constant.REQUEST_MODIFYCSRINFO).param("mchCode"));
        }
    }

    @Test
    public void aChangeOverTheYearsLimitWithABalanceOrAWrongPayPasswordIsRefusedAndAStoppedServerReported() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000052", "李四", 100);
            // A count of 2 used changes leaves none for this year, and the screen shows 0
            // remaining.
            customer.mchChangeCount = 2;
            Activity wallet = PayPasswordTest.wallet(app, customer);
            wallet.findViewById(R.id.llo_my_setting).performClick();
            Activity settings = app.next(wallet);
            settings.findViewById(R.id.llo_change_prv).performClick();
            Activity limited = app.next(settings);
            AppDriver.await(() -> "0次".equals(text(limited, R.id.tv_cishu)));
            limited.findViewById(R.id.btn_go_change).performClick();
            // The refusal dialog explains that this year's two changes are used and the user can
            // apply again next year.
            AppDriver.click(AppDriver.dialogView(), "本年度您的更换次数已达到2次，不能再申请变更，您可以在下一年度申请 。");
            limited.finish();

            // Resetting the count isolates the balance rule: 100 cents shows as 1.00 yuan and
            // blocks the change.
            customer.mchChangeCount = 0;
            settings.findViewById(R.id.llo_change_prv).performClick();
            Activity funded = app.next(settings);
            AppDriver.await(() -> "1.00元".equals(text(funded, R.id.tv_account)) && "2次".equals(text(funded, R.id.tv_cishu)));
            funded.findViewById(R.id.btn_go_change).performClick();
            // This dialog asks for a refund of the balance first, and it leads to the refund web
            // page.
            AppDriver.click(AppDriver.dialogView(), "您的账户资金余额大于 0元，请先申请退款后再申请更换开户省");
            Activity refund = app.next(funded);
            // The refund URL carries the customer's ids and the unchanged org code 50; only the
            // prefix is compared, because a time value follows.
            assertTrue(((com.tencent.smtt.sdk.WebView) refund.findViewById(R.id.webview_banner_detail)).getUrl().startsWith(
                    EW_Constant.BASE_QUANGUO_URL + "refundInfo/refundInfo.action?csrsmy=" + customer.csrSmy + "&accid=" + customer.accId
                            + "&userid=" + customer.userid + "&orgcode=50&time="));
            refund.finish();
            funded.finish();

            // With the balance zeroed on the server, the change is allowed to reach the password
            // step.
            app.ewallet.accounts.accounts.get(customer.accId).amount = 0;
            settings.findViewById(R.id.llo_change_prv).performClick();
            Activity change = app.next(settings);
            AppDriver.await(() -> "0.00元".equals(text(change, R.id.tv_account)));
            change.findViewById(R.id.btn_go_change).performClick();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "选择省份") != null);
            AppDriver.click(AppDriver.dialogView(), "确定");
            AppDriver.typePayPassword("802462");
            AppDriver.await(() -> ShadowToast.showedToast("支付密码错误"));
            // After the wrong-password toast the server is stopped, so the correct password fails
            // with a connection exception.
            app.ewallet.stop();
            AppDriver.typePayPassword("802461");
            AppDriver.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
            // Neither the server's org code nor the client's stored province name has changed.
            assertEquals("50", customer.orgCode);
            assertEquals("重庆", EW_Constant.getOrgName());
        }
    }
}
