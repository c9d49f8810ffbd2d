/*
 * Checks the card query screens against records put straight on the host. A card is issued and
 * bound and given recharge, consumption or predistribution records, then its screen is reached
 * through the menu or started directly. query opens a menu entry, waits for the loading popup to
 * close, optionally switches to sub cards and returns the result screen; texts flattens a screen's
 * text for contains checks. Other tests cover the prompts for no bound card and a closed host,
 * paging more records in with a pull-up drag, sub cards reloading when the main card changes, and
 * leaving the screen before its card list arrives.
 */
package com.telbelix.view.oilcard;

import static com.telbelix.view.oilcard.OilCardMenuTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.HostAccounts;
import server.HostCards;

/**
 * Balance, recharge, consumption and pre-distribution records of a bound card, as the host
 * keeps them; and the orphan OilCardQueryResultActivity paging them in.
 */
@RunWith(RobolectricTestRunner.class)
public class CardQueryTest {
    /**
     * Computed once when the class loads. The records are stamped with this date, and the recharge
     * check expects it back on the result screen.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Test
    public void eachQueryShowsTheRecordsTheHostKeeps() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000030", "", "pw30", "吴九");
            HostCards.Card card = app.host.cards.issue("main", "1000115000000000300", null, "吴九", "13800000030");
            HostCards.Card sub = app.host.cards.issue("sub", "1000115000000000301", card, "吴十", "13800000031");
            app.host.cards.bind(account.acctNo, card.cardNo);
            // The expected balance of 350.00 is the 500 recharge less the consumption of 20 at
            // 7.50, which is 150.
            card.recharge(TODAY + " 08:00:00", "500");
            card.consume(TODAY + " 09:00:00", "20", "7.50", "92#", "示例加油站");
            sub.predistribute(TODAY + " 10:00:00", "200");
            OilCardMenuActivity menu = OilCardMenuTest.menu(app, account);

            // Each query goes through the menu again, so each one gets a new query screen.
            String balance = texts(query(app, menu, R.id.linear_oilcard_balance_query, false));
            // Each value is followed by "\n" in the flattened text, so the checks match whole view
            // texts rather than fragments.
            assertTrue(balance, balance.contains("1000115000000000300\n") && balance.contains("个人单用户卡\n")
                    && balance.contains("吴九\n") && balance.contains("卡账余额 :\n350.00\n") && balance.contains("卡积分余额 :\n150\n"));
            String recharges = texts(query(app, menu, R.id.linear_oilcard_recharge_query, false));
            assertTrue(recharges, recharges.contains("¥ 500.00\n" + TODAY + "\n¥ 500.00\n") && recharges.contains("个人单用户卡\n"));
            String consumptions = texts(query(app, menu, R.id.linear_oilcard_consume_query, false));
            assertTrue(consumptions, consumptions.contains("¥ 150.00\n") && consumptions.contains("92#\n")
                    && consumptions.contains("¥ 7.50\n") && consumptions.contains("示例加油站\n"));
            // The predistribution was made on the sub card, so this query switches to sub cards
            // first.
            String predistributions = texts(query(app, menu, R.id.linear_oilcard_distribute_query, true));
            assertTrue(predistributions, predistributions.contains("1000115000000000301\n") && predistributions.contains("¥ 200.00\n"));
        }
    }

    @Test
    public void noBoundCardAnEmptyCardNumberAndAStoppedServer() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000032", "", "pw32", "郑一");
            HostCards.Card company = app.host.cards.issue("main", "1000115000000000320", null, "示例公司", "13900000320");
            HostCards.Card sub = app.host.cards.issue("sub", "1000115000000000321", company, "郑一", "13800000032");
            MainActivity main = OilCardMenuTest.login(app, account);
            // The same Intent starts both query screens below.
            Intent balance = new Intent(main, OilCardQueryActivity.class).putExtra("type", 0);

            Activity query = app.show(balance);
            // With nothing bound, the screen prompts and then goes on to BindCardActivity.
            confirm("当前暂未绑卡,请先绑卡");
            assertEquals(BindCardActivity.class, app.next(query).getClass());

            // Only the sub card is bound; its main card belongs to the company.
            app.host.cards.bind(account.acctNo, sub.cardNo);
            OilCardQueryActivity second = (OilCardQueryActivity) app.show(balance);
            // The loading popup is still up while the card list loads, so the test waits for it to
            // close before tapping.
            AppDriver.await(() -> !second.loadingPopWindow.isExist());
            second.findViewById(R.id.btn_oilcardQuery).performClick();
            // The card field is still empty, so the query stops at the 19-digit check.
            confirm("请输入19位卡号");
            // After the selector tap, the next query passes the local checks and, with the host
            // closed, fails on the network.
            second.findViewById(R.id.text_select_right).performClick();
            app.host.close();
            second.findViewById(R.id.btn_oilcardQuery).performClick();
            confirm("查询失败,请检查网络");
        }
    }

    @Test
    public void theResultScreenPagesInTheNextRecords() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000033", "", "pw33", "王二");
            HostCards.Card card = app.host.cards.issue("main", "1000115000000000330", null, "王二", "13800000033");
            app.host.cards.bind(account.acctNo, card.cardNo);
            // Seven recharges of 100 to 700 at hours 01 to 07, 2800 in all.
            for (int i = 1; i <= 7; i++) {
                card.recharge(TODAY + " 0" + i + ":00:00", String.valueOf(100 * i));
            }
            OilCardMenuActivity menu = OilCardMenuTest.menu(app, account);
            menu.findViewById(R.id.linear_oilcard_recharge_query).performClick();
            OilCardQueryActivity query = (OilCardQueryActivity) app.next(menu);
            AppDriver.await(() -> !query.loadingPopWindow.isExist());
            query.findViewById(R.id.btn_oilcardQuery).performClick();
            // A one-element array lets the lambda store the Intent it polls for.
            Intent[] shown = new Intent[1];
            AppDriver.await(() -> (shown[0] = shadowOf(query).getNextStartedActivity()) != null);

            // The captured Intent, with its extras, is retargeted at OilCardQueryResultActivity
            // and shown through the driver.
            Activity result = app.show(shown[0].setClass(query, OilCardQueryResultActivity.class));
            String first = texts(result);
            // The first page starts at the newest record, 700, and does not reach 200, while the
            // total covers all seven.
            assertTrue(first, first.contains("总金额:￥2800.00\n") && first.contains("¥ 700.00\n") && !first.contains("¥ 200.00\n"));
            pullUp(result.findViewById(R.id.twink_scroll));
            // The test waits for the oldest record, 100, after the pull; 200 must then be there
            // too.
            AppDriver.await(() -> texts(result).contains("¥ 100.00\n"));
            assertTrue(texts(result).contains("¥ 200.00\n"));
        }
    }

    @Test
    public void pickingTheFirstMainCardAgainLoadsItsOwnSubCards() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000034", "", "pw34", "陈三");
            HostCards.Card first = app.host.cards.issue("main", "1000115000000000340", null, "陈三", "13800000034");
            HostCards.Card second = app.host.cards.issue("main", "1000115000000000350", null, "陈三", "13800000034");
            app.host.cards.issue("sub", "1000115000000000341", first, "陈四", "13800000035");
            app.host.cards.issue("sub", "1000115000000000351", second, "陈五", "13800000036");
            app.host.cards.bind(account.acctNo, first.cardNo);
            app.host.cards.bind(account.acctNo, second.cardNo);
            OilCardMenuActivity menu = OilCardMenuTest.menu(app, account);
            menu.findViewById(R.id.linear_oilcard_balance_query).performClick();
            OilCardQueryActivity query = (OilCardQueryActivity) app.next(menu);
            AppDriver.await(() -> !query.loadingPopWindow.isExist());
            Spinner mainCards = query.findViewById(R.id.spinner_oil_card);
            Spinner subCards = query.findViewById(R.id.autotext_subcard);
            // The first issued main card is at position 0.
            assertEquals(first.cardNo, mainCards.getItemAtPosition(0));

            // Picking the second main card loads its sub card 351. Picking the first again must
            // replace that with 341.
            mainCards.setSelection(1);
            AppDriver.await(() -> "1000115000000000351".equals(subCards.getItemAtPosition(0)));
            mainCards.setSelection(0);
            AppDriver.await(() -> "1000115000000000341".equals(subCards.getItemAtPosition(0)));
        }
    }

    @Test
    public void leavingTheScreenBeforeTheCardListArrives() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000036", "", "pw36", "周六");
            MainActivity main = OilCardMenuTest.login(app, account);
            // Login has already sent getData requests. The count is taken here, so the wait below
            // ends only on a request made after the query screen was built.
            int asked = app.host.received("/csp_rest/restful/getData").size();
            ActivityController<OilCardQueryActivity> query = Robolectric.buildActivity(OilCardQueryActivity.class,
                    new Intent(main, OilCardQueryActivity.class).putExtra("type", 0)).setup();
            query.windowFocusChanged(true);
            query.pause().stop().destroy();
            // the bound-card list comes back to a closed screen: it is dropped
            AppDriver.await(() -> app.host.received("/csp_rest/restful/getData").size() > asked);
            // The late reply is handled after destroy. The test passes if nothing fails while it
            // settles.
            AppDriver.settle(500);
        }
    }

    /** Opens a query entry of the menu, queries the first card (or its first sub card) and shows the result. */
    private static Activity query(AppDriver app, Activity menu, int entry, boolean subCard) throws Exception {
        menu.findViewById(entry).performClick();
        OilCardQueryActivity query = (OilCardQueryActivity) app.next(menu);
        // Waiting for the loading popup to close means the card list is in place before the switch
        // or the query tap.
        AppDriver.await(() -> !query.loadingPopWindow.isExist());
        if (subCard) {
            query.findViewById(R.id.switch_subcard).performClick();
        }
        query.findViewById(R.id.btn_oilcardQuery).performClick();
        // app.next returns the result screen that the query tap opened.
        return app.next(query);
    }

    private static String texts(Activity activity) {
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    /** Scrolls the list to its end and drags it up past it, as the user pulls for more. */
    private static void pullUp(ViewGroup view) throws InterruptedException {
        // The inner child scrolls by Integer.MAX_VALUE / 2, far past any content, so the list sits
        // at its end before the drag.
        view.getChildAt(0).scrollTo(0, Integer.MAX_VALUE / 2);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The drag starts at 80% of the view's height and moves up 100 px every 10 ms over four
        // moves. It lifts 400 px above the start at 50 ms.
        float y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y - 400, 0));
        // settle gives the gesture time to be handled before the caller waits for new rows.
        AppDriver.settle(100);
    }
}
