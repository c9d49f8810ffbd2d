/*
 * Checks the customer's e-coupon screens. The server's coupons_source parameter decides whether
 * the overview's coupon entry lists coupons by state in a pager or opens the CRM coupon page. The
 * wallet helper enters the overview, url reads the address a web page loaded, and pullDown sends a
 * drag gesture to trigger a refresh. The tests cover the three tabs with their detail and
 * nationwide links, the direct CRM route with its errors, and the tabs surviving recreation and an
 * emptied refresh.
 */
package com.mellavan.mssclient.ewallet;

import static com.mellavan.mssclient.ewallet.CarPlatesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.noninductiveaddoil.LastTimeYhtotalWebViewActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.EWalletCards;
import server.EWalletCustomers;

/** The customer's e-coupons, in the wallet by state or on the CRM's coupon page. */
@RunWith(RobolectricTestRunner.class)
public class ECouponsTest {

    @Test
    public void theCouponsAreListedByStateAndTheNationwidePageIsTheCustomers() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000041", "王二", 0);
            // With coupons_source set to 1, the entry opens the tabbed list. The second test shows
            // that 0 opens the CRM page directly.
            app.ewallet.params.put("coupons_source", "1");
            // Three coupons are made, one for each tab. The first stays usable, the second is
            // marked used, and the third ended yesterday.
            EWalletCards.Coupon usable = app.ewallet.cards.coupon(customer, "加油满100减10", "加油券", 10);
            app.ewallet.cards.coupon(customer, "洗车立减", "洗车券", 20).used = true;
            app.ewallet.cards.coupon(customer, "便利店立减", "便利店券", 5).end = LocalDate.now().minusDays(1);
            Activity wallet = wallet(app, customer);
            wallet.findViewById(R.id.llo_addoil_crmcouponurl).performClick();
            Activity coupons = app.next(wallet);
            View screen = coupons.getWindow().getDecorView();
            AppDriver.await(() -> AppDriver.find(screen, "加油满100减10") != null);
            // Only the first tab's coupons are visible at first, and the used coupon is not among
            // them.
            assertNull(AppDriver.find(screen, "洗车立减"));
            ((ViewPager) coupons.findViewById(R.id.viewPager)).setCurrentItem(2);
            // Tab 2 holds the coupon that ended yesterday and tab 1 holds the used one, as these
            // two waits show.
            AppDriver.await(() -> AppDriver.find(screen, "便利店立减") != null);
            ((ViewPager) coupons.findViewById(R.id.viewPager)).setCurrentItem(1);
            AppDriver.await(() -> AppDriver.find(screen, "洗车立减") != null);

            ((ViewPager) coupons.findViewById(R.id.viewPager)).setCurrentItem(0);
            // Settling gives the pager time to return to the first tab before its row is used.
            AppDriver.settle(300);
            row(coupons, "加油满100减10");
            // A coupon's detail page is addressed by the coupon's id on the server's CRM path.
            assertEquals(app.ewallet.url() + "/crm/coupon.html?id=" + usable.id, url(app.next(coupons)));
            coupons.findViewById(R.id.tv_whole_country_conpous).performClick();
            // The nationwide link carries the customer's userid as memberid and a prov value of
            // 50.
            assertEquals(app.ewallet.url() + "/crm/coupons.html?memberid=" + customer.userid + "&prov=50", url(app.next(coupons)));
        }
    }

    @Test
    public void theCrmPageOpensFromTheOverviewAndAnUnknownMemberOrAStoppedServerIsReported() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000042", "陈三", 0);
            // Source 0 skips the list: the entry goes straight to the CRM page.
            app.ewallet.params.put("coupons_source", "0");
            Activity wallet = wallet(app, customer);
            wallet.findViewById(R.id.llo_addoil_crmcouponurl).performClick();
            assertEquals(app.ewallet.url() + "/crm/coupons.html?memberid=" + customer.userid + "&prov=50", url(app.next(wallet)));

            // With the customer removed from the server, source 0 gives a general error toast.
            // Source 1 still opens the list page, which then reports that the member does not
            // exist.
            app.ewallet.customers.customers.remove(customer.userid);
            wallet.findViewById(R.id.llo_addoil_crmcouponurl).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("获取我的电子劵出现错误"));
            app.ewallet.params.put("coupons_source", "1");
            wallet.findViewById(R.id.llo_addoil_crmcouponurl).performClick();
            app.next(wallet);
            AppDriver.await(() -> ShadowToast.showedToast("会员不存在"));

            // After stop, every request fails to connect, and the toast shows the exception text.
            app.ewallet.stop();
            wallet.findViewById(R.id.llo_addoil_crmcouponurl).performClick();
            AppDriver.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
        }
    }

    @Test
    public void theTabsOutliveTheirScreenAndARefreshThatFindsNothingEmptiesTheList() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000043", "李四", 0);
            app.ewallet.params.put("coupons_source", "1");
            EWalletCards.Coupon usable = app.ewallet.cards.coupon(customer, "加油满100减10", "加油券", 10);
            app.ewallet.cards.coupon(customer, "洗车立减", "洗车券", 20).used = true;
            Activity wallet = wallet(app, customer);
            wallet.findViewById(R.id.llo_addoil_crmcouponurl).performClick();
            Activity coupons = app.next(wallet);
            View screen = coupons.getWindow().getDecorView();
            AppDriver.await(() -> AppDriver.find(screen, "加油满100减10") != null);

            // rebuilt, as after a turn, each tab keeps its state
            Activity again = Robolectric.buildActivity(MyEleConponsActivity.class, coupons.getIntent()).setup().recreate().get();
            ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1);
            // recreate rebuilds the activity as after a configuration change. Tab 1 of the rebuilt
            // screen still loads and shows the used coupon.
            AppDriver.await(() -> AppDriver.find(again.getWindow().getDecorView(), "洗车立减") != null);

            // all used elsewhere: pulled down, the list empties
            usable.used = true;
            // Both coupons are now used, so a pull-to-refresh on the first tab finds none. The
            // empty-list text then replaces the old row.
            pullDown(coupons.findViewById(R.id.refund_refresh));
            AppDriver.await(() -> AppDriver.find(screen, "暂无记录") != null && AppDriver.find(screen, "加油满100减10") == null);

            // left before its (empty) list comes
            Robolectric.buildActivity(MyEleConponsActivity.class, coupons.getIntent()).setup().pause().stop().destroy();
            // The activity built above is destroyed at once. Settling 1000 ms lets its pending
            // load arrive after destruction, and the test fails if that throws.
            AppDriver.settle(1000);
        }
    }

    /** Pulls the list down and lets go. */
    private static void pullDown(View list) {
        // Every event shares the down time t. The loop sends 61 events for y from 0 to 600 in
        // steps of 10: first a DOWN at y 10, then MOVEs down to y 610, with event times t + y.
        long t = SystemClock.uptimeMillis();
        for (int y = 0; y <= 600; y += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, 10 + y, 0));
        }
        // The UP comes at t + 700, at the last move's position of 610, and ends the gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
    }

    /**
     * Enters the wallet home for the customer, opens the overview and waits until it shows the
     * customer's name, so callers start from a loaded overview.
     */
    private static Activity wallet(AppDriver app, EWalletCustomers.Customer customer) throws Exception {
        Activity home = app.enterEWallet(customer);
        home.findViewById(R.id.llo_ewallet).performClick();
        Activity wallet = app.next(home);
        // The name view is checked for null before its text is compared.
        AppDriver.await(() -> wallet.findViewById(R.id.tv_username) != null && customer.name.contentEquals(
                ((TextView) wallet.findViewById(R.id.tv_username)).getText()));
        return wallet;
    }

    /** The address a LastTimeYhtotalWebViewActivity loaded. */
    public static String url(Activity page) {
        // Fails the test unless the page is the web view activity, then reads the URL from its
        // Tencent X5 WebView.
        assertTrue(page instanceof LastTimeYhtotalWebViewActivity);
        return ((WebView) page.findViewById(R.id.webview_banner_detail)).getUrl();
    }
}
