/*
 * Tests that a wallet customer's member code, referral code and referral counts show correctly.
 * Each test builds customers on the in-process e-wallet server through AppDriver and opens the
 * wallet home through the wallet helper. It then taps into each screen and checks the texts
 * against the server's maps. The first test seeds referrals under the customer's rcode, which the
 * achievements screen counts in total, for yesterday and for a picked month. The second test takes
 * away the server record and then the stored real-name flag, to reach the two refusals.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

import server.EWalletCustomers;

/** The member code, the referral code and my performance (the customers a referral code brought in). */
@RunWith(RobolectricTestRunner.class)
public class MemberAndReferralTest {

    @Test
    public void theMemberCodeTheReferralCodeAndTheCustomersItBroughtInOfAPickedMonthShow() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // The customer's rcode is the key that every referred call below files its referral
            // under.
            EWalletCustomers.Customer customer = app.walletCustomer("13800000041", "张三", 0);
            LocalDate march2020 = LocalDate.of(2020, 3, 10);
            // Of these referrals, four use this rcode: three with org 50 and one with org 51, and
            // one of the org-50 ones is dated yesterday. The R9999 one must not count. The
            // expected totals are 4 (3 in the province, 1 outside), yesterday 1 (1 in, 0 out), and
            // March 2020 3 (2 in, 1 out).
            referred(app, customer.rcode, "13800000042", "50", march2020);
            referred(app, customer.rcode, "13800000043", "50", march2020);
            referred(app, customer.rcode, "13800000044", "51", march2020);
            referred(app, customer.rcode, "13800000045", "50", LocalDate.now().minusDays(1));
            referred(app, "R9999", "13800000046", "50", march2020);
            Activity wallet = wallet(app, customer);

            wallet.findViewById(R.id.llo_membership_code).performClick();
            Activity member = app.next(wallet);
            // The QR image is decoded until it yields a code, because the member screen fetches it
            // asynchronously. The decoded string must be the key under which the server stored
            // this exact customer.
            AppDriver.await(() -> PaymentCodeTest.code(member.findViewById(R.id.iv_code)) != null);
            assertSame(customer, app.ewallet.members.memberCodes.get(PaymentCodeTest.code(member.findViewById(R.id.iv_code))));
            assertEquals("(138****0041)", text(member, R.id.tv_user_phone));

            assertEquals(View.VISIBLE, wallet.findViewById(R.id.cv_recommend).getVisibility());
            wallet.findViewById(R.id.llo_employee_recommendation_code).performClick();
            Activity recommendation = app.next(wallet);
            assertEquals(customer.rcode, text(recommendation, R.id.tv_rcode));
            recommendation.findViewById(R.id.btn_copy).performClick();
            ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            // The copy button puts a share text built from the name, the masked phone and the
            // rcode on the system clipboard.
            assertEquals("张三138****0041邀请您加入石化钱包\n邀请码：" + customer.rcode,
                    clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            wallet.findViewById(R.id.llo_my_achievements).performClick();
            Activity achievements = app.next(wallet);
            // Waiting on the accumulated total ensures the achievements request has finished
            // before the other counters are read.
            AppDriver.await(() -> "4".equals(text(achievements, R.id.tv_accumulativetotal)));
            assertEquals("3", text(achievements, R.id.tv_total_in_prv));
            assertEquals("1", text(achievements, R.id.tv_total_out_prv));
            assertEquals("1", text(achievements, R.id.tv_yesterdaytotal));
            assertEquals("1", text(achievements, R.id.tv_yesterday_in_prv));
            assertEquals("0", text(achievements, R.id.tv_yesterday_out_prv));

            // the year-month picker: a month picked in another year stays picked when the year turns back
            achievements.findViewById(R.id.llo_year_month).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            LinearLayout content = dialog.findViewById(R.id.llo_content);
            // The wheels row is the last child of the dialog content. Within it, child 0 is the
            // year wheel and child 2 is the month wheel.
            LinearLayout wheels = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
            NumberPicker year = (NumberPicker) wheels.getChildAt(0);
            NumberPicker month = (NumberPicker) wheels.getChildAt(2);
            turn(year, 1); // the range starts at 2020-02: 2021
            // In the 2021 wheel the months start at 01, so value index 2 is 03.
            month.setValue(2); // 03
            turn(year, 0); // back to 2020, whose wheel starts at 02
            dialog.dismiss();
            // Idling the main looper runs the dismiss callbacks that write the label and start the
            // month query.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("2020-03", text(achievements, R.id.tv_year_month));
            AppDriver.await(() -> "3".equals(text(achievements, R.id.tv_month_recommend)));
            assertEquals("2", text(achievements, R.id.tv_month_in_prv));
            assertEquals("1", text(achievements, R.id.tv_month_out_prv));
        }
    }

    @Test
    public void withoutARecordTheMemberCodeAsksForRealNamingAndAnUnknownUserIsRefused() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000047", "李四", 0);
            Activity wallet = wallet(app, customer);

            // Removing the server record makes the member code request fail, so the user-not-found
            // toast shows instead of a code.
            app.ewallet.customers.customers.remove(customer.userid);
            wallet.findViewById(R.id.llo_membership_code).performClick();
            app.next(wallet);
            AppDriver.await(() -> ShadowToast.showedToast("用户不存在"));

            // a wallet that has not stored the real-name record (as after a phone login)
            EWSharedPreferencesUtil.putData("csrSmy", "");
            wallet.findViewById(R.id.llo_membership_code).performClick();
            assertTrue(app.next(wallet) instanceof IDCertActivity);
        }
    }

    private static Activity wallet(AppDriver app, EWalletCustomers.Customer customer) throws Exception {
        Activity home = app.enterEWallet(customer);
        home.findViewById(R.id.llo_ewallet).performClick();
        Activity wallet = app.next(home);
        // Waiting until the username shows means the wallet's customer query has returned.
        AppDriver.await(() -> customer.name.equals(text(wallet, R.id.tv_username)));
        return wallet;
    }

    /** A customer the referral code brought in, real-named in a province on a day. */
    private static void referred(AppDriver app, String rcode, String phone, String orgCode, LocalDate day) {
        // The ID number adds the phone's last four digits (substring(7) of an 11-digit phone), so
        // each referred customer gets a distinct ID.
        EWalletCustomers.Customer customer = app.ewallet.customers.open("CQSY", "", phone);
        app.ewallet.customers.realName(customer, "客户", "51010119900101" + phone.substring(7), orgCode);
        app.ewallet.members.referrals.put(customer.userid, rcode);
        // The date is set at local noon, so the instant falls inside that calendar day in the
        // system zone.
        customer.csrEffectDate = day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        // NumberPicker.setValue does not notify the value-change listener, so the listener the
        // dialog registered is called by hand with the old and new values.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
