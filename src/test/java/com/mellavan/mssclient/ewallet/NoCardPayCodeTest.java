/*
 * Drives the no-card pay code flow against the e-wallet server's no-card pay model. Fuel cards,
 * scans and notices are set up there, and the screens are opened straight from intents. A card's
 * oilcardtype "1", its pin and its payLimitAmt decide the path. Without oilcardtype "1" no code is
 * offered. A scan above the no-PIN amount pushes a notice that opens the PIN dialog, while a scan
 * within it pays directly. The PayCodeActivity barcode token links a server scan to the screen.
 * Results reach the screen by the push helper, which replays the server's last notice through
 * JPush, and by the screen's polling, which opens the success or failure screen.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BandedAddoilCardInfo;
import com.mellavan.mssclient.utils.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import server.EWalletCustomers;
import server.EWalletNoCardPay;

/**
 * The old no-card pay code nothing starts (PayCodeActivity and its result screens, the PIN and the
 * no-PIN amount of a fuel card), opened from intents as their code reads them, on the wallet's
 * stand-in; the station's notices come by JPush and by the screen's polling.
 */
@RunWith(RobolectricTestRunner.class)
public class NoCardPayCodeTest {

    /**
     * Amounts on cards and scans are in cents: 2550 shows as 25.50 yuan.
     */
    private static final String CARD = "1000111122223333";

    @Test
    public void aStationScansTheCardsPayCodeAndThePinPaysIt() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = customer(app, "13800000051");
            EWalletNoCardPay.OilCard card = app.ewallet.noCardPay.card(customer.unionid, CARD, customer, 10000);
            // Setting oilcardtype to "1" marks no-card pay as opened, so the screen shows a
            // barcode instead of the no-card prompt.
            card.oilcardtype = "1";
            card.pin = "135790";
            Activity home = app.enterEWallet(customer);
            Activity payCode = app.show(new Intent(home, PayCodeActivity.class));
            String token = awaitCode(payCode);
            assertEquals(CARD, ((TextView) payCode.findViewById(R.id.tv_card_no)).getText().toString());
            assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()),
                    app.ewallet.noCardPay.tokens.get(token).equipmentid);

            // The card has no no-PIN amount, so the 2550 scan makes the server push a 20000 notice
            // asking for the PIN.
            app.ewallet.noCardPay.scan(token, 2550);
            push(app, "20000");
            enterPin("135790");
            Activity paid = app.next(payCode); // the result comes with the screen's next poll
            assertTrue(paid instanceof PayCodeSuccessActivity);
            assertEquals("支付成功，金额25.50元", ((TextView) paid.findViewById(R.id.tv_message)).getText().toString());
            // The balance is 10000 − 2550 = 7450.
            assertEquals(7450, card.balance);
        }
    }

    @Test
    public void aCardWithoutNoCardPayAWrongPinAndALowBalanceDoNotPay() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = customer(app, "13800000052");
            EWalletNoCardPay.OilCard card = app.ewallet.noCardPay.card(customer.unionid, CARD, customer, 1000);
            card.pin = "135790";
            Activity home = app.enterEWallet(customer);
            Activity payCode = app.show(new Intent(home, PayCodeActivity.class));
            // Without oilcardtype "1" the screen shows the open-no-card-pay prompt and no barcode.
            AppDriver.await(() -> payCode.findViewById(R.id.llo_no_band_addoilcard).getVisibility() == View.VISIBLE);

            card.oilcardtype = "1"; // opened elsewhere: the screen offers the card when the user comes back
            // The card is re-read on resume, so the change made on the server takes effect.
            app.resume(payCode);
            String token = awaitCode(payCode);
            EWalletNoCardPay.Order order = app.ewallet.noCardPay.scan(token, 2000);
            push(app, "20000");
            enterPin("135791");
            AppDriver.await(() -> ShadowToast.showedToast("密码错误"));
            // A wrong PIN leaves the order at 20000, so the same dialog can take the right PIN
            // next.
            assertEquals("20000", order.status);
            enterPin("135790");
            // The balance of 1000 is below the 2000 scan, so the server ends the order with a
            // 20003 notice and the screen goes to the failure page.
            push(app, "20003");
            assertTrue(app.next(payCode) instanceof PayCodeFailureActivity);
            assertEquals("20003", order.status);
            assertEquals(1000, card.balance);
        }
    }

    @Test
    public void openingNoCardPaySetsThePinAndTheAmountPaidWithoutIt() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = customer(app, "13800000053");
            EWalletNoCardPay.OilCard card = app.ewallet.noCardPay.card(customer.unionid, CARD, customer, 10000);
            Activity home = app.enterEWallet(customer);
            Activity pin = app.show(new Intent(home, PutinPasswrodNocardPayActivity.class)
                    .putExtra("bandedAddoilCardInfo", listed(card)).putExtra("action", PutinPasswrodNocardPayActivity.ACTION_BEIFUJIN));
            AppDriver.type(pin.findViewById(R.id.pswview), "135790");
            pin.findViewById(R.id.btn_sure).performClick();
            // Confirming before the agreement box is checked is refused with a toast, and the card
            // stays unopened.
            assertTrue(ShadowToast.showedToast("请阅读并同意《无卡支付协议书》"));
            ((CheckBox) pin.findViewById(R.id.cb_agree)).setChecked(true);
            pin.findViewById(R.id.btn_sure).performClick();
            Activity free = app.next(pin);
            assertTrue(free instanceof NoCardAddOilDensityFreeActivity);
            assertTrue(ShadowToast.showedToast("加油卡开通无卡支付成功"));
            assertEquals("1", card.oilcardtype);
            assertEquals("135790", card.pin);
            assertEquals("06135790FFFFFFFF", card.passwd);

            // The card number row stays hidden until the no-notify amount is switched on.
            assertEquals(View.GONE, free.findViewById(R.id.llo_oil_card_no).getVisibility());
            free.findViewById(R.id.llo_open_addoil_nonotify).performClick();
            AppDriver.await(() -> free.findViewById(R.id.llo_oil_card_no).getVisibility() == View.VISIBLE);
            // Switching it on gives a no-PIN amount of 10000.
            assertEquals(10000, card.payLimitAmt);
            Activity payCode = app.show(new Intent(home, PayCodeActivity.class));
            // The 5000 scan is within the 10000 no-PIN amount, so it pays with no PIN dialog and
            // no push: 10000 − 5000 = 5000.
            app.ewallet.noCardPay.scan(awaitCode(payCode), 5000);
            assertTrue(app.next(payCode) instanceof PayCodeSuccessActivity);
            assertEquals(5000, card.balance);
        }
    }

    @Test
    public void raisingTheNoPinAmountAsksTheCardsPin() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = customer(app, "13800000054");
            EWalletNoCardPay.OilCard card = app.ewallet.noCardPay.card(customer.unionid, CARD, customer, 10000);
            card.oilcardtype = "1";
            card.pin = "135790";
            card.payLimitAmt = 20000;
            Activity home = app.enterEWallet(customer);
            Activity pin = app.show(new Intent(home, PutinPasswrodNocardPayActivity.class)
                    .putExtra("bandedAddoilCardInfo", listed(card)).putExtra("action", PutinPasswrodNocardPayActivity.ACTION_SECRET_FREE_LIMIT));
            AppDriver.type(pin.findViewById(R.id.pswview), "246802");
            pin.findViewById(R.id.btn_sure).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("加油卡密码错误"));
            AppDriver.type(pin.findViewById(R.id.pswview), "135790");
            pin.findViewById(R.id.btn_sure).performClick();
            Activity free = app.next(pin);
            // The 20000-cent no-PIN amount shows as 200 yuan.
            assertEquals("200元", ((TextView) free.findViewById(R.id.tv_money)).getText().toString());
        }
    }

    /** A wallet customer whose unionid (the user its fuel cards are linked to) is "UN" + its id. */
    private static EWalletCustomers.Customer customer(AppDriver app, String phone) {
        EWalletCustomers.Customer customer = app.walletCustomer(phone, "张三", 0);
        customer.unionid = "UN" + customer.userid;
        return customer;
    }

    /** The card as the wallet lists it (getOilcard), parsed as the app parses it. */
    private static BandedAddoilCardInfo listed(EWalletNoCardPay.OilCard card) {
        // Both oilcardtype and identitytype are fixed at "1" here, whatever the card holds. Only
        // payLimitAmt is written as a number.
        return JsonUtil.parseJsonToBean(String.format("{\"cardno\":\"%s\",\"userid\":\"%s\",\"cardHolder\":\"%s\",\"certnum\":\"%s\","
                        + "\"identitytype\":\"1\",\"mobile\":\"%s\",\"oilcardtype\":\"1\",\"payLimitAmt\":%d}",
                card.cardno, card.userid, card.cardHolder, card.certnum, card.mobile, card.payLimitAmt), BandedAddoilCardInfo.class);
    }

    private static String awaitCode(Activity payCode) throws InterruptedException {
        // The barcode loads asynchronously, so the image is decoded until it yields a token and
        // then decoded once more to return it.
        AppDriver.await(() -> PaymentCodeTest.code(payCode.findViewById(R.id.iv_barcode)) != null);
        return PaymentCodeTest.code(payCode.findViewById(R.id.iv_barcode));
    }

    /** The server's last notice, of this type, arrives by JPush. */
    private static void push(AppDriver app, String type) throws InterruptedException {
        List<EWalletNoCardPay.Notice> pushes = app.ewallet.noCardPay.pushes;
        // Waiting for the type in the last notice's extras keeps the notice of an earlier step
        // from being replayed.
        AppDriver.await(() -> !pushes.isEmpty() && pushes.get(pushes.size() - 1).extras.contains("\"type\":\"" + type + "\""));
        // The list size serves as the notification id, so each delivery gets a new id.
        JPushInterface.deliverNotification(RuntimeEnvironment.getApplication(), pushes.size(), pushes.get(pushes.size() - 1).extras);
        AppDriver.settle(100);
    }

    /** Types the card's PIN in the pay code's PIN dialog and confirms. */
    private static void enterPin(String pin) throws InterruptedException {
        // A one-slot array lets the lambda keep the dialog it found, since a captured local must
        // be effectively final.
        Dialog[] shown = new Dialog[1];
        // Only a showing dialog with a PIN view counts, so a dismissed dialog from an earlier
        // entry is skipped.
        AppDriver.await(() -> (shown[0] = ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.isShowing() && dialog.findViewById(R.id.pswview) != null).findFirst().orElse(null)) != null);
        AppDriver.type(shown[0].findViewById(R.id.pswview), pin);
        shown[0].findViewById(R.id.tv_sure).performClick();
        AppDriver.settle(100);
    }
}
