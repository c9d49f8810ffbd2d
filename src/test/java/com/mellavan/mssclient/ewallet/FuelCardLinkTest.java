/*
 * Links fuel cards to the wallet through the card screens, against the server that AppDriver
 * holds. Cards the server registers under the customer's certNo appear as bindable, and an SMS
 * code confirms a link. The linked-card list's dialogs then make one card default or unlink one.
 * The second test covers an unknown customer, an empty card list and a stopped server. row,
 * borrowed from CarPlatesTest, is used to tap the row that shows a given text.
 */
package com.mellavan.mssclient.ewallet;

import static com.mellavan.mssclient.ewallet.CarPlatesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EWalletCards;
import server.EWalletCustomers;

/** The customer's fuel cards the CRM knows by ID, linked to the wallet with an SMS code, made default, unlinked. */
@RunWith(RobolectricTestRunner.class)
public class FuelCardLinkTest {

    @Test
    public void aCardOfTheCustomersIdIsLinkedWithTheSmsCodeThenMadeDefaultAndAnotherUnlinked() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000031", "吴十", 50000);
            // unionid is set so that the new binding can be checked to carry it.
            customer.unionid = "UN" + customer.userid;
            app.ewallet.params.put("is_newcard", "1");
            // Both cards share the customer's certNo; only the older one is linked, and it is made
            // default.
            EWalletCards.Card card = app.ewallet.cards.card("1000115000001234", customer.certNo, "吴十", "13700000031", "50", 8800);
            EWalletCards.Card older = app.ewallet.cards.card("1000115000005678", customer.certNo, "吴十", "13700000031", "50", 0);
            EWalletCards.Binding olderLink = app.ewallet.cards.link(older, customer);
            olderLink.isdefault = 1;
            Activity home = app.enterEWallet(customer);
            home.findViewById(R.id.llo_ewallet).performClick();
            Activity wallet = app.next(home);
            AppDriver.await(() -> wallet.findViewById(R.id.llo_oil_card).getVisibility() == View.VISIBLE);

            wallet.findViewById(R.id.llo_oil_card).performClick();
            Activity linked = app.next(wallet);
            AppDriver.await(() -> AppDriver.find(screen(linked), older.cardNo) != null);
            assertTrue(AppDriver.texts(screen(linked)).contains("吴十(个人主卡)"));
            row(linked, "+ 添加加油卡");
            Activity owned = app.next(linked);
            AppDriver.await(() -> AppDriver.find(screen(owned), card.cardNo) != null);
            // The bindable list shows only cards not yet linked, so the older card is absent.
            assertNull(AppDriver.find(screen(owned), older.cardNo));
            // With no card selected, the button only shows a toast and opens nothing.
            owned.findViewById(R.id.button).performClick();
            assertTrue(ShadowToast.showedToast("请选择要绑定的加油卡"));
            row(owned, card.cardNo);
            owned.findViewById(R.id.button).performClick();
            Activity sms = app.next(owned);
            assertEquals(card.cardNo, ((TextView) sms.findViewById(R.id.tv_card_no)).getText().toString());

            // the code sent to the card's phone (sendsms is not served here yet)
            app.ewallet.customers.codes.put(card.phone, "135790");
            // An empty code gets a prompt and a wrong code an error; only the matching code
            // finishes both the SMS screen and the bindable list.
            sms.findViewById(R.id.btn_agree).performClick();
            assertTrue(ShadowToast.showedToast("请输入手机验证码"));
            AppDriver.type(sms.findViewById(R.id.et_sms_code), "000000");
            sms.findViewById(R.id.btn_agree).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码错误"));
            AppDriver.type(sms.findViewById(R.id.et_sms_code), "135790");
            sms.findViewById(R.id.btn_agree).performClick();
            AppDriver.await(() -> sms.isFinishing() && owned.isFinishing());
            assertTrue(ShadowToast.showedToast("绑定成功"));
            // The older card's link was added first, so the new link sits at index 1.
            assertEquals(customer.unionid, app.ewallet.cards.bindings.get(1).unionid);
            app.resume(linked);
            AppDriver.await(() -> AppDriver.find(screen(linked), card.cardNo) != null);

            row(linked, card.cardNo);
            AppDriver.click(AppDriver.dialogView(), "设为默认卡");
            // The bind-list requests are counted before confirming, so the wait can tell that the
            // list was fetched again after the change.
            int lists = app.ewallet.received(EW_Constant.REQUEST_FINDCRMCARDBINDLIST).size();
            AppDriver.dialogView().findViewById(R.id.bt_create).performClick();
            AppDriver.await(() -> app.ewallet.received(EW_Constant.REQUEST_FINDCRMCARDBINDLIST).size() > lists
                    && AppDriver.dialogView() == null);
            // The new link becomes default and the older link loses it, leaving one default.
            assertEquals(1, app.ewallet.cards.bindings.get(1).isdefault);
            assertEquals(0, olderLink.isdefault);
            row(linked, older.cardNo);
            AppDriver.click(AppDriver.dialogView(), "解绑加油卡");
            AppDriver.dialogView().findViewById(R.id.bt_create).performClick();
            AppDriver.await(() -> AppDriver.find(screen(linked), older.cardNo) == null);
            // Unlinking the older card leaves a single binding on the server.
            assertEquals(1, app.ewallet.cards.bindings.size());
        }
    }

    @Test
    public void anUnknownCustomerNoCardsForTheIdAndAStoppedServerAreShown() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // Unlike the first test, this customer has no unionid, no is_newcard flag and no
            // cards.
            EWalletCustomers.Customer customer = app.walletCustomer("13800000032", "郑一", 0);
            Activity home = app.enterEWallet(customer);
            // The linked-card screen, opened straight from an intent, gets the server's
            // unknown-user answer as a toast.
            Activity linked = app.show(new Intent(home, BandedAddoilCardActivity.class));
            AppDriver.await(() -> ShadowToast.showedToast("用户不存在"));
            Activity owned = app.show(new Intent(home, OwnedAddOilCardActivity.class));
            AppDriver.await(() -> AppDriver.find(screen(owned), "暂无可绑定的加油卡") != null);
            // With no card for the customer's ID, the bindable list shows its empty text and hides
            // the bind button.
            assertEquals(View.GONE, owned.findViewById(R.id.button).getVisibility());

            app.ewallet.stop();
            // Resuming the linked-card screen refetches from the stopped server, and the failure
            // shows as a ConnectException toast.
            app.resume(linked);
            AppDriver.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
        }
    }

    /**
     * The decor view holds the whole window, so text searches also cover the title bar.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
