/*
 * Serves a car-life page of type 3 from the fake host and checks how CarLifeActivity lays out and
 * opens its menu items. The first test reaches the screen from Home grid item 5 after login and
 * compares the whole screen text. It then opens one item of each kind and refreshes with a changed
 * page. The second test starts with no page served, then one served, then the host closed, showing
 * the bundled menu, the served one and the kept copy in turn. tap() clicks the row holding an
 * item's name.
 */
package com.telbelix.view.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.helper.StorageHelper;
import com.telbelix.view.map.MapActivity;
import com.telbelix.view.webview.OtherWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.HostAccounts;
import server.HostStations;

/** Car life from Home grid 5 (after login) shows the host's page type 3 and opens its items. */
@RunWith(RobolectricTestRunner.class)
public class CarLifeActivityTest {

    @Test
    public void theServedPageShowsAndItsItemsOpenTheMapAndWebPages() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000025", "", "secret25", "王五");
            HostStations.Page page = app.host.stations.page("3", "车生活");
            // One item of each kind: a null URL opens the map, login appends the account's acctNo,
            // online false shows a notice instead of a page, and employees marks a group this
            // account does not see.
            page.menu("出行服务", "油站导航", null);
            page.menu("出行服务", "违章查询", app.host.url() + "/carlife/violation").login = true;
            page.menu("出行服务", "道路救援", app.host.url() + "/carlife/rescue");
            page.menu("爱车养护", "洗车", app.host.url() + "/carlife/wash").online = false;
            page.menu("员工专区", "员工福利", app.host.url() + "/carlife/staff").employees = true;
            MainActivity main = app.launch();
            app.login(main, "13800000025", "secret25");
            ((ViewPager) main.findViewById(R.id.frame_mainTab)).setCurrentItem(0);
            AppDriver.settle(300);
            GridView grid = main.findViewById(R.id.grid_buttons);
            // Grid position 5 opens car life.
            grid.performItemClick(grid.getChildAt(5), 5, 5);
            CarLifeActivity carLife = (CarLifeActivity) app.next(main);
            AppDriver.await(() -> carLife.linear_carlife1.getVisibility() == View.VISIBLE);

            // the staff-only group is left out
            assertEquals("‹\n车生活\n出行服务\n油站导航\n违章查询\n道路救援\n爱车养护\n洗车\n",
                    AppDriver.texts(carLife.getWindow().getDecorView()));
            // The served page is also written to carlife.json, the copy the second test falls back
            // on.
            assertTrue(new String(carLife.openFileInput("carlife.json").readAllBytes(), "UTF-8").contains("道路救援"));

            tap(carLife, "油站导航");
            assertEquals(MapActivity.class.getName(), shadowOf(carLife).getNextStartedActivity().getComponent().getClassName());
            // The login item starts a screen with id extra 16, and the URL it loads carries the
            // account's acctNo as a query parameter.
            tap(carLife, "违章查询");
            Intent work = shadowOf(carLife).getNextStartedActivity();
            assertEquals(16, work.getIntExtra("id", 0));
            LinearLayout web = app.show(work).findViewById(R.id.web_layout);
            assertEquals(app.host.url() + "/carlife/violation?acctNo=" + account.acctNo,
                    shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());
            // The plain item goes to OtherWebViewActivity with id 3 and the URL exactly as served,
            // with no acctNo added.
            tap(carLife, "道路救援");
            Intent other = shadowOf(carLife).getNextStartedActivity();
            assertEquals(OtherWebViewActivity.class.getName(), other.getComponent().getClassName());
            assertEquals(3, other.getIntExtra("id", 0));
            assertEquals(app.host.url() + "/carlife/rescue", other.getStringExtra("url"));
            // The offline item opens no page; a dialog says it is still in development.
            tap(carLife, "洗车");
            assertTrue(AppDriver.texts(AppDriver.dialogView()).contains("正在开发中，敬请期待"));

            // a refresh whose first group is staff-only: the old first row goes, the next group shows
            HostStations.Page staff = app.host.stations.page("3", "车生活");
            // This page's first group is staff-only and skipped, so linear_carlife1, the old first
            // row, is hidden and 爱车养护 with 保养 shows instead.
            staff.menu("员工专区", "员工福利", app.host.url() + "/carlife/staff").employees = true;
            staff.menu("爱车养护", "保养", app.host.url() + "/carlife/maintain");
            ((TwinklingRefreshLayout) carLife.findViewById(R.id.twink_scroll)).startRefresh();
            AppDriver.await(() -> carLife.linear_carlife1.getVisibility() == View.GONE);
            AppDriver.settle(100);
            assertEquals("‹\n车生活\n车生活\n爱车养护\n保养\n", AppDriver.texts(carLife.getWindow().getDecorView()));
        }
    }

    @Test
    public void withoutTheServerTheCachedPageThenTheBundledMenuShows() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // no page on the server and none kept: the bundled menu
            CarLifeActivity first = (CarLifeActivity) app.show(new Intent(RuntimeEnvironment.getApplication(), CarLifeActivity.class));
            AppDriver.await(() -> first.linear_carlife1.getVisibility() == View.VISIBLE);
            assertTrue(AppDriver.texts(first.getWindow().getDecorView()).contains("道路救援"));

            // a pull refreshes from the server, which keeps the page; its groups replace the bundled ones
            app.host.stations.page("3", "车生活").menu("出行服务", "车险", app.host.url() + "/carlife/insure");
            ((TwinklingRefreshLayout) first.findViewById(R.id.twink_scroll)).startRefresh();
            // The served page holds only 出行服务 with 车险, so the bundled 爱车养护 group disappears.
            AppDriver.await(() -> AppDriver.find(first.linear_carlife1, "车险") != null);
            assertFalse(AppDriver.texts(first.getWindow().getDecorView()).contains("爱车养护"));

            // the next start of the app finds the server down: the kept page
            app.host.close();
            // Clearing hasCircleInit makes the next CarLifeActivity behave as at a fresh start;
            // with the host closed it shows the kept copy, with 车险 and without the bundled 道路救援.
            StorageHelper.hasCircleInit = false;
            CarLifeActivity second = (CarLifeActivity) app.show(new Intent(first, CarLifeActivity.class));
            AppDriver.await(() -> second.linear_carlife1.getVisibility() == View.VISIBLE);
            String texts = AppDriver.texts(second.getWindow().getDecorView());
            assertTrue(texts, texts.contains("车险") && !texts.contains("道路救援"));
        }
    }

    /**
     * Finds the item's text inside relative_car_container, clicks its parent, which is the
     * tappable row, then settles briefly so the click takes effect.
     */
    private static void tap(CarLifeActivity carLife, String item) throws InterruptedException {
        ((View) AppDriver.find(carLife.relative_car_container, item).getParent()).performClick();
        AppDriver.settle(100);
    }
}
