/*
 * Tests the pay-code flow of the e-wallet. Each test opens the pay-code screen, reads the code
 * back out of the barcode image it draws, then has the fake server scan that code for an amount
 * and types the pay password on the popup keypad. The assertions check both the screens and the
 * server's accounts and orders. The test helpers must run in order: awaitCode only returns once
 * the screen has drawn its barcode, and typePassword waits for the password popup that a scan
 * brings up.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import server.EWalletAccounts;
import server.EWalletCustomers;
import server.EWalletPayCodes;

/** The pay code the e-wallet hands out over its websocket, paid at a station with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class PaymentCodeTest {

    @Test
    public void aStationScansThePayCodeAndThePayPasswordPaysItFromTheBalance() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // Balances are in hundredths, so 10000 is the "100.00" the home screen is awaited to
            // show.
            EWalletCustomers.Customer customer = app.walletCustomer("13800000021", "张三", 10000);
            customer.payPassword = "123456";
            Activity home = app.enterEWallet(customer);
            AppDriver.await(() -> "100.00".equals(((TextView) home.findViewById(R.id.tv_account_info)).getText().toString()));
            home.findViewById(R.id.llo_qrcode).performClick();
            Activity payCode = app.next(home);
            String code = awaitCode(payCode);
            // The fake server keys issued codes by their text, so the decoded barcode finds the
            // server's own record.
            EWalletPayCodes.PayCode issued = app.ewallet.payCodes.codes.get(code);
            assertEquals(customer.accId, issued.account.accId);
            // The code is bound to this install's push registration id as well as to the account.
            assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), issued.equipmentid);

            // Scanning for 2550 asks for 25.50; the password popup only shows after this scan.
            app.ewallet.payCodes.scan(code, 2550);
            typePassword("123456");
            Activity paid = app.next(payCode);
            assertTrue(paid instanceof EwalletPaymentOrderInfoActivity);
            assertEquals("25.50", ((TextView) paid.findViewById(R.id.tv_money)).getText().toString());
            EWalletAccounts.Account account = app.ewallet.accounts.accounts.get(customer.accId);
            // Traced through: 10000 - 2550 = 7450 left, and the newest transaction, at index 0, is
            // the -2550 debit.
            assertEquals(7450, account.amount);
            assertEquals(-2550, account.transactions.get(0).amount);
        }
    }

    @Test
    public void aWrongPasswordOrALowBalanceDoesNotPayAndALostConnectionBringsANewCode() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000022", "李四", 1000);
            customer.payPassword = "123456";
            Activity home = app.enterEWallet(customer);
            home.findViewById(R.id.llo_ewallet).performClick();
            Activity wallet = app.next(home);
            // This screen is reached through the wallet overview rather than the home QR entry, so
            // both ways into the pay-code screen are covered.
            AppDriver.await(() -> "10.00".equals(((TextView) wallet.findViewById(R.id.tv_account_no)).getText().toString()));
            wallet.findViewById(R.id.llo_pay_code).performClick();
            Activity payCode = app.next(wallet);
            String code = awaitCode(payCode);

            // The order object stays live, so its status can be read after each attempt.
            EWalletPayCodes.Order order = app.ewallet.payCodes.scan(code, 2000);
            typePassword("654321");
            AppDriver.await(() -> ShadowToast.showedToast("支付密码错误"));
            // After the wrong password the order is left with status "0004".
            assertEquals("0004", order.status);
            typePassword("123456");
            // The right password on a 2000 order against a balance of 1000 hits the low-balance
            // toast, and the order moves to "0011".
            AppDriver.await(() -> ShadowToast.showedToast("账户余额不足"));
            assertEquals("0011", order.status);
            // Neither failed attempt may touch the balance.
            assertEquals(1000, app.ewallet.accounts.accounts.get(customer.accId).amount);

            // the server drops the connection: the screen connects again and shows a new code
            app.ewallet.payCodes.disconnect(customer.accId);
            // Polls until the redrawn barcode differs from the old code, which shows the screen
            // reconnected on its own.
            AppDriver.await(() -> !code.equals(barcode(payCode)));
            // Once the connection drops, the old code no longer scans: the server returns no order
            // for it.
            assertNull(app.ewallet.payCodes.scan(code, 100));
            assertTrue(app.ewallet.payCodes.codes.containsKey(barcode(payCode)));
        }
    }

    /** The code the screen shows, once its barcode is drawn. */
    private static String awaitCode(Activity payCode) throws InterruptedException {
        // The barcode is drawn asynchronously, so the helper polls until a bitmap is present and
        // then decodes it once more for the result.
        AppDriver.await(() -> barcode(payCode) != null);
        return barcode(payCode);
    }

    /** The text of the screen's barcode, or null while none is drawn. */
    private static String barcode(Activity payCode) {
        return code(payCode.findViewById(R.id.iv_barcode));
    }

    /** The text of the QR code or barcode an image view shows, or null while it shows none. */
    static String code(ImageView view) {
        // A view with no drawable, or with a non-bitmap one, counts as "nothing drawn yet" rather
        // than as a failure.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The array holds one ARGB int per pixel. With an offset of 0 and a stride of the bitmap
        // width, rows are stored one after another.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // The pixels are reduced to luminance and binarized, and MultiFormatReader then tries
            // the supported formats, so the same helper reads both QR codes and barcodes.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception unreadable) {
            // An image that is drawn but cannot be decoded fails the test here instead of
            // returning null.
            throw new AssertionError(unreadable);
        }
    }

    /** Types a pay password on the keypad of the password window that shows. */
    public static void typePassword(String digits) throws InterruptedException {
        AppDriver.await(() -> {
            // Robolectric tracks the latest popup window, and a stale, dismissed one must not
            // count, hence the isShowing check.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ew_pop_keypad);
        for (char digit : digits.toCharArray()) {
            // Each digit goes to AppDriver.click as its own one-character text, one key at a time
            // in order.
            AppDriver.click(keypad, String.valueOf(digit));
        }
    }
}
