/*
 * Opens the older fuel-card screens straight from intents, with extras built the way those screens
 * read them. Each test seeds a customer and cards on the e-wallet server first, and then checks
 * texts, toasts, opened URLs and server state. The first test walks from the linked cards list to
 * a card's detail, its invoice URLs, its no-card pay refusal and the SMS check that updates the
 * card's device. The second test checks that tapping the card-type row of the SMS check leaves
 * that screen open. The third test runs from the agreement to the card-by-ID check and into the
 * SMS bind step.
 */
package com.mellavan.mssclient.ewallet;

import static com.mellavan.mssclient.ewallet.CarPlatesTest.pick;
import static com.mellavan.mssclient.ewallet.CarPlatesTest.row;
import static com.mellavan.mssclient.ewallet.ECouponsTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BandedAddoilCardInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.utils.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.EWalletCards;
import server.EWalletCustomers;
import server.EWalletNoCardPay;

/**
 * The old fuel-card screens nothing starts, opened with the extras their code reads: the linked
 * cards and a card's invoice pages, the card check by ID, the agreement before it, the SMS check.
 */
@RunWith(RobolectricTestRunner.class)
public class OldFuelCardScreensTest {

    @Test
    public void theLinkedCardsListOpensACardsDetailAndItsInvoicePages() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000051", "刘四", 0);
            customer.unionid = "UN" + customer.userid;
            // The card is issued to the customer's own certNo and name, so the detail screen shows
            // those back.
            EWalletCards.Card card = app.ewallet.cards.card("1000115000009012", customer.certNo, "刘四", "13700000051", "50", 0);
            // The no-card pay record is the copy the list reads. Its unionid, tenantid and mobile
            // feed the invoice URLs and the SMS check.
            EWalletNoCardPay.OilCard kept = app.ewallet.noCardPay.card(customer.unionid, card.cardNo, customer, 0);
            kept.tenantid = "T50";
            kept.mobile = card.phone;
            app.ewallet.params.put("is_ocard", "1");
            Activity home = app.enterEWallet(customer);
            Activity list = app.show(new Intent(home, BindedAddOilCardListActivity.class));
            // The list loads asynchronously, so the test waits until a view showing the card
            // number exists.
            AppDriver.await(() -> AppDriver.find(list.getWindow().getDecorView(), card.cardNo) != null);
            row(list, card.cardNo);
            Activity detail = app.next(list);
            assertEquals("刘四", text(detail, R.id.tv_name));
            assertEquals("身份证", text(detail, R.id.tv_cert_type));
            assertEquals(customer.certNo, text(detail, R.id.tv_cert_no));
            // The kept card has no no-card pay opened, so the status row offers to open it.
            assertEquals("去开通", text(detail, R.id.tv_card_status));

            String invoices = EW_Constant.BASE_QUANGUO_URL + "cardinvoicehtml/";
            detail.findViewById(R.id.tv_go_open_invoice).performClick();
            // With is_ocard "1", the invoice button opens cardList.html with trantype 01 and
            // custType 2.
            assertEquals(invoices + "cardList.html?userid=" + customer.unionid + "&cardno=" + card.cardNo + "&trantype=01&custType=2",
                    url(app.next(detail)));
            app.ewallet.params.put("is_ocard", "0");
            detail.findViewById(R.id.tv_go_open_invoice).performClick();
            // With is_ocard "0", the same button opens the area invoice page, which also carries
            // the tenantid and the customer's phone.
            assertEquals(invoices + "areaCardInvoiceInfo.html?userid=" + customer.unionid + "&cardno=" + card.cardNo
                    + "&tenantid=T50&mobilephone=" + customer.mobilephone, url(app.next(detail)));
            detail.findViewById(R.id.tv_go_open_invoice1).performClick();
            assertTrue(url(app.next(detail)).startsWith(app.ewallet.url() + "/cardinvoicehtml/cardRechargeList.html?"));

            // no-card payment not opened for the card
            detail.findViewById(R.id.llo_gopen_nocard_pay).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("该卡尚未开通无卡支付"));

            // the SMS check of the card's phone, then the card's device
            Activity check = app.show(new Intent(home, SmsOilVerificationActivity.class)
                    .putExtra("bandedAddoilCardInfo", (Parcelable) detail.getIntent().getParcelableExtra("bandedAddoilCardInfo")));
            assertEquals("137****0051", text(check, R.id.tv_phone_no));
            check.findViewById(R.id.btn_commit_sms_code).performClick();
            // Committing with no code entered is refused before any request is sent.
            assertTrue(ShadowToast.showedToast("请输入手机验证码"));
            check.findViewById(R.id.tv_send_msg).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("验证码发送成功，请注意查收"));
            // The server's codes map, keyed by the card's phone, holds the SMS code it sent.
            AppDriver.type(check.findViewById(R.id.et_sms_code), app.ewallet.customers.codes.get(card.phone));
            check.findViewById(R.id.btn_commit_sms_code).performClick();
            AppDriver.await(check::isFinishing);
            assertTrue(ShadowToast.showedToast("设备更新成功！"));
            // A successful check makes the server record the customer's phone as the card's device
            // code.
            assertEquals(customer.mobilephone, card.deviceCode);

            app.ewallet.customers.customers.remove(customer.userid);
            // Once the customer record is gone, the list's query fails with the user-not-found
            // toast.
            app.show(new Intent(home, BindedAddOilCardListActivity.class));
            AppDriver.await(() -> ShadowToast.showedToast("用户不存在"));
        }
    }

    @Test
    public void tappingTheCardTypeRowOfTheSmsCheckKeepsTheScreen() throws Exception {
        try (AppDriver app = new AppDriver()) {
            Activity home = app.enterEWallet(app.walletCustomer("13800000053", "赵六", 0));
            // Only the mobile field is filled in, which is the least the SMS check screen reads
            // here.
            BandedAddoilCardInfo info = JsonUtil.parseJsonToBean("{\"mobile\":\"13700000053\"}", BandedAddoilCardInfo.class);
            Activity check = app.show(new Intent(home, SmsOilVerificationActivity.class).putExtra("bandedAddoilCardInfo", info));
            check.findViewById(R.id.llo_cd_type).performClick();
            assertFalse(check.isFinishing());
        }
    }

    @Test
    public void afterTheAgreementACardIsCheckedAgainstTheHoldersId() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000052", "黄五", 0);
            EWalletCards.Card card = app.ewallet.cards.card("1000115000003456", customer.certNo, "黄五", "13700000052", "50", 0);
            Activity home = app.enterEWallet(customer);
            Activity agreement = app.show(new Intent(home, RegistAgreementActivity.class));
            assertEquals("https://files.example/mobile/mobile/dzqb_syxy.html",
                    Shadows.shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
            agreement.findViewById(R.id.btn_agree).performClick();
            Activity check = app.next(agreement);
            // Agreeing closes the agreement screen, so back does not return to it.
            assertTrue(agreement.isFinishing());

            View next = check.findViewById(R.id.btn_agree);
            next.performClick();
            // The ID number is checked before the card number, so these empty fields are refused
            // one at a time.
            assertTrue(ShadowToast.showedToast("请输入证件号码"));
            AppDriver.type(check.findViewById(R.id.et_cd_no), "500101199912121234");
            next.performClick();
            assertTrue(ShadowToast.showedToast("请输入加油卡号"));
            AppDriver.type(check.findViewById(R.id.et_addoil_card_no), card.cardNo);
            pick(check, R.id.llo_cd_type);
            next.performClick();
            // A valid-looking ID number that is not the holder's gets past the local checks but is
            // refused by the server.
            AppDriver.await(() -> ShadowToast.showedToast("证件信息与加油卡不符"));
            AppDriver.type(check.findViewById(R.id.et_cd_no), customer.certNo);
            next.performClick();
            assertTrue(app.next(check) instanceof BindAddOilCardSmsActivity);
            // After pick on the type row, the bind request carries identitytype "1".
            assertEquals("1", app.ewallet.last(EW_Constant.REQUEST_NTRAN_CARDBIND_DATA).param("identitytype"));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
